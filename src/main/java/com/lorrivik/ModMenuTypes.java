package com.lorrivik;

import com.lorrivik.menu.ConsoleMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types register under the mod id; the register must be attached to the mod event bus.
 */
public class ModMenuTypes {
    /**
     * Entries are keyed under the lorrivik namespace, so this one is lorrivik:console_menu.
     * Renaming it changes the id the tests look up.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "lorrivik");

    /** The client builds its copy of the menu through ConsoleMenu's network constructor. */
    public static final RegistryObject<MenuType<ConsoleMenu>> CONSOLE_MENU =
            MENUS.register("console_menu", () -> IForgeMenuType.create(ConsoleMenu::new));
}
