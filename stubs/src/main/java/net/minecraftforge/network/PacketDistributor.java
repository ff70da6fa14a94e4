// Stand-in for Forge's PacketDistributor: the targets the mod sends to.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();
    public static final PacketDistributor SERVER = new PacketDistributor();

    private PacketDistributor() {
    }

    /** A message for one player's client. */
    public PacketTarget with(ServerPlayer player) { return new PacketTarget(player); }

    /** A message for the server. */
    public PacketTarget noArg() { return new PacketTarget(null); }

    public record PacketTarget(ServerPlayer player) {
        public boolean toServer() { return player == null; }
    }
}
