/*
 * Creates the deferred register for global loot modifier serializers in the "lorrivik" namespace
 * and registers one codec under add_ram_to_structures.
 */
package com.lorrivik;

import com.lorrivik.loot.RamStructureLootModifier;
import com.mojang.serialization.MapCodec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * DeferredRegister for LOOT TABLE MODIFIERS
 */
public class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "lorrivik");

    /**
     * Loot modifier JSON whose type is lorrivik:add_ram_to_structures is decoded with this codec.
     */
    public static final RegistryObject<MapCodec<? extends IGlobalLootModifier>> ADD_RAM_TO_STRUCTURES =
            LOOT_MODIFIER_SERIALIZERS.register("add_ram_to_structures", RamStructureLootModifier.CODEC);
}
