// Stand-in for Minecraft 1.21.1's Minecraft: the client's state and screen switching, with a main-thread task queue.
package net.minecraft.client;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import standin.Host;

public class Minecraft {
    /** The GUI size (the window over the GUI scale); the console's size command changes it. */
    public static int GUI_WIDTH = 480;
    public static int GUI_HEIGHT = 270;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final File gameDirectory;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final PackRepository packRepository = new PackRepository();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (opening.isCanceled()) return;
            next = opening.getNewScreen();
        }
        if (screen != null && screen != next) screen.removed();
        screen = next;
        // A null screen just closes here; the game opens the title screen instead when no level is
        // loaded.
        if (next == null) {
            mouseHandler.grabMouse();
            Host.log("screen closed");
        } else {
            mouseHandler.releaseMouse();
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
            Host.log("screen set " + next.getClass().getSimpleName());
        }
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public PackRepository getResourcePackRepository() {
        return packRepository;
    }

    public Path getResourcePackDirectory() {
        return gameDirectory.toPath().resolve("resourcepacks");
    }

    public void execute(Runnable task) {
        // Always queues until runTasks, even on the game thread, where the game may run the task
        // at once.
        tasks.add(task);
    }

    /** Runs the queued main-thread work, as the game does each frame. */
    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    public void stop() {
        // Only logs; the game's stop ends the main loop.
        Host.log("quit");
    }
}
