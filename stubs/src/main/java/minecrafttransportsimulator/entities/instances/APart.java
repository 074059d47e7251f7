// Stand-in for the vehicle mod's vehicle part: links up to the entity it sits on and to its vehicle.
package minecrafttransportsimulator.entities.instances;

import minecrafttransportsimulator.entities.components.AEntityE_Interactable;

public abstract class APart {
    public EntityVehicleF_Physics vehicleOn;
    public AEntityE_Interactable masterEntity;
    public AEntityE_Interactable entityOn;
}
