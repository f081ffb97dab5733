/*
 * Registers the client receiver for OpenFactionScreenPayload and passes each payload's dashboard
 * to FactionScreenOpener.open, queued through context.client().execute rather than run inside the
 * networking callback.
 */
package com.elrezo.miguelfaction;

import com.elrezo.miguelfaction.client.FactionScreenOpener;
import com.elrezo.miguelfaction.network.OpenFactionScreenPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class MiguelFactionFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenFactionScreenPayload.TYPE, (payload, context) -> context.client()
                .execute(() -> FactionScreenOpener.open(payload.dashboard())));
    }
}
