// Stand-in for Minecraft 1.21.1's ChatScreen: an input line; Enter sends the text as chat or a command.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import standin.Host;

public class ChatScreen extends Screen {
    private String initial;
    protected EditBox input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.initial = initial == null ? "" : initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat"));
        input.setMaxLength(256);
        input.setBordered(false);
        input.setValue(initial);
        addRenderableWidget(input);
        setInitialFocus(input);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // ENTER, keypad ENTER
            handleChatInput(input.getValue().trim());
            minecraft.setScreen(null);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void handleChatInput(String text) {
        if (text.isEmpty()) return;
        if (text.startsWith("/")) {
            ClientPacketListener connection = minecraft.getConnection();
            if (connection != null) connection.sendCommand(text.substring(1));
            else Host.log("chat command dropped (no connection) \"" + text.substring(1) + "\"");
        } else {
            // Plain text is only logged here; Minecraft sends it as chat through the connection
            // and keeps it in the chat history.
            Host.log("chat send \"" + text + "\"");
        }
    }
}
