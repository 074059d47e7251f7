// Stand-in for Minecraft 1.21.1's TextureManager: a map of registered textures; register logs the id.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import standin.Host;

public class TextureManager {
    private final Map<String, AbstractTexture> textures = new LinkedHashMap<>();

    /** The texture registered under id, or null. */
    public AbstractTexture getTexture(ResourceLocation id) {
        return textures.get(id.toString());
    }

    public void register(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id.toString(), texture);
        if (old != null && old != texture) old.close();
        Host.log("texture register " + id);
    }
}
