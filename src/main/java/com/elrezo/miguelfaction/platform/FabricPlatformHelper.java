/*
 * Answers the platform queries through FabricLoader's singleton and opens the faction screen by
 * sending the payload to the given player with ServerPlayNetworking. It keeps no state of its own,
 * and each call goes straight to the Fabric API.
 */
package com.elrezo.miguelfaction.platform;

import com.elrezo.miguelfaction.network.OpenFactionScreenPayload;
import com.elrezo.miguelfaction.platform.services.IPlatformHelper;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

public final class FabricPlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public void openFactionScreen(class_3222 player, OpenFactionScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
