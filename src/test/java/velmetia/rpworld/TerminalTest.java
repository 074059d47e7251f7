/*
 * Drives the city terminal on the shared game. A recv terminal message built by terminal() sets
 * its state as key and value strings, key M opens it, and tab() finds a sidebar tab by its drawn
 * text line and clicks it. Each test then clicks, types and draws, and compares the printed lines;
 * sends() keeps only the outgoing payloads in order. Every test runs at 854 x 480 and puts the
 * window back to 480 x 270 afterwards.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 14: the city terminal (key M), at a GUI size where its cards show their text. */
class TerminalTest {
    @BeforeEach
    void bigWindow() {
        // ESCAPE first closes whatever an earlier test left open, before the larger size is set.
        Play.run("key ESCAPE", "size 854 480");
    }

    @AfterEach
    void closeAndRestore() {
        // Restores the smaller size so the tests that run later see the window as before.
        Play.run("key ESCAPE", "size 480 270");
    }

    /** The server's terminal state, as recv values: the count, then key and value pairs. */
    private static String terminal(String... pairs) {
        // The count is half the arguments, floored: terminal("cash", "12345", "bank", "500") gives
        // recv terminal i:2 s:"cash" s:"12345" s:"bank" s:"500", and terminal() gives i:0 with no
        // strings.
        StringBuilder b = new StringBuilder("recv terminal i:" + pairs.length / 2);
        // Each value is quoted so that a value with spaces stays one string.
        for (String p : pairs) b.append(" s:\"").append(p).append('"');
        return b.toString();
    }

    /** Draws the terminal and clicks the sidebar tab with this title (card captions may repeat it). */
    private static String tab(String title) {
        String out = Play.run("screen");
        // Matches only text drawn at x 18, the sidebar column, and captures its y, so a card
        // caption with the same words elsewhere is not picked.
        Matcher m = Pattern.compile("text 18 (\\d+) #\\w+ \"" + title + "\"").matcher(out);
        assertTrue(m.find(), out);
        // Clicks 4 px below the text's y inside the tab row: text at y 40 gives click 60 44.
        return Play.run("click 60 " + (Integer.parseInt(m.group(1)) + 4));
    }

    @Test
    void keyMAsksForQuestsAndTerminalAndShowsTheServerValues() {
        // 12345 cash is expected as "$12 345", grouped by thousands with a space.
        String out = Play.run(terminal("cash", "12345", "bank", "500", "job", "Таксист", "level", "7"),
                "press key.rpworld.terminal", "screen");
        assertTrue(out.contains("send rpworld:quests_req QuestRequestPayload[action=0, key=]"), out);
        assertTrue(out.contains("send rpworld:terminal_req TerminalRequestPayload[action=0, arg=]"), out);
        assertTrue(out.contains("screen set TerminalScreen"), out);
        assertTrue(out.contains("\"$12 345\""), out);
        assertTrue(out.contains("\"Банк: $500\""), out);
        assertTrue(out.contains("\"Таксист\""), out);
        // No catalog, no cop or mayor flags: no shop, wanted or budget tab.
        assertFalse(out.contains("\"МАГАЗИН\"") || out.contains("\"РОЗЫСК\"") || out.contains("\"БЮДЖЕТ\""), out);
        // F5 sends the terminal request with action 0 again.
        out = Play.run("key F5");
        assertTrue(out.contains("send rpworld:terminal_req TerminalRequestPayload[action=0, arg=]"), out);
    }

