// Stand-in for Minecraft's world-folder paths (LevelResource). Minecraft is served by no registry
// here.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    public final String path;

    private class_5218(String path) {
        this.path = path;
    }
}
