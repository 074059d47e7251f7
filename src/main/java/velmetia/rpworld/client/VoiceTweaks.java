package velmetia.rpworld.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * On the first run, switches simple voice chat's client "disabled" and "muted" settings off,
 * then leaves a marker file so this happens only once.
 */
public final class VoiceTweaks {
    private VoiceTweaks() {}

    /** Marker file; present means the settings were already handled. */
    private static final String FLAG = "config/rpworld/voice-initialized";

    private static boolean applied;

    public static void applyOnce() {
        // Called every tick; the in-memory flag limits the file check to once per session.
        if (applied) return;
        applied = true;

        Path flag = Minecraft.getInstance().gameDirectory.toPath().resolve(FLAG);
        // The marker file carries the one-time rule across restarts.
        if (Files.exists(flag)) return;

        try {
            // The class is looked up by name, so this does nothing when voice chat is absent. On
            // failure no marker is written, so the next launch tries again.
            Class<?> clientClass = Class.forName("de.maxhenkel.voicechat.VoicechatClient");
            Object config = clientClass.getField("CLIENT_CONFIG").get(null);
            if (config == null) return;
            switchOff(config, "disabled");
            switchOff(config, "muted");
        } catch (Throwable ignored) {
            return;
        }

        // The marker is written only after both settings went through.
        try {
            Files.createDirectories(flag.getParent());
            Files.writeString(flag, "Голосовой чат включён модом RPWORLD при первом запуске.\n");
        } catch (Throwable ignored) {
        }
    }

    /** Sets the given boolean entry to false and saves it, if it is currently true. */
    private static void switchOff(Object config, String fieldName) throws Exception {
        Field field = config.getClass().getField(fieldName);
        Object entry = field.get(config);
        if (entry == null) return;
        Method get = entry.getClass().getMethod("get");
        if (!Boolean.TRUE.equals(get.invoke(entry))) return;

        Method set = entry.getClass().getMethod("set", Object.class);
        Object updated = set.invoke(entry, Boolean.FALSE);
        // save() is called on the object that set() returns.
        updated.getClass().getMethod("save").invoke(updated);
    }
}
