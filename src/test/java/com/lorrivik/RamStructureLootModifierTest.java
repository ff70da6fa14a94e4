/*
 * Checks RamStructureLootModifier.apply against a loot list that holds only coal. Each of three
 * chest tables gets 2000 rolls, and any second entry is counted as the added item. The test checks
 * that the table's own coal stays first, that the added items are exactly that table's RAM, ROM
 * and flash tier, and that about half of the rolls add one, with RAM near 60 % and ROM near 25 %
 * of the drops. It then checks that tables outside the list never gain an entry. All rolls share
 * one seeded RandomSource, so the results are repeatable, but changing the order or number of
 * calls changes which numbers each roll gets.
 */
package com.lorrivik;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.loot.RamStructureLootModifier;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Structure chests: one extra item half the time, RAM 60 %, ROM 25 %, flash 15 %, its tier set by the table. */
class RamStructureLootModifierTest {

    @Test
    void tierByTableAndUnlistedTablesUntouched() {
        // Called before any ModItems entry is read by .get() below.
        ModLoader.load();
        // Built with no loot conditions.
        RamStructureLootModifier modifier = new RamStructureLootModifier(new LootItemCondition[0]);
        // Seed 42 makes every run draw the same sequence.
        RandomSource random = RandomSource.create(42);
        // Each list is ordered RAM, ROM, flash, and the assertions below rely on this: index 0 is
        // RAM and index 1 is ROM.
        Map<String, List<Item>> tiers = Map.of( // RAM, ROM, flash drive
                "chests/abandoned_mineshaft", List.of(ModItems.RAM_STICK_BASIC.get(), ModItems.ROM_CHIP_BASIC.get(), ModItems.FLASH_DRIVE_STONE.get()),
                "chests/ancient_city", List.of(ModItems.RAM_STICK_ADVANCED.get(), ModItems.ROM_CHIP_ADVANCED.get(), ModItems.FLASH_DRIVE_IRON.get()),
                "chests/bastion_treasure", List.of(ModItems.RAM_STICK_ELITE.get(), ModItems.ROM_CHIP_ELITE.get(), ModItems.FLASH_DRIVE_DIAMOND.get()));
        tiers.forEach((table, items) -> {
            Map<Item, Integer> seen = new HashMap<>();
            for (int i = 0; i < 2000; i++) {
                // withDefaultNamespace puts each table under the minecraft namespace.
                ObjectArrayList<ItemStack> loot = roll(modifier, ResourceLocation.withDefaultNamespace(table), random);
                assertEquals(Items.COAL, loot.get(0).getItem(), "the chest's own loot is kept");
                // Only rolls that added exactly one entry are counted, keyed by the added item.
                if (loot.size() == 2) seen.merge(loot.get(1).getItem(), 1, Integer::sum);
            }
            // Set equality means each of the three tier items dropped at least once and nothing
            // else did.
            assertEquals(Set.copyOf(items), seen.keySet(), table);
            int drops = seen.values().stream().mapToInt(Integer::intValue).sum();
            // At a one-half chance, 2000 rolls give about 1000 drops, with a deviation of
            // sqrt(500), about 22. So 850 to 1150 is roughly ±6.7 deviations.
            assertTrue(drops > 850 && drops < 1150, table + ": " + drops + " of 2000");
            // With about 1000 drops, RAM at 60 % is about 600, inside 500 to 700. ROM at 25 % is
            // about 250, inside 180 to 320. Flash is only checked by the set equality.
            assertTrue(seen.get(items.get(0)) > drops * 0.5 && seen.get(items.get(0)) < drops * 0.7, "RAM " + seen);
            assertTrue(seen.get(items.get(1)) > drops * 0.18 && seen.get(items.get(1)) < drops * 0.32, "ROM " + seen);
        });
        // Covers a non-structure chest, an entity table, and a chest path under another namespace.
        // The last shows the namespace takes part in the match, not just the path.
        for (String table : List.of("minecraft:chests/village/village_plains_house", "minecraft:entities/zombie",
                "othermod:chests/simple_dungeon"))
            for (int i = 0; i < 100; i++) assertEquals(1, roll(modifier, ResourceLocation.tryParse(table), random).size(), table);
    }

    /**
     * Builds a fresh list holding 3 coal on each call, so no roll sees items left by an earlier
     * one.
     */
    private static ObjectArrayList<ItemStack> roll(RamStructureLootModifier modifier, ResourceLocation table, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(new ItemStack(Items.COAL, 3));
        return modifier.apply(loot, new LootContext(table, random));
    }
}
