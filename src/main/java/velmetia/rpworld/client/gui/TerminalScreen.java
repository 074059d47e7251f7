/*
 * Shows a full-screen player terminal whose tabbed cards are rebuilt every frame from the
 * key/value map in ClientData.terminal and from QuestData. The left sidebar lists the tabs and a
 * jobs button; the rest of the screen is drawn shifted right by SIDE_W. render calls rebuild, then
 * draws the header, the card grid and the panel for the active tab, which positions the three
 * shared EditBoxes and records hit geometry such as rosterTop and filterHits. mouseClicked and
 * keyPressed read that geometry, redo the same layout arithmetic to find what was hit, and send
 * the matching request through RpWorldNetwork. Drawing code and click code must be changed
 * together or clicks land on the wrong item.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.network.CaseRequestPayload;
import velmetia.rpworld.network.QuestRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.network.TerminalRequestPayload;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/** Полноэкранный «терминал» — все данные сервера одним окном вкладками. */
public class TerminalScreen extends Screen {

    // Палитра.
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int GLYPH = 0xFF262626;
    private static final int TAB_IDLE = 0xFF141414;
    private static final int SIDEBAR = 0xFF0E0E0E;
    /**
     * Width of the left sidebar. All right-area drawing is translated by this amount, EditBoxes
     * get it added to their X, and mouseClicked subtracts it from the mouse X before testing
     * right-area rectangles.
     */
    private static final int SIDE_W = 190;

    // Лейаут — крупно, с воздухом.
    private static final int NAV_H = 26;
    private static final int PAD = 18;
    private static final int GAP = 10;
    private static final int HEADER_H = 44;
    private static final int TABS_H = 30;
    /**
     * Card height. Rows are spaced CARD_H + 10 apart, both in drawCards and in the shop and quest
     * click tests, so both places change together.
     */
    private static final int CARD_H = 84;
    /**
     * Cards fill a grid of this many columns: card i goes to column i % COLS and row i / COLS, so
     * card 5 sits in column 1 of row 1.
     */
    private static final int COLS = 4;

    /**
     * label is the small caption, value is drawn large when it fits, sub wraps to at most two
     * lines, and glyph is a large faint background character.
     */
    private record Card(String label, String value, String sub, String glyph) {}
    private record Tab(String title, List<Card> cards) {}
    /** Участник фракции: ник, должность, онлайн. */
    private record Member(String name, String rank, boolean online) {}
    /** Должность фракции: код → название. */
    private record Rank(int code, String title) {}

    /**
     * Cleared and refilled on every rebuild call. List order is the sidebar order and the order
     * used by the arrow keys.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * shopKeys, shopTypes and shopValues run in parallel: index n describes shop card n + 1,
     * because card 0 of the shop tab is the points balance.
     */
    private final List<String> shopKeys = new ArrayList<>();
    private final List<String> shopTypes = new ArrayList<>();
    private final List<String> shopValues = new ArrayList<>();
    private final List<String> shopCategories = new ArrayList<>();
    /**
     * Selected shop category. rebuild resets it to all when the category no longer appears in the
     * catalogue.
     */
    private String shopCategory = ""; // "" = все
    private final List<Member> roster = new ArrayList<>();
    private final List<Rank> ranks = new ArrayList<>();
    /** Ник, для которого сейчас выбираем должность (null = пикер скрыт). */
    private String rankTarget;
    /**
     * Index into tabs, set by sidebar clicks and the arrow keys. Tabs appear and vanish with
     * server data, so the same index can point at a different tab after a refresh; rebuild keeps
     * it within the tabs.
     */
    private int active;
    private EditBox inviteField;
    private EditBox amountField;
    private EditBox newsField;
    /**
     * Top Y of the list area in right-area coordinates. drawControl, drawBudget and drawRoster set
     * it while rendering, and mouseClicked reads the value left by the last rendered frame.
     */
    private int rosterTop; // где рисуется список участников (для клика)
    /**
     * Stays 0 until drawSidebar runs once, and mouseClicked skips the jobs-button test while it is
     * 0.
     */
    private int jobsY;     // позиция кнопки «РАБОТЫ» в сайдбаре
    /**
     * Property kind currently shown; empty means every kind.
     */
    private String propertyFilter = "";
    /**
     * A LinkedHashSet drops duplicate kinds and keeps them in first-seen order, which becomes the
     * order of the filter chips.
     */
    private final LinkedHashSet<String> propertyKinds = new LinkedHashSet<>();

    public TerminalScreen() {
        super(Component.literal("Терминал"));
    }

    @Override
    protected void init() {
        // Asks the server for terminal data each time the screen initialises. The screen itself
        // only reads ClientData.terminal on each frame.
        RpWorldNetwork.requestTerminal();
        // The boxes start hidden at a placeholder position. The tab panels move them every frame,
        // and render shows only the boxes the active tab uses.
        inviteField = new EditBox(font, 20, 0, 140, 16, Component.literal("Ник"));
        inviteField.setMaxLength(16);
        inviteField.setBordered(false);
        inviteField.setTextColor(TEXT);
        inviteField.setHint(Component.literal("ник игрока"));
        inviteField.setVisible(false);
        addRenderableWidget(inviteField);
        amountField = new EditBox(font, 20, 0, 90, 16, Component.literal("Сумма"));
        amountField.setMaxLength(10);
        amountField.setBordered(false);
        amountField.setTextColor(TEXT);
        amountField.setHint(Component.literal("сумма"));
        // Only digits can be typed, so the amount is either empty or a run of digits when it is
        // sent as text.
        amountField.setFilter(s -> s.matches("[0-9]*"));
        amountField.setVisible(false);
        addRenderableWidget(amountField);
        newsField = new EditBox(font, 20, 0, 400, 16, Component.literal("Объявление"));
        newsField.setMaxLength(200);
        newsField.setBordered(false);
        newsField.setTextColor(TEXT);
        newsField.setHint(Component.literal("текст объявления"));
        newsField.setVisible(false);
        addRenderableWidget(newsField);
    }

    /** Читает из ClientData должности фракции. */
    private void parseRanks() {
        // Entries have the form "code|title". Missing entries, entries without '|' and entries
        // with a non-numeric code are skipped, and an unparsable rankCount counts as 0.
        ranks.clear();
        int count;
        try { count = Integer.parseInt(v("rankCount", "0")); }
        catch (NumberFormatException e) { count = 0; }
        for (int i = 0; i < count; i++) {
            String raw = ClientData.terminal.get("rank." + i);
            if (raw == null) continue;
            // Limit 2 keeps any further '|' inside the title.
            String[] parts = raw.split("\\|", 2);
            if (parts.length < 2) continue;
            try { ranks.add(new Rank(Integer.parseInt(parts[0]), parts[1])); }
            catch (NumberFormatException ignored) {}
        }
    }

    /** Читает из ClientData список участников фракции. */
    private void parseRoster() {
        // Ranks are refreshed together with the roster, so the rank picker opened from a roster
        // row sees the current list.
        parseRanks();
        roster.clear();
        int count;
        try { count = Integer.parseInt(v("memberCount", "0")); }
        catch (NumberFormatException e) { count = 0; }
        for (int i = 0; i < count; i++) {
            String raw = ClientData.terminal.get("member." + i);
            if (raw == null) continue;
            // Entries have the form "name|rank|online". A missing third field, or any value other
            // than "1", marks the member offline; entries with fewer than two fields are skipped.
            String[] parts = raw.split("\\|", 3);
            if (parts.length < 2) continue;
            roster.add(new Member(parts[0], parts[1], parts.length > 2 && "1".equals(parts[2])));
        }
    }

    /**
     * Permission flags arrive as strings and count as set only when equal to "1"; if a flag is
     * missing, the "0" default is used.
     */
    private boolean canManage() { return "1".equals(v("canManage", "0")); }
    private boolean isMayor() { return "1".equals(v("isMayor", "0")); }
    private int actionCount() {
        try { return Integer.parseInt(v("actionCount", "0")); } catch (NumberFormatException e) { return 0; }
    }
    private boolean onTab(String title) {
        // The bounds check lets these helpers be called safely even if active points past the
        // list.
        return active >= 0 && active < tabs.size() && tabs.get(active).title().equals(title);
    }
    private boolean onBudgetTab() { return onTab("БЮДЖЕТ"); }
    private boolean isCop() { return "1".equals(v("isCop", "0")); }
    private boolean onWantedTab() { return onTab("РОЗЫСК"); }
    private boolean onControlTab() { return onTab("УПРАВЛЕНИЕ"); }

