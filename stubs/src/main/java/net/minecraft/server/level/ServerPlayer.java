// Stand-in for Minecraft's ServerPlayer: the server's copy of the player, which opens menus.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** Makes the server menu, then tells the client to make its own and open the screen. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // Opens the client screen directly; the real ServerPlayer sends an open-screen packet.
        mc.execute(() -> mc.openMenuScreen(menu.getType(), menu.containerId, provider.getDisplayName()));
        return OptionalInt.of(menu.containerId);
    }
}
