// Stand-in for Minecraft 1.21.1's GuiGraphics: records each draw as a line, coordinates after the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** Every draw since this GuiGraphics was made, one line each. */
    public final List<String> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public int guiHeight() {
        return Minecraft.GUI_HEIGHT;
    }

    /** Nothing is batched here, so there is nothing to flush. */
    public void flush() {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add("fill " + corners(x1, y1, x2, y2) + " " + hex(color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        draws.add("gradient " + corners(x1, y1, x2, y2) + " " + hex(colorFrom) + " " + hex(colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        String s = text == null ? "" : text;
        int c = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        draws.add("text " + point(x, y) + " " + hex(c) + " " + quote(s));
        return x + font.width(s);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text == null ? "" : text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text == null ? "" : text.getString(), x, y, color);
    }

    /** Draws a uWidth x vHeight region at (u, v) of a textureWidth x textureHeight texture into width x height. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        String id = String.valueOf(texture);
        String file = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        // A texture is there when it is on the class path or was registered at run time.
        boolean missing = GuiGraphics.class.getClassLoader().getResource(file) == null
                && Minecraft.getInstance().getTextureManager().getTexture(texture) == null;
        draws.add("blit " + id + " " + rect(x, y, width, height) + (missing ? " MISSING" : ""));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        draws.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + point(x, y));
    }

    /** Count and durability overlays are not drawn by the stand-in. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        StringBuilder b = new StringBuilder("tooltip ").append(point(mouseX, mouseY));
        for (FormattedCharSequence line : lines) b.append(' ').append(quote(line.text()));
        draws.add(b.toString());
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        draws.add("tooltip " + point(mouseX, mouseY) + " " + quote(stack.getHoverName().getString()));
    }

    /** Stand-in hook: "x y" of a point after the pose. */
    public String point(float x, float y) {
        Vector3f v = at(x, y);
        return num(v.x) + " " + num(v.y);
    }

    /** Stand-in hook: "x y w h" of a rectangle after the pose. */
    public String rect(float x, float y, float w, float h) {
        Vector3f a = at(x, y);
        Vector3f b = at(x + w, y + h);
        return num(a.x) + " " + num(a.y) + " " + num(b.x - a.x) + " " + num(b.y - a.y);
    }

    private String corners(float x1, float y1, float x2, float y2) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        return num(Math.min(a.x, b.x)) + " " + num(Math.min(a.y, b.y)) + " "
                + num(Math.max(a.x, b.x)) + " " + num(Math.max(a.y, b.y));
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(new Vector3f(x, y, 0f));
    }

    private static String num(float v) {
        return v == Math.rint(v) ? Integer.toString(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    /** Stand-in hook: a string in double quotes, inner quotes escaped. */
    public static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
