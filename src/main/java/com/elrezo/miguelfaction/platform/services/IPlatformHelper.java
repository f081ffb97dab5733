/*
 * Hides loader-specific services behind one interface: platform name, mod detection, development
 * check, and opening the faction screen for a server player.
 */
package com.elrezo.miguelfaction.platform.services;

import com.elrezo.miguelfaction.network.OpenFactionScreenPayload;

import net.minecraft.class_3222;

public interface IPlatformHelper {
    String getPlatformName();

    boolean isModLoaded(String modId);

    boolean isDevelopmentEnvironment();

    void openFactionScreen(class_3222 player, OpenFactionScreenPayload payload);

    default String getEnvironmentName() {
        // Derived only from isDevelopmentEnvironment, so implementations get this label without
        // writing it.
        return isDevelopmentEnvironment() ? "development" : "production";
    }
}
