package velmetia.rpworld.client;

import java.lang.reflect.Field;

/**
 * One-time adjustments to Minecraft Transport Simulator's config. Loaded reflectively so MTS is
 * optional and this silently skips if it isn't installed.
 */
public final class MtsTweaks {

  private MtsTweaks() {}

  /** MTS rendering settings for the vehicle HUD; both are turned off. */
  private static final String[] HUD_FIELDS = {"renderHUD_1P", "renderHUD_3P"};

  private static boolean applied;

  public static void applyOnce() {
    if (applied) return;
    // Set before the try, so a failed or partial attempt is not retried this session.
    applied = true;
    try {
      Class<?> configSystem =
          Class.forName("minecrafttransportsimulator.systems.ConfigSystem");
      Object client = configSystem.getField("client").get(null);
      // A missing config object ends quietly.
      if (client == null) return;
      Object rendering = client.getClass().getField("renderingSettings").get(client);
      if (rendering == null) return;
      boolean changed = false;
      for (String name : HUD_FIELDS) {
        Object hud = rendering.getClass().getField(name).get(rendering);
        if (hud == null) continue;
        Field value = hud.getClass().getField("value");
        // This also handles null or non-Boolean values. Only settings that are on get changed.
        if (Boolean.TRUE.equals(value.get(hud))) {
          value.set(hud, Boolean.FALSE);
          changed = true;
        }
      }
      // Saved only after a change, so an untouched config is not rewritten. A HUD the user turns
      // back on is switched off again next launch.
      if (changed) {
        configSystem.getMethod("saveToDisk").invoke(null);
      }
    } catch (Throwable t) {
      // MTS not installed / API changed — leave its config untouched, fail soft.
    }
  }
}
