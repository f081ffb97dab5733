// Stand-in for Minecraft's item: an id, stacking to 64. Minecraft is served by no registry here.
package net.minecraft;

public final class class_1792 {
    private final String id;

    class_1792(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
