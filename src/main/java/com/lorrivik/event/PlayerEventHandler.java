/*
 * Applies server-side gameplay rules for a per-player "computer" whose hardware tiers limit what
 * the player may use, and wires them to Forge events. Right-clicks on the listed workstation
 * blocks and the /terminal command open a ConsoleMenu instead of the vanilla screens. Item pickups
 * and each end-of-tick pass put items only into the hotbar slots allowed by the flash drive and
 * the main-inventory slots allowed by the ROM, and evict anything found elsewhere. The tick also
 * advances cron jobs, compiles, the antivirus, the WiFi and disk-full timers and random events,
 * drops the inventory on BSOD, and unequips armor that needs more RAM than is installed. When
 * ComputerData changes in a way the client shows, syncComputerData saves it and pushes a full
 * snapshot.
 */
package com.lorrivik.event;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;
import com.lorrivik.menu.ConsoleMenu;
import com.lorrivik.network.Networking;
import com.lorrivik.network.SyncComputerDataPayload;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Apart from RNG, holds no state of its own; per-player state comes from ComputerDataManager and
 * from ConsoleMenu's static maps keyed by player UUID.
 */
public class PlayerEventHandler {

    /**
     * Shared by the login and respawn timer resets and by the one-in-ten virus roll on RAM
     * pickups; triggerRandomEvent creates its own instance instead.
     */
    private static final Random RNG = new Random();

    // ── Terminal Block Interception ───────────────────────────────────────────
    private static boolean isTerminalBlock(BlockState state) {
        // Compares block identity rather than state, so every facing or lit variant matches; the
        // chipped and damaged anvils are separate blocks and need their own entries.
        Block b = state.getBlock();
        return b == Blocks.CRAFTING_TABLE
            || b == Blocks.FURNACE
            || b == Blocks.BLAST_FURNACE
            || b == Blocks.SMOKER
            || b == Blocks.ANVIL
            || b == Blocks.CHIPPED_ANVIL
            || b == Blocks.DAMAGED_ANVIL
            || b == Blocks.ENCHANTING_TABLE
            || b == Blocks.BREWING_STAND
            || b == Blocks.SMITHING_TABLE
            || b == Blocks.CARTOGRAPHY_TABLE
            || b == Blocks.LOOM
            || b == Blocks.STONECUTTER
            || b == Blocks.GRINDSTONE;
    }

