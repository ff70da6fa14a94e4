/*
 * Runs a text terminal inside a container menu that has no item slots. processCommand expands
 * aliases and turns one typed line into display lines wrapped to 46 characters, appending them to
 * the scrollback; its compile branch also sets this instance's progress fields.
 * processCommandServer expands and parses the same line again and makes the lasting changes, such
 * as taking ingredients and starting a compile, dropping slots or reconnecting WiFi. A started
 * compile advances one tick per serverTick call until finishCompile resets the state, queues a
 * success line for getNewOutputLines and gives the item. Aliases, the session log, cron jobs and
 * the registry of running compiles are static and shared by every instance.
 */
package com.lorrivik.menu;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.ModItems;
import com.lorrivik.ModMenuTypes;
import com.lorrivik.event.PlayerEventHandler;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

/**
 * Aliases, the session log and the cron table are static, so they are shared by every instance of
 * this menu. ALIASES and SESSION_LOG are not keyed by player, so an alias or log entry made by one
 * player is seen by all players in the same process. CRON_JOBS and COMPILE_MENUS are split by
 * player UUID.
 */
public class ConsoleMenu extends AbstractContainerMenu {

    /**
     * The owner of this menu instance. Each hardware figure is read fresh through
     * ComputerDataManager.get(player) rather than cached, so tier changes show on the next
     * command.
     */
    private final Player player;
    /**
     * The full scrollback. It starts with the welcome text, each processCommand call appends its
     * wrapped lines, and "clear" empties it. It is handed out by reference, and
     * processCommandServer writes its cron error straight into it.
     */
    private final List<String> outputLines = new ArrayList<>();
    /**
     * Lines produced when a compile finishes, which happens outside any typed command. They stay
     * here until getNewOutputLines drains them.
     */
    private final List<String> newOutputLines = new ArrayList<>();
    /**
     * Only stored and returned for the screen; no command path reads it.
     */
    private String currentInput = "";
    /**
     * True from the start of a compile until finishCompile. startCompile and processCommandServer
     * both refuse a second compile while it is set.
     */
    private boolean compiling = false;
    /**
     * Ticks counted so far by tickCompile; a compile finishes once this reaches compileTotalTicks.
     */
    private int compileProgress = 0;
    private int compileTotalTicks = 0;
    /**
     * The lowercased name passed to compile. It is shown in the "Already compiling" error and used
     * by finishCompile to pick the reward; it is reset to empty afterwards.
     */
    private String compilingRecipe = "";

    // ─── Compile session registry (server-side, allows closing terminal while compiling) ─
    // When compiling starts the menu is registered here. If the player opens another
    // terminal instance while compiling, the new instance inherits the state and can
    // continue tracking progress and see compile output.
    public static final Map<UUID, ConsoleMenu> COMPILE_MENUS
            = new ConcurrentHashMap<>();

    // ─── Aliases: name → expanded command ──────────────────────────────────
    public static final Map<String, String> ALIASES
            = new LinkedHashMap<>();

    // ─── Session log ────────────────────────────────────────────────────────
    // In singleplayer the client thread logs typed commands while the server thread logs finished
    // compiles, so the list is copy-on-write: each change and each read stays whole.
    public static final List<String> SESSION_LOG = new CopyOnWriteArrayList<>();
    /**
     * Upper bound on SESSION_LOG entries. log() drops the oldest entries once the list grows past
     * it, so cat shows at most 200 lines.
     */
    private static final int MAX_LOG = 200;
    /**
     * 24-hour hours, minutes and seconds only, so entries from different days cannot be told
     * apart.
     */
    private static final DateTimeFormatter LOG_FMT
            = DateTimeFormatter.ofPattern("HH:mm:ss");

    // ─── Cron jobs: queued delayed commands per player ───────────────────────
    public static class CronJob {
        /**
         * Remaining delay in ticks, counted at 20 per second by the cron parser. It is the only
         * field that can change after construction, and "cron list" shows it divided by 20 as
         * whole seconds.
         */
        public int ticksLeft;
        /**
         * The command text kept with its original letter case, as taken from the raw split in
         * processCommand, or built as "compile <name>" by aptInstall.
         */
        public final String command;
        /**
         * Example: "compile diamond_chestplate" has 26 characters, so its label is "compile
         * diamond_chestpla…".
         */
        public final String label; // short label for display

        /**
         * The label is computed once here, so the command text cannot later go out of step with
         * its label.
         */
        public CronJob(int ticks, String cmd) {
            this.ticksLeft = ticks;
            this.command = cmd;
            this.label = cmd.length() > 24 ? cmd.substring(0, 24) + "…" : cmd;
        }
    }

    /**
     * Per-player job lists, created on first use by computeIfAbsent in the cron branch and in
     * aptInstall. This class only adds, lists and clears jobs; ticksLeft is never lowered here.
     */
    public static final Map<UUID, List<CronJob>> CRON_JOBS
            = new HashMap<>();

    /** Append a line to the session log (timestamped). */
    private static void log(String entry) {
        // The local wall clock of the machine running this code, not game time.
        String ts = LocalDateTime.now().format(LOG_FMT);
        // Each entry is built as one string before the add, so the timestamp and text always
        // arrive together.
        SESSION_LOG.add("[" + ts + "] " + entry);
        while (SESSION_LOG.size() > MAX_LOG) SESSION_LOG.remove(0);
    }

    // ─── Shorthand registry: name → result item ────────────────
    // Minecraft's crafting system uses registered recipe IDs, not item IDs.
    // For recipes that don't exist as vanilla recipes we keep a mapping here.
    // For vanilla recipes we forward to the game's recipe engine.

    // Common shorthand names used in the terminal, mapped to actual item result
    private static final Map<String, Item> COMPILE_ITEMS;
    /**
     * Stack sizes for shorthand names that yield more than one item. Any name missing here falls
     * back to 1 in giveRecipeResult, so only planks, stick, torch and paper have counts.
     */
    private static final Map<String, Integer> COMPILE_COUNTS;

    static {
        // Both maps are filled in locals and assigned once at the end, so the static finals never
        // hold a half-built table.
        Map<String, Item> m = new HashMap<>();
        Map<String, Integer> c = new HashMap<>();

        // Basic materials
        m.put("planks", Items.OAK_PLANKS);               c.put("planks", 4);
        // These counts are used only when findRecipeHolder finds no recipe for the name, or finds
        // one with an empty result. For a name that is also a recipe id, the recipe's own output
        // count wins.
        m.put("stick", Items.STICK);                     c.put("stick", 4);
        m.put("torch", Items.TORCH);                     c.put("torch", 4);
        // No count entry, so a compile under this name gives a single item.
        m.put("crafting_table", Items.CRAFTING_TABLE);

        // Wooden tools
        m.put("wooden_pickaxe", Items.WOODEN_PICKAXE);
        // The keys use the same spelling as recipeComplexity's table, which is what gives each
        // shorthand its compile cost; a key missing there costs the default 3.
        m.put("wooden_sword",   Items.WOODEN_SWORD);
        m.put("wooden_axe",     Items.WOODEN_AXE);
        m.put("wooden_shovel",  Items.WOODEN_SHOVEL);

        // Stone tools
        m.put("stone_pickaxe",  Items.STONE_PICKAXE);
        m.put("stone_sword",    Items.STONE_SWORD);
        m.put("stone_axe",      Items.STONE_AXE);

        // Storage & smelting
        m.put("chest",          Items.CHEST);
        m.put("furnace",        Items.FURNACE);

        // Iron tools
        m.put("iron_pickaxe",   Items.IRON_PICKAXE);
        m.put("iron_sword",     Items.IRON_SWORD);
        m.put("iron_axe",       Items.IRON_AXE);
        m.put("iron_shovel",    Items.IRON_SHOVEL);
        // Several items in this group (bucket, bow, crossbow) share complexity 4 with the iron
        // tools in recipeComplexity, not a tier of their own.
        m.put("bucket",         Items.BUCKET);
        m.put("bow",            Items.BOW);
        m.put("crossbow",       Items.CROSSBOW);

        // Iron armor
        m.put("iron_helmet",    Items.IRON_HELMET);
        m.put("iron_chestplate",Items.IRON_CHESTPLATE);
        m.put("iron_leggings",  Items.IRON_LEGGINGS);
        m.put("iron_boots",     Items.IRON_BOOTS);

        // Diamond tools / armor
        m.put("diamond_pickaxe",    Items.DIAMOND_PICKAXE);
        m.put("diamond_sword",      Items.DIAMOND_SWORD);
        m.put("diamond_axe",        Items.DIAMOND_AXE);
        m.put("diamond_chestplate", Items.DIAMOND_CHESTPLATE);
        m.put("diamond_helmet",     Items.DIAMOND_HELMET);
        m.put("diamond_leggings",   Items.DIAMOND_LEGGINGS);
        m.put("diamond_boots",      Items.DIAMOND_BOOTS);

        // Misc utility
        m.put("barrel",             Items.BARREL);
        m.put("hopper",             Items.HOPPER);
        m.put("enchanting_table",   Items.ENCHANTING_TABLE);
        m.put("anvil",              Items.ANVIL);
        m.put("piston",             Items.PISTON);
        m.put("beacon",             Items.BEACON);
        m.put("conduit",            Items.CONDUIT);
        m.put("ladder",             Items.LADDER);
        m.put("book",               Items.BOOK);
        m.put("bookshelf",          Items.BOOKSHELF);
        // Paper is the only entry outside the basic materials group that has a count above one.
        m.put("paper",              Items.PAPER);       c.put("paper", 3);
        m.put("shears",             Items.SHEARS);
        m.put("flint_and_steel",    Items.FLINT_AND_STEEL);
        m.put("compass",            Items.COMPASS);
        m.put("clock",              Items.CLOCK);
        m.put("fishing_rod",        Items.FISHING_ROD);
        // Saddle and name tag have shorthand entries but no case in recipeComplexity, so they fall
        // to the default complexity of 3.
        m.put("saddle",             Items.SADDLE);
        m.put("name_tag",           Items.NAME_TAG);

        // After this assignment the maps are only read, by giveRecipeResult.
        COMPILE_ITEMS  = m;
        COMPILE_COUNTS = c;
    }

