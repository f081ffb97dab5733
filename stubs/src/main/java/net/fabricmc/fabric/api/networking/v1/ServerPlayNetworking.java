// Stand-in for Fabric API's server sending: the payload is encoded with its registered codec and
// the bytes go to the player's client, when that client runs here (Fabric is served by no registry
// here).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playS2C().codec(id).encode(buf, payload);
        if (player.client == null) {
            player.method_5682().console.println("[to " + player.method_7334().getName() + "] (no client here: payload "
                    + id + " of " + buf.readableBytes() + " bytes not shown)");
            return;
        }
        ClientPlayNetworking.receive(id, buf);
    }
}
