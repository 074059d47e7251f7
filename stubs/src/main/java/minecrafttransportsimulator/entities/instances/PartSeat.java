// Stand-in for the vehicle mod's seat part: the part a rider's seat entity points at.
package minecrafttransportsimulator.entities.instances;

public class PartSeat extends APart {
}