    @Test
    void shopBuysByKeyOpensTheCaseAndTheTopUpLinkAfterConfirming() {
        // Shop items are separated by ';' and fields by '|'. The test relies on the first field as
        // the id sent on purchase, the fourth as the price, the fifth as the kind, the sixth as
        // the category chip, and, for a case, the seventh as the case id.
        Play.run(terminal("points", "250", "donateSite", "https://donate.example/pay", "shop",
                "vip|VIP статус|30 дней|100|command|Привилегии;"
                        + "case1|Кейс Старт|Случайный приз|50|case|Кейсы|starter;"
                        + "top|Пополнить|На сайте|500|topup"),
                "press key.rpworld.terminal");
        tab("МАГАЗИН");
        // A plain item sends action 12 with its id, vip, as soon as its tile is clicked.
        String out = Play.run("screen", "click \"VIP статус\"");
        assertTrue(out.contains("\"250 очков\""), out);
        assertTrue(out.contains("\"500 ₽\""), out);
        assertTrue(out.contains("send rpworld:terminal_req TerminalRequestPayload[action=12, arg=vip]"), out);

        // The topup tile opens a confirmation with donateSite; Open opens that link and returns to
        // TerminalScreen.
        out = Play.run("click \"Пополнить\"", "screen", "click \"Open\"");
        assertTrue(out.contains("screen set ConfirmLinkScreen"), out);
        assertTrue(out.contains("\"https://donate.example/pay\""), out);
        assertTrue(out.contains("open link https://donate.example/pay"), out);
        assertTrue(out.endsWith("screen set TerminalScreen"), out);

        // Cancel returns to the terminal without opening the link.
        out = Play.run("screen", "click \"Пополнить\"", "screen", "click \"Cancel\"");
        assertFalse(out.contains("open link"), out);
        assertTrue(out.endsWith("screen set TerminalScreen"), out);

        // The case tile sends case_req for one case with id starter and opens CaseScreen.
        out = Play.run("screen", "click \"Кейс Старт\"");
        assertTrue(out.contains("send rpworld:case_req CaseRequestPayload[action=0, count=1, id=starter]"), out);
        assertTrue(out.contains("screen set CaseScreen"), out);
    }

    @Test
    void shopCategoryFiltersTilesAndATopUpWithoutSiteOpensNothing() {
        // "short|no price" has only two fields, and the topup item here has no donateSite in the
        // state.
        Play.run(terminal("shop", "vip|VIP статус|30 дней|100|command|Привилегии;"
                        + "short|no price;"
                        + "top|Пополнить|На сайте|500|topup"),
                "press key.rpworld.terminal");
        tab("МАГАЗИН");
        Play.run("screen");
        // The Привилегии chip keeps only items with that category, so the topup tile without one
        // is hidden.
        String out = Play.run("click \"Привилегии\"", "screen");
        assertTrue(out.contains("\"VIP статус\""), out);
        assertFalse(out.contains("\"Пополнить\""), out);
        // The line with fewer than four fields is dropped; the topup item without a site opens nothing.
        out = Play.run("click \"Всё\"", "screen", "click \"Пополнить\"");
        assertFalse(out.contains("no price"), out);
        assertFalse(out.contains("screen set"), out);
        assertFalse(out.contains("send "), out);
    }

    /**
     * Of three member lines, "broken" has no rank; of three rank lines, "x|Плохой" has a code that
     * is not a number.
     */
    private static final String FACTION = terminal("faction", "Полиция", "canManage", "1", "factionSize", "12",
            "memberCount", "3", "member.0", "Ivan|Рядовой|1", "member.1", "broken", "member.2", "Petr|Сержант",
            "rankCount", "3", "rank.0", "1|Рядовой", "rank.1", "x|Плохой", "rank.2", "2|Лейтенант");

    @Test
    void factionTreasuryAndInviteSendTheTypedValues() {
        Play.run(FACTION, "press key.rpworld.terminal");
        tab("ФРАКЦИЯ");
        // Amount field at (214, 176), invite field at (624, 206).
        String out = Play.run("screen", "click \"Внести\"", "click 220 180", "type 5x00", "click \"Внести\"",
                "click 220 180", "type 70", "click \"Снять\"", "click \"Принять\"", "click 630 210", "type Bob",
                "click \"Принять\"");
        // The member count shows two of factionSize 12. In the expected sends, the empty first
        // Внести and the empty first Принять send nothing, and 5x00 is sent as 500. Typing 70
        // after that deposit sends 70, so the amount field is empty again after a send.
        assertTrue(out.contains("\"2 из 12\""), out); // the member line without a rank is dropped
        // Empty fields send nothing; letters are filtered out of the amount.
        assertEquals(List.of("send rpworld:terminal_req TerminalRequestPayload[action=4, arg=500]",
                "send rpworld:terminal_req TerminalRequestPayload[action=5, arg=70]",
                "send rpworld:terminal_req TerminalRequestPayload[action=1, arg=Bob]"), sends(out));
    }

