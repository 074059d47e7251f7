/*
 * Checks the ATM screen. A recv atm line opens it, or refreshes it in place when it is already
 * open. Typed text goes into its amount box. Each button sends AtmRequestPayload, and the codes
 * asserted here are 1 deposit, 2 withdraw, 3 buy, 4 collect, 5 sell and 7 pay fines. A leading
 * ESCAPE closes whatever an earlier test left open.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 17: the ATM the server opens. */
class AtmTest {
    /** atm payload: id, owner, price, fee, earned, ops, cash, bank, mine, sellPercent[, canRaid, finesTotal]. */
    @Test
    void atmOpensAndWithdrawSendsTheAmount() {
        // The amount is typed before the click, so the withdraw sends 250.
        String out = Play.run("key ESCAPE", "recv atm i:3 s:Bob i:1000 i:5 i:200 i:10 i:5000 i:7000 b:false i:50",
                "type 250", "screen", "click \"СНЯТЬ\"");
        assertTrue(out.contains("screen set AtmScreen"), out);
        assertTrue(out.contains("\"БАНКОМАТ #3\"") && out.contains("\"владелец: Bob\"") && out.contains("\"комиссия 5%\""), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=2, amount=250]"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void emptyOrNonNumericAmountSendsNothingAndEnterDeposits() {
        String out = Play.run("key ESCAPE", "recv atm i:4 s:Bob i:1000 i:5 i:0 i:0 i:500 i:700 b:false i:50", "screen",
                "click \"ПОЛОЖИТЬ\"", "screen");
        // Clicking deposit with an empty box gives only a status line, no packet.
        assertFalse(out.contains("send "), out);
        assertTrue(out.contains("\"Введите сумму\""), out);
        // Typing "4x2" leaves "42" in the box, because the letter is dropped. Enter then deposits
        // 42.
        out = Play.run("type 4x2", "screen", "key ENTER", "screen");
        assertTrue(out.contains("editbox 106 105 130 20 \"42\" focused"), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=1, amount=42]"), out);
        // After sending, the box is emptied but keeps focus, and the status changes.
        assertTrue(out.contains("\"отправлено\"") && out.contains("editbox 106 105 130 20 \"\" focused"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void freeOwnAndFinedAtmsOfferTheirActions() {
        // A free ATM can be bought; without the optional tail there are no fines.
        String out = Play.run("key ESCAPE", "recv atm i:5 s:\"\" i:900 i:5 i:0 i:0 i:500 i:700 b:false i:50", "screen",
                "click \"КУПИТЬ ЗА\"");
        // An empty owner string marks the ATM as free. Because the payload ends before the fines
        // tail, "no fines" is shown.
        assertTrue(out.contains("\"точка свободна\"") && out.contains("\"штрафов нет\""), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=3, amount=0]"), out);

        // The server's answer updates the open screen in place; the own ATM collects and sells.
        out = Play.run("recv atm i:5 s:Player i:900 i:5 i:120 i:4 i:500 i:700 b:true i:60 b:false i:300", "screen",
                "click \"ЗАБРАТЬ ДОХОД\"", "click \"ПРОДАТЬ (60%)\"", "click \"ОПЛАТИТЬ\"");
        // No "screen set" line means the open screen was updated rather than replaced.
        assertFalse(out.contains("screen set"), out);
        // Owner "Player" gives "ваш банкомат", and the tail value 300 shows as the fine total.
        assertTrue(out.contains("\"ДОХОД: 120$\"") && out.contains("\"300$\"") && out.contains("\"ваш банкомат\""), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=4, amount=0]"), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=5, amount=0]"), out);
        assertTrue(out.contains("send rpworld:atm_req AtmRequestPayload[action=7, amount=0]"), out);
        Play.run("key ESCAPE");
    }
}
