package velmetia.rpworld.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client performance knobs, kept in their own {@code rpworld-perf.json}. The file is read once and
 * written with the defaults if missing.
 */
public final class PerfConfig {

  private PerfConfig() {}

  /** Cull vehicles that are outside the view frustum. */
  public static boolean cullVehicles = true;

  /** Vehicle render distance setting; at least 16 when loaded from the file. */
  public static double maxRenderDistance = 96.0;

  /** Padding so vehicles partly entering the view aren't culled. */
  public static double cullMargin = 2.0;

  /** Whether off-screen culling also applies while a shader pack is in use. */
  public static boolean cullOffscreenWithShaders = false;

  private static boolean loaded;

  public static void load() {
    // Set before reading, so a bad file keeps the defaults and is never reread.
    if (loaded) return;
    loaded = true;
    Path file = FMLPaths.CONFIGDIR.get().resolve("rpworld-perf.json");
    try {
      // An existing file is not rewritten, so keys missing from it keep their defaults without
      // being added.
      if (Files.exists(file)) {
        JsonObject j =
            JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        if (j.has("cullVehicles")) cullVehicles = j.get("cullVehicles").getAsBoolean();
        if (j.has("maxRenderDistance"))
          maxRenderDistance = Math.max(16.0, j.get("maxRenderDistance").getAsDouble());
        // Negative margins become 0.
        if (j.has("cullMargin")) cullMargin = Math.max(0.0, j.get("cullMargin").getAsDouble());
        if (j.has("cullOffscreenWithShaders"))
          cullOffscreenWithShaders = j.get("cullOffscreenWithShaders").getAsBoolean();
      } else {
        // Nothing has been read yet, so this writes the defaults.
        save(file);
      }
    } catch (Exception ignored) {
      // keep defaults
    }
  }

  private static void save(Path file) throws IOException {
    // Doubles print as 96.0 and 2.0, which are valid JSON numbers.
    String json =
        "{\n"
            + "  \"_comment\": \"Транспорт вне поля зрения камеры не рисуется. Поставьте cullVehicles=false, если нужна старая отрисовка.\",\n"
            + "  \"cullVehicles\": "
            + cullVehicles
            + ",\n"
            + "  \"maxRenderDistance\": "
            + maxRenderDistance
            + ",\n"
            + "  \"cullMargin\": "
            + cullMargin
            + ",\n"
            + "  \"cullOffscreenWithShaders\": "
            + cullOffscreenWithShaders
            + "\n"
            + "}\n";
    // Creates the config directory if missing, and does nothing when it exists.
    Files.createDirectories(file.getParent());
    Files.writeString(file, json, StandardCharsets.UTF_8);
  }
}
