/*
 * A Forge global loot modifier that can add one hardware item to chest loot from a fixed set of
 * vanilla loot tables. After the loot is generated, it maps the table ID to a "basic", "advanced"
 * or "elite" bucket. It then makes a 50% roll, and a roll from 0 to 99 that is split 60/25/15
 * picks a RAM stick, ROM chip or flash drive of that bucket. The existing loot is returned with at
 * most one extra stack; tables outside the map pass through unchanged. The codec reads no fields
 * and yields a modifier with an empty condition array.
 */
package com.lorrivik.loot;

import com.google.common.base.Suppliers;
import com.lorrivik.ModItems;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Global Loot Modifier — adds a chance for RAM sticks, ROM chips,
 * and Flash Drives to drop from normal dungeon/structure chests.
 * <p>
 * Tier is keyed by the structure's loot table ID.
 */
public class RamStructureLootModifier extends LootModifier {

    /** Map of loot table ID -> tier bucket */
    private static final Map<ResourceLocation, String> STRUCTURE_TIER_MAP = Map.ofEntries(
        // ── Basic in normal structures ────────────────────────────────
        Map.entry(ResourceLocation.withDefaultNamespace("chests/simple_dungeon"),          "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/monster_room"),             "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/abandoned_mineshaft"),     "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/desert_pyramid"),          "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/jungle_temple"),           "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/igloo_chest"),             "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/pillager_outpost"),        "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/shipwreck/supply"),        "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/shipwreck/treasure"),      "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/underwater_ruin/small"),   "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/underwater_ruin/big"),     "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/village/village_weaponsmith"),  "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/village/village_toolsmith"),    "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/village/village_armorer"),      "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/village/village_temple"),       "basic"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/village/village_cartographer"), "basic"),

        // ── Advanced in rarer structures ──────────────────────────────
        Map.entry(ResourceLocation.withDefaultNamespace("chests/woodland_mansion"),        "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/stronghold_library"),      "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/stronghold_corridor"),     "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/stronghold_crossing"),     "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/ruined_portal"),           "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/ancient_city"),            "advanced"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/trail_ruins/rare"),        "advanced"),

        // ── Elite in the hardest to reach loot tables ─────────────────
        Map.entry(ResourceLocation.withDefaultNamespace("chests/nether_bridge"),           "elite"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/bastion_treasure"),        "elite"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/bastion_other"),           "elite"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/bastion_bridge"),          "elite"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/bastion_hoglin_stable"),   "elite"),
        Map.entry(ResourceLocation.withDefaultNamespace("chests/end_city_treasure"),       "elite")
    );

    /**
     * Compared against nextFloat in [0, 1); rolls of 0.5 or more skip the drop, so half of the
     * matched chests get an item.
     */
    private static final float DROP_CHANCE = 0.50f; // 50% chance to drop in a matched table
    /**
     * A roll below 60 gives RAM, which is 60 of the 100 outcomes.
     */
    private static final int   WEIGHT_RAM   = 60;
    /**
     * Rolls from 60 to 84 give ROM; the remaining 85 to 99, which is 15 outcomes, give a flash
     * drive.
     */
    private static final int   WEIGHT_ROM   = 25;

    /**
     * MapCodec.unit always decodes to the one prebuilt instance, and memoize builds it only on the
     * first get.
     */
    public static final Supplier<MapCodec<RamStructureLootModifier>> CODEC =
        Suppliers.memoize(() -> MapCodec.unit(new RamStructureLootModifier(new LootItemCondition[0])));

    /**
     * Conditions are handed to the LootModifier base class; this class adds no checks of its own.
     */
    public RamStructureLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("LorriVik/Loot");

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Get the loot table ID from the context, that's our structure identifier
        ResourceLocation tableId = context.getQueriedLootTableId();
        // A context without a queried table ID leaves the loot unchanged.
        if (tableId == null) return generatedLoot;

        // Diagnostic: log every chest loot table this modifier fires for
        if (tableId.getPath().contains("chest")) {
            // Logs every table whose path contains "chest", whether or not it appears in the map.
            LOGGER.info("[LorriVik] Loot modifier fired for table: {}", tableId);
        }

        // Exact ResourceLocation match, so tables from other namespaces or paths get null and are
        // skipped.
        String tier = STRUCTURE_TIER_MAP.get(tableId);
        if (tier == null) return generatedLoot;

        // Only tables that matched a bucket reach this log line and the random rolls.
        LOGGER.info("[LorriVik] Matched tier '{}' for table: {}", tier, tableId);

        // Roll the drop chance
        if (context.getRandom().nextFloat() >= DROP_CHANCE) return generatedLoot;

        // Pick a random item based on weights
        int roll = context.getRandom().nextInt(100);
        Item reward;

        // For example, a roll of 72 fails this test but is below 85, so the chest gets a ROM chip
        // of the bucket's tier.
        if (roll < WEIGHT_RAM) {
            reward = switch (tier) {
                case "advanced" -> ModItems.RAM_STICK_ADVANCED.get();
                case "elite"    -> ModItems.RAM_STICK_ELITE.get();
                // The "basic" bucket and any unexpected bucket string both fall back to the basic
                // item.
                default         -> ModItems.RAM_STICK_BASIC.get();
            };
        } else if (roll < WEIGHT_RAM + WEIGHT_ROM) {
            reward = switch (tier) {
                case "advanced" -> ModItems.ROM_CHIP_ADVANCED.get();
                case "elite"    -> ModItems.ROM_CHIP_ELITE.get();
                default         -> ModItems.ROM_CHIP_BASIC.get();
            };
        } else {
            // The flash drive bucket names differ from the RAM and ROM ones: advanced gives iron,
            // elite gives diamond and basic gives stone.
            reward = switch (tier) {
                case "advanced" -> ModItems.FLASH_DRIVE_IRON.get();
                case "elite"    -> ModItems.FLASH_DRIVE_DIAMOND.get();
                default         -> ModItems.FLASH_DRIVE_STONE.get();
            };
        }

        // Appends one item after the existing loot; nothing already generated is removed.
        generatedLoot.add(new ItemStack(reward, 1));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Returns the memoized codec, so each call gets the same instance.
        return CODEC.get();
    }
}
