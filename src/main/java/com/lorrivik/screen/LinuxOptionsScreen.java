/*
 * Runs a terminal-style console screen for reading and changing Minecraft client options by typed
 * commands. Enter in keyPressed hands the trimmed input to processCommand, which parses it and
 * either appends printer output to the scrollback list or routes a key and value through
 * applySetting to applySettingImpl, which writes the game option and saves the options file. Each
 * command echoes itself, adds a blank separator line and scrolls to the bottom. The scrollback
 * list and scrollOffset are shared by the command, scroll and render code, and render draws an
 * 18-line window of that list starting at scrollOffset. The "back" command saves and returns to
 * the parent screen.
 */
package com.lorrivik.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.NarratorStatus;
import net.minecraft.client.Options;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.minecraft.world.entity.player.PlayerModelPart;
import org.lwjgl.glfw.GLFW;

/**
 * LinuxCraft Settings Manager
 *
 * Terminal-style settings UI.
 */
public class LinuxOptionsScreen extends Screen {

    /**
     * Used only by processCommand's fallback to treat a bare category word as "list <category>".
     * "graphics" and "chat" are both categories and setting keys, so the word count decides:
     * "graphics" alone lists the section, while "graphics fancy" has two parts and is applied as a
     * setting.
     */
    private static final Set<String> CATEGORIES = Set.of(
            "graphics", "sound", "chat", "mouse", "skin", "accessibility", "language"
    );

    // Known settings keys — used to distinguish real settings from unknown commands
    private static final Set<String> SETTING_KEYS = Set.of(
            "render_distance", "simulation_distance", "sim_distance", "fov",
            "brightness", "gui_scale", "fullscreen", "vsync",
            "particles", "clouds", "graphics", "entity_distance",
            "mipmap", "attack_indicator", "entity_shadows",
            "volume", "volume_music", "volume_block", "volume_blocks",
            "volume_weather", "volume_hostile", "volume_neutral",
            "volume_player", "volume_players", "volume_ambient",
            "volume_record", "volume_records",
            "chat", "chat_colors", "chat_opacity", "chat_scale",
            "chat_line_spacing", "chat_delay",
            "sensitivity", "raw_input", "invert_y", "scroll_sensitivity",
            "skin_cape", "skin_jacket", "skin_left_arm", "skin_right_arm",
            "skin_left_pants", "skin_right_pants", "skin_hat",
            "subtitles", "show_subtitles",
            "distortion_effects", "screen_effect",
            "fov_effects", "fov_effect",
            "narrator", "high_contrast"
    );

    // Terminal color palette
    private static final int COLOR_BG           = 0xFF0D1117;
    /**
     * Colors are ARGB ints with a fully opaque alpha byte. Text and border share a value, and
     * lineColor picks among these for each scrollback line.
     */
    private static final int COLOR_TEXT         = 0xFF00FF41;
    private static final int COLOR_BORDER       = 0xFF00FF41;
    private static final int COLOR_PROMPT       = 0xFF39FF14;
    private static final int COLOR_HEADER       = 0xFF00CCFF;
    private static final int COLOR_ERROR        = 0xFFFF4444;
    private static final int COLOR_WARN         = 0xFFFFAA00;
    private static final int COLOR_SUCCESS      = 0xFF44FF88;
    private static final int COLOR_LIST         = 0xFF88FF88;

    /**
     * Sets how many scrollback lines render draws, the largest scroll offset (size minus this)
     * and, multiplied by LINE_H, the scrollbar track height of 162 pixels.
     */
    private static final int MAX_LINES = 18; // Character lines visible
    /**
     * The vertical step between drawn lines. It is also used to size the scrollbar track, so
     * changing it moves both.
     */
    private static final int LINE_H   = 9;  // vanilla font line height

    /**
     * The screen restored by the "back" command after options are saved.
     */
    private final Screen parent;
    /**
     * Created in init. keyPressed and charTyped use it without a null check, so they depend on
     * init having run first.
     */
    private EditBox inputBox;

    // Scrollback buffer
    private final List<String> displayLines = new ArrayList<>();
    /**
     * Index of the first visible scrollback line. scrollToBottom and the key and wheel handlers
     * keep it between 0 and max(0, size - MAX_LINES).
     */
    private int scrollOffset = 0;

    public LinuxOptionsScreen(Screen parent) {
        super(Component.literal("Settings"));
        this.parent = parent;
    }

    // Alternative constructor; the Options argument is not used
    public LinuxOptionsScreen(Screen parent, Options ignored) {
        // Delegates to the one-argument constructor, so both constructors produce the same screen.
        this(parent);
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // The panel is a fixed 320x240 box centred on the screen. render repeats these numbers and
        // the same centring, so they must change together or the input box will not line up with
        // the prompt row. For example, a width of 480 gives x = 80.
        int termW = 320;
        int termH = 240;
        int x = (this.width - termW) / 2;
        int y = (this.height - termH) / 2;

        // Command input at bottom of terminal
        this.inputBox = new EditBox(this.font, x + 16, y + termH - 20, termW - 28, 12, Component.literal(""));
        // Caps the command length at 256 characters. Longer input cannot be typed in.
        this.inputBox.setMaxLength(256);
        // The box has no border so it blends into the panel. render draws the "$" prompt at x + 4,
        // left of the box's start at x + 16.
        this.inputBox.setBordered(false);
        this.inputBox.setTextColor(COLOR_PROMPT);
        this.inputBox.setTextColorUneditable(0xFF00AA28);
        // Starts focused so typing goes to the console without a click. keyPressed only handles
        // Enter and box editing while the box is focused.
        this.inputBox.setFocused(true);
        this.addRenderableWidget(inputBox);

        // Welcome banner
        displayLines.clear();
        // The list is cleared just before this, so each call to init resets the scrollback to this
        // four-line banner.
        displayLines.add("● LinuxCraft — Settings Manager");
        displayLines.add("");
        displayLines.add("Type 'help' for commands, 'list' for all settings");
        displayLines.add("");
        // With only the four banner lines this leaves scrollOffset at 0.
        scrollToBottom();
    }

