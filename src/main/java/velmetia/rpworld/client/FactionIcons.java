package velmetia.rpworld.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import xaero.common.minimap.waypoints.Waypoint;

/**
 * Рисует значок метки на миникарте: выбранный предмет на подложке цвета метки
 * либо собственную текстуру вместо буквы.
 */
public final class FactionIcons {
    private static final int SIZE = 12;
    private static final Map<String, ItemStack> CACHE = new HashMap<>();

    private FactionIcons() {
    }

    /**
     * Рисует значок метки. true — значок нарисован; false — значка нет,
     * вызывающий рисует метку сам.
     */
    public static boolean draw(GuiGraphics graphics, Waypoint waypoint, int drawX, int drawY, int opacity) {
        if (waypoint == null) {
            return false;
        }
        String key;
        try {
            key = FactionWaypoints.iconItem(waypoint.getName());
        } catch (Throwable t) {
            return false;
        }
        if (key == null) {
            return false;
        }
        int half = SIZE / 2;

        // A key without a colon names a texture, rpworld:textures/map/<key>.png. Its full 64x64
        // image is scaled to 12x12.
        if (!key.contains(":")) {
            // простые иконки — своя маленькая текстурка
            // A key that is no valid texture path keeps the minimap's letter.
            ResourceLocation texture;
            try {
                texture = ResourceLocation.fromNamespaceAndPath("rpworld", "textures/map/" + key + ".png");
            } catch (Throwable t) {
                return false;
            }
            graphics.blit(texture, drawX - half, drawY - half, SIZE, SIZE, 0, 0, 64, 64, 64, 64);
            return true;
        }

        ItemStack stack = stackOf(key);
        if (stack.isEmpty()) {
            return false;
        }
        // подложка цветом метки с учётом прозрачности
        int alpha = Math.max(40, Math.min(255, opacity * 255 / 100));
        int color = (alpha << 24) | (waypoint.getWaypointColor().getHex() & 0x00FFFFFF);
        graphics.fill(drawX - half, drawY - half, drawX + half, drawY + half, color);
        // предмет во всю подложку, без проглядывающих краёв
        graphics.pose().pushPose();
        graphics.pose().translate(drawX - half, drawY - half, 0);
        // An item renders at 16 pixels, and 0.75 scales it to 12, the backdrop size.
        graphics.pose().scale(0.75f, 0.75f, 1);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
        return true;
    }

    /**
     * Results are cached per key, including EMPTY for keys that failed to parse, so each key is
     * resolved only once.
     */
    private static ItemStack stackOf(String key) {
        ItemStack cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        ItemStack stack = ItemStack.EMPTY;
        try {
            ResourceLocation id = ResourceLocation.parse(key);
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item != null) {
                stack = new ItemStack(item);
            }
        } catch (Throwable ignored) {
        }
        CACHE.put(key, stack);
        return stack;
    }
}
