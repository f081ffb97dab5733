// Stand-in for Minecraft's item registry: one item per id, made on first use. Minecraft is served
// by no registry here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1792> ITEMS = new HashMap<>();
    public static final class_1792 field_17531 = byId("sugar_cane");

    private class_1802() {
    }

    public static synchronized class_1792 byId(String id) {
        return ITEMS.computeIfAbsent(id, class_1792::new);
    }
}
