/*
 * Shows the shared faction quest: a left card describes the task, a right card shows a progress
 * bar with a count and a percentage, and a bottom card lists member contributions, largest first.
 * Every figure is read on each draw from the FactionQuestState passed in. That same object is
 * handed to the FactionQuestDepositScreen opened from the footer button, so deposits confirmed
 * there appear here on the next draw. The back button calls method_25419.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.Comparator;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionQuestScreen extends AbstractFactionScreen {
    /**
     * Shared instance owned by the dashboard and passed on unchanged to the deposit screen, so
     * both screens read and change the same totals.
     */
    private final FactionQuestState questState;

    public FactionQuestScreen(FactionDashboardData data, class_437 previousScreen, FactionQuestState questState) {
        super(data, previousScreen, class_2561.method_43470("Faction Quest"));
        this.questState = questState;
    }

    @Override
    protected void method_25426() {
        int y = frameY();
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
            .method_46434(backButtonX(), y + 18, 68, 20)
            .method_46431());
        // Passes this screen as the previous screen and the same questState, so the deposit screen
        // works on the state shown here.
        method_37063(class_4185.method_46430(class_2561.method_43470("Open Deposit Chest"),
                button -> openScreen(new FactionQuestDepositScreen(data, this, questState)))
            .method_46434(contentRight() - 128, footerButtonY(), 128, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        renderFrame(graphics, "Shared Faction Objective");

        int frameX = frameX();
        int frameY = frameY();
        int left = contentLeft();
        int right = contentRight();
        int contentWidth = right - left;
        // One third of the width left after the 14px gap, clamped to 148..184; e.g. contentWidth
        // 400 gives 386 / 3 = 128, raised to 148, so rightX = left + 162 and rightWidth = 238.
        int leftWidth = Math.min(184, Math.max(148, (contentWidth - 14) / 3));
        int rightX = left + leftWidth + 14;
        int rightWidth = right - rightX;
        int contentTop = contentTop();
        int contentHeight = 94;
        int contributionTop = contentTop + contentHeight + 14;
        // The contribution card fills the space from 14px below the top cards down to 12px above
        // the footer buttons.
        int contributionHeight = footerButtonY() - 12 - contributionTop;
        int contributed = questState.totalContributed();
        int target = questState.targetAmount();
        int barX = rightX + 16;
        int barY = contentTop + 34;
        // The bar is never narrower than 120px, whatever rightWidth is.
        int barWidth = Math.max(120, rightWidth - 32);
        // The fill grows with the ratio and is capped at barWidth once the target is passed, and
        // it is 0 when target is not positive, which also avoids dividing by zero; e.g. 12,500 of
        // 50,000 on a 200px bar gives 50px.
        int fillWidth = target > 0 ? (int) Math.min(barWidth, barWidth * ((float) contributed / target)) : 0;

        drawAccentCard(graphics, left, contentTop, leftWidth, contentHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Active Quest"), left + 16, contentTop + 14, MUTED, false);
        drawScaledText(graphics, class_2561.method_43470("Sugar Cane"), left + 16, contentTop + 30, 1.35F, TEXT);
        drawWrappedText(graphics, class_2561.method_43470("Gather 50,000 for the faction reserve."), left + 16, contentTop + 56, Math.max(76, leftWidth - 44), MUTED);
        graphics.method_51427(new class_1799(class_1802.field_17531), left + leftWidth - 34, contentTop + 26);

        drawCard(graphics, rightX, contentTop, rightWidth, contentHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Progress"), rightX + 16, contentTop + 14, TEXT, false);
        graphics.method_25294(barX, barY, barX + barWidth, barY + 14, PANEL_SOFT);
        graphics.method_25294(barX, barY, barX + fillWidth, barY + 14, PANEL_ACCENT);
        graphics.method_51439(this.field_22793, class_2561.method_43470(contributed + " / " + target), rightX + 16, contentTop + 58, TEXT, false);
        // The percentage has no cap, so totals above the target show more than 100%; e.g. 12,500
        // of 50,000 shows 25% complete.
        graphics.method_51439(this.field_22793, class_2561.method_43470(Math.round((target > 0 ? contributed / (float) target : 0.0F) * 100) + "% complete"), rightX + 16, contentTop + 72, MUTED, false);

        drawCard(graphics, left, contributionTop, contentWidth, contributionHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Member Contributions"), left + 16, contributionTop + 12, TEXT, false);
        int y = contributionTop + 34;
        int index = 0;
        // Rows are 22px apart below a 40px header, with at least one row; e.g. contributionHeight
        // 110 gives 70 / 22 = 3 rows.
        int visibleRows = Math.max(1, (contributionHeight - 40) / 22);
        // Sorting happens on a new list, so the state's map keeps its order; entries with equal
        // amounts follow the map's iteration order, and rows beyond visibleRows are dropped.
        for (Map.Entry<String, Integer> entry : questState.contributions().entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                .limit(visibleRows)
                .toList()) {
            String amountLabel = entry.getValue() + " sugar cane";
            int amountWidth = this.field_22793.method_1727(amountLabel);
            drawSoftCard(graphics, left + 16, y - 4, contentWidth - 32, 18);
            graphics.method_51439(this.field_22793, class_2561.method_43470(entry.getKey()), left + 30, y, TEXT, false);
            // The measured label width right-aligns the amount 16px inside the card edge; amounts
            // of zero or less are drawn muted.
            graphics.method_51439(this.field_22793, class_2561.method_43470(amountLabel), right - 16 - amountWidth, y, entry.getValue() > 0 ? POSITIVE : MUTED, false);
            y += 22;
            index++;
        }
        // index stays 0 only when the contributions map is empty.
        if (index == 0) {
            graphics.method_51439(this.field_22793, class_2561.method_43470("No contributions yet."), left + 30, y, MUTED, false);
        }

        // Called after the cards so whatever the inherited method draws lands on top of them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
}
