// Stand-in for Forge's EntityItemPickupEvent: cancelling it stops the vanilla pickup.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityItemPickupEvent extends PlayerEvent {
    private final ItemEntity item;

    public EntityItemPickupEvent(Player player, ItemEntity item) {
        super(player);
        this.item = item;
    }

    public ItemEntity getItem() { return item; }

    /**
     * Forge's allow result is absent; only cancelling exists.
     */
    @Override
    public boolean isCancelable() { return true; }
}
