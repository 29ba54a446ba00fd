// Stand-in for Minecraft's TickTask (plain: a Runnable due at a server tick).
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    public int m_18855_() { return tick; }

    @Override
    public void run() { runnable.run(); }
}
