// Stand-in for the vehicle mod's named variable (max RPM, gear...): a settable number.
package minecrafttransportsimulator.baseclasses;

public class ComputedVariable {
    public double currentValue;

    public ComputedVariable(String name, double value) {
        this.currentValue = value;
    }

    public double getValue() {
        return currentValue;
    }

    public void setTo(double value) {
        currentValue = value;
    }
}
