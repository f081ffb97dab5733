/*
 * Gives a chest-style screen where the player moves stacks between a 54-slot deposit grid and a
 * 36-slot inventory using a single carried stack. The render and click methods use the same fixed
 * offsets from the frame corner, so each drawn slot matches its hit box. All the slot lists and
 * the carried stack live in FactionQuestState and are changed in place here. The Deposit button
 * sends the deposit to that state and shows the returned count in the status line.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionQuestDepositScreen extends AbstractFactionScreen {
    private static final int SLOT_SIZE = 18;

    private final FactionQuestState questState;
    /**
     * This text appears at the bottom in the WARNING colour until a click or a deposit replaces
     * it. Only an empty string hides it.
     */
    private String statusLine = "Only sugar cane can be placed in the deposit chest.";

    public FactionQuestDepositScreen(FactionDashboardData factionView, class_437 previousScreen, FactionQuestState questState) {
        super(factionView, previousScreen, class_2561.method_43470("Quest Deposit"));
        this.questState = questState;
    }

    /**
     * Caps the frame at 560 by 372 px so the fixed 504 px cards and the slot grids fit inside it.
     */
    @Override
    protected int frameMaxWidth() {
        return 560;
    }

    @Override
    protected int frameMaxHeight() {
        return 372;
    }

    @Override
    protected void method_25426() {
        int x = frameX();
        int y = frameY();
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(backButtonX(), y + 18, 68, 20)
                .method_46431());
        // The button sits 154 px in from the frame's right edge, on the same line as the top of
        // the chest grid.
        method_37063(class_4185.method_46430(class_2561.method_43470("Deposit"), button -> confirmDeposit())
                .method_46434(x + frameWidth() - 154, y + 54, 86, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        renderFrame(graphics, "Drag Sugar Cane Into The Deposit Chest");
        int x = frameX();
        int y = frameY();
        int chestX = x + 26;
        int chestY = y + 54;
        int inventoryY = y + 188;

        drawCard(graphics, chestX - 10, chestY - 8, 504, 126);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Quest Deposit Chest"), chestX, chestY - 18, TEXT, false);
        renderSlotGrid(graphics, questState.depositSlots(), chestX, chestY, 6);

        drawCard(graphics, chestX - 10, inventoryY - 8, 504, 88);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Your Inventory"), chestX, inventoryY - 18, TEXT, false);
        // The three main rows draw inventory slots 9 to 35 and the hotbar row draws slots 0 to 8.
        // The click handler relies on this mapping when it adds 9.
        renderSlotGrid(graphics, questState.inventorySlots().subList(9, 36), chestX, inventoryY, 3);
        // The hotbar sits 58 px below the main rows: the three 18 px rows take 54 px, leaving a 4
        // px gap.
        renderSlotGrid(graphics, questState.inventorySlots().subList(0, 9), chestX, inventoryY + 58, 1);

        if (!statusLine.isEmpty()) {
            graphics.method_51439(this.field_22793, class_2561.method_43470(statusLine), chestX, y + frameHeight() - 18, WARNING, false);
        }

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // The carried stack is drawn after the parent, so it stays above buttons. The -8 offset
        // centres its 16 px icon on the pointer.
        if (!questState.carriedStack().method_7960()) {
            graphics.method_51427(questState.carriedStack(), mouseX - 8, mouseY - 8);
            graphics.method_51431(this.field_22793, questState.carriedStack(), mouseX - 8, mouseY - 8);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The parent runs first, so the Back and Deposit buttons take their clicks before the
        // slots do.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        // These offsets must match the render method's chestX, chestY and inventoryY, or clicks
        // land on the wrong slot.
        int x = frameX() + 26;
        int chestY = frameY() + 54;
        int inventoryY = frameY() + 188;

        int chestIndex = findSlotIndex(mouseX, mouseY, x, chestY, 6, 9);
        if (chestIndex >= 0) {
            handleChestSlot(chestIndex);
            return true;
        }

        int inventoryIndex = findSlotIndex(mouseX, mouseY, x, inventoryY, 3, 9);
        if (inventoryIndex >= 0) {
            // Grid index 0 of the main rows is inventory slot 9, because the render method drew
            // the sublist from 9 to 36 there.
            handleInventorySlot(inventoryIndex + 9);
            return true;
        }

        int hotbarIndex = findSlotIndex(mouseX, mouseY, x, inventoryY + 58, 1, 9);
        if (hotbarIndex >= 0) {
            handleInventorySlot(hotbarIndex);
            return true;
        }

        return false;
    }

    /**
     * The status reports the count the state returns, and any value of 0 or less shows the
     * reminder instead.
     */
    private void confirmDeposit() {
        int deposited = questState.confirmDeposit();
        statusLine = deposited > 0
                ? "Deposited " + deposited + " sugar cane into the faction quest progress."
                : "Place sugar cane in the chest before depositing.";
    }

    private void handleChestSlot(int index) {
        List<class_1799> slots = questState.depositSlots();
        class_1799 slot = slots.get(index);
        class_1799 carried = questState.carriedStack();

        // With an empty hand, the whole slot is picked up. An empty slot leaves the hand empty.
        if (carried.method_7960()) {
            questState.setCarriedStack(slot);
            slots.set(index, class_1799.field_8037);
            return;
        }

        // Only a carried stack the state accepts can be placed. Any other stack is refused and
        // stays in the hand.
        if (!questState.isRequestedItem(carried)) {
            statusLine = "Only sugar cane can enter this chest.";
            return;
        }

        if (slot.method_7960()) {
            slots.set(index, carried);
            questState.setCarriedStack(class_1799.field_8037);
            return;
        }

        // Stacks that can combine are merged up to the slot's maximum. For example, with 60 of 64
        // in the slot and 10 carried, 4 move and 6 stay in the hand. There is no swap here, so any
        // other occupied slot leaves both stacks as they are.
        if (class_1799.method_31577(slot, carried)) {
            int move = Math.min(carried.method_7947(), slot.method_7914() - slot.method_7947());
            if (move > 0) {
                slot.method_7933(move);
                carried.method_7934(move);
                if (carried.method_7960()) {
                    questState.setCarriedStack(class_1799.field_8037);
                }
            }
        }
    }

    private void handleInventorySlot(int index) {
        List<class_1799> inventory = questState.inventorySlots();
        class_1799 slot = inventory.get(index);
        class_1799 carried = questState.carriedStack();

        if (carried.method_7960()) {
            questState.setCarriedStack(slot);
            inventory.set(index, class_1799.field_8037);
            return;
        }

        if (slot.method_7960()) {
            inventory.set(index, carried);
            questState.setCarriedStack(class_1799.field_8037);
            return;
        }

        if (class_1799.method_31577(slot, carried)) {
            int move = Math.min(carried.method_7947(), slot.method_7914() - slot.method_7947());
            if (move > 0) {
                slot.method_7933(move);
                carried.method_7934(move);
                if (carried.method_7960()) {
                    questState.setCarriedStack(class_1799.field_8037);
                }
            }
            return;
        }

        // Stacks that can't combine trade places, so the slot's stack becomes the carried one.
        inventory.set(index, carried);
        questState.setCarriedStack(slot);
    }

    private void renderSlotGrid(class_332 graphics, List<class_1799> stacks, int startX, int startY, int rows) {
        int columns = 9;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                // Drawing stops at the end of the list, so a short list leaves the rest of the
                // grid blank.
                if (index >= stacks.size()) {
                    return;
                }
                int x = startX + col * SLOT_SIZE;
                int y = startY + row * SLOT_SIZE;
                // Each 16 px slot box sits on an 18 px pitch, which leaves a 2 px gutter between
                // slots.
                graphics.method_25294(x, y, x + 16, y + 16, PANEL_SOFT);
                class_1799 stack = stacks.get(index);
                if (!stack.method_7960()) {
                    graphics.method_51427(stack, x, y);
                    graphics.method_51431(this.field_22793, stack, x, y);
                }
            }
        }
    }

    private int findSlotIndex(double mouseX, double mouseY, int startX, int startY, int rows, int columns) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int x = startX + col * SLOT_SIZE;
                int y = startY + row * SLOT_SIZE;
                // The hit box uses the same 16 px square, so a click in a gutter matches no slot.
                // The returned index is counted row by row, 9 slots per row.
                if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                    return row * columns + col;
                }
            }
        }
        return -1;
    }
}
