// Stand-in for Minecraft 1.21.1's FormattedCharSequence: one line of text ready to draw.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Stand-in hook: the plain characters of this sequence (GuiGraphics draws them). */
    String text();

    static FormattedCharSequence of(String text) {
        String s = text == null ? "" : text;
        return () -> s;
    }
}
