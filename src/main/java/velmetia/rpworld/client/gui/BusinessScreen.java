/*
 * Client screen for one city business point, built entirely from a BusinessPayload set by the
 * constructor and replaced by apply when a fresh one arrives. The payload lines are split into
 * pipe-separated rows, and each frame picks one layout: job cards when any key starts with "job_",
 * item tiles when any starts with "buy_", otherwise a scrollable list. Click handling repeats the
 * drawing geometry to find the card, tile, row or button under the cursor. Both send and
 * saveEditor pass requests to RpWorldNetwork.businessAction as an action code, an amount and a key
 * string. Owners of shelf-type points can right-click a list row to open a modal editor, which
 * then takes clicks, Escape and Enter until it is closed.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.BusinessPayload;
import velmetia.rpworld.network.BusinessRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/**
 * Экран бизнеса/точки.
 * Один и тот же каркас под любую точку города; набор кнопок зависит от типа и роли.
 */
public class BusinessScreen extends Screen {

    /**
     * Colours are ARGB; the background's alpha of F0 leaves it slightly translucent.
     */
    private static final int BG = 0xF00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int GREEN = 0xFF5FBF6A;
    private static final int RED = 0xFFE05A4A;
    /**
     * PAD is the outer margin used by every layout; ROW_H is the list row pitch used for drawing,
     * hit testing and the scroll window in mouseScrolled.
     */
    private static final int PAD = 24;
    private static final int HEADER_H = 52;
    private static final int ROW_H = 28;

    /**
     * The whole server snapshot; every layout and every action choice reads it anew on each frame
     * or click.
     */
    private BusinessPayload data;
    private EditBox input; // сумма покупки/пополнения или % сотруднику
    /**
     * Short feedback line drawn by renderButtons and renderJobs; send, saveEditor and the job
     * buttons set it, and apply clears it.
     */
    private String status = "";
    /**
     * Index into the filtered rows() list, not into the visible window; -1 means nothing is
     * chosen. apply does not reset it, so readers check it against the current row count.
     */
    private int selected = -1;
    /**
     * Key of the job card clicked but not yet taken; the take button sends it.
     */
    private String jobChoice = "";
    /**
     * Index of the first visible list row; render and mouseScrolled both clamp it.
     */
    private int scroll = 0;

    /** Редактирование позиции: слот, цена, количество партии, режим (0 продажа, 1 скупка). */
    private int editSlot = -1;
    /**
     * Editor boxes stay hidden unless editSlot is 0 or more; editSlot holds the parsed key of the
     * row being edited.
     */
    private EditBox editPrice;
    private EditBox editAmount;
    /**
     * Toggled by the mode button and sent as the last field of EDIT_ITEM.
     */
    private int editMode = 0;

    public BusinessScreen(BusinessPayload data) {
        super(Component.literal("Бизнес"));
        this.data = data;
    }

    /**
     * Clearing status removes the "sent" note once the server answers; selection, scroll and an
     * open editor all survive the refresh.
     */
    public void apply(BusinessPayload payload) {
        this.data = payload;
        this.status = "";
    }

    /**
     * Widgets are placed from the current width and height; the amount box lies inside the action
     * bar that renderButtons draws at height - PAD - 30, so both offsets must change together.
     */
    @Override
    protected void init() {
        // поле суммы — в строке кнопок действий
        input = new EditBox(font, PAD + 18, height - PAD - 26, 120, 26, Component.literal("Сумма"));
        input.setBordered(false);
        input.setMaxLength(9);
        // Only empty text or one to nine digits get through, so parsing never meets a sign or a
        // letter, and 999999999 still fits in an int.
        input.setFilter(s -> s.isEmpty() || s.matches("\\d{1,9}"));
        input.setTextColor(0xF2F2F2);
        addRenderableWidget(input);

        // поля редактора позиции (пока закрыты)
        editPrice = numberBox(width / 2 - 96, height / 2 - 18);
        editAmount = numberBox(width / 2 - 96, height / 2 + 16);
        editPrice.setVisible(false);
        editAmount.setVisible(false);
        addRenderableWidget(editPrice);
        addRenderableWidget(editAmount);
    }

    /**
     * Same digits-only rules as the amount box, shared by the price and amount fields of the
     * editor.
     */
    private EditBox numberBox(int x, int y) {
        EditBox box = new EditBox(font, x, y, 190, 22, Component.literal(""));
        box.setBordered(false);
        box.setMaxLength(9);
        box.setFilter(s -> s.isEmpty() || s.matches("\\d{1,9}"));
        box.setTextColor(0xF2F2F2);
        return box;
    }

    /**
     * Key (field 0) of the selected row, or "" when the index is out of range, e.g. after a
     * payload with fewer rows.
     */
    private String selectedKey() {
        List<String[]> rows = rows();
        return (selected >= 0 && selected < rows.size()) ? rows.get(selected)[0] : "";
    }

