/*
 * Copies business lines into the current waypoint set of the minimap classes under xaero.common,
 * using reflection only. Each sync removes every waypoint whose name starts with PREFIX and clears
 * the matching MapIcons entries. It then adds a waypoint for each non-stage line, coloured by
 * ownership. Any exception sets broken, and sync stops working for the rest of the run.
 */
package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public final class BizWaypoints {
    private static final String PREFIX = "Бизнес: ";
    private static final int GREEN = 10;
    private static final int GOLD = 6;
    private static final int GRAY = 8;
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Nothing resets this flag. Early returns for a missing session, world or set do not set it,
     * so those cases retry on the next call.
     */
    private static boolean broken;

    private BizWaypoints() {
    }

    // icon|name|owner|x|y|z|stage
    public static void sync(List<String> points) {
        if (broken) {
            return;
        }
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
            MapIcons.clear(PREFIX);
            Constructor<?> ctor = waypointCls.getConstructor(int.class, int.class, int.class,
                    String.class, String.class, int.class);
            for (String line : points) {
                String[] p = line.split("\\|", -1);
                // Unlike BizMarkers, the eighth field is not checked here, so a line whose p[7] is
                // "0" still gets a waypoint.
                if (p.length < 6 || (p.length > 6 && "1".equals(p[6]))) {
                    continue; // стадии на миникарту не ставим
                }
                // An empty icon field falls back to "Б".
                String icon = p[0].isEmpty() ? "Б" : p[0];
                String owner = p[2];
                int color;
                // With no player, me is empty; an empty owner is caught first, so an empty me
                // cannot produce GOLD.
                if (owner.isEmpty()) {
                    color = GREEN;
                } else if (owner.equalsIgnoreCase(me)) {
                    color = GOLD;
                } else {
                    color = GRAY;
                }
                String name = PREFIX + p[1];
                // Coordinates are parsed as integers, so fractional or non-numeric text becomes 0.
                Object waypoint = ctor.newInstance(parse(p[3]), parse(p[4]), parse(p[5]), name, icon,
                        color);
                add.invoke(set, waypoint);
                // An icon key is recorded only when a ninth field exists. Earlier entries were
                // already cleared, so a line without one ends up with no MapIcons entry.
                if (p.length > 8) {
                    MapIcons.put(name, p[8]);
                }
            }
            // The count includes lines skipped as stages or as too short.
            LOGGER.info("Бизнесы на карте: {}", points.size());
        } catch (ClassNotFoundException e) {
            broken = true;
        } catch (Exception e) {
            broken = true;
            LOGGER.warn("Не вышло поставить бизнесы на карту: {}", e.toString());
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
