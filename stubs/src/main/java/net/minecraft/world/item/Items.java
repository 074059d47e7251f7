// Stand-in for Minecraft 1.21.1's Items: the few items the mod and the tests' server name, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item BREAD = register("bread");
    public static final Item STONE = register("stone");
    public static final Item TRIPWIRE_HOOK = register("tripwire_hook");

    private Items() {
    }

    private static Item register(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.ITEM.register(id, new Item(id));
    }

    /** Loads this class, which registers the items above. */
    public static void bootstrap() {
    }
}
