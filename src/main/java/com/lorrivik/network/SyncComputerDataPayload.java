package com.lorrivik.network;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Full client-side snapshot of a player's computer state, sent server to client.
 */
public record SyncComputerDataPayload(
        int ramTier,
        int romTier,
        int flashDriveTier,
        int flashDriveFill,
        boolean bsodActive,
        boolean virusActive,
        boolean wifiDisconnected,
        int wifiTicksLeft,      // remaining ticks of the Wi-Fi outage
        boolean diskFull,
        int diskFullTicksLeft,  // remaining ticks of the disk-full alarm
        int diskFullItemsRmed,  // items removed so far
        boolean rmRfApplied,
        boolean bootAnimSeen
) {
    /**
     * Field order here is the wire format and must match decode exactly; 7 ints and 6 booleans is
     * 34 bytes at 4 bytes per int and 1 per boolean.
     */
    public static void encode(SyncComputerDataPayload payload, FriendlyByteBuf buf) {
        buf.writeInt(payload.ramTier());
        buf.writeInt(payload.romTier());
        buf.writeInt(payload.flashDriveTier());
        buf.writeInt(payload.flashDriveFill());
        buf.writeBoolean(payload.bsodActive());
        buf.writeBoolean(payload.virusActive());
        buf.writeBoolean(payload.wifiDisconnected());
        buf.writeInt(payload.wifiTicksLeft());
        buf.writeBoolean(payload.diskFull());
        buf.writeInt(payload.diskFullTicksLeft());
        buf.writeInt(payload.diskFullItemsRmed());
        buf.writeBoolean(payload.rmRfApplied());
        buf.writeBoolean(payload.bootAnimSeen());
    }

    /**
     * Arguments are evaluated left to right, so the reads follow the record component order used
     * by encode.
     */
    public static SyncComputerDataPayload decode(FriendlyByteBuf buf) {
        return new SyncComputerDataPayload(
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    /**
     * Client-only handler; it reaches the client Minecraft instance, so it must never run on a
     * dedicated server.
     */
    public static void handle(SyncComputerDataPayload payload, CustomPayloadEvent.Context context) {
        // Registered with consumerMainThread(), so this already runs on the client main thread.
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            ComputerData data = ComputerDataManager.get(player);
            data.setRamTier(payload.ramTier());
            data.setRomTier(payload.romTier());
            data.setFlashDriveTier(payload.flashDriveTier());
            data.setFlashDriveFill(payload.flashDriveFill());
            data.setBsodActive(payload.bsodActive());
            data.setVirusActive(payload.virusActive());
            // Sync the Wi-Fi outage and disk-full timers and the removals counted so far
            data.applySyncedTimers(payload.wifiTicksLeft(), payload.diskFullTicksLeft(), payload.diskFullItemsRmed());
            // rm -rf is only ever applied, never undone, by a sync, and is skipped if already
            // applied locally.
            if (payload.rmRfApplied() && !data.isRmRfApplied()) {
                data.applyRmRf();
            }
            // Server value wins, which can reset a locally set flag if a sync arrives before
            // MarkBootSeenPayload is processed.
            data.setBootAnimSeen(payload.bootAnimSeen());
        }

        context.setPacketHandled(true);
    }
}