    // ─── Command Processing ───────────────────────────────────────────────────

    private void processCommand(String cmd) {
        // The echo is added before parsing, so every error or result appears directly under the
        // input that caused it.
        displayLines.add("user@linuxcraft:~$ " + cmd);

    // The limit of 3 keeps everything after the second word as one value. For example, "set
    // chat_delay 2.5" gives ["set", "chat_delay", "2.5"], and "set a b c" gives "b c" as the
    // value. Blank input splits to a single empty string, which the check below catches.
    String[] parts = cmd.trim().split("\\s+", 3);
    if (parts.length == 0 || parts[0].isEmpty()) {
        displayLines.add("");
        scrollToBottom();
        return;
    }
    // Only the command word is lowercased here. Each branch lowercases the arguments it uses.
    switch (parts[0].toLowerCase()) {
        case "help" -> printHelp();
        // "cat" is an alias for "list". With no category the whole settings dump is printed.
        case "list", "cat" -> {
            String cat = parts.length >= 2 ? parts[1].toLowerCase() : "all";
            printSettings(cat);
        }
        // The value is lowercased and stripped before applySetting, so enum words and on/off
        // values match regardless of case.
        case "set" -> {
            if (parts.length < 3) {
                displayLines.add("Usage: set <key> <value>");
            } else {
                applySetting(parts[1].toLowerCase(), parts[2].toLowerCase().strip());
            }
        }
        // Runs inside safePrint so a failure while reading key bindings becomes an ERROR line
        // instead of an exception.
        case "controls" -> safePrint("controls", this::printControls);
        case "lang" -> {
            if (parts.length < 2) {
                displayLines.add("Usage: lang <code> | lang list");
            } else if (parts[1].equals("list")) {
                printLanguages();
            } else {
                setLanguage(parts[1].toLowerCase());
            }
        }
        // Saves before leaving. The return skips the trailing blank line and scroll update, since
        // this screen is no longer shown.
        case "back" -> {
            minecraft.options.save();
            minecraft.setScreen(parent);
            return;
        }
        // Shortcut handling: a bare category lists it, and a known key followed by a value is
        // applied as if "set" had been typed. A third word is ignored here, so "fov 90 x" applies
        // 90.
        default -> {
            String cmdName = parts[0].toLowerCase();
            if (parts.length == 1 && CATEGORIES.contains(cmdName)) {
                printSettings(cmdName);
            } else if (parts.length >= 2 && SETTING_KEYS.contains(cmdName)) {
                applySetting(cmdName, parts[1].toLowerCase().strip());
            } else if (parts.length == 1 && SETTING_KEYS.contains(cmdName)) {
                displayLines.add("Usage: " + cmdName + " <value>");
            } else {
                displayLines.add("bash: " + parts[0] + ": command not found");
                displayLines.add("Try 'help' for available commands.");
            }
        }
    }

    // Every command except "back" ends with a blank separator line and a jump to the newest
    // output. setLanguage's delayed "Done" line arrives after this and is not followed by a
    // scroll.
    displayLines.add("");
    scrollToBottom();
    }

    // ─── Printers ─────────────────────────────────────────────────────────────

    private void printHelp() {
        // Static help text. lineColor colours the "Commands" header and the set, list and back
        // rows, so keep their prefixes if these lines change.
        displayLines.add("Commands:");
        displayLines.add("  list [cat]       - show settings");
        displayLines.add("  set <key> <val>  - change setting");
        displayLines.add("  controls         - show key bindings");
        displayLines.add("  lang <code>      - set language");
        displayLines.add("  lang list        - list languages");
        displayLines.add("  back             - save & return");
        displayLines.add("");
        displayLines.add("Shortcuts (no 'list'/'set' needed):");
        displayLines.add("  <category>       - e.g. 'sound' == 'list sound'");
        displayLines.add("  <key> <value>    - e.g. 'fov 90' == 'set fov 90'");
        displayLines.add("");
        displayLines.add("Categories: graphics sound chat mouse");
        displayLines.add("            skin accessibility language");
    }

    /**
     * "all" runs every category printer in order. matched starts true for "all" and becomes true
     * when a named category matches, so only an unknown name reaches the error lines. Each printer
     * is wrapped separately, so one failing section does not stop the rest.
     */
    private void printSettings(String cat) {
        boolean all = cat.equals("all");
        boolean matched = all;
        if (all || cat.equals("graphics"))      { matched = true; safePrint("graphics", this::printGraphics); }
        if (all || cat.equals("sound"))         { matched = true; safePrint("sound", this::printSound); }
        if (all || cat.equals("chat"))          { matched = true; safePrint("chat", this::printChat); }
        if (all || cat.equals("mouse"))         { matched = true; safePrint("mouse", this::printMouse); }
        if (all || cat.equals("skin"))          { matched = true; safePrint("skin", this::printSkin); }
        if (all || cat.equals("accessibility")) { matched = true; safePrint("accessibility", this::printAccessibility); }
        if (all || cat.equals("language"))      { matched = true; safePrint("language", this::printLanguageSetting); }
        if (!matched) {
            displayLines.add("ERROR: Unknown category: " + cat);
            displayLines.add("Categories: graphics sound chat mouse skin accessibility language");
        }
    }

    /** Runs a print lambda; if anything throws, shows ERROR instead of crashing */
    private void safePrint(String name, Runnable r) {
        // Throwable is caught, so errors as well as exceptions are turned into an ERROR line.
        // Lines the printer added before failing stay, and the ERROR line follows a partial
        // section.
        try {
            r.run();
        } catch (Throwable t) {
            // A null message drops the " - ..." suffix. For example, a NullPointerException with
            // no message prints "ERROR: Cannot read 'sound': NullPointerException".
            displayLines.add("ERROR: Cannot read '" + name + "': "
                    + t.getClass().getSimpleName()
                    + (t.getMessage() != null ? " - " + t.getMessage() : ""));
        }
    }

