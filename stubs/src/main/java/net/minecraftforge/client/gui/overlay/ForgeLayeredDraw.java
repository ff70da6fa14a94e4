// Stand-in for Forge's ForgeLayeredDraw: named HUD layers in stacks, drawn in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeLayeredDraw {
    public static final ResourceLocation PRE_SLEEP_STACK = ResourceLocation.fromNamespaceAndPath("forge", "pre_sleep_stack");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }

    private record Entry(ResourceLocation stack, ResourceLocation name, Layer layer) {}

    private final List<Entry> layers = new ArrayList<>();

    public ForgeLayeredDraw add(ResourceLocation stack, ResourceLocation name, Layer layer) {
        layers.add(new Entry(stack, name, layer));
        return this;
    }

    /** Puts a layer right after the named one in the same stack (at the end when it is missing). */
    public ForgeLayeredDraw addAbove(ResourceLocation stack, ResourceLocation name, ResourceLocation other, Layer layer) {
        int at = layers.size();
        for (int i = 0; i < layers.size(); i++)
            if (layers.get(i).stack.equals(stack) && layers.get(i).name.equals(other)) at = i + 1;
        layers.add(at, new Entry(stack, name, layer));
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        for (Entry entry : layers) entry.layer.render(graphics, deltaTracker);
    }
}
