package com.lorrivik;

import com.lorrivik.event.PlayerEventHandler;
import com.lorrivik.network.Networking;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point: attaches every DeferredRegister to the mod event bus, registers the network
 * messages and the game-bus player handlers.
 */
@Mod("lorrivik")
public class LorriVik {
    /**
     * Every DeferredRegister must be attached here, while the mod bus is open; one left unattached
     * would put none of its entries into the game.
     */
    public LorriVik(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModCreativeTabs.CREATIVE_TABS.register(modBus);
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        Networking.register();
        // Registered as a class, so only static @SubscribeEvent methods of PlayerEventHandler
        // receive game-bus events.
        MinecraftForge.EVENT_BUS.register(PlayerEventHandler.class);
    }
}
