// Stand-in for Minecraft 1.21.1's Screen: holds its widgets, draws them and routes input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    protected final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: sets size, then rebuilds the widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font != null ? minecraft.font : new Font();
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    protected <T extends Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        if (widget instanceof GuiEventListener listener) children.add(listener);
        return widget;
    }

    protected void setInitialFocus(GuiEventListener listener) {
        setFocused(listener);
    }

    public void setFocused(GuiEventListener listener) {
        for (GuiEventListener child : children) {
            if (child != listener) child.setFocused(false);
        }
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    /** The widget that takes keys: the one focused through the screen, else any widget focused directly. */
    private GuiEventListener inputTarget() {
        if (focused != null && focused.isFocused()) return focused;
        for (GuiEventListener child : children) {
            if (child.isFocused()) return child;
        }
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only the widgets are drawn; Minecraft's Screen draws the background before them.
        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Always false here; Minecraft passes the scroll to the child under the mouse.
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Keys go only to the focused widget; Minecraft's Screen also moves focus with Tab and the
        // arrow keys when the widget does not take the key.
        GuiEventListener target = inputTarget();
        return target != null && target.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) {
        GuiEventListener target = inputTarget();
        return target != null && target.charTyped(c, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        (minecraft != null ? minecraft : Minecraft.getInstance()).setScreen(null);
    }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** The stand-in game never holds Shift or Control. */
    public static boolean hasShiftDown() {
        return false;
    }

    public static boolean hasControlDown() {
        return false;
    }
}
