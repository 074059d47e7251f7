/*
 * Registers six RP World key mappings and, on each client tick while a player exists, opens the
 * matching screen or sends the matching request for every queued press. The same handler drives a
 * shared counter, claimTick, that paces three jobs: a state request until city zones arrive, a
 * retry of the minimap hookup every 40 ticks, and a key sweep every 200 ticks. The sweep unbinds
 * other mappings that sit on our keys or on R and V, then moves a few named unbound mappings to
 * spare keys. With no player, the minimap state is reset so it reconnects in the next world.
 */
package velmetia.rpworld.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.DeliveryWaypoint;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.client.gui.BandaScreen;
import velmetia.rpworld.client.gui.IncomingCallScreen;
import velmetia.rpworld.client.gui.PassportScreen;
import velmetia.rpworld.client.gui.PhoneScreen;
import velmetia.rpworld.client.gui.TerminalScreen;
import velmetia.rpworld.client.xaero.XaeroZones;
import velmetia.rpworld.network.BandaRequestPayload;
import velmetia.rpworld.network.QuestRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/** RP World client key bindings. Periodically frees our keys (and {@link #RELEASE_KEYS})
 *  from other bindings and moves a few unbound keys of other mods to spare keys. */
public final class PhoneKey {

    public static final KeyMapping OPEN_PHONE =
            new KeyMapping("key.rpworld.phone", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.rpworld");
    /** Passport & Wanted. */
    public static final KeyMapping OPEN_PASSPORT =
            new KeyMapping("key.rpworld.passport", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_P, "key.categories.rpworld");
    public static final KeyMapping OPEN_TERMINAL =
            new KeyMapping("key.rpworld.terminal", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, "key.categories.rpworld");
    public static final KeyMapping OPEN_BANDA =
            new KeyMapping("key.rpworld.banda", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.rpworld");

    /** Vehicle keys. */
    public static final KeyMapping IGNITION =
            new KeyMapping("key.rpworld.ignition", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.rpworld");
    public static final KeyMapping LOCK =
            new KeyMapping("key.rpworld.lock", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, "key.categories.rpworld");

    /**
     * Advanced once per in-world tick by claimKeys; the 40- and 200-tick checks in onClientTick
     * read it before that increment, so the first in-world tick runs all three jobs at value 0.
     */
    private static int claimTick;

    /** Keys that are always taken away from any other binding. */
    private static final List<Integer> RELEASE_KEYS = List.of(GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_V);

    /**
     * Becomes true once a pass sees a non-empty zone list; cleared when the player is gone so a
     * new world asks again.
     */
    private static boolean announced;

    private PhoneKey() {
    }

    /**
     * Must receive the key-mapping registration event so the six mappings land in
     * mc.options.keyMappings, which claimKeys and rebind scan.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_PHONE);
        event.register(OPEN_PASSPORT);
        event.register(OPEN_TERMINAL);
        event.register(OPEN_BANDA);
        event.register(IGNITION);
        event.register(LOCK);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            announced = false;
            XaeroZones.reset();
            DeliveryWaypoint.forget();
            return; // мир закрыт: заново подключимся к миникарте
        }
        // The zone check runs right after the request is sent, so the reply is only noticed on a
        // later pass; until then REFRESH repeats every 40 ticks.
        if (!announced && claimTick % 40 == 0) {
            RpWorldNetwork.bandaAction(BandaRequestPayload.REFRESH, ""); // запрос состояния, пока не пришли зоны
            announced = !XaeroZones.zones().isEmpty();
        }
        if (claimTick % 40 == 0) {
            XaeroZones.ensureRegistered(); // повторная попытка подключения к миникарте
        }
        claimKeys(mc);
        // No key opens a screen over another one, and queued presses are not drained while a
        // screen is shown.
        if (mc.screen != null) return;
        while (OPEN_PHONE.consumeClick()) {
            // A pending call takes priority, so the phone key opens the incoming-call screen
            // instead of the phone.
            if (ClientData.receivingCall) {
                mc.setScreen(new IncomingCallScreen(ClientData.playerCalling));
            } else {
                mc.setScreen(new PhoneScreen());
            }
            QuestData.report("ui.phone");
            QuestData.report("ui.phone.apps");
        }
        while (OPEN_PASSPORT.consumeClick()) { mc.setScreen(new PassportScreen()); QuestData.report("ui.passport"); QuestData.report("ui.wanted"); }
        // Fresh quest data is requested each time the terminal opens, before the screen is set.
        while (OPEN_TERMINAL.consumeClick()) { RpWorldNetwork.questAction(QuestRequestPayload.REFRESH); mc.setScreen(new TerminalScreen()); }
        while (IGNITION.consumeClick()) RpWorldNetwork.ignition();
        while (LOCK.consumeClick()) RpWorldNetwork.lockToggle();
        while (OPEN_BANDA.consumeClick()) { RpWorldNetwork.bandaAction(BandaRequestPayload.REFRESH, ""); mc.setScreen(new BandaScreen()); }
    }

    /** Re-reserves our keys every 200 ticks and saves the options if anything changed. */
    private static void claimKeys(Minecraft mc) {
        // Post-increment tests the old value, so the sweep runs at 0, 200, 400 and so on while the
        // counter moves every in-world tick.
        if (claimTick++ % 200 != 0) {
            return;
        }
        List<KeyMapping> ours = List.of(OPEN_PHONE, OPEN_PASSPORT, OPEN_TERMINAL, OPEN_BANDA, IGNITION, LOCK);
        List<InputConstants.Key> taken = new ArrayList<>();
        // Collects the keys our mappings use now, so keys the player rebound are protected rather
        // than the defaults; unbound ones are skipped so the unknown key is never claimed.
        for (KeyMapping k : ours) {
            if (!k.isUnbound()) {
                taken.add(k.getKey());
            }
        }
        boolean changed = false;
        // Снимаем чужие привязки с наших клавиш и с RELEASE_KEYS.
        for (KeyMapping km : mc.options.keyMappings) {
            // Our own mappings are never unbound here, and already unbound ones are skipped so
            // they do not set changed.
            if (ours.contains(km) || km.isUnbound()) {
                continue;
            }
            boolean onOurKey = taken.contains(km.getKey());
            // Only keyboard R and V count; a mouse button with the same number is left alone.
            boolean onReleasedKey = km.getKey().getType() == InputConstants.Type.KEYSYM
                    && RELEASE_KEYS.contains(km.getKey().getValue());
            if (onOurKey || onReleasedKey) {
                km.setKey(InputConstants.UNKNOWN);
                changed = true;
            }
        }
        // Несвязанные клавиши других модов — на запасные, если те свободны.
        changed |= rebind(mc, "key.snatched.bb", GLFW.GLFW_KEY_H);
        // Runs after the unbinding loop, so R and V have just been freed and rebind's free-key
        // check can pass for them.
        changed |= rebind(mc, "key.pointblack.reload", GLFW.GLFW_KEY_R);
        changed |= rebind(mc, "key.pointblack.firemode", GLFW.GLFW_KEY_V);
        changed |= rebind(mc, "key.pointblack.scope_switch", GLFW.GLFW_KEY_X);
        // resetMapping rebuilds the key-to-mapping lookup so new bindings take effect, and save
        // writes them out; both are skipped when nothing moved.
        if (changed) {
            KeyMapping.resetMapping();
            mc.options.save();
        }
    }

    /**
     * Returns true only if it bound the first mapping called name to glfwKey. It returns false
     * when no such mapping exists, when the player already bound it, or when any other bound
     * mapping, ours included, holds that keyboard key.
     */
    private static boolean rebind(Minecraft mc, String name, int glfwKey) {
        for (KeyMapping km : mc.options.keyMappings) {
            if (!km.getName().equals(name)) {
                continue;
            }
            if (!km.isUnbound()) {
                return false; // клавиша уже назначена
            }
            for (KeyMapping other : mc.options.keyMappings) {
                if (other != km && !other.isUnbound()
                        && other.getKey().getType() == InputConstants.Type.KEYSYM
                        && other.getKey().getValue() == glfwKey) {
                    return false;
                }
            }
            km.setKey(InputConstants.Type.KEYSYM.getOrCreate(glfwKey));
            return true;
        }
        return false;
    }
}
