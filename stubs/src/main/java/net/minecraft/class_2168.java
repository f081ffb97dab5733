// Stand-in for Minecraft's command source (CommandSourceStack): what it tells its player prints as
// one line on the server console. Minecraft is served by no registry here.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;

    public class_2168(class_3222 player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        server.console.println(to() + message.get().getString());
    }

    public void method_9213(class_2561 message) {
        server.console.println(to() + "ERROR " + message.getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }

    private String to() {
        return player == null ? "[server] " : "[to " + player.method_7334().getName() + "] ";
    }
}
