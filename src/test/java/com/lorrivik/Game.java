package com.lorrivik;

import com.lorrivik.data.ComputerData;
import com.lorrivik.event.PlayerEventHandler;
import com.lorrivik.menu.ConsoleMenu;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoader;

/** Runs the stand-in game on input lines and keeps the last players it ticked, to read their state. */
final class Game {
    /** Shorthand lines: a fresh world; the terminal opened (any boot animation skipped); RAM tier 1 installed. */
    static final String WORLD = "@world", TERMINAL = "@terminal", RAM = "@ram";
    /**
     * The last player seen in a PlayerTickEvent on each side. run resets both to null.
     */
    static Player server, client;
    /** Runs at the end of every client tick of the next run, if set. */
    static Runnable everyClientTick;

    static {
        // Registered once when the class loads, so its handlers fire once per event however many
        // tests run.
        MinecraftForge.EVENT_BUS.register(new Game());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Sorted by the level's side, which keeps the integrated server's player apart from the
        // client's.
        if (event.player.level().isClientSide()) client = event.player;
        else server = event.player;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && everyClientTick != null) everyClientTick.run();
    }

    /** `/testevent wifi|disk|virus`: what a random event or an infected pickup starts, without waiting for the dice. */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("testevent").then(Commands.argument("kind", StringArgumentType.word())
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    ComputerData data = ComputerDataManager.get(player);
                    switch (StringArgumentType.getString(ctx, "kind")) {
                        case "wifi" -> data.triggerWifiDisconnect();
                        case "disk" -> data.triggerDiskFull();
                        // Any other kind, a misspelt one included, infects the player with the
                        // virus.
                        default -> data.setVirusActive(true);
                    }
                    // Pushes the server-side change to the client's copy of the data.
                    PlayerEventHandler.syncComputerData(player);
                    return 1;
                })));
    }

    /** Plays the lines (strings, or lists of them) in the game folder and returns what was printed. */
    static String run(Path dir, Object... lines) {
        // These static maps on ConsoleMenu outlive a run. Clearing them keeps aliases, cron jobs,
        // compiles and the log from reaching the next test.
        ConsoleMenu.ALIASES.clear();
        ConsoleMenu.CRON_JOBS.clear();
        ConsoleMenu.COMPILE_MENUS.clear();
        ConsoleMenu.SESSION_LOG.clear();
        server = client = null;
        List<String> all = new ArrayList<>();
        List<String> flat = new ArrayList<>();
        for (Object l : lines) {
            // Lists are flattened one level deep. Any element that is not a String throws
            // ClassCastException.
            if (l instanceof List<?> list) list.forEach(x -> flat.add((String) x));
            else flat.add((String) l);
        }
        for (String line : flat) {
            switch (line) {
                case WORLD -> all.addAll(List.of(":click Singleplayer", "text create"));
                // The two ticks give the terminal time to open before Enter skips the boot
                // animation.
                case TERMINAL -> all.addAll(List.of("text /terminal", ":wait 2", ":key enter"));
                case RAM -> all.addAll(List.of(":give ram_stick_basic", ":use"));
                default -> all.add(line);
            }
        }
        try {
            return Main.run(dir, all);
        } finally {
            // Cleared even when the run throws, so a hook never carries over into the next run.
            everyClientTick = null;
        }
    }

    static List<String> repeat(int n, String line) { return Collections.nCopies(n, line); }

    /** A server player of its own, not in any game, for driving the mod's rules directly. */
    static ServerPlayer newPlayer() {
        ModLoader.load();
        return new ServerPlayer(new Level(false, new RecipeManager()), UUID.randomUUID(), "Tester");
    }

    static ComputerData serverData() { return ComputerDataManager.get(server); }

    static ComputerData clientData() { return ComputerDataManager.get(client); }

    /** What was printed after the chat line of `text mark` (typed with no screen open). */
    static String after(String out, String mark) {
        // With a mark typed twice, the last one wins. The returned text starts at the chat line
        // itself.
        int at = out.lastIndexOf("[chat] <Player> " + mark + "\n");
        if (at < 0) throw new AssertionError("no mark " + mark + " in:\n" + out);
        return out.substring(at);
    }

    /** The terminal as drawn in the last frame printed. */
    static String lastTerminal(String out) {
        // If no terminal frame was printed, lastIndexOf gives -1 and substring throws.
        return out.substring(out.lastIndexOf("● LinuxCraft Terminal"));
    }

    static int count(String out, String s) {
        int n = 0;
        // Searching again from i + 1 counts overlapping hits: "aa" in "aaa" counts 2.
        for (int i = out.indexOf(s); i >= 0; i = out.indexOf(s, i + 1)) n++;
        return n;
    }

    static int countLines(String out, String line) {
        // Only lines equal to the whole text count, not lines that merely contain it.
        return (int) out.lines().filter(line::equals).count();
    }

    static net.minecraft.client.gui.screens.Screen screen() { return Minecraft.getInstance().screen; }
}
