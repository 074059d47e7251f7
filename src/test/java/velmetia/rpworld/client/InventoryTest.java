package velmetia.rpworld.client;

import org.junit.jupiter.api.Test;

import velmetia.rpworld.Play;

/**
 * Job 50: the inventory screen. On the 480x270 GUI its columns start at x -77 (ground and backpack), 130 (character)
 * and 362 (inventory, keys); cells are 26 px with 3 px gaps, so cell 3 of a row of six starts at x 22.
 */
class InventoryTest {
    private static final String GROUND_3 = "click 30 55";      // ground cell 3 (x 22, y 48)
    private static final String BACKPACK_3 = "click 30 195";   // backpack cell 3 (x 22, y 190)
    private static final String EQUIP_0 = "click 150 230";     // first worn slot (x 142, y 224)
    private static final String KEY_0 = "click 380 210";       // first key cell (x 374, y 205)
    private static final String KEY_1 = "click 409 210";       // second key cell

    // Job 50: the screen replaces the vanilla inventory, asks for the worn gear and keys, draws what the server sent
    // and sends each click on a ground item, a worn slot, a backpack cell and a key.
    @Test
    void inventoryShowsServerItemsAndSendsClicks() {
        String out = Play.run("recv equip i:2 s:head s:minecraft:stone i:1 s:Каска s:body s:\"\" i:0 s:\"\"",
                "recv backpack i:1 i:4 s:minecraft:stone i:3 s:\"\" i:0 s:\"\" i:0 s:minecraft:tripwire_hook i:1",
                "recv ground i:4 i:101 s:Камень i:1 s:minecraft:stone i:102 s:Камень i:2 s:minecraft:stone"
                        + " i:103 s:Камень i:3 s:minecraft:stone i:104 s:Крюк i:1 s:minecraft:tripwire_hook",
                "recv keys i:1 s:A123BC|Lada|1|1|1 s:A123BC s:Lada b:true s:\"\"",
                "open inventory", "screen",
                GROUND_3, EQUIP_0, BACKPACK_3, KEY_0, "click 380 210 1", "key ESCAPE");
        Seen.has(out, "send rpworld:equip_req EquipRequestPayload[slot=-1]",
                "send rpworld:keys_req KeysRequestPayload[action=0, slot=0]", "screen set RpInventoryScreen",
                "\"ОКРУЖЕНИЕ\"", "item minecraft:tripwire_hook 27 53", "\"Player\"", "\"ОДЕЖДА\"", "item minecraft:stone 147 229",
                "\"РЮКЗАК\"", "item minecraft:stone -60 195", "item minecraft:tripwire_hook 27 195", "\"КЛЮЧИ\"",
                "item minecraft:tripwire_hook 379 210", "fill 374 229 400 231 #FFE05A4A",
                "send rpworld:ground_req GroundRequestPayload[entityId=104]",
                "send rpworld:equip_req EquipRequestPayload[slot=0]",
                "send rpworld:backpack_req BackpackRequestPayload[index=3]",
                "send rpworld:keys_req KeysRequestPayload[action=1, slot=0]",
                "send rpworld:keys_req KeysRequestPayload[action=3, slot=0]",
                "container close 0", "screen closed");
    }

    // Job 50 rules: no backpack worn (any flag but 1), nothing on the ground and no keys are shown as such and their
    // cells send nothing; an empty worn slot still sends its index; a short key line is a key without flags.
    @Test
    void emptyPartsShowHintsAndSendNothing() {
        String out = Play.run("recv equip i:2 s:head s:\"\" i:0 s:\"\" s:body s:\"\" i:0 s:\"\"",
                "recv backpack i:2 i:4 s:minecraft:stone i:1 s:minecraft:stone i:1 s:minecraft:stone i:1 s:minecraft:stone i:1",
                "recv ground i:0", "recv keys i:0 s:\"\" s:\"\" b:true s:\"\"",
                "open inventory", "screen", GROUND_3, BACKPACK_3, KEY_0, "click 179 230");
        Seen.has(out, "\"рядом ничего нет\"", "\"не надет\"", "\"ключей нет\"",
                "send rpworld:equip_req EquipRequestPayload[slot=1]");
        Seen.lacks(out, "ground_req", "backpack_req", "action=1", "item minecraft:stone");
        String keys = Play.run("recv keys i:2 s:B777OP|Volga s:\"\" s:\"\" s:\"\" b:true s:\"\"", "screen", KEY_1, "screen", "key ESCAPE");
        Seen.has(keys, "Key[plate=B777OP, model=Volga, own=false, locked=false, registered=true]",
                "tooltip 409 210 \"Пустой слот\"");
        Seen.lacks(keys, "keys_req", "\"ключей нет\"");
    }
}
