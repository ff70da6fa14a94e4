/*
 * Tests two entry points of PlayerEventHandler on a player from Game.newPlayer. The first test
 * calls addOnlyToUnlockedSlots directly with stone stacks. It checks that partial stacks are
 * topped up before empty slots are used, that locked slots stay empty, that the overflow comes
 * back, and that a flash drive tier opens another hotbar slot. The second test feeds
 * EntityItemPickupEvents to onItemPickup and counts how often the player's ComputerData ends up
 * with the virus flag set. That ComputerData comes from ComputerDataManager.get(player), so the
 * test must reset the flag itself between pickups.
 */
package com.lorrivik;

import static com.lorrivik.Game.newPlayer;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.data.ComputerData;
import com.lorrivik.event.PlayerEventHandler;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pickups: only into unlocked slots (2 hotbar and 9 inventory slots without upgrades), and the RAM stick virus. */
class PlayerEventHandlerTest {

    @Test
    void addOnlyToUnlockedSlotsMergesFirstThenFillsEmptyUnlockedSlots() {
        ServerPlayer player = newPlayer();
        Inventory inv = player.getInventory();
        // Slot 13 is one of the unlocked inventory slots (9 to 17), and 60 stone leaves room for 4
        // more.
        inv.setItem(13, new ItemStack(Items.STONE, 60));
        // Traced: 4 of the 10 stone top slot 13 up to 64, and the other 6 go to slot 0, the first
        // empty unlocked slot.
        ItemStack rest = PlayerEventHandler.addOnlyToUnlockedSlots(player, new ItemStack(Items.STONE, 10));
        assertTrue(rest.isEmpty());
        assertEquals(64, inv.getItem(13).getCount(), "merged into the partial stack first");
        assertEquals(6, inv.getItem(0).getCount(), "then the first empty unlocked slot");

        // Coal fills every unlocked slot except 0 (6 stone, room for 58), 13 (full) and 17
        // (empty), so stone can only land in those two.
        for (int slot : new int[] {1, 9, 10, 11, 12, 14, 15, 16}) inv.setItem(slot, new ItemStack(Items.COAL, 64));
        // 140 stone: 58 fill slot 0, 64 fill slot 17, and 140 - 58 - 64 = 18 are left over.
        rest = PlayerEventHandler.addOnlyToUnlockedSlots(player, new ItemStack(Items.STONE, 140));
        assertEquals(64, inv.getItem(0).getCount());
        assertEquals(64, inv.getItem(17).getCount(), "the last unlocked inventory slot");
        assertEquals(18, rest.getCount(), "what does not fit is returned");
        // The loop skips 9 to 17, so it checks hotbar slots 2 to 8 and main slots 18 to 35, the
        // ones locked without upgrades.
        for (int slot = 2; slot < 36; slot++)
            if (slot < 9 || slot > 17) assertTrue(inv.getItem(slot).isEmpty(), "locked slot " + slot + " stays empty");

        // By now every slot that was unlocked before is full, so the 5 stone can only fit if tier
        // 1 really unlocks slot 2.
        ComputerDataManager.get(player).setFlashDriveTier(1);
        assertTrue(PlayerEventHandler.addOnlyToUnlockedSlots(player, new ItemStack(Items.STONE, 5)).isEmpty());
        assertEquals(5, inv.getItem(2).getCount(), "a stone flash drive unlocks hotbar slot 3");
    }

    @Test
    void ramStickPickupInfectsAboutOneInTen(@TempDir Path dir) {
        Minecraft.start(dir.toFile()); // a client for the sync the infection sends
        ServerPlayer player = newPlayer();
        ComputerData data = ComputerDataManager.get(player);
        int infections = 0;
        // At a 1-in-10 rate, 1000 pickups give about 100 infections, with a standard deviation
        // near 9.5.
        for (int i = 0; i < 1000; i++) {
            // A new entity is needed each time because the pickup removes the previous one.
            ItemEntity stick = new ItemEntity(player.level(), new ItemStack(ModItems.RAM_STICK_BASIC.get()));
            PlayerEventHandler.onItemPickup(new EntityItemPickupEvent(player, stick));
            assertTrue(stick.isRemoved(), "picked up");
            if (data.isVirusActive()) infections++;
            // Clearing the flag lets each pickup count at most once. Emptying slot 0 frees the
            // first empty unlocked slot again, so every pickup starts with room.
            data.setVirusActive(false);
            player.getInventory().setItem(0, ItemStack.EMPTY);
        }
        // The band 50 to 160 is wide (about 100 ± 5 deviations), so a correct rate does not fail
        // by chance.
        assertTrue(infections >= 50 && infections <= 160, infections + " of 1000");
        ItemEntity coal = new ItemEntity(player.level(), new ItemStack(Items.COAL, 1000));
        // The same coal entity is offered 200 times. A 1-in-10 chance per pickup would leave the
        // flag unset only with probability 0.9^200, under one in a billion.
        for (int i = 0; i < 200; i++) PlayerEventHandler.onItemPickup(new EntityItemPickupEvent(player, coal));
        assertFalse(data.isVirusActive(), "other items never infect");
    }
}
