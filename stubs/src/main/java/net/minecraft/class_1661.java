// Stand-in for Minecraft's player inventory: slots 0-8 are the hotbar, 9-35 the main rows.
// Minecraft is served by no registry here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    private final List<class_1799> slots = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    /**
     * Tops up stacks of the same item first, then fills empty slots; what does not fit stays in the
     * given stack. Returns true when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        for (class_1799 slot : slots) {
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(move);
                stack.method_7934(move);
            }
        }
        for (int i = 0; i < slots.size() && !stack.method_7960(); i++) {
            if (slots.get(i).method_7960()) {
                int move = Math.min(stack.method_7947(), stack.method_7914());
                slots.set(i, new class_1799(stack.method_7909(), move));
                stack.method_7934(move);
            }
        }
        return stack.method_7960();
    }
}
