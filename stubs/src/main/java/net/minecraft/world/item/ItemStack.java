// Stand-in for Minecraft 1.21.1's ItemStack: an item and a count; EMPTY has no item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    /**
     * The hover name here is always the id-derived name, ignoring any custom name Minecraft's
     * ItemStack would show.
     */
    public Component getHoverName() {
        return Component.literal(getItem().getName());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
