// Stand-in for the gun mod's fire mode: a display name and a magazine size.
package com.vicmatskiv.pointblank.item;

import net.minecraft.network.chat.Component;

public class FireModeInstance {
    private final String name;
    private final int maxAmmoCapacity;

    public FireModeInstance(String name, int maxAmmoCapacity) {
        this.name = name;
        this.maxAmmoCapacity = maxAmmoCapacity;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public int getMaxAmmoCapacity() {
        return maxAmmoCapacity;
    }
}
