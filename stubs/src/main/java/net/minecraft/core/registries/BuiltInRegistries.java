// Stand-in for Minecraft 1.21.1's BuiltInRegistries: only the item registry (default minecraft:air).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM =
            new DefaultedRegistry<>(ResourceLocation.fromNamespaceAndPath("minecraft", "air"));

    static {
        // ITEM is assigned first, so Items can register into it whichever class loads first.
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
