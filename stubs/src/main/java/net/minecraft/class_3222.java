// Stand-in for Minecraft's server player. Its client is set when this player's client runs in the
// launcher; messages to the player print as one line on the server console. Minecraft is served by
// no registry here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_310 client;

    public class_3222(MinecraftServer server, GameProfile profile, class_1661 inventory) {
        super(profile, inventory);
        this.server = server;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_43496(class_2561 message) {
        server.console.println("[to " + method_7334().getName() + "] " + message.getString());
    }
}