    /**
     * Constructor for the network path. The buffer carries nothing this menu needs, so it is
     * ignored and construction goes through the two-argument form.
     */
    public ConsoleMenu(int windowId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(windowId, playerInventory);
    }

    /**
     * Builds a fresh terminal or rejoins a running compile. The welcome text is always written,
     * even when a compile is picked up.
     */
    public ConsoleMenu(int windowId, Inventory playerInventory) {
        // The menu type comes from ModMenuTypes, so that registration must be complete before any
        // menu is built.
        super(ModMenuTypes.CONSOLE_MENU.get(), windowId);
        this.player = playerInventory.player;

        // Rejoin existing compile session if there is one
        ConsoleMenu existing = COMPILE_MENUS.get(player.getUUID());
        // A menu found under this player's UUID means a compile is still running. Copying its four
        // fields lets the new screen show the same progress bar.
        if (existing != null) {
            // Only the compile fields are copied. The old instance's scrollback and any
            // undelivered newOutputLines stay with it.
            this.compiling      = existing.compiling;
            this.compileProgress = existing.compileProgress;
            this.compileTotalTicks = existing.compileTotalTicks;
            this.compilingRecipe = existing.compilingRecipe;
            // Transfer the registry to this new menu instance so it keeps progressing. Only a
            // server menu takes it over: the item is given by the server's copy.
            if (!player.level().isClientSide()) COMPILE_MENUS.put(player.getUUID(), this);
        }

        // Runs after the rejoin copy, so the welcome lines are the first scrollback entries even
        // in a rejoined session.
        addWelcomeMessage();
    }


    /**
     * Writes directly into outputLines rather than returning lines, so the screen sees these only
     * through getOutputLines. The virus line appears only while the virus flag is set.
     */
    private void addWelcomeMessage() {
        var data = ComputerDataManager.get(player);
        outputLines.add("LinuxCraft OS v1.0 - Kernel 1.21.1-forge");
        // Example: with 512 MB of RAM and 9 ROM slots this line reads "RAM: 512 MB | ROM: 9
        // slots".
        outputLines.add("RAM: " + data.getRamMB() + " MB | ROM: " + data.getRomSlots() + " slots");
        if (data.isVirusActive()) outputLines.add("WARNING: VIRUS DETECTED - run 'antivirus'");
        outputLines.add("Type 'help' for available commands.");
        outputLines.add("");
    }

    /**
     * Returns the live list, not a copy; whatever the caller adds or removes changes the
     * scrollback itself.
     */
    public List<String> getOutputLines() { return outputLines; }

    /**
     * Copy-then-clear, so each finished-compile line is handed out exactly once. A second call
     * with nothing new in between returns an empty list.
     */
    public List<String> getNewOutputLines() {
        List<String> copy = new ArrayList<>(newOutputLines);
        newOutputLines.clear();
        return copy;
    }

    public String getCurrentInput() { return currentInput; }
    public void setCurrentInput(String input) { this.currentInput = input; }

    public boolean isCompiling() { return compiling; }
    public int getCompileProgress() { return compileProgress; }
    public int getCompileTotalTicks() { return compileTotalTicks; }
    public String getCompilingRecipe() { return compilingRecipe; }
    /**
     * Both hardware getters read ComputerDataManager on every call and hold no value of their own.
     */
    public int getRamMB() { return ComputerDataManager.get(player).getRamMB(); }
    public int getFlashSlots() { return ComputerDataManager.get(player).getFlashDriveSlots(); }

    /**
     * Breaks each line into pieces of at most maxChars characters. A line that fits is kept as is
     * and null entries are skipped. A longer line is cut at its last space at or before maxChars
     * when that space lies at or past maxChars/2, otherwise exactly at maxChars. The rest loses
     * its leading spaces and gets a four-space indent. Example at 46: a 60-character line with a
     * space at index 40 gives a 40-character piece, then the 19 remaining characters indented to
     * 23. Both callers here pass 46.
     */
    public static List<String> wrapLines(List<String> lines, int maxChars) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            if (line == null) continue;
            if (line.length() <= maxChars) {
                wrapped.add(line);
                continue;
            }
            
