// Stand-in for Minecraft's text field: typed text goes in only while it is visible, focused and
// editable, within its length and passing its filter. Minecraft is served by no registry here.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = text -> true;
    private class_2561 hint;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    /**
     * Unlike Minecraft's text field, this stub does not cut a longer current value down to the new
     * limit.
     */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1890(Predicate<String> filter) {
        this.filter = filter;
    }

    public void method_1852(String value) {
        if (filter.test(value)) {
            this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        }
    }

    public String method_1882() {
        return value;
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    /**
     * Typing here always appends at the end, with no cursor or selection.
     */
    @Override
    public boolean method_25400(char character, int modifiers) {
        if (!field_22764 || !method_25370() || !editable) {
            return false;
        }
        String next = value + character;
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 graphics) {
        String shown = value.isEmpty() && hint != null ? "(" + hint.getString() + ")" : "[" + value + "]";
        graphics.record("field " + width + "x" + height, shown, x, y);
    }
}
