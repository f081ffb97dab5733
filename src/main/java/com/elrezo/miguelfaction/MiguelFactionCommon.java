/*
 * Runs the shared startup step. It logs the mod name with the platform and environment names from
 * Services.PLATFORM, then checks whether the economy mod id is loaded and logs either a warning or
 * a detection message.
 */
package com.elrezo.miguelfaction;

import com.elrezo.miguelfaction.platform.Services;

public final class MiguelFactionCommon {
    private static final String MIGUEL_ECONOMY_MOD_ID = "migueleconomy";

    private MiguelFactionCommon() {
    }

    public static void init() {
        Constants.LOG.info("Initializing {} on {} ({})", Constants.MOD_NAME, Services.PLATFORM.getPlatformName(), Services.PLATFORM.getEnvironmentName());

        // The early return keeps the detection message from also being logged when the economy mod
        // is absent.
        if (!Services.PLATFORM.isModLoaded(MIGUEL_ECONOMY_MOD_ID)) {
            Constants.LOG.warn("{} is not currently loaded. Integration features stay disabled.", MIGUEL_ECONOMY_MOD_ID);
            return;
        }

        Constants.LOG.info("{} detected. Addon scaffold is ready for feature implementation.", MIGUEL_ECONOMY_MOD_ID);
    }
}
