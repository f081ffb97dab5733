/*
 * Acts as the Fabric entry point. After the shared init it registers the screen-opening payload
 * for server-to-client play traffic and the faction commands. It also adds lifecycle hooks that
 * attach the FactionManager instance when the server starts and detach it when the server stops.
 */
package com.elrezo.miguelfaction;

import com.elrezo.miguelfaction.command.FactionCommands;
import com.elrezo.miguelfaction.faction.FactionManager;
import com.elrezo.miguelfaction.network.OpenFactionScreenPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class MiguelFactionFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Constants.LOG.info("Bootstrapping {} for Fabric", Constants.MOD_NAME);
        MiguelFactionCommon.init();
        // Registering here, in the common initializer, means the TYPE and codec exist before
        // MiguelFactionFabricClient registers its receiver for the same TYPE.
        PayloadTypeRegistry.playS2C().register(OpenFactionScreenPayload.TYPE, OpenFactionScreenPayload.STREAM_CODEC);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> FactionCommands.register(dispatcher));
        // The method reference evaluates FactionManager.get() once, at registration time, while
        // the stopping lambda calls get() again on each stop.
        ServerLifecycleEvents.SERVER_STARTING.register(FactionManager.get()::attachServer);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> FactionManager.get().detachServer());
    }
}
