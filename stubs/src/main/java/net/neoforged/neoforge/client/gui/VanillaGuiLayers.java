// Stand-in for NeoForge's VanillaGuiLayers: the ids of the vanilla HUD layers the mod hides.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.parse("player_health");
    public static final ResourceLocation FOOD_LEVEL = ResourceLocation.parse("food_level");
    public static final ResourceLocation EXPERIENCE_BAR = ResourceLocation.parse("experience_bar");
    public static final ResourceLocation EXPERIENCE_LEVEL = ResourceLocation.parse("experience_level");
    public static final ResourceLocation TAB_LIST = ResourceLocation.parse("tab_list");

    private VanillaGuiLayers() {
    }
}
