// Stand-in for Fabric Loader's client entrypoint (Fabric is served by no registry here).
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
