/*
 * Drives ConsoleMenu's command rules directly on fresh server players made by Game.newPlayer, with
 * no game loop running. processCommand returns the lines the terminal prints, and
 * processCommandServer does the server-side work, so the compile tests run both paths and compare
 * what each gives. The static helpers wrapLines and recipeComplexity are checked on their own. The
 * cron test reads CRON_JOBS back to see the tick counts that each command stored.
 */
package com.lorrivik;

import static com.lorrivik.Game.newPlayer;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.menu.ConsoleMenu;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The terminal's rules, driven on a ConsoleMenu of a player of its own. */
class ConsoleMenuTest {

    /**
     * Sets the RAM tier in the player's ComputerData first, adds a stack of 8 of each item, then
     * builds the menu on that inventory, so the menu sees both when it is created.
     */
    private static ConsoleMenu menu(ServerPlayer player, int ramTier, Item... items) {
        ComputerDataManager.get(player).setRamTier(ramTier);
        for (Item item : items) player.getInventory().add(new ItemStack(item, 8));
        return new ConsoleMenu(0, player.getInventory());
    }

    /**
     * Joins the output lines with newlines so a single contains check can span several lines.
     */
    private static String type(ConsoleMenu menu, String command) { return String.join("\n", menu.processCommand(command)); }

    @Test
    void wrapLines() {
        // A 100-character line with no spaces splits at width 46 into 46, 42 and 12 characters.
        // Each continuation line begins with four spaces, so it carries at most 42 characters of
        // text.
        String x = "x".repeat(100);
        assertEquals(List.of("x".repeat(46), "    " + "x".repeat(42), "    " + "x".repeat(12)), ConsoleMenu.wrapLines(List.of(x), 46));
        String spaced = "a".repeat(30) + " " + "b".repeat(30);
        // The space at index 30 lies past half the width, so the break falls there and the space
        // itself is dropped.
        assertEquals(List.of("a".repeat(30), "    " + "b".repeat(30)), ConsoleMenu.wrapLines(List.of(spaced), 46), "break at a space");
        String early = "ab " + "c".repeat(60);
        // The only space is at index 2, inside the first half of the width, so the line is cut
        // hard at 46 characters instead.
        assertEquals(List.of("ab " + "c".repeat(43), "    " + "c".repeat(17)), ConsoleMenu.wrapLines(List.of(early), 46),
                "a space in the first half is no break");
        // A null entry produces no line, while an empty string stays as an empty line.
        assertEquals(List.of("short", ""), ConsoleMenu.wrapLines(Arrays.asList("short", null, ""), 46));
    }

    @Test
    void recipeComplexityTable() {
        // Expected complexities run from 1 to 9 and include the mod's own items. The check loops
        // over the map entry by entry, so a failure names the recipe that broke.
        Map<String, Integer> expected = Map.ofEntries(Map.entry("STICK", 1), Map.entry("wooden_axe", 2), Map.entry("furnace", 3),
                Map.entry("bow", 4), Map.entry("iron_boots", 5), Map.entry("hopper", 6), Map.entry("enchanting_table", 7),
                Map.entry("piston", 8), Map.entry("conduit", 9), Map.entry("rom_chip_advanced", 6),
                Map.entry("flash_drive_netherite", 9), Map.entry("oak_planks", 3));
        expected.forEach((name, c) -> assertEquals(c, ConsoleMenu.recipeComplexity(name), name));
    }

    @Test
    void cronTimeUnits() {
        // All the commands run on one player, so the jobs that are accepted pile up in CRON_JOBS
        // in the order they were typed.
        ServerPlayer player = newPlayer();
        ConsoleMenu m = menu(player, 0);
        assertTrue(type(m, "cron 30s a").contains("[SUCCESS] Scheduled 'a' in 30 sec(s)."));
        assertTrue(type(m, "cron 2m b").contains("in 2 min(s)."));
        assertTrue(type(m, "cron 1h c").contains("in 1 hour(s)."));
        assertTrue(type(m, "cron 5 d").contains("in 5 min(s)."), "a plain number is minutes");
        assertTrue(type(m, "cron 5ms e").contains("ERROR: '5ms' is not a valid time"));
        assertTrue(type(m, "cron 10s").contains("Usage: cron <time> <command>"));
        // Stored ticks are the time times 20: 30 s is 600, 2 min is 2400, 1 h is 72000, and the
        // bare 5 is read as 5 minutes, giving 6000. The rejected 5ms and the usage error add no
        // job, so only four jobs remain.
        assertEquals(List.of(600, 2400, 72000, 6000),
                ConsoleMenu.CRON_JOBS.get(player.getUUID()).stream().map(j -> j.ticksLeft).toList());
    }

