/*
 * Holds one client-side quest session: a fixed target, a per-member contribution map, 54 empty
 * deposit slots, 36 slots taken from the local player's inventory, and the stack currently
 * carried. create seeds the map from the dashboard member names, or with the current player at 0
 * when there are none. confirmDeposit clears the requested-item stacks from the deposit slots and
 * credits their count to the current player, and totalContributed then reflects that. The
 * accessors return the live collections, so screens holding the same instance see each other's
 * changes.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

final class FactionQuestState {
    private final int targetAmount;
    private final Map<String, Integer> contributions;
    private final List<class_1799> depositSlots;
    private final List<class_1799> inventorySlots;
    private class_1799 carriedStack;

    private FactionQuestState(int targetAmount, Map<String, Integer> contributions, List<class_1799> depositSlots, List<class_1799> inventorySlots) {
        this.targetAmount = targetAmount;
        this.contributions = contributions;
        this.depositSlots = depositSlots;
        this.inventorySlots = inventorySlots;
        this.carriedStack = class_1799.field_8037;
    }

    static FactionQuestState create(FactionDashboardData data) {
        Map<String, Integer> contributions = new HashMap<>();
        // Seed each member with a placeholder amount derived from their name
        for (String member : data.members()) {
            String name = FactionMemberState.extractName(member);
            // The remainder keeps every seeded amount below 4500, and a given name yields the same
            // amount each time the state is built.
            int amount = Math.abs(name.hashCode()) % 4500;
            contributions.put(name, amount);
        }
        // Guarantees at least one entry, so the contribution list always has a row.
        if (contributions.isEmpty()) {
            contributions.put(currentPlayerName(), 0);
        }

        List<class_1799> depositSlots = new ArrayList<>();
        for (int i = 0; i < 54; i++) {
            depositSlots.add(class_1799.field_8037);
        }

        List<class_1799> inventorySlots = new ArrayList<>();
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 != null) {
            // Reads indices 0..35 of the player's inventory, passing each stack through
            // method_7972.
            for (int i = 0; i < 36; i++) {
                inventorySlots.add(minecraft.field_1724.method_31548().method_5438(i).method_7972());
            }
        }
        // Pads to 36 when there is no player, so the list size is the same either way.
        while (inventorySlots.size() < 36) {
            inventorySlots.add(class_1799.field_8037);
        }

        // The screen's quest text states 50,000 as a separate literal, so the two must change
        // together.
        return new FactionQuestState(50_000, contributions, depositSlots, inventorySlots);
    }

    int targetAmount() {
        return targetAmount;
    }

    int totalContributed() {
        return contributions.values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * Returns the field itself, so changes made through this map affect totalContributed and the
     * quest screen.
     */
    Map<String, Integer> contributions() {
        return contributions;
    }

    List<class_1799> depositSlots() {
        return depositSlots;
    }

    List<class_1799> inventorySlots() {
        return inventorySlots;
    }

    class_1799 carriedStack() {
        return carriedStack;
    }

    void setCarriedStack(class_1799 carriedStack) {
        this.carriedStack = carriedStack;
    }

    /**
     * Matches the same item the quest screen draws as its icon, and rejects empty stacks.
     */
    boolean isRequestedItem(class_1799 stack) {
        return !stack.method_7960() && stack.method_31574(class_1802.field_17531);
    }

    /**
     * Only matching stacks are counted and cleared, and other items stay in their slots; e.g.
     * slots holding 64 and 10 of the item plus one other stack return 74, empty the two slots and
     * add 74 to the player's entry. When nothing matches, 0 is returned and the map is left
     * untouched.
     */
    int confirmDeposit() {
        int deposited = 0;
        for (int i = 0; i < depositSlots.size(); i++) {
            class_1799 stack = depositSlots.get(i);
            if (!stack.method_7960() && isRequestedItem(stack)) {
                deposited += stack.method_7947();
                depositSlots.set(i, class_1799.field_8037);
            }
        }
        if (deposited > 0) {
            // merge adds to an entry only when the key is exactly equal; otherwise it creates a
            // new entry.
            contributions.merge(currentPlayerName(), deposited, Integer::sum);
        }
        return deposited;
    }

    private static String currentPlayerName() {
        // Falls back to "Player" when field_1724 is null; deposits are credited under whichever
        // name this returns.
        return class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5477().getString() : "Player";
    }
}