    @Test
    void factionRankPickerKickAndNews() {
        Play.run(FACTION, "press key.rpworld.terminal");
        tab("ФРАКЦИЯ");
        // Promote opens the rank picker (the rank with a bad code is left out); a rank click sends nick|code.
        String out = Play.run("screen", "click \"Повысить\"", "screen", "click \"Лейтенант\"", "screen",
                "click \"Уволить\"");
        // The picker lists Лейтенант but not the rank whose code is x, and choosing it sends Petr
        // with code 2.
        assertTrue(out.contains("\"НАЗНАЧИТЬ ДОЛЖНОСТЬ\"") && !out.contains("Плохой"), out);
        assertEquals(List.of("send rpworld:terminal_req TerminalRequestPayload[action=11, arg=Petr|2]",
                "send rpworld:terminal_req TerminalRequestPayload[action=3, arg=Petr]"), sends(out));

        tab("ОБЪЯВЛЕНИЯ");
        // The news field at (214, 192) takes the text, and ENTER sends it with action 6.
        out = Play.run("screen", "click 220 196", "type Сбор в 18:00", "key ENTER");
        assertTrue(out.contains("send rpworld:terminal_req TerminalRequestPayload[action=6, arg=Сбор в 18:00]"), out);
    }

    @Test
    void questCardsTalkAndSkip() {
        // The step count says 2, but "short|line" has too few fields; Отметиться sends action 3
        // and Пропустить шаг sends action 1.
        Play.run("recv quests b:false s:Начало s:\"Глава 1\" i:100 i:2 s:\"1|Поговорите с мэром|Идите в мэрию|0|1|1\" s:\"short|line\"",
                "press key.rpworld.terminal");
        tab("ЗАДАНИЯ");
        String out = Play.run("screen", "click \"Отметиться\"", "click \"Пропустить шаг\"");
        assertTrue(out.contains("\"Глава 1\""), out);
        assertTrue(out.contains("\"Идите в мэрию\""), out);
        assertTrue(out.contains("send rpworld:quests_req QuestRequestPayload[action=3, key=]"), out);
        assertTrue(out.contains("send rpworld:quests_req QuestRequestPayload[action=1, key=]"), out);

        // Fifteen steps fill four rows, so «Отметиться у проводника» is not drawn and its blank place sends nothing.
        StringBuilder steps = new StringBuilder("recv quests b:false s:Начало s:\"Глава 1\" i:0 i:15");
        // Each step is "0|ШагN|h|0|1|0", fifteen in all.
        for (int i = 1; i <= 15; i++) steps.append(" s:\"0|Шаг").append(i).append("|h|0|1|0\"");
        // ESCAPE closes the terminal first, so key M opens it again with the new steps.
        Play.run("key ESCAPE", steps.toString(), "press key.rpworld.terminal");
        tab("ЗАДАНИЯ");
        // Clicks where the check-in button would be if it were drawn.
        out = Play.run("screen", "click 300 465");
        assertTrue(out.contains("\"Шаг15\"") && !out.contains("Отметиться"), out);
        assertFalse(out.contains("send rpworld:quests_req"), out);
        // Empty quest data is sent so that later tests start with no quest.
        Play.run("recv quests b:false s:\"\" s:\"\" i:0 i:0");
    }

