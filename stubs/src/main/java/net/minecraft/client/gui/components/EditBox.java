// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field that really edits its value.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class EditBox implements Renderable, GuiEventListener {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private boolean visible = true;
    public boolean active = true;
    private boolean focused;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getValue() {
        return value;
    }

    /** Takes the text only if the filter allows it, cut to the max length; the cursor goes to the end. */
    public void setValue(String text) {
        if (text == null || !filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    /**
     * extendSelection is ignored, as there is no selection here; in Minecraft, true keeps the
     * selection anchor.
     */
    public void moveCursorToEnd(boolean extendSelection) {
        cursor = value.length();
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /**
     * Ignored here; Minecraft keeps the colour for drawing the text.
     */
    public void setTextColor(int color) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ignored here; Minecraft draws the hint over an empty, unfocused field.
     */
    public void setHint(Component hint) {
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    private boolean canConsumeInput() {
        return visible && active && focused;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!visible || !active || button != 0) return false;
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) return false;
        int textX = bordered ? x + 4 : x;
        // Uses a fixed width per character, where Minecraft measures the real width of each glyph.
        int at = (int) Math.round((mouseX - textX) / Font.CHAR_WIDTH);
        cursor = Math.max(0, Math.min(value.length(), at));
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() >= maxLength) return true;
        String next = value.substring(0, cursor) + c + value.substring(cursor);
        if (filter.test(next)) {
            value = next;
            cursor++;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys act; unlike Minecraft, there is no select-all, copy, cut, paste or
        // word jump.
        switch (keyCode) {
            case 259 -> delete(cursor - 1, cursor); // BACKSPACE
            case 261 -> delete(cursor, cursor + 1); // DELETE
            case 263 -> cursor = Math.max(0, cursor - 1); // LEFT
            case 262 -> cursor = Math.min(value.length(), cursor + 1); // RIGHT
            case 268 -> cursor = 0; // HOME
            case 269 -> cursor = value.length(); // END
            default -> {
                return false;
            }
        }
        return true;
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) {
            value = next;
            cursor = from;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        g.draws.add("editbox " + g.rect(x, y, width, height) + " " + GuiGraphics.quote(value) + " "
                + (focused ? "focused" : "unfocused"));
    }
}
