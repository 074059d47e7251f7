package velmetia.rpworld.client;

import velmetia.rpworld.network.FlatsPayload;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mirrors every flat marker into Xaero's Minimap as a waypoint with a house icon. Accesses Xaero by
 * reflection so the minimap is optional: without it (or with an incompatible API) this silently
 * stops trying.
 */
public final class FlatWaypoints {

  private static final String PREFIX = "Квартира #";

  /** Xaero waypoint color ids. */
  private static final int GREEN = 10;
  private static final int GOLD = 6;
  private static final int RED = 12;

  /**
   * Latched on the first failure and never reset, so later syncs skip all reflection for the
   * session.
   */
  private static boolean broken;

  private FlatWaypoints() {
  }

  public static void sync(List<FlatsPayload.Marker> markers) {
    if (broken) return;
    try {
      Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
      Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
      // Early returns leave broken unset, so a later sync retries once the minimap world exists.
      if (session == null) return; // minimap not loaded in this world yet
      Object manager = sessionCls.getMethod("getWaypointsManager").invoke(session);
      Object world = manager.getClass().getMethod("getCurrentWorld").invoke(manager);
      if (world == null) return;
      Object set = world.getClass().getMethod("getCurrentSet").invoke(world);
      if (set == null) return;

      Class<?> waypointCls = Class.forName("xaero.common.minimap.waypoints.Waypoint");
      Method remove = set.getClass().getMethod("remove", waypointCls);
      Method add = set.getClass().getMethod("add", waypointCls);
      Method getName = waypointCls.getMethod("getName");

      // Remove previously-mirrored flat waypoints.
      List<Object> old = new ArrayList<>();
      Object waypoints = set.getClass().getMethod("getWaypoints").invoke(set);
      Iterator<?> it = ((Iterable<?>) waypoints).iterator();
      while (it.hasNext()) {
        Object w = it.next();
        Object name = getName.invoke(w);
        // Any waypoint named with PREFIX counts as mirrored, including one a player made by hand.
        if (name instanceof String s && s.startsWith(PREFIX)) old.add(w);
      }
      // Removal waits until the scan finishes, so the collection is not changed while its iterator
      // is open.
      for (Object w : old) remove.invoke(set, w);
      // Icon entries use the same prefix, so mappings for removed markers go too.
      MapIcons.clear(PREFIX);

      // Add a waypoint per marker.
      Constructor<?> ctor =
          waypointCls.getConstructor(
              int.class, int.class, int.class, String.class, String.class, int.class);
      // An empty list leaves no flat waypoints.
      for (FlatsPayload.Marker m : markers) {
        int color =
            switch (m.color()) {
              case 2 -> RED;
              case 1 -> GOLD;
              default -> GREEN;
            };
        // The name is the key that links this waypoint to its icon in MapIcons.
        String wpName = PREFIX + m.id();
        Object waypoint =
            ctor.newInstance((int) m.x(), (int) m.y(), (int) m.z(), wpName, "⌂", color);
        add.invoke(set, waypoint);
        // Register the house icon for this waypoint name.
        String iconKey =
            switch (m.color()) {
              case 2 -> "house-red";
              case 1 -> "house-yellow";
              default -> "house-green";
            };
        MapIcons.put(wpName, iconKey);
      }
    } catch (ClassNotFoundException e) {
      broken = true; // no minimap installed — stop trying
    } catch (Exception e) {
      // A failure partway through can leave old waypoints removed and only some new ones added.
      broken = true; // minimap present but API differs — fail soft from now on
    }
  }
}
