package velmetia.rpworld.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Ставит здания фракций на миникарту Xaero через рефлексию. Убираются только
 * свои метки (префикс «Фракция: »), остальные не затрагиваются.
 * Общая ошибка отключает синхронизацию до конца сессии, чтобы не спамить в лог.
 */
public final class FactionWaypoints {
    /**
     * Every waypoint whose name starts with this prefix is treated as owned here and is removed on
     * each sync.
     */
    private static final String PREFIX = "Фракция: ";
    /** Ключ значка для метки с этим именем, или null. */
    public static String iconItem(String waypointName) {
        return MapIcons.get(waypointName);
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The flag is static, so once set, sync does nothing for the rest of the process.
     */
    private static boolean broken;

    private FactionWaypoints() {
    }

    /** Заменяет все факционные метки актуальным списком. */
    public static void sync(List<String> points) {
        if (broken) {
            return;
        }
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
            // A missing session, world or set returns without setting broken, so the next sync
            // tries again.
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

            // свои старые маркеры убираем по префиксу имени
            List<Object> old = new ArrayList<>();
            Object waypoints = set.getClass().getMethod("getWaypoints").invoke(set);
            Iterator<?> it = ((Iterable<?>) waypoints).iterator();
            while (it.hasNext()) {
                Object w = it.next();
                Object name = getName.invoke(w);
                if (name instanceof String s && s.startsWith(PREFIX)) {
                    old.add(w);
                }
            }
            for (Object w : old) {
                remove.invoke(set, w);
            }

            // конструктор ищется один раз, а не на каждую фракцию
            Constructor<?> ctor = waypointCls.getConstructor(int.class, int.class, int.class,
                    String.class, String.class, int.class);

            // сбрасываем значки прошлых факционных меток
            MapIcons.clear(PREFIX);
            Set<String> used = new HashSet<>();
            for (String line : points) {
                // Line format is symbol|name|colour|x|y|z, with an optional seventh field holding
                // the icon key.
                String[] p = line.split("\\|", -1);
                if (p.length < 6) {
                    continue;
                }
                // An empty symbol falls back to "Ф".
                String icon = p[0].isEmpty() ? "Ф" : p[0];
                String base = PREFIX + p[1];
                String name = base;
                // повторяющиеся имена получают числовой суффикс
                int i = 2;
                // Duplicate names become "Фракция: A", "Фракция: A 2", "Фракция: A 3" and so on.
                // The icon is stored under this final name.
                while (!used.add(name)) {
                    name = base + " " + i;
                    i++;
                }
                try {
                    // x, y, z, name, symbol, color
                    Object waypoint = ctor.newInstance(parse(p[3]), parse(p[4]), parse(p[5]),
                            name, icon, parse(p[2]));
                    add.invoke(set, waypoint);
                    // седьмое поле — ключ значка метки
                    if (p.length > 6) {
                        MapIcons.put(name, p[6]);
                    }
                } catch (Exception e) {
                    LOGGER.warn("Метка «{}» не встала на карту: {}", name, e.toString());
                }
            }
            // The count includes every received line, even skipped ones.
            LOGGER.info("Здания фракций на карте: {}", points.size());
        } catch (ClassNotFoundException e) {
            broken = true; // Xaero не стоит — больше не пробуем
        } catch (Exception e) {
            // Any other failure also disables sync for the rest of the process.
            broken = true;
            LOGGER.warn("Не вышло поставить здания фракций на карту: {}", e.toString());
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
