// Stand-in for Mojang's Brigadier (com.mojang.brigadier): nameless root of the command tree, written for this project's host stand-in.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
