/*
 * Copies received point lines into the current waypoint set of the minimap classes under
 * xaero.common, reaching them only through reflection. Each sync removes every waypoint whose name
 * starts with PREFIX and clears the matching MapIcons entries. It then adds one waypoint per valid
 * line and records its icon key. A missing class or any other exception sets broken, and sync does
 * nothing after that.
 */
package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public final class AtmWaypoints {
    private static final String PREFIX = "Банкомат #";
    private static final int GREEN = 10;
    private static final int GOLD = 6;
    private static final int GRAY = 8;
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Nothing resets this flag, so one failure disables syncing for the rest of the run. The early
     * returns for a missing session, world or set do not set it, so a later call tries again.
     */
    private static boolean broken;

    private AtmWaypoints() {
    }

    public static void sync(List<String> points) {
        if (broken) {
            return;
        }
        LOGGER.info("Банкоматы получены: {}", points.size());
        // With no player, me is empty. An empty owner already takes the GREEN branch, so an empty
        // me can never produce GOLD.
        String me = Minecraft.getInstance().player == null
                ? ""
                : Minecraft.getInstance().player.getGameProfile().getName();
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
            if (session == null) {
                return;
            }
            Object manager = sessionCls.getMethod("getWaypointsManager").invoke(session);
            Object world = manager.getClass().getMethod("getCurrentWorld").invoke(manager);
            if (world == null) {
                return;
            }
            Object set = world.getClass().getMethod("getCurrentSet").invoke(world);
            if (set == null) {
                return;
            }
            Class<?> waypointCls = Class.forName("xaero.common.minimap.waypoints.Waypoint");
            Method remove = set.getClass().getMethod("remove", waypointCls);
            Method add = set.getClass().getMethod("add", waypointCls);
            Method getName = waypointCls.getMethod("getName");
            // Matches are gathered first and removed afterwards, so the set is not changed while
            // its own waypoint collection is being iterated.
            List<Object> old = new ArrayList<>();
            Object waypoints = set.getClass().getMethod("getWaypoints").invoke(set);
            for (Object w : (Iterable<?>) waypoints) {
                Object name = getName.invoke(w);
                if (name instanceof String s && s.startsWith(PREFIX)) {
                    old.add(w);
                }
            }
            for (Object w : old) {
                remove.invoke(set, w);
            }
            // Icon entries are cleared under the same prefix as the removed waypoints, so icon
            // keys for points that are no longer sent do not linger.
            MapIcons.clear(PREFIX);
            Constructor<?> ctor = waypointCls.getConstructor(int.class, int.class, int.class,
                    String.class, String.class, int.class);
            for (String line : points) {
                String[] p = line.split("\\|", -1);
                // Fields: p[0] is appended to PREFIX, p[1] is the owner and p[2]..p[4] are
                // coordinates. These are parsed as integers, so "3.5" becomes 0.
                if (p.length < 5) {
                    continue;
                }
                String owner = p[1];
                // Empty owner gives GREEN, an owner matching the local player name ignoring case
                // gives GOLD, and any other owner gives GRAY.
                int color = owner.isEmpty()
                        ? GREEN
                        : owner.equalsIgnoreCase(me) ? GOLD : GRAY;
                String name = PREFIX + p[0];
                Object waypoint = ctor.newInstance(parse(p[2]), parse(p[3]), parse(p[4]), name, "$",
                        color);
                add.invoke(set, waypoint);
                MapIcons.put(name, "bank");
            }
            // The logged count is the number of lines received, including lines skipped for having
            // too few fields.
            LOGGER.info("Банкоматы на карте: {}", points.size());
        } catch (ClassNotFoundException e) {
            broken = true;
        } catch (Exception e) {
            broken = true;
            LOGGER.warn("Не вышло поставить банкоматы на карту: {}", e.toString());
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
