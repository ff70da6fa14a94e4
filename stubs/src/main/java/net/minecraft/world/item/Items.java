// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in's recipes name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item OAK_LOG = item("oak_log");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item OAK_SLAB = item("oak_slab");
    public static final Item STICK = item("stick");
    public static final Item COAL = item("coal");
    public static final Item TORCH = item("torch");
    public static final Item CRAFTING_TABLE = item("crafting_table");
    public static final Item COBBLESTONE = item("cobblestone");
    public static final Item STONE = item("stone");
    public static final Item STONE_BRICKS = item("stone_bricks");
    public static final Item STRING = item("string");
    public static final Item TRIPWIRE_HOOK = item("tripwire_hook");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template");
    public static final Item REDSTONE = item("redstone");
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe");
    public static final Item WOODEN_SWORD = tool("wooden_sword");
    public static final Item WOODEN_AXE = tool("wooden_axe");
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel");
    public static final Item STONE_PICKAXE = tool("stone_pickaxe");
    public static final Item STONE_SWORD = tool("stone_sword");
    public static final Item STONE_AXE = tool("stone_axe");
    public static final Item IRON_PICKAXE = tool("iron_pickaxe");
    public static final Item IRON_SWORD = tool("iron_sword");
    public static final Item IRON_AXE = tool("iron_axe");
    public static final Item IRON_SHOVEL = tool("iron_shovel");
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe");
    public static final Item DIAMOND_SWORD = tool("diamond_sword");
    public static final Item DIAMOND_AXE = tool("diamond_axe");
    public static final Item NETHERITE_SWORD = tool("netherite_sword");
    public static final Item BOW = tool("bow");
    public static final Item CROSSBOW = tool("crossbow");
    public static final Item SHEARS = tool("shears");
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel");
    public static final Item FISHING_ROD = tool("fishing_rod");
    public static final Item SADDLE = tool("saddle");
    /**
     * Tools, weapons and similar items here are plain Items capped at one per stack, with no
     * durability or tool behaviour, unlike Minecraft's own pickaxe, sword, bow and other item
     * classes.
     */
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS);
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET);
    public static final Item LEATHER_HELMET = armor("leather_helmet", EquipmentSlot.HEAD);
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", EquipmentSlot.HEAD);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", EquipmentSlot.CHEST);
    public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", EquipmentSlot.LEGS);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", EquipmentSlot.FEET);
    /**
     * Chest, furnace and the other block-like items here are plain Items not tied to any block,
     * whereas in Minecraft they are BlockItems that place their block.
     */
    public static final Item CHEST = item("chest");
    public static final Item FURNACE = item("furnace");
    public static final Item BARREL = item("barrel");
    public static final Item HOPPER = item("hopper");
    public static final Item ENCHANTING_TABLE = item("enchanting_table");
    public static final Item ANVIL = item("anvil");
    public static final Item PISTON = item("piston");
    public static final Item BEACON = item("beacon");
    public static final Item CONDUIT = item("conduit");
    public static final Item LADDER = item("ladder");
    public static final Item BOOK = item("book");
    public static final Item BOOKSHELF = item("bookshelf");
    public static final Item PAPER = item("paper");
    public static final Item COMPASS = item("compass");
    public static final Item CLOCK = item("clock");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item BREAD = item("bread");
    public static final Item APPLE = item("apple");
    public static final Item BEEF = item("beef");
    public static final Item COOKED_BEEF = item("cooked_beef");

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item tool(String name) {
        return register(name, new Item(new Item.Properties().stacksTo(1)));
    }

    private static Item armor(String name, EquipmentSlot slot) {
        return register(name, new ArmorItem(slot, new Item.Properties().stacksTo(1)));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
