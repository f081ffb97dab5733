// Stand-in for Minecraft's screen: its widgets, the one that has focus, clicks and typing handed to
// them, rendering and closing. Minecraft is served by no registry here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub a screen's background draws nothing, since its blur hook is empty, unlike
 * Minecraft, whose screens also paint a menu background or panorama behind their widgets.
 */
public abstract class class_437 {
    private final class_2561 field_22785;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        for (class_339 widget : children) {
            widget.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_57734(partialTick);
    }

    // The blur behind a screen; the console draws no pixels.
    protected void method_57734(float partialTick) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : children) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                if (focused != null) {
                    focused.method_25365(false);
                }
                focused = widget;
                widget.method_25365(true);
                return true;
            }
        }
        return false;
    }

    public boolean method_25400(char character, int modifiers) {
        return focused != null && focused.method_25400(character, modifiers);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
