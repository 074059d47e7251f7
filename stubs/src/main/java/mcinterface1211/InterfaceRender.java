// Stand-in for the vehicle mod's renderer bridge to the game: prints each model it draws.
package mcinterface1211;

import minecrafttransportsimulator.rendering.RenderableData;
import minecrafttransportsimulator.rendering.RenderableVertices;
import standin.Host;

public class InterfaceRender {
    public static final InterfaceRender INSTANCE = new InterfaceRender();

    public void renderVertices(RenderableData data, boolean interiorLighting) {
        RenderableVertices v = data.vertexObject;
        int n = v == null ? 0 : v.vertexCount();
        Host.log("model drawn " + n + " vertices");
    }
}