    // ── Graphics ──────────────────────────────────────────────────────────────
    private void printGraphics() {
        // Labels mostly match the keys "set" accepts. The simulation distance row is labelled
        // "simulation_dist", while the accepted keys are simulation_distance and sim_distance.
        displayLines.add("=== GRAPHICS ===");
        displayLines.add("  render_distance   : " + minecraft.options.renderDistance().get());
        displayLines.add("  simulation_dist   : " + minecraft.options.simulationDistance().get());
        displayLines.add("  fov               : " + minecraft.options.fov().get());
        // Gamma is stored as a fraction. For example, 1.0 prints as 100%, matching the 0-100
        // percent scale that "set brightness" accepts.
        displayLines.add("  brightness        : " + (int)(minecraft.options.gamma().get() * 100.0) + "%");
        // A GUI scale of 0 means automatic, matching the 0-4 range that set gui_scale accepts.
        displayLines.add("  gui_scale         : " + minecraft.options.guiScale().get() + " (0=auto)");
        displayLines.add("  fullscreen        : " + bool(minecraft.options.fullscreen().get()));
        displayLines.add("  vsync             : " + bool(minecraft.options.enableVsync().get()));
        displayLines.add("  particles         : " + particleStr());
        displayLines.add("  clouds            : " + cloudStr());
        displayLines.add("  graphics          : " + graphicsStr());
        // Stored as a multiplier and shown as a truncated percent. For example, 1.5 prints 150%,
        // within the 50-500 range that set entity_distance accepts.
        displayLines.add("  entity_distance   : " + (int)(minecraft.options.entityDistanceScaling().get() * 100.0) + "%");
        displayLines.add("  mipmap            : " + minecraft.options.mipmapLevels().get());
        displayLines.add("  attack_indicator  : " + attackStr());
        displayLines.add("  entity_shadows    : " + bool(minecraft.options.entityShadows().get()));
    }

    // ── Sound ─────────────────────────────────────────────────────────────────
    private void printSound() {
        // Each row reads one sound source through svol, which truncates the stored 0.0-1.0 level
        // to a whole percent.
        displayLines.add("=== SOUND ===");
        displayLines.add("  volume            : " + svol(SoundSource.MASTER) + "%");
        displayLines.add("  volume_music      : " + svol(SoundSource.MUSIC) + "%");
        displayLines.add("  volume_block      : " + svol(SoundSource.BLOCKS) + "%");
        displayLines.add("  volume_weather    : " + svol(SoundSource.WEATHER) + "%");
        displayLines.add("  volume_hostile    : " + svol(SoundSource.HOSTILE) + "%");
        displayLines.add("  volume_neutral    : " + svol(SoundSource.NEUTRAL) + "%");
        displayLines.add("  volume_player     : " + svol(SoundSource.PLAYERS) + "%");
        displayLines.add("  volume_ambient    : " + svol(SoundSource.AMBIENT) + "%");
        displayLines.add("  volume_record     : " + svol(SoundSource.RECORDS) + "%");
    }

