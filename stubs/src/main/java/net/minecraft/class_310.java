// Stand-in for Minecraft's client: one instance, its player, its open screen at a scaled window of
// 960 x 540, its font; tasks run at once on the one thread here. Minecraft is served by no registry
// here.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 960, 540);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }
}
