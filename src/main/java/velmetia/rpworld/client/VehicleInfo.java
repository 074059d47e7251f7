/*
 * Reads speed, engine, fuel and name values for the dashboard from the Transport mod vehicle the
 * local player rides. The vehicle is found through the seat entity and its parent links. field and
 * call look up members by name, walking superclasses, and cache both hits and misses per class.
 * Any value that cannot be read leaves its default: 0, false or an empty name.
 */
package velmetia.rpworld.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Dashboard readings of the vehicle the local player is riding.
 *
 * <p>Read from the <em>modded</em> entity through reflection, so it needs no source dependency on MTS.
 * A missing value reads as zero rather than breaking the screen.
 */
public final class VehicleInfo {
    private VehicleInfo() {}

    /** Metres per second to kilometres per hour. */
    private static final double MS_TO_KMH = 3.6D;

    /**
     * Speed in km/h, always zero or more.
     */
    public double speed;
    public double rpm;
    public double maxRpm;
    public int gear;
    /**
     * True when the first engine part reports running.
     */
    public boolean engine;
    /**
     * Fuel level and capacity as the tank's own methods report them.
     */
    public double fuel;
    public double fuelMax;
    public boolean creative;
    /**
     * True when the tank's fluid name equals "electricity", ignoring case.
     */
    public boolean electric;
    public String name = "";

    /** The vehicle the local player rides right now, or null on foot. */
    public static VehicleInfo current() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return null;
        Object vehicle = vehicleOf(mc.player.getVehicle());
        if (vehicle == null) return null;

        VehicleInfo info = new VehicleInfo();
        Object speed = field(vehicle, "indicatedSpeed");
        if (speed instanceof Number n) {
            info.speed = Math.abs(n.doubleValue()) * MS_TO_KMH;
        } else {
            Object velocity = field(vehicle, "velocity");
            // Without indicatedSpeed, velocity is treated as blocks per tick: 0.5 × 20 ticks × 3.6
            // = 36 km/h.
            info.speed = velocity instanceof Number n ? Math.abs(n.doubleValue()) * 20.0D * MS_TO_KMH : 0.0D;
        }
        Object creative = field(vehicle, "isCreative");
        info.creative = creative instanceof Boolean b && b;

        readEngine(info, vehicle);
        readTank(info, vehicle);
        info.name = nameOf(vehicle);
        return info;
    }

    private static void readEngine(VehicleInfo info, Object vehicle) {
        if (!(field(vehicle, "parts") instanceof List<?> parts)) return;
        for (Object part : parts) {
            // Only the first part whose class simple name is PartEngine is read; later engines are
            // ignored.
            if (part == null || !part.getClass().getSimpleName().equals("PartEngine")) continue;
            Object rpm = field(part, "rpm");
            if (rpm instanceof Number n) info.rpm = n.doubleValue();
            info.maxRpm = variable(part, "maxRPMVar");
            Object running = field(part, "running");
            info.engine = running instanceof Boolean b && b;
            // The gear variable is rounded, so 2.6 reads as gear 3.
            info.gear = (int) Math.round(variable(part, "currentGearVar"));
            return;
        }
    }

    /**
     * Prefers the variable's getValue(), then its currentValue field, then 0.
     */
    private static double variable(Object owner, String name) {
        Object variable = field(owner, name);
        if (variable == null) return 0.0D;
        Object value = call(variable, "getValue");
        if (value instanceof Number n) return n.doubleValue();
        Object raw = field(variable, "currentValue");
        return raw instanceof Number n ? n.doubleValue() : 0.0D;
    }

    private static void readTank(VehicleInfo info, Object vehicle) {
        Object tank = field(vehicle, "fuelTank");
        if (tank == null) return;
        Object level = call(tank, "getFluidLevel");
        Object max = call(tank, "getMaxLevel");
        info.fuel = level instanceof Number n ? n.doubleValue() : 0.0D;
        info.fuelMax = max instanceof Number n ? n.doubleValue() : 0.0D;
        Object fluid = call(tank, "getFluid");
        info.electric = fluid instanceof String s && s.equalsIgnoreCase("electricity");
    }

    private static String nameOf(Object vehicle) {
        Object definition = field(vehicle, "definition");
        Object general = definition == null ? null : field(definition, "general");
        Object name = general == null ? null : field(general, "name");
        // An empty display name falls through to systemName, then to "".
        if (name instanceof String s && !s.isEmpty()) return s;
        Object system = definition == null ? null : field(definition, "systemName");
        return system instanceof String s ? s : "";
    }

    /** Our mount is the seat; the vehicle is reached through the first parent link that is set. */
    private static Object vehicleOf(Entity seat) {
        if (seat == null) return null;
        Object modEntity = field(seat, "entity");
        if (modEntity == null) return null;
        for (String link : new String[] {"vehicleOn", "masterEntity", "entityOn"}) {
            Object parent = field(modEntity, link);
            if (parent != null) return parent;
        }
        // When no parent link is set, the seat's entity is taken as the vehicle itself.
        return modEntity;
    }

    // --- reflection, resolved once ---------------------------------------------------------------

    private static final Map<String, Field> FIELDS = new HashMap<>();
    /**
     * A null value stored under a key caches a lookup that found nothing, so it is not searched
     * again.
     */
    private static final Map<String, Method> METHODS = new HashMap<>();

    private static Object field(Object owner, String name) {
        if (owner == null) return null;
        // Keyed by concrete class plus member name, so different classes with the same field name
        // cache apart.
        String key = owner.getClass().getName() + "#" + name;
        Field f = FIELDS.get(key);
        if (f == null) {
            // containsKey tells a cached miss apart from a key never looked up, since both make
            // get return null.
            if (FIELDS.containsKey(key)) return null;
            // The superclass walk finds private fields declared on parent classes, which
            // getDeclaredField alone would miss.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    break;
                } catch (NoSuchFieldException ignored) {
                }
            }
            FIELDS.put(key, f);
        }
        try {
            return f == null ? null : f.get(owner);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Object call(Object owner, String name) {
        if (owner == null) return null;
        // Only methods with no parameters are looked up and invoked.
        String key = owner.getClass().getName() + "()" + name;
        Method m = METHODS.get(key);
        if (m == null) {
            if (METHODS.containsKey(key)) return null;
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    break;
                } catch (NoSuchMethodException ignored) {
                }
            }
            METHODS.put(key, m);
        }
        try {
            return m == null ? null : m.invoke(owner);
        } catch (Throwable t) {
            return null;
        }
    }
}
