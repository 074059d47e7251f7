/*
 * Draws a vertical button list for the pause menu and sends clicks to resuming, the options hub,
 * the social interactions screen, the mod list or mc.stop(). The button set is recomputed on every
 * call: creative players get an extra mod-list button before the last one, so count(), label() and
 * top() must agree on each frame. render and mouseClicked share the same row geometry, and both
 * resume paths clear the screen and grab the mouse again.
 */
package velmetia.rpworld.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Меню паузы в стиле заставки RPWORLD.
 * Отрисовка без размытого фона.
 */
public class RpPauseScreen extends Screen {
    private static final int BG = 0xC00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int SUB = 0xFF7A7A7A;
    private static final int RED = 0xFFE05A4A;

    private static final int BTN_W = 220;
    private static final int BTN_H = 26;
    private static final int GAP = 8;
    private static final String[] ITEMS = {
            "ВЕРНУТЬСЯ К ИГРЕ", "НАСТРОЙКИ", "ЖАЛОБЫ", "ОТКЛЮЧИТЬСЯ"
    };
    private static final String MODS = "МОДЫ";

    private static boolean showMods() {
        Minecraft mc = Minecraft.getInstance();
        // The mod list entry appears only while a player exists and is in creative mode.
        return mc.player != null && mc.player.isCreative();
    }

    private static int count() {
        return ITEMS.length + (showMods() ? 1 : 0);
    }

    private static String label(int index) {
        // With the mod entry the order becomes resume, settings, complaints, mods, disconnect:
        // index 3 maps to MODS and index 4 to the former last item.
        if (showMods() && index == ITEMS.length - 1) return MODS;
        if (showMods() && index == ITEMS.length) return ITEMS[ITEMS.length - 1];
        return ITEMS[index];
    }

    public RpPauseScreen() {
        super(Component.literal("Меню"));
    }

    private int top() {
        // Centres the list and shifts it down 10 px: four rows of 34 px give height/2 - 68 + 10,
        // five give height/2 - 85 + 10.
        return height / 2 - (count() * (BTN_H + GAP)) / 2 + 10;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);

        String title = "RPWORLD";
        g.pose().pushPose();
        g.pose().translate(width / 2f - font.width(title), top() - 46, 0);
        g.pose().scale(2f, 2f, 1f);
        g.drawString(font, title, 0, 0, ORANGE, false);
        g.pose().popPose();

        String sub = "пауза";
        g.drawString(font, sub, (width - font.width(sub)) / 2, top() - 22, SUB, false);

        int x = (width - BTN_W) / 2;
        for (int i = 0; i < count(); i++) {
            int y = top() + i * (BTN_H + GAP);
            boolean hover = mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H;
            // The last row is the disconnect entry in both layouts and is drawn in red rather than
            // orange.
            boolean quit = i == count() - 1;
            String text = label(i);
            g.fill(x, y, x + BTN_W, y + BTN_H, hover ? (quit ? RED : ORANGE) : CARD);
            g.fill(x, y, x + 2, y + BTN_H, hover ? (quit ? RED : ORANGE) : EDGE);
            int color = hover ? BG : (quit ? RED : TEXT);
            g.drawString(font, text, x + (BTN_W - font.width(text)) / 2, y + 9, color, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = (width - BTN_W) / 2;
        for (int i = 0; i < count(); i++) {
            int y = top() + i * (BTN_H + GAP);
            if (mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H) {
                click(i);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void click(int index) {
        Minecraft mc = Minecraft.getInstance();
        // Matched by label first because the index of the mod entry shifts with the player's game
        // mode.
        if (MODS.equals(label(index))) {
            mc.setScreen(new net.neoforged.neoforge.client.gui.ModListScreen(this));
            return;
        }
        // The last row calls mc.stop() whether or not the mod entry is present.
        if (index == count() - 1) {
            mc.stop();
            return;
        }
        switch (index) {
            case 0 -> {
                // Clearing the screen returns to the game, and grabbing the mouse restores camera
                // control, as onClose does for escape.
                mc.setScreen(null);
                mc.mouseHandler.grabMouse();
            }
            case 1 -> mc.setScreen(new RpOptionsScreen(this));
            case 2 -> mc.setScreen(new net.minecraft.client.gui.screens.social.SocialInteractionsScreen(this));
            default -> mc.stop();
        }
    }

    @Override
    public void onClose() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.mouseHandler.grabMouse();
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
