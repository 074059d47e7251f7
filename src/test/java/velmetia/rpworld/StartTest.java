package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Jobs 1-4: mod start, auth handshake, first-run tweaks, key claiming. */
class StartTest {
    private static KeyMapping key(String name) {
        return Arrays.stream(Play.GAME.mc.options.keyMappings).filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
    }

    private static InputConstants.Key keysym(int code) {
        return InputConstants.Type.KEYSYM.getOrCreate(code);
    }

    private static long count(String text) {
        return Host.LOG.stream().filter(l -> l.equals(text)).count();
    }

    /** Job 1: payloads and the HUD layer work, the six keys are registered, the perf config is written with defaults. */
    @Test
    void modStartRegistersEverythingAndWritesThePerfConfig() throws IOException {
        Play.GAME.mc.setScreen(null); // the HUD is drawn only with no screen open
        String out = Play.run("recv money l:12345 i:2", "hud");
        assertTrue(out.contains("cancelled minecraft:player_health"), out);
        assertTrue(out.contains("\"123.45$\""), out);

        Map<String, Integer> ours = Arrays.stream(Play.GAME.mc.options.keyMappings)
                .filter(k -> k.getName().startsWith("key.rpworld."))
                .collect(Collectors.toMap(KeyMapping::getName, k -> k.getKey().getValue()));
        assertEquals(Map.of("key.rpworld.phone", GLFW.GLFW_KEY_B, "key.rpworld.passport", GLFW.GLFW_KEY_P,
                "key.rpworld.terminal", GLFW.GLFW_KEY_M, "key.rpworld.banda", GLFW.GLFW_KEY_G,
                "key.rpworld.ignition", GLFW.GLFW_KEY_K, "key.rpworld.lock", GLFW.GLFW_KEY_L), ours);

        JsonObject perf = JsonParser.parseString(Files.readString(Play.DIR.resolve("config/rpworld-perf.json"))).getAsJsonObject();
        assertTrue(perf.get("cullVehicles").getAsBoolean());
        assertEquals(96.0, perf.get("maxRenderDistance").getAsDouble());
        assertEquals(2.0, perf.get("cullMargin").getAsDouble());
        assertFalse(perf.get("cullOffscreenWithShaders").getAsBoolean());
    }

    /** Job 2: a fresh join sends the launcher's token once. */
    @Test
    void joiningSendsTheAuthTokenOnce() {
        System.setProperty("rpworld.auth", "tok-42");
        try {
            String out = Play.run("leave", "tick", "join", "tick 3");
            assertEquals(1, out.lines().filter(l -> l.equals("send rpworld:auth AuthPayload[token=tok-42]")).count(), out);
        } finally {
            System.clearProperty("rpworld.auth");
        }
    }

    /** Job 2 rules: no token or an empty one sends nothing. */
    @Test
    void joiningWithoutATokenSendsNoAuth() {
        assertFalse(Play.run("leave", "tick", "join", "tick 2").contains("send rpworld:auth"));
        System.setProperty("rpworld.auth", "");
        try {
            assertFalse(Play.run("leave", "tick", "join", "tick 2").contains("send rpworld:auth"));
        } finally {
            System.clearProperty("rpworld.auth");
        }
    }

    /** Job 3: the vehicle mod's HUD goes off and voice chat on, once, with the marker file written. */
    @Test
    void firstRunTweaksApplyOnceAndLeaveTheMarker() {
        String files = Play.run("tick 2", "files");
        assertEquals(1, count("mts config saved renderHUD_1P=false renderHUD_3P=false"));
        assertEquals(1, count("voicechat config saved disabled=false"));
        assertEquals(1, count("voicechat config saved muted=false"));
        assertTrue(files.contains("file config/rpworld/voice-initialized"), files);
    }

    /** Job 4: another mapping on our key or on R/V is freed, and the gun mod's unbound reload gets R. */
    @Test
    void claimingFreesOurKeysAndRebindsTheGunModsReload() {
        try {
            Play.run("bind key.drop B", "bind key.snatched.bb V", "bind key.pointblack.reload UNKNOWN");
            String out = Play.run("tick 200", "keys");
            assertTrue(out.contains("options saved"), out);
            for (String line : new String[] {"keymap key.drop unbound", "keymap key.snatched.bb H",
                    "keymap key.pointblack.reload R", "keymap key.rpworld.phone B"}) {
                assertTrue(out.contains(line), out);
            }
        } finally {
            Play.run("bind key.drop Q");
        }
    }

    /** Job 4 rules: a mapping the player bound keeps its key, and a spare key held by another mapping is not taken. */
    @Test
    void claimingLeavesBoundMappingsAndHeldSpareKeys() {
        Play.run("tick 200"); // the spare keys are handed out on the first claim of the session
        try {
            key("key.pointblack.firemode").setKey(keysym(GLFW.GLFW_KEY_Z));
            key("key.pointblack.scope_switch").setKey(InputConstants.UNKNOWN);
            key("key.drop").setKey(keysym(GLFW.GLFW_KEY_X));
            String out = Play.run("tick 200");
            assertEquals(GLFW.GLFW_KEY_Z, key("key.pointblack.firemode").getKey().getValue());
            assertTrue(key("key.pointblack.scope_switch").isUnbound());
            assertEquals(GLFW.GLFW_KEY_X, key("key.drop").getKey().getValue());
        } finally {
            key("key.pointblack.firemode").setKey(keysym(GLFW.GLFW_KEY_V));
            key("key.pointblack.scope_switch").setKey(keysym(GLFW.GLFW_KEY_X));
            key("key.drop").setKey(keysym(GLFW.GLFW_KEY_Q));
            KeyMapping.resetMapping();
        }
    }
}
