// Stand-in for Minecraft's item stack: an item and a count up to 64. Minecraft is served by no
// registry here.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /**
     * Always 64 here, unlike Minecraft, where the limit comes from the item, such as 16 for eggs.
     */
    public int method_7914() {
        return 64;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public static boolean method_31577(class_1799 first, class_1799 second) {
        return first.item == second.item;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }
}
