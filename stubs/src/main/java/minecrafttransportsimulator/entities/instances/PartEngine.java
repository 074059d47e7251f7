// Stand-in for the vehicle mod's engine part: rpm, running, max rpm and current gear.
package minecrafttransportsimulator.entities.instances;

import minecrafttransportsimulator.baseclasses.ComputedVariable;

public class PartEngine extends APart {
    public double rpm;
    public boolean running;
    public final ComputedVariable maxRPMVar = new ComputedVariable("maxRPM", 6000);
    public final ComputedVariable currentGearVar = new ComputedVariable("currentGear", 0);
}