    /**
     * The limit -1 keeps trailing empty fields, so "a|b|||" gives five fields and is kept, while
     * lines with fewer than five are dropped. From their use, the fields are key, title, price,
     * stock or state ("-" for none), note, then optional mode, item id and title flag.
     */
    private java.util.List<String[]> rows() {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        for (String line : data.lines()) {
            String[] p = line.split("\\|", -1);
            if (p.length >= 5) rows.add(p);
        }
        return rows;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The order matters: background, header card, content card, layout, and widgets last so
        // they draw on top.
        g.fill(0, 0, width, height, BG);

        // шапка
        g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + HEADER_H - 2, width - PAD, PAD + HEADER_H, ORANGE);
        g.drawString(font, data.typeName().toUpperCase() + "  «" + data.name() + "»", PAD + 14, PAD + 12, TEXT, false);
        String owner = data.owner().isEmpty() ? "точка свободна" : "владелец: " + data.owner();
        g.drawString(font, owner, PAD + 14, PAD + 26, data.mine() ? ORANGE : LABEL, false);
        g.drawString(font, data.hint(), PAD + 14, PAD + 38, SUB, false);

        // Cash is always shown; the till balance is shown only to the owner, and the purchase
        // price only while the point has no owner.
        String cashText = "НАЛИЧНЫЕ " + money(data.cash());
        g.drawString(font, cashText, width - PAD - 14 - font.width(cashText), PAD + 12, GREEN, false);
        if (data.mine()) {
            String till = "КАССА " + money(data.balance());
            g.drawString(font, till, width - PAD - 14 - font.width(till), PAD + 26, ORANGE, false);
            // The red warning appears only for kinds that pay deliveries out of the till and only
            // when the balance is zero or less.
            if (data.balance() <= 0 && needsTill()) {
                String warn = "касса пуста — приёмка не работает";
                g.drawString(font, warn, width - PAD - 14 - font.width(warn), PAD + 38, RED, false);
            }
        } else if (data.owner().isEmpty()) {
            String priceText = "ЦЕНА " + money(data.price());
            g.drawString(font, priceText, width - PAD - 14 - font.width(priceText), PAD + 26, ORANGE, false);
        }

        // содержимое точки
        int top = PAD + HEADER_H + 10;
        // The bottom 66 px are kept for the action bar and the rob button above it.
        int bottom = height - PAD - 66; // место под кнопки действий
        g.fill(PAD, top, width - PAD, bottom, CARD);

