/*
 * Modal dialog for registering a vehicle. The constructor receives the car's model, plate, owner,
 * fee and whether registration is allowed. Render shows one of three information blocks and a
 * button, and a click on the active button sends RpWorldNetwork.carRegister. The screen holds no
 * state beyond these constructor values and the panel position computed in init, and it stays open
 * after the request is sent.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Модальное окно постановки машины на учёт. */
public class CarRegScreen extends Screen {
    private static final int BG = 0xC8000000;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1E1E1E;
    private static final int FIELD = 0xFF101010;
    private static final int EDGE = 0xFF2A2A2A;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int GREEN = 0xFF4FA85C;

    private static final int W = 260, H = 150;
    private static final int BTN_H = 26;

    /**
     * The constructor turns null strings into empty ones, and render treats empty as absent.
     */
    private final String model, plate, owner;
    /** Пошлина за госномер; {@code 0} — выдаётся бесплатно. */
    private final int price;
    /** Можно ли поставить на учёт; иначе кнопка неактивна. */
    private final boolean canRegister;
    /**
     * Shown in orange below the panel when non-empty.
     */
    private final String status;
    private int left, top;

    public CarRegScreen(String model, String plate, String owner,
                        int price, boolean canRegister, String status) {
        super(Component.literal("Регистрация транспорта"));
        this.model = model == null ? "" : model;
        this.plate = plate == null ? "" : plate;
        this.owner = owner == null ? "" : owner;
        this.price = price;
        this.canRegister = canRegister;
        this.status = status == null ? "" : status;
    }

    @Override
    protected void init() {
        this.left = (this.width - W) / 2;
        // Centres the 260 by 150 panel; unlike the bus screen, the top is not clamped.
        this.top = (this.height - H) / 2;
    }

    private int buttonY() {
        // The button top sits 12 px plus the button's own height above the panel bottom, at top +
        // 112, so the button spans top + 112 to top + 138.
        return top + H - BTN_H - 12;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, BG);
        g.fill(left, top, left + W, top + H, CARD);
        g.fill(left, top, left + W, top + 2, ORANGE);
        g.drawString(this.font, "РЕГИСТРАЦИЯ ТРАНСПОРТА", left + 14, top + 12, TEXT, false);
        g.drawString(this.font, "ГИБДД · площадка учёта", left + 14, top + 24, LABEL, false);

        int y = top + 44;

        g.drawString(this.font, "МАШИНА", left + 14, y, LABEL, false);
        g.drawString(this.font, model.isEmpty() ? "не опознана" : model,
                left + 14, y + 11, TEXT, false);
        y += 30;

        // An existing plate takes precedence over the fee, so a registered car shows its plate and
        // owner even when price is above zero. The fee line appears only when there is no plate
        // and price is positive; otherwise the free-plate note is shown.
        if (!plate.isEmpty()) {
            g.fill(left + 14, y - 3, left + W - 14, y + 20, FIELD);
            g.drawString(this.font, "УЖЕ НА УЧЁТЕ", left + 18, y, LABEL, false);
            g.drawString(this.font,
                    plate + (owner.isEmpty() ? "" : "  ·  " + owner),
                    left + 18, y + 10, GREEN, false);
        } else if (price > 0) {
            g.drawString(this.font, "ПОШЛИНА", left + 14, y, LABEL, false);
            g.drawString(this.font, price + "$", left + 14, y + 11, TEXT, false);
        } else {
            g.drawString(this.font, "Госномер выдаётся бесплатно",
                    left + 14, y + 5, SUB, false);
        }

        // кнопка
        boolean active = canRegister;
        // Hover highlighting is only possible on an active button, so an inactive one never
        // changes colour.
        boolean hover = active && mouseX >= left + 14 && mouseX <= left + W - 14
                && mouseY >= buttonY() && mouseY <= buttonY() + BTN_H;
        g.fill(left + 14, buttonY(), left + W - 14, buttonY() + BTN_H,
                hover ? 0xFF241304 : CARD_HOVER);
        g.fill(left + 14, buttonY(), left + W - 14, buttonY() + 2, active ? ORANGE : EDGE);
        // When the button is inactive, the label depends on the plate alone: no plate means the
        // car was not identified, and a plate means it is already registered.
        String label = active ? "ПОСТАВИТЬ НА УЧЁТ"
                : (plate.isEmpty() ? "МАШИНА НЕ ОПОЗНАНА" : "УЖЕ НА УЧЁТЕ");
        g.drawString(this.font, label, left + W / 2 - this.font.width(label) / 2, buttonY() + 9,
                active ? (hover ? ORANGE : TEXT) : SUB, false);

        if (!status.isEmpty()) g.drawString(this.font, status, left + 14, top + H + 6, ORANGE, false);
        String hint = "ESC — закрыть";
        g.drawString(this.font, hint, left + W - 14 - this.font.width(hint), top + H + 6, SUB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Uses the same bounds as the hover test in render; clicks while canRegister is false fall
        // through to the default handling.
        if (canRegister && mouseX >= left + 14 && mouseX <= left + W - 14
                && mouseY >= buttonY() && mouseY <= buttonY() + BTN_H) {
            // Nothing closes the screen or changes the status here; it stays as it is after
            // sending.
            RpWorldNetwork.carRegister();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the dialog.
        return false;
    }
}
