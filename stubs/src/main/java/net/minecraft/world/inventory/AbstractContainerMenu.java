// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: an id, a fixed list of slots and the stack on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    public AbstractContainerMenu(int containerId, int slotCount) {
        this.containerId = containerId;
        for (int i = 0; i < slotCount; i++) slots.add(new Slot(i));
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack == null ? ItemStack.EMPTY : stack;
    }
}
