// Stand-in for Minecraft's formatted line of text, one wrapped line. Minecraft is served by no
// registry here.
package net.minecraft;

public record class_5481(String text) {
}