    // ── Chat ──────────────────────────────────────────────────────────────────
    private void printChat() {
        displayLines.add("=== CHAT ===");
        // chatVisStr prints the same words the chat setter accepts, so a listed value can be typed
        // back.
        displayLines.add("  chat              : " + chatVisStr());
        displayLines.add("  chat_colors       : " + bool(minecraft.options.chatColors().get()));
        // The (int) cast truncates rather than rounds. For example, 0.999 prints as 99%.
        displayLines.add("  chat_opacity      : " + (int)(minecraft.options.chatOpacity().get() * 100) + "%");
        displayLines.add("  chat_scale        : " + (int)(minecraft.options.chatScale().get() * 100) + "%");
        displayLines.add("  chat_line_spacing : " + (int)(minecraft.options.chatLineSpacing().get() * 100) + "%");
        // The delay is shown to one decimal place with a seconds suffix.
        displayLines.add("  chat_delay        : " + String.format("%.1f", minecraft.options.chatDelay().get()) + "s");
        // The narrator row also appears in the accessibility section, so "list" with every
        // category prints it twice.
        displayLines.add("  narrator          : " + narratorStr());
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────
    private void printMouse() {
        displayLines.add("=== MOUSE ===");
        // The fraction is shown as a percent, the same scale set sensitivity accepts.
        displayLines.add("  sensitivity       : " + (int)(minecraft.options.sensitivity().get() * 100) + "%");
        displayLines.add("  raw_input         : " + bool(minecraft.options.rawMouseInput().get()));
        displayLines.add("  invert_y          : " + bool(minecraft.options.invertYMouse().get()));
        // Unlike the percent rows, this is the raw multiplier to one decimal, matching the
        // 0.1-10.0 range set scroll_sensitivity accepts.
        displayLines.add("  scroll_sensitivity: " + String.format("%.1f", minecraft.options.mouseWheelSensitivity().get()));
    }

    // ── Skin ──────────────────────────────────────────────────────────────────
    private void printSkin() {
        displayLines.add("=== SKIN ===");
        // Each row reports whether one player model part is shown. The labels are the keys
        // setSkinPart handlers accept.
        displayLines.add("  skin_cape         : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.CAPE)));
        displayLines.add("  skin_jacket       : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.JACKET)));
        displayLines.add("  skin_left_arm     : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.LEFT_SLEEVE)));
        displayLines.add("  skin_right_arm    : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.RIGHT_SLEEVE)));
        displayLines.add("  skin_left_pants   : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.LEFT_PANTS_LEG)));
        displayLines.add("  skin_right_pants  : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.RIGHT_PANTS_LEG)));
        displayLines.add("  skin_hat          : " + bool(minecraft.options.isModelPartEnabled(PlayerModelPart.HAT)));
    }

    // ── Accessibility ─────────────────────────────────────────────────────────
    private void printAccessibility() {
        displayLines.add("=== ACCESSIBILITY ===");
        displayLines.add("  subtitles         : " + bool(minecraft.options.showSubtitles().get()));
        displayLines.add("  distortion_effects: " + (int)(minecraft.options.screenEffectScale().get() * 100) + "%");
        displayLines.add("  fov_effects       : " + (int)(minecraft.options.fovEffectScale().get() * 100) + "%");
        displayLines.add("  narrator          : " + narratorStr());
        // This local catch replaces only the high contrast row with "n/a", so the rest of the
        // section still prints. It catches Exception only, so an Error still reaches safePrint.
        try {
            // Guarded in case reading high contrast fails
            displayLines.add("  high_contrast     : " + bool(minecraft.options.highContrast().get()));
        } catch (Exception e) {
            displayLines.add("  high_contrast     : n/a");
        }
    }

    // ── Language ──────────────────────────────────────────────────────────────
    private void printLanguageSetting() {
        displayLines.add("=== LANGUAGE ===");
        // Reads the language code field directly, the same field setLanguage writes.
        displayLines.add("  current           : " + minecraft.options.languageCode);
        displayLines.add("  (use 'lang list' for all codes)");
        displayLines.add("  (use 'lang <code>' to change)");
    }

    // ── Controls ──────────────────────────────────────────────────────────────
    private void printControls() {
        displayLines.add("=== KEY BINDINGS ===");
        // Walks the key mappings in their array order and prints one row per mapping.
        for (KeyMapping km : minecraft.options.keyMappings) {
            // getName() returns the translation key (e.g. "key.attack"), must resolve it
            String action = Component.translatable(km.getName()).getString();
            // getDisplayName().getString() gives the human-readable key name
            String key = km.getKey().getDisplayName().getString();
            // Names longer than 22 characters are cut to 20 plus "..", which makes exactly 22 and
            // keeps the "%-22s" column aligned. For example, a 30-character name becomes 22
            // characters.
            if (action.length() > 22) action = action.substring(0, 20) + "..";
            displayLines.add(String.format("  %-22s: %s", action, key));
        }
    }

    // ── Language List ─────────────────────────────────────────────────────────
    private void printLanguages() {
        // A fixed list printed for reference. setLanguage does not check codes against it.
        displayLines.add("Common language codes:");
        displayLines.add("  en_us  English      ru_ru  Russian");
        displayLines.add("  de_de  German       fr_fr  French");
        displayLines.add("  es_es  Spanish      it_it  Italian");
        displayLines.add("  pt_br  Portuguese   nl_nl  Dutch");
        displayLines.add("  pl_pl  Polish       uk_ua  Ukrainian");
        displayLines.add("  zh_cn  Chinese(S)   zh_tw  Chinese(T)");
        displayLines.add("  ja_jp  Japanese     ko_kr  Korean");
        displayLines.add("  tr_tr  Turkish      sv_se  Swedish");
        displayLines.add("  cs_cz  Czech        hu_hu  Hungarian");
        displayLines.add("  ar_sa  Arabic       he_il  Hebrew");
        displayLines.add("  th_th  Thai         vi_vn  Vietnamese");
        displayLines.add("  id_id  Indonesian   fi_fi  Finnish");
        displayLines.add("  ..and many more (full list on wiki.vg)");
        displayLines.add("Current: " + minecraft.options.languageCode);
    }

    /**
     * The code is not validated before use. The order is: set the option field, select the code in
     * the language manager, save, then start a resource reload. The reload runs asynchronously, so
     * the final success line is appended when the returned future completes, after processCommand
     * has already added its blank line and scrolled. The catch covers only exceptions thrown while
     * starting these steps.
     */
    private void setLanguage(String code) {
        try {
            minecraft.options.languageCode = code;
            minecraft.getLanguageManager().setSelected(code);
            minecraft.options.save();
            displayLines.add("[SUCCESS] Language set to: " + code);
            displayLines.add("Reloading resources...");
            minecraft.reloadResourcePacks().thenRun(() ->
                    displayLines.add("[SUCCESS] Done! Language applied."));
        } catch (Exception e) {
            displayLines.add("ERROR: Could not set language: " + e.getMessage());
            displayLines.add("Check the code with 'lang list'");
        }
    }

    // ─── Setting Applicator ───────────────────────────────────────────────────

    private void applySetting(String key, String val) {
        // Catching Throwable keeps any failure from the option, window or sound calls from
        // escaping the key handler. It reports the class name and, if present, the message.
        try {
            applySettingImpl(key, val);
        } catch (Throwable t) {
            displayLines.add("ERROR: Cannot set '" + key + "': "
                    + t.getClass().getSimpleName()
                    + (t.getMessage() != null ? " - " + t.getMessage() : ""));
        }
    }

    /**
     * changed starts true and is cleared only for an unknown key. Early returns after a rejected
     * value skip the save. Rejections inside setVol, setSkinPart or the number-format catches do
     * not leave this method, so save still runs with the options as they were.
     */
    private void applySettingImpl(String key, String val) {
        boolean changed = true;
        switch (key) {

            // ── Graphics ──────────────────────────────────────────────────────
            case "render_distance" -> {
                // parseInt returns -1 on failure. All ranges used here start at 0 or above, so -1
                // can never be a valid value and serves as the reject signal.
                int v = parseInt(val, 2, 32); if (v < 0) return;
                minecraft.options.renderDistance().set(v);
                // levelRenderer is null when no world is loaded. Otherwise allChanged rebuilds the
                // rendered chunks so the new distance takes effect at once.
                if (minecraft.levelRenderer != null) minecraft.levelRenderer.allChanged();
                displayLines.add("[SUCCESS] render_distance = " + v);
            }
            case "simulation_distance", "sim_distance" -> {
                // Accepts 5-32. Both key spellings reach this case.
                int v = parseInt(val, 5, 32); if (v < 0) return;
                minecraft.options.simulationDistance().set(v);
                displayLines.add("[SUCCESS] simulation_distance = " + v);
            }
            case "fov" -> {
                // Whole degrees, 30-110.
                int v = parseInt(val, 30, 110); if (v < 0) return;
                minecraft.options.fov().set(v);
                displayLines.add("[SUCCESS] fov = " + v);
            }
            case "brightness" -> {
                int v = parseInt(val, 0, 100); if (v < 0) return;
                // The input is a whole percent and the stored value is a fraction of the game's
                // 0.0-1.0 range. For example, "brightness 25" stores 0.25.
                minecraft.options.gamma().set(v / 100.0);
                displayLines.add("[SUCCESS] brightness = " + v + "%");
            }
            case "gui_scale" -> {
                // Accepts 0-4, where 0 is automatic. resizeDisplay applies the new scale
                // immediately instead of waiting for a window resize.
                int v = parseInt(val, 0, 4); if (v < 0) return;
                minecraft.options.guiScale().set(v);
                minecraft.resizeDisplay();
                displayLines.add("[SUCCESS] gui_scale = " + v + (v == 0 ? " (auto)" : ""));
            }
            case "fullscreen" -> {
                // parseBool treats any word other than on, true, 1 or yes as false. For example,
                // "fullscreen maybe" turns fullscreen off.
                boolean on = parseBool(val);
                // The option's own update hook toggles the window, and only when the value changes.
                minecraft.options.fullscreen().set(on);
                displayLines.add("[SUCCESS] fullscreen = " + bool(on));
            }
            case "vsync" -> {
                boolean on = parseBool(val);
                minecraft.options.enableVsync().set(on);
                // The option and the live window are both updated, so the change applies without a
                // restart.
                minecraft.getWindow().updateVsync(on);
                displayLines.add("[SUCCESS] vsync = " + bool(on));
            }
            case "particles" -> {
                // val is already lowercased, so "ALL" and "all" both match. Any other word gives
                // null and an error without saving.
                ParticleStatus ps = switch (val) {
                    case "all" -> ParticleStatus.ALL;
                    case "decreased" -> ParticleStatus.DECREASED;
                    case "minimal" -> ParticleStatus.MINIMAL;
                    default -> null;
                };
                if (ps == null) { displayLines.add("ERROR: Use all/decreased/minimal"); return; }
                minecraft.options.particles().set(ps);
                // Echoes the typed word, which is one of the three accepted spellings.
                displayLines.add("[SUCCESS] particles = " + val);
            }
            case "clouds" -> {
                CloudStatus cs = switch (val) {
                    case "off" -> CloudStatus.OFF;
                    case "fast" -> CloudStatus.FAST;
                    case "fancy" -> CloudStatus.FANCY;
                    default -> null;
                };
                if (cs == null) { displayLines.add("ERROR: Use off/fast/fancy"); return; }
                minecraft.options.cloudStatus().set(cs);
                displayLines.add("[SUCCESS] clouds = " + val);
            }
            case "graphics" -> {
                GraphicsStatus gs = switch (val) {
                    case "fast" -> GraphicsStatus.FAST;
                    case "fancy" -> GraphicsStatus.FANCY;
                    case "fabulous" -> GraphicsStatus.FABULOUS;
                    default -> null;
                };
                if (gs == null) { displayLines.add("ERROR: Use fast/fancy/fabulous"); return; }
                minecraft.options.graphicsMode().set(gs);
                // Changing the graphics mode rebuilds chunks when a world is loaded, as
                // render_distance does.
                if (minecraft.levelRenderer != null) minecraft.levelRenderer.allChanged();
                displayLines.add("[SUCCESS] graphics = " + val);
            }
            case "entity_distance" -> {
                // A percent from 50 to 500 is stored as a 0.5-5.0 multiplier. For example, 250
                // stores 2.5.
                int v = parseInt(val, 50, 500); if (v < 0) return;
                minecraft.options.entityDistanceScaling().set(v / 100.0);
                displayLines.add("[SUCCESS] entity_distance = " + v + "%");
            }
            case "mipmap" -> {
                int v = parseInt(val, 0, 4); if (v < 0) return;
                // Mipmap levels 0-4 are stored as given.
                minecraft.options.mipmapLevels().set(v);
                displayLines.add("[SUCCESS] mipmap = " + v);
            }
            case "attack_indicator" -> {
                AttackIndicatorStatus ai = switch (val) {
                    case "off" -> AttackIndicatorStatus.OFF;
                    case "crosshair" -> AttackIndicatorStatus.CROSSHAIR;
                    case "hotbar" -> AttackIndicatorStatus.HOTBAR;
                    default -> null;
                };
                if (ai == null) { displayLines.add("ERROR: Use off/crosshair/hotbar"); return; }
                minecraft.options.attackIndicator().set(ai);
                displayLines.add("[SUCCESS] attack_indicator = " + val);
            }
            case "entity_shadows" -> {
                boolean on = parseBool(val);
                minecraft.options.entityShadows().set(on);
                displayLines.add("[SUCCESS] entity_shadows = " + bool(on));
            }

            // ── Sound (volume 0-100 applies live to running sounds) ───────────
            case "volume"             -> setVol(SoundSource.MASTER, val);
            case "volume_music"       -> setVol(SoundSource.MUSIC, val);
            // Singular and plural spellings map to the same source. Each is also listed in
            // SETTING_KEYS, so both work as shortcuts.
            case "volume_block", "volume_blocks"   -> setVol(SoundSource.BLOCKS, val);
            case "volume_weather"     -> setVol(SoundSource.WEATHER, val);
            case "volume_hostile"     -> setVol(SoundSource.HOSTILE, val);
            case "volume_neutral"     -> setVol(SoundSource.NEUTRAL, val);
            case "volume_player", "volume_players" -> setVol(SoundSource.PLAYERS, val);
            case "volume_ambient"     -> setVol(SoundSource.AMBIENT, val);
            case "volume_record", "volume_records" -> setVol(SoundSource.RECORDS, val);

            // ── Chat ─────────────────────────────────────────────────────────
            case "chat" -> {
                // "shown" and "full" both select full chat visibility, and "commands" selects the
                // system-only mode. The list always prints "shown" for full.
                ChatVisiblity cv = switch (val) {
                    case "shown", "full"  -> ChatVisiblity.FULL;
                    case "commands"       -> ChatVisiblity.SYSTEM;
                    case "hidden"         -> ChatVisiblity.HIDDEN;
                    default               -> null;
                };
                if (cv == null) { displayLines.add("ERROR: Use shown/commands/hidden"); return; }
                minecraft.options.chatVisibility().set(cv);
                // Echoes the word as typed, so "full" is echoed even though the list later shows
                // "shown".
                displayLines.add("[SUCCESS] chat = " + val);
            }
            case "chat_colors" -> {
                boolean on = parseBool(val);
                minecraft.options.chatColors().set(on);
                displayLines.add("[SUCCESS] chat_colors = " + bool(on));
            }
            case "chat_opacity" -> {
                int v = parseInt(val, 0, 100); if (v < 0) return;
                minecraft.options.chatOpacity().set(v / 100.0);
                displayLines.add("[SUCCESS] chat_opacity = " + v + "%");
            }
            case "chat_scale" -> {
                int v = parseInt(val, 0, 100); if (v < 0) return;
                minecraft.options.chatScale().set(v / 100.0);
                displayLines.add("[SUCCESS] chat_scale = " + v + "%");
            }
            case "chat_line_spacing" -> {
                int v = parseInt(val, 0, 100); if (v < 0) return;
                minecraft.options.chatLineSpacing().set(v / 100.0);
                displayLines.add("[SUCCESS] chat_line_spacing = " + v + "%");
            }
            case "chat_delay" -> {
                try {
                    // Parsed as a double, so fractions like 2.5 are allowed. The echo uses Java's
                    // default formatting, so "2" is shown as 2.0s. A parse failure is caught here,
                    // and save still runs afterwards.
                    double d = Double.parseDouble(val);
                    if (d < 0 || d > 60) { displayLines.add("ERROR: Must be 0-60"); return; }
                    minecraft.options.chatDelay().set(d);
                    displayLines.add("[SUCCESS] chat_delay = " + d + "s");
                } catch (NumberFormatException e) { displayLines.add("ERROR: Not a number"); }
            }

            // ── Mouse ─────────────────────────────────────────────────────────
            case "sensitivity" -> {
                // The game's sensitivity is a fraction, 0.0-1.0, as the list shows it.
                int v = parseInt(val, 0, 100); if (v < 0) return;
                // A whole percent 0-100 is stored as the 0.0-1.0 fraction the list shows. For
                // example, 75 stores 0.75.
                minecraft.options.sensitivity().set(v / 100.0);
                displayLines.add("[SUCCESS] sensitivity = " + v + "%");
            }
            case "raw_input" -> {
                boolean on = parseBool(val);
                minecraft.options.rawMouseInput().set(on);
                displayLines.add("[SUCCESS] raw_input = " + bool(on));
            }
            case "invert_y" -> {
                boolean on = parseBool(val);
                minecraft.options.invertYMouse().set(on);
                displayLines.add("[SUCCESS] invert_y = " + bool(on));
            }
            case "scroll_sensitivity" -> {
                try {
                    double d = Double.parseDouble(val);
                    // Values outside 0.1-10.0 are rejected before the option is touched.
                    if (d < 0.1 || d > 10.0) { displayLines.add("ERROR: Must be 0.1-10.0"); return; }
                    minecraft.options.mouseWheelSensitivity().set(d);
                    displayLines.add("[SUCCESS] scroll_sensitivity = " + d);
                } catch (NumberFormatException e) { displayLines.add("ERROR: Not a number"); }
            }

            // ── Skin ──────────────────────────────────────────────────────────
            case "skin_cape"        -> setSkinPart(PlayerModelPart.CAPE, val);
            // Each key maps to one model part. setSkinPart parses on/off and reports the part's
            // id.
            case "skin_jacket"      -> setSkinPart(PlayerModelPart.JACKET, val);
            case "skin_left_arm"    -> setSkinPart(PlayerModelPart.LEFT_SLEEVE, val);
            case "skin_right_arm"   -> setSkinPart(PlayerModelPart.RIGHT_SLEEVE, val);
            case "skin_left_pants"  -> setSkinPart(PlayerModelPart.LEFT_PANTS_LEG, val);
            case "skin_right_pants" -> setSkinPart(PlayerModelPart.RIGHT_PANTS_LEG, val);
            case "skin_hat"         -> setSkinPart(PlayerModelPart.HAT, val);

            // ── Accessibility ─────────────────────────────────────────────────
            case "subtitles", "show_subtitles" -> {
                // Both spellings set the same option, and the echo always uses "subtitles".
                boolean on = parseBool(val);
                minecraft.options.showSubtitles().set(on);
                displayLines.add("[SUCCESS] subtitles = " + bool(on));
            }
            case "distortion_effects", "screen_effect" -> {
                // Stored as a 0.0-1.0 fraction. Both spellings share this case.
                int v = parseInt(val, 0, 100); if (v < 0) return;
                minecraft.options.screenEffectScale().set(v / 100.0);
                displayLines.add("[SUCCESS] distortion_effects = " + v + "%");
            }
            case "fov_effects", "fov_effect" -> {
                int v = parseInt(val, 0, 100); if (v < 0) return;
                minecraft.options.fovEffectScale().set(v / 100.0);
                displayLines.add("[SUCCESS] fov_effects = " + v + "%");
            }
            case "narrator" -> {
                // Four accepted words, matching those narratorStr prints.
                NarratorStatus ns = switch (val) {
                    case "off" -> NarratorStatus.OFF;
                    case "all" -> NarratorStatus.ALL;
                    case "chat" -> NarratorStatus.CHAT;
                    case "system" -> NarratorStatus.SYSTEM;
                    default -> null;
                };
                if (ns == null) { displayLines.add("ERROR: Use off/all/chat/system"); return; }
                minecraft.options.narrator().set(ns);
                displayLines.add("[SUCCESS] narrator = " + val);
            }
            case "high_contrast" -> {
                // Failures are reported as unsupported
                try {
                    // parseBool cannot throw, so this catch only sees failures from reading or
                    // setting the high contrast option.
                    boolean on = parseBool(val);
                    minecraft.options.highContrast().set(on);
                    displayLines.add("[SUCCESS] high_contrast = " + bool(on));
                } catch (Exception e) {
                    displayLines.add("ERROR: high_contrast not supported on this version");
                }
            }

            // Reached through "set <key> <value>", which does not check SETTING_KEYS first.
            // Clearing changed skips the save.
            default -> {
                displayLines.add("ERROR: Unknown setting: " + key);
                displayLines.add("Use 'list' to see all settings");
                changed = false;
            }
        }
        // Options are written to disk after every accepted change, not only when leaving with
        // "back".
        if (changed) minecraft.options.save();
    }

    // ─── Volume helpers ───────────────────────────────────────────────────────

    private int svol(SoundSource src) {
        // Truncates the stored fraction to a whole percent. For example, 0.555 gives 55.
        return (int)(minecraft.options.getSoundSourceOptionInstance(src).get() * 100.0);
    }

    private void setVol(SoundSource src, String val) {
        int v = parseInt(val, 0, 100); if (v < 0) return;
        // Integer percent to fraction. For example, 40 gives 0.4.
        double d = v / 100.0;
        // The option stores the level, and updateSourceVolume pushes the same level to the running
        // sound manager so playing sounds change at once.
        minecraft.options.getSoundSourceOptionInstance(src).set(d);
        // Apply to running audio system immediately
        minecraft.getSoundManager().updateSourceVolume(src, (float) d);
        // Reports the source's own name rather than the key typed, so "volume_blocks" and
        // "volume_block" echo the same label.
        displayLines.add("[SUCCESS] " + src.getName() + " volume = " + v + "%");
    }

    private void setSkinPart(PlayerModelPart part, String val) {
        boolean on = parseBool(val);
        // Sets the part to the given state. The state comes from parseBool, so an unrecognised
        // word hides the part.
        minecraft.options.toggleModelPart(part, on);
        displayLines.add("[SUCCESS] " + part.getId() + " = " + bool(on));
    }

    // ─── Value parsers ────────────────────────────────────────────────────────

    private int parseInt(String val, int min, int max) {
        // Returns the value if it parses and lies in [min, max]. Otherwise it adds an error line
        // and returns -1. For example, with 30-110, "40" gives 40, "200" gives "ERROR: Must be
        // 30-110" and "abc" gives "ERROR: Not a number: abc".
        try {
            int v = Integer.parseInt(val);
            if (v < min || v > max) { displayLines.add("ERROR: Must be " + min + "-" + max); return -1; }
            return v;
        } catch (NumberFormatException e) {
            displayLines.add("ERROR: Not a number: " + val);
            return -1;
        }
    }

    // ─── Enum → String ────────────────────────────────────────────────────────

    private String particleStr() { return switch (minecraft.options.particles().get()) {
        // These switch expressions over enums have no default branch, so the compiler requires
        // every constant to be covered. An unexpected constant at runtime makes the switch throw,
        // which the caller's safePrint reports as an ERROR line.
        case ALL -> "all"; case DECREASED -> "decreased"; case MINIMAL -> "minimal"; }; }
    private String cloudStr()    { return switch (minecraft.options.cloudStatus().get()) {
        case OFF -> "off"; case FAST -> "fast"; case FANCY -> "fancy"; }; }
    private String graphicsStr() { return switch (minecraft.options.graphicsMode().get()) {
        case FAST -> "fast"; case FANCY -> "fancy"; case FABULOUS -> "fabulous"; }; }
    private String attackStr()   { return switch (minecraft.options.attackIndicator().get()) {
        case OFF -> "off"; case CROSSHAIR -> "crosshair"; case HOTBAR -> "hotbar"; }; }
    private String narratorStr() { return switch (minecraft.options.narrator().get()) {
        case OFF -> "off"; case ALL -> "all"; case CHAT -> "chat"; case SYSTEM -> "system"; }; }
    private String chatVisStr()  { return switch (minecraft.options.chatVisibility().get()) {
        // Maps the system-only mode to "commands" and full to "shown", the words the chat setter
        // accepts.
        case FULL -> "shown"; case SYSTEM -> "commands"; case HIDDEN -> "hidden"; }; }

    /**
     * parseBool accepts only on, true, 1 and yes as true. Values reach it lowercased, so "YES"
     * also works, and everything else, including typos, is false.
     */
    private String bool(boolean b)       { return b ? "on" : "off"; }
    private boolean parseBool(String s)  { return "on".equals(s) || "true".equals(s) || "1".equals(s) || "yes".equals(s); }

    // ─── Scroll ───────────────────────────────────────────────────────────────

    private void scrollToBottom() {
        // Shows the last MAX_LINES lines. For example, 25 lines give an offset of 7, and 10 lines
        // give 0.
        scrollOffset = Math.max(0, displayLines.size() - MAX_LINES);
    }

    // ─── Input Handlers ───────────────────────────────────────────────────────

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Enter is consumed even when the input is blank. Only non-empty input is run, and the box
        // is cleared afterwards.
        if (inputBox.isFocused()) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                String cmd = inputBox.getValue().trim();
                if (!cmd.isEmpty()) { processCommand(cmd); inputBox.setValue(""); }
                return true;
            }
            // Other keys go to the box first, so editing keys it uses are consumed there. Up and
            // Down fall through to scrolling only when the box does not take them.
            if (inputBox.keyPressed(key, scan, mods)) return true;
        }
        // Scroll history
        if (key == GLFW.GLFW_KEY_UP) { scrollOffset = Math.max(0, scrollOffset - 1); return true; }
        // Down is clamped to the last full page, the same limit scrollToBottom uses.
        if (key == GLFW.GLFW_KEY_DOWN) { scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - MAX_LINES)); return true; }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean charTyped(char c, int mods) {
        // Typed characters go to the input box before the base screen sees them.
        if (inputBox.charTyped(c, mods)) return true;
        return super.charTyped(c, mods);
    }

    /** Mouse wheel scrolls the output one line at a time. */
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // A positive vertical amount moves toward older lines. Any other value, including a purely
        // horizontal scroll with sy of 0, moves toward newer lines, clamped to the last page.
        if (sy > 0) scrollOffset = Math.max(0, scrollOffset - 1);
        else scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - MAX_LINES));
        // Wheel events are always reported as handled.
        return true;
    }

