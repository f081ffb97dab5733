// Stand-in for Fabric Loader's main entrypoint (Fabric is served by no registry here).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
