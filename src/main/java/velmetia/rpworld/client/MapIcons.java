package velmetia.rpworld.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a waypoint's exact {@code name} to a registered icon key ({@code house-green|yellow|red}).
 * {@link FlatWaypoints} fills this from the flat waypoints it creates in Xaero.
 */
public final class MapIcons {

  private static final Map<String, String> ICONS = new HashMap<>();

  private MapIcons() {}

  public static void put(String waypointName, String iconKey) {
    // Null names and null or empty keys are ignored, so get() returns null for them.
    if (waypointName == null || iconKey == null || iconKey.isEmpty()) return;
    ICONS.put(waypointName, iconKey);
  }

  /** Remove every mapping whose waypoint name starts with {@code namePrefix}. */
  public static void clear(String namePrefix) {
    // Removing through keySet also drops the map entries.
    ICONS.keySet().removeIf(name -> name.startsWith(namePrefix));
  }

  /** The icon key for a waypoint name, or null when none is registered. */
  public static String get(String waypointName) {
    return waypointName == null ? null : ICONS.get(waypointName);
  }
}
