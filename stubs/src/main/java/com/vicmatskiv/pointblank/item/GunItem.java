// Stand-in for the gun mod's gun item: each loaded gun stack keeps its fire mode and ammo count.
package com.vicmatskiv.pointblank.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GunItem extends Item {
    private static final Map<ItemStack, FireModeInstance> MODES = new IdentityHashMap<>();
    private static final Map<ItemStack, Integer> AMMO = new IdentityHashMap<>();

    public GunItem(ResourceLocation id) {
        super(id);
    }

    /** Stand-in game hook: the stack becomes a gun with this fire mode and ammo. */
    public static void load(ItemStack stack, int ammo, int maxAmmo, String mode) {
        MODES.put(stack, new FireModeInstance(mode, maxAmmo));
        AMMO.put(stack, ammo);
    }

    /** The stack's fire mode, or null when the stack is not a loaded gun. */
    public static FireModeInstance getFireModeInstance(ItemStack stack) {
        return MODES.get(stack);
    }

    public static int getAmmo(ItemStack stack, FireModeInstance mode) {
        Integer ammo = AMMO.get(stack);
        return ammo == null ? 0 : ammo;
    }
}
