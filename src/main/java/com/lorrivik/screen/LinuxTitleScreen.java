/*
 * Replaces the title menu with a terminal-style screen. init stacks TerminalButtons 24 pixels
 * apart; each opens another screen or a URI, except quit, which only disables itself. quitBlocked
 * is static, so once quit is pressed, later instances also show the blocked label and a disabled
 * button. TerminalBackground supplies the animated backdrop: tick advances it, and
 * renderBackground draws it before the scaled title and two tilted, pulsing splash lines. Escape
 * does not close the screen.
 */
package com.lorrivik.screen;

import com.mojang.math.Axis;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LinuxTitleScreen extends Screen {

	private static final int COLOR_TEXT = 0xFF00FF41;
	/**
	 * Shared by all instances for the rest of the session.
	 */
	private static boolean quitBlocked = false;
	
	private TerminalButton quitButton;
	
	public LinuxTitleScreen() {
		super(Component.literal("Linux Mod"));
	}
	
	@Override
	protected void init() {
		int cx = width / 2;
		int bw = 200, bh = 20;
		// Rows sit at startY plus 0 to 4 gaps. The third row splits the 200-pixel width into two
		// 98-pixel halves with a 4-pixel gap.
		int startY = height / 4 + 48;
		int gap = 24;
		
		addRenderableWidget(new TerminalButton(cx - bw / 2, startY, bw, bh, Component.translatable("lorrivik.menu.singleplayer"),
				() -> minecraft.setScreen(new LinuxSelectWorldScreen())));
		
		addRenderableWidget(new TerminalButton(cx - bw / 2, startY + gap, bw, bh, Component.translatable("lorrivik.menu.multiplayer"),
				() -> minecraft.setScreen(new LinuxJoinMultiplayerScreen(this))));
		
		int halfW = (bw - 4) / 2;
		addRenderableWidget(new TerminalButton(cx - bw / 2, startY + gap * 2, halfW, bh, Component.translatable("lorrivik.menu.settings"),
				() -> minecraft.setScreen(new LinuxOptionsScreen(this, minecraft.options))));
		addRenderableWidget(new TerminalButton(cx - bw / 2 + halfW + 4, startY + gap * 2, halfW, bh, Component.translatable("lorrivik.menu.tutorial"),
				() -> minecraft.setScreen(new LinuxTutorialScreen(this))));
		
		addRenderableWidget(new TerminalButton(cx - bw / 2, startY + gap * 3, bw, bh, Component.translatable("lorrivik.menu.bugreport"),
				() -> Util.getPlatform().openUri("https://t.me/exampledev")));
		
		// Pressing quit only disables the button; the game is not closed
		quitButton = new TerminalButton(cx - bw / 2, startY + gap * 4, bw, bh, 
				Component.translatable(quitBlocked ? "lorrivik.menu.quit.blocked" : "lorrivik.menu.quit"),
				() -> {
					// The lambda reads the quitButton field, which is assigned before the button
					// can be clicked.
					quitBlocked = true;
					quitButton.setMessage(Component.translatable("lorrivik.menu.quit.blocked"));
					quitButton.active = false;
				});
		// A screen built after quit was pressed starts with the button already disabled.
		if (quitBlocked) quitButton.active = false;
		addRenderableWidget(quitButton);
	}
	
	@Override
	public void tick() {
		TerminalBackground.tick();
	}
	
	@Override
	public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
		TerminalBackground.render(g, width, height);
		renderTitle(g);
		renderSplash(g);
	}
	
	@Override
	public void render(GuiGraphics g, int mx, int my, float pt) {
		// super.render draws the background and widgets; the corner labels come after and sit on
		// top.
		super.render(g, mx, my, pt);
		
		g.drawString(this.font, "LinuxCraft v1.0.0", 2, height - 10, 0xFF555555, false);
		String loaderLabel = "Forge 1.21.1";
		g.drawString(this.font, loaderLabel, width - this.font.width(loaderLabel) - 2, height - 10, 0xFF555555, false);
	}
	
	private void renderTitle(GuiGraphics g) {
		String title = "Linux Mod";
		float scale = 3.0f;
		// The unscaled text width times 3 centres the title. The shadow at (1, 1) in scaled space
		// is offset by 3 screen pixels.
		int scaledWidth = (int) (font.width(title) * scale);
		float titleX = (width / 2f) - (scaledWidth / 2f);
		float titleY = (height / 4f) - 35f;
		
		g.pose().pushPose();
		g.pose().translate(titleX, titleY, 0);
		g.pose().scale(scale, scale, 1f);
		
		g.drawString(this.font, title, 1, 1, 0xFF003300, false);
		g.drawString(this.font, title, 0, 0, COLOR_TEXT, false);
		
		g.pose().popPose();
	}
	
	private void renderSplash(GuiGraphics g) {
		String splash1 = "Created by @exampledev";
		String splash2 = "And @sampledev";
		
		int tick = TerminalBackground.getAnimTick();
		
		// The scale swings between 0.95 and 1.0; |sin| repeats about every 21 ticks (π / 0.15).
		float pulse = 1.0f - 0.05f * (float) Math.abs(Math.sin(tick * 0.15));
		
		float splashX = (width / 2f) + 80f;
		float splashY = (height / 4f) - 18f;
		
		g.pose().pushPose();
		g.pose().translate(splashX, splashY, 0);
		g.pose().mulPose(Axis.ZP.rotationDegrees(-20f));
		g.pose().scale(pulse, pulse, 1f);
		
		g.drawString(this.font, splash1, 0, 0, 0xFFFFFF00, true);
		g.pose().popPose();
		
		// A 0.5 phase shift, a smaller swing and an extra 0.9 factor make the second line pulse
		// out of step with the first and appear smaller.
		float pulse2 = 1.0f - 0.04f * (float) Math.abs(Math.sin(tick * 0.15 + 0.5));
		
		g.pose().pushPose();
		g.pose().translate(splashX + 6, splashY + 14, 0);
		g.pose().mulPose(Axis.ZP.rotationDegrees(-20f));
		g.pose().scale(pulse2 * 0.9f, pulse2 * 0.9f, 1f);
		
		g.drawString(this.font, splash2, 0, 0, 0xFF00FFFF, true);
		g.pose().popPose();
	}
	
	@Override
	public boolean shouldCloseOnEsc() { return false; }
}
