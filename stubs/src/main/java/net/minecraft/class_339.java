// Stand-in for Minecraft's widget: a box that draws when visible and takes a click inside it.
// Minecraft is served by no registry here.
package net.minecraft;

public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean field_22764 = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (field_22764) {
            method_48579(graphics);
        }
    }

    protected abstract void method_48579(class_332 graphics);

    /**
     * The button argument is ignored, so any mouse button clicks here, where Minecraft's widget
     * takes only the left one by default.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    public boolean method_25400(char character, int modifiers) {
        return false;
    }
}
