/*
 * Registers one creative tab with id "main", a translated title and a basic RAM stick as its icon.
 * The icon and the contents are suppliers that are evaluated when the tab is built, after item
 * registration, so their RegistryObject.get() calls can resolve.
 */
package com.lorrivik;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "lorrivik");

    public static final RegistryObject<CreativeModeTab> LINUX_TAB =
            CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.lorrivik.main"))
                    .icon(() -> ModItems.RAM_STICK_BASIC.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // RAM sticks
                        output.accept(ModItems.RAM_STICK_BASIC.get());
                        // Each group is listed from the lowest tier to the highest, and the order
                        // of the accept calls is the order the items appear in the tab.
                        output.accept(ModItems.RAM_STICK_ADVANCED.get());
                        output.accept(ModItems.RAM_STICK_ELITE.get());
                        // ROM chips
                        output.accept(ModItems.ROM_CHIP_BASIC.get());
                        output.accept(ModItems.ROM_CHIP_ADVANCED.get());
                        output.accept(ModItems.ROM_CHIP_ELITE.get());
                        // Flash drives
                        output.accept(ModItems.FLASH_DRIVE_STONE.get());
                        // There are four drives here, against three tiers each for RAM and ROM,
                        // and netherite comes last as tier 4.
                        output.accept(ModItems.FLASH_DRIVE_IRON.get());
                        output.accept(ModItems.FLASH_DRIVE_DIAMOND.get());
                        output.accept(ModItems.FLASH_DRIVE_NETHERITE.get());
                        // Blocks
                        output.accept(ModBlocks.MATRIX_RAIN_ITEM.get());
                    })
                    .build());
}
