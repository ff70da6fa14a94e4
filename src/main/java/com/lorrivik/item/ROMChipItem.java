/*
 * Defines an installable ROM chip whose tier maps to an inventory slot count shown in its tooltip
 * and install message. Server-side use raises the player's stored ROM tier in ComputerData only
 * when this chip's tier is higher. It then syncs to the client, shows an action-bar message and
 * consumes one chip.
 */
package com.lorrivik.item;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;
import com.lorrivik.event.PlayerEventHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * ROM Chip — upgrades inventory capacity.
 * Right-click to install.
 *
 * Tiers:
 *   0 = 9 slots
 *   1 = 18 slots
 *   2 = 27 slots
 *   3 = 36 slots
 */
public class ROMChipItem extends Item {

    /**
     * Compared strictly with the stored ROM tier; an equal tier is refused.
     */
    private final int tier;

    public ROMChipItem(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public int getTier() { return tier; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Each tier adds 9 slots to a base of 9; tier 0 or any value outside 1 to 3 shows 9.
        int slots = switch (tier) { case 1 -> 18; case 2 -> 27; case 3 -> 36; default -> 9; };
        tooltip.add(Component.literal("Inventory Slots: " + slots).withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("Right-click to install ROM").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The install logic runs only on the server side.
        if (!level.isClientSide()) {
            ComputerData data = ComputerDataManager.get(player);
            if (tier > data.getRomTier()) {
                data.setRomTier(tier);
                // Client receives the new tier before the confirmation message is sent.
                PlayerEventHandler.syncComputerData(player);
                // Same mapping as the tooltip and must match it; tier 2 reports 27 inventory
                // slots.
                int slots = switch (tier) { case 1 -> 18; case 2 -> 27; case 3 -> 36; default -> 9; };
                player.displayClientMessage(
                    Component.literal("[SYSTEM] ROM upgraded: " + slots + " inventory slots available")
                        .withStyle(ChatFormatting.GREEN), true);
                // Removes one chip only after a successful upgrade.
                player.getItemInHand(hand).shrink(1);
            } else {
                player.displayClientMessage(
                    Component.literal("[SYSTEM] ROM already at equal or higher tier")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
        // sidedSuccess returns SUCCESS client-side and CONSUME server-side with the current held
        // stack.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
