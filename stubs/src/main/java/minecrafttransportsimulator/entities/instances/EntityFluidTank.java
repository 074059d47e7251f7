// Stand-in for the vehicle mod's fluid tank: fluid name, level and capacity.
package minecrafttransportsimulator.entities.instances;

public class EntityFluidTank {
    public String fluid;
    public double fluidLevel;
    public double maxLevel;

    public EntityFluidTank(String fluid, double fluidLevel, double maxLevel) {
        this.fluid = fluid;
        this.fluidLevel = fluidLevel;
        this.maxLevel = maxLevel;
    }

    public String getFluid() {
        return fluid;
    }

    public double getFluidLevel() {
        return fluidLevel;
    }

    public double getMaxLevel() {
        return maxLevel;
    }
}
