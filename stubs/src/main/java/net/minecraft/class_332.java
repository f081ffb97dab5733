// Stand-in for Minecraft's drawing context: it draws no pixels but records every text, widget and
// item drawn, with its position, for the console's screen view. Minecraft is served by no registry
// here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_4587 pose = new class_4587();
    private final List<String> drawn = new ArrayList<>();

    // Fills only colour the screen; the console shows none.
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), x, y);
        return x + font.method_1727(text.getString());
    }

    public int method_51430(class_327 font, class_5481 line, int x, int y, int color, boolean shadow) {
        record("text", line.text(), x, y);
        return x + font.method_1727(line.text());
    }

    public class_4587 method_51448() {
        return pose;
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", stack.method_7909().toString(), x, y);
    }

    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        if (stack.method_7947() != 1) {
            String count = String.valueOf(stack.method_7947());
            method_51439(font, class_2561.method_43470(count), x + 17 - font.method_1727(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void record(String kind, String text, float x, float y) {
        drawn.add(kind + " \"" + text + "\" @ " + pose.x(x) + "," + pose.y(y));
    }

    public List<String> drawn() {
        return drawn;
    }
}