    @Test
    void compileComplexityByRecipeKind() {
        // recipe, its ingredients, RAM tier, complexity: smelting is at most 2, stonecutting 1, smithing at least 8
        Object[][] cases = {
                {"oak_planks", new Item[] {Items.OAK_LOG}, 1, 3},
                {"cooked_beef", new Item[] {Items.BEEF}, 1, 2},
                {"stone_bricks_from_stone_stonecutting", new Item[] {Items.STONE}, 1, 1},
                {"netherite_sword_smithing", new Item[] {Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Items.DIAMOND_SWORD,
                        Items.NETHERITE_INGOT}, 3, 8}};
        // Each case runs on two fresh players. The first goes through processCommand to read the
        // printed complexity, and the second goes through processCommandServer, where the total
        // compile ticks must equal complexity times that player's ticks per step.
        for (Object[] c : cases) {
            String recipe = (String) c[0];
            int tier = (int) c[2], complexity = (int) c[3];
            assertTrue(type(menu(newPlayer(), tier, (Item[]) c[1]), "compile " + recipe).contains("Complexity: " + complexity + " |"),
                    recipe + " on the client");
            // A separate player for the server path gives it the same starting inventory and data
            // as the client path.
            ServerPlayer player = newPlayer();
            ConsoleMenu server = menu(player, tier, (Item[]) c[1]);
            server.processCommandServer("compile " + recipe);
            assertTrue(server.isCompiling(), recipe);
            assertEquals(complexity * ComputerDataManager.get(player).getCompileTicksPerStep(), server.getCompileTotalTicks(),
                    recipe + " on the server");
        }
    }

    @Test
    void compileTimeGrowsWithFlashFill() {
        ServerPlayer player = newPlayer();
        ConsoleMenu m = menu(player, 1, Items.OAK_LOG);
        // The fill is set after the menu already exists, and the 90-tick result shows the compile
        // reads the fill when it starts.
        ComputerDataManager.get(player).setFlashDriveFill(50);
        m.processCommandServer("compile oak_planks");
        assertEquals(90, m.getCompileTotalTicks(), "3 steps of 20 ticks, x1.5 at 50 % fill");
        // The 8 logs went to slot 0. A count of 7 straight after processCommandServer shows the
        // log is taken when the compile starts, not when it ends.
        assertEquals(7, player.getInventory().getItem(0).getCount(), "one log taken");
    }

    @Test
    void bsodOnlyWhenMoreThanThreeOverTheRamLimit() {
        // Tier 1 permits complexity 3. The advanced stick (6) is over by 3 and is only refused,
        // while the elite stick (9) is over by 6 and sets off the blue screen.
        Item[] items = {Items.GOLD_INGOT, Items.DIAMOND, Items.REDSTONE};
        // tier 1 allows complexity 3: ram_stick_advanced (6) is refused, ram_stick_elite (9) crashes
        for (boolean onServer : new boolean[] {false, true}) {
            for (String recipe : List.of("ram_stick_advanced", "ram_stick_elite")) {
                ServerPlayer player = newPlayer();
                ConsoleMenu m = menu(player, 1, items);
                // Only the client pass captures output. The server pass prints nothing, so there
                // only the data flag and the compiling state are checked.
                String out = onServer ? "" : type(m, "compile " + recipe);
                if (onServer) m.processCommandServer("compile " + recipe);
                boolean crash = recipe.endsWith("elite");
                assertEquals(crash, ComputerDataManager.get(player).isBsodActive(), recipe + (onServer ? " on the server" : ""));
                // Neither the refusal nor the crash starts a compile, on either path.
                assertFalse(m.isCompiling());
                if (!onServer) assertEquals(crash, out.contains("BSoD"), out);
            }
        }
    }
}
