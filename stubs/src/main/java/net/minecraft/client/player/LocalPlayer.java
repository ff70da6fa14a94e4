// Stand-in for Minecraft's LocalPlayer: the client's copy of the player and its connection.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** Closes the menu here and, as the close packet does, on the server; then the screen. */
    @Override
    public void closeContainer() {
        IntegratedServer.get().execute(() -> IntegratedServer.get().getPlayer().closeContainer());
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
