// Stand-in for Forge's ForgeRegistries: the registries the mod and the host use, by key.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /** Every registry in the order the host fires their registry events. */
    public static final Map<ResourceKey<?>, IForgeRegistry<?>> ALL = new LinkedHashMap<>();

    /**
     * Only five registries exist, so get, and with it DeferredRegister.create, throws for any
     * other registry key.
     */
    public static final IForgeRegistry<Block> BLOCKS = create("minecraft", "block");
    public static final IForgeRegistry<Item> ITEMS = create("minecraft", "item");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = create("minecraft", "menu");

    static {
        create("minecraft", "creative_mode_tab");
        create("forge", "global_loot_modifier_serializers");
    }

    public static class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("forge", "global_loot_modifier_serializers"));
    }

    private static <T> IForgeRegistry<T> create(String namespace, String path) {
        IForgeRegistry<T> registry = new IForgeRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(namespace, path)));
        ALL.put(registry.getRegistryKey(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        IForgeRegistry<T> registry = (IForgeRegistry<T>) ALL.get(key);
        if (registry == null) throw new IllegalArgumentException("No registry " + key.location());
        return registry;
    }
}
