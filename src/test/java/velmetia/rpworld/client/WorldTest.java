package velmetia.rpworld.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import org.junit.jupiter.api.Test;

import velmetia.rpworld.Play;

/** Jobs 43 and 45: name tags and the markers drawn in the level. */
class WorldTest {
    private static final Pattern DRAW = Pattern.compile(
            "draw TRIANGLE_STRIP (\\d+) vertices x=\\[(\\S+)\\.\\.(\\S+)\\] y=\\[(\\S+)\\.\\.(\\S+)\\] z=\\[(\\S+)\\.\\.(\\S+)\\]");
    /** The player stands far from the origin so that markers other tests left there are out of range. */
    private static final String HERE = "pos 5000 64 5000";

    /** Whether a strip of that many vertices was drawn centred (within 0.1) on x, z relative to the camera. */
    private static boolean drawn(String out, int vertices, double x, double z) {
        Matcher m = DRAW.matcher(out);
        while (m.find()) {
            double cx = (Double.parseDouble(m.group(2)) + Double.parseDouble(m.group(3))) / 2;
            double cz = (Double.parseDouble(m.group(6)) + Double.parseDouble(m.group(7))) / 2;
            if (Integer.parseInt(m.group(1)) == vertices && Math.abs(cx - x) < 0.1 && Math.abs(cz - z) < 0.1) return true;
        }
        return false;
    }

    private static void assertDrawn(String out, int vertices, double x, double z) {
        assertTrue(drawn(out, vertices, x, z), () -> vertices + " vertices at " + x + " " + z + "\n" + out);
    }

    private static void assertNotDrawn(String out, int vertices, double x, double z) {
        assertTrue(!drawn(out, vertices, x, z), () -> "drawn: " + vertices + " vertices at " + x + " " + z + "\n" + out);
    }

    // Job 43: the identity table puts RP names and static ids on players' name tags.
    @Test
    void nameTagsShowRpNameAndStaticId() {
        String out = Play.run("players Bob Carl",
                "recv identity i:3 s:\"player|7|Иван Петров\" s:\"BOB|0|Боб\" s:\"Carl|x|\"", "nametags");
        Seen.has(out, "nametag Player -> \"Иван Петров [7]\"", "nametag Bob -> \"Боб\"", "nametag Carl -> \"Carl\"");
    }

    // Job 43 rules: a short line is skipped, an id without a name keeps the vanilla tag, each payload replaces the table.
    @Test
    void identityTableIsReplacedAndSkipsIncompleteLines() {
        Play.run("players Carl Dan", "recv identity i:1 s:\"player|7|Иван Петров\"");
        String out = Play.run("recv identity i:3 s:\"dan|5|\" s:\"carl|3|Карл\" s:\"bob|9\"", "nametags");
        Seen.has(out, "nametag Player -> \"Player\"", "nametag Dan -> \"Dan\"", "nametag Carl -> \"Карл [3]\"");
        Seen.lacks(out, "Иван Петров", "[9]", "[5]");
    }

    // Job 45: each kind of marker the server sends is drawn at its place around the player, after translucent blocks.
    @Test
    void markersAreDrawnInTheLevel() {
        String out = Play.run(HERE,
                "recv flats i:0 i:1 i:7 d:5010 d:64 d:5000 i:1",
                "recv desks i:1 d:5000 d:64 d:5020",
                "recv biz_map i:2 s:\"B|Shop|Bob|5030|63|5000\" s:\"B|Stage|Bob|5000|63|5030|1\"",
                "recv bankdesk_map i:1 s:4990|63|5000",
                "recv faction_map i:1 s:\"P|Police|1|4980|63|5000\"",
                "recv zone_map i:1 s:\"5000|63|4980|1|Ферма\"",
                "recv delivery i:1 i:100 i:0 i:0 s:Груз i:0 i:1 s:\"Склад|5050|64|5000|10\" i:1 s:\"5040|64|5000|3|1\""
                        + " s:л i:2 s:5000|64|5000 s:5010|64|5000",
                "world");
        try {
            assertDrawn(out, 58, 10, 0);          // flat, its own x/z
            assertDrawn(out, 50, 0, 20);          // desk column
            assertDrawn(out, 58, 30.5, 0.5);      // business
            assertDrawn(out, 58, 0.5, 30.5);      // business stage
            assertDrawn(out, 58, -9.5, 0.5);      // ATM from bankdesk_map
            assertDrawn(out, 58, -19.5, 0.5);     // faction building
            assertDrawn(out, 58, 0.5, -19.5);     // zone point
            assertDrawn(out, 82, 40.5, 0.5);      // delivery zone ring, radius 3
            assertDrawn(out, 12, 5.5, 0.5);       // route line from 0.5 to 10.5
        } finally {
            Play.run("recv delivery i:0");
        }
    }

    // Job 45 rules: draw ranges, the hidden business flag, car pads only from a vehicle, delivery mode 0 clearing.
    @Test
    void markersKeepTheirRangesAndConditions() {
        int before = EntityVehicleF_Physics.IN_LEVEL.size();
        try {
            String out = Play.run("vehicle leave", HERE,
                    "recv flats i:0 i:1 i:8 d:5070 d:64 d:5000 i:0",
                    "recv bankdesk_map i:3 s:5070|63|4990 s:1|2 s:4995|63|4990",
                    "recv zone_map i:1 s:\"5100|63|5000|2\"",
                    "recv biz_map i:1 s:\"B|Hidden|Bob|5000|63|5010|0|0\"",
                    "recv carpads i:1 s:\"5000|64|4990|4|1\"",
                    "recv delivery i:1 i:100 i:0 i:0 s:Груз i:0 i:0 i:1 s:\"5040|64|5000|3|0\" s:л i:2 s:5000|64|5000 s:5010|64|5000",
                    "world");
            assertNotDrawn(out, 58, 70, 0);       // flat beyond 64 blocks
            assertNotDrawn(out, 58, 70.5, -9.5);  // ATM beyond 64 blocks
            assertDrawn(out, 58, -4.5, -9.5);     // ATM after a short line
            assertDrawn(out, 58, 100.5, 0.5);     // zone point within 128 blocks
            assertNotDrawn(out, 58, 0.5, 10.5);   // business with shown = 0
            assertNotDrawn(out, 90, 0.5, -9.5);   // car pad while on foot
            assertDrawn(Play.run("vehicle ride 0 100 0 0", "world"), 90, 0.5, -9.5);
            String cleared = Play.run("vehicle leave", "recv delivery i:0", "world");
            assertNotDrawn(cleared, 82, 40.5, 0.5);
            assertTrue(!cleared.contains("draw TRIANGLE_STRIP 12 vertices"), cleared);
        } finally {
            Play.run("vehicle leave", "recv delivery i:0");
            EntityVehicleF_Physics.IN_LEVEL.subList(before, EntityVehicleF_Physics.IN_LEVEL.size()).clear();
        }
    }
}
