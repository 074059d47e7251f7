/*
 * Mirrors the same pad lines as Xaero minimap waypoints, reaching the minimap only through
 * reflection so the game runs without it. sync walks from the current minimap session to its
 * current waypoint set and removes every waypoint whose name starts with either pad prefix. It
 * then adds one numbered waypoint per usable line and passes a matching icon name to MapIcons. The
 * broken flag is shared across calls: after any failure, including the minimap classes being
 * absent, every later sync returns at once.
 */
package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

/**
 * Те же площадки, но на миникарте/в мире — через API мода Xaero (если он стоит).
 */
public final class CarPadWaypoints {
    private static final String PREFIX = "Регистрация ТС";
    private static final String SCRAP_PREFIX = "Свалка";
    private static final int BLUE = 9;
    private static final int ORANGE = 6;
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set by the first failed sync and never cleared in this class.
     */
    private static boolean broken;

    private CarPadWaypoints() {}

    /** Заменяет все наши точки на новый набор. */
    public static void sync(List<String> points) {
        if (broken) return;
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
            // A missing session, world or set returns without setting broken, so the next sync
            // tries again.
            if (session == null) return;
            Object manager =
                    sessionCls.getMethod("getWaypointsManager").invoke(session);
            Object world = manager.getClass().getMethod("getCurrentWorld").invoke(manager);
            if (world == null) return;
            Object set = world.getClass().getMethod("getCurrentSet").invoke(world);
            if (set == null) return;
            Class<?> waypointCls = Class.forName("xaero.common.minimap.waypoints.Waypoint");
            Method remove = set.getClass().getMethod("remove", waypointCls);
            Method add = set.getClass().getMethod("add", waypointCls);
            Method getName = waypointCls.getMethod("getName");
            // Matches are collected first and removed afterwards, so the set is not changed while
            // it is being iterated.
            List<Object> old = new ArrayList<>();
            Iterator<?> it = ((Iterable<?>) set.getClass().getMethod("getWaypoints").invoke(set)).iterator();
            while (it.hasNext()) {
                Object w = it.next();
                Object name = getName.invoke(w);
                if (name instanceof String s
                        && (s.startsWith(PREFIX) || s.startsWith(SCRAP_PREFIX))) old.add(w);
            }
            for (Object w : old) remove.invoke(set, w);
            MapIcons.clear(PREFIX);
            MapIcons.clear(SCRAP_PREFIX);

            Constructor<?> ctor = waypointCls.getConstructor(
                    int.class, int.class, int.class, String.class, String.class, int.class);
            int index = 0;
            for (String line : points) {
                String[] p = line.split("\\|", -1);
                // Only three fields are required here, so a line without a radius still gets a
                // waypoint even though it gets no ring.
                if (p.length < 3) continue;
                boolean scrap = p.length > 4 && "1".equals(p[4]);
                String label = scrap ? SCRAP_PREFIX : PREFIX;
                // Both kinds share the counter, and only accepted lines advance it. Example:
                // regular, scrap and regular lines become "Регистрация ТС 1", "Свалка 2" and
                // "Регистрация ТС 3".
                index++;
                String name = label + " " + index;
                // Coordinates are whole blocks: a value such as "10.5" fails Integer.parseInt and
                // becomes 0.
                Object w = ctor.newInstance(parse(p[0]), parse(p[1]), parse(p[2]),
                        name, scrap ? "С" : "Г", scrap ? ORANGE : BLUE);
                add.invoke(set, w);
                MapIcons.put(name, scrap ? "utilization" : "vehicle-registration");
            }
            // The logged count is the size of the input, so skipped lines are included.
            LOGGER.info("Площадки регистрации на карте: {}", points.size());
        } catch (ClassNotFoundException e) {
            broken = true; // Xaero не стоит — больше не пробуем
        } catch (Exception e) {
            broken = true;
            LOGGER.warn("Не вышло поставить площадки регистрации на карту: {}", e.toString());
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