    // ─── Rendering ────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        TerminalBackground.tick();
    }

    /**
     * Draws across the whole screen area, not just the 320x240 panel.
     */
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        TerminalBackground.render(g, this.width, this.height);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the widgets, including the input box, before the terminal panel is
        // filled over them, so the box is drawn again once the panel is done.
        super.render(g, mx, my, pt);

        // Must match the size and centring in init so the input box sits on the prompt row.
        int termW = 320;
        int termH = 240;
        int x = (this.width - termW) / 2;
        int y = (this.height - termH) / 2;

        // Terminal background
        g.fill(x, y, x + termW, y + termH, COLOR_BG);

        // Scanlines (subtle CRT effect)
        for (int i = 0; i < termH; i += 3) {
            // Draws a 1-pixel low-alpha dark line every third row inside the border.
            g.fill(x + 1, y + i, x + termW - 1, y + i + 1, 0x0F000000);
        }

        // Border
        g.fill(x,           y,           x + termW,     y + 1,     COLOR_BORDER); // top
        // Four 1-pixel strips form the border on the panel's outer edge.
        g.fill(x,           y + termH-1, x + termW,     y + termH, COLOR_BORDER); // bottom
        g.fill(x,           y,           x + 1,         y + termH, COLOR_BORDER); // left
        g.fill(x + termW-1, y,           x + termW,     y + termH, COLOR_BORDER); // right

        // Title bar
        g.fill(x + 1, y + 1, x + termW - 1, y + 13, 0xFF161B22); // title bg
        // Divider under the 12-pixel title bar. Output starts just below it at y + 16.
        g.fill(x + 1, y + 13, x + termW - 1, y + 14, COLOR_BORDER); // divider

        // Drawn without a shadow, like all text in this panel.
        g.drawString(this.font, "● LinuxCraft — Settings Manager", x + 5, y + 3, COLOR_HEADER, false);

        // Output area
        int lineY = y + 16;
        // Draws at most MAX_LINES entries from scrollOffset. For example, 25 lines at offset 7
        // draw entries 7 to 24, and the last sits at y + 16 + 17 * 9 = y + 169.
        int end = Math.min(displayLines.size(), scrollOffset + MAX_LINES);
        for (int i = scrollOffset; i < end; i++) {
            String line = displayLines.get(i);
            int color = lineColor(line);
            g.drawString(this.font, line, x + 4, lineY, color, false);
            lineY += LINE_H;
        }

        // Scrollbar (if overflowing)
        if (displayLines.size() > MAX_LINES) {
            int trackH = MAX_LINES * LINE_H;
            // Thumb height is proportional to the visible share, with a minimum of 4 pixels. For
            // example, 36 lines give 162 * 18 / 36 = 81.
            int thumbH = Math.max(4, trackH * MAX_LINES / displayLines.size());
            // In this branch size is already above MAX_LINES, so the value is at least 1 and the
            // division below is well defined.
            int maxScroll = Math.max(1, displayLines.size() - MAX_LINES);
            // Multiplying before dividing keeps integer precision. For example, 36 lines at offset
            // 9 give (162 - 81) * 9 / 18 = 40, so the thumb starts at y + 55.
            int thumbY = y + 15 + (trackH - thumbH) * scrollOffset / maxScroll;
            // A 3-pixel track on the right edge inside the border, as tall as the output area.
            g.fill(x + termW - 4, y + 15, x + termW - 1, y + 15 + trackH, 0xFF1A2A1A);
            g.fill(x + termW - 4, thumbY, x + termW - 1, thumbY + thumbH, 0xFF00AA28);
        }

        // Input separator
        g.fill(x + 1, y + termH - 25, x + termW - 1, y + termH - 24, COLOR_BORDER);

        // $ prompt
        g.drawString(this.font, "$", x + 4, y + termH - 21, COLOR_PROMPT, false);
        // Drawn again after the panel fill so it appears above it.
        inputBox.render(g, mx, my, pt);
    }

    /** Determines display color for a line based on its prefix / content */
    private int lineColor(String line) {
        // Checks run in order and the first match wins. Any line containing "ERROR" turns red,
        // including an echoed command that contains it, before the success, header or prompt rules
        // apply.
        if (line == null || line.isEmpty()) return COLOR_TEXT;
        if (line.contains("ERROR"))     return COLOR_ERROR;
        if (line.contains("[SUCCESS]")) return COLOR_SUCCESS;
        if (line.startsWith("===") || line.startsWith("●") || line.startsWith("Commands"))
            return COLOR_HEADER;
        if (line.startsWith("user@"))   return COLOR_PROMPT;
        // Indented rows with a colon, such as setting rows and key binding rows, get the list
        // colour. An indented help row like "  set <key> <val>" has no colon and falls to the next
        // check.
        if (line.startsWith("  ") && line.contains(":")) return COLOR_LIST;
        // Only help rows starting with set, list or back get the warning colour. Other indented
        // help rows, such as "  lang <code>", use the default text colour.
        if (line.startsWith("  set") || line.startsWith("  list") || line.startsWith("  back"))
            return COLOR_WARN;
        return COLOR_TEXT;
    }
}
