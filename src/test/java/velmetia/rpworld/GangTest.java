package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 15: the gang screen (key G). */
class GangTest {
    /** A gang state: name, tag, level, rep, money, leader, my rank, rank name, my rep, slots, price, then lists. */
    private static final String GANG = "recv banda s:Ballas s:BLS i:3 i:120 i:900 s:Boss i:2 s:Боец i:15 i:10 i:500"
            + " i:3 s:\"Ivan|2|Боец|40|1\" s:\"short|row\" s:\"Petr|1|Новичок|5|0\""
            + " i:2 s:\"t1|Порт|Ballas|300\" s:\"t2|Рынок|Grove|200|Ballas|125\""
            + " i:0 i:1 s:\"1700000000|Ivan вступил\""
            + " i:1 s:\"banda|Порт|Ballas|0|0|31|31\" i:0 i:0";

    @Test
    void keyGOpensTheGangAndMemberButtonsSendTheirActions() {
        String out = Play.run("key ESCAPE", GANG, "press key.rpworld.banda", "screen");
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=0, arg=]"), out);
        assertTrue(out.contains("screen set BandaScreen"), out);
        assertTrue(out.contains("\"BALLAS  [BLS]\"") && out.contains("\"лидер Boss  •  уровень 3  •  3/10 человек\""), out);
        assertTrue(out.contains("\"Petr\"") && out.contains("\"Новичок\""), out);
        assertFalse(out.contains("\"short\""), out);
        out = Play.run("click \"ВЫГНАТЬ\"", "screen", "click \"ПОВЫСИТЬ\"");
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=2, arg=Petr]"), out);
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=3, arg=Petr]"), out);
        // Scrolled up out of the panel, Ivan's row is neither drawn over the header nor clicked there.
        out = Play.run("scroll 200 150 -5", "screen", "click 300 50", "click 400 50");
        assertFalse(out.contains("\"Ivan\"") || out.contains("send "), out);
        Play.run("key ESCAPE");
    }

    @Test
    void territoriesCaptureTreasuryAndInvite() {
        Play.run("key ESCAPE", GANG, "press key.rpworld.banda", "screen");
        String out = Play.run("click \"ТЕРРИТОРИИ\"", "screen");
        // The attacked territory shows its timer instead of the capture button.
        assertTrue(out.contains("\"ЗАХВАТ Ballas  2:05\""), out);
        assertTrue(out.lines().filter(l -> l.contains("\"ЗАХВАТИТЬ\"")).count() == 1, out);
        out = Play.run("click \"ЗАХВАТИТЬ\"");
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=11, arg=t1]"), out);

        out = Play.run("click \"КАЗНА\"", "screen", "click 40 234", "type 250", "click \"ВНЕСТИ В КАЗНУ\"");
        assertTrue(out.contains("\"900$\""), out);
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=4, arg=250]"), out);

        out = Play.run("click \"СОСТАВ\"", "click 40 234", "type Bob", "screen", "click \"ПОЗВАТЬ ИГРОКА\"");
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=1, arg=Bob]"), out);
        // The own territory is painted in the gang colour on the minimap.
        out = Play.run("minimap 1 1");
        assertTrue(out.contains("#55FF7A1A"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void withoutAGangTheNameFoundsOneAndInvitesAreAnswered() {
        // No zones, no player position: the optional tail is left out.
        Play.run("key ESCAPE", "recv banda s:\"\" s:\"\" i:0 i:0 i:0 s:\"\" i:0 s:\"\" i:0 i:0 i:500 i:0 i:0 i:0 i:0",
                "press key.rpworld.banda");
        String out = Play.run("screen", "click 40 234", "type Grove", "click \"ОСНОВАТЬ БАНДУ\"", "click \"ПРИНЯТЬ ЗОВ\"");
        assertTrue(out.contains("\"ЦЕНА 500$\""), out);
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=14, arg=Grove]"), out);
        assertTrue(out.contains("send rpworld:banda_req BandaRequestPayload[action=12, arg=]"), out);
        Play.run("key ESCAPE");
    }
}
