// Stand-in for the vehicle mod's pack definition: a system name and a general section with the display name.
package minecrafttransportsimulator.jsondefs;

public class JSONDefinition {
    public String systemName = "";
    public General general = new General();

    public static class General {
        public String name = "";
    }
}
