/*
 * Draws the faction dashboard: a centred panel with a stats card, a list card, and a right-hand
 * column of six navigation buttons. The constructor builds the bank, quest and member states once
 * and passes those same instances to the screens the buttons open, so their contents last as long
 * as this dashboard object. The permission and claim screens receive only data and this screen.
 * The drawing method fills the whole screen itself, never calls the inherited drawing method, and
 * draws the buttons kept in navButtons at the end. Players outside a faction see instructions and
 * tips in place of stats.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class FactionScreen extends class_437 {
    private static final int BG = 0xFF0F1720;
    private static final int PANEL = 0xFF1A2532;
    private static final int PANEL_ALT = 0xFF243445;
    private static final int PANEL_ACCENT = 0xFF20B19B;
    private static final int MUTED = 0xFFBDD0DE;
    private static final int TEXT = 0xFFF4FBFF;
    private static final int MONEY_COLOR = 0xFF89F5C3;

    private final FactionDashboardData data;
    /**
     * Each button is registered through method_37063 and also kept here so the drawing method can
     * draw it directly; cleared before each rebuild so buttons are not drawn twice.
     */
    private final List<class_4185> navButtons = new ArrayList<>();
    private final FactionBankState bankState;
    private final FactionQuestState questState;
    private final FactionMemberState memberState;
    /**
     * Starts empty, and nothing is drawn for it while it stays empty.
     */
    private String statusLine = "";

    public FactionScreen(FactionDashboardData data) {
        super(class_2561.method_43470("MiguelFaction"));
        this.data = data;
        this.bankState = FactionBankState.create(data);
        this.questState = FactionQuestState.create(data);
        this.memberState = FactionMemberState.create(data);
    }

    @Override
    protected void method_25426() {
        navButtons.clear();

        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        // Centres the panel on the screen.
        int x = (this.field_22789 - panelWidth) / 2;
        int y = (this.field_22790 - panelHeight) / 2;
        // A quarter of the panel width, clamped to 76..88. render uses the same formula for the
        // content column, so both must change together.
        int btnWidth = Math.min(88, Math.max(76, panelWidth / 4));
        int btnHeight = 20;
        // Right-aligns the buttons 16px inside the panel edge.
        int sideX = x + panelWidth - btnWidth - 16;
        // Rows start 46px below the panel top at 22px steps, so six buttons end 46 + 5 * 22 + 20 =
        // 176px down, inside even the 210px minimum panel height.
        int row = y + 46;
        int gap = 22;

        addNavButton(class_4185.method_46430(class_2561.method_43470("Bank"), b -> openSubScreen(new FactionBankScreen(this.data, this, this.bankState)))
            .method_46434(sideX, row, btnWidth, btnHeight)
            .method_46431());
        addNavButton(class_4185.method_46430(class_2561.method_43470("Quest"), b -> openSubScreen(new FactionQuestScreen(this.data, this, this.questState)))
            .method_46434(sideX, row + gap, btnWidth, btnHeight)
            .method_46431());
        // Unlike Bank, Quest and Member, this screen and Claim get no state object from the
        // dashboard.
        addNavButton(class_4185.method_46430(class_2561.method_43470("Permission"), b -> openSubScreen(new FactionPermissionScreen(this.data, this)))
            .method_46434(sideX, row + gap * 2, btnWidth, btnHeight)
            .method_46431());
        addNavButton(class_4185.method_46430(class_2561.method_43470("Claim"), b -> openSubScreen(new FactionClaimScreen(this.data, this)))
            .method_46434(sideX, row + gap * 3, btnWidth, btnHeight)
            .method_46431());
        addNavButton(class_4185.method_46430(class_2561.method_43470("Member"), b -> openSubScreen(new FactionMemberScreen(this.data, this, this.memberState)))
            .method_46434(sideX, row + gap * 4, btnWidth, btnHeight)
            .method_46431());
        addNavButton(class_4185.method_46430(class_2561.method_43470("Close"), b -> method_25419())
            .method_46434(sideX, row + gap * 5, btnWidth, btnHeight)
            .method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Paints the whole screen first, since nothing else clears it.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, BG);

        int x = (this.field_22789 - panelWidth()) / 2;
        int y = (this.field_22790 - panelHeight()) / 2;
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int btnWidth = Math.min(88, Math.max(76, panelWidth / 4));
        graphics.method_25294(x, y, x + panelWidth, y + panelHeight, PANEL);
        graphics.method_25294(x, y, x + panelWidth, y + 4, PANEL_ACCENT);

        int left = x + 12;
        // The content column stops 10px before rightStart; e.g. panelWidth 420 gives btnWidth 88,
        // rightStart = x + 308 and contentWidth = 308 - 12 - 10 = 286, while the buttons begin at
        // x + 316.
        int rightStart = x + panelWidth - btnWidth - 24;
        int contentWidth = rightStart - left - 10;
        int statsTop = y + 42;
        int statsHeight = 62;
        int listTop = statsTop + statsHeight + 8;
        // The list card fills the panel down to 18px above its bottom; e.g. panelHeight 238 gives
        // listTop = y + 112 and listHeight 108, so drawList gets max(3, 80 / 12) = 6 rows.
        int listHeight = panelHeight - (listTop - y) - 18;
        graphics.method_25294(left, statsTop, left + contentWidth, statsTop + statsHeight, PANEL_ALT);
        graphics.method_25294(left, listTop, left + contentWidth, listTop + listHeight, PANEL_ALT);

        graphics.method_51439(this.field_22793, class_2561.method_43470("MiguelFaction").method_27694(style -> style.method_10982(true)), left, y + 12, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Faction Dashboard"), left, y + 26, MUTED, false);

        if (!this.data.inFaction()) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("You are not in a faction."), left + 8, statsTop + 10, TEXT, false);
            graphics.method_51439(this.field_22793, class_2561.method_43470("Create one with /faction create <name>."), left + 8, statsTop + 24, MUTED, false);
            graphics.method_51439(this.field_22793, class_2561.method_43470("You can accept invites with /faction accept <name>."), left + 8, statsTop + 38, MUTED, false);
            drawList(graphics, class_2561.method_43470("Tips"), List.of(
                    "Create a short, unique faction name",
                    "Invite trusted members first",
                    "Use /faction rename only when needed",
                    "Set your faction color for identity",
                    "Open Bank tab to manage treasury"
            ), left + 8, listTop + 8, Math.max(3, (listHeight - 28) / 12));
        } else {
            int statsLeftX = left + 8;
            int statsLeftValueX = statsLeftX + 58;
            // Half the content width, clamped to 116..160; e.g. contentWidth 286 puts the right
            // column 143px from left.
            int statsRightX = left + Math.min(160, Math.max(116, contentWidth / 2));
            int statsRightValueX = statsRightX + 52;
            int statRowOne = statsTop + 10;
            int statGap = 16;

            drawStatLine(graphics, statsLeftX, statsLeftValueX, statRowOne, "Faction", this.data.factionName(), TEXT);
            drawStatLine(graphics, statsRightX, statsRightValueX, statRowOne, "Money", String.valueOf(this.data.factionMoney()), MONEY_COLOR);
            drawStatLine(graphics, statsLeftX, statsLeftValueX, statRowOne + statGap, "Level", String.valueOf(this.data.factionLevel()), TEXT);
            drawStatLine(graphics, statsRightX, statsRightValueX, statRowOne + statGap, "Rank", this.data.factionRank(), TEXT);
            drawStatLine(graphics, statsLeftX, statsLeftValueX, statRowOne + statGap * 2, "Claims", this.data.claimCount() + "/" + this.data.claimMax(), TEXT);
            drawStatLine(graphics, statsRightX, statsRightValueX, statRowOne + statGap * 2, "Members", this.data.memberCount() + "/" + this.data.memberMax(), TEXT);

            drawList(graphics, class_2561.method_43470("Member List"), this.data.members(),
                left + 8, listTop + 8, Math.max(3, (listHeight - 28) / 12));
        }

        if (!this.statusLine.isEmpty()) {
            graphics.method_51439(this.field_22793, class_2561.method_43470(this.statusLine), left, y + panelHeight - 12, MUTED, false);
        }

        // Drawn last so the buttons sit above the panel and cards.
        for (class_4185 button : this.navButtons) {
            button.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    private void addNavButton(class_4185 button) {
        // Stores the button returned by method_37063.
        this.navButtons.add(this.method_37063(button));
    }

    private void drawStatLine(class_332 graphics, int labelX, int valueX, int y, String label, String value, int valueColor) {
        graphics.method_51439(this.field_22793, class_2561.method_43470(label + ":"), labelX, y, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470(value), valueX, y, valueColor, false);
    }

    private void drawList(class_332 graphics, class_2561 title, List<String> values, int x, int y, int maxRows) {
        graphics.method_51439(this.field_22793, title, x, y, TEXT, false);
        int rowY = y + 14;
        int renderedRows = Math.min(values.size(), maxRows);
        for (int i = 0; i < renderedRows; i++) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("- " + values.get(i)), x, rowY, MUTED, false);
            rowY += 12;
        }
        if (values.isEmpty()) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("- No data"), x, rowY, MUTED, false);
        } else if (values.size() > renderedRows) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("- +" + (values.size() - renderedRows) + " more"), x, rowY, MUTED, false);
        }
    }

    private int panelWidth() {
        // Screen width minus 24, clamped to 220..420; e.g. a 320px-wide screen gives 296.
        return Math.min(420, Math.max(220, this.field_22789 - 24));
    }

    private int panelHeight() {
        // Screen height minus 28, clamped to 210..238.
        return Math.min(238, Math.max(210, this.field_22790 - 28));
    }

    private void notifyPlaceholder(String menuName) {
        this.statusLine = menuName + " is not implemented yet.";
    }

    private void openSubScreen(class_437 screen) {
        // Does nothing while field_22787 is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(screen);
        }
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void method_57734(float partialTick) {
    }
}
