// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree (literal nodes only; the root has an empty name). */
public class CommandNode<S> {
    private final String name;
    private Command<S> command;
    private Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name; this.command = command; this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    /** adds a child; an existing child of the same name is merged (command replaced, children added) */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.name);
        if (old == null) { children.put(node.name, node); return; }
        if (node.command != null) old.command = node.command;
        old.requirement = node.requirement;
        for (CommandNode<S> c : node.children.values()) old.addChild(c);
    }
}
