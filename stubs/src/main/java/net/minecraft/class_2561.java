// Stand-in for Minecraft's text component: a literal with a colour and a style. Minecraft is served
// by no registry here.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_2561 {
    private final String text;
    private class_124 color;
    private class_2583 style = new class_2583(false);

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public class_2561 method_27692(class_124 color) {
        this.color = color;
        return this;
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styler) {
        this.style = styler.apply(style);
        return this;
    }

    public String getString() {
        return text;
    }
}