    /** Печатает ли сейчас хоть одно поле ввода — горячие клавиши не крадём. */
    private boolean typing() {
        // While any field has focus, the arrow keys are left to the text field instead of
        // switching tabs.
        return (inviteField != null && inviteField.isFocused())
                || (amountField != null && amountField.isFocused())
                || (newsField != null && newsField.isFocused());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Значение с запасным вариантом, если сервер его не прислал. */
    private static String v(String key, String def) {
        // Missing and empty values both fall back to def, so the server cannot show an empty
        // string through v.
        String s = ClientData.terminal.get(key);
        return (s == null || s.isEmpty()) ? def : s;
    }

    /**
     * Rebuilds every tab from the current data. Tabs ОСНОВНОЕ, СТАТИСТИКА, ИМУЩЕСТВО, ФРАКЦИЯ and
     * ОБЪЯВЛЕНИЯ are always added, so there are at least five; the others depend on quest data,
     * the shop catalogue and the server flags.
     */
    private void rebuild() {
        tabs.clear();
        // shopKeys is emptied on every call and refilled only when a catalogue is present, so no
        // key stays clickable after the catalogue goes away.
        shopKeys.clear();

        // ── ОСНОВНОЕ
        List<Card> main = new ArrayList<>();
        // Cash and bank arrive as raw numbers and are grouped by money, e.g. "1234567" becomes "$1
        // 234 567".
        main.add(new Card("Денежные средства", money(v("cash", "0")), "Банк: " + money(v("bank", "0")), "$"));
        main.add(new Card("Работа", v("job", "Безработный"), "Образование: " + v("education", "нет"), "⚒"));
        main.add(new Card("Фракция", v("faction", "Нет"), "Должность: " + v("rank", "—"), "⚑"));
        main.add(new Card("Уровень", v("level", "0"), "Опыт: " + v("exp", "0") + " / " + v("maxExp", "0"), "★"));
        // homeSub overrides the whole subtitle; without it the subtitle is built from the flat
        // value.
        main.add(new Card("Место жительства", v("home", "Нет прописки"), v("homeSub", "Квартира: " + v("flat", "Нет")), "⌂"));
        main.add(new Card("Водительские права", v("license", "Нет"), "Документ на управление ТС", "⚙"));
        main.add(new Card("Телефон", v("phone", "—"), "Личный номер  •  911 / 103 / 105", "☎"));
        main.add(new Card("Статус подписки", v("vip", "Нет привилегии"), v("vipUntil", "—"), "♛"));
        main.add(new Card("Время до зарплаты", v("salary", "—"), "Ежедневная награда", "⏱"));
        tabs.add(new Tab("ОСНОВНОЕ", main));

        // ── ЗАДАНИЯ (прогресс-список)
        if (!QuestData.steps.isEmpty() || QuestData.finished) {
            List<Card> quests = new ArrayList<>();
            if (QuestData.finished) {
                quests.add(new Card("Начальные задания", "Пройдены", "Добро пожаловать в город", "✔"));
            } else {
                quests.add(new Card(QuestData.title, QuestData.position,
                        QuestData.reward > 0 ? "Награда за главу: " + QuestData.reward + "$" : "Текущая глава", "▶"));
                for (QuestData.Step s : QuestData.steps) {
                    // Finished steps show "Сделано", the current step shows "counter / need" when
                    // need is above 1 (e.g. "2 / 5") and "Сейчас" otherwise, and later steps show
                    // "Впереди".
                    String val = s.done() ? "Сделано"
                            : s.current() ? (s.need() > 1 ? s.counter() + " / " + s.need() : "Сейчас")
                                          : "Впереди";
                    // Only the current step shows its hint. A single space fills the subtitle when
                    // there is no hint and the step is not optional.
                    String sub = s.current() && !s.hint().isEmpty() ? s.hint()
                            : (s.optional() ? "Можно пропустить" : " ");
                    quests.add(new Card(s.text(), val, sub, s.done() ? "✔" : (s.current() ? "▶" : "·")));
                }
                // mouseClicked recognises these two action cards by their exact label text, so a
                // label change here must also be made there.
                quests.add(new Card("Отметиться у проводника", "Нажмите",
                        "Закрывает шаг «поговорите с…»", "☎"));
                QuestData.Step cur = QuestData.current();
                if (cur != null && cur.optional()) {
                    quests.add(new Card("Пропустить шаг", "Нажмите",
                            "Если рядом нет нужных людей", "»"));
                }
            }
            tabs.add(new Tab("ЗАДАНИЯ", quests));
        }

        // ── МАГАЗИН (только если сервер прислал каталог)
        String shopRaw = v("shop", "");
        if (!shopRaw.isEmpty()) {
            List<Card> shop = new ArrayList<>();
            shop.add(new Card("Донат-баланс", v("points", "0") + " очков",
                    "Курс: 1 очко = " + v("shopRate", "5") + "$  •  машин можно " + v("carLimit", "2"), "◆"));
            // Категории, встретившиеся в каталоге.
            shopCategories.clear();
            shopTypes.clear();
            shopValues.clear();
            // Entries are collected first so every category is known before the current selection
            // is checked against them.
            java.util.List<String[]> rows = new java.util.ArrayList<>();
            for (String entry : shopRaw.split(";")) {
                // Split with -1 keeps trailing empty fields. By index: 0 key, 1 title, 2
                // description, 3 price, 4 type, 5 category, 6 value, 7 owned count; entries with
                // fewer than four fields are ignored.
                String[] p = entry.split("\\|", -1);
                if (p.length < 4) continue;
                rows.add(p);
                String cat = p.length > 5 && !p[5].isEmpty() ? p[5] : "Разное";
                if (!shopCategories.contains(cat)) shopCategories.add(cat);
            }
            // Falls back to all when the selected category no longer appears, so the shop never
            // shows an empty filter.
            if (!shopCategory.isEmpty() && !shopCategories.contains(shopCategory)) shopCategory = "";
            for (String[] p : rows) {
                String cat = p.length > 5 && !p[5].isEmpty() ? p[5] : "Разное";
                // Entries outside the selected category get no card and no shopKeys entry, so card
                // index and key index stay aligned.
                if (!shopCategory.isEmpty() && !cat.equals(shopCategory)) continue;
                shopKeys.add(p[0]);
                String type = p.length > 4 ? p[4] : "command";
                shopTypes.add(type);
                // The value field is passed on for case entries as the case id; it is empty when
                // absent.
                shopValues.add(p.length > 6 ? p[6] : "");
                // У topup цена в рублях, а не в очках.
                String price = "topup".equals(type) ? p[3] + " ₽" : p[3] + " очков";
                // Сколько уже есть у игрока (хвост), если не ноль.
                String subLine = p.length > 7 && !p[7].isEmpty() && !"0".equals(p[7])
                        ? p[2] + "  •  у вас " + p[7] : p[2];
                shop.add(new Card(p[1], price, subLine, "▸"));
            }
            tabs.add(new Tab("МАГАЗИН", shop));
        }

        // ── СТАТИСТИКА
        List<Card> stats = new ArrayList<>();
        stats.add(new Card("Дата регистрации", v("regDate", "—"), "На проекте", "→"));
        stats.add(new Card("Время в игре", v("playtime", "—"), "Суммарно", "⏱"));
        stats.add(new Card("Судимости", v("criminality", "0"), "Активные судимости", "⚖"));
        stats.add(new Card("Розыск", v("wanted", "0"), "Уровень розыска", "⚑"));
        stats.add(new Card("Время в тюрьме", v("prisonTime", "0"), "Всего отсидел", "⛓"));
        stats.add(new Card("Заработано", money(v("earned", "0")), "За всё время", "▲"));
        stats.add(new Card("Банк", money(v("bank", "0")), "На счету", "■"));
        stats.add(new Card("Наличные", money(v("cash", "0")), "В кармане", "●"));
        tabs.add(new Tab("СТАТИСТИКА", stats));

        // ── ИМУЩЕСТВО (транспорт, жильё и пр.; фильтр по типу)
        List<Card> property = new ArrayList<>();
        // An unparsable propertyCount counts as 0 and leaves only the placeholder card.
        int propertyCount;
        try { propertyCount = Integer.parseInt(v("propertyCount", "0")); }
        catch (NumberFormatException e) { propertyCount = 0; }
        propertyKinds.clear();
        for (int i = 0; i < propertyCount; i++) {
            String raw = ClientData.terminal.get("property." + i);
            if (raw == null) continue;
            // Entries are "kind|value|sub"; limit 3 keeps any '|' inside the subtitle.
            String[] p = raw.split("\\|", 3);
            if (p.length < 2) continue;
            propertyKinds.add(p[0]);
            // The kind is recorded before filtering, so the chips still list every kind while one
            // is selected.
            if (!propertyFilter.isEmpty() && !propertyFilter.equals(p[0])) continue;
            String g;
            switch (p[0]) {
                case "Транспорт": g = "⛭"; break;
                case "Жильё": g = "⌂"; break;
                default: g = "$"; break;
            }
            property.add(new Card(p[0], p[1], p.length > 2 ? p[2] : "", g));
        }
        // The placeholder text depends on the filter: with none it names what property can be,
        // with one it says this kind is absent.
        if (property.isEmpty()) {
            property.add(new Card("Имущество", "Ничего нет",
                    propertyFilter.isEmpty()
                            ? "Машины, квартиры и бизнесы" : "Этого вида у вас нет", "⌂"));
        }
        tabs.add(new Tab("ИМУЩЕСТВО", property));
        List<Card> faction = new ArrayList<>();
        faction.add(new Card("Фракция", v("faction", "Нет"), "Ваша организация", "⚑"));
        faction.add(new Card("Должность", v("rank", "—"), "Текущий ранг", "★"));
        faction.add(new Card("Состав", v("factionSize", "—"), "Сотрудников онлайн: " + v("factionOnline", "—"), "☻"));
        faction.add(new Card("Казна", money(v("factionBank", "0")), "Баланс организации", "$"));
        tabs.add(new Tab("ФРАКЦИЯ", faction));

        // ── ОБЪЯВЛЕНИЯ — лента фракции: читают все, публикуют по праву.
        List<Card> news = new ArrayList<>();
        news.add(new Card("Объявлений", v("newsCount", "0"), "Лента фракции", "✉"));
        news.add(new Card("Фракция", v("faction", "Нет"), "Ваша организация", "⚑"));
        tabs.add(new Tab("ОБЪЯВЛЕНИЯ", news));

        // ── УПРАВЛЕНИЕ — пульт действий по полномочиям;
        // показываем, только если есть что выбрать.
        if (actionCount() > 0) {
            List<Card> ctrl = new ArrayList<>();
            ctrl.add(new Card("Доступно действий", String.valueOf(actionCount()),
                    "1".equals(v("opAccess", "0")) ? "По правам администрации" : "По вашей должности", "⚙"));
            ctrl.add(new Card("Должность", v("rank", "—"), v("faction", "Нет"), "★"));
            tabs.add(new Tab("УПРАВЛЕНИЕ", ctrl));
        }
        if (isCop()) {
            List<Card> wanted = new ArrayList<>();
            wanted.add(new Card("В розыске", v("wantedCount", "0"),
                    "Активные ориентировки", "⚑"));
            wanted.add(new Card("Ваша служба", v("faction", "—"), v("rank", "—"), "★"));
            tabs.add(new Tab("РОЗЫСК", wanted));
        }

        if (isMayor()) {
            List<Card> budget = new ArrayList<>();
            budget.add(new Card("Казна Мэрии", money(v("factionBank", "0")),
                    "Доступно к распределению", "$"));
            budget.add(new Card("Фракций", v("fundCount", "0"),
                    "Получателей субсидий", "⚑"));
            tabs.add(new Tab("БЮДЖЕТ", budget));
        }
        // Clamps active when tabs disappear, e.g. active 9 with eight tabs left becomes 7. Since
        // at least five tabs always exist, the upper bound is never below 4.
        active = Math.min(active, tabs.size() - 1);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Data is reread every frame, so tabs, cards and shop indices always come from the current
        // ClientData contents.
        rebuild(); // перечитываем данные каждый кадр — значения всегда свежие
        g.fill(0, 0, this.width, this.height, BG);

        drawSidebar(g, mouseX, mouseY);

        // Правая область (всё, кроме сайдбара) — сдвигаем весь рендер вправо.
        g.pose().pushPose();
        // From here until popPose everything is drawn in right-area coordinates, and localX is the
        // mouse X in the same space for hover tests.
        g.pose().translate(SIDE_W, 0, 0);
        int localX = mouseX - SIDE_W;

        drawHeader(g);
        // Order matters: the filter strip and shop categories draw first, the card grid next, then
        // the per-tab panels that also place the EditBoxes used below.
        if (onTab("ИМУЩЕСТВО")) drawPropertyFilter(g, localX, mouseY);
        if (shopTab()) drawShopCategories(g, localX, mouseY);
        drawCards(g);
        boolean onFaction = onTab("ФРАКЦИЯ");
        boolean onNews = onTab("ОБЪЯВЛЕНИЯ");
        if (onFaction) {
            // The roster is parsed only while the faction tab is open, so roster and ranks keep
            // their last parsed values on other tabs.
            parseRoster();
            drawTreasury(g, localX, mouseY);
            drawRoster(g, localX, mouseY);
        }
        if (onNews) drawNews(g, localX, mouseY);
        boolean onBudget = onBudgetTab();
        if (onBudget) drawBudget(g, localX, mouseY);
        boolean onWanted = onWantedTab();
        if (onWanted) drawWanted(g, localX, mouseY);
        boolean onControl = onControlTab();
        if (onControl) drawControl(g, localX, mouseY);

        g.pose().popPose();

        // Виджеты ввода позиционируются в ЭКРАННЫХ координатах — показываем в нужной вкладке.
        toggle(inviteField, (onFaction && canManage()) || onControl);
        toggle(amountField, onFaction || onBudget || onControl);
        toggle(newsField, onNews && canManage());

        // Widgets are drawn after the panels so the text fields sit on top of their rounded
        // backgrounds, and before the rank picker so the modal covers them.
        for (Renderable r : this.renderables) {
            r.render(g, mouseX, mouseY, partialTick);
        }

        // Модал выбора должности — поверх всего, в координатах правой области.
        if (rankTarget != null) {
            g.pose().pushPose();
            g.pose().translate(SIDE_W, 0, 0);
            drawRankPicker(g, localX, mouseY);
            g.pose().popPose();
        }
    }

    /** Левый сайдбар: профиль + вертикальные табы. */
    private void drawSidebar(GuiGraphics g, int mouseX, int mouseY) {
        g.fill(0, 0, SIDE_W, this.height, SIDEBAR);
        // Правая граница сайдбара.
        g.fill(SIDE_W - 1, 0, SIDE_W, this.height, CARD_EDGE);

        // Профиль: скин + ник + статик.
        var mc = Minecraft.getInstance();
        if (mc.player != null) {
            var skin = mc.player.getSkin();
            ResourceLocation texture = skin.texture();
            // Скин: голова (8,8) + слой шляпы (40,8) как один квадрат 40x40.
            g.blit(texture, PAD, 18, 40, 40, 8, 8, 8, 8, 64, 64);
            g.blit(texture, PAD, 18, 40, 40, 40, 8, 8, 8, 64, 64);
            // A playerName sent by the server takes precedence over the profile name.
            String name = v("playerName", mc.player.getGameProfile().getName());
            g.drawString(font, name, PAD + 50, 26, TEXT, false);
            String num = v("static", "");
            g.drawString(font, num.isEmpty() ? "без статика" : "статик № " + num, PAD + 50, 40, SUB, false);
        }

        // Разделитель под профилем.
        g.fill(PAD, 70, SIDE_W - PAD, 71, CARD_EDGE);

        // Вертикальные табы.
        int ty = 84;
        for (int i = 0; i < tabs.size(); i++) {
            boolean sel = i == active;
            boolean hover = inRect(mouseX, mouseY, 0, ty, SIDE_W, NAV_H);
            if (sel || hover) {
                g.fill(0, ty, SIDE_W, ty + NAV_H, sel ? CARD : TAB_IDLE);
            }
            if (sel) g.fill(0, ty, 3, ty + NAV_H, ORANGE); // акцент-полоса
            g.drawString(font, tabs.get(i).title(), PAD, ty + 9, sel ? TEXT : LABEL, false);
            ty += NAV_H;
        }
        // «РАБОТЫ» — кнопка под табами (команда work).
        jobsY = ty + 10;
        boolean jobsHover = inRect(mouseX, mouseY, 0, jobsY, SIDE_W, NAV_H);
        g.fill(0, jobsY, SIDE_W, jobsY + NAV_H, jobsHover ? CARD : TAB_IDLE);
        g.fill(0, jobsY, 3, jobsY + NAV_H, ORANGE);
        g.drawString(font, "РАБОТЫ", PAD, jobsY + 9, jobsHover ? TEXT : LABEL, false);

        g.drawString(font, "ESC — выход", PAD, this.height - 22, SUB, false);
    }

    // Магазин — две колонки: категории слева, товары справа.
    private int contentW() { return this.width - SIDE_W; }
    private boolean shopTab() {
        return !tabs.isEmpty() && active < tabs.size()
                && "МАГАЗИН".equals(tabs.get(active).title());
    }
    /**
     * On the shop tab the grid starts SHOP_CAT_W further right, at 18 + 128 = 146, to leave room
     * for the category column.
     */
    private int gridLeft() { return shopTab() ? PAD + SHOP_CAT_W : PAD; }
    private int gridWidth() { return contentW() - PAD - gridLeft(); }

    private static final int SHOP_CAT_W = 128;

    /** Вертикальный список категорий слева от сетки. */
    private void drawShopCategories(GuiGraphics g, int mouseX, int mouseY) {
        // The column starts at the card top of 74, with 22-pixel buttons every 26 pixels;
        // clickShopCategory repeats this geometry.
        int x = PAD, y = 74;
        g.drawString(font, "МАГАЗИН", x, y - 12, LABEL, false);
        java.util.List<String> all = new java.util.ArrayList<>();
        // The leading empty entry is the "Всё" button, which selects all categories.
        all.add("");
        all.addAll(shopCategories);
        for (String cat : all) {
            String label = cat.isEmpty() ? "Всё" : cat;
            boolean sel = cat.equals(shopCategory);
            boolean hover = inRect(mouseX, mouseY, x, y, SHOP_CAT_W - 12, 22);
            rounded(g, x, y, SHOP_CAT_W - 12, 22, sel ? CARD_EDGE : CARD);
            if (sel) g.fill(x, y, x + 3, y + 22, ORANGE);
            g.drawString(font, fit(label, SHOP_CAT_W - 24), x + 10, y + 7, sel ? TEXT : (hover ? TEXT : LABEL), false);
            y += 26;
        }
    }

    /** Открывает сайт донатов (URL с сервера) после подтверждения. */
    private void openDonateSite() {
        // The URL comes from the server. After the confirm dialog closes, the terminal is shown
        // again whether or not the link was opened.
        String url = v("donateSite", "");
        if (url.isEmpty()) return; // URL не настроен на сервере — нечего открывать
        Screen back = this;
        minecraft.setScreen(new ConfirmLinkScreen(ok -> {
            if (ok) Util.getPlatform().openUri(url);
            minecraft.setScreen(back);
        }, url, true));
    }

    /**
     * Rebuilds the same list and geometry as drawShopCategories and selects the first button under
     * the mouse.
     */
    private boolean clickShopCategory(int mouseX, int mouseY) {
        int x = PAD, y = 74;
        java.util.List<String> all = new java.util.ArrayList<>();
        all.add("");
        all.addAll(shopCategories);
        for (String cat : all) {
            if (inRect(mouseX, mouseY, x, y, SHOP_CAT_W - 12, 22)) {
                shopCategory = cat;
                return true;
            }
            y += 26;
        }
        return false;
    }

    /** Полоса фильтров имущества по типу: «Все / Транспорт / Жильё …». */
    private final java.util.List<int[]> filterHits = new java.util.ArrayList<>();
    private final java.util.List<String> filterKinds = new java.util.ArrayList<>();
    /**
     * Chip width follows the label, e.g. a 40-pixel label gives a 60-pixel chip and moves the next
     * chip 66 pixels on. Each rectangle is stored with its kind at the same index for
     * mouseClicked.
     */
    private void drawPropertyFilter(GuiGraphics g, int mouseX, int mouseY) {
        int x = PAD, y = 50;
        filterHits.clear();
        filterKinds.clear();
        java.util.List<String> kinds = new java.util.ArrayList<>();
        kinds.add("");
        kinds.addAll(propertyKinds);
        for (String kind : kinds) {
            String label = kind.isEmpty() ? "Все" : kind;
            int w = font.width(label) + 20;
            boolean sel = propertyFilter.equals(kind);
            boolean hover = inRect(mouseX, mouseY, x, y, w, 18);
            chip(g, x, y, w, 18, sel ? ORANGE : (hover ? CARD_EDGE : TAB_IDLE));
            g.drawString(font, label, x + 10, y + 5, sel ? 0xFF101010 : TEXT, false);
            filterHits.add(new int[] { x, y, w, 18 });
            filterKinds.add(kind);
            x += w + 6;
        }
    }

    private static final int ROW_H = 20;
    private static final int BTN_W = 74;
    private static final int ACT_W = 190;

    /** Заголовок вкладки, баланс и подсказки по клавишам. */
    private void drawHeader(GuiGraphics g) {
        // Reads tabs.get(active) without a check; rebuild runs first in render and leaves active
        // inside the list.
        Tab t = tabs.get(active);
        // Крупный заголовок (масштаб ×2) + баланс справа.
        g.pose().pushPose();
        g.pose().translate(PAD, 12, 0);
        g.pose().scale(2.0f, 2.0f, 1.0f);
        g.drawString(font, t.title(), 0, 0, TEXT, false);
        g.pose().popPose();

        // Баланс — у правого края; «Выход  ESC» — слева от него.
        String hint = "Выход  ESC";
        // The balance chip is placed from the right edge, and the exit hint is placed to its left
        // using the chip's measured width.
        int hx = contentW() - PAD;
        String bal = money(v("cash", "0"));
        int bw = font.width(bal) + 16;
        int bx = hx - bw;
        chip(g, bx, 14, bw, 18, CARD);
        g.drawString(font, bal, bx + 8, 19, ORANGE, false);
        g.drawString(font, hint, bx - font.width(hint) - 14, 19, SUB, false);
        // F5 — обновить, ←/→ — переключать вкладки.
        g.drawString(font, "F5 — обновить    ←→ — вкладки",
                contentW() - PAD - font.width("F5 — обновить    ←→ — вкладки"), 34, SUB, false);

        // Сообщение сервера (зелёное или красное).
        String status = v("status", "");
        // The server message is green when statusOk is "1" and red otherwise.
        if (!status.isEmpty()) {
            boolean ok = "1".equals(v("statusOk", "0"));
            g.drawString(font, status, PAD, 66, ok ? 0xFF3FBF5F : 0xFFE05B4B, false);
        }
    }

    private void drawTabs(GuiGraphics g, int mouseX, int mouseY) {
        int x = PAD;
        int y = HEADER_H;
        for (int i = 0; i < tabs.size(); i++) {
            String title = tabs.get(i).title();
            int w = font.width(title) + 24;
            boolean sel = i == active;
            boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + TABS_H - 10;

            // Активная — оранжевая, неактивная — подсвечивается при наведении.
            int fill = sel ? ORANGE : (hover ? CARD_EDGE : TAB_IDLE);
            chip(g, x, y, w, TABS_H - 10, fill);
            g.drawString(font, title, x + 12, y + 6, sel ? 0xFF101010 : TEXT, false);
            x += w + 8;
        }
    }

    private void drawCards(GuiGraphics g) {
        List<Card> cards = tabs.get(active).cards();
        int gridW = gridWidth();
        // Example: screen width 854 gives a content width of 664, a grid of 664 - 18 - 18 = 628
        // and cards (628 - 30) / 4 = 149 wide.
        int cardW = (gridW - GAP * (COLS - 1)) / COLS;
        int top = 74;
        for (int i = 0; i < cards.size(); i++) {
            int col = i % COLS;
            int row = i / COLS;
            int x = gridLeft() + col * (cardW + GAP);
            int y = top + row * (CARD_H + 10);
            // Cards that would cross the bottom margin are not drawn and neither is any card after
            // them.
            if (y + CARD_H > this.height - 8) break; // не вылезаем за экран
            drawCard(g, cards.get(i), x, y, cardW);
        }
    }

    /** Виджет видим и активен только там, где нужен. */
    private static void toggle(EditBox box, boolean visible) {
        // A hidden box is also made inactive and loses focus, so it takes no clicks or keys and
        // typing() turns false.
        if (box == null) return;
        box.setVisible(visible);
        box.active = visible;
        if (!visible) box.setFocused(false);
    }

    /** Y строки казны фракции (и строки полей на других вкладках). */
    private int treasuryY() { return 172; }

    /** Вклад в казну фракции: поле суммы + «Внести» (и «Снять» у руководства). */
    private void drawTreasury(GuiGraphics g, int mouseX, int mouseY) {
        // Локальные координаты (правая плоскость).
        int y = treasuryY();
        g.drawString(font, "КАЗНА ФРАКЦИИ", PAD, y - 14, LABEL, false);
        // Поле суммы.
        int fx = PAD, fw = 90, fh = 18;
        rounded(g, fx, y, fw, fh, CARD);
        // EditBoxes render outside the translate, so their X needs SIDE_W added to line up with
        // the background drawn in right-area coordinates.
        if (amountField != null) { amountField.setX(fx + 6 + SIDE_W); amountField.setY(y + 4); }
        // «Внести».
        int depositX = fx + fw + 6, bw = 70;
        boolean depositHover = inRect(mouseX, mouseY, depositX, y, bw, fh);
        rounded(g, depositX, y, bw, fh, depositHover ? ORANGE : CARD_EDGE);
        g.drawString(font, "Внести", depositX + (bw - font.width("Внести")) / 2, y + 5, depositHover ? 0xFF101010 : TEXT, false);
        // «Снять» — только руководству.
        if (canManage()) {
            int withdrawX = depositX + bw + 6;
            boolean withdrawHover = inRect(mouseX, mouseY, withdrawX, y, bw, fh);
            rounded(g, withdrawX, y, bw, fh, withdrawHover ? ORANGE : CARD_EDGE);
            g.drawString(font, "Снять", withdrawX + (bw - font.width("Снять")) / 2, y + 5, withdrawHover ? 0xFF101010 : TEXT, false);
        }
    }

    /** Y поля объявления. */
    private int newsFieldY() { return 188; }

    /** Список разыскиваемых игроков с уровнем розыска. */
    private void drawWanted(GuiGraphics g, int mouseX, int mouseY) {
        // Wanted entries are "name|stars|place|online"; entries with fewer than three fields are
        // skipped, a bad star count shows no stars, and rows stop at the bottom margin.
        int top = treasuryY() + 6;
        g.drawString(font, "ОРИЕНТИРОВКИ", PAD, top - 14, LABEL, false);
        int count;
        try { count = Integer.parseInt(v("wantedCount", "0")); }
        catch (NumberFormatException e) { count = 0; }
        if (count == 0) {
            g.drawString(font, "Разыскиваемых нет — в городе спокойно.", PAD, top + 4, SUB, false);
            return;
        }
        int rowH = 22;
        int w = contentW() - PAD * 2;
        for (int i = 0; i < count; i++) {
            String raw = ClientData.terminal.get("wanted." + i);
            if (raw == null) continue;
            String[] p = raw.split("\\|", 4);
            if (p.length < 3) continue;
            int ry = top + i * rowH;
            if (ry + 20 > this.height - 8) break;
            boolean online = p.length > 3 && "1".equals(p[3]);
            rounded(g, PAD, ry, w, 20, CARD);
            g.fill(PAD + 8, ry + 10 - 2, PAD + 12, ry + 10 + 2, online ? 0xFF3FBF5F : 0xFF4A4A4A);
            g.drawString(font, p[0], PAD + 20, ry + 6, TEXT, false);
            int stars = 0;
            try { stars = Integer.parseInt(p[1]); } catch (NumberFormatException ignored) {}
            StringBuilder sb = new StringBuilder();
            // At most six stars are drawn whatever level the server sends.
            for (int s = 0; s < Math.min(stars, 6); s++) sb.append('★');
            g.drawString(font, sb.toString(), PAD + 150, ry + 6, 0xFFE05B4B, false);
            g.drawString(font, "где видели: " + p[2], PAD + 240, ry + 6, LABEL, false);
        }
    }

    /** УПРАВЛЕНИЕ — пульт действий по полномочиям (плитки, клик = действие). */
    private void drawControl(GuiGraphics g, int mouseX, int mouseY) {
        // Reuses inviteField as the player name and amountField as the number; both are placed on
        // the same row at treasuryY.
        int y = treasuryY();
        g.drawString(font, "ИГРОК", PAD, y - 14, LABEL, false);
        rounded(g, PAD, y, 140, 18, CARD);
        if (inviteField != null) { inviteField.setX(PAD + 6 + SIDE_W); inviteField.setY(y + 4); }
        g.drawString(font, "ЧИСЛО", PAD + 150, y - 14, LABEL, false);
        rounded(g, PAD + 150, y, 90, 18, CARD);
        if (amountField != null) { amountField.setX(PAD + 150 + 6 + SIDE_W); amountField.setY(y + 4); }
        g.drawString(font, "Заполните нужные поля и выберите действие", PAD + 250, y + 5, SUB, false);

        int top = y + 34;
        rosterTop = top;
        int count = actionCount();
        if (count == 0) {
            g.drawString(font, "Ваша должность не даёт особых полномочий.", PAD, top, SUB, false);
            return;
        }
        int w = ACT_W, h = 22;
        // Column count fits 190-pixel tiles with 8-pixel gaps, e.g. content width 664 gives (636 +
        // 8) / 198 = 3 columns, and never drops below one.
        int cols = Math.max(1, (contentW() - PAD * 2 + 8) / (w + 8));
        for (int i = 0; i < count; i++) {
            String raw = ClientData.terminal.get("action." + i);
            if (raw == null) continue;
            // The third and fourth fields are "1" flags saying whether the action needs a player
            // name and a number.
            String[] p = raw.split("\\|", 4); // code | title | UN | NUM
            if (p.length < 2) continue;
            int col = i % cols, row = i / cols;
            int x = PAD + col * (w + 8);
            int ry = top + row * (h + 4);
            if (ry + h > this.height - 8) break;
            boolean hov = inRect(mouseX, mouseY, x, ry, w, h);
            rounded(g, x, ry, w, h, hov ? ORANGE : CARD);
            g.drawString(font, p[1], x + 10, ry + 7, hov ? 0xFF101010 : TEXT, false);
            // Подсказка нужных полей.
            String need = ("1".equals(p.length > 2 ? p[2] : "0") ? "ник " : "")
                    + ("1".equals(p.length > 3 ? p[3] : "0") ? "число" : "");
            if (!need.isBlank() && !hov)
                g.drawString(font, need.trim(), x + w - 8 - font.width(need.trim()), ry + 7, SUB, false);
        }
    }

    /** Панель мэра: распределение бюджета Мэрии по фракциям (кнопка рядом с каждой). */
    private void drawBudget(GuiGraphics g, int mouseX, int mouseY) {
        int y = treasuryY();
        g.drawString(font, "СУММА СУБСИДИИ", PAD, y - 14, LABEL, false);
        rounded(g, PAD, y, 90, 18, CARD);
        if (amountField != null) { amountField.setX(PAD + 6 + SIDE_W); amountField.setY(y + 4); }
        g.drawString(font, "Введите сумму, затем нажмите «Перевести» у нужной фракции", PAD + 100, y + 5, SUB, false);

        // The fund list starts at 172 + 34 = 206 and that value is stored in rosterTop for the
        // transfer-button click test.
        int listTop = y + 34;
        rosterTop = listTop;
        g.drawString(font, "КАЗНА ФРАКЦИЙ", PAD, listTop - 14, LABEL, false);
        int count;
        try { count = Integer.parseInt(v("fundCount", "0")); }
        catch (NumberFormatException e) { count = 0; }
        int rowH = 22;
        for (int i = 0; i < count; i++) {
            // Entries with fewer than three fields are skipped but still keep their row slot, so
            // row i always matches fund.i.
            String raw = ClientData.terminal.get("fund." + i); // key | name | bank
            if (raw == null) continue;
            String[] p = raw.split("\\|", 3);
            if (p.length < 3) continue;
            int ry = listTop + i * rowH;
            if (ry + 20 > this.height - 8) break;
            int w = contentW() - PAD * 2;
            rounded(g, PAD, ry, w, 20, CARD);
            g.drawString(font, p[1], PAD + 14, ry + 6, TEXT, false);
            String bank = money(p[2]);
            g.drawString(font, "в казне: " + bank, PAD + 200, ry + 6, LABEL, false);
            // The transfer button sits flush to the right edge, inset 8 pixels, at the width
            // drawSmallBtn uses.
            int transferX = contentW() - PAD - 8 - BTN_W;
            boolean hov = inRect(mouseX, mouseY, transferX, ry + 2, BTN_W, 16);
            drawSmallBtn(g, transferX, ry + 2, "Перевести", hov);
        }
        if (count == 0)
            g.drawString(font, "Нет данных о фракциях.", PAD, listTop + 6, SUB, false);
    }

    /** Лента объявлений фракции: композер (для руководства) + список. */
    private void drawNews(GuiGraphics g, int mouseX, int mouseY) {
        // The composer row is drawn only for members who can manage; the list starts at 228 below
        // it, or at 202 without it.
        int y = newsFieldY() - 14;
        g.drawString(font, "ЛЕНТА ФРАКЦИИ", PAD, y, LABEL, false);
        if (canManage()) {
            int fx = PAD, fy = newsFieldY(), fw = 400, fh = 18;
            rounded(g, fx, fy, fw, fh, CARD);
            if (newsField != null) { newsField.setX(fx + 6 + SIDE_W); newsField.setY(fy + 4); }
            int bx = fx + fw + 6, bw = 90;
            boolean hov = inRect(mouseX, mouseY, bx, fy, bw, fh);
            rounded(g, bx, fy, bw, fh, hov ? ORANGE : CARD_EDGE);
            g.drawString(font, "Опубликовать", bx + 6, fy + 5, hov ? 0xFF101010 : TEXT, false);
            g.drawString(font, "Видят все сотрудники фракции. Enter — опубликовать.",
                    fx, fy + 22, SUB, false);
        }
        y = newsFieldY() + (canManage() ? 40 : 14);
        int count;
        try { count = Integer.parseInt(v("newsCount", "0")); }
        catch (NumberFormatException e) { count = 0; }
        if (count == 0) {
            g.drawString(font, "Объявлений пока нет.", PAD, y, SUB, false);
            return;
        }
        int rowH = 30;
        for (int i = 0; i < count; i++) {
            // Entries are "author|text|ts"; missing parts show a dash or blank, and the time
            // appears only when formatWhen can read it.
            String raw = ClientData.terminal.get("news." + i); // автор | текст | ts
            if (raw == null) continue;
            String[] p = raw.split("\\|", 3);
            int ry = y + i * rowH;
            if (ry + 26 > this.height - 8) break;
            rounded(g, PAD, ry, contentW() - PAD * 2, 26, CARD);
            g.drawString(font, p.length > 0 ? p[0] : "—", PAD + 10, ry + 4, ORANGE, false);
            g.drawString(font, p.length > 1 ? p[1] : "", PAD + 10, ry + 15, TEXT, false);
            if (p.length > 2) {
                String when = formatWhen(p[2]);
                if (!when.isEmpty())
                    g.drawString(font, when, contentW() - PAD - 10 - font.width(when), ry + 4, SUB, false);
            }
        }
    }

    /** Человекочитаемая дата/время объявления (из millis). */
    private static String formatWhen(String millis) {
        // Formats epoch milliseconds in the system time zone as two-digit day.month followed by
        // hour:minute. Any failure, including a non-numeric value, returns an empty string so the
        // caller shows no time.
        try {
            long ms = Long.parseLong(millis.trim());
            ZonedDateTime t = Instant.ofEpochMilli(ms)
                    .atZone(ZoneId.systemDefault());
            return String.format("%02d.%02d в %02d:%02d",
                    t.getDayOfMonth(), t.getMonthValue(), t.getHour(), t.getMinute());
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** Список участников фракции внизу вкладки. */
    private void drawRoster(GuiGraphics g, int mouseX, int mouseY) {
        // The roster header sits at 172 + 34 = 206, which is stored in rosterTop; member rows
        // start 16 pixels lower and are 22 pixels apart.
        int y = treasuryY() + 34;
        rosterTop = y;
        int w = contentW() - PAD * 2;
        g.drawString(font, "ЛИЧНЫЙ СОСТАВ", PAD, y, LABEL, false);
        String cnt = roster.size() + " из " + v("factionSize", "0");
        g.drawString(font, cnt, PAD + font.width("ЛИЧНЫЙ СОСТАВ") + 12, y, SUB, false);
        // Приём — поле ника + кнопка у правого края.
        if (canManage()) {
            int bw = 70;
            // The invite field sits left of the 70-pixel accept button with an 8-pixel gap, both
            // right-aligned; the button's rectangle is repeated in mouseClicked.
            int fx = contentW() - PAD - 140 - 8 - bw, fw = 140, fh = 18;
            rounded(g, fx, y - 4, fw, fh, CARD);
            if (inviteField != null) { inviteField.setX(fx + 6 + SIDE_W); inviteField.setY(y); }
            int bx = contentW() - PAD - bw;
            boolean hov = inRect(mouseX, mouseY, bx, y - 4, bw, fh);
            rounded(g, bx, y - 4, bw, fh, hov ? ORANGE : CARD_EDGE);
            String t = "Принять";
            g.drawString(font, t, bx + (bw - font.width(t)) / 2, y, hov ? 0xFF101010 : TEXT, false);
        }
        y += 16;
        if (roster.isEmpty()) {
            g.drawString(font, "Вы не состоите во фракции либо состав пуст.", PAD, y + 8, SUB, false);
            return;
        }
        for (int i = 0; i < roster.size(); i++) {
            int ry = y + i * 22;
            if (ry + 20 > this.height - 8) break;
            Member m = roster.get(i);
            rounded(g, PAD, ry, w, 20, CARD);
            // Точка онлайна.
            g.fill(PAD + 8, ry + 10 - 2, PAD + 12, ry + 10 + 2, m.online() ? 0xFF3FBF5F : 0xFF4A4A4A);
            g.drawString(font, m.name(), PAD + 20, ry + 6, TEXT, false);
            g.drawString(font, m.rank(), PAD + 170, ry + 6, LABEL, false);
            if (canManage()) {
                // Kick sits at the right edge and promote one button width plus 6 further left;
                // mouseClicked recomputes both from the same formula.
                int kickX = contentW() - PAD - 8 - BTN_W;
                int promoteX = kickX - BTN_W - 6;
                drawSmallBtn(g, promoteX, ry + 2, "Повысить", inRect(mouseX, mouseY, promoteX, ry + 2, BTN_W, 16));
                drawSmallBtn(g, kickX, ry + 2, "Уволить", inRect(mouseX, mouseY, kickX, ry + 2, BTN_W, 16));
            }
        }
    }

    // Модал выбора должности.
    private static final int RANK_W = 260;
    private static final int RANK_ROW = 20;

    /**
     * The panel is centred in the right area, and its top is never above 74.
     */
    private int rankPanelX() { return (contentW() - RANK_W) / 2; }
    private int rankPanelY() { return Math.max(74, (this.height - rankPanelH()) / 2); }
    /**
     * Header 40 plus one row per rank, with at least one row reserved for the empty message, plus
     * 26 for the cancel button, e.g. three ranks give 40 + 60 + 26 = 126.
     */
    private int rankPanelH() { return 40 + Math.max(1, ranks.size()) * RANK_ROW + 26; }

    /** Координаты правой области (рисуется внутри сдвига на SIDE_W). */
    private void drawRankPicker(GuiGraphics g, int mouseX, int mouseY) {
        // A translucent black fill dims everything in the right area behind the panel.
        g.fill(0, 0, contentW(), this.height, 0xC0000000); // оттеняем фон (правая плоскость)
        int x = rankPanelX(), y = rankPanelY(), h = rankPanelH();
        rounded(g, x, y, RANK_W, h, CARD);
        g.fill(x, y, x + RANK_W, y + 2, ORANGE);
        g.drawString(font, "НАЗНАЧИТЬ ДОЛЖНОСТЬ", x + 12, y + 12, LABEL, false);
        g.drawString(font, rankTarget, x + 12, y + 24, TEXT, false);
        int ry = y + 40;
        if (ranks.isEmpty()) {
            g.drawString(font, "Список должностей пуст.", x + 12, ry + 6, SUB, false);
        }
        for (int i = 0; i < ranks.size(); i++) {
            int by = ry + i * RANK_ROW;
            boolean hov = inRect(mouseX, mouseY, x + 8, by, RANK_W - 16, RANK_ROW - 2);
            rounded(g, x + 8, by, RANK_W - 16, RANK_ROW - 2, hov ? ORANGE : CARD_EDGE);
            g.drawString(font, ranks.get(i).title(), x + 16, by + 5, hov ? 0xFF101010 : TEXT, false);
        }
        // Отмена.
        int cy = y + h - 22;
        boolean hovCancel = inRect(mouseX, mouseY, x + 8, cy, RANK_W - 16, RANK_ROW - 2);
        rounded(g, x + 8, cy, RANK_W - 16, RANK_ROW - 2, hovCancel ? 0xFFE05B4B : CARD_EDGE);
        String cancel = "Отмена";
        g.drawString(font, cancel, x + (RANK_W - font.width(cancel)) / 2, cy + 5, hovCancel ? 0xFF101010 : TEXT, false);
    }

    /** Клик по пикеру: выбор должности или закрытие; клик всегда поглощается. */
    private boolean clickRankPicker(double mouseX, double mouseY) {
        // Takes right-area coordinates and repeats the row geometry of drawRankPicker.
        int x = rankPanelX(), y = rankPanelY(), h = rankPanelH();
        int ry = y + 40;
        for (int i = 0; i < ranks.size(); i++) {
            int by = ry + i * RANK_ROW;
            if (inRect(mouseX, mouseY, x + 8, by, RANK_W - 16, RANK_ROW - 2)) {
                // payload: ник|код
                RpWorldNetwork.terminalAction(TerminalRequestPayload.SET_RANK, rankTarget + "|" + ranks.get(i).code());
                rankTarget = null;
                return true;
            }
        }
        // Мимо должностей — просто закрываем пикер.
        rankTarget = null;
        return true;
    }

    /**
     * Always BTN_W by 16, the size the callers use for their hit tests.
     */
    private void drawSmallBtn(GuiGraphics g, int x, int y, String text, boolean hover) {
        // The label is centred horizontally inside the fixed width.
        rounded(g, x, y, BTN_W, 16, hover ? ORANGE : CARD_EDGE);
        g.drawString(font, text, x + (BTN_W - font.width(text)) / 2, y + 4, hover ? 0xFF101010 : TEXT, false);
    }

    /**
     * Edges are inclusive, so a w by h rectangle accepts w + 1 by h + 1 pixel positions.
     */
    private static boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private void drawCard(GuiGraphics g, Card c, int x, int y, int w) {
        rounded(g, x, y, w, CARD_H, CARD);

        // Крупный глиф справа — фоновая декорация.
        g.pose().pushPose();
        // The glyph is scaled 3x with its origin 36 pixels from the right edge and 30 below the
        // top.
        g.pose().translate(x + w - 36, y + 42 - 12, 0);
        g.pose().scale(3.0f, 3.0f, 1.0f);
        g.drawString(font, c.glyph(), 0, 0, GLYPH, false);
        g.pose().popPose();

        // Подпись.
        g.drawString(font, fit(c.label(), w - 24), x + 12, y + 12, LABEL, false);

        // Значение — КРУПНО (масштаб ×2), если помещается; иначе режем по ширине.
        boolean big = font.width(c.value()) * 2 <= w - 24;
        g.pose().pushPose();
        g.pose().translate(x + 12, y + (big ? 30 : 34), 0);
        if (big) g.pose().scale(2.0f, 2.0f, 1.0f);
        g.drawString(font, big ? c.value() : fit(c.value(), w - 24), 0, 0, TEXT, false);
        g.pose().popPose();

        // Пояснение: переносится, показываем до 2 строк.
        if (c.sub() != null && !c.sub().isEmpty()) {
            // Wraps the subtitle to the card's inner width and keeps at most two lines, aligned so
            // the last one ends 8 pixels above the card bottom.
            List<FormattedCharSequence> lines =
                    font.split(Component.literal(c.sub()), w - 24);
            int shown = Math.min(2, lines.size());
            int sy = y + CARD_H - 8 - shown * 10;
            for (int i = 0; i < shown; i++) {
                g.drawString(font, lines.get(i), x + 12, sy + i * 10, SUB, false);
            }
        }
    }

    private String fit(String text, int width) {
        // Returns "" for null and the text unchanged when it fits; otherwise it is cut to leave
        // room for the ellipsis.
        if (text == null || font.width(text) <= width) return text == null ? "" : text;
        String cut = font.plainSubstrByWidth(text, width - font.width("…"));
        return cut + "…";
    }

    /** Скруглённый прямоугольник из fill (срезаем 2px по углам). */
    private void rounded(GuiGraphics g, int x, int y, int w, int h, int color) {
        // One centre fill spans the full height inset 2 pixels at each side, and two side strips
        // cover the edges inset 2 pixels vertically, leaving 2x2 corners empty.
        g.fill(x + 2, y, x + w - 2, y + h, color);
        g.fill(x, y + 2, x + 2, y + h - 2, color);
        g.fill(x + w - 2, y + 2, x + w, y + h - 2, color);
    }

    private void chip(GuiGraphics g, int x, int y, int w, int h, int color) {
        rounded(g, x, y, w, h, color);
    }

    /** Клики: вкладки сайдбара, «РАБОТЫ», затем элементы активной вкладки. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Модал пикера должности поглощает все клики. Его координаты — в правой
        // области, а mouseX — экранный, поэтому вычитаем SIDE_W.
        if (rankTarget != null) return clickRankPicker(mouseX - SIDE_W, mouseY);
        // Клик по вкладке сайдбара (координаты экранные).
        int ty = 84;
        // Sidebar tabs are tested in screen coordinates with the same start and step as
        // drawSidebar.
        for (int i = 0; i < tabs.size(); i++) {
            if (inRect(mouseX, mouseY, 0, ty, SIDE_W, NAV_H)) { active = i; return true; }
            ty += NAV_H;
        }
        // The jobs button sends the chat command work, and only when a player exists.
        if (jobsY > 0 && inRect(mouseX, mouseY, 0, jobsY, SIDE_W, NAV_H)) {
            var mc = Minecraft.getInstance();
            if (mc.player != null) mc.player.connection.sendCommand("work");
            return true;
        }
        // Any other click on the sidebar is consumed so it cannot reach the widgets.
        if (mouseX < SIDE_W) return true; // поглощаем клики по сайдбару
        // Дальше — координаты правой области; экранный X сохраняем для super.
        double screenX = mouseX;
        // From here on mouseX is in right-area coordinates; screenX keeps the original for super.
        mouseX -= SIDE_W;
        // Полоса фильтров имущества.
        for (int i = 0; i < filterHits.size() && i < filterKinds.size(); i++) {
            // Rectangles come from the last drawPropertyFilter call, indexed in step with
            // filterKinds.
            int[] b = filterHits.get(i);
            if (inRect(mouseX, mouseY, b[0], b[1], b[2], b[3])) {
                propertyFilter = filterKinds.get(i);
                return true;
            }
        }
        // Магазин: категории слева, покупка плитки — справа.
        if (onTab("МАГАЗИН")) {
            // Category buttons are tested before the cards because they sit at the left of the
            // same rows.
            if (clickShopCategory((int) mouseX, (int) mouseY)) return true;
            List<Card> cards = tabs.get(active).cards();
            int gridW = gridWidth();
            int cardW = (gridW - GAP * (COLS - 1)) / COLS;
            int top = 74;
            // Starts at 1 because card 0 is the balance card and cannot be bought.
            for (int i = 1; i < cards.size(); i++) { // 0 — «Донат-баланс»
                int x = gridLeft() + (i % COLS) * (cardW + GAP);
                int y = top + (i / COLS) * (CARD_H + 10);
                if (y + CARD_H > this.height - 8) break;
                // Card i maps to shop entry i - 1, so the click resolves to the parallel type,
                // value and key lists.
                if (inRect(mouseX, mouseY, x, y, cardW, CARD_H) && (i - 1) < shopKeys.size()) {
                    int si = i - 1;
                    // Пополнение за рубли — через сайт.
                    if (si < shopTypes.size() && "topup".equals(shopTypes.get(si))) {
                        openDonateSite();
                        return true;
                    }
                    // Кейс: шлём действие и сразу открываем экран кейса.
                    if (si < shopTypes.size() && "case".equals(shopTypes.get(si))) {
                        String caseId = si < shopValues.size() ? shopValues.get(si) : "";
                        // For a case, the request is sent and the case screen is opened at once
                        // with the same id.
                        RpWorldNetwork.caseAction(CaseRequestPayload.REFRESH, caseId, 1);
                        minecraft.setScreen(new CaseScreen(caseId));
                        return true;
                    }
                    // Any other type is bought by sending its key.
                    RpWorldNetwork.terminalAction(TerminalRequestPayload.SHOP_BUY, shopKeys.get(si));
                    return true;
                }
            }
        }
        // Вкладка заданий: «Отметиться у проводника» / «Пропустить шаг».
        if (onTab("ЗАДАНИЯ")) {
            List<Card> cards = tabs.get(active).cards();
            // The quest tab is not the shop tab, so the grid starts at PAD exactly as drawCards
            // places it.
            int gridW = contentW() - PAD * 2;
            int cardW = (gridW - GAP * (COLS - 1)) / COLS;
            int top = 74;
            for (int i = 0; i < cards.size(); i++) {
                int x = PAD + (i % COLS) * (cardW + GAP);
                int y = top + (i / COLS) * (CARD_H + 10);
                if (y + CARD_H > this.height - 8) break;
                if (inRect(mouseX, mouseY, x, y, cardW, CARD_H)) {
                    // Cards are identified by label text; other quest cards ignore the click and
                    // let it fall through.
                    String lbl = cards.get(i).label();
                    if (lbl.equals("Отметиться у проводника")) {
                        RpWorldNetwork.questAction(QuestRequestPayload.TALK);
                        return true;
                    }
                    if (lbl.equals("Пропустить шаг")) {
                        RpWorldNetwork.questAction(QuestRequestPayload.SKIP);
                        return true;
                    }
                }
            }
        }
        // Кнопки казны (вкладка ФРАКЦИЯ): Внести / Снять.
        if (onTab("ФРАКЦИЯ")) {
            // The deposit button sits at the same 114 as in drawTreasury; withdraw is tested only
            // for members who can manage.
            int y = treasuryY();
            int fw = 90, bw = 70;
            int depositX = PAD + fw + 6;
            if (inRect(mouseX, mouseY, depositX, y, bw, 18)) {
                String amt = amountField != null ? amountField.getValue().trim() : "";
                // With an empty amount the click is still consumed but nothing is sent.
                if (!amt.isEmpty()) { RpWorldNetwork.terminalAction(TerminalRequestPayload.DEPOSIT, amt); amountField.setValue(""); }
                return true;
            }
            if (canManage() && inRect(mouseX, mouseY, depositX + bw + 6, y, bw, 18)) {
                String amt = amountField != null ? amountField.getValue().trim() : "";
                if (!amt.isEmpty()) { RpWorldNetwork.terminalAction(TerminalRequestPayload.WITHDRAW, amt); amountField.setValue(""); }
                return true;
            }
        }
        // Публикация объявления (вкладка ОБЪЯВЛЕНИЯ, только для руководства).
        if (onTab("ОБЪЯВЛЕНИЯ") && canManage()) {
            int fy = newsFieldY(), fw = 400, bw = 90;
            if (inRect(mouseX, mouseY, PAD + fw + 6, fy, bw, 18)) {
                String text = newsField != null ? newsField.getValue().trim() : "";
                if (!text.isEmpty()) {
                    RpWorldNetwork.terminalAction(TerminalRequestPayload.POST_NEWS, text);
                    newsField.setValue("");
                }
                return true;
            }
        }
        // Плитка действия управления — шлём код действия с введёнными ником и числом.
        if (onControlTab()) {
            // The grid origin is rosterTop, which drawControl set to 206 on the last frame, with
            // the same tile size and column count.
            int count = actionCount(), w = ACT_W, h = 22;
            int cols = Math.max(1, (contentW() - PAD * 2 + 8) / (w + 8));
            for (int i = 0; i < count; i++) {
                int col = i % cols, row = i / cols;
                int x = PAD + col * (w + 8);
                int ry = rosterTop + row * (h + 4);
                if (ry + h > this.height - 8) break;
                if (inRect(mouseX, mouseY, x, ry, w, h)) {
                    String raw = ClientData.terminal.get("action." + i);
                    if (raw != null) {
                        // The code is the first field of the action entry; the remaining entry
                        // fields are ignored.
                        String code = raw.split("\\|", 2)[0];
                        String un = inviteField != null ? inviteField.getValue().trim() : "";
                        String num = amountField != null ? amountField.getValue().trim() : "";
                        // Sends "code|name|number", e.g. "7|Steve|500"; empty fields are sent as
                        // empty text for the server to judge.
                        RpWorldNetwork.terminalAction(TerminalRequestPayload.RUN_ACTION, code + "|" + un + "|" + num);
                    }
                    return true;
                }
            }
        }
        // Панель мэра: «Перевести» у каждой фракции шлёт key:сумма.
        if (onBudgetTab()) {
            int count;
            try { count = Integer.parseInt(v("fundCount", "0")); }
            catch (NumberFormatException e) { count = 0; }
            for (int i = 0; i < count; i++) {
                // The +2 matches the button offset in drawBudget, and the break reproduces its
                // bottom-margin check.
                int ry = rosterTop + i * 22 + 2;
                if (ry - 2 + 20 > this.height - 8) break;
                int transferX = contentW() - PAD - 8 - BTN_W;
                if (inRect(mouseX, mouseY, transferX, ry, BTN_W, 16)) {
                    String raw = ClientData.terminal.get("fund." + i);
                    String amt = amountField != null ? amountField.getValue().trim() : "";
                    if (raw != null && !amt.isEmpty()) {
                        String key = raw.split("\\|", 2)[0];
                        // Sends "fundKey:amount" and clears the amount field; nothing is sent when
                        // the amount or entry is missing.
                        RpWorldNetwork.terminalAction(TerminalRequestPayload.FUND, key + ":" + amt);
                        amountField.setValue("");
                    }
                    return true;
                }
            }
        }
        // Состав фракции: приём, повышение, увольнение.
        if (onTab("ФРАКЦИЯ") && canManage()) {
            // Same rectangle as the accept button in drawRoster, whose top is rosterTop - 4.
            if (inRect(mouseX, mouseY, contentW() - PAD - 70, rosterTop - 4, 70, 18)) {
                String nick = inviteField != null ? inviteField.getValue().trim() : "";
                if (!nick.isEmpty()) {
                    RpWorldNetwork.terminalAction(TerminalRequestPayload.INVITE, nick);
                    inviteField.setValue("");
                }
                return true;
            }
            // Member rows start 16 below the roster header, matching drawRoster.
            int listTop = rosterTop + 16;
            for (int i = 0; i < roster.size(); i++) {
                int ry = listTop + i * 22 + 2;
                if (ry - 2 + 20 > this.height - 8) break;
                int kickX = contentW() - PAD - 8 - BTN_W;
                int promoteX = kickX - BTN_W - 6;
                if (inRect(mouseX, mouseY, promoteX, ry, BTN_W, 16)) {
                    rankTarget = roster.get(i).name(); // открыть выбор должности
                    return true;
                }
                if (inRect(mouseX, mouseY, kickX, ry, BTN_W, 16)) {
                    RpWorldNetwork.terminalAction(TerminalRequestPayload.KICK, roster.get(i).name());
                    return true;
                }
                // Клик по самой строке участника (не по кнопкам) — выбор должности.
                if (inRect(mouseX, mouseY, PAD, ry - 2, contentW() - PAD * 2 - BTN_W * 2 - 20, 20)) {
                    rankTarget = roster.get(i).name();
                    return true;
                }
            }
        }
        // Unhandled clicks go to the widgets with the screen X, because widget positions are
        // screen coordinates.
        return super.mouseClicked(screenX, mouseY, button);
    }

    /** Горячие клавиши: F5 / ←→ / Enter — не мешают печатать в полях ввода. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // F5 refreshes even while typing.
        if (keyCode == GLFW.GLFW_KEY_F5) { // F5 — обновить данные у сервера
            RpWorldNetwork.requestTerminal();
            return true;
        }
        if (!typing()) {
            if (keyCode == GLFW.GLFW_KEY_RIGHT) { // ←→ — вкладки, когда не печатаем
                // Wraps around: active 0 with seven tabs goes left to (0 - 1 + 7) % 7 = 6.
                // Math.max guards against division by zero.
                active = (active + 1) % Math.max(1, tabs.size());
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                active = (active - 1 + Math.max(1, tabs.size())) % Math.max(1, tabs.size());
                return true;
            }
        }
        // Enter — подтвердить в открытом поле ввода (объявление / приём).
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { // ENTER / NUMPAD_ENTER
            // Enter in the news field publishes; Enter in the invite field invites only on the
            // faction tab, because the same field is the name input on the control tab.
            if (newsField != null && newsField.isFocused() && !newsField.getValue().trim().isEmpty()) {
                RpWorldNetwork.terminalAction(TerminalRequestPayload.POST_NEWS, newsField.getValue().trim());
                newsField.setValue("");
                return true;
            }
            if (inviteField != null && inviteField.isFocused() && onTab("ФРАКЦИЯ") && !inviteField.getValue().trim().isEmpty()) {
                RpWorldNetwork.terminalAction(TerminalRequestPayload.INVITE, inviteField.getValue().trim());
                inviteField.setValue("");
                return true;
            }
        }
        // Anything else, including Escape, goes to the default Screen handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private static String money(String raw) {
        // Keeps only digits and '-', so "12,500" becomes "12500". Digits are then read from the
        // right with a space after every third, e.g. "1234567" becomes "$1 234 567", and "-500"
        // becomes "-$500".
        String digits = raw.replaceAll("[^0-9-]", "");
        if (digits.isEmpty()) return "$0";
        boolean neg = digits.startsWith("-");
        if (neg) digits = digits.substring(1);
        StringBuilder sb = new StringBuilder();
        int c = 0;
        for (int i = digits.length() - 1; i >= 0; i--) {
            sb.append(digits.charAt(i));
            c++;
            if (c % 3 == 0 && i > 0) sb.append(' ');
        }
        return (neg ? "-$" : "$") + sb.reverse();
    }
}
