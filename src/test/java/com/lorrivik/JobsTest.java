/*
 * Plays whole game sessions through Game.run, one test per feature, each in a new temporary game
 * folder, and checks the printed transcript together with the registries, the current screen and
 * the players' ComputerData left behind. Input lines mix colon commands, typed "text" lines, and
 * the WORLD, TERMINAL and RAM shorthands that Game expands. The helpers after, lastTerminal and
 * count narrow the transcript to the part a check is about. Some tests call run twice on the same
 * folder to see what the saved world or options.txt keeps between sessions.
 */
package com.lorrivik;

import static com.lorrivik.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.screen.ConsoleScreen;
import com.lorrivik.screen.LinuxJoinMultiplayerScreen;
import com.lorrivik.screen.LinuxTitleScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of ../shared/JOBS.md, each played from the start through Main on input lines. */
class JobsTest {
    /**
     * JUnit gives each test its own empty folder, so saves and options.txt never carry over from
     * one test to another.
     */
    @TempDir Path dir;

    /**
     * Builds an id in the mod's namespace for the registry lookups below.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("lorrivik", path); }

    @Test
    void j1_modLoadsAndJoinsItsParts() {
        // Installs RAM tier 1, opens the terminal and prints it, closes it, marks the transcript
        // with "hud" and prints the HUD, then rolls one dungeon chest.
        String out = run(dir, WORLD, RAM, TERMINAL, ":print", ":key escape", "text hud", ":print", ":loot chests/simple_dungeon");
        // Collects every registered item in the mod's namespace. The 11 expected are the ten
        // upgrade items plus the matrix_rain block item that j7 lists.
        List<Item> items = ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> ForgeRegistries.ITEMS.getKey(i).getNamespace().equals("lorrivik")).toList();
        assertEquals(11, items.size());
        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("matrix_rain")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("console_menu")));
        assertNotNull(ForgeRegistries.get(Registries.CREATIVE_MODE_TAB).getValue(id("main")));
        assertNotNull(ForgeRegistries.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(id("add_ram_to_structures")));
        // PlayerEventHandler: the upgrade synced to the client; /terminal opened ConsoleScreen; the overlay marks 7 slots
        assertEquals(7, countLines(after(out, "hud"), "L"));
        // The header must show the RAM installed on the server as it reached the client, next to
        // HB 2/9, the hotbar slots usable with no flash drive.
        assertTrue(lastTerminal(out).contains("[RAM: 2MB | HB: 2/9]"), out);
        // TERMINAL presses Enter during the boot animation. The server-side flag proves the client
        // reported that the animation was seen.
        assertTrue(serverData().isBootAnimSeen(), "boot-seen message reached the server");
        // This line only shows that the table was rolled; j21 checks what the modifier adds to it.
        assertTrue(out.contains("[loot] minecraft:chests/simple_dungeon"), out);
    }

    @Test
    void j2_titleScreen() {
        // Bug report and Multiplayer are tried first, with Back returning from the server list.
        // Quit is clicked before Settings, and "back" from Settings rebuilds the title screen,
        // which is printed last.
        String out = run(dir, ":print", ":click Bug report", ":click Multiplayer", ":print", ":click Back",
                ":click Quit", ":click Settings", "text back", ":print");
        // Each button label must stand as a whole transcript line.
        for (String label : List.of("Singleplayer", "Multiplayer", "Settings", "Tutorial", "Bug report", "Quit"))
            assertTrue(out.contains("\n" + label + "\n"), label);
        assertTrue(out.contains("Opening URI: https://t.me/exampledev"), out);
        assertTrue(out.contains("No servers"), out);
        // Once clicked, Quit reads "Quit (blocked)", and the version lines close the rebuilt title
        // screen.
        assertTrue(out.endsWith("Quit (blocked)\nLinuxCraft v1.0.0\nForge 1.21.1\n"), out);
        assertInstanceOf(LinuxTitleScreen.class, screen());
        // The Quit button is found by the start of its label, because its text changes once it has
        // been clicked.
        AbstractWidget quit = (AbstractWidget) screen().children().stream()
                .filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().startsWith("Quit")).findFirst().orElseThrow();
        assertFalse(quit.active, "still off on the rebuilt title screen");

        // A second run starts again at the title screen, and its Multiplayer button must open the
        // mod's LinuxJoinMultiplayerScreen.
        run(dir, ":click Multiplayer");
        assertInstanceOf(LinuxJoinMultiplayerScreen.class, screen());
    }

    @Test
    void j3_worldManager() throws Exception {
        // Two save folders are made by hand, and Old is given an early modification time so that
        // Newer sorts first.
        Files.createDirectories(dir.resolve("saves/Old"));
        Files.createDirectories(dir.resolve("saves/Newer"));
        Files.setLastModifiedTime(dir.resolve("saves/Old"), java.nio.file.attribute.FileTime.fromMillis(1_000_000_000_000L));
        // Bad arguments to play and delete come first. Then "delete 2" removes Old and "play 1"
        // enters Newer.
        String out = run(dir, ":click Singleplayer", ":wait 1", ":print", "text play 99", "text play x", "text delete", ":print",
                "text delete 2", ":wait 1", "text play 1");
        // Worlds are listed newest first, numbered from 1.
        assertTrue(out.indexOf("  1. Newer") < out.indexOf("  2. Old") && out.contains("  2. Old"), out);
        assertTrue(out.contains("ERROR: Invalid world number"), out);
        assertTrue(out.contains("ERROR: Not a number: x"), out);
        assertTrue(out.contains("Usage: delete <number>"), out);
        assertFalse(Files.exists(dir.resolve("saves/Old")));
        // A playerdata folder in Newer shows that "play 1" entered the newest world.
        assertTrue(Files.exists(dir.resolve("saves/Newer/playerdata")), "world 1 was played");
    }

    @Test
    void j4_settingsManager() throws Exception {
        // Out-of-range, unknown-category and unknown-key inputs come first, then valid sets, the
        // sound listing and two language switches. After going back to the title, a world is
        // opened and the pause menu's Options route is checked too.
        String out = run(dir, ":click Settings", "text set fov 500", "text fov 90", "text list nope", "text set nokey 1", ":print",
                "text set fullscreen on", "text set brightness 150", "text set sensitivity 150", ":print",
                "text sound", ":print", "text lang de_de", ":print", "text lang en_us", "text back", ":print",
                WORLD, ":key escape", ":click Options", "text back", ":print", ":click Options");
        // Reads the pixels of the last frame, which is drawn at twice the GUI size, so GUI point
        // (69, 220) lands near pixel (138, 440).
        var frame = Minecraft.getInstance().lastFrame().image();
        boolean cursorShown = false;  // the input box's "_" at GUI (69, 220), drawn at scale 2 in its 0x39FF14 green
        // Scans a 16 by 22 pixel box from (136, 440) for any pixel whose green channel is above
        // 0x80, and counts any such pixel as the cursor.
        for (int x = 136; x < 152; x++) for (int y = 440; y < 462; y++) cursorShown |= (frame.getRGB(x, y) >> 8 & 0xFF) > 0x80;
        assertTrue(cursorShown, "the input box is drawn over the terminal panel");
        assertTrue(out.contains("ERROR: Must be 30-110"), out);
        assertTrue(out.contains("[SUCCESS] fov = 90"), out);
        assertTrue(out.contains("ERROR: Unknown category: nope"), out);
        assertTrue(out.contains("ERROR: Unknown setting: nokey"), out);
        for (String key : List.of("brightness", "sensitivity"))  // the game takes 0.0-1.0
            assertTrue(out.contains("set " + key + " 150\nERROR: Must be 0-100"), key);
        // Setting fullscreen on changes the window itself, not just the stored option.
        assertTrue(Minecraft.getInstance().getWindow().fullscreen, "the window follows the option");
        assertTrue(out.contains("=== SOUND ==="), out);
        assertTrue(out.contains("[SUCCESS] Language set to: de_de"), out);
        assertTrue(out.contains("Settings\nTutorial\n"), "back to the title screen");
        assertTrue(out.contains("Save and Quit to Title\nOptions...\n"), "back to the pause menu");
        // options.txt in the game folder must hold the fov, the last language set (en_us, after
        // de_de) and fullscreen.
        List<String> options = Files.readAllLines(dir.resolve("options.txt"));
        assertTrue(options.contains("fov:90") && options.contains("lang:en_us") && options.contains("fullscreen:true"), options.toString());
    }

    @Test
    void j5_tutorial() {
        // Waits 5 ticks to catch the text half typed, presses Enter to skip to the end, runs three
        // commands, scrolls down 80 times, then leaves through Back.
        String out = run(dir, ":click Tutorial", ":wait 5", ":print", ":key enter", "text uname", ":wait 20",
                "text compile x", ":wait 20", "text foo", ":wait 20", repeat(80, ":key down"), ":print", ":click Back", ":print");
        // A cut-off heading in the transcript shows the text appears a few characters at a time.
        assertTrue(out.contains("\n=== GETTING STA"), "typed out");
        assertTrue(out.contains("Try here: help, uname, status, ls, clear, compile"), "skipped to the end");
        assertTrue(out.contains("Architecture: java21"), out);
        // compile is known in the tutorial but refuses, since no computer data is behind it.
        assertTrue(out.contains("COMPILE ERROR: the tutorial has no computer."), out);
        assertTrue(out.contains("bash: foo: command not found"), out);
        assertInstanceOf(LinuxTitleScreen.class, screen());
    }

    @Test
    void j6_upgradeItems() {
        // Uses each upgrade item in turn: an advanced ROM, an iron drive, an advanced RAM twice,
        // then a basic ROM from slot 1 after selecting it. Items that are refused stay in the
        // inventory.
        String out = run(dir, WORLD, ":give rom_chip_advanced", ":use", ":give flash_drive_iron", ":use",
                ":give ram_stick_advanced", ":use", ":give ram_stick_advanced", ":use",
                ":give rom_chip_basic", ":select 1", ":use", ":inv",
                ":tooltip ram_stick_basic", ":tooltip rom_chip_elite", ":tooltip flash_drive_stone");
        assertTrue(out.contains("[actionbar] [SYSTEM] ROM upgraded: 27 inventory slots available"), out);
        assertTrue(out.contains("[actionbar] [SYSTEM] Flash drive installed: 6 hotbar slots active"), out);
        assertTrue(out.contains("[actionbar] [SYSTEM] RAM upgraded to tier 2 (4 MB)"), out);
        assertTrue(out.contains("[actionbar] [SYSTEM] Already have equal or better RAM installed"), out);
        assertTrue(out.contains("[actionbar] [SYSTEM] ROM already at equal or higher tier"), out);
        // The second advanced RAM stick and the basic ROM were refused, so they are still in slots
        // 0 and 1.
        assertTrue(out.contains("[inv] slot 0: 1 lorrivik:ram_stick_advanced\n[inv] slot 1: 1 lorrivik:rom_chip_basic\n[tooltip]"), out);
        assertTrue(out.contains("[tooltip] 2 MB RAM\n[tooltip] Compile Speed: Slow"), out);
        assertTrue(out.contains("[tooltip] Inventory Slots: 36"), out);
        assertTrue(out.contains("[tooltip] Hotbar Slots: 3"), out);
        // All three tiers reached the client: RAM and ROM 2 from the advanced items, and flash
        // drive 2 from the iron drive.
        assertEquals(List.of(2, 2, 2), List.of(clientData().getRamTier(), clientData().getRomTier(), clientData().getFlashDriveTier()));
    }

    @Test
    void j7_creativeTab() {
        // The expected text fixes both the order of the tab's entries and every display name.
        String out = run(dir, ":tab");
        assertTrue(out.contains("[tab] lorrivik:main \"LinuxCraft\"\n"
                + "  lorrivik:ram_stick_basic - Basic RAM Stick\n  lorrivik:ram_stick_advanced - Advanced RAM Stick\n"
                + "  lorrivik:ram_stick_elite - Elite RAM Stick\n  lorrivik:rom_chip_basic - Basic ROM Chip\n"
                + "  lorrivik:rom_chip_advanced - Advanced ROM Chip\n  lorrivik:rom_chip_elite - Elite ROM Chip\n"
                + "  lorrivik:flash_drive_stone - Stone Flash Drive\n  lorrivik:flash_drive_iron - Iron Flash Drive\n"
                + "  lorrivik:flash_drive_diamond - Diamond Flash Drive\n  lorrivik:flash_drive_netherite - Netherite Flash Drive\n"
                + "  lorrivik:matrix_rain - Matrix Rain\n"), out);
    }

    @Test
    void j8_matrixRainBlock() {
        // While the rain is showing, typed text doesn't reach chat, so the chat lines tell when it
        // closed. It is still open about 199 ticks after the second use and closed by about 201,
        // so it closes after 200 ticks, or 10 s.
        String out = run(dir, WORLD, ":useblock matrix_rain", ":print", ":key escape", "text closed", ":print",
                ":useblock matrix_rain", ":wait 198", "text open", ":wait 2", "text timeout");
        // The footer shows the Escape hint next to the seconds left.
        assertTrue(out.contains("[ ESC to exit | 9s ]"), out);
        // Only the transcript after the "closed" mark is searched, so the earlier frame can't
        // match.
        assertFalse(after(out, "closed").contains("ESC to exit"), "Esc closes it");
        assertFalse(out.contains("<Player> open"), "still showing after 199 ticks");
        assertTrue(out.contains("<Player> timeout"), "closed after 10 s");
    }

    @Test
    void j9_openingTheTerminal() {
        String boot = "[ Press any key to skip ]";
        // The crafting table is opened first, with the boot animation, then the inventory key and
        // the stonecutter, each printed. Last, in creative mode while sneaking, the crafting table
        // and the inventory key are used again.
        String out = run(dir, WORLD, ":useblock crafting_table", ":wait 2", ":print", ":key enter", ":key escape",
                ":key e", ":wait 2", ":print", ":key escape", ":useblock stonecutter", ":wait 2", ":print", ":key escape",
                ":mode creative", ":sneak on", ":useblock crafting_table", ":wait 2", "text vanilla", ":key e", ":print");
        // The boot marker appears once across the whole session.
        assertEquals(1, count(out, boot), "boot animation on the first open only");
        assertEquals(4, count(out, "● LinuxCraft Terminal"), "inventory key and stonecutter open the terminal");
        // Only what follows the "vanilla" mark is checked, and it must end with the vanilla
        // Inventory title.
        assertTrue(after(out, "vanilla").endsWith("\nInventory\n"), "creative + sneak keeps the vanilla screens");
        // Reloading the same world must skip the boot animation, so the seen flag was saved with
        // the player.
        out = run(dir, ":click Singleplayer", "text play 1", "text /terminal", ":wait 2", ":print");
        assertEquals(0, count(out, boot), "the server remembers the boot animation");
        assertTrue(out.contains("● LinuxCraft Terminal"), out);
    }

    @Test
    void j10_terminalInfo() {
        // Runs each information command on a new world with no RAM, printing between groups so
        // each check sees its own output.
        String out = run(dir, WORLD, TERMINAL, "text help", ":print", "text status", ":print", "text ram", "text flash",
                "text uname", ":print", "text ls", "text frob", ":print", "text clear", ":print");
        // help's long lines wrap with a four-space indent, as wrapLines does.
        assertTrue(out.contains("  rm all            - Drop all from locked\n    slots"), out);
        // With no RAM the maximum recipe complexity is 0.
        assertTrue(out.contains("Max Recipe Complexity: 0\nVirus: clean\nCron jobs: 0"), out);
        assertTrue(out.contains("WARNING: No RAM! Cannot compile."), out);
        assertTrue(out.contains("Hotbar Slots: 2/9\nFill: 0%\nAccess Delay: 0 ticks"), out);
        assertTrue(out.contains("Player: Player"), out);
        assertTrue(out.contains("Tip: use exact item ID"), out);
        assertTrue(out.contains("bash: frob: command not found"), out);
        // After clear, the last frame has no prompt line left.
        assertFalse(lastTerminal(out).contains("user@"), "clear empties the terminal");
    }

    @Test
    void j11_compile() {
        // Tries compile with no RAM, then with RAM but no log, then an iron pickaxe (complexity 4
        // against tier 1's 3), then the smithing recipe without its ingredients. Last, a real
        // oak_planks compile is left to finish with the terminal closed.
        String out = run(dir, WORLD, TERMINAL, "text compile oak_planks", RAM, "text compile oak_planks",
                ":give iron_ingot 3", ":give stick 2", "text compile iron_pickaxe", ":print",
                "text compile netherite_sword_smithing", ":give oak_log", ":inv", "text compile oak_planks", ":inv", ":print", ":key escape", TERMINAL, ":wait 3", ":key escape",
                ":wait 70", ":inv");
        assertTrue(out.contains("COMPILE ERROR: No RAM installed."), out);
        assertTrue(out.contains("COMPILE ERROR: Missing ingredients:\n  - Oak Log"), out);
        // Complexity 4 is only 1 over the limit, so it is refused without a crash.
        assertTrue(out.contains("    complexity 4\nYour RAM only supports complexity 3\n\n"), "refused, no BSoD");
        assertFalse(out.contains("MEMORY_MANAGEMENT_EXCEPTION"), "missing ingredients come first: no BSoD");
        // 3 steps of 20 ticks is 60 ticks, shown as 3 s at 0 % fill.
        assertTrue(out.contains("Complexity: 3 | Estimated: 3s"), out);
        assertTrue(out.contains("Compiling: oak_planks ["), "progress bar");
        // The log shows in the :inv before the compile and is gone from the :inv after it, so it
        // appears exactly once.
        assertEquals(1, count(out, "minecraft:oak_log"), "the server took the log at once");
        // Four planks from the one log land in slot 9, the first main-inventory slot, once the
        // compile finishes.
        assertTrue(out.endsWith("[inv] slot 9: 4 minecraft:oak_planks\n"), "result after reopening and closing the terminal:\n" + out);

        // a full inventory: the planks land at the feet and are picked up once rm frees a slot
        out = run(dir, WORLD, ":give rom_chip_elite", ":use", ":give flash_drive_netherite", ":use", RAM,
                ":give oak_log 2", ":give stone 3465", TERMINAL, "text compile oak_planks", ":wait 150", "text uname", ":print",
                "text rm 2", ":wait 2", ":inv");
        // The success line must stay on the terminal even after uname prints below it.
        assertTrue(lastTerminal(out).contains("[SUCCESS] Compiled 'oak_planks' - Item added\n"), "kept after the next command:\n" + out);
        // "rm 2" empties 1-based slot 2, which is index 1, and the planks waiting on the ground
        // are picked up into it.
        assertTrue(out.contains("[inv] slot 1: 4 minecraft:oak_planks"), out);
    }

    @Test
    void j12_aliasAndCron() {
        // Lists the empty aliases, rejects a bad cron time, defines alias c, and schedules a 2 s
        // cron compile that runs with the terminal closed. Then c is run, removed and cron is
        // cleared, before the self-referencing aliases are tried.
        String out = run(dir, WORLD, RAM, ":give oak_log 2", TERMINAL, "text alias", "text cron abc x",
                "text alias c compile oak_planks", "text alias", ":print",
                "text cron 2s compile oak_planks", "text cron list", ":print", ":key escape", ":wait 120", ":inv",
                TERMINAL, "text c", ":wait 70", "text unalias c", "text cron clear", ":print",
                "text alias loop loop", "text loop", "text alias x y", "text alias y x", "text x", ":print", ":inv");
        assertTrue(out.contains("No aliases defined."), out);
        assertTrue(out.contains("ERROR: 'abc' is not a valid time (use 10s, 5m,\n    1h)."), out);
        assertTrue(out.contains("  c = 'compile oak_planks'"), out);
        assertTrue(out.contains("  1. 'compile oak_planks' in 1s"), out);
        // The chat line shows the cron job ran while no terminal was open.
        assertTrue(out.contains("[chat] [CRON] Executed: compile oak_planks"), "ran with the terminal closed");
        assertTrue(out.contains("[inv] slot 1: 4 minecraft:oak_planks"), "cron compiled on the server");
        assertTrue(out.contains("[SUCCESS] Alias 'c' removed."), out);
        assertTrue(out.contains("[SUCCESS] All cron jobs cancelled."), out);
        // Both a direct self-reference and an x-to-y-to-x loop end in "command not found" instead
        // of recursing.
        assertTrue(out.contains("bash: loop: command not found") && out.contains("bash: x: command not found"), "self-referencing aliases end");
        // The two logs give 8 planks, 4 from cron and 4 from the alias.
        assertTrue(out.endsWith("[inv] slot 1: 8 minecraft:oak_planks\n"), "the alias compiled on the server:\n" + out);
    }

    @Test
    void j13_apt() {
        // apt install is tried before RAM and after it. tools-pack queues three compile jobs on
        // cron, and food-pack's items are in the inventory one tick later.
        String out = run(dir, WORLD, TERMINAL, "text apt update", "text apt list", ":print", "text apt install tools-pack",
                "text apt install nope", ":print", RAM, "text apt install tools-pack", "text cron list", ":print",
                "text apt install food-pack", ":wait 1", ":inv");
        assertTrue(out.contains("Fetching package lists... Done."), out);
        assertTrue(out.contains("  food-pack     - Bread, apples, steak"), out);
        assertTrue(out.contains("ERROR: No RAM installed. Cannot compile\n    packages."), out);
        assertTrue(out.contains("ERROR: Package 'nope' not found."), out);
        // Each queued job shows up in "cron list" as a compile command.
        assertTrue(out.contains("Queued 3 compile job(s)."), out);
        assertTrue(out.contains("'compile iron_shovel' in") && out.contains("'compile iron_axe' in"), out);
        for (String stack : List.of("8 minecraft:bread", "4 minecraft:apple", "4 minecraft:cooked_beef"))
            assertTrue(out.contains(stack), stack);
    }

    @Test
    void j14_logs() {
        // apt update logs both a CMD and an APT entry. The eight ls calls push the log past ten
        // entries, so tail must drop the oldest ones.
        String out = run(dir, WORLD, TERMINAL, "text apt update", "text cat /var/log/minecraft.log", ":print",
                "text cat /etc/passwd", ":print", repeat(8, "text ls"), "text tail /var/log/minecraft.log", ":print");
        assertTrue(out.contains("=== /var/log/minecraft.log ==="), out);
        assertTrue(out.contains("] CMD: apt update\n") && out.contains("] APT: update\n"), out);
        assertTrue(out.contains("cat: /etc/passwd: No such file"), out);
        String tail = lastTerminal(out);
        assertTrue(tail.contains("==> /var/log/minecraft.log <==") && tail.contains("] CMD: tail /var/log/minecraft.log"), tail);
        // tail shows exactly 10 entries, the last of them its own command.
        assertEquals(10, count(tail, "] CMD: ") + count(tail, "] APT: "), tail);
        assertFalse(tail.contains("APT: update"), "only the last 10 entries");
    }

    @Test
    void j15_rm() {
        // rm 40 is past the 36 slots, rm 5 hits an empty slot, and rm 1 drops the logs. rm all and
        // rm -rf / both run before any RAM is installed.
        String out = run(dir, WORLD, ":give oak_log 5", TERMINAL, "text rm 40", "text rm 5", "text rm 1", ":inv", ":print",
                "text rm all", "text rm -rf /", ":print", RAM, "text status", ":print");
        assertTrue(out.contains("ERROR: Slot must be between 1 and 36."), out);
        assertTrue(out.contains("Slot 5 is empty."), out);
        assertTrue(out.contains("[SUCCESS] Dropped Oak Log from slot 1"), out);
        // 1-based slot 1 is inventory index 0, and that slot is no longer listed.
        assertFalse(out.contains("[inv] slot 0"), "slot 1 was dropped");
        assertTrue(out.contains("[SUCCESS] Dropping items from all locked\n    slots..."), out);
        assertTrue(out.contains("[chat] [CRITICAL] rm -rf /: Applied! All compile times +50% permanently."), out);
        assertTrue(lastTerminal(out).contains("[!] rm -rf /: APPLIED (compile +50% permanent)"), out);
        // The rm -rf applied before RAM still counts once RAM is in: tier 1's 20 ticks become 30.
        assertEquals(30, serverData().getCompileTicksPerStep(), "tier 1 RAM: 20 ticks a step, +50%");
    }

    @Test
    void j16_hardwareLimits() {
        // With the stone drive, the chestplate is refused and stays in the inventory, while the
        // helmet is worn. Three blocks are given, slot 5 is selected, eight more items fill the
        // free slots, then a torch and 3 logs are dropped to be picked up.
        String out = run(dir, WORLD, ":give flash_drive_stone", ":use", ":give leather_helmet", ":use",
                ":give iron_chestplate", ":use", ":give oak_log", ":give stone", ":give cobblestone", ":select 5", ":inv",
                List.of("coal", "string", "iron_ingot", "gold_ingot", "copper_ingot", "diamond", "redstone", "stick").stream()
                        .map(i -> ":give " + i).toList(),
                ":drop torch", ":drop oak_log 3", ":wait 2", "text full", ":print", ":inv");
        assertTrue(out.contains("[actionbar] [SYSTEM] Insufficient RAM for: Iron Chestplate"), out);
        assertTrue(out.contains("[inv] head: 1 minecraft:leather_helmet"), "leather needs no RAM");
        assertTrue(out.contains("[actionbar] [SYSTEM] Hotbar slot locked! Upgrade Flash Drive."), out);
        // With 3 usable hotbar slots, the fourth item given skips to main slot 9.
        assertTrue(out.contains("[inv] slot 0: 1 minecraft:iron_chestplate\n[inv] slot 1: 1 minecraft:oak_log\n"
                + "[inv] slot 2: 1 minecraft:stone\n[inv] slot 9: 1 minecraft:cobblestone\n"), "moved out of hotbar slot 4");
        String full = after(out, "full");
        // 9 hotbar slots minus the stone drive's 3 leaves 6 locked.
        assertEquals(6, countLines(full, "L"), "overlay marks the 6 locked hotbar slots");
        assertTrue(full.contains("[inv] slot 1: 4 minecraft:oak_log"), "pickup merged");
        assertFalse(full.contains("torch"), "no free unlocked slot, the torch stays on the ground");
        // Selecting slot 5 was refused as locked, so the server selection falls back to index 0.
        assertEquals(0, server.getInventory().selected, "selection reset from a locked slot");
        // The fill reached 100 on the server and was synced to the client.
        assertEquals(100, serverData().getFlashDriveFill());
        assertEquals(100, clientData().getFlashDriveFill());
    }

    @Test
    void j17_virus() {
        List<String> pickups = new ArrayList<>();  // 110 pickups: all 11 free slots, 10 times
        // Each round drops 11 RAM sticks to be picked up, waits a tick and then dies, so the next
        // round starts with free slots again.
        for (int i = 0; i < 10; i++) { pickups.addAll(repeat(11, ":drop ram_stick_basic")); pickups.addAll(List.of(":wait 1", ":die")); }
        everyClientTick = () -> {  // three frames a tick, as at 60 fps
            if (screen() instanceof ConsoleScreen s)
                for (int i = 0; i < 2; i++) s.render(new GuiGraphics(427, 240), 0, 0, 1f);
        };
        // The virus is active when the terminal opens. "early", typed after 300 ticks, must be
        // caught by the open terminal, and "closed", after 600, must reach chat. Later the
        // antivirus runs once with the terminal open and once after its 1200-tick scan.
        String out = run(dir, WORLD, pickups, TERMINAL, "text help", ":print", ":print", ":wait 300", "text early", ":wait 300", "text closed",
                "text /terminal", ":wait 2", "text antivirus", ":print", ":print", ":key escape",
                ":wait 1200", TERMINAL, "text antivirus", ":print", ":print");
        // Exactly one infection over the 110 pickups.
        assertEquals(1, count(out, "[chat] [VIRUS] Infected RAM detected! Run 'antivirus' in terminal."), "within 110 pickups");
        assertTrue(out.contains("[RAM: 0MB | HB: 2/9] [!VIRUS!]") && out.contains("Terminal closing in"), out);
        assertTrue(out.contains("\n    slots\n"), "the last help line scrolls into view under the virus banner");
        assertFalse(out.contains("<Player> early"), "the countdown goes by ticks, not frames");
        assertTrue(out.contains("<Player> closed"), "the terminal closed after its countdown");
        // a glitch may change a character of an output line in one copy of the frame: four copies are drawn
        assertTrue(out.contains("Starting antivirus scan..."), out);
        // The scan reports progress at each quarter of its run.
        for (String p : List.of("25%", "50%", "75%")) assertTrue(out.contains("[actionbar] [ANTIVIRUS] Scanning... " + p), p);
        assertTrue(out.contains("[chat] [ANTIVIRUS] Virus removed! System is clean."), out);
        // The second antivirus, run after the scan ended, finds nothing to remove.
        assertTrue(out.contains("No virus detected. System is clean."), out);
        assertFalse(clientData().isVirusActive());
    }

    @Test
    void j18_randomEvents() {
        // 11990 ticks is just under 10 minutes, and 12010 more takes the total past 20.
        String out = run(dir, WORLD, ":wait 11990", "text early", ":wait 12010", "text late");
        String alert = "[chat] ⚠ [SYSTEM ALERT] ";
        // Only the transcript before the "early" mark is counted.
        assertEquals(0, count(out.substring(0, out.indexOf("<Player> early")), alert), "not before 10 minutes");
        assertEquals(1, count(after(out, "early"), alert), "one event within 20 minutes:\n" + out);

        out = run(dir, WORLD, RAM, ":give oak_log 3", List.of("coal", "string", "stone").stream().map(i -> ":give " + i).toList(),
                "text /testevent wifi", TERMINAL, "text compile oak_planks", "text nmcli", ":wait 1", ":inv", "text nmcli connect",
                ":wait 1", "text nmcli connect", "text compile oak_planks", ":print", ":wait 80", ":key escape",
                "text /testevent disk", TERMINAL, "text compile oak_planks", ":print",
                "text rm 1", "text rm 2", ":wait 1", "text status", ":print", "text rm 10", "text rm 11", "text rm 12");
        // During the outage, compile prints the network error with 90 s left, and the server takes
        // no log.
        assertTrue(out.contains("bash: compile: Network is unreachable\n  Cannot reach package server.\n"
                + "  Reconnect: 'nmcli connect' (90s remaining)"), out);
        assertTrue(out.contains("[inv] slot 0: 3 minecraft:oak_log"), "no compile on the server during the outage");
        // nmcli without arguments prints its usage, the first connect reconnects, and the second
        // finds nothing to reconnect.
        assertTrue(out.contains("Usage: nmcli connect\n") && out.contains("[SUCCESS] WiFi reconnected.\n")
                && out.contains("nmcli: WiFi is not disconnected.\n"), out);
        assertTrue(out.contains("Compiling 'oak_planks'..."), "nmcli connect restores the network");
        assertTrue(out.contains("[WARNING] Disk full! Compile time x5.\n  Free space: rm items (0/5 done)"), out);
        // A full disk makes each step 20 x 5 = 100 ticks, so 300 ticks in all; a third more at 33
        // % fill is 399, shown truncated as 19 s.
        assertTrue(out.contains("Complexity: 3 | Estimated: 19s"), "x5: 3 steps of 100 ticks, fill 33 %");
        // Status after rm 1 and rm 2 shows 179 of the 180 s left and 2 of 5 removals counted.
        assertTrue(lastTerminal(out).contains("[!] Disk: FULL (179s, rm 2/5)"), out);
        // rm 10, 11 and 12 bring the count to five and free the disk.
        assertTrue(out.contains("[chat] [SYSTEM] Disk space freed! Compile speed restored."), out);
        assertFalse(clientData().isDiskFull());
    }

    @Test
    void j19_bsod() throws Exception {
        // three hotbar slots hold the three ingredients, so no ROM slot's fill changes and syncs
        String out = run(dir, WORLD, RAM, ":give flash_drive_stone", ":use", ":give netherite_upgrade_smithing_template",
                ":give diamond_sword", ":give netherite_ingot", ":inv", TERMINAL, "text compile netherite_sword_smithing", ":print",
                ":inv", ":wait 2", ":print", ":wait 90", "text still", ":wait 10", "text gone",
                TERMINAL, "text compile netherite_sword_smithing", ":wait 2", ":print");
        // The smithing recipe's 8 is more than 3 over tier 1's limit, so the terminal warns of the
        // crash.
        assertTrue(out.contains("WARNING: CRITICAL RAM OVERFLOW - BSoD\n    IMMINENT!"), out);
        // Only the :inv before the crash lists slots, three of them, and the :inv after it lists
        // none.
        assertEquals(3, count(out, "[inv] slot"), "the inventory was dropped");
        assertTrue(out.contains("MEMORY_MANAGEMENT_EXCEPTION") && out.contains("Resuming in 4s..."), out);
        // "still", at about 92 ticks, is caught by the blue screen, while "gone", about 10 ticks
        // later, reaches chat.
        assertFalse(out.contains("<Player> still"), "the blue screen shows for 5 s");
        assertTrue(out.contains("<Player> gone"), out);
        // After the items are picked up again, the second compile crashes once more and prints a
        // second blue screen.
        assertEquals(2, count(out, "MEMORY_MANAGEMENT_EXCEPTION"), "the picked-up items crash again, with the screen");
        // The saved player file must not hold the BSoD flag, so loading the world doesn't replay
        // the blue screen.
        try (var files = Files.list(dir.resolve("saves/New World/playerdata"))) {
            assertFalse(Files.readString(files.findFirst().orElseThrow()).contains("bsod_active"), "not replayed on the next load");
        }
    }

    @Test
    void j20_persistence() throws Exception {
        // Sets RAM 2, ROM 1 and drive 2, adds 500 stone and applies rm -rf, and the run's end
        // saves the world.
        run(dir, WORLD, ":give ram_stick_advanced", ":use", ":give rom_chip_basic", ":use", ":give flash_drive_iron", ":use",
                ":give stone 500", TERMINAL, "text rm -rf /");
        Path saved;
        try (var files = Files.list(dir.resolve("saves/New World/playerdata"))) { saved = files.findFirst().orElseThrow(); }
        // The saved player file must store the fill from the 500 stone as 11.
        assertTrue(Files.readString(saved).contains("\"flash_drive_fill\": 11"), Files.readString(saved));
        // The second run reloads the world, then dies and respawns before checking status, so the
        // data must survive both the load and the respawn.
        String out = run(dir, ":click Singleplayer", "text play 1", ":wait 2", ":die", ":wait 2", TERMINAL,
                "text status", ":print");
        String status = lastTerminal(out);
        for (String line : List.of("RAM Tier: 2 (4 MB)", "ROM Tier: 1 (18 inv slots)", "Flash Drive Tier: 2 (6 hotbar slots)",
                "[!] rm -rf /: APPLIED"))
            assertTrue(status.contains(line), line + " in\n" + status);
        // serverData reads the player ticked last, which after :die is the respawned one.
        assertEquals(2, serverData().getRamTier(), "the respawned server player");
        assertTrue(serverData().isRmRfApplied());
    }

    @Test
    void j21_loot() {
        // Rolls 200 dungeon chests, 50 end city chests and 20 village house chests.
        String out = run(dir, repeat(200, ":loot chests/simple_dungeon"), repeat(50, ":loot chests/end_city_treasure"),
                repeat(20, ":loot chests/village/village_plains_house"));
        int dungeon = count(out, "[loot] minecraft:chests/simple_dungeon: [1 lorrivik:");
        // Accepts 60 to 140 out of 200, a wide band around half.
        assertTrue(dungeon >= 60 && dungeon <= 140, "half the time: " + dungeon);
        // Every dungeon addition is a single basic-tier RAM, ROM or stone drive, so the three
        // counts add up to the total.
        assertEquals(dungeon, count(out, "simple_dungeon: [1 lorrivik:ram_stick_basic]")
                + count(out, "simple_dungeon: [1 lorrivik:rom_chip_basic]") + count(out, "simple_dungeon: [1 lorrivik:flash_drive_stone]"));
        int end = count(out, "end_city_treasure: [1 lorrivik:");
        // End city chests add only elite RAM, elite ROM or the diamond drive, at least once in 50
        // rolls.
        assertTrue(end > 0 && end == count(out, "end_city_treasure: [1 lorrivik:ram_stick_elite]")
                + count(out, "end_city_treasure: [1 lorrivik:rom_chip_elite]") + count(out, "end_city_treasure: [1 lorrivik:flash_drive_diamond]"));
        // All 20 village rolls print "(nothing)".
        assertEquals(20, count(out, "village_plains_house: (nothing)"));
    }
}
