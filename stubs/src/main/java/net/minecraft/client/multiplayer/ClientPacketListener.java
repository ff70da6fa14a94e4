// Stand-in for Minecraft's ClientPacketListener: sends chat commands to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.server.IntegratedServer;

public class ClientPacketListener {
    /** A command without its slash; the server runs it on its next tick. */
    public void sendCommand(String command) {
        IntegratedServer server = IntegratedServer.get();
        server.execute(() -> server.runCommand(command));
    }
}
