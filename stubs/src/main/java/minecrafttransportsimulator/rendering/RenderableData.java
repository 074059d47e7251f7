// Stand-in for the vehicle mod's render data: the vertex object handed to the renderer.
package minecrafttransportsimulator.rendering;

public class RenderableData {
    public RenderableVertices vertexObject;

    public RenderableData(RenderableVertices vertexObject) {
        this.vertexObject = vertexObject;
    }
}
