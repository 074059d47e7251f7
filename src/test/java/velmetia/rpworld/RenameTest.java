/*
 * Opens RenameScreen through a recv rename message carrying first and last name, a number, the
 * price, the cash and a status line. Tests edit the first-name box with key presses and typing,
 * then check the drawn text and whether rename_req is sent.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 31: rename → RenameScreen → rename_req. */
class RenameTest {
    @Test
    void renameSendsTheNewName() {
        // Four BACKSPACEs clear the four letters of Иван before Олег is typed; the final ESCAPE
        // leaves no screen open.
        String out = Play.run("recv rename s:Иван s:Петров i:42 i:500 l:1000 s:\"\"", "screen",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type Олег",
                "screen", "click \"ПЕРЕОФОРМИТЬ\"", "key ESCAPE");
        assertTrue(out.contains("screen set RenameScreen"), out);
        assertTrue(out.contains("\"сейчас: Иван Петров\"") && out.contains("\"#42\"") && out.contains("\"СТОИМОСТЬ: 500$\""), out);
        assertTrue(out.contains("editbox 98 104 284 26 \"Олег\" focused"), out);
        assertTrue(out.contains("send rpworld:rename_req RenameRequestPayload[action=1, first=Олег, last=Петров]"), out);
    }

    @Test
    void refusesUnchangedNameCaseOnlyChangeDigitsAndTooLittleCash() {
        // Trace: ENTER on the unchanged name and on иван (case only) sends nothing. The typed 7 is
        // not taken, so the box still reads иван. The second recv, with cash 100 below price 500,
        // resets the box to Иван, so BACKSPACE and х give Ивах, which ENTER also refuses.
        String out = Play.run("recv rename s:Иван s:Петров i:42 i:500 l:1000 s:\"\"",
                "key ENTER",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type иван", "key ENTER",
                "type 7", "screen",
                "recv rename s:Иван s:Петров i:42 i:500 l:100 s:\"мало денег\"",
                "key BACKSPACE", "type х", "key ENTER", "screen", "key ESCAPE");
        assertFalse(out.contains("send rpworld:rename_req"), out);
        assertTrue(out.contains("editbox 98 104 284 26 \"иван\" focused"), out);
        assertTrue(out.contains("editbox 98 104 284 26 \"Ивах\" focused"), out);
        assertTrue(out.contains("#FFE05A4A \"СТОИМОСТЬ: 500$\"") && out.contains("\"мало денег\""), out);
    }
}
