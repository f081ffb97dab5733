/*
 * Shows a treasury card with the balance from FactionBankState, an actions card with Deposit and
 * Withdraw buttons, and as many recent transactions as fit. Deposit and Withdraw set mode and
 * switch on the amount box and modal buttons through openAmountModal. Confirm validates the
 * digits, applies the change to bankState, sets statusLine and closes the modal. Changes live only
 * in the FactionBankState the caller passes in. method_25426 and method_25394 each compute the
 * same layout, so widget positions and drawn panels must be edited together.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionBankScreen extends AbstractFactionScreen {
    /**
     * NONE means no modal is active. DEPOSIT and WITHDRAW decide which FactionBankState method
     * confirmAmount calls and which title renderModal shows.
     */
    private enum Mode {
        NONE,
        DEPOSIT,
        WITHDRAW
    }

    private final FactionBankState bankState;
    private class_342 amountBox;
    private class_4185 confirmButton;
    private class_4185 cancelButton;
    private Mode mode = Mode.NONE;
    /**
     * An empty value means no status is drawn. Once set, the message stays, even after the modal
     * closes, until the next confirm attempt replaces it.
     */
    private String statusLine = "";

    public FactionBankScreen(FactionDashboardData data, class_437 previousScreen, FactionBankState bankState) {
        super(data, previousScreen, class_2561.method_43470("Faction Bank"));
        this.bankState = bankState;
    }

    @Override
    protected void method_25426() {
        int x = this.frameX();
        int y = this.frameY();
        int contentLeft = this.contentLeft();
        int contentRight = this.contentRight();
        int contentWidth = contentRight - contentLeft;
        int topY = this.contentTop();
        int gap = 14;
        // The money card takes 38% of the width left after the gap, clamped to 150..190. For a
        // 540-wide frame, contentWidth is 488, so (488 - 14) * 38 / 100 = 180.
        int moneyWidth = Math.min(190, Math.max(150, (contentWidth - gap) * 38 / 100));
        int actionsX = contentLeft + moneyWidth + gap;
        int actionsWidth = contentRight - actionsX;
        // Continuing the 540-wide example, actionsWidth is 488 - 194 = 294, so (294 - 40) / 2 =
        // 127 is clamped to 88.
        int actionButtonWidth = Math.min(88, Math.max(72, (actionsWidth - 40) / 2));

        // With a 540-wide frame, modalWidth is min(480, 320) = 320, so modalX sits 110 pixels
        // inside the frame.
        int modalWidth = Math.min(this.frameWidth() - 60, 320);
        int modalX = x + (this.frameWidth() - modalWidth) / 2;
        int modalY = y + this.frameHeight() / 2 - 8;
        // For a 320-wide modal the field is 132 wide and spans modalX + 16..148, ending before
        // Confirm at modalX + 164; Cancel then ends 10 pixels inside the modal.
        int fieldWidth = Math.max(84, modalWidth - 188);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
                .method_46434(this.backButtonX(), y + 18, 68, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Deposit"), button -> this.openAmountModal(Mode.DEPOSIT))
                .method_46434(actionsX + 16, topY + 48, actionButtonWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Withdraw"), button -> this.openAmountModal(Mode.WITHDRAW))
                .method_46434(contentRight - 16 - actionButtonWidth, topY + 48, actionButtonWidth, 20)
                .method_46431());

        // y is modalY + 38, one pixel below the modal buttons at modalY + 37.
        this.amountBox = new class_342(this.field_22793, modalX + 16, modalY + 38, fieldWidth, 18, class_2561.method_43470("Amount"));
        this.amountBox.method_1880(12);
        // Starts false; openAmountModal passes true and closeAmountModal passes false again, so it
        // follows mode.
        this.amountBox.method_1862(false);
        this.amountBox.method_1888(true);
        // Only strings in which every char is a digit pass. An empty string also passes, because
        // allMatch over no chars is true, which is why confirmAmount checks for blank input.
        this.amountBox.method_1890(value -> value.chars().allMatch(Character::isDigit));
        this.method_37063(this.amountBox);

        // The returned buttons are kept in fields so openAmountModal and closeAmountModal can
        // toggle field_22764 later.
        this.confirmButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"), button -> this.confirmAmount())
                .method_46434(modalX + modalWidth - 156, modalY + 37, 70, 20)
                .method_46431());
        // Starts false, like cancelButton below, matching mode NONE.
        this.confirmButton.field_22764 = false;

        this.cancelButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> this.closeAmountModal())
                .method_46434(modalX + modalWidth - 80, modalY + 37, 70, 20)
                .method_46431());
        this.cancelButton.field_22764 = false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.renderFrame(graphics, "Treasury Overview");
        int x = this.frameX();
        int y = this.frameY();
        int contentLeft = this.contentLeft();
        int contentRight = this.contentRight();
        int contentWidth = contentRight - contentLeft;
        int topY = this.contentTop();
        int topHeight = 76;
        int gap = 14;
        // Uses the same formula as method_25426; the two must agree or the Deposit/Withdraw
        // buttons drift off the actions card.
        int moneyWidth = Math.min(190, Math.max(150, (contentWidth - gap) * 38 / 100));
        int actionsX = contentLeft + moneyWidth + gap;
        int actionsWidth = contentRight - actionsX;
        // With a 320-high frame, listY is frameY + 154, and listHeight runs to contentBottom at
        // frameY + 294, which gives 140.
        int listY = topY + topHeight + 14;
        int listHeight = this.contentBottom() - listY;
        int rowWidth = contentWidth - 28;

        this.drawAccentCard(graphics, contentLeft, topY, moneyWidth, topHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Faction Treasury"), contentLeft + 14, topY + 14, MUTED, false);
        this.drawScaledText(graphics, class_2561.method_43470(String.valueOf(this.bankState.displayedMoney())), contentLeft + 14, topY + 32, 1.8F, MONEY);

        this.drawSoftCard(graphics, actionsX, topY, actionsWidth, topHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Actions"), actionsX + 16, topY + 14, TEXT, false);
        this.drawWrappedText(
                graphics,
                class_2561.method_43470("Preview local deposits and withdrawals without backend wiring."),
                actionsX + 16,
                topY + 30,
                Math.max(80, actionsWidth - 32),
                MUTED
        );

        this.drawCard(graphics, contentLeft, listY, contentWidth, listHeight);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Recent Transactions"), contentLeft + 14, listY + 12, TEXT, false);

        int rowY = listY + 34;
        // Each row takes 24 pixels after a 42-pixel header allowance: (140 - 42) / 24 = 4 rows. At
        // least one row is attempted, but never more than the list size, so an empty list draws
        // none.
        int rows = Math.min(Math.max(1, (listHeight - 42) / 24), this.bankState.transactions().size());
        for (int i = 0; i < rows; i++) {
            // Reads from the front of the list; applyDeposit/applyWithdraw insert at index 0, so
            // the newest entries show first.
            FactionBankState.Transaction transaction = this.bankState.transactions().get(i);
            int amountColor = transaction.amount() >= 0 ? POSITIVE : NEGATIVE;
            this.drawSoftCard(graphics, contentLeft + 14, rowY - 4, rowWidth, 20);
            graphics.method_51439(this.field_22793, class_2561.method_43470(transaction.playerName()), contentLeft + 26, rowY + 2, TEXT, false);
            graphics.method_51439(this.field_22793, class_2561.method_43470(transaction.note()), contentLeft + 126, rowY + 2, MUTED, false);
            // Zero counts as non-negative, so it shows as "+0" in the POSITIVE colour. Negative
            // values already carry their own minus sign.
            String amount = transaction.amount() >= 0 ? "+" + transaction.amount() : String.valueOf(transaction.amount());
            graphics.method_51439(this.field_22793, class_2561.method_43470(amount), contentRight - 66, rowY + 2, amountColor, false);
            rowY += 24;
        }

        if (!this.statusLine.isEmpty()) {
            // Drawn 18 pixels above the frame bottom, inside the footer strip below contentBottom.
            graphics.method_51439(this.field_22793, class_2561.method_43470(this.statusLine), contentLeft, y + this.frameHeight() - 18, WARNING, false);
        }

        // The modal panel is drawn after the list, so it covers any rows beneath it.
        if (this.mode != Mode.NONE) {
            this.renderModal(graphics, x, y);
        }

        // Called after all custom drawing, so anything the superclass paints lands over the panels
        // and the modal.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private void renderModal(class_332 graphics, int x, int y) {
        // These values must match the modalX/modalY used for the widgets in method_25426, or the
        // panel will not line up with the amount box and buttons.
        int modalWidth = Math.min(this.frameWidth() - 60, 320);
        int modalHeight = 74;
        int modalX = x + (this.frameWidth() - modalWidth) / 2;
        int modalY = y + this.frameHeight() / 2 - 8;

        graphics.method_25294(modalX, modalY, modalX + modalWidth, modalY + modalHeight, PANEL);
        graphics.method_25294(modalX, modalY, modalX + modalWidth, modalY + 2, PANEL_ACCENT);
        graphics.method_51439(
                this.field_22793,
                class_2561.method_43470(this.mode == Mode.DEPOSIT ? "Deposit Amount" : "Withdraw Amount"),
                modalX + 16,
                modalY + 12,
                TEXT,
                false
        );
        graphics.method_51439(
                this.field_22793,
                class_2561.method_43470("Enter a number to preview the local transaction flow."),
                modalX + 16,
                modalY + 24,
                MUTED,
                false
        );
    }

    /**
     * Each opening clears the box with method_1852(""), so a previous amount never carries over
     * between Deposit and Withdraw.
     */
    private void openAmountModal(Mode mode) {
        this.mode = mode;
        this.amountBox.method_1862(true);
        this.amountBox.method_1852("");
        this.amountBox.method_25365(true);
        this.confirmButton.field_22764 = true;
        this.cancelButton.field_22764 = true;
    }

    private void closeAmountModal() {
        this.mode = Mode.NONE;
        this.amountBox.method_1862(false);
        this.amountBox.method_25365(false);
        this.confirmButton.field_22764 = false;
        this.cancelButton.field_22764 = false;
    }

    /**
     * Validation failures return early and leave the modal open with a statusLine hint. Only a
     * positive amount is applied, after which the modal closes.
     */
    private void confirmAmount() {
        String raw = this.amountBox.method_1882();
        if (raw.isBlank()) {
            this.statusLine = "Enter an amount first.";
            return;
        }

        // The blank case was handled above, and the filter keeps raw to digit characters.
        long amount = Long.parseLong(raw);
        // Digits cannot form a negative number, so this only catches input such as "0" or "000".
        if (amount <= 0L) {
            this.statusLine = "Amount must be greater than zero.";
            return;
        }

        // Uses the same fallback as FactionBankState.currentPlayerName: "Player" when field_1724
        // is null.
        String playerName = class_310.method_1551().field_1724 != null
                ? class_310.method_1551().field_1724.method_5477().getString()
                : "Player";

        // If mode is NONE, neither branch runs, but the modal is still closed below.
        if (this.mode == Mode.DEPOSIT) {
            this.bankState.applyDeposit(playerName, amount);
            this.statusLine = "Prototype deposit applied locally: +" + amount;
        } else if (this.mode == Mode.WITHDRAW) {
            // bankState clamps the balance at zero but records the full withdrawn amount in the
            // transaction.
            this.bankState.applyWithdraw(playerName, amount);
            this.statusLine = "Prototype withdraw applied locally: -" + amount;
        }

        // Closing resets mode to NONE and switches the box and buttons off again, so the next
        // action starts from the main view.
        this.closeAmountModal();
    }
}
