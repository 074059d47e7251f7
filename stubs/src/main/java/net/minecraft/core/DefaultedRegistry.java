// Stand-in for Minecraft 1.21.1's DefaultedRegistry: id -> value map whose lookups fall back to a default entry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;
    /** Keyed by the id's text, "namespace:path". */
    private final Map<String, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id.toString())) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id.toString(), value);
        keys.put(value, id);
        return value;
    }

    /** The value for id, or the default value when id is null or unknown. */
    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id.toString());
        return value != null ? value : byId.get(defaultKey.toString());
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id.toString());
    }

    /** The id of value, or the default key when it is not registered. */
    public ResourceLocation getKey(T value) {
        ResourceLocation id = keys.get(value);
        return id != null ? id : defaultKey;
    }
}
