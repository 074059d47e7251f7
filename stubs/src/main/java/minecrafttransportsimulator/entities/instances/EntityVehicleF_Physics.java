// Stand-in for the vehicle mod's vehicle: speed, fuel tank, parts (seat, engine) and the vehicles placed in the level.
package minecrafttransportsimulator.entities.instances;

import java.util.ArrayList;
import java.util.List;

import minecrafttransportsimulator.entities.components.AEntityE_Interactable;

public class EntityVehicleF_Physics extends AEntityE_Interactable {
    /** Every vehicle in the stand-in level, drawn each frame by the game. */
    public static final List<EntityVehicleF_Physics> IN_LEVEL = new ArrayList<>();

    /** Metres per second shown on the dial. */
    public double indicatedSpeed;
    /** Blocks per tick. */
    public double velocity;
    public boolean isCreative;
    public final List<APart> parts = new ArrayList<>();
    public EntityFluidTank fuelTank = new EntityFluidTank("diesel", 0, 100);

    public EntityVehicleF_Physics(String systemName, String displayName, double x, double y, double z) {
        definition.systemName = systemName;
        definition.general.name = displayName;
        position.set(x, y, z);
    }

    /** Attaches a part and links it back to this vehicle. */
    public <P extends APart> P addPart(P part) {
        part.vehicleOn = this;
        part.entityOn = this;
        part.masterEntity = this;
        parts.add(part);
        return part;
    }
}
