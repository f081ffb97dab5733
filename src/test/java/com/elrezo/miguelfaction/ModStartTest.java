/*
 * Checks startup and saving end to end through Console. Each new Console boots the mod in the
 * given run directory, and each stop writes world/miguelfaction/factions.json, which the next
 * start in that directory reads back. Two tests edit that file between runs to see how a start
 * copes with missing, odd or cut-off data.
 */
package com.elrezo.miguelfaction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @TempDir
    Path dir;

    @Test
    void loaderCallsEntrypointsThatRegisterCommandsPayloadHooksAndReceiver() {
        Console console = new Console(dir);
        // Console keeps only the first boot log in the JVM, so these lines come from whichever
        // Console started first, not necessarily this one.
        assertTrue(Console.bootLog().contains("Bootstrapping MiguelFaction for Fabric"));
        assertTrue(Console.bootLog().contains("migueleconomy detected"));
        assertTrue(console.run("Alice: /faction help").contains("[to Alice] /faction treasury log [page]"));
        console.run("Alice: /faction");
        assertTrue(console.screen().contains("== MiguelFaction =="));
        console.stop();
        // The save file exists only after stop, which is when the data is written.
        assertTrue(Files.exists(dir.resolve("world/miguelfaction/factions.json")));
    }

    @Test
    void factionsInvitationsAndTreasuryAreSavedOnStopAndLoadedOnStart() throws IOException {
        Console console = new Console(dir);
        console.run("Alice: /faction create Wolves", "Bob: hi", "Alice: /faction invite Bob", "Alice: /faction modify color Red");
        console.stop();
        String saved = Files.readString(dir.resolve("world/miguelfaction/factions.json"));
        // The color typed as Red is stored as red, and the creation entry of the treasury log is
        // saved along with the faction.
        assertTrue(saved.contains("\"name\": \"Wolves\"") && saved.contains("\"color\": \"red\"") && saved.contains("Faction created"));

        console = new Console(dir);
        // Bob's invitation was made before the restart, so accepting it here proves invitations
        // are reloaded.
        assertTrue(console.run("Bob: /faction accept Wolves").contains("You joined faction Wolves"));
        assertTrue(console.run("Alice: /faction treasury log").contains("(Color changed)"));
        console.stop();
    }

    @Test
    void aWorldWithoutSaveOrWithATruncatedSaveStartsEmptyAndBadInvitationKeysAreSkipped() throws IOException {
        Console console = new Console(dir.resolve("a"));
        console.run("Alice: /faction create Wolves");
        console.stop();
        // Directory b has no save at all, so this start must begin with no factions.
        console = new Console(dir.resolve("b"));
        assertTrue(console.run("Alice: /faction list").contains("No factions created yet."));
        console.stop();

        Path file = dir.resolve("a/world/miguelfaction/factions.json");
        Files.writeString(file, Files.readString(file).replace("\"invitations\": {}", "\"invitations\": {\"not-a-uuid\": [\"wolves\"]}"));
        assertTrue(Files.readString(file).contains("not-a-uuid"));
        console = new Console(dir.resolve("a"));
        assertTrue(console.run("Alice: /faction list").contains("- Wolves [1 members]"));
        console.stop();
        assertFalse(Files.readString(file).contains("not-a-uuid"));

        // Keeping only the first 60 characters leaves JSON that cannot be parsed; the start then
        // begins empty instead of failing.
        Files.writeString(file, Files.readString(file).substring(0, 60));
        console = new Console(dir.resolve("a"));
        assertTrue(console.run("Alice: /faction list").contains("No factions created yet."));
        console.stop();
    }
}
