// Stand-in for FML's ParallelDispatchEvent (setup events whose enqueued work runs after dispatch).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        queued.add(work);
        futures.add(f);
        return f;
    }

    /** Stub-only: the host runs the enqueued work after posting the event. */
    public void runEnqueuedWork() {
        while (!queued.isEmpty()) {
            Runnable r = queued.remove(0);
            CompletableFuture<Void> f = futures.remove(0);
            try {
                r.run();
                f.complete(null);
            } catch (RuntimeException | Error e) {
                f.completeExceptionally(e);
                throw e;
            }
        }
    }
}
