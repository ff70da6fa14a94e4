/*
 * Builds the mod's network channel, registers two message types on it and offers helpers that send
 * a sync message to one player or any message to the server. register must run before either
 * helper, since CHANNEL stays null until then.
 */
package com.lorrivik.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class Networking {

    private static final int PROTOCOL_VERSION = 1;
    public static SimpleChannel CHANNEL;

    private Networking() {}

    public static void register() {
        CHANNEL = ChannelBuilder.named(
                        ResourceLocation.fromNamespaceAndPath("lorrivik", "main"))
                .networkProtocolVersion(PROTOCOL_VERSION)
                .simpleChannel();

        // Ids follow registration order, 0 for the sync message and 1 for the boot-seen message,
        // so both sides must register in this same order.
        int id = 0;

        CHANNEL.messageBuilder(SyncComputerDataPayload.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncComputerDataPayload::encode)
                .decoder(SyncComputerDataPayload::decode)
                .consumerMainThread(SyncComputerDataPayload::handle)
                .add();

        // C->S: client tells server the boot animation has been seen
        CHANNEL.messageBuilder(MarkBootSeenPayload.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MarkBootSeenPayload::encode)
                .decoder(MarkBootSeenPayload::decode)
                .consumerMainThread(MarkBootSeenPayload::handle)
                .add();
    }

    public static void sendToPlayer(SyncComputerDataPayload msg, ServerPlayer player) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }

    /**
     * Goes out through the server distributor; of the messages registered here,
     * MarkBootSeenPayload is the one marked PLAY_TO_SERVER.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }
}
