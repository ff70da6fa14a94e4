package com.lorrivik.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Empty client-to-server signal; the packet itself is the whole message, so encode writes nothing
 * and decode reads nothing.
 */
public record MarkBootSeenPayload() {

    public static void encode(MarkBootSeenPayload payload, FriendlyByteBuf buf) {}

    public static MarkBootSeenPayload decode(FriendlyByteBuf buf) {
        return new MarkBootSeenPayload();
    }

    /**
     * Sender is null when not received from a player; the packet is still marked handled. Saves
     * only on the first change, so repeats cost nothing.
     */
    public static void handle(MarkBootSeenPayload payload, CustomPayloadEvent.Context context) {
        ServerPlayer player = context.getSender();
        if (player != null) {
            com.lorrivik.data.ComputerData data = com.lorrivik.ComputerDataManager.get(player);
            if (!data.isBootAnimSeen()) {
                data.setBootAnimSeen(true);
                com.lorrivik.ComputerDataManager.save(player);
            }
        }
        context.setPacketHandled(true);
    }
}
