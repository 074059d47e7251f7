/*
 * Immutable vehicle catalogue record with a name, an int price, and item, vclass, engine, speed,
 * accel and fuel all kept as strings.
 */
package velmetia.rpworld.shop;

/** Entrée du catalogue véhicules. */
public class VehicleEntry {
    public final String name;
    public final int price;
    /**
     * Because speed, accel and fuel are strings, they are stored exactly as given.
     */
    public final String item, vclass, engine, speed, accel, fuel;

    public VehicleEntry(String name, int price, String item, String vclass, String engine, String speed, String accel, String fuel) {
        this.name = name;
        this.price = price;
        this.item = item;
        this.vclass = vclass;
        this.engine = engine;
        this.speed = speed;
        this.accel = accel;
        this.fuel = fuel;
    }
}
