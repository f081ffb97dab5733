/*
 * Tests each /faction subcommand by sending Console lines of the form "Name: text". A player's
 * first line logs them in, replies come back tagged "[to Name]", and refusals contain ERROR. Every
 * test runs on a fresh Console in its own temporary directory, created before it and stopped after
 * it. Wallet tests use Console.freshName so the economy balance starts untouched, and "money name
 * 0" adds nothing and reports the wallet.
 */
package com.elrezo.miguelfaction.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrezo.miguelfaction.Console;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactionCommandsTest {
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

    @Test
    void factionOpensTheDashboardOnlyOnThePlayersOwnClient() {
        console.wolvesWithBob();
        console.run("Alice: /faction");
        assertEquals("Wolves", console.valueAfter("Faction:"));
        // Only Alice's client shows screens; for Bob the payload is reported as undeliverable
        // rather than failing the command.
        assertTrue(console.run("Bob: /faction").contains("[to Bob] (no client here: payload miguelfaction:open_faction_screen"));
    }

    @Test
    void help() {
        String out = console.run("Alice: /faction help");
        assertTrue(out.startsWith("Alice joined the game on this client\n[to Alice] FactionCraft commands:"));
        // Eight lines: the join notice, the header and six command lines.
        assertEquals(8, out.split("\n").length);
    }

    @Test
    void create() {
        assertTrue(console.run("Alice: /faction create Wolves").contains("[to Alice] Faction created: Wolves"));
        // The creator is listed as OWNER from the moment the faction is created.
        assertTrue(console.run("Alice: /faction members").contains("- Alice [OWNER]"));
    }

    @Test
    void deleteIsForTheOwnerOnly() {
        console.wolvesWithBob();
        assertTrue(console.run("Bob: /faction delete").contains("ERROR Only faction owner can delete"));
        assertTrue(console.run("Alice: /faction delete").contains("Faction deleted."));
        assertTrue(console.run("Bob: /faction list").contains("No factions created yet."));
    }

    @Test
    void owner() {
        console.wolvesWithBob();
        assertTrue(console.run("Bob: /faction owner").contains("[to Bob] Owner of Wolves: Alice"));
        // Looking up by name ignores case; with no name, the command uses the caller's own
        // faction, which Carol does not have.
        assertTrue(console.run("Carol: /faction owner wolves").contains("[to Carol] Owner of Wolves: Alice"));
        assertTrue(console.run("Carol: /faction owner").contains("ERROR You are not in a faction."));
        assertTrue(console.run("Carol: /faction owner Ravens").contains("ERROR Faction not found."));
    }

    @Test
    void members() {
        console.wolvesWithBob();
        String out = console.run("Carol: /faction members Wolves");
        assertTrue(out.contains("Members of Wolves:") && out.contains("- Alice [OWNER]") && out.contains("- Bob [MEMBER]"));
        assertTrue(console.run("Carol: /faction members").contains("ERROR You are not in a faction."));
    }

    @Test
    void inviteTellsTheTarget() {
        // Bob must say something first so he is online and invite can find him.
        console.run("Alice: /faction create Wolves", "Bob: hi");
        String out = console.run("Alice: /faction invite Bob");
        assertTrue(out.contains("[to Alice] Invitation sent to Bob"));
        assertTrue(out.contains("[to Bob] You have been invited to a faction."));
        assertTrue(console.run("Alice: /faction invite Nobody").contains("ERROR No player was found"));
    }

    @Test
    void acceptNeedsAnInvitation() {
        console.run("Alice: /faction create Wolves", "Bob: hi");
        assertTrue(console.run("Bob: /faction accept Wolves").contains("ERROR Could not accept invite."));
        console.run("Alice: /faction invite Bob");
        // The name matches in any case, and the reply echoes the name as typed.
        assertTrue(console.run("Bob: /faction accept WOLVES").contains("You joined faction WOLVES"));
        assertTrue(console.run("Bob: /faction members").contains("- Bob [MEMBER]"));
    }

    @Test
    void denyDropsTheInvitation() {
        console.run("Alice: /faction create Wolves", "Bob: hi", "Alice: /faction invite Bob");
        assertTrue(console.run("Bob: /faction deny Wolves").contains("Invitation denied."));
        // Denying removes the invitation, so a second deny and a later accept both fail.
        assertTrue(console.run("Bob: /faction deny Wolves").contains("ERROR No matching invitation found."));
        assertTrue(console.run("Bob: /faction accept Wolves").contains("ERROR Could not accept invite."));
    }

    @Test
    void leave() {
        console.wolvesWithBob();
        assertTrue(console.run("Bob: /faction leave").contains("You left your faction."));
        // The owner's refusal leaves the faction intact with its one remaining member.
        assertTrue(console.run("Alice: /faction leave").contains("ERROR You cannot leave if you are owner."));
        assertTrue(console.run("Alice: /faction list").contains("- Wolves [1 members]"));
    }

    @Test
    void kick() {
        console.wolvesWithBob();
        assertTrue(console.run("Alice: /faction kick Bob").contains("[to Alice] Kicked Bob"));
        assertTrue(console.run("Bob: /faction members").contains("ERROR You are not in a faction."));
    }

    @Test
    void listIsSortedIgnoringCase() {
        assertTrue(console.run("Alice: /faction list").contains("No factions created yet."));
        console.run("Alice: /faction create wolves", "Bob: /faction create Ravens", "Carol: /faction create alpha");
        // Sorting ignores case, so alpha comes before Ravens and wolves although the capital
        // letter would sort first by code point.
        assertTrue(console.run("Alice: /faction list").contains("Factions:\n[to Alice] - alpha [1 members]\n[to Alice] - Ravens [1 members]\n[to Alice] - wolves"));
    }

    @Test
    void modifyNameMovesTheTreasuryLog() {
        console.run("Alice: /faction create Wolves");
        assertTrue(console.run("Alice: /faction modify name Pack").contains("Faction renamed to Pack"));
        // After renaming, the old name no longer resolves.
        assertTrue(console.run("Carol: /faction owner Wolves").contains("ERROR Faction not found."));
        String log = console.run("Alice: /faction treasury log");
        // The log entries move with the faction, so the entry made before the rename is still
        // listed under the new name.
        assertTrue(log.contains("(Faction renamed)") && log.contains("(Faction created)"));
    }

    @Test
    void modifyColorIsOwnerOnly() {
        console.wolvesWithBob();
        assertTrue(console.run("Alice: /faction modify color Aqua").contains("Faction color changed to Aqua"));
        assertTrue(console.run("Bob: /faction modify color red").contains("ERROR Color change failed. Owner only."));
    }

    @Test
    void modifyOwnerMakesTheOldOwnerAnOfficer() {
        console.wolvesWithBob();
        assertTrue(console.run("Alice: /faction modify owner Bob").contains("Ownership transferred to Bob"));
        String members = console.run("Carol: /faction members Wolves");
        // The transfer swaps roles: Bob becomes OWNER and Alice drops to OFFICER, not MEMBER.
        assertTrue(members.contains("- Bob [OWNER]") && members.contains("- Alice [OFFICER]"));
        assertTrue(console.run("Carol: /faction owner Wolves").contains("Owner of Wolves: Bob"));
    }

    @Test
    void bank() {
        console.run("Alice: /faction create Wolves");
        assertTrue(console.run("Alice: /faction bank").contains("[to Alice] Faction bank: 0"));
        assertTrue(console.run("Bob: /faction bank").contains("ERROR You are not in a faction."));
    }

    @Test
    void depositMovesMoneyFromTheWalletToTheBank() {
        String name = Console.freshName();
        console.run(name + ": /faction create Rich", "money " + name + " 1000");
        assertTrue(console.run(name + ": /faction bank deposit 400").contains("Deposited 400 to faction bank."));
        // 1000 - 400 = 600 remains in the wallet after the deposit.
        assertTrue(console.run("money " + name + " 0").contains("wallet: 600"));
        assertTrue(console.run(name + ": /faction bank").contains("Faction bank: 400"));
    }

    @Test
    void withdrawMovesMoneyFromTheBankToTheWallet() {
        String name = Console.freshName();
        console.run(name + ": /faction create Rich", "money " + name + " 1000", name + ": /faction bank deposit 1000");
        assertTrue(console.run(name + ": /faction bank withdraw 300").contains("Withdrew 300 from faction bank."));
        // 1000 - 700 = 300 reaches the wallet, and the bank keeps 1000 - 300 = 700.
        assertTrue(console.run("money " + name + " 0").contains("wallet: 300"));
        assertTrue(console.run(name + ": /faction bank").contains("Faction bank: 700"));
    }

    @Test
    void treasuryLogPagesEightNewestFirstEvenWithinOneMillisecond() throws IOException {
        console.run("Alice: /faction create Wolves");
        // Together with the creation entry, eleven color changes make twelve log entries, enough
        // for a full page of eight and a second page of four.
        for (int i = 0; i < 11; i++) {
            console.run("Alice: /faction modify color c" + i);
        }
        console.stop();
        Path file = dir.resolve("world/miguelfaction/factions.json");
        // Setting every timestamp to 1 means time cannot order the entries, so newest-first must
        // hold even for equal timestamps.
        Files.writeString(file, Files.readString(file).replaceAll("\"timestamp\": \\d+", "\"timestamp\": 1"));
        console = new Console(dir);

        String first = console.run("Alice: /faction treasury log");
        assertTrue(first.startsWith("Alice joined the game on this client\n[to Alice] Treasury page 1:"));
        assertEquals(8, first.split("\\(Color changed\\)").length - 1);
        String second = console.run("Alice: /faction treasury log 2");
        // Five lines: the page header and the four oldest entries, ending with the creation.
        assertEquals(4, second.split("\n").length - 1);
        assertTrue(second.endsWith("ADMIN 0 by Alice (Faction created)\n"));
        // A page past the end is refused instead of printed empty.
        assertTrue(console.run("Alice: /faction treasury log 3").contains("ERROR No treasury entries on this page."));
    }

    @Test
    void namesAreThreeToSixteenSafeCharactersUniqueInAnyCase() {
        // Two characters are too short, seventeen are too long, and ! is not an allowed character.
        for (String bad : new String[] {"ab", "abcdefghijklmnopq", "Bad!Name"}) {
            assertTrue(console.run("Alice: /faction create " + bad).contains("ERROR Could not create faction."), bad);
        }
        // Exactly sixteen characters with _ and - is accepted.
        assertTrue(console.run("Alice: /faction create a_b-16charsXXXXX").contains("Faction created"));
        // Alice already owns a faction, so a second create fails even with a valid name.
        assertTrue(console.run("Alice: /faction create Other").contains("ERROR Could not create faction."));
        // Two names that differ only in case count as the same.
        assertTrue(console.run("Bob: /faction create A_B-16CHARSxxxxx").contains("ERROR Could not create faction."));
        console.run("Bob: /faction create Ravens");
        // Renames follow the same rules: a case variant of a name already taken (even its own)
        // fails, as does a name that is too short.
        assertTrue(console.run("Bob: /faction modify name RAVENS").contains("ERROR Rename failed."));
        assertTrue(console.run("Bob: /faction modify name a_b-16charsxxxxx").contains("ERROR Rename failed."));
        assertTrue(console.run("Bob: /faction modify name x").contains("ERROR Rename failed."));
    }

    @Test
    void roleRulesForInviteKickWithdrawLeaveAndTransfer() {
        console.wolvesWithBob();
        console.run("Carol: hi", "Dave: hi");
        // A MEMBER may not invite or withdraw, ownership can only go to a member, and the owner
        // can neither kick himself nor kick an outsider.
        assertTrue(console.run("Bob: /faction invite Carol").contains("ERROR Invite failed."));
        assertTrue(console.run("Bob: /faction bank withdraw 1").contains("ERROR Withdraw failed."));
        assertTrue(console.run("Alice: /faction modify owner Carol").contains("ERROR Ownership transfer failed."));
        assertTrue(console.run("Alice: /faction kick Alice").contains("ERROR Kick failed."));
        assertTrue(console.run("Alice: /faction kick Carol").contains("ERROR Kick failed."));

        console.run("Alice: /faction modify owner Bob");
        // Once Alice is OFFICER she may invite, but inviting someone already in the faction fails.
        assertTrue(console.run("Alice: /faction invite Carol").contains("Invitation sent to Carol"));
        assertTrue(console.run("Alice: /faction invite Bob").contains("ERROR Invite failed."));
        console.run("Carol: /faction accept Wolves");
        // An OFFICER cannot kick a member or delete the faction, yet unlike the owner may leave;
        // Dave, in no faction, cannot invite.
        assertTrue(console.run("Alice: /faction kick Carol").contains("ERROR Kick failed."));
        assertTrue(console.run("Alice: /faction delete").contains("ERROR Only faction owner"));
        assertTrue(console.run("Alice: /faction leave").contains("You left your faction."));
        assertTrue(console.run("Dave: /faction invite Carol").contains("ERROR Invite failed."));
    }

    @Test
    void depositAndWithdrawRefuseWhatTheWalletOrBankLacks() {
        String owner = Console.freshName();
        String member = Console.freshName();
        console.run(owner + ": /faction create Rich", "money " + owner + " 100");
        // A deposit larger than the wallet fails and leaves the wallet unchanged.
        assertTrue(console.run(owner + ": /faction bank deposit 101").contains("ERROR Deposit failed."));
        assertTrue(console.run("money " + owner + " 0").contains("wallet: 100"));
        assertTrue(console.run(owner + ": /faction bank withdraw 1").contains("ERROR Withdraw failed."));
        console.run("money " + member + " 50");
        // Only members may deposit, even with enough money.
        assertTrue(console.run(member + ": /faction bank deposit 50").contains("ERROR Deposit failed."));
        console.run(owner + ": /faction bank deposit 100");
        // A withdrawal larger than the bank fails and leaves both bank and wallet unchanged.
        assertTrue(console.run(owner + ": /faction bank withdraw 101").contains("ERROR Withdraw failed."));
        assertTrue(console.run(owner + ": /faction bank").contains("Faction bank: 100"));
        assertTrue(console.run("money " + owner + " 0").contains("wallet: 0"));
    }

    @Test
    void badCommandLinesAreRefusedBeforeAnyHandlerRuns() {
        console.run("Alice: /faction create Wolves");
        // These messages come from argument parsing: amounts and pages must be at least 1 and
        // numeric, and a missing or unknown word is rejected before any faction code runs.
        assertTrue(console.run("Alice: /faction bank deposit 0").contains("ERROR Long must not be less than 1, found 0"));
        assertTrue(console.run("Alice: /faction bank withdraw abc").contains("ERROR Invalid long 'abc'"));
        assertTrue(console.run("Alice: /faction treasury log 0").contains("ERROR Integer must not be less than 1"));
        assertTrue(console.run("Alice: /faction create").contains("ERROR Unknown or incomplete command"));
        assertTrue(console.run("Alice: /faction bogus").contains("ERROR Unknown or incomplete command at 'bogus'"));
        // bank with no arguments is a complete command.
        assertFalse(console.run("Alice: /faction bank").contains("ERROR"));
    }
}
