// Stand-in for Brigadier's LiteralCommandNode: matches one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command) { super(literal, command); }

    public Object parse(StringReader reader) throws CommandSyntaxException {
        String rest = reader.getRemaining(), literal = getName();
        // Throws the unknown-command text where Brigadier's literal node reports an
        // expected-literal error.
        if (!rest.startsWith(literal) || rest.length() > literal.length() && rest.charAt(literal.length()) != ' ')
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        reader.setCursor(reader.getCursor() + literal.length());
        return literal;
    }
}
