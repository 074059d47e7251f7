package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 16: ignition (K) and lock (L), and the server's answer in the action bar. */
class VehicleKeysTest {
    @Test
    void ignitionAndLockSendTheirActions() {
        String out = Play.run("key ESCAPE", "press key.rpworld.ignition",
                "recv keys i:1 s:\"A123BC|Lada|1|0|1\" s:A123BC s:Lada b:true s:\"Двигатель запущен\"");
        assertTrue(out.contains("send rpworld:keys_req KeysRequestPayload[action=1, slot=0]"), out);
        assertTrue(out.contains("actionbar Двигатель запущен"), out);

        // An empty status shows nothing.
        out = Play.run("press key.rpworld.lock", "recv keys i:0 s:A123BC s:Lada b:true s:\"\"");
        assertTrue(out.contains("send rpworld:keys_req KeysRequestPayload[action=4, slot=0]"), out);
        assertFalse(out.contains("actionbar"), out);
    }
}
