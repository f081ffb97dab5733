package com.elrezo.miguelfaction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Launcher;

/**
 * Runs console lines through the stand-in launcher, as a user types them, and returns what it
 * prints. The log of the first start, when the loader calls the entrypoints, is kept.
 */
public final class Console {
    private static String bootLog;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Launcher launcher;

    public Console(Path runDir) {
        launcher = new Launcher(runDir, new PrintStream(output, true, StandardCharsets.UTF_8));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            launcher.start();
        } finally {
            System.setErr(err);
        }
        if (bootLog == null) {
            bootLog = log.toString(StandardCharsets.UTF_8);
        }
    }

    public static String bootLog() {
        return bootLog;
    }

    /**
     * A player name whose wallet no other test has touched.
     */
    public static String freshName() {
        return "P" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Alice owns Wolves and Bob is a member; both are online.
     */
    public String wolvesWithBob() {
        return run("Alice: /faction create Wolves", "Bob: hi", "Alice: /faction invite Bob", "Bob: /faction accept Wolves");
    }

    public String run(String... lines) {
        output.reset();
        for (String line : lines) {
            launcher.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    public String screen() {
        return run("screen");
    }

    /**
     * Clicks just inside the first thing on the open screen drawn with exactly that text.
     */
    public String click(String label) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(label) + "\" @ (-?\\d+),(-?\\d+)").matcher(screen());
        if (!m.find()) {
            throw new AssertionError("Nothing labelled " + label + " on the screen");
        }
        return run("click " + (Integer.parseInt(m.group(1)) + 1) + " " + (Integer.parseInt(m.group(2)) + 1));
    }

    /**
     * The text drawn right after the given label, such as a stat's value.
     */
    public String valueAfter(String label) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(label) + "\" @ .*\\n\\s+text \"([^\"]*)\"").matcher(screen());
        if (!m.find()) {
            throw new AssertionError("No " + label + " on the screen");
        }
        return m.group(1);
    }

    public void stop() {
        launcher.stop();
    }
}
