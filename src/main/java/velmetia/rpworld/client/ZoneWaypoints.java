/*
 * Mirrors the zone point list into the minimap's current waypoint set, reaching every class and
 * method by name through reflection. sync walks from the session to the waypoints manager, then to
 * the current world and the current set, and returns quietly if any link is null. It then removes
 * every waypoint whose name starts with the prefix and clears MapIcons for that prefix. After that
 * it adds one waypoint per valid line and registers its icon name in MapIcons. Any exception sets
 * a static flag that turns every later call into a no-op.
 */
package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Раскладывает точки контроля зон в waypoint-менеджер Xaero's Minimap. Перечень
 * приходит целиком; точки с тем же префиксом, поставленные раньше, выкидываются.
 *
 * Цвет подписи — по владельцу. Всё через отражение, по имени: если Xaero нет или
 * что-то сломалось — больше не пробуем.
 */
public final class ZoneWaypoints {
    /**
     * Ownership is decided only by this name prefix, so any waypoint whose name starts with it is
     * removed on the next sync.
     */
    private static final String PREFIX = "Точка: ";
    private static final String ICON = "mushrooms";
    private static final Logger LOGGER = LogUtils.getLogger();

    // цвета имени точки на миникарте — индексы палитры Xaero
    private static final int GREEN = 10;
    private static final int GOLD = 6;
    private static final int GRAY = 8;

    /**
     * Set by a failure and never cleared; once true, sync returns immediately for the rest of the
     * run.
     */
    private static boolean broken;

    private ZoneWaypoints() {}

    public static void sync(List<String> points) {
        if (broken) return;
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
            // A null session, world or set returns without setting broken, so a later sync tries
            // again.
            if (session == null) return;
            Object manager = sessionCls.getMethod("getWaypointsManager").invoke(session);
            Object world = manager.getClass().getMethod("getCurrentWorld").invoke(manager);
            if (world == null) return;
            Object set = world.getClass().getMethod("getCurrentSet").invoke(world);
            if (set == null) return;
            Class<?> waypointCls = Class.forName("xaero.common.minimap.waypoints.Waypoint");
            Method remove = set.getClass().getMethod("remove", waypointCls);
            Method add = set.getClass().getMethod("add", waypointCls);
            Method getName = waypointCls.getMethod("getName");

            // старые точки контроля — вон
            List<Object> old = new ArrayList<>();
            for (Object w : (Iterable<?>) set.getClass().getMethod("getWaypoints").invoke(set)) {
                Object name = getName.invoke(w);
                // The instanceof check also skips waypoints with a null name.
                if (name instanceof String s && s.startsWith(PREFIX)) old.add(w);
            }
            for (Object w : old) remove.invoke(set, w);
            MapIcons.clear(PREFIX);

            Constructor<?> ctor = waypointCls.getConstructor(
                    int.class, int.class, int.class, String.class, String.class, int.class);
            for (String line : points) {
                String[] p = line.split("\\|", -1);
                // Five fields are needed here because the fifth one supplies the label.
                if (p.length < 5) continue;
                // Owner 1 maps to GOLD, 2 maps to GRAY, and anything else maps to GREEN.
                int color = switch (parse(p[3])) {
                    case 1 -> GOLD;
                    case 2 -> GRAY;
                    default -> GREEN;
                };
                // For example, "5|70|5|0|Порт" gives a waypoint at 5, 70, 5 named prefix plus
                // "Порт", with whole-block coordinates and no centring offset.
                String name = PREFIX + p[4];
                // "Н" — символ на значке точки
                Object waypoint = ctor.newInstance(parse(p[0]), parse(p[1]), parse(p[2]), name, "Н", color);
                add.invoke(set, waypoint);
                MapIcons.put(name, ICON);
            }
            // The count includes lines that were skipped for having too few fields.
            LOGGER.info("Наркоточки на карте: {}", points.size());
        } catch (ClassNotFoundException e) {
            broken = true; // Xaero не стоит — в другой раз не пробуем
        } catch (Exception e) {
            broken = true;
            LOGGER.warn("Не вышло поставить наркоточки на карту: {}", e.toString());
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
