/*
 * Static entry point that builds a new FactionScreen from the given data, with freshly created
 * state, and passes it to method_1507.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import net.minecraft.class_310;

public final class FactionScreenOpener {
    private FactionScreenOpener() {
    }

    public static void open(FactionDashboardData dashboardData) {
        class_310 minecraft = class_310.method_1551();
        minecraft.method_1507(new FactionScreen(dashboardData));
    }
}
