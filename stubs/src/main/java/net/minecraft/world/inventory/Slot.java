// Stand-in for Minecraft 1.21.1's Slot: one cell of a container menu holding an ItemStack.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private ItemStack item = ItemStack.EMPTY;

    public Slot(int index) {
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack stack) {
        item = stack == null ? ItemStack.EMPTY : stack;
    }
}
