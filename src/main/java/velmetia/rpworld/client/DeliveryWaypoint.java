/*
 * Places the current delivery target on the Xaero minimap through reflection and removes other
 * waypoints named with the delivery prefix. current remembers the key of the last point sync
 * handled, and clear uses it to skip work when nothing was set. After any failure, broken stops
 * all later attempts. forget resets current, and it clears broken only when no level is loaded.
 */
package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

/**
 * Точка рейса на карте Xaero (через рефлексию, если мод стоит).
 */
public final class DeliveryWaypoint {
    private static final String PREFIX = "Рейс: ";
    private static final int COLOUR = 6;
    private static final Logger LOGGER = LogUtils.getLogger();
    private static boolean broken;
    /**
     * Empty when no point is recorded; otherwise it has the form "name|x|y|z", for example
     * "A|10|64|-5".
     */
    private static String current = "";

    private DeliveryWaypoint() {}

    public static void clear() {
        // If broken is set, sync returns at once and current keeps its old value.
        if (!current.isEmpty()) sync(null, 0, 0, 0);
    }

    public static void sync(String point, int x, int y, int z) {
        if (broken) return;
        // A null point means every delivery waypoint is removed and none is added.
        String key = point == null ? "" : point + "|" + x + "|" + y + "|" + z;
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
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
            List<Object> old = new ArrayList<>();
            boolean alreadyThere = false;
            Iterator<?> it = ((Iterable<?>) set.getClass().getMethod("getWaypoints").invoke(set)).iterator();
            while (it.hasNext()) {
                Object w = it.next();
                if (getName.invoke(w) instanceof String s && s.startsWith(PREFIX)) {
                    // A waypoint with the exact name and the same X and Z is kept as is. Y is not
                    // compared, so a point moved only vertically counts as already there. Any
                    // other prefixed waypoint, including one with the same name at a different
                    // spot, is queued for removal.
                    if (point != null
                            && s.equals(PREFIX + point)
                            && sameSpot(waypointCls, w, x, z)) alreadyThere = true;
                    else old.add(w);
                }
            }
            // There is nothing to add or remove, so the set is left untouched and only the key is
            // recorded.
            if (alreadyThere && old.isEmpty()) {
                current = key;
                return;
            }
            for (Object w : old) remove.invoke(set, w);
            // Example: for target "A" at (10, 64, -5), while the set holds "Рейс: A" at (3, 64,
            // 7), the old waypoint is removed and a new one is added at the new spot.
            if (point != null && !alreadyThere) {
                Constructor<?> ctor = waypointCls.getConstructor(
                        int.class, int.class, int.class, String.class, String.class, int.class);
                Object w = ctor.newInstance(x, y, z, PREFIX + point, "Б", COLOUR);
                try {
                    // If the waypoint class has no setDestination method, the waypoint is still
                    // added without it.
                    waypointCls.getMethod("setDestination", boolean.class).invoke(w, true);
                } catch (NoSuchMethodException ignored) {
                    // версия Xaero без этого метода
                }
                add.invoke(set, w);
                LOGGER.info("Точка рейса на карте: {} ({} {} {})", point, x, y, z);
            }
            current = key;
        } catch (ClassNotFoundException e) {
            broken = true;
        } catch (Exception e) {
            broken = true;
            LOGGER.warn("Не вышло поставить точку рейса: {}", e.toString());
        }
    }

    /**
     * Accepts any numeric return type for the coordinates, and treats any reflection failure as a
     * different spot, so the waypoint gets replaced.
     */
    private static boolean sameSpot(Class<?> waypointCls, Object w, int x, int z) {
        try {
            Object wx = waypointCls.getMethod("getX").invoke(w);
            Object wz = waypointCls.getMethod("getZ").invoke(w);
            return wx instanceof Number nx && wz instanceof Number nz
                    && nx.intValue() == x && nz.intValue() == z;
        } catch (Exception e) {
            return false;
        }
    }

	/**
	 * Only current is always reset; broken stays set while a level is loaded.
	 */
	public static void forget() {
		current = "";
		// Вне мира снова разрешаем попытки работы с Xaero.
		if (Minecraft.getInstance().level == null) broken = false;
	}

}
