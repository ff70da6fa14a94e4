package com.lorrivik;

import com.lorrivik.data.ComputerData;
import com.lorrivik.network.Networking;
import com.lorrivik.network.SyncComputerDataPayload;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Central access point for per-player computer data.
 *
 * <h2>Lifecycle</h2>
 * <ol>
 *   <li><b>Load</b> — on first access ({@link #get}) the data is deserialized
 *       from NBT (Codec).  If the tag is missing or invalid, defaults are used.
 *   <li><b>Save</b> — {@link #save} writes the data back into the player's
 *       persistent NBT tag.
 *   <li><b>Copy on respawn</b> — {@link #copyForRespawn} transfers the NBT tag from the
 *       dead player to the fresh one so stats survive death.
 *   <li><b>Sync</b> — {@link #sync} sends the current state to the client via
 *       {@link SyncComputerDataPayload}.
 * </ol>
 */
public final class ComputerDataManager {

    /**
     * Key of the sub-compound inside the player's persistent data; renaming it orphans data
     * already saved under the old key, so load returns defaults.
     */
    public static final String NBT_KEY = "lorrivik_computer_data";

    /** Server-side cache — weak keys so entries don't prevent garbage collection. */
    private static final Map<Player, ComputerData> CACHE = new WeakHashMap<>();

    private ComputerDataManager() {}

    // ═══════════════════════════════════════════════════════════════════════════
    // Load
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Returns cached {@link ComputerData} for the given player, loading it from NBT on
     * first access.  If no prior data exists or parsing fails, fresh defaults are returned.
     */
    public static ComputerData get(Player player) {
        // The WeakHashMap is keyed by entity identity, so a respawned player is a new key and
        // misses the cache until loaded again.
        ComputerData data = CACHE.get(player);
        if (data == null) {
            data = load(player);
            CACHE.put(player, data);
        }
        return data;
    }

    private static ComputerData load(Player player) {
        var root = player.getPersistentData();
        // Only a compound tag counts; a value of another type under the key is treated like no
        // data.
        if (root.contains(NBT_KEY, CompoundTag.TAG_COMPOUND)) {
            var parsed = ComputerData.CODEC.parse(
                    NbtOps.INSTANCE, root.getCompound(NBT_KEY));
            // A parse error discards the whole stored tag and yields defaults rather than a
            // partial object.
            if (parsed.result().isPresent()) {
                return parsed.result().get();
            }
        }
        return new ComputerData();
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Sync — server → client
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Send the current {@link ComputerData} to the given player's client.
     * Does nothing for non-server players.
     */
    public static void sync(Player player) {
        // Client-side players are skipped because the payload can only be sent to a ServerPlayer.
        if (!(player instanceof ServerPlayer sp)) return;
        ComputerData d = get(player);
        // The field order must match the payload constructor; compile, antivirus, hotbar delay and
        // event timer are not sent.
        Networking.sendToPlayer(new SyncComputerDataPayload(
                d.getRamTier(),
                d.getRomTier(),
                d.getFlashDriveTier(),
                d.getFlashDriveFill(),
                d.isBsodActive(),
                d.isVirusActive(),
                d.isWifiDisconnected(),
                d.getWifiTicksLeft(),
                d.isDiskFull(),
                d.getDiskFullTicksLeft(),
                d.getDiskFullItemsRmed(),
                d.isRmRfApplied(),
                d.isBootAnimSeen()
        ), sp);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Save
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Write the current {@link ComputerData} into the player's persistent NBT tag.
     */
    public static void save(Player player) {
        // Calls get first, so saving a player never accessed loads and caches their data before
        // writing it back.
        ComputerData data = get(player);
        ComputerData.CODEC.encodeStart(NbtOps.INSTANCE, data).result()
                .ifPresent(tag -> player.getPersistentData().put(NBT_KEY, (CompoundTag) tag));
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Respawn copy
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Copies NBT data from the player who died to the new player entity so that
     * hardware upgrades (RAM, ROM, FlashDrive) survive death.
     */
    public static void copyForRespawn(Player original, Player fresh) {
        // Runs before the fresh entity's data is read; the deep copy keeps the two entities from
        // sharing one tag.
        var oldRoot = original.getPersistentData();
        var newRoot = fresh.getPersistentData();
        if (oldRoot.contains(NBT_KEY, CompoundTag.TAG_COMPOUND)) {
            // When the original has no tag, the fresh entity keeps whatever it already had.
            newRoot.put(NBT_KEY, oldRoot.getCompound(NBT_KEY).copy());
        }
        // Clear the server-side cache so re-get creates fresh from NBT
        CACHE.remove(fresh);
    }
}
