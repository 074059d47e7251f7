/*
 * Shows one phone message: a card with the sender's name, face and formatted number, followed by
 * the wrapped message text. The home action goes back to MessagesScreen. The single button opens
 * NewMessageScreen pre-filled with the sender's number so the player can reply.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.phone.PhoneMessage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Открытое сообщение на телефоне: карточка отправителя и текст. */
public class MessageScreen extends PhoneBaseScreen {

    private final PhoneMessage message;

    public MessageScreen(PhoneMessage message) {
        super("Сообщение");
        this.message = message;
    }

    @Override
    protected String background() {
        return null;
    }

    @Override
    protected void onHome() {
        minecraft.setScreen(new MessagesScreen());
    }

    @Override
    protected void layout() {
        int left = screenLeft() + 3;
        int bottom = phoneScreenBot - 20;
        // The reply button sits 20 px above the bottom of the phone screen and passes the sender's
        // number as text.
        addButton(left, bottom, phoneScreenWidth - 6, 16, "Ответить", 0xFF3D7BE0,
                () -> minecraft.setScreen(new NewMessageScreen(String.valueOf(message.number))));
    }

    @Override
    protected void drawGui(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = screenLeft() + 3;
        int w = phoneScreenWidth - 6;
        int y = screenTop() + 22;

        fillRound(g, left, y, w, 20, APP_CARD);
        g.fill(left, y + 1, left + 2, y + 19, ORANGE);
        face(g, message.from, left + w - 18, y + 2, 16);
        g.drawString(font, trimTo(message.from, w - 26), left + 5, y + 3, TEXT, false);
        g.drawString(font, formatNumber(message.number), left + 5, y + 11, MUTED, false);

        y += 26;
        // Text lines are 9 px apart. Lines stop once y passes 26 px above the phone bottom, which
        // keeps them off the reply button.
        for (FormattedCharSequence line : font.split(Component.literal(message.text), w - 4)) {
            if (y > phoneScreenBot - 26) break;
            g.drawString(font, line, left + 2, y, TEXT, false);
            y += 9;
        }
    }
}