            String temp = line;
            // The indent added at the end of each pass counts toward the width in the next pass,
            // so continuation pieces carry four fewer characters of text.
            while (temp.length() > maxChars) {
                // Try to find a space to break at for prettier wrapping
                int splitIdx = temp.lastIndexOf(' ', maxChars);
                // A space before the halfway mark would leave a very short first piece. Example at
                // 46: a space at index 10 is below 23, so the line is cut hard at 46 instead.
                if (splitIdx == -1 || splitIdx < maxChars / 2) {
                    splitIdx = maxChars; // No good space, hard cut
                }
                
                wrapped.add(temp.substring(0, splitIdx));
                // stripLeading removes the space the cut landed on, so continuation lines do not
                // start with an extra blank before the indent.
                temp = temp.substring(splitIdx).stripLeading();
                // No indent is added to an empty rest, so a line ending in spaces does not produce
                // a trailing line that holds only indentation.
                if (!temp.isEmpty()) {
                    temp = "    " + temp;
                }
            }
            // The last, short remainder is added here; the loop stops once the text fits and never
            // adds that piece itself.
            if (!temp.isEmpty()) {
                wrapped.add(temp);
            }
        }
        return wrapped;
    }

    /**
     * The command with a leading alias name replaced by its expansion, the words typed after the
     * name appended, again while the first word is another alias; null when the first word is no
     * alias. As in bash, a name already expanded is not expanded a second time, so an alias that
     * starts with its own name, or two aliases that name each other, end. Both processCommand and
     * processCommandServer expand this way, so an alias acts on the server as well.
     */
    private static String expandAlias(String rawCmd) {
        // Holds lowercased alias names already expanded in this call. A name is refused a second
        // time, which is what makes "a = b" and "b = a" stop: "a" becomes "b", then "a", and then
        // stops with "a".
        Set<String> seen = new HashSet<>();
        String expanded = null;
        for (String cmd = rawCmd; ; cmd = expanded) {
            // Split into at most three pieces: the first word, the second word, and the untouched
            // rest. Spacing inside the rest survives, while the gap after the alias name collapses
            // to one space.
            String[] rawParts = cmd.trim().split("\\s+", 3);
            // Lookup is on the lowercased word. Stored keys are lowercase too, because
            // processCommand takes alias names from its lowercased tokens.
            String body = ALIASES.get(rawParts[0].toLowerCase());
            // Returns expanded, which is still null when the very first word was no alias. This is
            // how callers tell "no alias" apart from an expansion.
            if (body == null || !seen.add(rawParts[0].toLowerCase())) return expanded;
            // Append any extra arguments the user typed after the alias name
            if (rawParts.length > 1) body += " " + rawParts[1];
            if (rawParts.length > 2) body += " " + rawParts[2];
            expanded = body;
        }
    }

    // Display logic. Returns only the NEW lines added to the console output.
    public List<String> processCommand(String rawCmd) {
        // Collects the unwrapped lines for this command; they are wrapped and copied into
        // outputLines only at the end.
        List<String> result = new ArrayList<>();

        // ── Alias expansion (must happen first so alias names work as commands) ────
        // The prompt line is written only for the final expanded command.
        String expanded = expandAlias(rawCmd);
        // Everything after this point, including the prompt echo, the log entry and both token
        // arrays, sees the expanded text instead of what was typed.
        if (expanded != null) rawCmd = expanded;

        result.add("user@linuxcraft:~$ " + rawCmd);
        // Logged before the blank-input check, so an empty line still leaves a "CMD: " entry in
        // the session log.
        log("CMD: " + rawCmd);
        
        // Lowercased copy used for matching command words and arguments. The letter case of paths,
        // pack names and recipe names therefore does not matter.
        String cmd = rawCmd.trim().toLowerCase();
        String[] parts = cmd.split("\\s+");
        // The same text in its original case, split into at most three pieces. Alias bodies and
        // cron commands are stored from raw[2] so their case and inner spacing are kept.
        String[] raw = rawCmd.trim().split("\\s+", 3);
        // Splitting an empty string yields one empty token, not zero tokens, so blank input is
        // caught by the isEmpty test.
        if (parts.length == 0 || parts[0].isEmpty()) {
            // Blank input echoes only the prompt line and skips the trailing blank separator that
            // every other command gets.
            List<String> wrapped = wrapLines(result, 46);
            outputLines.addAll(wrapped);
            return wrapped;
        }

        switch (parts[0]) {

            case "help" -> {
                result.add("Available commands:");
                result.add("  help              - Show this help");
                result.add("  status            - System status");
                result.add("  ls                - List recipes");
                result.add("  compile <recipe>  - Craft a recipe");
                result.add("  clear             - Clear terminal");
                result.add("  uname             - System info");
                result.add("  ram / flash       - Hardware info");
                result.add("  alias             - Manage aliases");
                result.add("  cron              - Schedule commands");
                result.add("  antivirus         - Remove virus");
                result.add("  apt               - Package manager");
                result.add("  cat /var/log/     - View logs");
                result.add("  tail /var/log/    - View recent logs");
                result.add("  rm <slot>         - Drop item from slot (1-36)");
                result.add("  rm all            - Drop all from locked slots");
            }

            // Read-only report. Timers are shown in seconds by integer division by 20, so 39
            // remaining ticks show as "1s".
            case "status" -> {
                var data = ComputerDataManager.get(player);
                result.add("=== SYSTEM STATUS ===");
                result.add("RAM Tier: " + data.getRamTier() + " (" + data.getRamMB() + " MB)");
                result.add("ROM Tier: " + data.getRomTier() + " (" + data.getRomSlots() + " inv slots)");
                result.add("Flash Drive Tier: " + data.getFlashDriveTier() + " (" + data.getFlashDriveSlots() + " hotbar slots)");
                result.add("Flash Drive Fill: " + data.getFlashDriveFill() + "%");
                result.add("Max Recipe Complexity: " + data.getMaxRecipeComplexity());
                result.add("Virus: " + (data.isVirusActive() ? "INFECTED" : "clean"));

                if (data.isWifiDisconnected())
                    result.add("[!] WiFi: DISCONNECTED (" + (data.getWifiTicksLeft() / 20) + "s left)");
                if (data.isDiskFull())
                    result.add("[!] Disk: FULL (" + (data.getDiskFullTicksLeft() / 20) + "s, rm " + data.getDiskFullItemsRmed() + "/5)");
                if (data.isRmRfApplied())
                    result.add("[!] rm -rf /: APPLIED (compile +50% permanent)");

                // getOrDefault with List.of() counts zero for a player without jobs and does not
                // create a map entry.
                int cronCount = CRON_JOBS.getOrDefault(player.getUUID(), List.of()).size();
                result.add("Cron jobs: " + cronCount);
            }

            case "ram" -> {
                var data = ComputerDataManager.get(player);
                result.add("RAM: " + data.getRamMB() + " MB");
                // Integer steps per second from 20 ticks. Math.max guards against a zero step
                // time. Example: 8 ticks per step gives 2; 30 ticks per step gives 0.
                result.add("Compile speed: " + (20 / Math.max(1, data.getCompileTicksPerStep())) + " steps/s");
                // Only a warning here; startCompile and the server branch enforce the zero-RAM
                // rule themselves.
                if (data.getRamTier() == 0) result.add("WARNING: No RAM! Cannot compile.");
            }

            case "flash" -> {
                var data = ComputerDataManager.get(player);
                result.add("Flash Drive: Tier " + data.getFlashDriveTier());
                result.add("Hotbar Slots: " + data.getFlashDriveSlots() + "/9");
                result.add("Fill: " + data.getFlashDriveFill() + "%");
                result.add("Access Delay: " + data.getHotbarAccessDelay() + " ticks");
            }

            case "uname" -> {
                result.add("LinuxCraft 1.21.1-forge #1 SMP PREEMPT_DYNAMIC");
                result.add("Architecture: java21");
                result.add("Player: " + player.getName().getString());
            }

            case "ls" -> {
                result.add("compile <name> - works with ANY vanilla recipe!");
                result.add("Uses real ingredients from your inventory.");
                result.add("Examples:");
                result.add("  oak_planks, stick, torch, crafting_table");
                result.add("  wooden_pickaxe, stone_sword, iron_axe, bow");
                result.add("  iron_helmet, diamond_chestplate, anvil");
                result.add("  enchanting_table, hopper, piston, beacon");
                result.add("  ram_stick_basic/advanced/elite");
                result.add("  rom_chip_basic/advanced/elite");
                result.add("  flash_drive_stone/iron/diamond/netherite");
                result.add("Tip: use exact item ID (oak_planks, not planks)");
            }

            // Only the second token, lowercased, names the recipe; any further words are ignored.
            // Nothing is consumed on this path, so processCommandServer must repeat the checks and
            // take the ingredients.
            case "compile" -> {
                if (parts.length < 2) {
                    result.add("Usage: compile <recipe_name>");
                } else {
                    var evData = ComputerDataManager.get(player);
                    // A disconnected WiFi blocks the compile before any recipe lookup, and the
                    // server branch refuses it the same way.
                    if (evData.isWifiDisconnected()) {
                        int secsLeft = evData.getWifiTicksLeft() / 20;
                        result.add("bash: compile: Network is unreachable");
                        result.add("  Cannot reach package server.");
                        result.add("  Reconnect: 'nmcli connect' (" + secsLeft + "s remaining)");
                    } else {
                        // A full disk only adds a warning; the compile still goes ahead through
                        // startCompile.
                        if (evData.isDiskFull()) {
                            int progress = evData.getDiskFullItemsRmed();
                            result.add("[WARNING] Disk full! Compile time x5.");
                            result.add("  Free space: rm items (" + progress + "/5 done)");
                        }
                        result.addAll(startCompile(parts[1]));
                    }
                }
            }

            // Returns before the shared wrap step, so neither the prompt line nor the blank
            // separator is written, and the caller gets an empty list.
            case "clear" -> {
                outputLines.clear();
                return new ArrayList<>();
            }

            // ── Alias management ──────────────────────────────────────────────────────
            case "alias" -> {
                // With no arguments the aliases are listed in the order they were first defined,
                // because ALIASES is a LinkedHashMap.
                if (parts.length == 1) {
                    // List all aliases
                    if (ALIASES.isEmpty()) {
                        result.add("No aliases defined.");
                    } else {
                        result.add("Defined aliases:");
                        ALIASES.forEach((k, v) -> result.add("  " + k + " = '" + v + "'"));
                    }
                } else if (parts.length >= 3) {
                    // alias <name> <command...>
                    String name = parts[1];
                    // When parts has three or more tokens, raw has exactly three pieces, so the
                    // body is everything after the name in its typed case. Example: "alias build
                    // compile Iron_Sword" stores "build" = "compile Iron_Sword". An existing name
                    // is overwritten.
                    String aliasCmd  = raw.length >= 3 ? raw[2] : parts[2];
                    ALIASES.put(name, aliasCmd);
                    result.add("[SUCCESS] alias '" + name + "' = '" + aliasCmd + "'");
                    log("ALIAS: " + name + " = " + aliasCmd);
                } else {
                    // Reached with exactly two tokens: a name without a body is refused rather
                    // than stored as empty.
                    result.add("Usage: alias <name> <command>");
                    result.add("       alias          (list all)");
                }
            }

            // Matches the lowercased token against keys that were stored lowercased, so letter
            // case never blocks a removal.
            case "unalias" -> {
                if (parts.length < 2) {
                    result.add("Usage: unalias <name>");
                } else if (ALIASES.remove(parts[1]) != null) {
                    result.add("[SUCCESS] Alias '" + parts[1] + "' removed.");
                } else {
                    result.add("ERROR: No alias named '" + parts[1] + "'");
                }
            }

            // ── Cron: schedule a command N minutes/seconds from now ───────────────────
            // Usage: cron <time> <command>
            //   time: "5", "5m" = 5 minutes; "30s" = 30 seconds; "2h" = 2 hours
            case "cron" -> {
                if (parts.length == 1) {
                    result.add("Usage: cron <time> <command>");
                    result.add("       cron list   - show pending jobs");
                    result.add("       cron clear  - cancel all jobs");
                } else if (parts[1].equals("list")) {
                    List<CronJob> jobs = CRON_JOBS.getOrDefault(player.getUUID(), List.of());
                    if (jobs.isEmpty()) {
                        result.add("No scheduled cron jobs.");
                    } else {
                        result.add("Pending cron jobs:");
                        for (int i = 0; i < jobs.size(); i++) {
                            CronJob j = jobs.get(i);
                            // Seconds are ticksLeft divided by 20 and truncated; a job with 19
                            // ticks left shows "0s".
                            result.add("  " + (i + 1) + ". '" + j.label + "' in " + (j.ticksLeft / 20) + "s");
                        }
                    }
                } else if (parts[1].equals("clear")) {
                    // With no entry for the player, the clear runs on a throwaway list and adds
                    // nothing to CRON_JOBS. Otherwise the player's list is emptied in place and
                    // its key is kept.
                    CRON_JOBS.getOrDefault(player.getUUID(), new ArrayList<>()).clear();
                    result.add("[SUCCESS] All cron jobs cancelled.");
                } else {
                    // Parse the time token — accept "5m", "30s", "2h", or plain number (→ minutes)
                    try {
                        String timeStr = parts[1];
                        int ticks = 0;
                        int val = 0;
                        String unit = "min(s)";
                        // The suffix decides the unit, tested in the order s, h, m, then a bare
                        // number. Examples: "90s" gives 1800 ticks, "2h" gives 144000 and "5"
                        // gives 6000.
                        if (timeStr.endsWith("s")) {
                            // Integer.parseInt accepts a sign, so "-5m" gives -6000 ticks without
                            // error. Very large values wrap in the int multiplication without
                            // error too; for example 1000000h overflows.
                            val = Integer.parseInt(timeStr.substring(0, timeStr.length() - 1));
                            ticks = val * 20;
                            unit = "sec(s)";
                        } else if (timeStr.endsWith("h")) {
                            val = Integer.parseInt(timeStr.substring(0, timeStr.length() - 1));
                            ticks = val * 3600 * 20;
                            unit = "hour(s)";
                        } else if (timeStr.endsWith("m")) {
                            val = Integer.parseInt(timeStr.substring(0, timeStr.length() - 1));
                            ticks = val * 60 * 20;
                        } else {
                            val = Integer.parseInt(timeStr);
                            ticks = val * 60 * 20; // plain number = minutes
                        }
                        // The time is parsed before the command is checked. "cron 5m" alone
                        // therefore gets this usage line, while "cron abc" gets the invalid-time
                        // error.
                        if (parts.length < 3) {
                            result.add("Usage: cron <time> <command> (e.g. 10s, 5m, 1h)");
                            // Inside an arrow switch this break leaves the switch, so the usage
                            // line still goes through wrapping and the blank separator.
                            break;
                        }
                        // The command keeps its typed case, as with alias bodies; parts[2] is only
                        // a fallback that the three-piece raw split makes unneeded.
                        String cronCmd = raw.length >= 3 ? raw[2] : parts[2];
                        CRON_JOBS.computeIfAbsent(player.getUUID(), k -> new ArrayList<>())
                                 .add(new CronJob(ticks, cronCmd));
                        // Example: "cron 30s compile stick" prints "Scheduled 'compile stick' in
                        // 30 sec(s)."
                        result.add("[SUCCESS] Scheduled '" + cronCmd + "' in " + val + " " + unit + ".");
                        log("CRON: +" + val + unit + " -> " + cronCmd);
                    } catch (NumberFormatException e) {
                        result.add("ERROR: '" + parts[1] + "' is not a valid time (use 10s, 5m, 1h).");
                        result.add("Usage: cron <time> <command>");
                    }
                }
            }

            // Display only, with three outcomes: clean, scan already running with its seconds
            // left, or scan starting.
            case "antivirus" -> {
                var data = ComputerDataManager.get(player);
                if (!data.isVirusActive()) {
                    result.add("No virus detected. System is clean.");
                } else if (data.isAntivirusRunning()) {
                    int secsLeft = data.getAntivirusTicksLeft() / 20;
                    result.add("Antivirus already running...");
                    result.add("Time remaining: " + secsLeft + "s");
                } else {
                    result.add("VIRUS DETECTED");
                    result.add("Starting antivirus scan...");
                    result.add("ETA: 60 seconds. Do not close terminal.");
                    log("ANTIVIRUS: scan started");
                    // The actual state change is done in processCommandServer
                }
            }

            // The pack name reaches aptInstall lowercased, so "Tools-Pack" installs the tools
            // pack.
            case "apt" -> {
                if (parts.length < 2) {
                    result.add("Usage: apt install <pack> | apt list | apt update");
                } else if (parts[1].equals("update")) {
                    result.add("Fetching package lists... Done.");
                    result.add("All packages up to date.");
                    log("APT: update");
                } else if (parts[1].equals("list")) {
                    result.add("Available packages:");
                    result.add("  weapons-pack  - Sword, bow, axe set");
                    result.add("  tools-pack    - Pickaxe, shovel, axe set");
                    result.add("  armor-pack    - Full iron armor set");
                    result.add("  storage-pack  - Chests, barrels, hoppers");
                    result.add("  food-pack     - Bread, apples, steak (instant)");
                } else if (parts[1].equals("install")) {
                    if (parts.length < 3) {
                        result.add("Usage: apt install <pack>");
                    } else {
                        result.addAll(aptInstall(parts[2]));
                    }
                } else {
                    result.add("apt: unknown command. Use: install, list, update");
                }
            }

            // ── cat /var/log/minecraft.log ────────────────────────────────────────────
            case "cat" -> {
                // Only the exact lowercased paths "/var/log/minecraft.log" and "/var/log/" are
                // recognised. A missing argument prints "cat: : No such file".
                String arg = parts.length > 1 ? parts[1] : "";
                if (arg.equals("/var/log/minecraft.log") || arg.equals("/var/log/")) {
                    if (SESSION_LOG.isEmpty()) {
                        result.add("(log is empty)");
                    } else {
                        result.add("=== /var/log/minecraft.log ===");
                        // Iterating a copy-on-write list walks a fixed snapshot, so entries logged
                        // on another thread meanwhile do not disturb the loop.
                        for (String entry : SESSION_LOG) result.add(entry);
                    }
                } else {
                    result.add("cat: " + arg + ": No such file");
                    result.add("Try: cat /var/log/minecraft.log");
                }
            }

            // ── tail /var/log/minecraft.log ───────────────────────────────────────────
            case "tail" -> {
                String arg = parts.length > 1 ? parts[1] : "";
                if (arg.equals("/var/log/minecraft.log") || arg.equals("/var/log/")) {
                    int count = 10;
                    // Shows at most the last 10 entries, taken from one copy of SESSION_LOG, so a
                    // log() on another thread cannot change it while it is read.
                    List<String> all = List.copyOf(SESSION_LOG);
                    // subList on the immutable copy. Example: with 25 entries it shows entries 15
                    // to 24, the last ten.
                    List<String> recent = all.size() <= count ? all : all.subList(all.size() - count, all.size());
                    result.add("==> /var/log/minecraft.log <==");
                    for (String entry : recent) result.add(entry);
                } else {
                    result.add("tail: " + arg + ": No such file");
                    result.add("Try: tail /var/log/minecraft.log");
                }
            }

            case "rm", "drop" -> {
                // Compared as the whole trimmed text, not as tokens. "rm  -rf /" with two spaces
                // does not match and falls through to slot parsing.
                String fullCmd = rawCmd.trim().toLowerCase();
                if (fullCmd.equals("rm -rf /") || fullCmd.equals("rm -rf /*")) {
                    result.add("bash: rm -rf /: I hope you know what you're doing!");
                    result.add("[CRITICAL] Deleting root filesystem...");
                    result.add("[CRITICAL] System integrity compromised!");
                    result.add("All compile times permanently +50%.");
                    // Skips the usage and slot handling below; the lasting effect comes only from
                    // processCommandServer.
                    break; // handled server-side via processCommandServer
                }
                if (parts.length < 2) {
                    result.add("Usage: rm <slot_number>   (1-9 for hotbar, 10-36 for inventory)");
                    result.add("       rm all           (drop items from all locked slots)");
                } else if (parts[1].equals("all")) {
                    // Client is purely visual. Server does the actual drop.
                    result.add("[SUCCESS] Dropping items from all locked slots...");
                } else {
                    try {
                        int slot = Integer.parseInt(parts[1]);
                        // User counts slots 1-36.
                        if (slot < 1 || slot > 36) {
                            result.add("ERROR: Slot must be between 1 and 36.");
                            break;
                        }
                        // User slots 1 to 9 map to hotbar indices 0 to 8 and 10 to 36 to
                        // main-inventory indices 9 to 35, the vanilla Inventory layout.
                        int internalSlot = slot - 1;
                        // The client only reads the stack to name it; the item stays in place
                        // until the server branch drops it.
                        var stack = player.getInventory().getItem(internalSlot);
                        if (stack.isEmpty()) {
                            result.add("Slot " + slot + " is empty.");
                        } else {
                            result.add("[SUCCESS] Dropped " + stack.getHoverName().getString() + " from slot " + slot);
                        }
                    } catch (NumberFormatException e) {
                        // Only this branch reports a bad number. The server branch swallows the
                        // same NumberFormatException without output.
                        result.add("ERROR: Invalid slot number: " + parts[1]);
                    }
                }
            }

            // The reconnect itself is done in processCommandServer.
            case "nmcli" -> {
                // Any other subcommand, or a missing one, gets the usage line.
                if (parts.length < 2 || !parts[1].equals("connect")) {
                    result.add("Usage: nmcli connect");
                } else if (ComputerDataManager.get(player).isWifiDisconnected()) {
                    result.add("[SUCCESS] WiFi reconnected.");
                } else {
                    result.add("nmcli: WiFi is not disconnected.");
                }
            }

            default -> result.add("bash: " + parts[0] + ": command not found");
        }

        List<String> wrapped = wrapLines(result, 46);

        // The empty string added after wrapping gives a blank separator line between one command's
        // output and the next.
        wrapped.add("");
        // The same wrapped lines go both into the scrollback and back to the caller, so the caller
        // can show just the new part.
        outputLines.addAll(wrapped);

        return wrapped;
    }

    // ─── apt install <pack> ──────────────────────────────────────────────────────────────
    private List<String> aptInstall(String packName) {
        // Builds only display text and cron jobs; no item moves here.
        List<String> result = new ArrayList<>();
        var data = ComputerDataManager.get(player);

        // Each inner array holds one recipe name, and only item[0] is read. food-pack and unknown
        // names both map to null, so the name test below must come before the null test to tell
        // them apart.
        String[][] packs = switch (packName) {
            case "weapons-pack" -> new String[][]{ {"iron_sword"}, {"bow"}, {"crossbow"} };
            case "tools-pack"   -> new String[][]{ {"iron_pickaxe"}, {"iron_shovel"}, {"iron_axe"} };
            case "armor-pack"   -> new String[][]{ {"iron_helmet"}, {"iron_chestplate"}, {"iron_leggings"}, {"iron_boots"} };
            case "storage-pack" -> new String[][]{ {"chest"}, {"barrel"}, {"hopper"} };
            case "food-pack"    -> null; // special handled separately
            default             -> null;
        };

        if (packName.equals("food-pack")) {
            // Food pack: instead of crafting, just give the items directly
            result.add("Installing food-pack...");
            // Text only: the bread, apples and beef are added by processCommandServer's apt
            // branch. The RAM check comes later, so food-pack needs no RAM.
            result.add("[SUCCESS] Gave: bread x8, apple x4, cooked_beef x4");
            log("APT: installed food-pack");
            return result;
        }

        // Any name outside the five packs ends here without queueing anything.
        if (packs == null) {
            result.add("ERROR: Package '" + packName + "' not found.");
            result.add("Use 'apt list' to see available packages.");
            return result;
        }

        if (data.getRamTier() == 0) {
            result.add("ERROR: No RAM installed. Cannot compile packages.");
            return result;
        }

        // Queue each item compile via cron so they happen one by one
        result.add("Installing " + packName + "...");
        // The first job has zero delay. Each later job waits for the previous item's complexity
        // times ticks per step, plus 40 ticks. Example with 10 ticks per step: the tools pack
        // queues its three items at 0, 80 and 160 ticks. Disk fill is not part of this gap.
        int delay = 0;
        // Pack jobs go into the same per-player list as hand-made cron jobs, so "cron clear"
        // cancels them too.
        List<CronJob> jobs = CRON_JOBS.computeIfAbsent(player.getUUID(), k -> new ArrayList<>());
        for (String[] item : packs) {
            jobs.add(new CronJob(delay, "compile " + item[0]));
            delay += (recipeComplexity(item[0]) * data.getCompileTicksPerStep() + 40);
        }
        result.add("Queued " + packs.length + " compile job(s).");
        result.add("Type 'cron list' to see progress.");
        log("APT: installed " + packName);
        return result;
    }



    /**
     * One Ingredient per unit of material, so a recipe needing two iron ingots lists iron twice
     * and takes two single units. Returns null for any other name, which startCompile reports as
     * an unknown recipe. A registered recipe under the same name is preferred by
     * compileIngredients, and this list is then not used.
     */
    private List<Ingredient> getCustomRecipeIngredients(String name) {
        List<Ingredient> list = new ArrayList<>();
        switch (name.toLowerCase()) {
            // RAM Sticks
            case "ram_stick_basic":
                list.add(Ingredient.of(Items.IRON_INGOT));
                list.add(Ingredient.of(Items.IRON_INGOT));
                list.add(Ingredient.of(Items.REDSTONE));
                list.add(Ingredient.of(Items.REDSTONE));
                break;
            case "ram_stick_advanced":
                list.add(Ingredient.of(Items.GOLD_INGOT));
                list.add(Ingredient.of(Items.GOLD_INGOT));
                list.add(Ingredient.of(Items.REDSTONE));
                list.add(Ingredient.of(Items.REDSTONE));
                list.add(Ingredient.of(Items.REDSTONE));
                list.add(Ingredient.of(Items.REDSTONE));
                break;
            case "ram_stick_elite":
                list.add(Ingredient.of(Items.DIAMOND));
                list.add(Ingredient.of(Items.DIAMOND));
                // Eight separate single-unit entries, so the player needs eight redstone in total,
                // spread over any stacks.
                for (int i = 0; i < 8; i++) list.add(Ingredient.of(Items.REDSTONE));
                break;
            
            // ROM Chips
            case "rom_chip_basic":
                list.add(Ingredient.of(Items.IRON_INGOT));
                list.add(Ingredient.of(Items.IRON_INGOT));
                list.add(Ingredient.of(Items.COPPER_INGOT));
                list.add(Ingredient.of(Items.COPPER_INGOT));
                break;
            case "rom_chip_advanced":
                list.add(Ingredient.of(Items.GOLD_INGOT));
                list.add(Ingredient.of(Items.GOLD_INGOT));
                for (int i = 0; i < 4; i++) list.add(Ingredient.of(Items.COPPER_INGOT));
                break;
            case "rom_chip_elite":
                list.add(Ingredient.of(Items.DIAMOND));
                list.add(Ingredient.of(Items.DIAMOND));
                for (int i = 0; i < 8; i++) list.add(Ingredient.of(Items.COPPER_INGOT));
                break;

            // Flash Drives
            case "flash_drive_stone":
                list.add(Ingredient.of(Items.STONE));
                list.add(Ingredient.of(Items.REDSTONE));
                break;
            case "flash_drive_iron":
                list.add(Ingredient.of(Items.IRON_INGOT));
                list.add(Ingredient.of(Items.REDSTONE));
                list.add(Ingredient.of(Items.REDSTONE));
                break;
            case "flash_drive_diamond":
                list.add(Ingredient.of(Items.DIAMOND));
                for (int i = 0; i < 4; i++) list.add(Ingredient.of(Items.REDSTONE));
                break;
            case "flash_drive_netherite":
                list.add(Ingredient.of(Items.NETHERITE_INGOT));
                for (int i = 0; i < 8; i++) list.add(Ingredient.of(Items.REDSTONE));
                break;

            default:
                return null;
        }
        return list;
    }

    /**
     * Turns a typed name into a recipe id and scans the registered recipes for it.
     */
    private Optional<RecipeHolder<?>> findRecipeHolder(String name) {
        RecipeManager mgr = player.level().getRecipeManager();
        ResourceLocation loc;
        // A namespaced id is used as given. A prefix of ram_, rom_ or flash_ selects the lorrivik
        // namespace, and anything else is looked up under minecraft. tryParse returns null for
        // malformed ids, which ends the lookup.
        if (name.contains(":")) {
            // A name with a colon is used as a full id. tryParse yields null for a malformed id,
            // and that null ends the lookup with an empty result.
            loc = ResourceLocation.tryParse(name);
        } else if (name.startsWith("ram_") || name.startsWith("rom_") || name.startsWith("flash_")) {
            loc = ResourceLocation.fromNamespaceAndPath("lorrivik", name);
        } else {
            loc = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        }
        if (loc == null) return Optional.empty();
        ResourceLocation target = loc;
        // The recipe types are searched in this order, and the first holder with the matching id
        // is returned. Each search walks every recipe of that type.
        for (RecipeType<? extends Recipe<? extends RecipeInput>> type : List.of(
            RecipeType.CRAFTING, RecipeType.SMELTING, RecipeType.SMOKING,
            RecipeType.BLASTING, RecipeType.CAMPFIRE_COOKING,
            RecipeType.STONECUTTING, RecipeType.SMITHING)) {
            // The raw cast lets the wildcard-typed RecipeType reach getAllRecipesFor, whose
            // generic signature does not accept the wildcard directly.
            List<RecipeHolder<?>> list = mgr.getAllRecipesFor((RecipeType) type);
            Optional<RecipeHolder<?>> found = list.stream()
                .filter(h -> h.id().equals(target)).findFirst();
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }

    /**
     * First-fit check without changing the inventory. counts starts as each slot's stack size, and
     * each ingredient takes one unit from the first slot that matches and still has units left.
     * Example: two iron-ingot ingredients with one stack of 1 ingot: the first takes it, the
     * second finds none, so the result is false. Every slot the inventory reports is scanned, not
     * only the 36 main slots.
     */
    private boolean hasIngredients(List<Ingredient> ings) {
        int size = player.getInventory().getContainerSize();
        int[] counts = new int[size];
        for (int i = 0; i < size; i++) counts[i] = player.getInventory().getItem(i).getCount();
        for (Ingredient ing : ings) {
            if (ing.isEmpty()) continue;
            boolean found = false;
            for (int i = 0; i < size; i++) {
                if (counts[i] > 0 && ing.test(player.getInventory().getItem(i))) {
                    counts[i]--; found = true; break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Same first-fit walk as hasIngredients, but it keeps going and names each ingredient that
     * found no unit. An empty result means everything is present, which is how startCompile uses
     * it as its check.
     */
    private List<String> getMissingIngredients(List<Ingredient> ings) {
        List<String> missing = new ArrayList<>();
        int size = player.getInventory().getContainerSize();
        int[] counts = new int[size];
        for (int i = 0; i < size; i++) counts[i] = player.getInventory().getItem(i).getCount();
        for (Ingredient ing : ings) {
            if (ing.isEmpty()) continue;
            boolean found = false;
            for (int i = 0; i < size; i++) {
                if (counts[i] > 0 && ing.test(player.getInventory().getItem(i))) {
                    counts[i]--; found = true; break;
                }
            }
            if (!found) {
                // Get name of the missing ingredient (first item in the ingredient stack)
                ItemStack[] stacks = ing.getItems();
                // Names the ingredient by the first item it accepts. An ingredient that lists no
                // items shows as "unknown".
                missing.add(stacks.length > 0 ? stacks[0].getHoverName().getString() : "unknown");
            }
        }
        return missing;
    }

    /**
     * Takes one unit per ingredient from the first matching stack, with no recount. It assumes
     * hasIngredients has just passed; an ingredient with no match is skipped silently.
     */
    private void consumeIngredients(List<Ingredient> ings) {
        for (Ingredient ing : ings) {
            if (ing.isEmpty()) continue;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty() && ing.test(stack)) {
                    stack.shrink(1);
                    // Once shrink has drained the stack, the slot is set to the shared EMPTY
                    // stack.
                    if (stack.isEmpty()) player.getInventory().setItem(i, ItemStack.EMPTY);
                    break;
                }
            }
        }
    }

    /**
     * The recipe's non-empty ingredients, or the custom list for a name without a registered
     * recipe; null for a name with neither.
     */
    private List<Ingredient> compileIngredients(String recipeName, Optional<RecipeHolder<?>> recipeOpt) {
        // Empty ingredients are the gaps in a shaped grid. Filtering them out means only real
        // materials are checked and consumed.
        if (recipeOpt.isPresent()) return recipeOpt.get().value().getIngredients().stream().filter(i -> !i.isEmpty()).toList();
        return getCustomRecipeIngredients(recipeName);
    }

    /** The table complexity, adjusted by the kind of a registered recipe. */
    private static int compileComplexity(String recipeName, Optional<RecipeHolder<?>> recipeOpt) {
        // Starts from the name table and then adjusts by recipe kind. Example: a name missing from
        // the table has 3; a cooking recipe caps it at min(3, 2) = 2; stonecutting sets 1;
        // smithing raises it to max(3, 8) = 8. A name with no registered recipe keeps the table
        // value.
        int complexity = recipeComplexity(recipeName);
        if (recipeOpt.isPresent()) {
            Recipe<?> recipe = recipeOpt.get().value();
            if (recipe instanceof AbstractCookingRecipe) complexity = Math.min(complexity, 2);
            else if (recipe instanceof StonecutterRecipe) complexity = 1;
            else if (recipe instanceof SmithingRecipe) complexity = Math.max(complexity, 8);
        }
        return complexity;
    }

    /**
     * The checks run in a fixed order: RAM, an active compile, recipe lookup, ingredients, then
     * complexity. The first failure returns its error lines and leaves the compile state
     * untouched.
     */
    private List<String> startCompile(String recipeName) {
        List<String> result = new ArrayList<>();
        var data = ComputerDataManager.get(player);

        if (data.getRamTier() == 0) {
            result.add("COMPILE ERROR: No RAM installed. Install a RAM stick first!");
            return result;
        }

        if (compiling) {
            result.add("COMPILE ERROR: Already compiling '" + compilingRecipe + "'.");
            return result;
        }

        // 1. Look up the recipe in Minecraft's actual recipe engine
        var recipeOpt = findRecipeHolder(recipeName);
        
        List<Ingredient> nonEmpty = compileIngredients(recipeName, recipeOpt);
        if (nonEmpty == null) {
            result.add("COMPILE ERROR: Unknown recipe '" + recipeName + "'");
            return result;
        }

        // 2. Check ingredients
        if (!nonEmpty.isEmpty()) {
            // Only checked, not consumed; processCommandServer takes the items when it starts its
            // own compile.
            List<String> missing = getMissingIngredients(nonEmpty);
            if (!missing.isEmpty()) {
                result.add("COMPILE ERROR: Missing ingredients:");
                for (String m : missing) result.add("  - " + m);
                return result;
            }
        }

        // 3. Determine complexity and check RAM capacity
        int complexity = compileComplexity(recipeName, recipeOpt);

        // Over the limit the compile is refused. More than three over also raises the BSoD flag.
        // Example with a limit of 5: complexity 8 is only refused, while 9 also sets BSoD.
        if (complexity > data.getMaxRecipeComplexity()) {
            result.add("COMPILE ERROR: Recipe '" + recipeName + "' requires complexity " + complexity);
            result.add("Your RAM only supports complexity " + data.getMaxRecipeComplexity());
            if (complexity > data.getMaxRecipeComplexity() + 3) {
                result.add("WARNING: CRITICAL RAM OVERFLOW - BSoD IMMINENT!");
                data.setBsodActive(true);
            }
            return result;
        }

        // 4. Start compiling
        double diskFillFactor = 1.0 + (data.getFlashDriveFill() / 100.0);
        int totalTicks = (int) (complexity * data.getCompileTicksPerStep() * diskFillFactor);

        // Sets the progress on this instance only; this path does not add the menu to
        // COMPILE_MENUS.
        compiling = true;
        compileProgress = 0;
        compileTotalTicks = totalTicks;
        compilingRecipe = recipeName;

        result.add("Compiling '" + recipeName + "'...");
        // The seconds shown are truncated, so a 59-tick compile is estimated at 2s.
        result.add("Complexity: " + complexity + " | Estimated: " + (totalTicks / 20) + "s");
        log("COMPILE: started " + recipeName);

        return result;
    }

    // ─── Server-side compile support ─────────────────────────────────────────────
    // Advances compilation by one tick each call

    public void tickCompile() {
        // Does nothing unless a compile is running, so calling it every tick is harmless.
        if (!compiling) return;
        compileProgress++;
        // Counted as increment then compare, so a compile with 0 total ticks ends on its first
        // tick.
        if (compileProgress >= compileTotalTicks) {
            finishCompile();
        }
    }

    /**
     * The per-tick entry point; right now it only advances the compile.
     */
    public void serverTick() {
        // Compile
        tickCompile();
    }

    /**
     * The state is cleared before the item is given, so a new compile can begin right away. The
     * success line is queued before giveRecipeResult runs, so an unknown name shows the success
     * line followed by a WARN line.
     */
    private void finishCompile() {
        String recipe = compilingRecipe;
        compiling = false;
        compileProgress = 0;
        compileTotalTicks = 0;
        compilingRecipe = "";
        // Removes whatever menu is registered under this UUID, ending the rejoin path for later
        // menus.
        COMPILE_MENUS.remove(player.getUUID()); // unregister session
        newOutputLines.add("[SUCCESS] Compiled '" + recipe + "' - Item added to inventory!");
        log("COMPILE: finished " + recipe);

        // Give the actual item — uses recipe engine + custom fallback
        giveRecipeResult(recipe);
    }


    private void giveRecipeResult(String recipeName) {
        // On the client the compile state is still reset and the success line is still queued, but
        // no item is given.
        if (player.level().isClientSide()) return; // only give items server-side

        String name = recipeName.toLowerCase();

        // Try vanilla recipe engine first (covers all vanilla recipes automatically)
        var recipeOpt = findRecipeHolder(name);
        if (recipeOpt.isPresent()) {
            // The result stack is copied before handing it out, because Inventory.add shrinks the
            // stack it is given and would otherwise change the recipe's stored result.
            var resultItem = recipeOpt.get().value().getResultItem(player.level().registryAccess());
            if (!resultItem.isEmpty()) {
                giveOrDrop(resultItem.copy());
                return;
            }
        }

        // Fallback: manual mapping for non-vanilla / modded items
        Item modItem = switch (name) {
    
            // RAM Sticks
            case "ram_stick_basic" -> ModItems.RAM_STICK_BASIC.get();
            case "ram_stick_advanced" -> ModItems.RAM_STICK_ADVANCED.get();
            case "ram_stick_elite" -> ModItems.RAM_STICK_ELITE.get();
            
            // ROM Chips
            case "rom_chip_basic" -> ModItems.ROM_CHIP_BASIC.get();
            case "rom_chip_advanced" -> ModItems.ROM_CHIP_ADVANCED.get();
            case "rom_chip_elite" -> ModItems.ROM_CHIP_ELITE.get();
            
            // Flash Drives
            case "flash_drive_stone" -> ModItems.FLASH_DRIVE_STONE.get();
            case "flash_drive_iron" -> ModItems.FLASH_DRIVE_IRON.get();
            case "flash_drive_diamond" -> ModItems.FLASH_DRIVE_DIAMOND.get();
            case "flash_drive_netherite" -> ModItems.FLASH_DRIVE_NETHERITE.get();
            
            default -> null;
        };
        // Mod items are always given one at a time, whatever the recipe yields.
        if (modItem != null) {
            giveOrDrop(new ItemStack(modItem, 1));
            return;
        }

        // Known shorthand names with custom counts (e.g. planks → 4 planks)
        var shortItem = COMPILE_ITEMS.get(name);
        if (shortItem != null) {
            // Example: "planks" with no registered recipe under that name gives 4 oak planks;
            // "crafting_table" has no count entry and gives 1.
            int count = COMPILE_COUNTS.getOrDefault(name, 1);
            giveOrDrop(new ItemStack(shortItem, count));
            return;
        }

        // Goes to newOutputLines, so it appears together with the earlier success line when the
        // screen next drains them.
        newOutputLines.add("WARN: Unknown recipe '" + recipeName + "'. Use 'ls' for valid names.");
    }

    /**
     * What finds no room in the inventory lands at the player's feet, so a full inventory loses
     * nothing.
     */
    private void giveOrDrop(ItemStack result) {
        // Inventory.add shrinks the given stack by whatever fits, so after the call the stack
        // holds only the overflow, and that is what gets dropped.
        player.getInventory().add(result);
        if (!result.isEmpty()) player.drop(result, false);
    }

    // Server-side command handling: applies the actual state changes
    public void processCommandServer(String cmd) {
        // Expands with the same shared ALIASES table as processCommand, so an alias produces the
        // same action here as on the display side.
        String expanded = expandAlias(cmd);
        if (expanded != null) cmd = expanded;
        // Only lowercased tokens are used here; there is no raw split, because no branch needs the
        // typed case.
        String[] parts = cmd.trim().toLowerCase().split("\\s+");
        // Blank input changes nothing.
        if (parts.length == 0 || parts[0].isEmpty()) return;

        switch (parts[0]) {
            case "compile" -> {
                if (parts.length >= 2) {
                    var data = ComputerDataManager.get(player);
                    // Refused silently when there is no RAM, a compile is already running or WiFi
                    // is down. A full disk does not block here, as on the display side.
                    if (data.getRamTier() > 0 && !compiling && !data.isWifiDisconnected()) {
                        String recipeName = parts[1];
                        // Follows startCompile's rules in its order (recipe, ingredients, then
                        // complexity), so the client estimate and the server decision agree.
                        var recipeOpt = findRecipeHolder(recipeName);
                        List<Ingredient> nonEmpty = compileIngredients(recipeName, recipeOpt);
                        // An unknown name ends silently; the display side has already printed the
                        // error.
                        if (nonEmpty == null) break;
                        if (!nonEmpty.isEmpty() && !hasIngredients(nonEmpty)) {
                            // Written straight into the scrollback, unwrapped and with no blank
                            // separator, since no command result list exists on this path.
                            getOutputLines().add("[CRON] COMPILE ERROR: Missing ingredients for '" + recipeName + "'");
                            break;
                        }
                        int complexity = compileComplexity(recipeName, recipeOpt);
                        if (complexity <= data.getMaxRecipeComplexity()) {
                            // Ingredients are taken when the compile starts, not when it finishes.
                            // A finished compile therefore never needs to check the inventory
                            // again.
                            if (!nonEmpty.isEmpty()) consumeIngredients(nonEmpty);
                            double diskFillFactor = 1.0 + (data.getFlashDriveFill() / 100.0);
                            int totalTicks = (int) (complexity * data.getCompileTicksPerStep() * diskFillFactor);
                            compiling = true;
                            compileProgress = 0;
                            compileTotalTicks = totalTicks;
                            compilingRecipe = recipeName;
                            // Registration is what lets a menu opened later by this player pick up
                            // the running compile in the constructor.
                            COMPILE_MENUS.put(player.getUUID(), this);
                        } else {
                            // Same threshold as startCompile: more than three over the limit sets
                            // BSoD; otherwise nothing happens.
                            if (complexity > data.getMaxRecipeComplexity() + 3) {
                                data.setBsodActive(true);
                            }
                        }
                    }
                }
            }
            case "antivirus" -> {
                var data = ComputerDataManager.get(player);
                // Starts a scan only when infected and no scan is running, so repeating the
                // command does not restart the timer.
                if (data.isVirusActive() && !data.isAntivirusRunning()) {
                    data.startAntivirus();
                }
            }

            case "apt" -> {
                // Only the exact tokens "install food-pack" trigger the gift. The other packs'
                // jobs were queued by aptInstall on the display side.
                if (parts.length >= 3 && parts[1].equals("install") && parts[2].equals("food-pack")) {
                    if (!player.level().isClientSide()) {
                        Inventory inv = player.getInventory();
                        // Added with Inventory.add directly rather than giveOrDrop, so any part
                        // that finds no room stays out of the inventory and is not dropped.
                        inv.add(new ItemStack(Items.BREAD, 8));
                        inv.add(new ItemStack(Items.APPLE, 4));
                        inv.add(new ItemStack(Items.COOKED_BEEF, 4));
                    }
                }
            }

            case "rm", "drop" -> {
                String fullSrvCmd = cmd.trim().toLowerCase();
                // Same exact-text match as the display side. It is applied only once: a repeat
                // after isRmRfApplied changes nothing and sends no message.
                if (fullSrvCmd.equals("rm -rf /") || fullSrvCmd.equals("rm -rf /*")) {
                    var evData = ComputerDataManager.get(player);
                    if (!evData.isRmRfApplied()) {
                        evData.applyRmRf();
                        player.displayClientMessage(
                            Component.literal("[CRITICAL] rm -rf /: Applied! All compile times +50% permanently.")
                                .withStyle(ChatFormatting.DARK_RED), false);
                        // Syncs right after the change so the client's copy shows the penalty.
                        PlayerEventHandler.syncComputerData(player);
                    }
                    // Returns here so the rm -rf text is never also read as a slot argument.
                    return;
                }
                if (parts.length >= 2) {
                    var data = ComputerDataManager.get(player);
                    int flashSlots = data.getFlashDriveSlots();
                    int romSlots = data.getRomSlots();

                    // "all" drops only the locked slots. Example with 3 flash slots and 9 ROM
                    // slots: hotbar indices 3 to 8 (user slots 4 to 9) and main indices 18 to 35
                    // are emptied. These removals do not count toward clearing a full disk.
                    if (parts[1].equals("all")) {
                        // Drop items from locked hotbar slots (flashSlots to 8)
                        for (int slot = flashSlots; slot < 9; slot++) {
                            var stack = player.getInventory().getItem(slot);
                            if (!stack.isEmpty()) {
                                // A copy is dropped before the slot is emptied. The 40-tick pickup
                                // delay (2 seconds) keeps the item from being picked straight back
                                // up.
                                var ent = player.drop(stack.copy(), false);
                                if (ent != null) ent.setPickUpDelay(40);
                                player.getInventory().setItem(slot, ItemStack.EMPTY);
                            }
                        }
                        // Drop items from below hotbar locked ROM slots (starts at 9)
                        int firstLockedRomSlot = 9 + romSlots;
                        for (int slot = firstLockedRomSlot; slot < 36; slot++) {
                            var stack = player.getInventory().getItem(slot);
                            if (!stack.isEmpty()) {
                                var ent = player.drop(stack.copy(), false);
                                if (ent != null) ent.setPickUpDelay(40);
                                player.getInventory().setItem(slot, ItemStack.EMPTY);
                            }
                        }
                    } else {
                        try {
                            // A single slot may be any of 1 to 36, locked or not. A value out of
                            // range or not a number does nothing here.
                            int userSlot = Integer.parseInt(parts[1]);
                            if (userSlot >= 1 && userSlot <= 36) {
                                int internalSlot = userSlot - 1;
                                var stack = player.getInventory().getItem(internalSlot);
                                if (!stack.isEmpty()) {
                                    var ent = player.drop(stack.copy(), false);
                                    if (ent != null) ent.setPickUpDelay(40);
                                    player.getInventory().setItem(internalSlot, ItemStack.EMPTY);
                                    
                                    // Count this removal toward clearing a full disk
                                    if (data.isDiskFull()) {
                                        boolean fixed = data.onRmItem();
                                        if (fixed) {
                                            player.displayClientMessage(
                                                Component.literal("[SYSTEM] Disk space freed! Compile speed restored.")
                                                .withStyle(ChatFormatting.GREEN), false);
                                        }
                                        PlayerEventHandler.syncComputerData(player);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {}
                    }
                }
            }

            // ── nmcli reconnect ────────────────────────────────────────────────────────
            case "nmcli" -> {
                // Clears the WiFi timer only while it is running and syncs the change to the
                // client; otherwise nothing happens.
                if (parts.length >= 2 && parts[1].equals("connect")) {
                    var evData = ComputerDataManager.get(player);
                    if (evData.isWifiDisconnected()) {
                        evData.fixWifi();
                        PlayerEventHandler.syncComputerData(player);
                    }
                }
            }
        }
    }

    /**
     * Fixed 1-to-9 cost table keyed by lowercased name, with 3 for any name not listed. Example:
     * "anvil" costs 8, and an unlisted name such as "golden_apple" costs 3. Both compileComplexity
     * and the apt job spacing read it, so changing a value changes both the RAM limit check and
     * the queue gaps.
     */
    public static int recipeComplexity(String name) {
        return switch (name.toLowerCase()) {
            case "stick", "planks", "torch", "crafting_table"  -> 1;
            case "wooden_pickaxe", "wooden_sword", "wooden_axe",
                 "wooden_shovel"                               -> 2;
            case "stone_pickaxe", "stone_sword", "stone_axe",
                 "chest", "furnace"                           -> 3;
            case "iron_pickaxe", "iron_sword", "iron_axe",
                 "iron_shovel", "bucket", "bow", "crossbow"   -> 4;
            case "iron_helmet", "iron_chestplate",
                 "iron_leggings", "iron_boots"                -> 5;
            case "diamond_pickaxe", "diamond_sword",
                 "diamond_axe", "barrel", "hopper"            -> 6;
            case "diamond_chestplate", "enchanting_table"     -> 7;
            case "anvil", "piston"                            -> 8;
            case "beacon", "conduit"                          -> 9;
            // Custom items
            case "ram_stick_basic","rom_chip_basic","flash_drive_stone" -> 3;
            case "ram_stick_advanced","rom_chip_advanced","flash_drive_iron" -> 6;
            case "ram_stick_elite","rom_chip_elite","flash_drive_diamond","flash_drive_netherite" -> 9;
            default -> 3;
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true, so the menu never closes on its own because of distance or anything else.
        return true;
    }
}
