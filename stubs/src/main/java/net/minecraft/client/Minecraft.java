// Stand-in for Minecraft's client: screens, the client world and player, options, a queue of
// main-thread work, and one rendered frame per tick.
package net.minecraft.client;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft implements Executor {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final String PLAYER_NAME = "Player";
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options;
    /** The HUD layers, drawn under the screen while in a world; mods add theirs once per JVM. */
    public static final ForgeLayeredDraw HUD = new ForgeLayeredDraw()
            .add(ForgeLayeredDraw.PRE_SLEEP_STACK, ForgeLayeredDraw.HOTBAR, (g, delta) -> g.fill(g.guiWidth() / 2 - 91, g.guiHeight() - 22, g.guiWidth() / 2 + 91, g.guiHeight(), 0xFF8B8B8B));
    public Screen screen;
    public LocalPlayer player;
    public Level level;
    public LevelRenderer levelRenderer;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private IntegratedServer server;
    private GuiGraphics lastFrame = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        instance = this;
    }

    /** A new client for a game folder; it becomes the instance. */
    public static Minecraft start(File gameDirectory) {
        return new Minecraft(gameDirectory);
    }

    public static Minecraft getInstance() { return instance; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void setScreen(Screen newScreen) {
        if (newScreen == null && level == null) newScreen = new TitleScreen();
        ScreenEvent.Opening opening = new ScreenEvent.Opening(screen, newScreen);
        if (newScreen != null && MinecraftForge.EVENT_BUS.post(opening)) return;
        newScreen = opening.getNewScreen();
        if (screen != null && screen != newScreen) screen.removed();
        screen = newScreen;
        if (newScreen != null) initScreen(newScreen);
    }

    private void initScreen(Screen s) {
        // Always sized 427 by 240; the game passes the window's scaled GUI size.
        s.init(this, GUI_WIDTH, GUI_HEIGHT);
        // Only Init.Post is posted; under Forge, Screen.init also posts ScreenEvent.Init.Pre
        // first.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(s, s.children(), s::addListener, s::removeListener));
    }

    /** The client side of the server opening a menu: its own menu from the type, then the screen. */
    public void openMenuScreen(MenuType<?> type, int containerId, Component title) {
        MenuScreens.create(type, this, containerId, title);
    }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        if (screen != null) screen.tick();
        // Posted back to back after the screen tick; the game posts START before its tick work and
        // END after it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (level != null) HUD.render(graphics, DeltaTracker.ONE);
        // Drawn once per tick with the mouse at 0, 0; the game renders frames separately with the
        // real cursor.
        if (screen != null) screen.render(graphics, 0, 0, 1.0f);
        lastFrame = graphics;
    }

    public GuiGraphics lastFrame() { return lastFrame; }

    /** Starts the integrated server for saves/<id> and joins its world. */
    public void startWorld(String levelId) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes());
        level = new Level(true, new RecipeManager());
        levelRenderer = new LevelRenderer();
        player = new LocalPlayer(level, uuid, PLAYER_NAME);
        server = new IntegratedServer(getLevelSource().savesDir().resolve(levelId), uuid, PLAYER_NAME, player);
        server.start();
        setScreen(null);
    }

    /** Leaves the world: the server saves and stops. */
    public void disconnect() {
        if (server != null) server.stop();
        server = null;
        level = null;
        player = null;
        levelRenderer = null;
    }

    public IntegratedServer getSingleplayerServer() { return server; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public LanguageManager getLanguageManager() { return languageManager; }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Reloads only the language and completes at once; the game reloads all resources
        // asynchronously.
        Language.load(languageManager.getSelected());
        return CompletableFuture.completedFuture(null);
    }

    public void resizeDisplay() {
        if (screen != null) initScreen(screen);
    }

    public LevelStorageSource getLevelSource() {
        return new LevelStorageSource(Path.of(gameDirectory.getPath(), "saves"));
    }

    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(this); }
}
