/*
 * Lets a client tell the server the boot animation was seen; the message has no fields, so encode
 * writes nothing and decode just builds an empty record.
 */
package com.lorrivik.network;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record MarkBootSeenPayload() {

    public static void encode(MarkBootSeenPayload payload, FriendlyByteBuf buf) {}

    public static MarkBootSeenPayload decode(FriendlyByteBuf buf) {
        return new MarkBootSeenPayload();
    }

    public static void handle(MarkBootSeenPayload payload, CustomPayloadEvent.Context context) {
        ServerPlayer player = context.getSender();
        if (player != null) {
            ComputerData data = ComputerDataManager.get(player);
            // Saves only when the flag flips, so a repeated message triggers no save.
            if (!data.isBootAnimSeen()) {
                data.setBootAnimSeen(true);
                ComputerDataManager.save(player);
            }
        }
        context.setPacketHandled(true);
    }
}
