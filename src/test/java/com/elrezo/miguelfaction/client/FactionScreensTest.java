/*
 * Drives the client screens through Console. A /faction line opens the dashboard; click(label)
 * finds the label's coordinates in the screen dump and clicks one pixel inside them, and
 * valueAfter reads the text drawn next. Each test gets a fresh Console in its own temporary
 * directory, created before it and stopped after it. The last two tests skip the screens and feed
 * hand-built FactionDashboardData to the bank and member state classes.
 */
package com.elrezo.miguelfaction.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrezo.miguelfaction.Console;
import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactionScreensTest {
    // Slot corners at the 960 x 540 window: the chest's first slot and the hotbar's first slot.
    private static final int CHEST_X = 227;
    /**
     * Slots are 18 pixels apart, so CHEST_X + 18 and CHEST_X + 36 are the second and third
     * columns.
     */
    private static final int CHEST_Y = 139;
    private static final int HOTBAR_Y = 331;

    @TempDir
    Path dir;
    Console console;

    @BeforeEach
    void start() {
        console = new Console(dir);
    }

    @AfterEach
    void stop() {
        console.stop();
    }

    /**
     * Alice owns Wolves, Bob is a member, and Alice's client shows the dashboard.
     */
    private void wolvesDashboard() {
        console.wolvesWithBob();
        console.run("Alice: /faction");
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
     * number of matches; for example "a,b," split on "," gives three pieces, so two commas.
     * Pattern.quote makes the part match literally.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void dashboardShowsStatsMembersAndButtons() {
        wolvesDashboard();
        assertEquals("Wolves", console.valueAfter("Faction:"));
        assertEquals("Owner", console.valueAfter("Rank:"));
        // Members reads as count over cap: Alice and Bob against a cap of 10 while the bank is
        // empty.
        assertEquals("2/10", console.valueAfter("Members:"));
        String screen = console.screen();
        // Member rows are drawn as "- name [ROLE]", with the role in upper case.
        assertTrue(screen.contains("\"- Alice [OWNER]\"") && screen.contains("\"- Bob [MEMBER]\""));
        for (String button : new String[] {"Bank", "Quest", "Permission", "Claim", "Member", "Close"}) {
            // The dump prints x20 right before each button's label, so this also checks that the
            // text belongs to a button.
            assertTrue(screen.contains("x20 \"" + button + "\""), button);
        }
        // Close leaves no screen open instead of going back to another one.
        assertTrue(console.click("Close").contains("No screen is open"));
    }

    @Test
    void dashboardWithoutFactionShowsTheTips() {
        console.run("Carol: /faction");
        String screen = console.screen();
        assertTrue(screen.contains("You are not in a faction.") && screen.contains("- Open Bank tab to manage treasury"));
        assertFalse(screen.contains("Faction:"));
    }

    @Test
    void levelAndCapsFollowTheBank() {
        String name = Console.freshName();
        // The fresh name gives a wallet no other test has touched; 600000 covers both deposits,
        // 25000 now and 575000 later.
        console.run("money " + name + " 600000", name + ": /faction create Rich", name + ": /faction bank deposit 25000", name + ": /faction");
        assertEquals("3", console.valueAfter("Level:"));
        assertEquals("1/14", console.valueAfter("Members:"));
        assertEquals("0/18", console.valueAfter("Claims:"));
        // The bank now holds 25000 + 575000 = 600000, which the screen shows as level 50 with caps
        // 108 and 206.
        console.run(name + ": /faction bank deposit 575000", name + ": /faction");
        assertEquals("50", console.valueAfter("Level:"));
        assertEquals("1/108", console.valueAfter("Members:"));
        assertEquals("0/206", console.valueAfter("Claims:"));
    }

    @Test
    void bankPreviewsDepositsAndWithdrawalsAndRefusesBlankOrZero() {
        wolvesDashboard();
        assertTrue(console.click("Bank").contains("Open screen: Faction Bank"));
        // The Confirm button only appears after Deposit or Withdraw is chosen.
        assertFalse(console.screen().contains("Confirm"));
        console.click("Deposit");
        console.click("Confirm");
        assertTrue(console.screen().contains("Enter an amount first."));
        // [] is the empty amount field as the dump shows it; clicking it focuses the field, so the
        // following type line fills it.
        console.click("[]");
        // 000 is not blank, but it parses to zero and is refused with a different message.
        console.run("type 000");
        console.click("Confirm");
        assertTrue(console.screen().contains("Amount must be greater than zero."));
        console.click("Cancel");
        assertFalse(console.screen().contains("Confirm"));

        console.click("Deposit");
        console.click("[]");
        // The deposit that results is 250, so the x does not count toward the amount.
        console.run("type 2x50");
        console.click("Confirm");
        assertEquals("250", console.valueAfter("Faction Treasury"));
        assertTrue(console.screen().contains("Prototype deposit applied locally: +250"));
        console.click("Withdraw");
        console.click("[]");
        console.run("type 1000");
        console.click("Confirm");
        // Withdrawing 1000 from 250 leaves the preview treasury at 0 rather than -750, while the
        // new log row still shows -1000.
        assertEquals("0", console.valueAfter("Faction Treasury"));
        // The newest transaction is listed first, so the text after Alice is the withdrawal's
        // note.
        assertEquals("Prototype withdraw", console.valueAfter("Alice"));
        assertTrue(console.screen().contains("\"-1000\""));
        assertTrue(console.click("Back").contains("Open screen: MiguelFaction"));
    }

    @Test
    void questShowsProgressAndContributions() {
        wolvesDashboard();
        assertTrue(console.click("Quest").contains("Open screen: Faction Quest"));
        // Each player's contribution comes from the hash of their name, abs(hashCode) % 4500, so
        // it lies in 0 to 4499 and stays the same between runs; progress is the sum of both
        // against a goal of 50000.
        int alice = Math.abs("Alice".hashCode()) % 4500;
        int bob = Math.abs("Bob".hashCode()) % 4500;
        assertEquals((alice + bob) + " / 50000", console.valueAfter("Progress"));
        assertEquals(alice + " sugar cane", console.valueAfter("Alice"));
        assertTrue(console.click("Open Deposit Chest").contains("Open screen: Quest Deposit"));
        assertTrue(console.click("Back").contains("Open screen: Faction Quest"));
        assertTrue(console.click("Back").contains("Open screen: MiguelFaction"));
    }

    @Test
    void questDepositCreditsTheChestsSugarCane() {
        console.run("give Alice sugar_cane 100");
        wolvesDashboard();
        console.click("Quest");
        console.click("Open Deposit Chest");
        // Each pair picks up a hotbar stack and drops it into a chest slot; give splits 100 cane
        // into 64 and 36, and these two pairs move both stacks.
        console.run("click " + CHEST_X + " " + HOTBAR_Y, "click " + CHEST_X + " " + CHEST_Y);
        console.run("click " + (CHEST_X + 18) + " " + HOTBAR_Y, "click " + (CHEST_X + 18) + " " + CHEST_Y);
        console.click("Deposit");
        assertTrue(console.screen().contains("Deposited 100 sugar cane into the faction quest progress."));
        console.click("Back");
        // Alice's contribution rises by exactly the 100 deposited.
        assertEquals((Math.abs("Alice".hashCode()) % 4500 + 100) + " sugar cane", console.valueAfter("Alice"));
    }

    @Test
    void questChestTakesOnlySugarCaneAndTopsStacksUp() {
        console.run("give Alice sugar_cane 100", "give Alice dirt 5");
        wolvesDashboard();
        console.click("Quest");
        console.click("Open Deposit Chest");
        // With the chest still empty, Deposit only reports what is needed.
        console.click("Deposit");
        assertTrue(console.screen().contains("Place sugar cane in the chest before depositing."));
        // 36 cane into the chest, then the dirt is refused and stays carried.
        console.run("click " + (CHEST_X + 18) + " " + HOTBAR_Y, "click " + CHEST_X + " " + CHEST_Y);
        console.run("click " + (CHEST_X + 36) + " " + HOTBAR_Y, "click " + (CHEST_X + 18) + " " + CHEST_Y);
        assertTrue(console.screen().contains("Only sugar cane can enter this chest."));
        // The carried dirt swaps with the hotbar's 64 cane, of which 28 top the chest's stack up.
        console.run("click " + CHEST_X + " " + HOTBAR_Y, "click " + CHEST_X + " " + CHEST_Y);
        String screen = console.screen();
        // The dirt now sits in the first hotbar slot (one pixel up and left of its click point),
        // and the chest's first slot reads 36 + 28 = 64.
        assertTrue(screen.contains("item \"dirt\" @ 226,330") && screen.contains("text \"64\" @ 231,147"));
        console.click("Deposit");
        // Only the 64 inside the chest are deposited; the 36 carried do not count.
        assertTrue(console.screen().contains("Deposited 64 sugar cane"));
        assertEquals(1, count(console.screen(), "item \"sugar_cane\""), "the 36 left over are still carried");
    }

    @Test
    void permissionChipsFlip() {
        wolvesDashboard();
        console.click("Permission");
        // The screen starts with nine Allow chips; clicking the first one turns it to Block, and
        // clicking Block turns it back.
        assertEquals(9, count(console.screen(), "\"Allow\""));
        console.click("Allow");
        assertEquals(8, count(console.screen(), "\"Allow\""));
        console.click("Block");
        assertEquals(9, count(console.screen(), "\"Allow\""));
        assertTrue(console.click("Back").contains("Open screen: MiguelFaction"));
    }

    @Test
    void claimShowsTheReservedLayout() {
        wolvesDashboard();
        assertTrue(console.click("Claim").contains("Open screen: Faction Claim"));
        String screen = console.screen();
        assertTrue(screen.contains("Chunk Map") && screen.contains("Border Warnings") && screen.contains("Raid Intel"));
        assertTrue(console.click("Back").contains("Open screen: MiguelFaction"));
    }

    @Test
    void memberSearchAndRoleChips() {
        wolvesDashboard();
        console.click("Member");
        // Clicking the placeholder focuses the search field; BO still matches Bob, so the filter
        // ignores case.
        console.click("(Search by player name)");
        console.run("type BO");
        assertFalse(console.screen().contains("\"Alice\""));
        assertEquals("Member", console.valueAfter("Bob"));
        // v opens Bob's role choices, and picking Officer changes the text next to his name.
        console.click("v");
        console.click("Officer");
        assertEquals("Officer", console.valueAfter("Bob"));
        assertFalse(console.screen().contains("^"));
        assertTrue(console.click("Back").contains("Open screen: MiguelFaction"));
    }

    /**
     * Only the member and log lists vary; the member count is the size of the list, and the other
     * numbers are fixed.
     */
    private static FactionDashboardData dashboard(List<String> members, List<String> logs) {
        return new FactionDashboardData(true, "Wolves", 0, 1, "Owner", 0, 10, members.size(), 10, members, logs);
    }

    @Test
    void bankLogsAreParsedIntoSignedTransactions() {
        // The expected values show that WITHDRAW rows turn negative and rows are credited to the
        // members in turn (Alice, Bob, Alice, Bob). Underscores become spaces, and in TAX_12_at_3
        // the digits 12 and 3 join into 123.
        FactionBankState state = FactionBankState.create(dashboard(List.of("Alice [OWNER]", "Bob [MEMBER]"),
                List.of("WITHDRAW 200 - Treasury withdrawal", "DEPOSIT 500 - Member deposit", "ADMIN 0 - Faction created", "TAX_12_at_3")));
        assertEquals(List.of(
                new FactionBankState.Transaction("Alice", -200, "WITHDRAW 200 - Treasury withdrawal"),
                new FactionBankState.Transaction("Bob", 500, "DEPOSIT 500 - Member deposit"),
                new FactionBankState.Transaction("Alice", 0, "ADMIN 0 - Faction created"),
                new FactionBankState.Transaction("Bob", 123, "TAX 12 at 3")), state.transactions());
        // With no log lines at all, the bank state still shows three transactions of 1500, -250
        // and 400.
        assertEquals(List.of(1500L, -250L, 400L), FactionBankState.create(dashboard(List.of(), List.of())).transactions().stream()
                .map(FactionBankState.Transaction::amount).toList());
    }

    @Test
    void memberFilterIgnoresCaseAndBlankSearchAndRolesFallBackToMember() {
        // A role is read from a trailing bracket and title-cased, so [officer] becomes Officer.
        // Malice has no bracket and Zed ]x[ has them the wrong way round, so both fall back to
        // Member.
        FactionMemberState state = FactionMemberState.create(dashboard(List.of("Alice [OWNER]", "bob [officer]", "Malice", "Zed ]x["), List.of()));
        assertEquals(4, state.filtered(null).size());
        assertEquals(4, state.filtered("   ").size());
        // The search is trimmed and matched as a case-insensitive substring, so ALI finds both
        // Alice and Malice in list order.
        assertEquals(List.of("Alice", "Malice"), state.filtered(" ALI ").stream().map(FactionMemberState.MemberEntry::name).toList());
        assertEquals(List.of("Owner", "Officer", "Member", "Member"), state.members().stream().map(FactionMemberState.MemberEntry::role).toList());
    }
}
