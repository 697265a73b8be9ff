// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * Child builders are built here, so their later edits still count, unlike in Brigadier.
     */
    @Override public LiteralCommandNode<S> build() {
        LiteralCommandNode<S> node = new LiteralCommandNode<>(literal, command, requirement);
        for (ArgumentBuilder<S, ?> a : arguments) node.addChild(a.build());
        return node;
    }
}
