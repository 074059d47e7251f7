/*
 * Checks the bank desk screen. A recv bankdesk line holds cash, bank, a flag and a status text,
 * with an optional fine sum and count. Clicks at 110 90 and 110 148 focus the amount and recipient
 * boxes. Buttons send BankDeskRequestPayload with an action, an amount and a text arg: 1 deposit,
 * 3 transfer, 4 raid, 5 pay fines. A missing amount or recipient is refused with a status line.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 18: the bank desk the server opens. Amount field at (100, 85), recipient field at (100, 143). */
class BankDeskTest {
    @Test
    void bankDeskOpensAndDepositsAndTransfers() {
        String out = Play.run("key ESCAPE", "recv bankdesk i:800 i:300 b:false s:\"\" i:0 i:0", "screen",
                "click 110 90", "type 150", "click \"ПОЛОЖИТЬ\"");
        assertTrue(out.contains("screen set BankDeskScreen"), out);
        assertTrue(out.contains("\"800$\"") && out.contains("\"300$\"") && out.contains("\"задолженности нет\""), out);
        assertTrue(out.contains("send rpworld:bankdesk_req BankDeskRequestPayload[action=1, amount=150, arg=]"), out);

        // This run continues on the same open screen. The "#" typed in "#1234" is kept in the arg.
        out = Play.run("click 110 90", "type 75", "click 110 148", "type #1234", "click \"ПЕРЕВЕСТИ\"");
        assertTrue(out.contains("send rpworld:bankdesk_req BankDeskRequestPayload[action=3, amount=75, arg=#1234]"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void missingAmountOrRecipientIsRefusedAndFinesAndRaidAreOffered() {
        // Without the optional fines tail: no fines button.
        String out = Play.run("key ESCAPE", "recv bankdesk i:800 i:300 b:false s:\"\"", "screen",
                "click \"СНЯТЬ\"", "screen");
        // Without the fine tail the pay button is absent, and withdrawing with no amount sends
        // nothing.
        assertFalse(out.contains("\"ОПЛАТИТЬ\"") || out.contains("send "), out);
        assertTrue(out.contains("\"Введите сумму\""), out);
        out = Play.run("click 110 90", "type 40", "click \"ПЕРЕВЕСТИ\"", "screen");
        assertFalse(out.contains("send "), out);
        assertTrue(out.contains("\"Укажите получателя\""), out);
        // Letters other than the allowed ones are filtered out of the recipient.
        out = Play.run("click 110 148", "type Bob!", "screen");
        // "Bob!" is stored as "Bob", so "!" is filtered out while "#" is allowed.
        assertTrue(out.contains("editbox 100 143 128 18 \"Bob\" focused"), out);

        // With the flag set and the tail 450 and 2, the screen shows "2 квитанц. на 450$". Paying
        // then sends action 5 and the raid sends action 4.
        out = Play.run("recv bankdesk i:800 i:300 b:true s:\"Хранилище открыто\" i:450 i:2", "screen",
                "click \"ОПЛАТИТЬ\"", "click \"НАЧАТЬ ОГРАБЛЕНИЕ\"", "screen");
        assertFalse(out.contains("screen set"), out);
        assertTrue(out.contains("\"2 квитанц. на 450$\"") && out.contains("\"Хранилище открыто\""), out);
        assertTrue(out.contains("send rpworld:bankdesk_req BankDeskRequestPayload[action=5, amount=0, arg=]"), out);
        assertTrue(out.contains("send rpworld:bankdesk_req BankDeskRequestPayload[action=4, amount=0, arg=]"), out);
        assertTrue(out.contains("\"Налёт начат\""), out);
        Play.run("key ESCAPE");
    }
}
