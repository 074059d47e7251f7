// Stand-in for Minecraft 1.21.1's DefaultPlayerSkin: picks one of the built-in skins from a UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private DefaultPlayerSkin() {
    }

    public static PlayerSkin get(UUID id) {
        int i = Math.floorMod(id.hashCode(), NAMES.length * 2);
        String model = i < NAMES.length ? "slim" : "wide";
        // The stub's PlayerSkin holds only the texture; Minecraft's also carries the model, cape
        // and elytra textures.
        return new PlayerSkin(texture(model, NAMES[i % NAMES.length]));
    }

    public static ResourceLocation getDefaultTexture() {
        return texture("wide", "steve");
    }

    private static ResourceLocation texture(String model, String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/" + model + "/" + name + ".png");
    }
}