        java.util.List<String[]> rows = rows();
        // The job layout returns before widgets are drawn, so the amount box and editor boxes are
        // never shown there.
        if (hasJobs(rows)) {
            renderJobs(g, mouseX, mouseY, rows, top, bottom);
            return; // виджеты не рисуем: ввод суммы здесь не нужен
        }
        // The tile layout draws buttons and widgets but no editor overlay, since right-click
        // editing only happens in the list layout.
        if (hasTiles(rows)) {
            renderTiles(g, mouseX, mouseY, rows, top, bottom);
            renderButtons(g, mouseX, mouseY);
            for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
            return;
        }
        // Example: with height 300, top is 86 and bottom 210, so (210 - 86 - 16) / 28 = 3 rows
        // fit, and scroll is clamped to 0..rows-3.
        int visible = Math.max(1, (bottom - top - 16) / ROW_H);
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visible)));
        int y = top + 8;
        // Stops at the first row that would cross bottom, so the visible count can differ slightly
        // from the visible value above.
        for (int i = scroll; i < rows.size() && y + ROW_H <= bottom; i++, y += ROW_H) {
            String[] row = rows.get(i);
            boolean hover = inside(mouseX, mouseY, PAD + 8, y, width - PAD * 2 - 16, ROW_H - 2);
            boolean selectedRow = i == selected;
            if (hover || selectedRow) g.fill(PAD + 8, y, width - PAD - 8, y + ROW_H - 2, CARD_HOVER);
            g.fill(PAD + 8, y, PAD + 10, y + ROW_H - 2, selectedRow ? ORANGE : EDGE);

            int textX = PAD + 18;
            // A resolvable item id in field 6 draws a 16 px icon and moves the text 22 px right.
            if (row.length > 6 && !row[6].isEmpty()) {
                ItemStack stack = icon(row[6]);
                if (!stack.isEmpty()) {
                    g.renderItem(stack, PAD + 16, y + 4);
                    textX = PAD + 40;
                }
            }
            g.drawString(font, title(row), textX, y + 5, TEXT, false);
            g.drawString(font, row[4], textX, y + 16, SUB, false);
            // The price is drawn only when field 2 parses above zero; parse turns "-" or text into
            // 0, which hides it.
            if (parse(row[2]) > 0) {
                String price = money(parse(row[2]));
                g.drawString(font, price, width - PAD - 160 - font.width(price), y + 10, ORANGE, false);
            }
            // Field 3 is hidden when it is "-", shown as stock when it is an integer, and
            // otherwise shown as an upper-cased state, green only for "горит" and red for any
            // other word.
            if (!row[3].equals("-")) {
                boolean number = row[3].matches("-?\\d+");
                String left = number ? "в наличии " + row[3] : row[3].toUpperCase();
                int color = number ? LABEL : (row[3].equals("горит") ? GREEN : RED);
                g.drawString(font, left, width - PAD - 30 - font.width(left), y + 10, color, false);
            }
            if (data.mine() && isShelf()) {
                String tip = "ПКМ — настроить";
                g.drawString(font, tip, width - PAD - 30 - font.width(tip), y + 10, SUB, false);
            }
        }
        // The empty-state text depends on ownership; owners are pointed to the stock command.
        if (rows.isEmpty()) {
            String empty = data.mine()
                    ? "Витрина пуста — разложите товар командой /business stock"
                    : "Здесь пока ничего нет";
            g.drawString(font, empty, PAD + 18, top + 10, SUB, false);
        }

        // The editor is drawn after the buttons so its dimming covers them, and the widget pass
        // comes after it so the edit boxes stay visible on the panel.
        renderButtons(g, mouseX, mouseY);
        renderEditor(g, mouseX, mouseY);

        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * A modal panel 230 x 150 centred on screen; mouseClicked repeats these sizes and the button
     * offsets at y + 112, so the two must change together.
     */
    private void renderEditor(GuiGraphics g, int mouseX, int mouseY) {
        if (editSlot < 0) return;
        int w = 230;
        int h = 150;
        int x = width / 2 - w / 2;
        int y = height / 2 - h / 2;
        g.fill(0, 0, width, height, 0x99000000);
        g.fill(x, y, x + w, y + h, CARD);
        g.fill(x, y, x + w, y + 2, ORANGE);
        g.drawString(font, "НАСТРОЙКА ПОЗИЦИИ", x + 16, y + 12, TEXT, false);
        g.drawString(font, "ЦЕНА ЗА ШТУКУ", x + 16, y + 32, LABEL, false);
        g.fill(x + 16, y + 42, x + w - 16, y + 64, 0xFF101010);
        g.drawString(font, "КОЛИЧЕСТВО", x + 16, y + 68, LABEL, false);
        g.fill(x + 16, y + 78, x + w - 16, y + 100, 0xFF101010);
        if (editMode == 0) {
            g.drawString(font, "у продажи это остаток на витрине", x + 16, y + 102, SUB, false);
        }
        boolean sell = editMode == 0;
        // The mode button shows the current mode: green for selling, orange for buying.
        button(g, mouseX, mouseY, x + 16, y + 112, 96,
                sell ? "ПРОДАЁМ" : "СКУПАЕМ", sell ? GREEN : ORANGE);
        button(g, mouseX, mouseY, x + 118, y + 112, 96, "СОХРАНИТЬ", ORANGE);
        String close = "ESC — закрыть";
        g.drawString(font, close, x + w - 16 - font.width(close), y + h - 12, SUB, false);
    }

    /**
     * The amount box sits at the left of the bar, and the button offsets from PAD + 152 are
     * repeated in mouseClicked for hit testing.
     */
    private void renderButtons(GuiGraphics g, int mouseX, int mouseY) {
        int y = height - PAD - 30;
        g.fill(PAD, y - 4, width - PAD, height - PAD, CARD);
        // поле суммы рисует сам виджет — фон под него
        g.fill(PAD + 14, y, PAD + 140, y + 22, 0xFF101010);
        // A placeholder is drawn only while the box is empty, and its text depends on ownership
        // and kind through hint().
        if (input != null && input.getValue().isEmpty()) {
            g.drawString(font, hint(), PAD + 18, y + 8, SUB, false);
        }
        int x = PAD + 152;
        // Three button sets: buy point plus main action when unowned, five management buttons for
        // the owner, and a single main action for anyone else.
        if (data.owner().isEmpty()) {
            button(g, mouseX, mouseY, x, y, 170, "ВЫКУПИТЬ ЗА " + money(data.price()), GREEN);
            button(g, mouseX, mouseY, x + 176, y, 170, action(), ORANGE);
        } else if (data.mine()) {
            button(g, mouseX, mouseY, x, y, 100, "ВНЕСТИ", ORANGE);
            button(g, mouseX, mouseY, x + 106, y, 100, "ЗАБРАТЬ", ORANGE);
            button(g, mouseX, mouseY, x + 212, y, 118, "ЦЕНА / СТАВКА", ORANGE);
            button(g, mouseX, mouseY, x + 336, y, 118, action(), GREEN);
            button(g, mouseX, mouseY, x + 460, y, 130, "ПРОДАТЬ (" + data.sellPercent() + "%)", RED);
        } else {
            button(g, mouseX, mouseY, x, y, 190, action(), ORANGE);
        }
        // The rob button sits 28 px above the bar, and its hint 40 px above.
        if (data.canRob()) {
            button(g, mouseX, mouseY, width - PAD - 14 - 150, y - 28, 150, "ОГРАБИТЬ КАССУ", RED);
        }
        if (!data.robHint().isEmpty()) {
            g.drawString(font, data.robHint(), width - PAD - 14 - font.width(data.robHint()), y - 40, SUB, false);
        }
        if (!status.isEmpty()) {
            g.drawString(font, status, width - PAD - 14 - font.width(status), y + 8, ORANGE, false);
        }
    }

    /** Приёмка идёт из кассы (переработка, скупка), а не только с витрины. */
    private boolean needsTill() {
        // Kinds listed here take deliveries against the till, which is why render warns when the
        // till is empty.
        return switch (data.kind()) {
            case "factory", "foodplant", "sawmill", "power", "buyout", "market", "farm" -> true;
            default -> false;
        };
    }

    private String action() {
        // A selected row in mode 2 sets the label whatever the kind; the key "coal" picks the coal
        // wording.
        if (selectedMode() == 2) {
            return "coal".equals(selectedKey()) ? "СДАТЬ УГОЛЬ" : "СДАТЬ СЫРЬЁ";
        }
        return switch (data.kind()) {
            case "refinery" -> "СДАТЬ УГОЛЬ";
            case "factory", "foodplant", "sawmill" -> "СДАТЬ СЫРЬЁ";
            case "power" -> "СДАТЬ УГОЛЬ";
            case "buyout" -> "ПРОДАТЬ ВЫБРАННОЕ";
            case "farm", "mine", "lumber" -> "КУПИТЬ ИНСТРУМЕНТ";
            default -> "КУПИТЬ ВЫБРАННОЕ";
        };
    }

    /**
     * Field 5 of the selected row parsed as an int, or 0 when there is no selection or the row is
     * shorter.
     */
    private int selectedMode() {
        java.util.List<String[]> rows = rows();
        return (selected >= 0 && selected < rows.size() && rows.get(selected).length > 5)
                ? parse(rows.get(selected)[5]) : 0;
    }

    private String hint() {
        // The owner's placeholder lists what a number in the box can mean for this kind; everyone
        // else enters a quantity.
        if (data.mine()) {
            return switch (data.kind()) {
                case "factory", "foodplant", "sawmill" -> "сумма или ставка %";
                case "power" -> "сумма или цена угля";
                case "refinery" -> "цена угля или бензина";
                case "fuel" -> "литры или цена";
                case "farm" -> "сумма, ставка % или цена";
                case "mine", "lumber" -> "сумма или цена";
                default -> "сумма";
            };
        }
        return "количество";
    }

    /**
     * Buttons are 22 px tall; on hover the fill darkens and the top line and label take the accent
     * colour, and the label is centred by half its font width.
     */
    private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int color) {
        boolean hover = inside(mouseX, mouseY, x, y, w, 22);
        g.fill(x, y, x + w, y + 22, hover ? 0xFF241304 : CARD_HOVER);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 7, hover ? color : LABEL, false);
    }

    /**
     * Both edges are inclusive, so an area of width w covers w + 1 pixels.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    // ------- вакансии: выбор карточки → взять смену → завершить смену -------

    private boolean hasJobs(java.util.List<String[]> rows) {
        // One "job_" row anywhere is enough to switch the whole screen to the job layout.
        for (String[] row : rows) {
            if (row[0].startsWith("job_")) return true;
        }
        return false;
    }

    /**
     * "job_end" is left out of the cards; its presence marks a shift in progress and adds the stop
     * button.
     */
    private java.util.List<String[]> jobCards(java.util.List<String[]> rows) {
        java.util.List<String[]> cards = new java.util.ArrayList<>();
        for (String[] row : rows) {
            if (row[0].startsWith("job_") && !row[0].equals("job_end")) cards.add(row);
        }
        return cards;
    }

    /**
     * Cards fill a two-column grid, e.g. 3 cards give 2 rows, and with an area of 200 px each card
     * is (200 - 8) / 2 = 96 px high; a running shift takes 34 px off the area.
     */
    private void renderJobs(GuiGraphics g, int mouseX, int mouseY, java.util.List<String[]> rows,
                            int top, int bottom) {
        java.util.List<String[]> cards = jobCards(rows);
        boolean working = false;
        for (String[] row : rows) if (row[0].equals("job_end")) working = true;
        int area = bottom - top - (working ? 34 : 0);
        int gap = 8;
        int cols = 2;
        int rowsCount = Math.max(1, (cards.size() + cols - 1) / cols);
        int cardW = (width - PAD * 2 - gap) / cols;
        int cardH = (area - gap * (rowsCount - 1)) / rowsCount;
        for (int i = 0; i < cards.size(); i++) {
            String[] card = cards.get(i);
            int cx = PAD + (i % cols) * (cardW + gap);
            int cy = top + (i / cols) * (cardH + gap);
            boolean hover = inside(mouseX, mouseY, cx, cy, cardW, cardH);
            // A card counts as taken when field 3 holds a status instead of "-".
            boolean taken = !card[3].equals("-"); // у взятой работы в row[3] статус
            boolean picked = card[0].equals(jobChoice); // выбрана, но смена ещё не взята
            g.fill(cx, cy, cx + cardW, cy + cardH, hover || picked ? CARD_HOVER : CARD);
            int edge = taken ? GREEN : (picked || hover ? ORANGE : EDGE);
            g.fill(cx, cy, cx + cardW, cy + 3, edge);
            if (picked) {
                g.fill(cx, cy, cx + 3, cy + cardH, ORANGE);
                g.fill(cx + cardW - 3, cy, cx + cardW, cy + cardH, ORANGE);
                g.fill(cx, cy + cardH - 3, cx + cardW, cy + cardH, ORANGE);
            }

            // крупная иконка предмета
            ItemStack stack = card.length > 6 ? icon(card[6]) : ItemStack.EMPTY;
            if (!stack.isEmpty()) {
                g.pose().pushPose();
                // A 16 px item scaled four times is 64 px, so shifting by 32 centres it
                // horizontally above the title.
                g.pose().translate(cx + cardW / 2.0 - 32, cy + cardH / 2.0 - 44, 0);
                g.pose().scale(4f, 4f, 1f);
                g.renderItem(stack, 0, 0);
                g.pose().popPose();
            }
            String title = title(card);
            g.pose().pushPose();
            // Because the title is drawn at double scale, subtracting its plain width once centres
            // it.
            g.pose().translate(cx + cardW / 2.0 - font.width(title), cy + cardH / 2.0 + 26, 0);
            g.pose().scale(2f, 2f, 1f);
            g.drawString(font, title, 0, 0, TEXT, false);
            g.pose().popPose();
            String note = card[4];
            g.drawString(font, note, cx + (cardW - font.width(note)) / 2, cy + cardH / 2 + 52, SUB, false);
            if (taken) {
                String status = card[3].toUpperCase();
                g.drawString(font, status, cx + (cardW - font.width(status)) / 2, cy + cardH / 2 + 66, GREEN, false);
            }
        }
        // панель смены: взять или бросить
        int by = height - PAD - 30;
        int half = working ? (width - PAD * 2 - 8) / 2 : width - PAD * 2;
        boolean takeHover = inside(mouseX, mouseY, PAD, by, half, 24);
        g.fill(PAD, by, PAD + half, by + 24, takeHover ? 0xFF1E3A28 : CARD);
        g.fill(PAD, by, PAD + half, by + 2, GREEN);
        String take = working ? "СМЕНИТЬ РАБОТУ" : "ВЗЯТЬ В АРЕНДУ";
        g.drawString(font, take, PAD + (half - font.width(take)) / 2, by + 8, GREEN, false);
        if (working) {
            int sx = PAD + half + 8;
            boolean stopHover = inside(mouseX, mouseY, sx, by, half, 24);
            g.fill(sx, by, sx + half, by + 24, stopHover ? 0xFF3A1E1E : CARD);
            g.fill(sx, by, sx + half, by + 2, RED);
            String stop = "ЗАВЕРШИТЬ СМЕНУ";
            g.drawString(font, stop, sx + (half - font.width(stop)) / 2, by + 8, RED, false);
        }
        if (!status.isEmpty()) g.drawString(font, status, width - PAD - 14 - font.width(status), by - 12, ORANGE, false);
    }

    /**
     * A strip 26 px above bottom returns "job_end" first when a shift is running; after that, the
     * card geometry copies renderJobs, and "" means no card was hit.
     */
    private String jobAt(double mouseX, double mouseY, java.util.List<String[]> rows, int top, int bottom) {
        java.util.List<String[]> cards = jobCards(rows);
        boolean working = false;
        for (String[] row : rows) if (row[0].equals("job_end")) working = true;
        if (working && inside((int) mouseX, (int) mouseY, PAD, bottom - 26, width - PAD * 2, 22)) {
            return "job_end";
        }
        int area = bottom - top - (working ? 34 : 0);
        int gap = 8;
        int cols = 2;
        int rowsCount = Math.max(1, (cards.size() + cols - 1) / cols);
        int cardW = (width - PAD * 2 - gap) / cols;
        int cardH = (area - gap * (rowsCount - 1)) / rowsCount;
        for (int i = 0; i < cards.size(); i++) {
            int cx = PAD + (i % cols) * (cardW + gap);
            int cy = top + (i / cols) * (cardH + gap);
            if (inside((int) mouseX, (int) mouseY, cx, cy, cardW, cardH)) return cards.get(i)[0];
        }
        return "";
    }

    // ------- плитки товара (страница дилера) -------

    /** Если в списке есть позиции buy_, подраздел рисуем плитками. */
    private boolean hasTiles(java.util.List<String[]> rows) {
        // One "buy_" row switches the page to tiles, unless job rows are present, which take
        // priority in render.
        for (String[] row : rows) if (row[0].startsWith("buy_")) return true;
        return false;
    }

    /**
     * Tile size is shared by renderTiles and tileAt.
     */
    private static final int TILE_W = 132;
    private static final int TILE_H = 92;

    private void renderTiles(GuiGraphics g, int mouseX, int mouseY, java.util.List<String[]> rows,
                             int top, int bottom) {
        // строки до первой позиции buy_ — обычным списком, не плиткой
        int y = top + 8;
        int index = 0;
        for (String[] row : rows) {
            if (row[0].startsWith("buy_")) break;
            boolean active = index == selected;
            boolean hover = inside(mouseX, mouseY, PAD + 8, y, width - PAD * 2 - 16, ROW_H - 2);
            if (hover || active) g.fill(PAD + 8, y, width - PAD - 8, y + ROW_H - 2, CARD_HOVER);
            g.fill(PAD + 8, y, PAD + 10, y + ROW_H - 2, active ? ORANGE : EDGE);
            g.drawString(font, title(row), PAD + 18, y + 5, TEXT, false);
            g.drawString(font, row[4], PAD + 18, y + 16, SUB, false);
            // These lines show the price when it is positive and otherwise field 3, which is
            // hidden when it is "-".
            String value = parse(row[2]) > 0 ? money(parse(row[2])) : row[3];
            if (!value.equals("-")) {
                g.drawString(font, value, width - PAD - 20 - font.width(value), y + 10, ORANGE, false);
            }
            y += ROW_H;
            index++;
        }

        int gridTop = y + 6;
        // Example: width 480 gives (480 - 64) / 140 = 2 columns; never fewer than one.
        int columns = Math.max(1, (width - PAD * 2 - 16) / (TILE_W + 8));
        int column = 0;
        int tileY = gridTop;
        for (int i = index; i < rows.size(); i++) {
            String[] row = rows.get(i);
            // Tiles do not scroll; any that would cross bottom are neither drawn nor clickable.
            if (tileY + TILE_H > bottom) break; // дальше плитки не помещаются
            int tileX = PAD + 12 + column * (TILE_W + 8);
            boolean active = i == selected;
            boolean hover = inside(mouseX, mouseY, tileX, tileY, TILE_W, TILE_H);
            g.fill(tileX, tileY, tileX + TILE_W, tileY + TILE_H, hover || active ? CARD_HOVER : BG);
            g.fill(tileX, tileY, tileX + TILE_W, tileY + 2, active ? ORANGE : EDGE);

            ItemStack stack = row.length > 6 ? icon(row[6]) : ItemStack.EMPTY;
            if (!stack.isEmpty()) {
                g.pose().pushPose();
                g.pose().translate(tileX + TILE_W / 2.0 - 24, tileY + 10, 0);
                g.pose().scale(3f, 3f, 1f);
                g.renderItem(stack, 0, 0);
                g.pose().popPose();
            }

            String name = fit(title(row), TILE_W - 12);
            g.drawString(font, name, tileX + (TILE_W - font.width(name)) / 2, tileY + 60, TEXT, false);
            // Tiles from "buy_" rows show the price in orange; other rows after the first one show
            // field 3 in grey.
            String note = row[0].startsWith("buy_") ? money(parse(row[2]))
                    : (row[3].isEmpty() ? "" : row[3]);
            int noteColor = row[0].startsWith("buy_") ? ORANGE : SUB;
            g.drawString(font, note, tileX + (TILE_W - font.width(note)) / 2, tileY + 74, noteColor, false);

            if (++column >= columns) {
                column = 0;
                tileY += TILE_H + 8;
            }
        }
    }

    /**
     * The cut text leaves room for the ellipsis, so the result still fits maxWidth.
     */
    private String fit(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text, maxWidth - font.width("…")) + "…";
    }

    /** Индекс строки или плитки под курсором, иначе -1. */
    private int tileAt(double mouseX, double mouseY, java.util.List<String[]> rows, int top, int bottom) {
        // Mirrors renderTiles step by step and returns a position in rows(), so it can be stored
        // in selected directly.
        int index = 0;
        int y = top + 8;
        for (String[] row : rows) {
            if (row[0].startsWith("buy_")) break;
            if (inside((int) mouseX, (int) mouseY, PAD + 8, y, width - PAD * 2 - 16, ROW_H - 2)) return index;
            y += ROW_H;
            index++;
        }
        int columns = Math.max(1, (width - PAD * 2 - 16) / (TILE_W + 8));
        int column = 0;
        int tileY = y + 6;
        for (int i = index; i < rows.size(); i++) {
            if (tileY + TILE_H > bottom) break;
            int tileX = PAD + 12 + column * (TILE_W + 8);
            if (inside((int) mouseX, (int) mouseY, tileX, tileY, TILE_W, TILE_H)) return i;
            if (++column >= columns) {
                column = 0;
                tileY += TILE_H + 8;
            }
        }
        return -1;
    }

    /**
     * Название строки: при флаге "1" в row[7] — как пришло,
     * иначе имя предмета из row[6], если он есть.
     */
    private String title(String[] row) {
        // Example: a row with flag "1" keeps the server title; otherwise a resolvable item id
        // gives the item's display name, and field 1 is the fallback.
        if (row.length > 7 && "1".equals(row[7])) return row[1];
        if (row.length > 6 && !row[6].isEmpty()) {
            ItemStack stack = icon(row[6]);
            if (!stack.isEmpty()) {
                String name = stack.getHoverName().getString();
                if (!name.isBlank()) return name;
            }
        }
        return row[1];
    }

    /**
     * tryParse gives null for malformed ids; a registry result of AIR is also treated as no icon.
     */
    private static ItemStack icon(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(key);
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }

    /**
     * Trims and returns 0 for anything non-numeric, including "-" and "".
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Where the default locale groups with commas, 1234567 becomes "1 234 567$".
     */
    private static String money(int value) {
        return String.format("%,d$", value).replace(',', ' ');
    }

    /**
     * The filtered amount box, read as 0 when it is empty.
     */
    private int value() {
        if (input == null || input.getValue().isEmpty()) return 0;
        try {
            return Integer.parseInt(input.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        java.util.List<String[]> rows = rows();
        // While the editor is open, only its two buttons act; other clicks go to the widgets so
        // the edit boxes can take focus, and the screen behind does not react.
        if (editSlot >= 0) {
            int w = 230;
            int h = 150;
            int ex = width / 2 - w / 2;
            int ey = height / 2 - h / 2;
            if (inside(mouseX, mouseY, ex + 16, ey + 112, 96, 22)) {
                editMode = editMode == 0 ? 1 : 0; // переключаем продажа/скупка
                return true;
            }
            if (inside(mouseX, mouseY, ex + 118, ey + 112, 96, 22)) {
                saveEditor();
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int top = PAD + HEADER_H + 10;
        int bottom = height - PAD - 66;
        // Job layout: clicking a card only chooses it, and the take button then sends BUY_ITEM
        // with amount 1 and the chosen key.
        if (hasJobs(rows)) {
            String job = jobAt(mouseX, mouseY, rows, top, bottom);
            if (job.equals("job_end")) { send(BusinessRequestPayload.BUY_ITEM, 1, "job_end"); return true; }
            if (!job.isEmpty()) { jobChoice = job; return true; }
            int by = height - PAD - 30;
            boolean working = false;
            for (String[] row : rows) if (row[0].equals("job_end")) working = true;
            int half = working ? (width - PAD * 2 - 8) / 2 : width - PAD * 2;
            if (inside(mouseX, mouseY, PAD, by, half, 24)) {
                // Without a chosen card nothing is sent, and status asks for a choice.
                if (jobChoice.isEmpty()) status = "Сначала выберите работу";
                else send(BusinessRequestPayload.BUY_ITEM, 1, jobChoice);
                return true;
            }
            if (working && inside(mouseX, mouseY, PAD + half + 8, by, half, 24)) {
                send(BusinessRequestPayload.BUY_ITEM, 1, "job_end");
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }
        // Tile and header clicks only select; actions still come from the bar buttons.
        if (hasTiles(rows)) {
            int tile = tileAt(mouseX, mouseY, rows, top, bottom);
            if (tile >= 0) { selected = tile; return true; }
        }
        int y = top + 8;
        // The list loop is skipped on tile pages, since tiles and list rows share the same area.
        for (int i = scroll; !hasTiles(rows) && i < rows.size() && y + ROW_H <= bottom; i++, y += ROW_H) {
            if (inside(mouseX, mouseY, PAD + 8, y, width - PAD * 2 - 16, ROW_H - 2)) {
                selected = i;
                // ЛКМ по строке «light» — отдельное действие; ПКМ владельца — настройка позиции.
                if (button == 0 && rows.get(i)[0].equals("light")) {
                    send(BusinessRequestPayload.TOGGLE_LIGHT, 0, "");
                    return true;
                }
                // An owner's right click on a shelf row also opens the editor; the row is selected
                // as well.
                if (button == 1 && data.mine() && isShelf()) {
                    openEditor(rows.get(i));
                }
                return true;
            }
        }
        int by = height - PAD - 30;
        int x = PAD + 152;
        // The rob button is checked before the ownership buttons, and status is set after send so
        // "Налёт начат" replaces the generic note.
        if (data.canRob() && inside(mouseX, mouseY, width - PAD - 14 - 150, by - 28, 150, 22)) {
            send(BusinessRequestPayload.ROB, 0, "");
            status = "Налёт начат";
            return true;
        }
        if (data.owner().isEmpty()) {
            if (inside(mouseX, mouseY, x, by, 170, 22)) { send(BusinessRequestPayload.BUY_BUSINESS, 0, ""); return true; }
            if (inside(mouseX, mouseY, x + 176, by, 170, 22)) { mainAction(rows); return true; }
        } else if (data.mine()) {
            if (inside(mouseX, mouseY, x, by, 100, 22)) { send(BusinessRequestPayload.DEPOSIT, value(), ""); return true; }
            if (inside(mouseX, mouseY, x + 106, by, 100, 22)) { send(BusinessRequestPayload.WITHDRAW, value(), ""); return true; }
            if (inside(mouseX, mouseY, x + 212, by, 118, 22)) {
                // The new price or rate from the box goes to the selected row's key, or to "" when
                // no row is selected.
                String key = selected >= 0 && selected < rows.size() ? rows.get(selected)[0] : "";
                send(BusinessRequestPayload.SET_PRICE, value(), key);
                return true;
            }
            if (inside(mouseX, mouseY, x + 336, by, 118, 22)) { mainAction(rows); return true; }
            if (inside(mouseX, mouseY, x + 460, by, 130, 22)) { send(BusinessRequestPayload.SELL_BUSINESS, 0, ""); return true; }
        } else {
            if (inside(mouseX, mouseY, x, by, 190, 22)) { mainAction(rows); return true; }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Mode 2 on the selected row always hands in raw material; otherwise the kind decides.
     * Example: a shop row in mode 1 with an empty box sends SELL_ALL with amount max(1, 0) = 1 and
     * the row key.
     */
    private void mainAction(java.util.List<String[]> rows) {
        String key = selected >= 0 && selected < rows.size() ? rows.get(selected)[0] : "";
        int mode = selected >= 0 && selected < rows.size() && rows.get(selected).length > 5
                ? parse(rows.get(selected)[5]) : 0;
        if (mode == 2) { send(BusinessRequestPayload.SELL_ALL, 0, key); return; } // сдать сырьё
        switch (data.kind()) {
            // Processing kinds hand in everything, with amount 0 and no key.
            case "factory", "foodplant", "sawmill", "power", "refinery" -> send(BusinessRequestPayload.SELL_ALL, 0, "");
            case "farm", "mine", "lumber" -> send(BusinessRequestPayload.BUY_ITEM, 1, key);
            default -> {
                if (mode == 1) send(BusinessRequestPayload.SELL_ALL, Math.max(1, value()), key); // продать выбранное
                else send(BusinessRequestPayload.BUY_ITEM, Math.max(1, value()), key); // купить выбранное
            }
        }
    }

    /**
     * Since shop and buyout are not among the excluded kinds, the result is false only for mine,
     * factory, power, farm, foodplant, lumber and sawmill.
     */
    private boolean isShelf() {
        String kind = data.kind();
        return kind.equals("shop") || kind.equals("buyout")
                || !(kind.equals("mine") || kind.equals("factory") || kind.equals("power")
                || kind.equals("farm") || kind.equals("foodplant") || kind.equals("lumber") || kind.equals("sawmill"));
    }

    /**
     * Fills the boxes from the row: price from field 2, amount from field 3 unless it is "-", mode
     * from field 5. parse turns a non-numeric key into slot 0.
     */
    private void openEditor(String[] row) {
        editSlot = parse(row[0]);
        editMode = row.length > 5 ? parse(row[5]) : 0;
        editPrice.setValue(row[2]);
        editAmount.setValue(row[3].equals("-") ? "" : row[3]);
        editPrice.setVisible(true);
        editAmount.setVisible(true);
        setFocused(editPrice);
    }

    /**
     * Only hides the boxes; their text stays until the next openEditor overwrites it.
     */
    private void closeEditor() {
        editSlot = -1;
        editPrice.setVisible(false);
        editAmount.setVisible(false);
    }

    /**
     * Example: slot 3, price "150", amount "20", selling gives "3|150|20|0"; empty boxes are sent
     * as 0. This goes to the network directly rather than through send, so the amount box keeps
     * its text.
     */
    private void saveEditor() {
        int price = number(editPrice.getValue());
        int amount = number(editAmount.getValue());
        RpWorldNetwork.businessAction(BusinessRequestPayload.EDIT_ITEM, 0, editSlot + "|" + price + "|" + amount + "|" + editMode);
        status = "сохранено";
        closeEditor();
    }

    /**
     * Unlike parse, this does not trim, and treats null or empty input as 0.
     */
    private static int number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every request shows "отправлено" and empties the amount box, so the next action needs a new
     * number.
     */
    private void send(int action, int amount, String arg) {
        RpWorldNetwork.businessAction(action, amount, arg);
        status = "отправлено";
        if (input != null) input.setValue("");
    }

    /**
     * Repeats the visible-row formula from render; a positive deltaY (wheel up) lowers scroll
     * toward the first row, and if every row already fits, the event goes to super.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int rows = rows().size();
        int visible = Math.max(1, (height - PAD - 66 - (PAD + HEADER_H + 10) - 16) / ROW_H);
        if (rows > visible) {
            scroll = Math.max(0, Math.min(rows - visible, scroll - (int) Math.signum(deltaY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Escape and Enter act on the editor only while it is open; otherwise they go to super,
        // where Escape closes the screen.
        if (key == GLFW.GLFW_KEY_ESCAPE && editSlot >= 0) { // ESC закрывает редактор, а не весь экран
            closeEditor();
            return true;
        }
        if ((key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) && editSlot >= 0) { // Enter — сохранить
            saveEditor();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
