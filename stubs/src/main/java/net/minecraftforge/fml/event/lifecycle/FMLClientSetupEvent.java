// Stand-in for Forge's client setup event: work queued here runs on the main thread after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing, unlike Forge's CompletableFuture.
     */
    public void enqueueWork(Runnable task) { work.add(task); }

    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
