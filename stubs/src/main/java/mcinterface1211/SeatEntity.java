// Stand-in for the vehicle mod's game-side seat entity: what the player rides; points at its seat part.
package mcinterface1211;

import minecrafttransportsimulator.entities.instances.PartSeat;
import net.minecraft.world.entity.Entity;

public class SeatEntity extends Entity {
    public PartSeat entity;

    public SeatEntity(PartSeat seat) {
        this.entity = seat;
    }
}
