package velmetia.rpworld.client;

/** Whether a shader pack is in use, asked of the shader mod when one is loaded. */
public final class Shaders {
    private Shaders() {
    }

    public static boolean active() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object iris = api.getMethod("getInstance").invoke(null);
            return (Boolean) api.getMethod("isShaderPackInUse").invoke(iris);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            return false; // no shader mod
        }
    }
}
