// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: logs each container click and applies simple cursor moves.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import standin.Host;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        Host.log("inventory click container=" + containerId + " slot=" + slotId + " button=" + button + " " + type);
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) return;
        ItemStack carried = menu.getCarried();
        if (slotId == -999) {
            // Outside the window: PICKUP drops the carried stack (button 1 drops one item).
            if (type == ClickType.PICKUP && !carried.isEmpty()) {
                int n = button == 0 ? carried.getCount() : 1;
                Host.log("drop " + carried.copyWithCount(n));
                menu.setCarried(carried.copyWithCount(carried.getCount() - n));
            }
            return;
        }
        if (slotId < 0 || slotId >= menu.slots.size()) return;
        Slot slot = menu.slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (type == ClickType.THROW && !inSlot.isEmpty()) {
            // Button 0 throws one item, button 1 the whole stack.
            int n = button == 0 ? 1 : inSlot.getCount();
            Host.log("drop " + inSlot.copyWithCount(n));
            slot.set(inSlot.copyWithCount(inSlot.getCount() - n));
        } else if (type == ClickType.PICKUP) {
            if (carried.isEmpty()) {
                // Pick up the stack, or half of it (rounded up) with button 1.
                int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                menu.setCarried(inSlot.copyWithCount(n));
                slot.set(inSlot.copyWithCount(inSlot.getCount() - n));
            } else if (inSlot.isEmpty() || inSlot.getItem() == carried.getItem()) {
                // Put down the carried stack, or one item of it with button 1.
                int n = button == 0 ? carried.getCount() : 1;
                slot.set(carried.copyWithCount(inSlot.getCount() + n));
                menu.setCarried(carried.copyWithCount(carried.getCount() - n));
            } else {
                slot.set(carried);
                menu.setCarried(inSlot);
            }
        }
    }
}
