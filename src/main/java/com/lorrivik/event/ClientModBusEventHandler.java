/*
 * Registers client-only pieces on the mod event bus: during client setup it binds the console menu
 * type to ConsoleScreen, and it adds ClientEventHandler.renderHotbarOverlay as a GUI layer.
 */
package com.lorrivik.event;

import com.lorrivik.ModMenuTypes;
import com.lorrivik.screen.ConsoleScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "lorrivik", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModBusEventHandler {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread instead of the parallel setup
        // thread.
        event.enqueueWork(() -> {
            MenuScreens.register(ModMenuTypes.CONSOLE_MENU.get(), (menu, inventory, title) ->
                new ConsoleScreen(menu, inventory, title));
        });
    }

    @SubscribeEvent
    public static void onAddGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
        // Placed above the vanilla HOTBAR layer under the id lorrivik:hotbar_overlay, so the
        // covers draw over the slots they hide.
        event.getLayeredDraw().addAbove(
            ForgeLayeredDraw.PRE_SLEEP_STACK,
            ResourceLocation.fromNamespaceAndPath("lorrivik", "hotbar_overlay"), 
            ForgeLayeredDraw.HOTBAR,
            ClientEventHandler::renderHotbarOverlay
        );
    }
}
