/*
 * Shows the faction's members as a table with a name search box, and lets the player open one row
 * at a time to pick a new role from chips. The render and click methods each rebuild the same
 * filtered list from FactionMemberState and walk it with the same row heights and fit test, so a
 * click lands on the row that was drawn there. The private layout method recomputes every position
 * from the current frame size on each call. The two methods share only the search text and the
 * index of the open row.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionMemberScreen extends AbstractFactionScreen {
    /**
     * The order here sets both where each chip sits (chip i is at roleChipX(i)) and which role
     * string that chip writes into the entry.
     */
    private static final String[] ROLES = {"Owner", "Officer", "Member"};
    /**
     * A collapsed row takes 28 px: the drawn card uses 20 of them and the other 8 are spacing. An
     * expanded row adds 24 px for the chip line, so it takes 52.
     */
    private static final int ROW_HEIGHT = 28;
    private static final int EXPANDED_HEIGHT = 24;
    private static final int CHIP_GAP = 8;

    private final FactionMemberState memberState;
    private class_342 searchBox;
    /**
     * -1 means no row is open. Any other value is a position in the current filtered list, not a
     * particular member, so changing the search text can leave a different entry open.
     */
    private int expandedIndex = -1;

    public FactionMemberScreen(FactionDashboardData factionView, class_437 previousScreen, FactionMemberState memberState) {
        super(factionView, previousScreen, class_2561.method_43470("Faction Members"));
        this.memberState = memberState;
    }

    @Override
    protected void method_25426() {
        int backY = frameY();
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(backButtonX(), backY + 18, 68, 20)
                .method_46431());

        // Half the inner width, kept between 148 and 190 px. For example, an inner width of 400
        // gives 200, capped to 190, and 250 gives 125, raised to 148.
        int searchWidth = Math.min(190, Math.max(148, innerWidth() / 2));
        this.searchBox = new class_342(
                this.field_22793,
                contentLeft(),
                frameY() + 58,
                searchWidth,
                18,
                class_2561.method_43470("Search member")
        );
        this.searchBox.method_47404(class_2561.method_43470("Search by player name"));
        method_37063(this.searchBox);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The parent runs first, so the Back button and the search box get the click before any
        // row does.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        // This must match the render loop's list, heights and break test exactly, or the hit boxes
        // drift away from the rows drawn on screen.
        List<FactionMemberState.MemberEntry> members = memberState.filtered(searchBox.method_1882());
        MemberLayout layout = layout();
        int currentY = layout.rowsY();

        for (int index = 0; index < members.size(); index++) {
            int rowHeight = expandedIndex == index ? ROW_HEIGHT + EXPANDED_HEIGHT : ROW_HEIGHT;
            // Only the drawn part of a row has to fit above tableBottom, because its last 8 px is
            // blank. The first row that doesn't fit ends the loop, so later rows are neither drawn
            // nor clickable.
            if (currentY + rowHeight - 8 > layout.tableBottom()) {
                break;
            }

            int toggleX = layout.toggleX();
            int toggleY = currentY;
            if (mouseX >= toggleX && mouseX < toggleX + 28 && mouseY >= toggleY && mouseY < toggleY + 18) {
                // Clicking the open row's toggle closes it. Clicking another row's toggle moves
                // the expansion to that row.
                expandedIndex = expandedIndex == index ? -1 : index;
                return true;
            }

            if (expandedIndex == index) {
                for (int roleIndex = 0; roleIndex < ROLES.length; roleIndex++) {
                    int chipX = layout.roleChipX(roleIndex);
                    // Chips start 22 px below the row top and are 18 px tall, so they end at 40
                    // px, inside the 52 px height of an expanded row.
                    int chipY = currentY + 22;
                    if (mouseX >= chipX && mouseX < chipX + layout.roleChipWidth()
                            && mouseY >= chipY && mouseY < chipY + 18) {
                        FactionMemberState.MemberEntry member = members.get(index);
                        // The filtered list holds the same entry objects as the state, so the new
                        // role also shows when the search is cleared. The row then collapses.
                        member.setRole(ROLES[roleIndex]);
                        expandedIndex = -1;
                        return true;
                    }
                }
            }

            currentY += rowHeight;
        }

        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        renderFrame(graphics, "Member Directory");
        List<FactionMemberState.MemberEntry> members = memberState.filtered(searchBox.method_1882());
        MemberLayout layout = layout();

        drawCard(graphics, layout.tableX(), layout.tableY(), layout.tableWidth(), layout.tableHeight());
        graphics.method_51439(this.field_22793, class_2561.method_43470("Player Name"), layout.tableX() + 14, layout.tableY() + 12, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Rank"), layout.rankX(), layout.tableY() + 12, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Role Switch"), layout.toggleLabelX(), layout.tableY() + 12, TEXT, false);

        int currentY = layout.rowsY();
        int renderedRows = 0;
        for (int index = 0; index < members.size(); index++) {
            FactionMemberState.MemberEntry member = members.get(index);
            int rowHeight = expandedIndex == index ? ROW_HEIGHT + EXPANDED_HEIGHT : ROW_HEIGHT;
            if (currentY + rowHeight - 8 > layout.tableBottom()) {
                break;
            }
            // Only the 20 px top card is drawn, even for an expanded row. The chips below it are
            // drawn as separate filled boxes.
            drawSoftCard(graphics, layout.tableX() + 12, currentY, layout.tableWidth() - 24, ROW_HEIGHT - 8);
            graphics.method_51439(this.field_22793, class_2561.method_43470(member.name()), layout.tableX() + 24, currentY + 6, TEXT, false);
            // Owner roles are drawn in the MONEY colour and every other role in MUTED.
            graphics.method_51439(
                    this.field_22793,
                    class_2561.method_43470(member.role()),
                    layout.rankX(),
                    currentY + 6,
                    member.role().equals("Owner") ? MONEY : MUTED,
                    false
            );

            int toggleX = layout.toggleX();
            int toggleY = currentY;
            graphics.method_25294(toggleX, toggleY, toggleX + 28, toggleY + 18, PANEL_ACCENT_SOFT);
            graphics.method_51439(
                    this.field_22793,
                    class_2561.method_43470(expandedIndex == index ? "^" : "v"),
                    toggleX + 10,
                    toggleY + 5,
                    TEXT,
                    false
            );

            if (expandedIndex == index) {
                for (int roleIndex = 0; roleIndex < ROLES.length; roleIndex++) {
                    int chipX = layout.roleChipX(roleIndex);
                    int chipY = currentY + 22;
                    // The chip matching the entry's current role is highlighted with PANEL_ACCENT.
                    int chipColor = member.role().equals(ROLES[roleIndex]) ? PANEL_ACCENT : PANEL_SOFT;
                    // Centres the label in the chip. For example, a 56 px chip with a 30 px label
                    // gives textX = chipX + 13.
                    int textX = chipX + (layout.roleChipWidth() - this.field_22793.method_1727(ROLES[roleIndex])) / 2;
                    graphics.method_25294(chipX, chipY, chipX + layout.roleChipWidth(), chipY + 18, chipColor);
                    graphics.method_51439(this.field_22793, class_2561.method_43470(ROLES[roleIndex]), textX, chipY + 5, TEXT, false);
                }
            }

            currentY += rowHeight;
            renderedRows++;
        }

        // Shows the empty message when the filter matches nothing, and also when even the first
        // row doesn't fit in the table.
        if (renderedRows == 0) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("No members found."), layout.tableX() + 24, layout.rowsY() + 6, MUTED, false);
        }

        // The parent draws last, so its widgets appear above the table.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private MemberLayout layout() {
        int tableX = contentLeft();
        int tableY = contentTop() + 22;
        int tableWidth = innerWidth();
        int tableHeight = contentBottom() - tableY;
        // Half the table width, at least 190 px, but never more than 210 px from the right edge.
        // For example, a width of 400 gives 200, clamped to 190, and a width of 500 gives 250.
        int rankX = tableX + Math.min(Math.max(190, tableWidth / 2), tableWidth - 210);
        int toggleX = tableX + tableWidth - 42;
        // The room right of the Rank column, less 24 px padding and the two 8 px gaps, split three
        // ways and kept between 52 and 64 px. For example, with width 400 and rankX offset 190,
        // 170 / 3 gives 56.
        int roleChipWidth = Math.min(64, Math.max(52, (tableWidth - (rankX - tableX) - 24 - CHIP_GAP * (ROLES.length - 1)) / ROLES.length));
        // The role chips start at rankX, so they line up under the Rank column. The Role Switch
        // header starts 126 px from the right edge.
        return new MemberLayout(
                tableX,
                tableY,
                tableWidth,
                tableHeight,
                rankX,
                toggleX,
                tableX + tableWidth - 126,
                rankX,
                roleChipWidth
        );
    }

    private record MemberLayout(
            int tableX,
            int tableY,
            int tableWidth,
            int tableHeight,
            int rankX,
            int toggleX,
            int toggleLabelX,
            int roleChipStartX,
            int roleChipWidth
    ) {
        /**
         * Rows start 26 px below the table top, which leaves room for the header text drawn at
         * +12.
         */
        private int rowsY() {
            return tableY + 26;
        }

        private int tableBottom() {
            return tableY + tableHeight - 8;
        }

        /**
         * Each chip is one chip width plus one gap after the previous one. For example, with width
         * 56, chip 2 sits at roleChipStartX + 128.
         */
        private int roleChipX(int index) {
            return roleChipStartX + index * (roleChipWidth + CHIP_GAP);
        }
    }
}
