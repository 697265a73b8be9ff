// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    // host: plain message
    public CommandSyntaxException(String message) { super(message); }
}
