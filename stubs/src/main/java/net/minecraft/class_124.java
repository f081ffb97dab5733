// Stand-in for Minecraft's text colours (ChatFormatting). Minecraft is served by no registry here.
package net.minecraft;

public enum class_124 {
    field_1065, // gold
    field_1075, // aqua
    field_1054, // yellow
    field_1060, // green
    field_1061, // red
    field_1080 // grey
}
