/*
 * Phone screen for entering a contact's name and number, sending the contact to the server, and
 * returning to the contact list. layout creates two borderless edit boxes and stores their rows in
 * nameY and numberY. drawGui paints the labels, rounded cards and placeholders at those rows, so
 * it relies on layout having run first. save checks both fields before calling
 * RpWorldNetwork.addContact.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Новый контакт: имя + номер телефона. */
public class AddContactScreen extends PhoneBaseScreen {
    private EditBox nameField;
    private EditBox numberField;
    private int nameY;
    private int numberY;

    public AddContactScreen() { super("Новый контакт"); }

    @Override
    protected String background() { return null; } // без фоновой картинки

    @Override
    protected void onHome() {
        minecraft.setScreen(new ContactsScreen());
    }

    @Override
    protected void layout() {
        int x = screenLeft() + 3;
        int w = phoneScreenWidth - 6;
        nameY = screenTop() + 30;
        // The number row starts 34 px lower, which leaves room for the 14 px name card and the
        // number label above its own card.
        numberY = nameY + 34;
        // The name is capped at 32 characters, and the box sits 4 px inside the 14 px card.
        nameField = field(x + 3, nameY + 4, w - 6, 32, false);
        addRenderableWidget(nameField);
        setInitialFocus(nameField);
        // Capping the number at 6 digits keeps Integer.parseInt in save within int range.
        numberField = field(x + 3, numberY + 4, w - 6, 6, true);
        addRenderableWidget(numberField);
        addButton(x, phoneScreenBot - 20, w, 16, "Сохранить", GREEN, this::save);
    }

    private EditBox field(int x, int y, int w, int maxLen, boolean digitsOnly) {
        EditBox e = new EditBox(font, x, y, w, 10, Component.empty());
        e.setBordered(false);
        e.setTextColor(TEXT);
        e.setMaxLength(maxLen);
        // The filter rejects any edit that would leave a non-digit in the value, so a hyphen
        // cannot be typed even though the placeholder shows one.
        if (digitsOnly) e.setFilter(s -> s.matches("[0-9]*")); // только 0-9
        return e;
    }

    private void save() {
        String name = nameField.getValue().trim();
        // Hyphens are stripped anyway, so a value such as "123-456" would become 123456.
        String num = numberField.getValue().replace("-", "").trim();
        if (name.isEmpty()) { PhoneClient.toast("Введите имя контакта"); return; }
        if (num.isEmpty() || !num.chars().allMatch(Character::isDigit)) {
            PhoneClient.toast("Введите номер");
            return;
        }
        // The number is sent as an int, so leading zeros are lost; "007" is sent as 7.
        RpWorldNetwork.addContact(name, Integer.parseInt(num));
        minecraft.setScreen(new ContactsScreen());
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int x = screenLeft() + 3;
        int w = phoneScreenWidth - 6;
        // имя
        g.drawString(font, "Имя", x, nameY - 9, MUTED, false);
        fillRound(g, x, nameY, w, 14, APP_CARD);
        // The placeholder appears only while the box is empty.
        if (nameField.getValue().isEmpty())
            g.drawString(font, "как записать", x + 4, nameY + 4, 0xFF5A5A5A, false);
        // номер
        g.drawString(font, "Номер", x, numberY - 9, MUTED, false);
        fillRound(g, x, numberY, w, 14, APP_CARD);
        if (numberField.getValue().isEmpty())
            g.drawString(font, "123-456", x + 4, numberY + 4, 0xFF5A5A5A, false);
    }
}
