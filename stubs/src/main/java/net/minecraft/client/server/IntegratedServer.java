// Stand-in for Minecraft's integrated server: one world, one player, commands, ticks, pickups
// and player data saved as JSON in saves/<world>/playerdata/<uuid>.json.
package net.minecraft.client.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Runs on the caller's thread and advances only when tick is called, unlike Minecraft's integrated
 * server, which runs on its own server thread.
 */
public class IntegratedServer implements Executor {
    private static IntegratedServer current;

    private final Path worldDir;
    private final Level level = new Level(false, new RecipeManager());
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final LocalPlayer clientPlayer;
    private ServerPlayer player;

    public IntegratedServer(Path worldDir, UUID uuid, String name, LocalPlayer clientPlayer) {
        this.worldDir = worldDir;
        this.clientPlayer = clientPlayer;
        this.player = new ServerPlayer(level, uuid, name);
        current = this;
    }

    public static IntegratedServer get() { return current; }

    public ServerPlayer getPlayer() { return player; }

    public Level getLevel() { return level; }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Path file = playerFile();
        if (Files.exists(file)) {
            try {
                JsonElement json = JsonParser.parseString(Files.readString(file));
                Tag tag = JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, json);
                if (tag instanceof CompoundTag saved)
                    for (String key : saved.getAllKeys()) player.getPersistentData().put(key, saved.get(key));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void runCommand(String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            Main.print("[chat] " + e.getMessage());
        }
    }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (Player p : new Player[] { player, clientPlayer }) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        for (ItemEntity item : level.itemEntities().toArray(ItemEntity[]::new)) {
            item.tick();
            if (item.isRemoved() || item.hasPickUpDelay()) continue;
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, item))) continue;
            ItemStack stack = item.getItem();
            player.getInventory().add(stack);
            if (stack.isEmpty()) item.discard();
        }
        clientPlayer.getInventory().replaceWith(player.getInventory());
    }

    /** Death: a new player entity with empty persistent data takes the old one's place. */
    public void respawn() {
        ServerPlayer old = player;
        player = new ServerPlayer(level, old.getUUID(), old.getName().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void stop() {
        try {
            // Saves only the persistent data, as JSON, where Minecraft writes the whole player as
            // NBT to a .dat file in playerdata.
            JsonElement json = NbtOps.INSTANCE.convertTo(JsonOps.INSTANCE, player.getPersistentData());
            Files.createDirectories(playerFile().getParent());
            Files.writeString(playerFile(), new GsonBuilder().setPrettyPrinting().create().toJson(json));
            Files.setLastModifiedTime(worldDir, FileTime.fromMillis(System.currentTimeMillis()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        current = null;
    }

    private Path playerFile() {
        return worldDir.resolve("playerdata").resolve(player.getUUID() + ".json");
    }
}
