// Stand-in for the gun mod's HUD overlay: its own plain ammo and fire-mode text at the bottom right.
package com.vicmatskiv.pointblank.client.gui;

import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class GunItemOverlay {
    private static final int WHITE = 0xFFFFFFFF;

    private GunItemOverlay() {
    }

    /** Ammo count. */
    public static void renderGunOverlay(GuiGraphics g, ItemStack stack) {
        FireModeInstance mode = GunItem.getFireModeInstance(stack);
        if (mode == null) {
            return;
        }
        String text = GunItem.getAmmo(stack, mode) + " / " + mode.getMaxAmmoCapacity();
        g.drawString(Minecraft.getInstance().font, text, g.guiWidth() - 80, g.guiHeight() - 30, WHITE);
    }

    /** Fire mode name. */
    public static void renderGunOverlay2(GuiGraphics g, ItemStack stack) {
        FireModeInstance mode = GunItem.getFireModeInstance(stack);
        if (mode == null) {
            return;
        }
        g.drawString(Minecraft.getInstance().font, mode.getDisplayName().getString(),
                g.guiWidth() - 80, g.guiHeight() - 18, WHITE);
    }
}
