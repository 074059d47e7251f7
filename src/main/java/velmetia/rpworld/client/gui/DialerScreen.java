/*
 * A phone dialer that collects a number or nick in a buffer and places a call with it. layout()
 * builds a 3×4 keypad plus call and erase buttons and stores displayY, which drawGui() later uses
 * to draw the number field above the keys. Typed characters and Backspace/Enter reach the same
 * buffer, backspace() and call() as the buttons. call() sends the number to the server, reports it
 * to PhoneClient with a numeric form when one can be parsed, and switches to CallingScreen.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;

/** Набор номера. */
public class DialerScreen extends PhoneBaseScreen {
    /**
     * Keys are placed row by row, three per row, so key i lands in column i % 3 and row i / 3.
     */
    private static final String[] KEYS = {"1","2","3","4","5","6","7","8","9","*","0","#"};
    private static final int MAX_LEN = 10;

    /**
     * Both the keypad and keyboard input append here, and drawGui reads it every frame.
     */
    private final StringBuilder dialed = new StringBuilder();
    /** верх дисплея номера, общий для layout() и drawGui() */
    private int displayY;

    public DialerScreen() { super("Набор"); }
    /** открыть набор с подставленным номером */
    public DialerScreen(String preset) { this(); if (preset != null) dialed.append(preset); }

    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new PhoneScreen()); }

    @Override
    protected void layout() {
        int x = screenLeft() + 3;
        int w = phoneScreenWidth - 6;
        // Three columns share the width minus two 2-pixel gaps; e.g. phoneScreenWidth 100 gives w
        // 94 and cell 30, so the columns start at x, x+32 and x+64, and the last ends at x+94.
        int cell = (w - 4) / 3;
        int h = 16;
        // Must be set here, before drawGui runs, because drawGui draws the number field at this
        // stored position.
        displayY = screenTop() + 20;
        int top = displayY + 24;
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            int bx = x + (i % 3) * (cell + 2);
            int by = top + (i / 3) * (h + 2);
            addButton(bx, by, cell, h, key, APP_CARD, () -> press(key));
        }
        // Four key rows of 16 pixels plus 2-pixel gaps take 72 pixels, so the action row starts 76
        // pixels below the first key row.
        int actY = top + 4 * (h + 2) + 4;
        // The call button spans two columns plus the gap between them, and the erase key takes the
        // third column.
        addButton(x, actY, cell * 2 + 2, h, "Позвонить", GREEN, this::call);
        addButton(x + cell * 2 + 4, actY, cell, h, "⌫", APP_CARD, this::backspace);
    }

    private void press(String key) {
        // Input beyond MAX_LEN is dropped. A preset from the constructor is appended without this
        // limit, so a longer preset blocks further keys until it is erased below ten.
        if (dialed.length() < MAX_LEN) dialed.append(key);
    }

    private void backspace() {
        if (dialed.length() > 0) dialed.deleteCharAt(dialed.length() - 1);
    }

    private void call() {
        // Dashes are removed and outer whitespace trimmed before the empty check, so a buffer
        // holding only dashes counts as empty.
        String number = dialed.toString().replace("-", "").trim();
        if (number.isEmpty()) { PhoneClient.toast("Введите номер"); return; }
        RpWorldNetwork.send(PhoneC2SPayload.CALL, number);
        // Stays 0 unless every character is a digit and the value fits in an int; e.g. "345" gives
        // 345, while "*21#", a nick or "9999999999" give 0.
        int num = 0;
        if (number.chars().allMatch(Character::isDigit)) {
            // длинный номер может не влезть в int
            try { num = Integer.parseInt(number); } catch (NumberFormatException e) { num = 0; }
        }
        PhoneClient.onCallPlaced(number, num);
        minecraft.setScreen(new CallingScreen(number));
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int x = screenLeft() + 3, w = phoneScreenWidth - 6;
        fillRound(g, x, displayY, w, 18, APP_CARD);
        // An empty buffer shows a muted placeholder, and the text is trimmed to the field width
        // minus 3 pixels on each side.
        String shown = dialed.length() == 0 ? "Номер или ник" : dialed.toString();
        int color = dialed.length() == 0 ? MUTED : TEXT;
        g.drawCenteredString(font, trimTo(shown, w - 6), x + w / 2, displayY + 6, color);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // набирать можно и ник: буквы, цифры, * # _
        if ((Character.isLetterOrDigit(c) || c == '*' || c == '#' || c == '_') && dialed.length() < MAX_LEN) {
            dialed.append(c);
            return true;
        }
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { backspace(); return true; }                       // BACKSPACE
        // Enter and keypad Enter take the same path as the call button, including the toast for an
        // empty number.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { call(); return true; }          // ENTER / numpad enter
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
