/*
 * Runs the zone panel through Play scripts: a zone message opens ZoneScreen with name, type,
 * holder, status, two flags, a region id and an optional seal flag, and the action button it
 * offers sends zone_req with its action number and the region.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 34: zone → ZoneScreen → zone_req. */
class ZoneMenuTest {
    @Test
    void captureSendsTheRegionAndShowsTheStatusLine() {
        // no seal flag at the end of the message: it decodes as false
        String out = Play.run("key ESCAPE",
                "recv zone s:\"Склад 7\" s:Нарко s:Ballas s:\"можно захватить\" b:true b:false s:reg7",
                "screen", "click \"ЗАХВАТИТЬ ТОЧКУ\"", "screen", "key ESCAPE");
        // The decoded payload is logged, so canSeal=false shows the missing trailing flag read as
        // false.
        assertTrue(out.contains("canSeal=false]") && out.contains("screen set ZoneScreen"), out);
        // Name and holder are drawn upper-cased, the holder after ДЕРЖИТ:.
        assertTrue(out.contains("\"СКЛАД 7\"") && out.contains("\"ДЕРЖИТ: BALLAS\""), out);
        assertTrue(out.contains("send rpworld:zone_req ZoneRequestPayload[action=1, region=reg7]"), out);
        assertTrue(out.contains("\"Захват начат — держитесь на точке\""), out);
    }

    @Test
    void sealBeatsOwnZoneWhichBeatsCaptureAndInfoOnlyHasNoAction() {
        String out = Play.run("key ESCAPE", "recv zone s:Точка s:Нарко s:Grove s:обыск b:true b:true s:reg8 b:true",
                "screen", "click \"ОПЕЧАТАТЬ ТОЧКУ\"");
        // With the seal flag true the seal button, action 3, wins over the others.
        assertTrue(out.contains("send rpworld:zone_req ZoneRequestPayload[action=3, region=reg8]"), out);

        // a new payload on the open panel drops the old status line
        out = Play.run("recv zone s:Точка s:Нарко s:Grove s:ваша b:true b:true s:reg8 b:false", "screen", "click \"ПРОИЗВОДСТВО\"");
        assertFalse(out.contains("Обыск начат"), out);
        assertTrue(out.contains("send rpworld:zone_req ZoneRequestPayload[action=2, region=reg8]"), out);
        assertTrue(out.endsWith("screen closed"), out);

        // With both flags false the panel shows only the owner-only notice, and the click at 240
        // 106 sends nothing.
        out = Play.run("recv zone s:Точка s:Нарко s:Grove s:закрыто b:false b:false s:reg8 b:false", "screen",
                "click 240 106", "key ESCAPE");
        assertTrue(out.contains("\"работать здесь может только хозяин\""), out);
        assertFalse(out.contains("send rpworld:zone_req"), out);
    }
}
