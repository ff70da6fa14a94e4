/*
 * Defines an installable hotbar-expansion item that carries a fixed tier and slot count. On the
 * server, using it reads the player's ComputerData from ComputerDataManager and raises the stored
 * flash drive tier only if this item's tier is strictly higher. It then syncs the data through
 * PlayerEventHandler, shows an action-bar message and consumes one item. The tooltip reports the
 * slot count and adds an extra line for tier 4.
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
 * Flash Drive Item — expands hotbar slots.
 * Right-click to install.
 */
public class FlashDriveItem extends Item {

    /**
     * Compared strictly against the stored tier, so an equal tier counts as already installed.
     */
    private final int tier;
    /**
     * Only used in tooltip and message text here; installing stores the tier alone, never this
     * count.
     */
    private final int slots;

    public FlashDriveItem(int tier, int slots, Properties properties) {
        super(properties);
        this.tier = tier;
        this.slots = slots;
    }

    public int getTier() { return tier; }
    public int getSlots() { return slots; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Hotbar Slots: " + slots).withStyle(ChatFormatting.GREEN));
        // Only tier 4 gets the extra TURBO line; every other tier shows three lines.
        if (tier == 4) {
            tooltip.add(Component.literal("TURBO: No access delay!").withStyle(ChatFormatting.GOLD));
        }
        tooltip.add(Component.literal("Speed depends on drive fill %").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Right-click to install flash drive").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // All state changes run only on the server; the client just returns success so the hand
        // swings.
        if (!level.isClientSide()) {
            ComputerData data = ComputerDataManager.get(player);
            // Strict comparison: with a stored tier of 2, a tier 2 drive is rejected and the stack
            // is left untouched.
            if (tier > data.getFlashDriveTier()) {
                data.setFlashDriveTier(tier);
                // Sync runs after the setter so the client receives the new tier.
                PlayerEventHandler.syncComputerData(player);
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Flash drive installed: " + slots + " hotbar slots active")
                        .withStyle(ChatFormatting.GREEN), true);
                // Consumes the item only on a successful install, after the tier is stored.
                player.getItemInHand(hand).shrink(1);
            } else {
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Already have equal or better flash drive")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server; the returned stack
        // reflects any shrink.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
