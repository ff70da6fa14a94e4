// Stand-in for Minecraft's Options: the client settings with the game's defaults, saved to options.txt.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Options {
    private static final Logger LOGGER = LoggerFactory.getLogger(Options.class);
    private static final String MOVEMENT = "key.categories.movement", GAMEPLAY = "key.categories.gameplay",
            INVENTORY = "key.categories.inventory", MULTIPLAYER = "key.categories.multiplayer",
            CREATIVE = "key.categories.creative", MISC = "key.categories.misc";

    /** Every OptionInstance under its options.txt name, in the order they are written. */
    private final Map<String, OptionInstance<?>> byName = new LinkedHashMap<>();
    private final File optionsFile;

    /**
     * Any value is kept; the game's render and simulation distance sliders each allow only a
     * bounded range.
     */
    private final OptionInstance<Integer> renderDistance = option("renderDistance", 12);
    private final OptionInstance<Integer> simulationDistance = option("simulationDistance", 12);
    /**
     * Any value is kept; the game limits fov to 30 through 110.
     */
    private final OptionInstance<Integer> fov = option("fov", 70);
    private final OptionInstance<Double> gamma = option("gamma", 0.5, Options::unit, v -> {});
    private final OptionInstance<Integer> guiScale = option("guiScale", 0);
    private final OptionInstance<Boolean> fullscreen = option("fullscreen", false, v -> true, v -> {
        // the game's hook: the window follows the option
        if (Minecraft.getInstance().getWindow().fullscreen != v) Minecraft.getInstance().getWindow().toggleFullScreen();
    });
    /**
     * The hook does nothing; the game's vsync hook applies the value to the window.
     */
    private final OptionInstance<Boolean> enableVsync = option("enableVsync", true);
    private final OptionInstance<ParticleStatus> particles = option("particles", ParticleStatus.ALL);
    private final OptionInstance<CloudStatus> cloudStatus = option("renderClouds", CloudStatus.FANCY);
    /**
     * The hook does nothing; the game's graphics hook makes the level renderer rebuild.
     */
    private final OptionInstance<GraphicsStatus> graphicsMode = option("graphicsMode", GraphicsStatus.FANCY);
    private final OptionInstance<Double> entityDistanceScaling = option("entityDistanceScaling", 1.0);
    /**
     * No 0 to 4 check and no hook; the game's hook updates the mip level and schedules a texture
     * reload.
     */
    private final OptionInstance<Integer> mipmapLevels = option("mipmapLevels", 4);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = option("attackIndicator", AttackIndicatorStatus.CROSSHAIR);
    private final OptionInstance<Boolean> entityShadows = option("entityShadows", true);
    private final OptionInstance<ChatVisiblity> chatVisibility = option("chatVisibility", ChatVisiblity.FULL);
    private final OptionInstance<Boolean> chatColors = option("chatColors", true);
    private final OptionInstance<Double> chatOpacity = option("chatOpacity", 1.0);
    private final OptionInstance<Double> chatScale = option("chatScale", 1.0);
    private final OptionInstance<Double> chatLineSpacing = option("chatLineSpacing", 0.0);
    private final OptionInstance<Double> chatDelay = option("chatDelay", 0.0);
    private final OptionInstance<NarratorStatus> narrator = option("narrator", NarratorStatus.OFF);
    private final OptionInstance<Double> sensitivity = option("mouseSensitivity", 0.5, Options::unit, v -> {});
    private final OptionInstance<Boolean> rawMouseInput = option("rawMouseInput", true);
    private final OptionInstance<Boolean> invertYMouse = option("invertYMouse", false);
    private final OptionInstance<Double> mouseWheelSensitivity = option("mouseWheelSensitivity", 1.0);
    private final OptionInstance<Boolean> showSubtitles = option("showSubtitles", false);
    private final OptionInstance<Double> screenEffectScale = option("screenEffectScale", 1.0);
    private final OptionInstance<Double> fovEffectScale = option("fovEffectScale", 1.0);
    private final OptionInstance<Boolean> highContrast = option("highContrast", false);
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);
    private final Set<PlayerModelPart> modelParts = EnumSet.allOf(PlayerModelPart.class);

    public String languageCode = "en_us";
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW_KEY_E, INVENTORY);
    public final KeyMapping[] keyMappings;

    public Options(File gameDirectory) {
        // Only the path is set; the game's Options constructor also loads options.txt, which this
        // class never reads.
        optionsFile = new File(gameDirectory, "options.txt");
        for (SoundSource source : SoundSource.values()) {
            // Volumes take any value and a change reaches no sound; the game keeps them within 0
            // to 1 and updates the sound manager.
            soundSources.put(source, option("soundCategory_" + source.getName(), 1.0));
        }
        InputConstants.Type mouse = InputConstants.Type.MOUSE;
        List<KeyMapping> keys = new ArrayList<>(List.of(
                new KeyMapping("key.attack", mouse, GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY),
                new KeyMapping("key.use", mouse, GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY),
                new KeyMapping("key.forward", GLFW_KEY_W, MOVEMENT),
                new KeyMapping("key.left", GLFW_KEY_A, MOVEMENT),
                new KeyMapping("key.back", GLFW_KEY_S, MOVEMENT),
                new KeyMapping("key.right", GLFW_KEY_D, MOVEMENT),
                new KeyMapping("key.jump", GLFW_KEY_SPACE, MOVEMENT),
                new KeyMapping("key.sneak", GLFW_KEY_LEFT_SHIFT, MOVEMENT),
                new KeyMapping("key.sprint", GLFW_KEY_LEFT_CONTROL, MOVEMENT),
                new KeyMapping("key.drop", GLFW_KEY_Q, INVENTORY),
                keyInventory,
                new KeyMapping("key.chat", GLFW_KEY_T, MULTIPLAYER),
                new KeyMapping("key.playerlist", GLFW_KEY_TAB, MULTIPLAYER),
                new KeyMapping("key.pickItem", mouse, GLFW_MOUSE_BUTTON_MIDDLE, GAMEPLAY),
                new KeyMapping("key.command", GLFW_KEY_SLASH, MULTIPLAYER),
                new KeyMapping("key.socialInteractions", GLFW_KEY_P, MULTIPLAYER),
                new KeyMapping("key.screenshot", GLFW_KEY_F2, MISC),
                new KeyMapping("key.togglePerspective", GLFW_KEY_F5, MISC),
                new KeyMapping("key.smoothCamera", GLFW_KEY_UNKNOWN, MISC),
                new KeyMapping("key.fullscreen", GLFW_KEY_F11, MISC),
                new KeyMapping("key.spectatorOutlines", GLFW_KEY_UNKNOWN, MISC),
                new KeyMapping("key.swapOffhand", GLFW_KEY_F, INVENTORY),
                new KeyMapping("key.saveToolbarActivator", GLFW_KEY_C, CREATIVE),
                new KeyMapping("key.loadToolbarActivator", GLFW_KEY_X, CREATIVE),
                new KeyMapping("key.advancements", GLFW_KEY_L, MISC)));
        for (int slot = 1; slot <= 9; slot++) keys.add(new KeyMapping("key.hotbar." + slot, GLFW_KEY_0 + slot, INVENTORY));
        keyMappings = keys.toArray(new KeyMapping[0]);
    }

    private <T> OptionInstance<T> option(String name, T defaultValue) {
        return option(name, defaultValue, v -> true, v -> {});
    }

    private <T> OptionInstance<T> option(String name, T defaultValue, Predicate<T> valid, Consumer<T> onValueUpdate) {
        OptionInstance<T> option = new OptionInstance<>(defaultValue, valid, onValueUpdate);
        byName.put(name, option);
        return option;
    }

    /** The game's slider range for gamma and sensitivity. */
    private static boolean unit(double value) { return value >= 0.0 && value <= 1.0; }

    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    public OptionInstance<Integer> simulationDistance() { return simulationDistance; }
    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Double> gamma() { return gamma; }
    public OptionInstance<Integer> guiScale() { return guiScale; }
    public OptionInstance<Boolean> fullscreen() { return fullscreen; }
    public OptionInstance<Boolean> enableVsync() { return enableVsync; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
    public OptionInstance<GraphicsStatus> graphicsMode() { return graphicsMode; }
    public OptionInstance<Double> entityDistanceScaling() { return entityDistanceScaling; }
    public OptionInstance<Integer> mipmapLevels() { return mipmapLevels; }
    public OptionInstance<AttackIndicatorStatus> attackIndicator() { return attackIndicator; }
    public OptionInstance<Boolean> entityShadows() { return entityShadows; }
    public OptionInstance<ChatVisiblity> chatVisibility() { return chatVisibility; }
    public OptionInstance<Boolean> chatColors() { return chatColors; }
    public OptionInstance<Double> chatOpacity() { return chatOpacity; }
    public OptionInstance<Double> chatScale() { return chatScale; }
    public OptionInstance<Double> chatLineSpacing() { return chatLineSpacing; }
    public OptionInstance<Double> chatDelay() { return chatDelay; }
    public OptionInstance<NarratorStatus> narrator() { return narrator; }
    public OptionInstance<Double> sensitivity() { return sensitivity; }
    public OptionInstance<Boolean> rawMouseInput() { return rawMouseInput; }
    public OptionInstance<Boolean> invertYMouse() { return invertYMouse; }
    public OptionInstance<Double> mouseWheelSensitivity() { return mouseWheelSensitivity; }
    public OptionInstance<Boolean> showSubtitles() { return showSubtitles; }
    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }
    public OptionInstance<Double> fovEffectScale() { return fovEffectScale; }
    public OptionInstance<Boolean> highContrast() { return highContrast; }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) { return soundSources.get(source); }

    public boolean isModelPartEnabled(PlayerModelPart part) { return modelParts.contains(part); }

    /** Shows the part when enable is true, hides it otherwise. */
    public void toggleModelPart(PlayerModelPart part, boolean enable) {
        // Sends nothing; the game's toggleModelPart then broadcasts the options to the server when
        // a player exists.
        if (enable) modelParts.add(part);
        else modelParts.remove(part);
    }

    /** Writes options.txt: one key:value line per option, then lang, model parts and key bindings. */
    public void save() {
        List<String> lines = new ArrayList<>();
        byName.forEach((name, option) -> {
            Object value = option.get();
            // Enum options are written as lowercase names; the game writes particles,
            // graphicsMode, attackIndicator, chatVisibility and narrator as numeric ids, and
            // renderClouds in its own form.
            lines.add(name + ":" + (value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value));
        });
        lines.add("lang:" + languageCode);
        for (PlayerModelPart part : PlayerModelPart.values()) lines.add("modelPart_" + part.getId() + ":" + modelParts.contains(part));
        for (KeyMapping key : keyMappings) lines.add("key_" + key.getName() + ":" + key.getKey().getName());
        try {
            Files.createDirectories(optionsFile.toPath().toAbsolutePath().getParent());
            Files.write(optionsFile.toPath(), lines);
        } catch (IOException e) {
            LOGGER.error("Failed to save options", e);
        }
    }
}
