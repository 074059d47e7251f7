/*
 * Builds a two-field SMS form made of a digits-only recipient number and a free text of up to 256
 * characters, sent by sendMessage. layout creates the borderless fields and drawGui paints their
 * labels, rounded backgrounds and placeholders, so drawGui depends on layout having created the
 * fields. An optional defaultNumber pre-fills the number and moves the initial focus to the text
 * field. After a valid send, and also on home, the screen returns to MessagesScreen.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Написать SMS: номер получателя + текст. */
public class NewMessageScreen extends PhoneBaseScreen {
    private EditBox numberField;
    private EditBox textField;
    private int numberY, textY;

    /**
     * A null value leaves the number field empty and puts focus on it.
     */
    private final String defaultNumber;

    public NewMessageScreen() { this(null); }

    /** С заданным номером — поле номера уже заполнено. */
    public NewMessageScreen(String defaultNumber) {
        super("Новое SMS");
        this.defaultNumber = defaultNumber;
    }
    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new MessagesScreen()); }

    @Override
    protected void layout() {
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        numberY = screenTop() + 30;
        textY = numberY + 34;
        // The number field is limited to 6 characters and uses the digit filter.
        numberField = field(left + 3, numberY + 4, w - 6, 6, true);
        if (defaultNumber != null) numberField.setValue(defaultNumber);
        addRenderableWidget(numberField);
        textField = field(left + 3, textY + 4, w - 6, 256, false);
        addRenderableWidget(textField);
        setInitialFocus(defaultNumber == null ? numberField : textField);
        // Sending is wired to the button only; no key handler on this screen triggers it.
        addButton(left, phoneScreenBot - 20, w, 16, "Отправить", GREEN, this::sendMessage);
    }

    private EditBox field(int x, int y, int w, int maxLen, boolean digitsOnly) {
        EditBox e = new EditBox(font, x, y, w, 10, Component.empty());
        e.setBordered(false);
        e.setTextColor(TEXT); e.setMaxLength(maxLen);
        // The filter rejects any edit whose result holds a non-digit, and an empty value still
        // passes because of the * quantifier.
        if (digitsOnly) e.setFilter(s -> s.matches("[0-9]*"));
        return e;
    }

    private void sendMessage() {
        String num = numberField.getValue().replace("-", "").trim();
        String text = textField.getValue().trim();
        // Validation failures show a toast and keep the form open with its input intact.
        if (num.isEmpty() || !num.chars().allMatch(Character::isDigit)) { PhoneClient.toast("Введите номер получателя"); return; }
        if (text.isEmpty()) { PhoneClient.toast("Введите текст сообщения"); return; }
        // The 6-character limit keeps the number at or below 999999, so parseInt stays within int
        // range.
        RpWorldNetwork.sendSms(Integer.parseInt(num), text);
        minecraft.setScreen(new MessagesScreen());
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        g.drawString(font, "Кому (номер)", left, numberY - 9, MUTED, false);
        fillRound(g, left, numberY, w, 14, APP_CARD);
        // Placeholders are drawn only while a field is empty, on the same rounded card that sits
        // behind the borderless EditBox.
        if (numberField.getValue().isEmpty()) g.drawString(font, "123-456", left + 4, numberY + 4, 0xFF5A5A5A, false);
        g.drawString(font, "Сообщение", left, textY - 9, MUTED, false);
        fillRound(g, left, textY, w, 14, APP_CARD);
        if (textField.getValue().isEmpty()) g.drawString(font, "текст…", left + 4, textY + 4, 0xFF5A5A5A, false);
    }
}
