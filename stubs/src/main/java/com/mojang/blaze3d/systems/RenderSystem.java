// Stand-in for Minecraft 1.21.1's RenderSystem: no GPU; keeps the render state the mod sets in plain fields.
package com.mojang.blaze3d.systems;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static boolean blend;
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static boolean depthTest;
    private static ShaderInstance shader;
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[12];
    private static final float[] COLOR = {1f, 1f, 1f, 1f};

    private RenderSystem() {
    }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() { }

    public static void depthMask(boolean on) { depthMask = on; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void enableDepthTest() { depthTest = true; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { TEXTURES[unit] = texture; }

    public static void setShaderColor(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    public static ShaderInstance getShader() { return shader; }

    public static ResourceLocation getShaderTexture(int unit) { return TEXTURES[unit]; }

    /** Console hook: the whole state on one line. */
    public static String state() {
        return String.format(Locale.ROOT, "blend=%s depthMask=%s cull=%s depthTest=%s shader=%s texture0=%s color=%s",
                blend, depthMask, cull, depthTest, shader, TEXTURES[0], Arrays.toString(COLOR));
    }
}
