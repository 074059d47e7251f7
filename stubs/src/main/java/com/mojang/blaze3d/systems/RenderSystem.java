// Stand-in for Minecraft 1.21.1's RenderSystem: no GPU; the render state the mod sets is dropped.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Each method is empty here, while Minecraft's RenderSystem changes OpenGL state through them.
     */
    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void defaultBlendFunc() { }

    public static void depthMask(boolean on) { }

    public static void enableCull() { }

    public static void disableCull() { }

    public static void enableDepthTest() { }

    public static void setShader(Supplier<ShaderInstance> supplier) { }

    public static void setShaderTexture(int unit, ResourceLocation texture) { }

    public static void setShaderColor(float r, float g, float b, float a) { }
}
