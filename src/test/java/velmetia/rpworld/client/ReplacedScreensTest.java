package velmetia.rpworld.client;

import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;

import velmetia.rpworld.Play;

/** Jobs 46-49: the vanilla chat, death, pause and options screens the mod replaces with its own. */
class ReplacedScreensTest {
    private static final String CHANNELS = "recv chat i:4 s:\"|Общий|FFFFFF|0\" s:\"/ooc |OOC|zz|x\""
            + " s:\"/ad |Реклама|FF7A1A|500\" s:bad|line";

    // Job 46: the game's chat opens as RpChatScreen with the server's channels; a tab prefixes what is sent.
    @Test
    void chatOpensWithChannelsAndSendsThroughTheChosenOne() {
        String out = Play.run(CHANNELS, "open chat", "screen", "click \"Реклама\"", "type hello", "key ENTER");
        Seen.has(out, "screen set RpChatScreen", "text 10 257 #FFFFFFFF \"Общий\"", "text 56 257", "\"OOC\"",
                "text 90 257", "\"Реклама\"", "#FF6E6E6E \"500$\"", "command /ad hello", "screen closed");
        Seen.lacks(out, "\"bad\"", "\"line\"");
        // Five long names fit four tabs; the blank end of the row picks no channel, so the line goes out as plain chat.
        out = Play.run("recv chat i:5 s:\"|Общий канал города|FFFFFF|0\" s:\"/n |НонРП разговоры|FFFFFF|0\""
                + " s:\"/ad |Реклама бизнесов|FFFFFF|0\" s:\"/f |Фракция и семья|FFFFFF|0\""
                + " s:\"/g |Государственные новости|FFFFFF|0\"", "open chat", "screen", "click 470 262", "type hi", "key ENTER");
        Seen.has(out, "\"Фракция и семья\"", "chat send \"hi\"");
        Seen.lacks(out, "\"Государственные новости\"", "command /g");
        Play.run(CHANNELS);
    }

    // Job 46 rules: a bad colour is white and a bad price hides the tag; switching tabs keeps the typed text; Tab on
    // an empty line picks the next channel; the game's draft is kept; no channels show a hint.
    @Test
    void chatChannelRules() {
        String out = Play.run(CHANNELS, "open chat", "screen", "click \"OOC\"", "type hi", "screen",
                "click \"Реклама\"", "screen", "key ESCAPE");
        Seen.has(out, "text 56 257 #FFFFFFFF \"OOC\"", "editbox 4 240 476 12 \"/ooc hi\"", "editbox 4 240 476 12 \"/ad hi\"");
        Seen.lacks(out, "\"x$\"", "\"0$\"");
        Seen.has(Play.run("open chat", "key TAB", "screen", "key ESCAPE"), "editbox 4 240 476 12 \"/ooc \"");
        Seen.has(Play.run("open chat /me", "screen", "key ESCAPE"), "screen set RpChatScreen", "editbox 4 240 476 12 \"/me\"");
        Seen.has(Play.run("recv chat i:0", "open chat", "screen", "key ESCAPE"), "\"каналы появятся после входа на сервер\"");
    }

    // Job 47: death opens RpDeathScreen; Escape does not leave it, its one button respawns the player.
    @Test
    void deathScreenRespawnsFromItsButton() {
        String out = Play.run("open death", "key ESCAPE", "screen", "click \"ОЧНУТЬСЯ В БОЛЬНИЦЕ\"");
        Seen.has(out, "screen set RpDeathScreen", "screen RpDeathScreen", "\"ВЫ УМЕРЛИ\"", "respawn", "screen closed");
        Seen.lacks(Play.run("open death", "screen", "click 20 20"), "respawn", "screen closed");
        Seen.noScreen();
    }

    // Job 48: pausing opens RpPauseScreen; its buttons return to the game, open settings and complaints, and quit.
    @Test
    void pauseScreenButtons() {
        String out = Play.run("open pause", "screen", "click \"ВЕРНУТЬСЯ К ИГРЕ\"",
                "open pause", "screen", "click \"НАСТРОЙКИ\"", "screen", "click \"ГОТОВО\"",
                "screen", "click \"ЖАЛОБЫ\"", "key ESCAPE", "screen", "click \"ОТКЛЮЧИТЬСЯ\"");
        Seen.has(out, "screen set RpPauseScreen", "\"RPWORLD\"", "\"ВЕРНУТЬСЯ К ИГРЕ\"", "\"ОТКЛЮЧИТЬСЯ\"",
                "screen closed\nscreen set RpPauseScreen", "screen set RpOptionsScreen",
                "options saved\nscreen set RpPauseScreen", "screen set SocialInteractionsScreen", "quit");
        Seen.lacks(out, "МОДЫ");
        Seen.has(Play.run("open pause", "key ESCAPE"), "screen closed");
    }

    // Jobs 48 and 50 rules: a creative player sees the mods entry before disconnect and keeps the vanilla inventory.
    @Test
    void creativePlayerGetsModsEntryAndVanillaInventory() {
        LocalPlayer player = Play.GAME.mc.player;
        player.setCreative(true);
        try {
            String out = Play.run("open pause", "screen", "click \"МОДЫ\"", "key ESCAPE", "screen");
            Seen.has(out, "text 228 171", "\"МОДЫ\"", "text 207 205", "\"ОТКЛЮЧИТЬСЯ\"", "screen set ModListScreen",
                    "screen set RpPauseScreen");
            String inventory = Play.run("open inventory");
            Seen.has(inventory, "screen set InventoryScreen");
            Seen.lacks(inventory, "RpInventoryScreen", "equip_req");
        } finally {
            player.setCreative(false);
            Seen.noScreen();
        }
    }

    // Job 49: the options screen is the hub; each section opens its vanilla screen and Escape comes back to the hub,
    // from the resource packs after applying and saving the chosen ones.
    @Test
    void optionsHubOpensEachVanillaSection() {
        Map<String, String> sections = Map.of("ГРАФИКА", "VideoSettingsScreen", "УПРАВЛЕНИЕ", "ControlsScreen",
                "ЗВУК", "SoundOptionsScreen", "ЧАТ", "ChatOptionsScreen", "ВНЕШНИЙ ВИД", "SkinCustomizationScreen",
                "РЕСУРСПАКИ", "PackSelectionScreen\noptions resource packs applied\noptions saved", "ЯЗЫК", "LanguageSelectScreen",
                "ДОСТУПНОСТЬ", "AccessibilityOptionsScreen");
        Seen.has(Play.run("open options"), "screen set RpOptionsScreen");
        sections.forEach((label, screen) -> Seen.has(Play.run("screen", "click \"" + label + "\"", "key ESCAPE"),
                "screen set " + screen + "\nscreen set RpOptionsScreen"));
        Seen.has(Play.run("screen", "click \"ГОТОВО\""), "options saved\nscreen closed");
    }
}
