// Stand-in for Minecraft's client start: loads the mod, opens the title screen, then plays the
// player's input lines (one action a line, one tick after each) and saves at the end.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.lwjgl.glfw.GLFW;

public class Main {
    private static Consumer<String> output = System.out::println;
    private static final RandomSource LOOT_RANDOM = RandomSource.create();

    /** What the game shows the player outside the frame: chat, action bar, links. */
    public static void print(String line) { output.accept(line); }

    /**
     * Reads only --gameDir (default run) and then plays standard input line by line, unlike
     * Minecraft's main, which parses many launch options and opens a window.
     */
    public static void main(String[] args) throws IOException {
        String gameDir = "run";
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = args[i + 1];
        Minecraft mc = start(new File(gameDir));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) play(mc, line);
        mc.disconnect();
    }

    /** Runs the game in a folder on the given input lines and returns what it printed. */
    public static synchronized String run(Path gameDir, List<String> lines) {
        StringBuilder printed = new StringBuilder();
        Consumer<String> previous = output;
        output = line -> printed.append(line).append('\n');
        try {
            Minecraft mc = start(gameDir.toFile());
            for (String line : lines) play(mc, line);
            mc.disconnect();
        } finally {
            output = previous;
        }
        return printed.toString();
    }

    private static Minecraft start(File gameDir) {
        ModLoader.load();
        Minecraft mc = Minecraft.start(gameDir);
        Screen.setShiftDown(false);
        mc.setScreen(new TitleScreen());
        mc.tick();
        return mc;
    }

    private static void tick(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        if (server != null) server.tick();
        mc.tick();
    }

    /**
     * Not in Minecraft's Main: the first word picks the action, the rest of the line is its
     * argument, and every action but :wait is followed by one tick, so ":wait 3" gives three ticks
     * and no extra one.
     */
    private static void play(Minecraft mc, String line) {
        if (line.isBlank()) return;
        String[] parts = line.trim().split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        IntegratedServer server = mc.getSingleplayerServer();
        switch (parts[0]) {
            case "text" -> type(mc, arg);
            case ":key" -> key(mc, switch (arg) {
                case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                case "enter" -> GLFW.GLFW_KEY_ENTER;
                case "up" -> GLFW.GLFW_KEY_UP;
                case "down" -> GLFW.GLFW_KEY_DOWN;
                case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
                case "e" -> GLFW.GLFW_KEY_E;
                default -> throw new IllegalArgumentException("Unknown key: " + arg);
            });
            case ":sneak" -> {
                boolean down = arg.equals("on");
                Screen.setShiftDown(down);
                for (Player p : players(mc)) p.setShiftKeyDown(down);
            }
            case ":click" -> click(mc, arg);
            case ":wait" -> {
                for (int i = Integer.parseInt(arg); i > 0; i--) tick(mc);
                return;
            }
            case ":print" -> mc.lastFrame().drawnStrings().forEach(Main::print);
            case ":shot" -> {
                try {
                    ImageIO.write(mc.lastFrame().image(), "png", new File(arg));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            case ":give" -> {
                String[] a = arg.split("\\s+");
                server.getPlayer().getInventory().add(new ItemStack(item(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1));
            }
            case ":select" -> {
                for (Player p : players(mc)) p.getInventory().selected = Integer.parseInt(arg);
            }
            case ":use" -> {
                for (Player p : players(mc)) {
                    ItemStack held = p.getItemInHand(InteractionHand.MAIN_HAND);
                    if (held.isEmpty()) continue;
                    InteractionResultHolder<ItemStack> result = held.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
                    if (result.object() != held) p.setItemInHand(InteractionHand.MAIN_HAND, result.object());
                }
            }
            case ":useblock" -> {
                Block block = lookup(ForgeRegistries.BLOCKS, arg);
                BlockPos pos = new BlockPos(0, 64, 1);
                for (Player p : players(mc)) {
                    BlockState state = block.defaultBlockState();
                    p.level().setBlockAndUpdate(pos, state);
                    if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos)))
                        block.use(state, p.level(), pos, p);
                }
            }
            case ":drop" -> {
                String[] a = arg.split("\\s+");
                ItemStack stack = new ItemStack(item(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1);
                server.getLevel().addFreshEntity(new ItemEntity(server.getLevel(), stack));
            }
            case ":loot" -> {
                ResourceLocation table = ResourceLocation.tryParse(arg);
                List<ItemStack> loot = LootModifierManager.generate(table, LOOT_RANDOM);
                print("[loot] " + table + ": " + (loot.isEmpty() ? "(nothing)" : loot.toString()));
            }
            case ":tab" -> {
                IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.get(Registries.CREATIVE_MODE_TAB);
                for (CreativeModeTab tab : tabs.getValues()) {
                    print("[tab] " + tabs.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\"");
                    for (ItemStack stack : tab.getDisplayItems()) print("  " + stack.getItem() + " - " + stack.getHoverName().getString());
                }
            }
            case ":tooltip" -> {
                ItemStack stack = new ItemStack(item(arg));
                List<Component> lines = new ArrayList<>();
                lines.add(stack.getHoverName());
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
                lines.forEach(c -> print("[tooltip] " + c.getString()));
            }
            case ":inv" -> {
                Player p = server.getPlayer();
                for (int i = 0; i < p.getInventory().getContainerSize(); i++)
                    if (!p.getInventory().getItem(i).isEmpty()) print("[inv] slot " + i + ": " + p.getInventory().getItem(i));
                for (EquipmentSlot slot : EquipmentSlot.values())
                    if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !p.getItemBySlot(slot).isEmpty())
                        print("[inv] " + slot.name().toLowerCase() + ": " + p.getItemBySlot(slot));
            }
            case ":mode" -> {
                for (Player p : players(mc)) p.setGameMode(GameType.valueOf(arg.toUpperCase()));
            }
            case ":die" -> {
                print("[chat] " + server.getPlayer().getName().getString() + " died");
                if (mc.player.containerMenu != mc.player.inventoryMenu) mc.player.closeContainer();
                server.respawn();
            }
            default -> throw new IllegalArgumentException("Unknown input line: " + line);
        }
        tick(mc);
    }

    private static List<Player> players(Minecraft mc) {
        return List.of(mc.player, mc.getSingleplayerServer().getPlayer());
    }

    /**
     * Outside a screen, chat is only printed and a slash command is queued on the server, where
     * Minecraft sends both to the server; on a screen each character is typed and then Enter is
     * pressed.
     */
    private static void type(Minecraft mc, String text) {
        if (mc.screen == null) {
            if (text.startsWith("/")) mc.player.connection.sendCommand(text.substring(1));
            else print("[chat] <" + mc.player.getName().getString() + "> " + text);
            return;
        }
        for (char c : text.toCharArray()) if (mc.screen != null) mc.screen.charTyped(c, 0);
        if (mc.screen != null) mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
    }

    /**
     * E and Esc are fixed here, while Minecraft opens the inventory on whatever key the player
     * bound.
     */
    private static void key(Minecraft mc, int key) {
        if (mc.screen != null) mc.screen.keyPressed(key, 0, 0);
        else if (mc.player != null && key == GLFW.GLFW_KEY_E) mc.setScreen(new InventoryScreen(mc.player));
        else if (mc.player != null && key == GLFW.GLFW_KEY_ESCAPE) mc.setScreen(new PauseScreen());
    }

    private static void click(Minecraft mc, String label) {
        for (GuiEventListener child : mc.screen.children()) {
            if (child instanceof AbstractWidget w && w.getMessage().getString().contains(label)) {
                mc.screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
                return;
            }
        }
        print("No widget labelled '" + label + "' on " + mc.screen.getTitle().getString());
    }

    private static Item item(String id) { return lookup(ForgeRegistries.ITEMS, id); }

    /** An id without namespace is looked up under minecraft:, then lorrivik:. */
    private static <T> T lookup(IForgeRegistry<T> registry, String id) {
        T found = id.contains(":") ? registry.getValue(ResourceLocation.tryParse(id))
                : registry.getValue(ResourceLocation.withDefaultNamespace(id));
        if (found == null && !id.contains(":")) found = registry.getValue(ResourceLocation.fromNamespaceAndPath("lorrivik", id));
        if (found == null) throw new IllegalArgumentException("Unknown id: " + id);
        return found;
    }
}
