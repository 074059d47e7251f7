/*
 * Shows a two-column grid of option categories plus a done button, each category opening a vanilla
 * options screen with this screen as its parent. render and mouseClicked rebuild the same geometry
 * from top() and left() on every call, so hover areas and click areas match only while both use
 * the same formulas. Picking a category replaces the current screen; the done button or escape
 * saves the options and restores the screen given to the constructor.
 */
package velmetia.rpworld.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Хаб настроек, разбитый на крупные разделы. */
public class RpOptionsScreen extends Screen {
    private static final int BG = 0xC00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;

    /**
     * Title and hint drawn on one grid card; the array position decides which screen open() shows.
     */
    private record Item(String title, String hint) {
    }

    private static final Item[] ITEMS = {
            new Item("ГРАФИКА", "дальность, кадры, качество"),
            new Item("УПРАВЛЕНИЕ", "клавиши и мышь"),
            new Item("ЗВУК", "громкость и музыка"),
            new Item("ЧАТ", "размер и прозрачность"),
            new Item("ВНЕШНИЙ ВИД", "части скина и рука"),
            new Item("РЕСУРСПАКИ", "наборы текстур"),
            new Item("ЯЗЫК", "язык интерфейса"),
            new Item("ДОСТУПНОСТЬ", "субтитры и подсказки")
    };

    private static final int BTN_W = 200;
    private static final int BTN_H = 24;
    private static final int GAP = 6;
    private static final int COLS = 2;
    private final Screen parent;

    public RpOptionsScreen(Screen parent) {
        super(Component.literal("Настройки"));
        this.parent = parent;
    }

    private int top() {
        // Centres the rows vertically and lifts them 10 px: 8 items in 2 columns give 4 rows of 30
        // px, so top is height/2 - 60 - 10. Integer division counts only full rows.
        return height / 2 - (ITEMS.length / COLS) * (BTN_H + GAP) / 2 - 10;
    }

    private int left() {
        // Total grid width is two 200 px cards plus a 6 px gap, which matches the column step used
        // in render and mouseClicked.
        return (width - (BTN_W * 2 + 6)) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);

        String title = "НАСТРОЙКИ";
        g.pose().pushPose();
        // At 2x scale the title is twice font.width wide, so shifting left by one font.width
        // centres it.
        g.pose().translate(width / 2f - font.width(title), top() - 44, 0);
        g.pose().scale(2f, 2f, 1f);
        g.drawString(font, title, 0, 0, ORANGE, false);
        g.pose().popPose();

        for (int i = 0; i < ITEMS.length; i++) {
            // Items fill rows left to right: i % COLS picks the column and i / COLS the row, so
            // item 5 sits in column 1 of row 2.
            int x = left() + (i % COLS) * (BTN_W + 6);
            int y = top() + (i / COLS) * (BTN_H + GAP);
            boolean hover = mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H;
            g.fill(x, y, x + BTN_W, y + BTN_H, hover ? ORANGE : CARD);
            g.fill(x, y, x + 2, y + BTN_H, hover ? ORANGE : EDGE);
            g.drawString(font, ITEMS[i].title(), x + 12, y + 4, hover ? BG : TEXT, false);
            g.drawString(font, ITEMS[i].hint(), x + 12, y + 14, hover ? BG : SUB, false);
        }

        // The done button sits one row step below the last grid row plus 8 px; mouseClicked
        // repeats this formula for its hit test.
        int by = top() + (ITEMS.length / COLS) * (BTN_H + GAP) + 8;
        int bx = (width - BTN_W) / 2;
        boolean hover = mouseX >= bx && mouseX <= bx + BTN_W && mouseY >= by && mouseY <= by + BTN_H;
        g.fill(bx, by, bx + BTN_W, by + BTN_H, hover ? ORANGE : CARD);
        String done = "ГОТОВО";
        g.drawString(font, done, bx + (BTN_W - font.width(done)) / 2, by + 8, hover ? BG : TEXT, false);
        String hint = "поле зрения и остальное — внутри разделов";
        g.drawString(font, hint, (width - font.width(hint)) / 2, by + BTN_H + 10, LABEL, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < ITEMS.length; i++) {
            int x = left() + (i % COLS) * (BTN_W + 6);
            int y = top() + (i / COLS) * (BTN_H + GAP);
            // Bounds are inclusive on both edges, like the hover test in render; the first
            // matching card consumes the click.
            if (mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H) {
                open(mc, i);
                return true;
            }
        }
        int by = top() + (ITEMS.length / COLS) * (BTN_H + GAP) + 8;
        int bx = (width - BTN_W) / 2;
        if (mouseX >= bx && mouseX <= bx + BTN_W && mouseY >= by && mouseY <= by + BTN_H) {
            onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void open(Minecraft mc, int index) {
        // Cases follow the order of ITEMS, so reordering ITEMS needs the same change here; default
        // handles the last item.
        switch (index) {
            case 0 -> mc.setScreen(new net.minecraft.client.gui.screens.options.VideoSettingsScreen(
                    this, mc, mc.options));
            case 1 -> mc.setScreen(new net.minecraft.client.gui.screens.options.controls.ControlsScreen(
                    this, mc.options));
            case 2 -> mc.setScreen(new net.minecraft.client.gui.screens.options.SoundOptionsScreen(
                    this, mc.options));
            case 3 -> mc.setScreen(new net.minecraft.client.gui.screens.options.ChatOptionsScreen(
                    this, mc.options));
            case 4 -> mc.setScreen(new net.minecraft.client.gui.screens.options.SkinCustomizationScreen(
                    this, mc.options));
            case 5 -> mc.setScreen(new net.minecraft.client.gui.screens.packs.PackSelectionScreen(
                    mc.getResourcePackRepository(), repository -> {
                        mc.options.updateResourcePacks(repository);
                        mc.setScreen(this);
                    },
                    mc.getResourcePackDirectory(), Component.literal("Наборы ресурсов")));
            case 6 -> mc.setScreen(new net.minecraft.client.gui.screens.options.LanguageSelectScreen(
                    this, mc.options, mc.getLanguageManager()));
            default -> mc.setScreen(new net.minecraft.client.gui.screens.options.AccessibilityOptionsScreen(
                    this, mc.options));
        }
    }

    @Override
    public void onClose() {
        // Options are saved before leaving so that changes made in the sub-screens are written
        // out.
        Minecraft.getInstance().options.save();
        Minecraft.getInstance().setScreen(parent);
    }
}
