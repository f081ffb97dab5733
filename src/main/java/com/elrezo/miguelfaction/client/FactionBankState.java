/*
 * Builds the bank screen's local model from FactionDashboardData: a balance starting at
 * factionMoney, plus a mutable transaction list seeded from bankLogs, or from three fixed entries
 * when there are none. applyDeposit and applyWithdraw change only this object, and they insert at
 * index 0 so the screen's top rows show the latest entries.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

final class FactionBankState {
    private long displayedMoney;
    private final List<Transaction> transactions;

    record Transaction(String playerName, long amount, String note) {
    }

    private FactionBankState(long displayedMoney, List<Transaction> transactions) {
        this.displayedMoney = displayedMoney;
        this.transactions = transactions;
    }

    static FactionBankState create(FactionDashboardData data) {
        List<String> names = data.members().stream().map(FactionMemberState::extractName).toList();
        List<Transaction> transactions = new ArrayList<>();

        for (int i = 0; i < data.bankLogs().size(); i++) {
            String log = data.bankLogs().get(i);
            // Log authors cycle through the member names. With two names, logs 0, 1 and 2 get
            // names 0, 1 and 0; with no members, every log gets the current player's name.
            String player = names.isEmpty() ? currentPlayerName() : names.get(i % names.size());
            long amount = extractAmount(log);
            // WITHDRAW is tested first, so a log containing both words becomes negative. A log
            // with neither keeps the non-negative extracted value.
            if (log.contains("WITHDRAW")) {
                amount = -Math.abs(amount);
            } else if (log.contains("DEPOSIT")) {
                amount = Math.abs(amount);
            }
            transactions.add(new Transaction(player, amount, prettify(log)));
        }

        // Seeding keeps the list non-empty, so the screen's list always has rows to show.
        if (transactions.isEmpty()) {
            String player = currentPlayerName();
            transactions.add(new Transaction(player, 1500L, "Weekly treasury support"));
            transactions.add(new Transaction(player, -250L, "Builder reimburse"));
            transactions.add(new Transaction(player, 400L, "Quest bonus reserve"));
        }

        return new FactionBankState(data.factionMoney(), transactions);
    }

    long displayedMoney() {
        return this.displayedMoney;
    }

    List<Transaction> transactions() {
        return this.transactions;
    }

    void applyDeposit(String playerName, long amount) {
        this.displayedMoney += amount;
        this.transactions.add(0, new Transaction(playerName, amount, "Prototype deposit"));
    }

    void applyWithdraw(String playerName, long amount) {
        // The balance is clamped at zero: 100 minus 250 gives 0, while the transaction still
        // records -250.
        this.displayedMoney = Math.max(0L, this.displayedMoney - amount);
        this.transactions.add(0, new Transaction(playerName, -amount, "Prototype withdraw"));
    }

    private static String currentPlayerName() {
        return class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5477().getString() : "Player";
    }

    private static long extractAmount(String text) {
        // Removes every non-digit, so "DEPOSIT_250" yields "250" and becomes 250.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * Replaces underscores with spaces, so "DEPOSIT_250" becomes the note "DEPOSIT 250".
     */
    private static String prettify(String text) {
        return text.replace('_', ' ');
    }
}
