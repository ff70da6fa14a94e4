// Stand-in for Brigadier's RootCommandNode: the nameless root holding the registered commands.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null); }

    /**
     * Brigadier's root parse does nothing instead of throwing.
     */
    public Object parse(StringReader reader) { throw new UnsupportedOperationException("the root is not parsed"); }
}