    /**
     * Runs on both logical sides. Cancelling on the client as well keeps the vanilla screen from
     * opening locally, while only the server opens the console menu.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (isTerminalBlock(event.getLevel().getBlockState(event.getPos()))) {
            Player player = event.getEntity();

            // A sneaking creative player keeps vanilla behaviour, which is the only way to use
            // these blocks normally; survival players are always redirected.
            if (player.isCreative() && player.isShiftKeyDown()) {
                return;
            }

            event.setCanceled(true);

            if (!event.getLevel().isClientSide()) {
                // Each open builds a fresh ConsoleMenu over the player's inventory with a fixed
                // title.
                player.openMenu(new SimpleMenuProvider(
                        (id, inv, p) -> new ConsoleMenu(id, inv),
                        Component.literal("Dev Terminal")
                ));
            }
        }
    }

    // ── Slash Commands ────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers /terminal with two branches. With an argument, the greedy string forwards the
        // rest of the line, spaces included, as one command. With no argument, the console opens.
        event.getDispatcher().register(
            Commands.literal("terminal")
                .then(Commands.argument("args", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // getPlayerOrException throws a command error for non-player sources such
                        // as the server console, so neither branch runs for them.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        String args = StringArgumentType.getString(ctx, "args");
                        // Acts only when the console is already open; otherwise the text is
                        // dropped without notice and the command still reports success with 1.
                        if (player.containerMenu instanceof ConsoleMenu cm) {
                            cm.processCommandServer(args);
                        }
                        return 1;
                    }))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    player.openMenu(new SimpleMenuProvider(
                            (id, inv, p) -> new ConsoleMenu(id, inv),
                            Component.literal("Dev Terminal")
                    ));
                    return 1;
                })
        );
    }

    // ── Helper: Send sync packet to client ─────────────────────────────────────
    public static void syncComputerData(Player player) {
        // Does nothing for client-side players; only a ServerPlayer can be sent the packet.
        if (player instanceof ServerPlayer sp) {
            ComputerData data = ComputerDataManager.get(player);
            ComputerDataManager.save(player); // Pastikan data disimpan
            // The payload carries thirteen values whose order must match SyncComputerDataPayload's
            // constructor; a new client-visible field has to be added to both.
            Networking.sendToPlayer(
                new SyncComputerDataPayload(
                    data.getRamTier(), data.getRomTier(), data.getFlashDriveTier(),
                    data.getFlashDriveFill(), data.isBsodActive(), data.isVirusActive(),
                    data.isWifiDisconnected(), data.getWifiTicksLeft(),
                    data.isDiskFull(), data.getDiskFullTicksLeft(), data.getDiskFullItemsRmed(),
                    data.isRmRfApplied(),
                    data.isBootAnimSeen()
                ), sp
            );
        }
    }

    // ── Sync Data to Client ────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Timers are not persisted, so the random event countdown starts anew for every login.
        ComputerDataManager.get(event.getEntity()).resetEventTimer(RNG);
        // Sent after the timer reset; the timer itself is not part of the payload.
        syncComputerData(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy data onto the new player entity; clones for other reasons, such
        // as leaving the End, are not handled here.
        if (event.isWasDeath()) {
            ComputerDataManager.copyForRespawn(event.getOriginal(), event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawn restarts the random-event countdown as login does, then resends the copied state
        // to the client.
        ComputerDataManager.get(event.getEntity()).resetEventTimer(RNG);
        syncComputerData(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Resends the snapshot only; no timers are touched.
        syncComputerData(event.getEntity());
    }

    // ── CAS Item Filter ──────────────────────────────────────────────────────
    public static ItemStack addOnlyToUnlockedSlots(Player player, ItemStack incoming) {
        // Unlocked slots are hotbar 0 up to the flash slot count, then main inventory from 9 up to
        // 9 plus the ROM slot count, capped below 36. Matching stacks are topped up first, then
        // empty slots are filled, and the leftover is returned (EMPTY when everything fit).
        // Example: 3 flash and 5 ROM slots allow 0–2 and 9–13. With 40 items and a matching 60 in
        // slot 1 of an empty slot 0, 4 go to slot 1 and 36 go to slot 0.
        if (incoming.isEmpty()) return incoming;

        ComputerData data = ComputerDataManager.get(player);
        int flashSlots = data.getFlashDriveSlots();
        int romSlots = data.getRomSlots();

        List<Integer> allowedSlots = new ArrayList<>();
        for (int i = 0; i < flashSlots; i++) allowedSlots.add(i);
        for (int i = 9; i < 9 + romSlots && i < 36; i++) allowedSlots.add(i);

        // Works on a copy so the caller's stack keeps its count.
        ItemStack remaining = incoming.copy();

        for (int slot : allowedSlots) {
            ItemStack slotStack = player.getInventory().getItem(slot);
            if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, remaining)) {
                // Capacity is the lower of the item's own limit and the inventory's limit, so
                // 16-stack items are never overfilled.
                int maxStack = Math.min(slotStack.getMaxStackSize(), player.getInventory().getMaxStackSize());
                int space = maxStack - slotStack.getCount();
                if (space > 0) {
                    int toAdd = Math.min(remaining.getCount(), space);
                    slotStack.grow(toAdd);
                    remaining.shrink(toAdd);
                    if (remaining.isEmpty()) {
                        player.getInventory().setChanged();
                        return ItemStack.EMPTY;
                    }
                }
            }
        }

        for (int slot : allowedSlots) {
            ItemStack slotStack = player.getInventory().getItem(slot);
            if (slotStack.isEmpty()) {
                int maxStack = Math.min(remaining.getMaxStackSize(), player.getInventory().getMaxStackSize());
                int toAdd = Math.min(remaining.getCount(), maxStack);
                // Each empty slot takes at most one full stack; anything beyond that continues to
                // the next empty allowed slot.
                ItemStack placed = remaining.copy();
                placed.setCount(toAdd);
                player.getInventory().setItem(slot, placed);
                remaining.shrink(toAdd);
                if (remaining.isEmpty()) {
                    player.getInventory().setChanged();
                    return ItemStack.EMPTY;
                }
            }
        }

        // Reached only with items left over; the earlier loops may still have placed part of the
        // stack, so the inventory is marked changed.
        player.getInventory().setChanged();
        return remaining;
    }

    /**
     * Replaces vanilla pickup on the server. The event is cancelled in every server path, and
     * items move only through addOnlyToUnlockedSlots, so locked slots never receive pickups.
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        ItemEntity itemEntity = event.getItem();
        // Items still under their pickup delay are refused and left in the world untouched.
        if (itemEntity.hasPickUpDelay()) {
            event.setCanceled(true); 
            return; 
        }
        
        ItemStack incoming = itemEntity.getItem();

        // Logika Virus (RAM Stick)
        String itemId = incoming.getItem().toString().toLowerCase();
        // Matches on the item's string form, so any item whose name contains either fragment
        // counts. While no virus is active, the roll happens on every pickup attempt before
        // insertion, even when nothing ends up fitting.
        if (itemId.contains("ram_stick") || itemId.contains("lorrivik:ram")) {
            if (!ComputerDataManager.get(player).isVirusActive()) {
                // nextInt(10) == 0 gives a one-in-ten chance per attempt.
                if (RNG.nextInt(10) == 0) {
                    ComputerData data = ComputerDataManager.get(player);
                    data.setVirusActive(true);
                    player.displayClientMessage(
                        Component.literal("[VIRUS] Infected RAM detected! Run 'antivirus' in terminal.").withStyle(ChatFormatting.RED), false);
                    // Sync setelah virus aktif
                    syncComputerData(player);
                }
            }
        }

        // Passes a copy so incoming keeps its original count for the comparison below.
        ItemStack remaining = addOnlyToUnlockedSlots(player, incoming.copy());

        // When nothing fit, the entity is left unchanged on the ground.
        if (remaining.getCount() < incoming.getCount()) {
            // Pick up count dihitung dari selisih remaining vs incoming yang ASLI
            int pickedUpCount = incoming.getCount() - remaining.getCount();
            // take signals the collect only for the amount moved; for example, 64 incoming with 20
            // remaining gives 44.
            player.take(itemEntity, pickedUpCount);
            if (remaining.isEmpty()) {
                itemEntity.discard();
            } else {
                // A partial pickup leaves the leftover on the same entity instead of spawning a
                // new one.
                itemEntity.setItem(remaining);
            }
        }

        // Cancelled in every server outcome so vanilla never adds the item a second time.
        event.setCanceled(true);
    }

    // ── Player Tick ───────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, once per tick per player.
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        ComputerData data = ComputerDataManager.get(player);

        int slots = data.getFlashDriveSlots();
        // Runs on both sides so client and server agree on the selected slot. A selection past the
        // last unlocked hotbar slot snaps back to 0, but with zero flash slots the selection is
        // left alone.
        if (player.getInventory().selected >= slots && slots > 0) {
            player.getInventory().selected = 0;
        }

        // Everything below changes authoritative state and runs on the server only.
        if (player.level().isClientSide()) return;

        // ── CRON JOB TICK ───────────────────────────────────────────────────
        List<ConsoleMenu.CronJob> jobs = ConsoleMenu.CRON_JOBS.get(player.getUUID());
        if (jobs != null && !jobs.isEmpty()) {
            // Uses an explicit iterator so finished jobs can be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<ConsoleMenu.CronJob> it = jobs.iterator();
            while (it.hasNext()) {
                ConsoleMenu.CronJob job = it.next();
                // Each job counts down once per server tick and fires on the tick it reaches 0 or
                // below; a job with 1 tick left fires on its next pass.
                job.ticksLeft--;
                if (job.ticksLeft <= 0) {
                    it.remove();
                    // Execute cron command
                    if (player.containerMenu instanceof ConsoleMenu cm) {
                        cm.processCommandServer(job.command);
                        cm.getOutputLines().add("[CRON] Executed: " + job.label);
                    } else {
                        // Player tidak membuka terminal, command diproses tanpa UI
                        ConsoleMenu tempCm = new ConsoleMenu(0, player.getInventory());
                        tempCm.processCommandServer(job.command);
                        player.displayClientMessage(Component.literal("[CRON] Executed: " + job.command).withStyle(ChatFormatting.GREEN), false);
                    }
                }
            }
        }

        // ── COMPILE PROGRESS TICK (server-side authority) ─────────────────
        if (player.containerMenu instanceof ConsoleMenu cm) {
            // Compile progress advances on the server every tick, whether or not the menu is open.
            cm.serverTick();
        } else {
            // Player may still have an active compile running and left the menu
            // Process their compile job without a UI
            ConsoleMenu compilingMenu = ConsoleMenu.COMPILE_MENUS.get(player.getUUID());
            // A missing entry means the player has no compile to advance.
            if (compilingMenu != null) {
                compilingMenu.serverTick();
            }
        }

        // ── ANTIVIRUS TICK ───────────────────────────────────────────────────
        if (data.isAntivirusRunning()) {
            // The remaining ticks are read after tickAntivirus, so the milestone check sees the
            // post-tick value.
            boolean done = data.tickAntivirus();
            int ticksLeft = data.getAntivirusTicksLeft();
            // Reports progress at three points: 900 gives 100 - 900*100/1200 = 25%, 600 gives 50%,
            // 300 gives 75%. Integer division keeps whole percents, and the true flag shows the
            // message on the action bar.
            if (ticksLeft == 900 || ticksLeft == 600 || ticksLeft == 300) {
                int progress = 100 - (ticksLeft * 100 / 1200);
                player.displayClientMessage(
                    Component.literal("[ANTIVIRUS] Scanning... " + progress + "%").withStyle(ChatFormatting.GREEN), true);
            }
            if (done) {
                player.displayClientMessage(
                    Component.literal("[ANTIVIRUS] Virus removed! System is clean.").withStyle(ChatFormatting.GREEN), false);
                syncComputerData(player); // sync after virus cleared
            }
        }

        // ── WIFI TICK ─────────────────────────────────────────────────────
        if (data.isWifiDisconnected()) {
            // Only a true result from tickWifi triggers the message and a resync; other ticks send
            // nothing.
            boolean reconnected = data.tickWifi();
            if (reconnected) {
                player.displayClientMessage(
                    Component.literal("[SYSTEM] WiFi reconnected automatically.").withStyle(ChatFormatting.GREEN), false);
                syncComputerData(player);
            }
        }

        // Disk full tick
        if (data.isDiskFull()) {
            // Works like the WiFi block above: only a true result from tickDiskFull announces the
            // change and resyncs.
            boolean cleared = data.tickDiskFull();
            if (cleared) {
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Disk cleanup complete. Compile speed restored.").withStyle(ChatFormatting.GREEN), false);
                syncComputerData(player);
            }
        }

        // A true result hands off to triggerRandomEvent, which may start a WiFi or disk event.
        if (data.tickEventTimer()) {
            triggerRandomEvent(player, data);
        }

        // ── ROM THRESHOLD CHECK ───────────────────────────────────────────
        int romSlots = data.getRomSlots();
        // Main-inventory slots from invStart to 35 are locked; with 5 ROM slots that means 14–35.
        int invStart = 9 + romSlots;

        for (int i = invStart; i < 36; i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (!item.isEmpty()) {
                // The slot is cleared before re-adding. The helper copies the stack and never
                // touches a locked slot, so skipping the clear would leave a duplicate behind.
                // Anything that doesn't fit drops at the player's feet.
                player.getInventory().setItem(i, ItemStack.EMPTY);
                ItemStack remaining = addOnlyToUnlockedSlots(player, item);
                if (!remaining.isEmpty()) player.drop(remaining, false);
                player.displayClientMessage(
                    Component.literal("[SYSTEM] ROM capacity exceeded! Upgrade ROM.").withStyle(ChatFormatting.RED), true);
            }
        }

        // Same eviction for hotbar slots from the flash slot count to 8; with zero flash slots the
        // whole hotbar is emptied.
        for (int i = slots; i < 9; i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (!item.isEmpty()) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
                ItemStack remaining = addOnlyToUnlockedSlots(player, item);
                if (!remaining.isEmpty()) player.drop(remaining, false);
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Hotbar slot locked! Upgrade Flash Drive.").withStyle(ChatFormatting.RED), true);
            }
        }

        // ── FLASH DRIVE FILL UPDATE ───────────────────────────────────────
        int allowedSlots = data.getRomSlots();
        int filled = 0;
        for (int i = 9; i < 9 + allowedSlots && i < 36; i++)
            if (!player.getInventory().getItem(i).isEmpty()) filled++;
        // Fill is the truncated percentage of unlocked ROM slots holding anything, so 3 of 8 gives
        // 37. Zero ROM slots yields 0 instead of dividing by zero.
        int fillPct = allowedSlots > 0 ? (int)((float) filled / allowedSlots * 100) : 0;

        // Hanya sync jika berubah
        if (fillPct != data.getFlashDriveFill()) {
            data.setFlashDriveFill(fillPct);
            syncComputerData(player);
        }

        // ── BSOD ─────────────────────────────────────────────────────
        if (data.isBsodActive()) {
            // Drop seluruh inventory sebagai item entity
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                // Each non-empty slot is dropped as a copy and then emptied, so every stack ends
                // up only in the world.
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty()) {
                    player.drop(stack.copy(), false);
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
            // The sync is sent while BSOD is still set, and the flag is cleared afterwards, so the
            // client receives bsodActive=true for this tick. The cleared flag is saved.
            syncComputerData(player);
            data.setBsodActive(false);
            ComputerDataManager.save(player);
        }

        // ── ARMOR RAM CHECK ───────────────────────────────────────────────
        int ramMB = data.getRamMB();
        // Only humanoid armor slots are checked; the hand slots are skipped.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack armor = player.getItemBySlot(slot);
            if (armor.isEmpty()) continue;
            
            int requiredMB = getRequiredRamForArmor(armor);
            // Armor that needs more RAM than is installed is unequipped, put back into the
            // inventory if it fits, or dropped. inventory.add ignores the slot locks enforced
            // above, so a returned piece can land in a locked slot and be evicted on the next
            // tick.
            if (ramMB < requiredMB) {
                player.setItemSlot(slot, ItemStack.EMPTY);
                if (!player.getInventory().add(armor.copy()))
                    player.drop(armor.copy(), false);
                player.displayClientMessage(
                    Component.literal("[SYSTEM] Insufficient RAM for: " + armor.getHoverName().getString())
                             .withStyle(ChatFormatting.RED), true);
            }
        }
    }

    /**
     * Starts an event only when neither WiFi nor disk-full is active. It picks one of the two with
     * equal odds, announces it, restarts the timer and resyncs. Otherwise it only restarts the
     * timer, so events never stack.
     */
    private static void triggerRandomEvent(Player player, ComputerData data) {
        Random rng = new Random();
        
        if (!data.isWifiDisconnected() && !data.isDiskFull()) {
            int event = rng.nextInt(2);
            if (event == 0) {
                data.triggerWifiDisconnect();
                player.displayClientMessage(
                    Component.literal("⚠ [SYSTEM ALERT] WiFi disconnected! Run 'nmcli connect' in terminal to reconnect.").withStyle(ChatFormatting.RED), false);
            } else {
                data.triggerDiskFull();
                player.displayClientMessage(
                    Component.literal("⚠ [SYSTEM ALERT] Disk is full! Compile speed -80%. Run 'rm <item>' 5 times to free space.").withStyle(ChatFormatting.RED), false);
            }
            data.resetEventTimer(rng);
            syncComputerData(player);
        } else {
            // Kalau sudah ada event aktif, reset timer ulang
            data.resetEventTimer(rng);
        }
    }

    /**
     * Maps armor to a RAM requirement by substrings of the item's string form, checked in order so
     * the first match wins: leather 0, chainmail or gold 2, iron 4, diamond or netherite 8,
     * anything else 2. Example: a diamond chestplate needs 8, so with 4 MB it is removed on the
     * next tick.
     */
    private static int getRequiredRamForArmor(ItemStack armor) {
        String name = armor.getItem().toString().toLowerCase();
        if (name.contains("leather"))   return 0;
        if (name.contains("chainmail") || name.contains("gold"))  return 2;
        if (name.contains("iron"))      return 4;
        if (name.contains("diamond") || name.contains("netherite")) return 8;
        return 2;
    }
}
