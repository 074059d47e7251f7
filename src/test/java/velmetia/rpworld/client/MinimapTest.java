package velmetia.rpworld.client;

import org.junit.jupiter.api.Test;

import velmetia.rpworld.Play;

/** Job 44: minimap waypoints from the map payloads and gang zone highlights from banda. */
class MinimapTest {
    /** A gang payload with the given zone lines (each a separate s: value); members, territories, top and logs empty. */
    private static String banda(String name, String zones) {
        return "recv banda s:" + name + " s:VG i:1 i:0 i:0 s:Boss i:1 s:Боец i:0 i:10 i:0 i:0 i:0 i:0 i:0 " + zones + " i:0 i:0";
    }

    /** The player relogs, so the minimap opens a fresh session and the mod attaches to it again. */
    private static void relog() {
        Play.run("leave", "tick", "join");
    }

    // Job 44: each map payload puts its waypoints on the minimap, and the gang zones colour the chunks they cover.
    @Test
    void mapPayloadsPlaceWaypointsAndGangZonesColourChunks() {
        relog();
        String out = Play.run("recv atm_map i:1 s:12||100|64|200",
                "recv biz_map i:2 s:\"М|Магазин||300|64|300\" s:\"Х|Хлеб||310|64|300|0|0|minecraft:bread\"",
                "recv carpads i:1 s:400|64|400|5",
                "recv faction_map i:1 s:\"П|Полиция|9|500|64|500|Bad Key\"",
                "recv flats i:0 i:1 i:21 d:600 d:64 d:600 i:2",
                "recv zone_map i:1 s:\"700|64|700|1|Поле\"",
                "recv jobs_menu i:1 s:Шахта i:800 i:64 i:800",
                banda("Vagos", "i:1 s:\"gang|Docks|Ballas|20000|20000|20031|20031\""),
                "minimap 1250 1250 1252 1250");
        Seen.has(out, "waypoint \"Банкомат #12\" 100 64 200", "waypoint \"Бизнес: Магазин\" 300 64 300",
                "waypoint \"Регистрация ТС 1\" 400 64 400", "waypoint \"Фракция: Полиция\" 500 64 500",
                "waypoint \"Квартира #21\" 600 64 600", "waypoint \"Точка: Поле\" 700 64 700",
                "waypoint \"Рейс: Шахта\" 800 64 800",
                "chunk 1250 1250 ZoneHighlighter chunk 1250 1250: #5560D0FF x256 tooltip \"Docks — Ballas\"",
                "chunk 1252 1250 ZoneHighlighter chunk 1252 1250: not highlit");
        Seen.has(out, "[$]", "[М]", "[Г]", "[П]", "[⌂]", "[Н]", "[Б] 800 64 800 #FFAA00 destination");
        // Map icons: a texture key blits its texture, an item key draws the item on the waypoint's colour, no key
        // or a key that is no texture path keeps the minimap's own mark.
        Seen.has(out, "\"Банкомат #12\" 100 64 200\n  blit rpworld:textures/map/bank.png 94 194 12 12\n",
                "\"Фракция: Полиция\" 500 64 500\n  fill 496 496 505 505 #FF5555FF\n  text 498 497 #FFFFFFFF \"П\"\n",
                "\"Бизнес: Хлеб\" 310 64 300\n  fill 304 294 316 306 #FF55FF55\n  item minecraft:bread 304 294\n",
                "\"Бизнес: Магазин\" 300 64 300\n  fill 296 296 305 305 #FF55FF55\n  text 298 297 #FFFFFFFF \"М\"\n");
    }

    // Job 44 rules: colours by owner, short lines skipped, duplicate names numbered, one counter for both pad kinds,
    // an overstated pad count, and a new list replacing the old waypoints.
    @Test
    void waypointListsFollowTheirLineRules() {
        relog();
        String out = Play.run("recv atm_map i:4 s:1||10|64|10 s:2|PLAYER|20|64|10 s:3|Bob|30|64|10 s:4|x|1|2",
                "recv biz_map i:2 s:\"|Своя|player|40|64|10\" s:\"Б|Стройка||50|64|10|1\"",
                "recv carpads i:3 s:60|64|10|4|1 s:70|64|10|4 s:1|2",
                "recv carpads i:5 s:80|64|10|4",
                "recv faction_map i:2 s:\"П|Штаб|4|90|64|10\" s:\"|Штаб|4|95|64|10\"",
                "recv zone_map i:2 s:\"110|64|10|2|Склад\" s:\"120|64|10|1\"");
        Seen.has(out, "\"Банкомат #1\" [$] 10 64 10 #55FF55", "\"Банкомат #2\" [$] 20 64 10 #FFAA00",
                "\"Банкомат #3\" [$] 30 64 10 #555555", "\"Бизнес: Своя\" [Б] 40 64 10 #FFAA00",
                "\"Свалка 1\" [С] 60 64 10 #FFAA00", "\"Регистрация ТС 2\" [Г] 70 64 10 #5555FF",
                "minimap waypoint - \"Свалка 1\"", "\"Регистрация ТС 1\" [Г] 80 64 10",
                "\"Фракция: Штаб\" [П] 90 64 10 #AA0000", "\"Фракция: Штаб 2\" [Ф] 95 64 10",
                "\"Точка: Склад\" [Н] 110 64 10 #555555");
        Seen.lacks(out, "Банкомат #4", "Бизнес: Стройка", "Регистрация ТС 3");
        String list = Play.run("recv atm_map i:1 s:5||15|64|15", "minimap");
        Seen.has(list, "minimap waypoint - \"Банкомат #1\"", "waypoint \"Банкомат #5\" 15 64 15");
        Seen.lacks(list, "waypoint \"Банкомат #2\"", "waypoint \"Банкомат #3\"");
    }

    // Job 44 rules: own gang (any case), other gang, free and bank zones; ghetto sorted last so zones inside it win;
    // corners in either order; a short zone line skipped; a gang payload without its zone tail clears them.
    @Test
    void gangZoneColoursFollowOwnerAndKind() {
        relog();
        String out = Play.run(banda("Vagos", "i:5"
                        + " s:\"ghetto|Гетто||30000|30000|30100|30100\""
                        + " s:\"gang|Доки|VAGOS|30031|30031|30000|30000\""
                        + " s:\"gang|Рынок||30032|30000|30047|30015\""
                        + " s:\"bank|Банк|Ballas|30048|30000|30063|30015\""
                        + " s:\"gang|Порт|Ballas|30064|30000|30079\""),
                "minimap 1875 1875 1877 1875 1878 1875 1879 1875 1876 1877 1890 1890");
        Seen.has(out, "chunk 1875 1875: #55FF7A1A x256 tooltip \"Доки — VAGOS\"",
                "chunk 1877 1875: #44909090 x256 tooltip \"Рынок\"",
                "chunk 1878 1875: #55E0B44A x256 tooltip \"Банк — Ballas\"",
                "chunk 1879 1875: #55E05A4A x256 tooltip \"Гетто\"",
                "chunk 1876 1877: #55E05A4A x256",
                "chunk 1890 1890: not highlit");
        String noTail = Play.run("recv banda s:Vagos s:VG i:1 i:0 i:0 s:Boss i:1 s:Боец i:0 i:10 i:0 i:0 i:0 i:0 i:0",
                "minimap 1875 1875");
        Seen.has(noTail, "zones=[], playerX=0, playerZ=0]", "chunk 1875 1875: not highlit");
    }
}
