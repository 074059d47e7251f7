/*
 * Full-screen faction armory built from a faction name, a supply total, the player's rank and one
 * server line per item. The constructor parses the lines into Item records. render and
 * mouseClicked each compute the same four-column grid from the current width, so click areas line
 * up with the drawn cards. A click on an available card sends armoryTake with that item's key.
 * Clicks on other cards are swallowed, and the screen does not pause the game.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Шкаф фракции: карточки снаряжения с требованиями по рангу и снабжению.
 * Недоступная карточка — серая, на кулдауне — с таймером; клик по доступной
 * отправляет запрос на выдачу.
 */
public class ArmoryScreen extends Screen {
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int LOCKED = 0xFF5A5A5A;
    private static final int GLYPH = 0xFF262626;

    private static final int PAD = 18;
    private static final int GAP = 10;
    private static final int HEADER_H = 44;
    private static final int CARD_H = 74;
    private static final int COLS = 4;

    private final String faction;
    /**
     * points and rank only decide the colour of the requirement lines; whether an item can be
     * taken comes from the server's available flag.
     */
    private final int points;
    private final int rank;

    /** Один предмет каталога — строка со стороны сервера, разобранная на поля. */
    private record Item(String key, String name, int rank, int cost, int cooldown, boolean available) {}

    private final List<Item> items = new ArrayList<>();

    public ArmoryScreen(String faction, int points, int rank, List<String> lines) {
        super(Component.literal("Шкаф"));
        this.faction = faction;
        this.points = points;
        this.rank = rank;
        for (String line : lines) {
            // ключ|имя|ранг|стоимость|таймер|доступно(1) — поля разделены вертикалью
            String[] p = line.split("\\|", -1);
            // Lines with fewer than six fields are dropped, and extra fields are ignored.
            if (p.length < 6) continue;
            // Only the exact string "1" marks an item as available.
            items.add(new Item(p[0], p[1], parse(p[2]), parse(p[3]), parse(p[4]), "1".equals(p[5])));
        }
    }

    /**
     * Unlike the zone parsers, this one does not trim, so " 3" becomes 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);

        // —— шапка ————————————————————————————————————————————————
        g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + HEADER_H - 2, width - PAD, PAD + HEADER_H, ORANGE);
        g.drawString(font, "ШКАФ ФРАКЦИИ", PAD + 12, PAD + 12, TEXT, false);
        g.drawString(font, faction.toUpperCase(), PAD + 12, PAD + 26, LABEL, false);

        // счётчики — справа
        String supply = "СНАБЖЕНИЕ: " + points;
        g.drawString(font, supply, width - PAD - 12 - font.width(supply), PAD + 12, ORANGE, false);
        String myRank = "ВАШ РАНГ: " + rank;
        g.drawString(font, myRank, width - PAD - 12 - font.width(myRank), PAD + 26, LABEL, false);

        int top = PAD + HEADER_H + GAP;
        // For example, a width of 480 gives (480 - 36 - 30) / 4 = 103 px per card after integer
        // division.
        int cardW = (width - PAD * 2 - GAP * (COLS - 1)) / COLS;

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            int x = PAD + (i % COLS) * (cardW + GAP);
            // Items fill rows left to right; with top = 72 and cardW = 103, item 5 lands in column
            // 1, row 1 at x = 131, y = 156.
            int y = top + (i / COLS) * (CARD_H + GAP);
            // Both edges are inclusive, matching the test in mouseClicked.
            boolean hover = mouseX >= x && mouseX <= x + cardW && mouseY >= y && mouseY <= y + CARD_H;

            // карточка
            g.fill(x, y, x + cardW, y + CARD_H, CARD);
            // The 1 px top edge turns orange only when the card is hovered and available.
            g.fill(x, y, x + cardW, y + 1, hover && item.available() ? ORANGE : CARD_EDGE);

            int nameColor = item.available() ? TEXT : LOCKED;
            g.drawString(font, item.name(), x + 10, y + 12, nameColor, false);

            // строки требования
            g.drawString(font, "РАНГ " + item.rank() + "+", x + 10, y + 30,
                    rank >= item.rank() ? LABEL : LOCKED, false);
            g.drawString(font, "СНАБЖЕНИЕ " + item.cost(), x + 10, y + 42,
                    points >= item.cost() ? LABEL : LOCKED, false);

            // нижняя строка — состояние: таймер кулдауна / недоступно / получить
            String state;
            // The cooldown is shown as minutes and zero-padded remainder; 125 shows "ЖДАТЬ 2:05".
            // A running cooldown takes priority over the unavailable text.
            if (item.cooldown() > 0) {
                state = "ЖДАТЬ " + (item.cooldown() / 60) + ":"
                        + String.format("%02d", item.cooldown() % 60);
            } else if (!item.available()) {
                state = "НЕДОСТУПНО";
            } else {
                state = "ПОЛУЧИТЬ";
            }
            g.drawString(font, state, x + 10, y + CARD_H - 16,
                    item.available() ? ORANGE : SUB, false);

            // значок-заглушка
            g.drawString(font, "#", x + cardW - 16, y + CARD_H - 20, GLYPH, false);
        }

        if (items.isEmpty()) {
            g.drawString(font, "Снаряжение не настроено", PAD + 12, top + 12, SUB, false);
        }

        // подсказка — внизу
        String hint = "ESC — закрыть";
        g.drawString(font, hint, width - PAD - font.width(hint), height - PAD, SUB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // This geometry must stay identical to render's, or clicks will hit the wrong card.
        int top = PAD + HEADER_H + GAP;
        int cardW = (width - PAD * 2 - GAP * (COLS - 1)) / COLS;

        for (int i = 0; i < items.size(); i++) {
            int x = PAD + (i % COLS) * (cardW + GAP);
            int y = top + (i / COLS) * (CARD_H + GAP);
            if (mouseX >= x && mouseX <= x + cardW && mouseY >= y && mouseY <= y + CARD_H) {
                Item item = items.get(i);
                if (item.available()) {
                    RpWorldNetwork.armoryTake(item.key());
                }
                // The click is consumed even for an unavailable card, so it never reaches the
                // default handling.
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the armory is open.
        return false;
    }
}
