// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree word by word (literals before arguments) and runs the deepest node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ' || !reader.canRead(2)) throw error(INCORRECT, input, reader.getCursor());
                reader.skip();
            }
            int start = reader.getCursor();
            String failure = node == root ? UNKNOWN : INCORRECT;
            CommandNode<S> next = null;
            List<CommandNode<S>> children = node.getChildren().stream()
                    .sorted(Comparator.comparing((CommandNode<S> c) -> !(c instanceof LiteralCommandNode))).toList();
            // Commits to the first child that parses and never backtracks. Brigadier instead
            // parses each relevant child further and keeps the best result, so input that fits
            // only a later branch further down fails here but runs there.
            for (CommandNode<S> child : children) {
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    if (child instanceof ArgumentCommandNode) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (child instanceof ArgumentCommandNode) failure = e.getMessage();
                    reader.setCursor(start);
                }
            }
            if (next == null) throw error(failure, input, start);
            node = next;
        }
        if (node.getCommand() == null) throw error(UNKNOWN, input, reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The game's two-line form: the message, then the input up to the error and a <--[HERE] marker. */
    private static CommandSyntaxException error(String message, String input, int cursor) {
        String before = cursor > 10 ? "..." + input.substring(cursor - 10, cursor) : input.substring(0, cursor);
        return new CommandSyntaxException(message + "\n" + before + input.substring(cursor) + "<--[HERE]");
    }
}