    @Test
    void propertyFilterShowsOneKind() {
        // The first field of each property line is its kind, which the chips filter on; "bad" has
        // no other fields.
        Play.run(terminal("propertyCount", "4", "property.0", "Транспорт|Lada 2107|A123BC",
                        "property.1", "Жильё|Квартира 12|ул. Мира", "property.2", "Транспорт|BMW X5|B777OO",
                        "property.3", "bad"),
                "press key.rpworld.terminal");
        tab("ИМУЩЕСТВО");
        String out = Play.run("screen");
        assertTrue(out.contains("\"Lada 2107\"") && out.contains("\"Квартира 12\"") && out.contains("\"BMW X5\""), out);
        // Chips: "Все" at 208..246, "Транспорт" at 252..326, "Жильё" at 332..382 (screen x), y 50..68.
        out = Play.run("click 350 58", "screen");
        assertTrue(out.contains("\"Квартира 12\""), out);
        assertFalse(out.contains("\"Lada 2107\"") || out.contains("\"BMW X5\""), out);
        // x 220 falls in the Все chip, which shows every kind again.
        out = Play.run("click 220 58", "screen");
        assertTrue(out.contains("\"Lada 2107\""), out);
    }

    /**
     * isCop and isMayor add the РОЗЫСК and БЮДЖЕТ tabs. "Vasya|3|Центр|1" gives three stars and
     * the place, "Nobody" has one field only, and the fund line gives an id, a name and a balance.
     */
    private static final String CITY = terminal("isCop", "1", "isMayor", "1", "factionBank", "50000",
            "wantedCount", "2", "wanted.0", "Vasya|3|Центр|1", "wanted.1", "Nobody",
            "fundCount", "1", "fund.0", "police|Полиция|10000",
            "actionCount", "1", "action.0", "arrest|Арестовать|1|1");

    @Test
    void wantedListAndCityBudget() {
        Play.run(CITY, "press key.rpworld.terminal");
        tab("РОЗЫСК");
        String out = Play.run("screen");
        assertTrue(out.contains("\"Vasya\"") && out.contains("\"★★★\"") && out.contains("\"где видели: Центр\""), out);
        assertFalse(out.contains("Nobody"), out);

        tab("БЮДЖЕТ");
        // The first Перевести, with an empty amount, sends nothing; the second sends the fund id
        // and the amount joined by ':'.
        out = Play.run("screen", "click \"Перевести\"", "click 220 180", "type 1500", "click \"Перевести\"");
        assertTrue(out.contains("\"в казне: $10 000\""), out);
        assertEquals(List.of("send rpworld:terminal_req TerminalRequestPayload[action=7, arg=police:1500]"), sends(out));
        // A refresh that drops the tabs from the budget on shows the last tab left.
        out = Play.run(terminal(), "screen");
        assertTrue(out.contains("text 208 12 #FFF2F2F2 \"ОБЪЯВЛЕНИЯ\""), out);
    }

    @Test
    void controlActionAndWorkButton() {
        Play.run(CITY, "press key.rpworld.terminal");
        tab("УПРАВЛЕНИЕ");
        // Player field at (214, 176), number field at (364, 176).
        String out = Play.run("screen", "click 220 180", "type Vasya", "key ENTER", "click 370 180", "type 5",
                "click \"Арестовать\"", "screen", "click \"РАБОТЫ\"");
        // The action sends its id, the player and the number joined by '|'.
        assertTrue(out.contains("send rpworld:terminal_req TerminalRequestPayload[action=10, arg=arrest|Vasya|5]"), out);
        assertFalse(out.contains("action=1,"), out); // Enter in the player field invites no one
        // РАБОТЫ runs the /work chat command rather than sending a terminal request.
        assertTrue(out.contains("command /work"), out);
    }

    /**
     * Keeps the send lines in their printed order, so assertEquals also fails on a missing, extra
     * or reordered send.
     */
    private static List<String> sends(String out) {
        return out.lines().filter(l -> l.startsWith("send ")).toList();
    }
}
