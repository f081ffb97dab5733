// Stand-in for Minecraft's font: every character 6 pixels wide; lines wrap at word breaks.
// Minecraft is served by no registry here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /**
     * Every character counts 6 pixels here; Minecraft's font measures each glyph's own width.
     */
    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (joined.length() <= perLine) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(new class_5481(line));
            }
            while (word.length() > perLine) {
                lines.add(new class_5481(word.substring(0, perLine)));
                word = word.substring(perLine);
            }
            line = word;
        }
        if (!line.isEmpty()) {
            lines.add(new class_5481(line));
        }
        return lines;
    }
}
