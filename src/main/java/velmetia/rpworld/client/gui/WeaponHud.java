/*
 * Draws a small card beside the hotbar with the held gun's magazine count and fire-mode name, read
 * from an external gun mod through reflection. render asks fireModeOf for the stack's fire-mode
 * object and stops on null, which covers non-gun stacks and a failed lookup. ammoOf, maxOf and
 * modeName then read the shown values, each returning 0 or an empty string on any error. The
 * Method handles and the lookedUp flag are static, and lookup fills them once, on first use.
 */
package velmetia.rpworld.client.gui;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Compact on-screen card for the currently held gun: magazine count and
 * fire mode, drawn just right of the hotbar. The values are read
 * reflectively from Pointblank's {@code GunItem}; if the lookup fails,
 * no card is drawn.
 */
public final class WeaponHud {

    private WeaponHud() {
    }

    /**
     * Draws the HUD for {@code stack} when it's a pointblank weapon,
     * otherwise draws nothing.
     */
    public static void render(GuiGraphics g, ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();

        // No card is drawn without a player, with the GUI hidden, or for an empty hand.
        if (mc.player == null || mc.options.hideGui || stack == null || stack.isEmpty()) {
            return;
        }

        Object fireMode = fireModeOf(stack);

        if (fireMode == null) {
            return;
        }

        int ammo = ammoOf(stack, fireMode);
        int max = maxOf(fireMode);
        String mode = modeName(fireMode);

        Font font = mc.font;
        // The card starts 95 px right of centre and is pulled left to keep 4 px from the right
        // edge: a 320 px GUI gives 255 + 78 = 333 > 316, so x becomes 238.
        int x = g.guiWidth() / 2 + 95;
        int y = g.guiHeight() - CARD_H - 6;

        if (x + CARD_W > g.guiWidth() - 4) {
            x = g.guiWidth() - CARD_W - 4;
        }

        // The first two fills are each one pixel shorter on one axis, so the corner pixels stay
        // bare for a rounded look; the third fill is a 2 px accent stripe.
        g.fill(x + 1, y, x + CARD_W - 1, y + CARD_H, CARD);
        g.fill(x, y + 1, x + CARD_W, y + CARD_H - 1, CARD);
        g.fill(x, y + 2, x + 2, y + CARD_H - 2, EDGE);

        // The count is drawn at 1.5x; the fire mode goes on a smaller
        // second line below it.
        String count = max > 0 ? ammo + "/" + max : String.valueOf(ammo);
        // Low means at most a quarter of capacity: with max 30, ammo 7 (28 <= 30) is drawn red and
        // ammo 8 is not; an unknown capacity never counts as low.
        boolean low = max > 0 && ammo * 4 <= max;

        g.pose().pushPose();
        g.pose().translate(x + 7, y + 5, 0);
        g.pose().scale(1.5f, 1.5f, 1f);
        g.drawString(font, count, 0, 0, low ? LOW : TEXT, false);
        g.pose().popPose();

        if (!mode.isEmpty()) {
            g.drawString(font, trim(font, mode, CARD_W - 12), x + 7, y + 20, MUTED, false);
        }
    }

    private static String trim(Font font, String s, int max) {
        if (font.width(s) <= max) {
            return s;
        }

        // Cuts one character at a time until the text plus the ellipsis fits, but keeps at least
        // one character, so a very small max can still yield a wider string.
        while (s.length() > 1 && font.width(s + "…") > max) {
            s = s.substring(0, s.length() - 1);
        }

        return s + "…";
    }

    private static final int CARD = 0xD8161616;
    private static final int EDGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int MUTED = 0xFF9A9A9A;
    private static final int LOW = 0xFFE04B3A;
    private static final int CARD_W = 78;
    private static final int CARD_H = 30;

    // --- reflective pointblank bridge ---------------------------------

    private static boolean lookedUp;
    private static Method getFireModeInstance;
    private static Method getAmmo;
    private static Method getDisplayName;
    private static Method getMaxAmmoCapacity;

    private static void lookup() {
        if (lookedUp) {
            return;
        }

        // The flag is set before the attempt, so a missing class costs one lookup rather than one
        // per frame.
        lookedUp = true;

        try {
            Class<?> gunItem = Class.forName("com.vicmatskiv.pointblank.item.GunItem");
            Class<?> fireModeInstance = Class.forName("com.vicmatskiv.pointblank.item.FireModeInstance");
            getFireModeInstance = gunItem.getMethod("getFireModeInstance", ItemStack.class);
            getAmmo = gunItem.getMethod("getAmmo", ItemStack.class, fireModeInstance);
            getDisplayName = fireModeInstance.getMethod("getDisplayName");
            getMaxAmmoCapacity = fireModeInstance.getMethod("getMaxAmmoCapacity");
        } catch (Throwable ignored) {
            // Optional integration.
        }
    }

    private static Object fireModeOf(ItemStack stack) {
        lookup();

        if (getFireModeInstance == null) {
            return null;
        }

        try {
            return getFireModeInstance.invoke(null, stack);
        } catch (Throwable ignored) {
            // Optional integration.
            return null;
        }
    }

    private static int ammoOf(ItemStack stack, Object fireMode) {
        try {
            // The cast unboxes the result; a non-Integer result, an exception, or a handle left
            // null by a partly failed lookup all show 0.
            return (int) getAmmo.invoke(null, stack, fireMode);
        } catch (Throwable ignored) {
            // Optional integration.
            return 0;
        }
    }

    private static int maxOf(Object fireMode) {
        try {
            return (int) getMaxAmmoCapacity.invoke(fireMode);
        } catch (Throwable ignored) {
            // Optional integration.
            return 0;
        }
    }

    private static String modeName(Object fireMode) {
        try {
            Object name = getDisplayName.invoke(fireMode);
            return name instanceof Component c ? c.getString() : String.valueOf(name);
        } catch (Throwable ignored) {
            // Optional integration.
            return "";
        }
    }
}
