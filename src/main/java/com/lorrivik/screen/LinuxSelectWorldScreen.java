/*
 * Shows a terminal-style world picker where the player types commands instead of clicking list
 * entries. init builds a centred 320×240 terminal with an input box and starts an asynchronous
 * scan of saved worlds. When the scan finishes, the summaries are sorted newest-first on the
 * client thread and written into displayLines. Enter sends the typed text to processCommand, which
 * appends an echo line and output to the same list and may load, delete or create a world, or go
 * back to the title screen. render draws only the MAX_LINES entries starting at scrollOffset, and
 * lineColor picks each line's colour from its text.
 */
package com.lorrivik.screen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class LinuxSelectWorldScreen extends Screen {
	
	private static final int COLOR_BG = 0xFF0D1117;
	private static final int COLOR_TEXT = 0xFF00FF41;
	private static final int COLOR_BORDER = 0xFF00FF41;
	private static final int COLOR_PROMPT = 0xFF39FF14;
	private static final int COLOR_HEADER = 0xFF00CCFF;
	private static final int COLOR_ERROR = 0xFFFF4444;
	private static final int COLOR_WARN = 0xFFFFAA00;
	private static final int COLOR_SUCCESS = 0xFF44FF88;
	private static final int COLOR_LIST = 0xFF88FF88;
	
	/**
	 * Eighteen rows of 9 pixels give the 162-pixel text area and scroll track that render draws.
	 */
	private static final int MAX_LINES = 18;
	private static final int LINE_H = 9;
	
	private EditBox inputBox;
	private final List<String> displayLines = new ArrayList<>();
	/**
	 * Index of the first visible line; the scroll handlers keep it between 0 and
	 * displayLines.size() - MAX_LINES.
	 */
	private int scrollOffset = 0;
	
	/**
	 * Stays null until the first scan completes. The numbers shown to the user are positions in
	 * this list plus one, so play and delete depend on this list being in the order last printed.
	 */
	private List<LevelSummary> worlds = null;
	/**
	 * While this is true, render shows a loading notice over the first text row and the ls command
	 * refuses to list.
	 */
	private boolean loading = true;
	
	public LinuxSelectWorldScreen() {
		super(Component.literal("World Manager"));
	}
	
	@Override
	protected void init() {
		// The terminal size and centring are repeated in render, so both places must change
		// together. The input box sits 20 pixels above the bottom edge, in the prompt row below
		// the separator drawn at termH - 25.
		int termW = 320, termH = 240;
		int x = (width - termW) / 2;
		int y = (height - termH) / 2;
		
		inputBox = new EditBox(font, x + 16, y + termH - 20, termW - 28, 12, Component.literal(""));
		inputBox.setMaxLength(256);
		inputBox.setBordered(false);
		inputBox.setTextColor(COLOR_PROMPT);
		inputBox.setTextColorUneditable(0xFF00AA28);
		inputBox.setFocused(true);
		addRenderableWidget(inputBox);
		
		// init runs again whenever the screen is re-initialised, so earlier output is discarded
		// and a fresh scan starts.
		displayLines.clear();
		displayLines.add("● LinuxCraft — World Manager");
		displayLines.add("");
		loading = true;
		loadWorlds();
	}
	
	private void loadWorlds() {
		try {
			LevelStorageSource source = minecraft.getLevelSource();
			LevelStorageSource.LevelCandidates candidates = source.findLevelCandidates();
			CompletableFuture<List<LevelSummary>> future =
					source.loadLevelSummaries(candidates);
			// Summaries arrive off-thread; apply them on the client thread
			future.thenAcceptAsync(summaries -> {
				// The summaries are copied into a new list before sorting. The sort is descending
				// by last-played time, so entry 1 is the most recently played world.
				worlds = new ArrayList<>(summaries);
				worlds.sort((a, b) -> Long.compare(b.getLastPlayed(), a.getLastPlayed()));
				loading = false;
				// This replaces all output, including lines added after the scan began, such as a
				// delete's success message.
				refreshWorldList();
			}, minecraft);
		} catch (Exception e) {
			loading = false;
			displayLines.add("ERROR: Failed to scan worlds");
			if (e.getMessage() != null) displayLines.add(e.getMessage());
		}
	}
	
	/**
	 * Rebuilds the output from scratch: a header, an echoed ls line, two lines per world (number
	 * and name, then mode and date), and a command hint. For example, three worlds produce "total
	 * 3" followed by six entry lines.
	 */
	private void refreshWorldList() {
		displayLines.clear();
		displayLines.add("● LinuxCraft — World Manager");
		displayLines.add("");
		displayLines.add("user@linuxcraft:~$ ls -la /worlds/");
		if (worlds != null && !worlds.isEmpty()) {
			displayLines.add("total " + worlds.size());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < worlds.size(); i++) {
				LevelSummary w = worlds.get(i);
				String mode = getModeName(w);
				String date = sdf.format(new Date(w.getLastPlayed()));
				displayLines.add("  " + (i + 1) + ". " + w.getLevelName());
				displayLines.add("     [" + mode + "]  " + date);
			}
		} else {
			displayLines.add("  (no worlds found)");
		}
		displayLines.add("");
		displayLines.add("Commands: play <n>, create,");
		displayLines.add("  delete <n>, back, help");
		displayLines.add("");
		scrollToBottom();
	}
	
	/**
	 * Hardcore is checked before the game mode and reported instead of it. Any exception thrown
	 * while reading the summary falls back to "Unknown".
	 */
	private String getModeName(LevelSummary w) {
		try {
			if (w.isHardcore()) return "Hardcore";
			return switch (w.getGameMode()) {
				case SURVIVAL -> "Survival";
				case CREATIVE -> "Creative";
				case ADVENTURE -> "Adventure";
				case SPECTATOR -> "Spectator";
				default -> "Unknown";
			};
		} catch (Exception e) {
			return "Unknown";
		}
	}
	
	private void scrollToBottom() {
		scrollOffset = Math.max(0, displayLines.size() - MAX_LINES);
	}
	
	/**
	 * The echo is added first, so the command appears above its output. The split keeps at most
	 * two parts: "play  2 " becomes "play" and "2". Only the command word is lowercased.
	 */
	private void processCommand(String cmd) {
		displayLines.add("user@linuxcraft:~$ " + cmd);
		String[] parts = cmd.trim().split("\\s+", 2);
		if (parts.length == 0 || parts[0].isEmpty()) {
			displayLines.add("");
			scrollToBottom();
			return;
		}
		
		switch (parts[0].toLowerCase()) {
			case "help" -> {
				displayLines.add("Available commands:");
				displayLines.add("  play <n>    - Load world #n");
				displayLines.add("  create      - Create new world");
				displayLines.add("  delete <n>  - Delete world #n");
				displayLines.add("  ls          - Refresh world list");
				displayLines.add("  back        - Return to menu");
				displayLines.add("  help        - Show this help");
			}
			// Cases that return skip the trailing blank line and scroll. refreshWorldList scrolls
			// on its own, create and back leave this screen, and ls during loading adds its notice
			// without scrolling.
			case "ls" -> {
				if (loading || worlds == null) displayLines.add("Loading worlds...");
				else refreshWorldList();
				return;
			}
			case "play" -> {
				if (parts.length < 2) displayLines.add("Usage: play <number>");
				else tryPlayWorld(parts[1].trim());
			}
			case "delete" -> {
				if (parts.length < 2) displayLines.add("Usage: delete <number>");
				else tryDeleteWorld(parts[1].trim());
			}
			case "create" -> {
				displayLines.add("Opening world creator...");
				// This screen is passed as the one the world creator returns to.
				CreateWorldScreen.openFresh(minecraft, this);
				return;
			}
			case "back" -> {
				minecraft.setScreen(new LinuxTitleScreen());
				return;
			}
			default -> displayLines.add("bash: " + parts[0] + ": command not found");
		}
		displayLines.add("");
		scrollToBottom();
	}
	
	/**
	 * Users give 1-based numbers. With three worlds, "0" becomes -1 and "4" becomes 3; both are
	 * rejected, and non-numeric text is caught below.
	 */
	private void tryPlayWorld(String arg) {
		try {
			int idx = Integer.parseInt(arg) - 1;
			if (worlds == null || idx < 0 || idx >= worlds.size()) {
				displayLines.add("ERROR: Invalid world number");
				return;
			}
			String levelId = worlds.get(idx).getLevelId();
			String name = worlds.get(idx).getLevelName();
			displayLines.add("Loading: " + name + "...");
			// Output is scrolled before openWorld, which may replace this screen.
			scrollToBottom();
			// The runnable given to openWorld opens a fresh instance of this screen, which rescans
			// worlds in init.
			minecraft.createWorldOpenFlows().openWorld(levelId, () ->
					minecraft.setScreen(new LinuxSelectWorldScreen()));
		} catch (NumberFormatException e) {
			displayLines.add("ERROR: Not a number: " + arg);
		}
	}
	
	/**
	 * Uses the same index rules as play and deletes the world right away. A rescan follows so the
	 * numbering matches the remaining worlds.
	 */
	private void tryDeleteWorld(String arg) {
		try {
			int idx = Integer.parseInt(arg) - 1;
			if (worlds == null || idx < 0 || idx >= worlds.size()) {
				displayLines.add("ERROR: Invalid world number");
				return;
			}
			String name = worlds.get(idx).getLevelName();
			String levelId = worlds.get(idx).getLevelId();
			try {
				// The access is closed even when deleteLevel throws, so its lock is released.
				var access = minecraft.getLevelSource().createAccess(levelId);
				try { access.deleteLevel(); } finally { access.close(); }
				displayLines.add("[SUCCESS] Deleted: " + name);
				displayLines.add("");
				// Loading is set before the rescan so that ls waits for the new list.
				loading = true;
				loadWorlds();
			} catch (Exception e) {
				displayLines.add("ERROR: " + (e.getMessage() != null ? e.getMessage() : "Deletion failed"));
			}
		} catch (NumberFormatException e) {
			displayLines.add("ERROR: Not a number: " + arg);
		}
	}
	
	@Override
	public boolean keyPressed(int key, int scan, int mods) {
		if (inputBox.isFocused()) {
			if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
				String cmd = inputBox.getValue().trim();
				if (!cmd.isEmpty()) { processCommand(cmd); inputBox.setValue(""); }
				return true;
			}
			if (inputBox.keyPressed(key, scan, mods)) return true;
		}
		if (key == GLFW.GLFW_KEY_UP) {
			scrollOffset = Math.max(0, scrollOffset - 1);
			return true;
		}
		if (key == GLFW.GLFW_KEY_DOWN) {
			// Down stops at the last full page; with 30 lines the offset stops at 12.
			scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - MAX_LINES));
			return true;
		}
		return super.keyPressed(key, scan, mods);
	}
	
	@Override
	public boolean charTyped(char c, int mods) {
		// Characters go straight to the input box, so typing works wherever the mouse is.
		if (inputBox.charTyped(c, mods)) return true;
		return super.charTyped(c, mods);
	}
	
	@Override
	public boolean mouseScrolled(double mx, double my, double sx, double sy) {
		// Only a positive vertical amount scrolls up; any other value, including zero, moves one
		// line down within the same bounds as the Down key.
		if (sy > 0) scrollOffset = Math.max(0, scrollOffset - 1);
		else scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - MAX_LINES));
		return true;
	}
	
	/**
	 * Left empty so the default background is not drawn; render paints its own.
	 */
	@Override
	public void renderBackground(GuiGraphics g, int mx, int my, float pt) {}
	
	@Override
	public void render(GuiGraphics g, int mx, int my, float pt) {
		// The full-screen fill is followed by a faint dark row every third pixel.
		g.fill(0, 0, width, height, COLOR_BG);
		// Scanline overlay
		for (int i = 0; i < height; i += 3) g.fill(0, i, width, i + 1, 0x0A000000);
		
		int termW = 320, termH = 240;
		int x = (width - termW) / 2;
		int y = (height - termH) / 2;
		
		g.fill(x, y, x + termW, y + termH, COLOR_BG);
		for (int i = 0; i < termH; i += 3) g.fill(x + 1, y + i, x + termW - 1, y + i + 1, 0x0F000000);
		
		g.fill(x, y, x + termW, y + 1, COLOR_BORDER);
		g.fill(x, y + termH - 1, x + termW, y + termH, COLOR_BORDER);
		g.fill(x, y, x + 1, y + termH, COLOR_BORDER);
		g.fill(x + termW - 1, y, x + termW, y + termH, COLOR_BORDER);
		
		// The title bar is 13 pixels high with a border line beneath it; the text area starts at y
		// + 16.
		g.fill(x + 1, y + 1, x + termW - 1, y + 13, 0xFF161B22);
		g.fill(x + 1, y + 13, x + termW - 1, y + 14, COLOR_BORDER);
		g.drawString(this.font, "● LinuxCraft — World Manager", x + 5, y + 3, COLOR_HEADER, false);
		
		if (loading) {
			g.drawString(this.font, "Loading worlds...", x + 4, y + 16, COLOR_WARN, false);
		}
		
		// Example: 18 rows at 9 pixels, starting at y + 16, end at y + 178, above the prompt
		// separator at y + 215.
		int lineY = y + 16;
		int end = Math.min(displayLines.size(), scrollOffset + MAX_LINES);
		for (int i = scrollOffset; i < end; i++) {
			String line = displayLines.get(i);
			g.drawString(this.font, line, x + 4, lineY, lineColor(line), false);
			lineY += LINE_H;
		}
		
		g.fill(x + 1, y + termH - 25, x + termW - 1, y + termH - 24, COLOR_BORDER);
		g.drawString(this.font, "$", x + 4, y + termH - 21, COLOR_PROMPT, false);
		
		// The thumb height is proportional to the visible share. With 36 lines it is 162 × 18 / 36
		// = 81 pixels, and it moves (162 - 81) × offset / 18 pixels down the track.
		if (displayLines.size() > MAX_LINES) {
			int trackH = MAX_LINES * LINE_H;
			int thumbH = Math.max(4, trackH * MAX_LINES / displayLines.size());
			int maxScroll = Math.max(1, displayLines.size() - MAX_LINES);
			int thumbY = y + 15 + (trackH - thumbH) * scrollOffset / maxScroll;
			g.fill(x + termW - 4, y + 15, x + termW - 1, y + 15 + trackH, 0xFF1A2A1A);
			g.fill(x + termW - 4, thumbY, x + termW - 1, thumbY + thumbH, 0xFF00AA28);
		}
		
		// The widgets, including the input box, are drawn last, on top of the terminal.
		super.render(g, mx, my, pt);
	}
	
	/**
	 * The first matching rule wins. A typed command containing "ERROR" is echoed in the error
	 * colour rather than the prompt colour, and a world named that way turns red too.
	 */
	private int lineColor(String line) {
		if (line == null || line.isEmpty()) return COLOR_TEXT;
		if (line.contains("ERROR")) return COLOR_ERROR;
		if (line.contains("[SUCCESS]")) return COLOR_SUCCESS;
		if (line.startsWith("===") || line.startsWith("●") || line.startsWith("Available") || line.startsWith("Commands")) return COLOR_HEADER;
		if (line.startsWith("user@")) return COLOR_PROMPT;
		// This matches entries like "  1. Name": two leading spaces, then a digit once trimmed.
		if (line.startsWith("  ") && line.trim().length() > 2 && Character.isDigit(line.trim().charAt(0))) return COLOR_LIST;
		if (line.startsWith("     [")) return 0xFF77BBFF;
		if (line.startsWith("total")) return COLOR_TEXT;
		if (line.startsWith("Loading")) return COLOR_WARN;
		return COLOR_TEXT;
	}
}
