// Stand-in for Brigadier's CommandNode: a node of the command tree with its children and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command) {
        this.name = name;
        this.command = command;
    }

    public String getName() { return name; }

    public Command<S> getCommand() { return command; }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /**
     * A same-named child replaces the old one; Brigadier merges them.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }

    /** Reads this node's part of the input; returns the parsed value (the literal for literals). */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;
}
