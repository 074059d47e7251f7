package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 22: the business screen: list page, jobs page, dealer tiles, owner actions. */
class BusinessTest {
    /** business payload: id, kind, type, name, owner, price, balance, cash, mine, sell%, hint[, canRob, robHint, public, lines]. */
    private static String business(String kind, String owner, boolean mine, String... lines) {
        StringBuilder b = new StringBuilder("recv business i:7 s:" + kind + " s:Магазин s:Уют s:\"" + owner + "\""
                + " i:900 i:0 i:500 b:" + mine + " i:70 s:\"Открыто с 8 до 22\" b:false s:\"\" b:true i:" + lines.length);
        for (String l : lines) b.append(" s:\"").append(l).append('"');
        return b.toString();
    }

    @Test
    void listPageBuysTheSelectedRowInTheTypedQuantity() {
        String out = Play.run("key ESCAPE", business("shop", "Bob", false, "1|Хлеб|25|10|свежий",
                        "2|Вода|15|0|питьевая|0|minecraft:stone", "3|Соль|5|-|крупная|0|minecraft:stone|1", "bad|row"),
                "screen", "click \"Хлеб\"", "click 50 225", "type 3", "click \"КУПИТЬ ВЫБРАННОЕ\"");
        assertTrue(out.contains("screen set BusinessScreen"), out);
        assertTrue(out.contains("\"МАГАЗИН  «Уют»\"") && out.contains("\"владелец: Bob\""), out);
        assertTrue(out.contains("\"25$\"") && out.contains("\"в наличии 10\""), out);
        // An item row is titled by its item unless field 7 is "1"; the short row is dropped.
        assertTrue(out.contains("\"Stone\"") && out.contains("\"Соль\"") && out.contains("item minecraft:stone"), out);
        assertFalse(out.contains("\"bad\""), out);
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=5, amount=3, arg=1]"), out);
        // An empty amount counts as one.
        out = Play.run("screen", "click \"Stone\"", "click \"КУПИТЬ ВЫБРАННОЕ\"");
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=5, amount=1, arg=2]"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void jobsPageTakesThePickedJobAndEndsTheShift() {
        String out = Play.run("key ESCAPE", business("depot", "", false, "job_loader|Грузчик|0|-|100$ в час",
                "job_driver|Водитель|0|-|200$ в час"), "screen", "click \"ВЗЯТЬ В АРЕНДУ\"", "screen");
        // Without a picked job nothing is sent (the amount box is not shown on this page).
        assertFalse(out.contains("editbox") || out.contains("send "), out);
        String refused = out;
        out = Play.run("click \"Водитель\"", "click \"ВЗЯТЬ В АРЕНДУ\"");
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=5, amount=1, arg=job_driver]"), out);

        // The server answers with the shift taken: the job shows its status and the shift can be ended.
        out = Play.run(business("depot", "", false, "job_loader|Грузчик|0|-|100$ в час",
                "job_driver|Водитель|0|на смене|200$ в час", "job_end|Завершить|0|-|"), "screen", "click \"ЗАВЕРШИТЬ СМЕНУ\"");
        assertFalse(out.contains("screen set"), out);
        assertTrue(out.contains("\"НА СМЕНЕ\"") && out.contains("\"СМЕНИТЬ РАБОТУ\""), out);
        assertFalse(out.contains("\"Завершить\""), out);
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=5, amount=1, arg=job_end]"), out);
        Play.run("key ESCAPE");
        // The refusal is told to the player.
        assertTrue(refused.contains("\"Сначала выберите работу\""), refused);
    }

    @Test
    void dealerTilesShowModelsAndBuyTheSelectedOne() {
        // At 480x270 no 92 px tile fits above the button row, so the window is made larger.
        try {
            String out = Play.run("key ESCAPE", business("dealer", "Bob", false, "info|Автосалон|0|открыто|новые машины",
                    "buy_lada|Лада|600|-|седан", "buy_bmw|БМВ|950|-|купе|0|minecraft:stone|1"), "size 640 360", "screen",
                    "click \"БМВ\"", "click \"КУПИТЬ ВЫБРАННОЕ\"", "click 50 315", "type 2", "screen");
            // Rows before the first buy_ row stay a list; the model tiles show their price.
            assertTrue(out.contains("\"Автосалон\"") && out.contains("\"открыто\""), out);
            assertTrue(out.contains("\"Лада\"") && out.contains("\"600$\"") && out.contains("\"950$\""), out);
            assertTrue(out.contains("item minecraft:stone"), out);
            assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=5, amount=1, arg=buy_bmw]"), out);
            assertTrue(out.contains("editbox 42 310 120 26 \"2\" focused"), out);
        } finally {
            Play.run("key ESCAPE", "size 480 270");
        }
    }

    @Test
    void ownerManagesTillPricesAndShelvesAndAFreeOneIsBoughtOrRobbed() {
        Play.run("key ESCAPE", business("shop", "Player", true, "1|Хлеб|25|10|свежий", "light|Свет|0|горит|вывеска"), "screen");
        String out = Play.run("click 50 225", "type 400", "click \"ВНЕСТИ\"", "click \"ЗАБРАТЬ\"",
                "click \"Хлеб\"", "click 50 225", "type 30", "click \"ЦЕНА / СТАВКА\"", "click \"ПРОДАТЬ (70%)\"",
                "click \"Свет\"");
        assertEquals(List.of(
                "send rpworld:business_req BusinessRequestPayload[action=3, amount=400, arg=]",
                "send rpworld:business_req BusinessRequestPayload[action=4, amount=0, arg=]",
                "send rpworld:business_req BusinessRequestPayload[action=7, amount=30, arg=1]",
                "send rpworld:business_req BusinessRequestPayload[action=2, amount=0, arg=]",
                "send rpworld:business_req BusinessRequestPayload[action=9, amount=0, arg=]"),
                out.lines().filter(l -> l.startsWith("send ")).toList(), out);

        // Right click on a shelf row opens the editor; ESC closes only the editor; Enter saves slot|price|amount|mode.
        out = Play.run("click 60 100 1", "screen", "key ESCAPE", "screen");
        assertTrue(out.contains("\"НАСТРОЙКА ПОЗИЦИИ\"") && out.contains("editbox 144 117 190 22 \"25\" focused"), out);
        assertFalse(out.contains("screen closed"), out);
        out = Play.run("click 60 100 1", "type 0", "screen", "click \"ПРОДАЁМ\"", "key ENTER");
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=8, amount=0, arg=1|250|10|1]"), out);

        // A free business without the optional tail: buy it; with canRob the till can be robbed.
        out = Play.run("recv business i:8 s:shop s:Магазин s:Угол s:\"\" i:900 i:0 i:500 b:false i:70 s:\"\"", "screen",
                "click \"ВЫКУПИТЬ ЗА 900$\"");
        assertTrue(out.contains("\"Здесь пока ничего нет\"") && out.contains("\"ЦЕНА 900$\""), out);
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=1, amount=0, arg=]"), out);
        out = Play.run("recv business i:8 s:shop s:Магазин s:Угол s:\"\" i:900 i:0 i:500 b:false i:70 s:\"\" b:true s:\"Касса полна\"",
                "screen", "click \"ОГРАБИТЬ КАССУ\"");
        assertTrue(out.contains("\"Касса полна\""), out);
        assertTrue(out.contains("send rpworld:business_req BusinessRequestPayload[action=10, amount=0, arg=]"), out);
        Play.run("key ESCAPE");
    }
}
