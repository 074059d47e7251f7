package velmetia.rpworld.client.xaero;

import com.mojang.logging.LogUtils;

import velmetia.rpworld.client.RouteLine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/** Зоны города на мини-карте Xaero: приём списка зон от сервера и
 *  подключение своего ChunkHighlighter. Формат строки:
 *  {@code kind|name|owner|x1|z1|x2|z2} (блочные координаты углов). */
public final class XaeroZones {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Цвета зон: своей банды, чужой, ничейной, гетто и банка. */
    private static final int OWN = 0x55FF7A1A;
    /**
     * The top byte is alpha, so zones are drawn translucent over the map.
     */
    private static final int OTHER = 0x5560D0FF;
    private static final int FREE = 0x44909090;
    private static final int GHETTO = 0x55E05A4A;
    private static final int BANK = 0x55E0B44A;

    private static List<Zone> zones = new ArrayList<>();
    private static Object highlighter;
    private static boolean registered;
    private static boolean broken;

    private XaeroZones() {
    }

    /**
     * Returns the live list. update replaces the reference instead of changing the list, so a
     * reader already iterating keeps the old list.
     */
    public static List<Zone> zones() {
        return zones;
    }

    /** Полный актуальный список от сервера + своя банда для выбора цвета. */
    public static void update(List<String> lines, String myBanda) {
        List<Zone> parsed = new ArrayList<>();
        for (String line : lines) {
            // The -1 limit keeps trailing empty fields, so an empty last corner still counts as a
            // field. Lines with fewer than seven fields are dropped; extra fields are ignored.
            String[] p = line.split("\\|", -1);
            if (p.length < 7) {
                continue;
            }
            String kind = p[0];
            String owner = p[2];
            int color;
            switch (kind) {
                case "ghetto" -> color = GHETTO;
                case "bank" -> color = BANK;
                // An empty myBanda never matches, so with no banda every owned zone gets OTHER.
                // Owner names are compared ignoring case.
                default -> color = owner.isEmpty() ? FREE
                        : (!myBanda.isEmpty() && owner.equalsIgnoreCase(myBanda) ? OWN : OTHER);
            }
            // Corners may come in either order. For example, x1=100 and x2=-20 give the range
            // -20..100. A field that is not a number becomes 0.
            parsed.add(new Zone(kind, p[1], owner,
                    Math.min(parse(p[3]), parse(p[5])), Math.min(parse(p[4]), parse(p[6])),
                    Math.max(parse(p[3]), parse(p[5])), Math.max(parse(p[4]), parse(p[6])), color));
        }
        // Гетто — в конец списка: при наложении побеждает первая совпавшая зона,
        // поэтому зоны внутри гетто видны поверх него.
        parsed.sort((a, b) -> Boolean.compare("ghetto".equals(a.kind()), "ghetto".equals(b.kind())));
        zones = parsed;
        LOGGER.info("Зоны города получены: {}", zones.size());
        ensureRegistered();
        refresh();
    }

    /** Сообщить Xaero, что менялись метки, — перерисовать. Всё через рефлексию. */
    public static void refresh() {
        // Before the highlighter is attached this does nothing. Any Xaero failure is swallowed, so
        // a refresh never throws.
        if (!registered) {
            return;
        }
        try {
            Object handler = handler();
            if (handler != null) {
                handler.getClass().getMethod("requestRefresh").invoke(handler);
            }
        } catch (Throwable ignored) {
        }
    }

    /** Ядро миникарты Xaero: session → processor → writer → dimensionHighlightHandler. */
    private static Object handler() throws Exception {
        Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
        Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
        if (session == null) {
            return null;
        }
        Object processor = sessionCls.getMethod("getMinimapProcessor").invoke(session);
        if (processor == null) {
            return null;
        }
        Object writer = processor.getClass().getMethod("getMinimapWriter").invoke(processor);
        if (writer == null) {
            return null;
        }
        return writer.getClass().getMethod("getDimensionHighlightHandler").invoke(writer);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only registered is cleared. broken, the highlighter instance and the zones stay, so a failed
     * attach is not retried in the next world.
     */
    public static void reset() {
        registered = false;
    }

    /** Подключает подсветку к мини-карте, если есть зоны или маршрут. Классы Xaero
     *  грузим по имени. Вызывается периодически, пока не подключится или не сломается. */
    public static void ensureRegistered() {
        if (registered || broken || (zones.isEmpty() && !RouteLine.has())) {
            return;
        }
        try {
            Class<?> sessionCls = Class.forName("xaero.common.XaeroMinimapSession");
            Object session = sessionCls.getMethod("getCurrentSession").invoke(null);
            // These early returns leave broken false, so the next periodic call tries again.
            if (session == null) {
                return; // мы ещё не в мире — подождём
            }
            Object processor = sessionCls.getMethod("getMinimapProcessor").invoke(session);
            if (processor == null) {
                return;
            }
            Object writer = processor.getClass().getMethod("getMinimapWriter").invoke(processor);
            if (writer == null) {
                return;
            }
            Object registry = registryOf(writer);
            if (registry == null) {
                // Реестр подсветок не найден — больше не пытаемся.
                broken = true;
                return;
            }
            if (highlighter == null) {
                // One instance is created once and reused on every reattach after reset.
                highlighter = new ZoneHighlighter();
            }
            if (!attach(registry, highlighter)) {
                broken = true;
                return;
            }
            registered = true;
            LOGGER.info("Зоны банд подключены к мини-карте: {} зон", zones.size());
            refresh(); // закрасить то, что уже приехало
        } catch (ClassNotFoundException e) {
            broken = true; // Xaero не установлен
        } catch (Throwable t) {
            broken = true; // больше не пытаемся
            // Xaero-рефлексия падает с InvocationTargetException — реальная причина
            // лежит в getCause(), а без неё в логе висит бесполезный обёрточный стек.
            LOGGER.warn("Не вышло подключить зоны к мини-карте: {}",
                    t.getCause() == null ? t.toString() : t.getCause().toString());
        }
    }

    /**
     * Кладёт подсветку в реестр: через {@code register}, иначе в первое поле-список.
     */
    private static boolean attach(Object registry, Object highlighter) throws Exception {
        Class<?> abstractCls = Class.forName("xaero.common.minimap.highlight.AbstractHighlighter");
        // Штатный путь: register(AbstractHighlighter).
        try {
            Method register = registry.getClass().getMethod("register", abstractCls);
            register.invoke(registry, highlighter);
            return true;
        } catch (Throwable ignored) {
        }
        // Запасной путь: первое поле-список заменяем копией с нашей подсветкой.
        for (Field field : registry.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<Object> current = (List<Object>) field.get(registry);
                // contains keeps a reattached instance from being added twice to the list.
                List<Object> copy = new ArrayList<>(current == null ? List.of() : current);
                if (!copy.contains(highlighter)) {
                    copy.add(highlighter);
                }
                field.set(registry, copy);
                return true;
            }
        }
        LOGGER.warn("В реестре мини-карты не нашлось списка подсветок");
        return false;
    }

    /** Ищет у writer и его предков поле типа {@code *HighlighterRegistry}. */
    private static Object registryOf(Object writer) throws IllegalAccessException {
        for (Class<?> cls = writer.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // The writer's own class is searched before its superclasses, and the first
                // matching field wins. Its value may be null, which makes the caller set broken.
                if (field.getType().getName().endsWith("HighlighterRegistry")) {
                    field.setAccessible(true);
                    return field.get(writer);
                }
            }
        }
        return null;
    }
}
