/*
 * Registers the ten hardware items, each with a maximum stack size of one: three RAM sticks, three
 * ROM chips and four flash drives. The first constructor argument is a tier, 1 to 3 for sticks and
 * chips and 1 to 4 for drives, matching the cases handled by ComputerData's tier switches, where
 * tier 0 means no hardware.
 */
package com.lorrivik;

import com.lorrivik.item.FlashDriveItem;
import com.lorrivik.item.RAMStickItem;
import com.lorrivik.item.ROMChipItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "lorrivik");

    // ── RAM Sticks ─────────────────────────────────────────────────────────────
    public static final RegistryObject<RAMStickItem> RAM_STICK_BASIC =
            ITEMS.register("ram_stick_basic", () -> new RAMStickItem(1, new Item.Properties().stacksTo(1)));
    /**
     * Tiers 1 to 3 line up with ComputerData.getRamMB at 2, 4 and 8 MB, and with compile steps of
     * 20, 10 and 5 ticks.
     */
    public static final RegistryObject<RAMStickItem> RAM_STICK_ADVANCED =
            ITEMS.register("ram_stick_advanced", () -> new RAMStickItem(2, new Item.Properties().stacksTo(1)));
    public static final RegistryObject<RAMStickItem> RAM_STICK_ELITE =
            ITEMS.register("ram_stick_elite", () -> new RAMStickItem(3, new Item.Properties().stacksTo(1)));

    // ── ROM Chips ──────────────────────────────────────────────────────────────
    public static final RegistryObject<ROMChipItem> ROM_CHIP_BASIC =
            ITEMS.register("rom_chip_basic", () -> new ROMChipItem(1, new Item.Properties().stacksTo(1)));
    /**
     * For tiers 1, 2 and 3, ComputerData.getRomSlots returns 18, 27 and 36 slots, against 9 with
     * no chip.
     */
    public static final RegistryObject<ROMChipItem> ROM_CHIP_ADVANCED =
            ITEMS.register("rom_chip_advanced", () -> new ROMChipItem(2, new Item.Properties().stacksTo(1)));
    public static final RegistryObject<ROMChipItem> ROM_CHIP_ELITE =
            ITEMS.register("rom_chip_elite", () -> new ROMChipItem(3, new Item.Properties().stacksTo(1)));

    // ── Flash Drives ───────────────────────────────────────────────────────────
    public static final RegistryObject<FlashDriveItem> FLASH_DRIVE_STONE =
            ITEMS.register("flash_drive_stone", () -> new FlashDriveItem(1, 3, new Item.Properties().stacksTo(1)));
    /**
     * The second argument (3, 6, 9 and 9) equals what ComputerData.getFlashDriveSlots returns for
     * tiers 1 to 4, so if either one changes, the other has to change with it for the two to
     * agree.
     */
    public static final RegistryObject<FlashDriveItem> FLASH_DRIVE_IRON =
            ITEMS.register("flash_drive_iron", () -> new FlashDriveItem(2, 6, new Item.Properties().stacksTo(1)));
    public static final RegistryObject<FlashDriveItem> FLASH_DRIVE_DIAMOND =
            ITEMS.register("flash_drive_diamond", () -> new FlashDriveItem(3, 9, new Item.Properties().stacksTo(1)));
    /** Netherite-schnelle Flash Drive — 9 Slots, keine Zugriffsverzögerung. */
    public static final RegistryObject<FlashDriveItem> FLASH_DRIVE_NETHERITE =
            ITEMS.register("flash_drive_netherite", () -> new FlashDriveItem(4, 9, new Item.Properties().stacksTo(1)));
}
