/*
 * Checks the car registration screen, fed by the carreg payload. Open true shows the screen or
 * rebuilds it. Open false closes it, but only when it is the current screen. The register button
 * sends CarRegRequestPayload action 1 only when canRegister is true, and its label and the status
 * lines follow the model, plate and owner fields.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 23: car registration the server opens (carreg: open, model, plate, owner, price, canRegister, status). */
class CarRegTest {
    @Test
    void registrationShowsTheFeeAndRegisters() {
        // Fee 1500 and canRegister true: the button sends action 1, and the status string is shown
        // as given.
        String out = Play.run("key ESCAPE", "recv carreg b:true s:\"Lada 2107\" s:\"\" s:\"\" i:1500 b:true s:\"Подъедьте на площадку\"",
                "screen", "click \"ПОСТАВИТЬ НА УЧЁТ\"");
        assertTrue(out.contains("screen set CarRegScreen"), out);
        assertTrue(out.contains("\"Lada 2107\"") && out.contains("\"ПОШЛИНА\"") && out.contains("\"1500$\""), out);
        assertTrue(out.contains("\"Подъедьте на площадку\""), out);
        assertTrue(out.contains("send rpworld:carreg_req CarRegRequestPayload[action=1]"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void registeredOrUnknownCarCannotBeRegisteredAndClosedFormStaysClosed() {
        // The open screen is rebuilt with the answer: already registered, the button does nothing.
        Play.run("key ESCAPE", "recv carreg b:true s:Lada s:\"\" s:\"\" i:0 b:true s:\"\"");
        // A plate and owner are shown joined as "A123BC  ·  Ivan". With canRegister false the
        // button sends nothing.
        String out = Play.run("recv carreg b:true s:Lada s:A123BC s:Ivan i:0 b:false s:\"\"", "screen",
                "click \"УЖЕ НА УЧЁТЕ\"");
        assertTrue(out.contains("screen set CarRegScreen") && out.contains("\"A123BC  ·  Ivan\""), out);
        assertFalse(out.contains("send "), out);
        // An empty model name marks the car as not recognised.
        out = Play.run("recv carreg b:true s:\"\" s:\"\" s:\"\" i:0 b:false s:\"\"", "screen");
        assertTrue(out.contains("\"не опознана\"") && out.contains("\"МАШИНА НЕ ОПОЗНАНА\"")
                && out.contains("\"Госномер выдаётся бесплатно\""), out);
        // Open false closes the registration screen, so the log ends with "screen closed".
        out = Play.run("recv carreg b:false s:\"\" s:\"\" s:\"\" i:0 b:false s:\"\"");
        assertTrue(out.endsWith("screen closed"), out);

        // It never covers another screen, and a close does not touch another screen.
        out = Play.run("recv armory s:Полиция i:0 i:0 i:0", "recv carreg b:true s:Lada s:\"\" s:\"\" i:10 b:true s:\"\"",
                "recv carreg b:false s:\"\" s:\"\" s:\"\" i:0 b:false s:\"\"");
        assertFalse(out.contains("CarRegScreen") || out.contains("screen closed"), out);
        Play.run("key ESCAPE");
    }
}
