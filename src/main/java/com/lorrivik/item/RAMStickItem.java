/*
 * Defines an installable RAM upgrade whose tier maps to a size in MB, a compile-speed label and an
 * ingredient limit. These values appear only in the tooltip and the install message. On the
 * server, using it raises the player's stored RAM tier in ComputerData only when this tier is
 * higher. It then syncs the data to the client, shows an action-bar message and consumes one item;
 * otherwise it leaves the stack as is.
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
 * RAM Stick Item — upgrades crafting system capabilities and compile speed.
 * Right-click to install.
 *
 * Tiers:
 *   0 = no RAM installed
 *   1 = 2 MB — slow compile,   up to 3 ingredients
 *   2 = 4 MB — medium compile, up to 6 ingredients
 *   3 = 8 MB — fast compile,   up to 9 ingredients
 */
public class RAMStickItem extends Item {

    /**
     * Expected to be 1 to 3; any other value falls through to the zero or "None" defaults in the
     * tooltip switches.
     */
    private final int tier;

    public RAMStickItem(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public int getTier() { return tier; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Tier doubles the size: 1 to 2 MB, 2 to 4 MB, 3 to 8 MB; anything else shows 0 MB.
        int mb = switch (tier) {
            case 1 -> 2; case 2 -> 4; case 3 -> 8; default -> 0;
        };
        String speed = switch (tier) {
            case 1 -> "Slow"; case 2 -> "Medium"; case 3 -> "Fast"; default -> "None";
        };
        // Ingredient limit grows by 3 per tier, so tier 2 shows 6 ingredients.
        int complexity = switch (tier) {
            case 1 -> 3; case 2 -> 6; case 3 -> 9; default -> 0;
        };
        tooltip.add(Component.literal(mb + " MB RAM").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("Compile Speed: " + speed).withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("Max Recipe Complexity: " + complexity + " ingredients").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Right-click to install in your system").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Server-only branch; the client performs no change and only reports success.
        if (!level.isClientSide()) {
            ComputerData data = ComputerDataManager.get(player);
            // The stored tier starts at 0 for no RAM, so any tier of 1 or more installs the first
            // time; equal or lower tiers are refused.
            if (tier > data.getRamTier()) {
                data.setRamTier(tier);
                // Pushes the updated tier to the client right after it is stored.
                PlayerEventHandler.syncComputerData(player);
                // Repeats the MB mapping from the tooltip and must be kept in step with it; tier 3
                // produces "tier 3 (8 MB)".
                int ramMb = switch (tier) { case 1 -> 2; case 2 -> 4; case 3 -> 8; default -> 0; };
                player.displayClientMessage(
                    Component.literal("[SYSTEM] RAM upgraded to tier " + tier + " (" + ramMb + " MB)")
                        .withStyle(ChatFormatting.GREEN), true);
                // One item is removed only on the install path; the refusal path keeps the stack.
                player.getItemInHand(hand).shrink(1);
            } else {
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Already have equal or better RAM installed")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
        // SUCCESS on the client and CONSUME on the server; the stack returned is the held stack
        // after any shrink.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
