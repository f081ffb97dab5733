/*
 * Draws a grid of faction actions against roles, where each cell shows Allow or Block, beside an
 * info card. A click flips the matching cell in a boolean array held by the screen, and the next
 * render shows the new state. Both the click hit test and the drawing take their positions from
 * the same layout record, which is rebuilt on each call from the current frame size.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionPermissionScreen extends AbstractFactionScreen {
    private static final int CHIP_HEIGHT = 22;
    private static final int CHIP_GAP = 8;
    private static final int ROW_HEIGHT = 34;
    private static final String[] ACTIONS = {
            "Invite Members",
            "Kick Members",
            "Withdraw Bank",
            "Edit Identity",
            "Manage Claims"
    };
    private static final String[] ROLES = {"Owner", "Officer", "Member"};
    /**
     * Rows follow the order of ACTIONS and columns follow ROLES, so matrix[4][1] is Manage Claims
     * for Officer. Owners start with every action allowed, Officers with all but Manage Claims,
     * and Members with none.
     */
    private final boolean[][] matrix = {
            {true, true, false},
            {true, true, false},
            {true, true, false},
            {true, true, false},
            {true, false, false}
    };

    public FactionPermissionScreen(FactionDashboardData factionView, class_437 previousScreen) {
        super(factionView, previousScreen, class_2561.method_43470("Faction Permission"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(backButtonX(), frameY() + 18, 68, 20)
                .method_46431());
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The parent runs first, so the Back button takes a click before any cell does.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        PermissionLayout layout = layout();
        // Checks every cell. The first one under the pointer is flipped and the click is consumed.
        // Only this array changes.
        for (int row = 0; row < ACTIONS.length; row++) {
            for (int col = 0; col < ROLES.length; col++) {
                int x = layout.chipX(col);
                int y = layout.rowY(row);
                if (mouseX >= x && mouseX < x + layout.chipWidth() && mouseY >= y && mouseY < y + CHIP_HEIGHT) {
                    matrix[row][col] = !matrix[row][col];
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        renderFrame(graphics, "Role Matrix Prototype");
        PermissionLayout layout = layout();

        drawAccentCard(graphics, layout.infoX(), layout.top(), layout.infoWidth(), layout.height());
        graphics.method_51439(this.field_22793, class_2561.method_43470("Permission Design"), layout.infoX() + 16, layout.top() + 16, TEXT, false);
        drawWrappedText(graphics, class_2561.method_43470("This screen is UI-only for now."), layout.infoX() + 16, layout.top() + 34, layout.infoWidth() - 32, MUTED);
        drawWrappedText(graphics, class_2561.method_43470("Click a permission chip to flip its visual state."), layout.infoX() + 16, layout.top() + 76, layout.infoWidth() - 32, TEXT);

        drawCard(graphics, layout.gridX(), layout.top(), layout.gridWidth(), layout.height());
        for (int col = 0; col < ROLES.length; col++) {
            int roleWidth = this.field_22793.method_1727(ROLES[col]);
            // Centres each role name over its chip column so the header lines up with the cells
            // below it.
            int roleX = layout.chipX(col) + (layout.chipWidth() - roleWidth) / 2;
            graphics.method_51439(this.field_22793, class_2561.method_43470(ROLES[col]), roleX, layout.top() + 14, TEXT, false);
        }

        for (int row = 0; row < ACTIONS.length; row++) {
            int rowY = layout.rowY(row);
            graphics.method_51439(this.field_22793, class_2561.method_43470(ACTIONS[row]), layout.labelX(), rowY + 6, MUTED, false);
            for (int col = 0; col < ROLES.length; col++) {
                int cellX = layout.chipX(col);
                // The cell's colour and its Allow or Block label both come from the same matrix
                // value.
                int color = matrix[row][col] ? PANEL_ACCENT : PANEL_SOFT;
                String text = matrix[row][col] ? "Allow" : "Block";
                int textX = cellX + (layout.chipWidth() - this.field_22793.method_1727(text)) / 2;
                graphics.method_25294(cellX, rowY, cellX + layout.chipWidth(), rowY + CHIP_HEIGHT, color);
                graphics.method_51439(this.field_22793, class_2561.method_43470(text), textX, rowY + 7, TEXT, false);
            }
        }

        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private PermissionLayout layout() {
        int top = contentTop();
        int totalWidth = innerWidth();
        int gap = 14;
        // A third of the width after the 14 px gap, kept between 132 and 154 px. For example, a
        // width of 500 gives 486 / 3 = 162, capped to 154.
        int infoWidth = Math.min(154, Math.max(132, (totalWidth - gap) / 3));
        int gridX = contentLeft() + infoWidth + gap;
        int gridWidth = contentRight() - gridX;
        // Reserves 132 px for labels, the two 8 px gaps and 32 px of padding, then splits the rest
        // three ways between 46 and 54 px. For example, a grid width of 332 gives 152 / 3 = 50.
        int chipWidth = Math.min(54, Math.max(46, (gridWidth - 132 - CHIP_GAP * (ROLES.length - 1) - 32) / ROLES.length));
        int chipAreaWidth = chipWidth * ROLES.length + CHIP_GAP * (ROLES.length - 1);
        // The labels take whatever the chips leave, but at least 84 px. With a grid width of 332
        // and chips 50 px wide, the chips fill 166 px and the labels get 134 px, so the chip area
        // starts at gridX + 150.
        int labelWidth = Math.max(84, gridWidth - chipAreaWidth - 32);
        int chipAreaX = gridX + 16 + labelWidth;
        // The first row starts 34 px below the top, under the role headers drawn at +14.
        return new PermissionLayout(contentLeft(), top, infoWidth, innerHeight(), gridX, gridWidth, gridX + 16, chipAreaX, chipWidth, top + 34);
    }

    private record PermissionLayout(
            int infoX,
            int top,
            int infoWidth,
            int height,
            int gridX,
            int gridWidth,
            int labelX,
            int chipAreaX,
            int chipWidth,
            int rowStartY
    ) {
        private int chipX(int column) {
            return chipAreaX + column * (chipWidth + CHIP_GAP);
        }

        private int rowY(int row) {
            // Rows are 34 px apart and chips are 22 px tall, which leaves a 12 px gap between
            // rows.
            return rowStartY + row * ROW_HEIGHT;
        }
    }
}
