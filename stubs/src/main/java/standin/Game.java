// Stand-in game (not Minecraft): loads the mod as the loader does, joins a level and runs console commands from standard input.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.vicmatskiv.pointblank.client.gui.GunItemOverlay;
import com.vicmatskiv.pointblank.item.GunItem;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mcinterface1211.SeatEntity;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.entities.instances.PartEngine;
import minecrafttransportsimulator.entities.instances.PartSeat;
import minecrafttransportsimulator.rendering.RenderableData;
import minecrafttransportsimulator.rendering.RenderableVertices;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleReloadInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.lwjgl.glfw.GLFW;

import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.render.MinimapRendererHelper;
import xaero.hud.minimap.waypoint.render.WaypointMapRenderer;

public final class Game {
    private static final String MOD_CLASS = "velmetia.rpworld.RpWorld";
    private static final Pattern TEXT = Pattern.compile("^text (\\S+) (\\S+) \\S+ \"(.*)\"$");
    private static final Map<String, Integer> KEYS = glfwKeys();

    public final Minecraft mc;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private final List<Player> others = new ArrayList<>();
    private List<String> lastDraws = List.of();
    private ItemStack held = ItemStack.EMPTY;
    private int mouseX;
    private int mouseY;

    private Game(Path gameDir) {
        FMLPaths.setGameDir(gameDir);
        mc = new Minecraft(gameDir.toFile());
        for (ResourceLocation id : List.of(VanillaGuiLayers.PLAYER_HEALTH, VanillaGuiLayers.FOOD_LEVEL,
                VanillaGuiLayers.EXPERIENCE_BAR, VanillaGuiLayers.EXPERIENCE_LEVEL, VanillaGuiLayers.TAB_LIST)) {
            layers.put(id, (g, delta) -> g.draws.add("vanilla " + id));
        }
        // The gun mod draws its overlay while a gun is held.
        layers.put(ResourceLocation.fromNamespaceAndPath("pointblank", "gun_overlay"), (g, delta) -> {
            if (held.getItem() instanceof GunItem) {
                GunItemOverlay.renderGunOverlay(g, held);
                GunItemOverlay.renderGunOverlay2(g, held);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        Game game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.run(line);
        }
    }

    /** Creates the @Mod class with its mod bus, posts the registration events and joins a level. */
    public static Game start(Path gameDir) {
        Game game = new Game(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        try {
            Class<?> modClass = Class.forName(MOD_CLASS);
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null || !Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                throw new IllegalStateException(MOD_CLASS + " is not a client @Mod");
            }
            // Only a constructor taking just the mod bus is tried, while FML also accepts mod
            // constructors that take the ModContainer or Dist.
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
            Host.log("mod " + mod.value() + " loaded");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + MOD_CLASS, e);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterGuiLayersEvent(game.layers));
        modBus.post(new RegisterKeyMappingsEvent(game.mc.options));
        KeyMapping.resetMapping();
        game.join("Player");
        return game;
    }

    private void join(String nick) {
        GameProfile profile = profile(nick);
        ClientPacketListener connection = new ClientPacketListener();
        connection.getOnlinePlayers().add(new PlayerInfo(profile, 0));
        mc.level = new ClientLevel();
        mc.gameMode = new MultiPlayerGameMode();
        mc.player = new LocalPlayer(profile, connection);
        mc.player.setPos(0, 64, 0);
        XaeroMinimapSession.start();
        Host.log("joined level as " + nick);
    }

    private static GameProfile profile(String nick) {
        return new GameProfile(UUID.nameUUIDFromBytes(nick.getBytes(StandardCharsets.UTF_8)), nick);
    }

    private void leave() {
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        others.clear();
        XaeroMinimapSession.end();
        Host.log("left level");
    }

    /** Runs one console command. */
    public void run(String line) {
        List<String> a = words(line);
        if (a.isEmpty() || a.get(0).startsWith("#")) return;
        try {
            command(a.get(0), a.subList(1, a.size()));
        } catch (RuntimeException e) {
            Host.log("error " + e);
        }
    }

    private void command(String cmd, List<String> a) {
        switch (cmd) {
            case "recv" -> recv(a.get(0), a.subList(1, a.size()));
            case "screen" -> {
                if (mc.screen == null) {
                    Host.log("screen none");
                    return;
                }
                GuiGraphics g = new GuiGraphics();
                mc.screen.render(g, mouseX, mouseY, 0f);
                print("screen " + mc.screen.getClass().getSimpleName(), g);
            }
            case "hud" -> hud();
            case "click" -> click(a);
            case "scroll" -> screen().mouseScrolled(num(a, 0), num(a, 1), 0, num(a, 2));
            case "type" -> String.join(" ", a).chars().forEach(c -> screen().charTyped((char) c, 0));
            case "key" -> key(a.get(0));
            case "press", "hold", "release" -> {
                InputConstants.Key key = mapping(a.get(0)).getKey();
                if (!cmd.equals("release")) keyDown(key, false);
                if (!cmd.equals("hold")) KeyMapping.set(key, false);
                tick(1);
            }
            case "keys" -> Arrays.stream(mc.options.keyMappings).forEach(k ->
                    Host.log("keymap " + k.getName() + " " + (k.isUnbound() ? "unbound" : keyName(k.getKey().getValue()))));
            case "bind" -> {
                // As the Controls screen does: the mapping takes the key, the key lookup is rebuilt, the options saved.
                KeyMapping mapping = mapping(a.get(0));
                mapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(keyCode(a.get(1))));
                KeyMapping.resetMapping();
                mc.options.save();
            }
            case "tick" -> tick(a.isEmpty() ? 1 : Integer.parseInt(a.get(0)));
            case "size" -> {
                // The window is resized: a new GUI size, and the open screen is laid out again for it.
                Minecraft.GUI_WIDTH = Integer.parseInt(a.get(0));
                Minecraft.GUI_HEIGHT = Integer.parseInt(a.get(1));
                if (mc.screen != null) mc.screen.init(mc, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
                Host.log("size " + Minecraft.GUI_WIDTH + " " + Minecraft.GUI_HEIGHT);
            }
            case "open" -> open(a.get(0), a.size() > 1 ? a.get(1) : "");
            case "world" -> world();
            case "pos" -> {
                mc.player.setPos(num(a, 0), num(a, 1), num(a, 2));
                if (a.size() > 3) mc.player.setYRot((float) num(a, 3));
            }
            case "player" -> {
                leave();
                join(a.get(0));
            }
            case "leave" -> leave();
            case "join" -> join(a.isEmpty() ? "Player" : a.get(0));
            case "players" -> {
                for (String nick : a) {
                    GameProfile p = profile(nick);
                    others.add(new Player(p));
                    mc.getConnection().getOnlinePlayers().add(new PlayerInfo(p, 20));
                }
            }
            case "nametags" -> {
                List<Player> all = new ArrayList<>(others);
                all.add(0, mc.player);
                for (Player p : all) {
                    String name = p.getGameProfile().getName();
                    RenderNameTagEvent e = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(p, Component.literal(name)));
                    Host.log("nametag " + name + " -> " + GuiGraphics.quote(e.getContent().getString()));
                }
            }
            case "vehicle" -> vehicle(a);
            case "gun" -> {
                held = ItemStack.EMPTY; // "gun" alone puts the gun away
                if (a.isEmpty()) return;
                held = new ItemStack(new GunItem(ResourceLocation.fromNamespaceAndPath("pointblank", "gun")));
                GunItem.load(held, Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), a.get(2));
            }
            case "reload" -> {
                SimpleReloadInstance reload = new SimpleReloadInstance();
                reload.setProgress((float) num(a, 0));
                GuiGraphics g = new GuiGraphics();
                new LoadingOverlay(reload).render(g, 0, 0, 0f);
                print("loading overlay", g);
            }
            case "minimap" -> minimap(a);
            case "debug" -> {
                CustomizeGuiOverlayEvent.DebugText e = NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText());
                e.getRight().forEach(s -> Host.log("debug " + s));
            }
            case "files" -> files();
            default -> Host.log("unknown command " + cmd);
        }
    }

    /** The stand-in server sends payload rpworld:<id>, its values typed by prefix. */
    @SuppressWarnings("unchecked")
    private void recv(String id, List<String> values) {
        ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("rpworld", id);
        PayloadRegistrar.Channel<CustomPacketPayload> channel =
                (PayloadRegistrar.Channel<CustomPacketPayload>) PayloadRegistrar.TO_CLIENT.get(rl);
        if (channel == null) throw new IllegalArgumentException("no client payload " + rl);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        for (String v : values) {
            String x = v.substring(2);
            switch (v.substring(0, 2)) {
                case "i:" -> buf.writeInt(Integer.parseInt(x));
                case "l:" -> buf.writeLong(Long.parseLong(x));
                case "b:" -> buf.writeBoolean(Boolean.parseBoolean(x));
                case "d:" -> buf.writeDouble(Double.parseDouble(x));
                case "f:" -> buf.writeFloat(Float.parseFloat(x));
                case "h:" -> buf.writeShort(Integer.parseInt(x));
                case "s:" -> {
                    byte[] b = x.getBytes(StandardCharsets.UTF_8);
                    buf.writeShort(b.length);
                    buf.writeBytes(b);
                }
                default -> throw new IllegalArgumentException("value without type: " + v);
            }
        }
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec = channel.codec();
        CustomPacketPayload payload = codec.decode(buf);
        Host.log("recv " + rl + " " + payload);
        IPayloadContext context = task -> {
            mc.execute(task);
            // This future is already complete when it is returned, while NeoForge's enqueueWork
            // future completes only after the task has run.
            return CompletableFuture.completedFuture(null);
        };
        channel.handler().handle(payload, context);
        mc.runTasks();
    }

    private void hud() {
        GuiGraphics g = new GuiGraphics();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : layers.entrySet()) {
            // Only Pre is posted here, while NeoForge also posts RenderGuiLayerEvent.Post after
            // each layer it draws.
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer.getKey(), g)).isCanceled()) {
                g.draws.add("cancelled " + layer.getKey());
            } else {
                layer.getValue().render(g, DeltaTracker.ONE);
            }
        }
        print("hud", g);
    }

    private void click(List<String> a) {
        if (a.get(0).matches("-?\\d+(\\.\\d+)?")) {
            mouseX = (int) num(a, 0);
            mouseY = (int) num(a, 1);
        } else {
            Matcher m = lastDraws.stream().map(TEXT::matcher).filter(t -> t.matches() && t.group(3).toLowerCase().contains(a.get(0).toLowerCase()))
                    .reduce((first, last) -> last).orElseThrow(() -> new IllegalArgumentException("no text " + a.get(0)));
            mouseX = (int) (Double.parseDouble(m.group(1)) + mc.font.width(m.group(3)) / 2);
            mouseY = (int) Double.parseDouble(m.group(2)) + mc.font.lineHeight / 2;
        }
        int button = a.size() > 2 ? Integer.parseInt(a.get(2)) : 0;
        Host.log("click " + mouseX + " " + mouseY);
        screen().mouseClicked(mouseX, mouseY, button);
    }

    private void key(String name) {
        keyDown(InputConstants.Type.KEYSYM.getOrCreate(keyCode(name)), true);
    }

    /** As in the game, a key goes to the open screen, or with none open down (and up again) on its mapping. */
    private void keyDown(InputConstants.Key key, boolean up) {
        if (mc.screen != null) {
            mc.screen.keyPressed(key.getValue(), 0, 0);
        } else {
            KeyMapping.set(key, true);
            if (up) KeyMapping.set(key, false);
        }
    }

    /** A GLFW key code, or a key's name such as B, ESCAPE or UNKNOWN (unbound). */
    private static int keyCode(String name) {
        if (name.matches("-?\\d+")) return Integer.parseInt(name);
        Integer code = KEYS.get(name.toUpperCase());
        if (code == null) throw new IllegalArgumentException("no key " + name);
        return code;
    }

    /** The name of a GLFW key code, or the code itself for a key without a name. */
    private static String keyName(int code) {
        return KEYS.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey).findFirst()
                .orElse(String.valueOf(code));
    }

    /** GLFW's key constants by name without GLFW_KEY_, read from its class file: reading the fields would initialize GLFW, which loads native libraries. */
    private static Map<String, Integer> glfwKeys() {
        Map<String, Integer> keys = new LinkedHashMap<>();
        try (java.io.InputStream in = GLFW.class.getResourceAsStream("GLFW.class")) {
            new org.objectweb.asm.ClassReader(in).accept(new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM9) {
                @Override
                public org.objectweb.asm.FieldVisitor visitField(int access, String n, String d, String sig, Object value) {
                    if (n.startsWith("GLFW_KEY_") && value instanceof Integer v) keys.put(n.substring(9), v);
                    return null;
                }
            }, org.objectweb.asm.ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return keys;
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // The level ticks before Pre here, whereas the game posts Pre first and ticks the
            // level between Pre and Post.
            if (mc.level != null) mc.level.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            mc.runTasks();
        }
    }

    private void open(String which, String draft) {
        mc.setScreen(switch (which) {
            case "pause" -> new PauseScreen(true);
            case "inventory" -> new InventoryScreen(mc.player);
            case "creative" -> new CreativeModeInventoryScreen(mc.player, mc.getConnection().enabledFeatures(), false);
            case "chat" -> new ChatScreen(draft);
            case "death" -> new DeathScreen(Component.literal("died"), false);
            case "options" -> new OptionsScreen(mc.screen, mc.options);
            default -> throw new IllegalArgumentException("no screen " + which);
        });
    }

    /** Draws a frame of the level: each stage event, with the vehicles drawn after the sky. */
    private void world() {
        Camera camera = new Camera();
        // A fixed standing eye height of 1.62 blocks, while the game's camera follows the player's
        // current eye height, which is lower when crouching or swimming.
        camera.setPosition(mc.player.getX(), mc.player.getY() + 1.62, mc.player.getZ());
        camera.setYRot(mc.player.getYRot());
        Frustum frustum = new Frustum(camera);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera, frustum));
            if (stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
                EntityVehicleF_Physics.IN_LEVEL.forEach(v -> v.render(false, 0f));
            }
        }
    }

    /** vehicle ride <speed km/h> <fuel> <rpm> <gear> | vehicle place <name> <x> <y> <z> [empty] | vehicle leave */
    private void vehicle(List<String> a) {
        switch (a.get(0)) {
            case "ride" -> {
                EntityVehicleF_Physics v = new EntityVehicleF_Physics("car", "Car", mc.player.getX(), mc.player.getY(), mc.player.getZ());
                PartSeat seat = v.addPart(new PartSeat());
                PartEngine engine = v.addPart(new PartEngine());
                v.indicatedSpeed = num(a, 1) / 3.6;
                v.velocity = v.indicatedSpeed;
                v.fuelTank.fluidLevel = num(a, 2);
                engine.rpm = num(a, 3);
                engine.running = engine.rpm > 0;
                engine.currentGearVar.setTo(num(a, 4));
                mc.player.startRiding(new SeatEntity(seat));
                EntityVehicleF_Physics.IN_LEVEL.add(v);
            }
            case "place" -> {
                EntityVehicleF_Physics v = new EntityVehicleF_Physics(a.get(1), a.get(1), num(a, 2), num(a, 3), num(a, 4));
                if (a.size() > 5) v.model = new RenderableData(RenderableVertices.empty());
                EntityVehicleF_Physics.IN_LEVEL.add(v);
            }
            case "leave" -> mc.player.stopRiding();
            default -> throw new IllegalArgumentException("vehicle ride|place|leave");
        }
    }

    /**
     * Prints the minimap's waypoints, each with the draws of its icon (one pixel a block from the player, at the
     * minimap's centre 0 0), then the zone colours for each chunk given as "cx cz" pairs.
     */
    private void minimap(List<String> a) {
        XaeroMinimapSession s = XaeroMinimapSession.getCurrentSession();
        WaypointMapRenderer renderer = new WaypointMapRenderer();
        s.getWaypointsManager().getCurrentWorld().getCurrentSet().getWaypoints().forEach(w -> {
            Host.log("waypoint " + GuiGraphics.quote(w.getName()) + " " + w.getX() + " " + w.getY() + " " + w.getZ());
            GuiGraphics g = new GuiGraphics();
            renderer.drawIconOnGUI(g, new MinimapRendererHelper(), w, (int) Math.floor(w.getX() - mc.player.getX()),
                    (int) Math.floor(w.getZ() - mc.player.getZ()), 100, new MultiBufferSource.BufferSource(), null, null);
            g.draws.forEach(d -> Host.log("  " + d));
        });
        for (int i = 0; i + 1 < a.size(); i += 2) {
            int cx = Integer.parseInt(a.get(i));
            int cz = Integer.parseInt(a.get(i + 1));
            s.getMinimapProcessor().getMinimapWriter().highlighterRegistry().describeChunk(null, cx, cz)
                    .forEach(line -> Host.log("chunk " + cx + " " + cz + " " + line));
        }
    }

    private void files() {
        Path dir = mc.gameDirectory.toPath();
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.filter(Files::isRegularFile).sorted().forEach(p -> Host.log("file " + dir.relativize(p).toString().replace('\\', '/')));
        } catch (IOException e) {
            Host.log("files error " + e);
        }
    }

    private Screen screen() {
        if (mc.screen == null) throw new IllegalStateException("no screen open");
        return mc.screen;
    }

    private KeyMapping mapping(String name) {
        return Arrays.stream(mc.options.keyMappings).filter(k -> k.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping " + name));
    }

    private void print(String title, GuiGraphics g) {
        lastDraws = g.draws;
        Host.log(title);
        g.draws.forEach(d -> Host.log("  " + d));
    }

    private static double num(List<String> a, int i) {
        return Double.parseDouble(a.get(i));
    }

    /** Splits a line into words; "double quotes" keep spaces, also after a type prefix such as s:. */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("(\\S*?)\"([^\"]*)\"|\\S+").matcher(line.trim());
        while (m.find()) out.add(m.group(2) != null ? m.group(1) + m.group(2) : m.group());
        return out;
    }
}
