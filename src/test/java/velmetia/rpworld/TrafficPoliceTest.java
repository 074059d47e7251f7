/*
 * Drives the traffic-police screen through scripted Play runs and asserts on the returned log: a
 * traffic message opens TrafficScreen, and each button sends a traffic_req payload with an action
 * number and up to three text arguments.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 32: traffic → TrafficScreen → traffic_req. */
class TrafficPoliceTest {
    @Test
    void carsTabListsPlatesAndRegisterSendsAction1() {
        String out = Play.run("key ESCAPE",
                "recv traffic i:0 s:\"Иван Петров\" s: i:0 i:1 s:\"A123BC|Sedan|в розыске\"",
                "screen", "click \"ПОСТАВИТЬ НА УЧЁТ\"", "click \"ШТРАФЫ\"", "key ESCAPE");
        assertTrue(out.contains("screen set TrafficScreen"), out);
        // The car row is one pipe-separated string split into plate, model and status, and the
        // status is drawn upper-cased in the red #FFE05A4A.
        assertTrue(out.contains("\"A123BC\"") && out.contains("\"Sedan\"") && out.contains("#FFE05A4A \"В РОЗЫСКЕ\""), out);
        assertFalse(out.contains("\"ПРОБИВ\""), out);
        assertTrue(out.contains("send rpworld:traffic_req TrafficRequestPayload[action=1, arg1=, arg2=, arg3=]"), out);
        // The message's first field was 0 here and is 1 in the fines test; clicking ШТРАФЫ sends
        // action 0 with arg1 1.
        assertTrue(out.contains("send rpworld:traffic_req TrafficRequestPayload[action=0, arg1=1, arg2=, arg3=]"), out);
    }

    @Test
    void onlyPayableFinesArePaidAndFineToolsAreForPoliceOnly() {
        String out = Play.run("key ESCAPE",
                "recv traffic i:1 s:Иван s: i:0 i:2 s:\"5|01.01|300$|ПДД|не оплачен|до 05.01|1\" s:\"6|02.01|100$||оплачен||0\"",
                "screen", "click \"ОПЛАТИТЬ\"", "click 420 155");
        // Only fine 5, whose row ends in 1, can be paid; fine 6's row ends in 0, so the click at
        // 420 155 must add no second send.
        assertEquals(1, out.lines().filter(l -> l.startsWith("send rpworld:traffic_req")).count(), out);
        assertTrue(out.contains("send rpworld:traffic_req TrafficRequestPayload[action=2, arg1=5, arg2=, arg3=]"), out);

        out = Play.run("recv traffic i:2 s:Офицер s: i:1 i:0",
                "click 40 114", "type A123BC", "click 200 114", "type 500", "click 300 114", "type Превышение",
                "screen", "click \"ВЫПИСАТЬ\"");
        // The three edit boxes fill arg1 to arg3 in order: plate, amount, reason.
        assertTrue(out.contains("send rpworld:traffic_req TrafficRequestPayload[action=4, arg1=A123BC, arg2=500, arg3=Превышение]"), out);

        out = Play.run("recv traffic i:2 s:Гражданин s: i:0 i:0", "screen", "key ESCAPE");
        // The officer run had 1 in the fourth field and got edit boxes, while this citizen run has
        // 0 and gets neither boxes nor the lookup button.
        assertFalse(out.contains("\"ПРОБИТЬ\"") || out.contains("editbox"), out);
    }
}
