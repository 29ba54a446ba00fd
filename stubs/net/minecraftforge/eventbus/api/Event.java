// Stand-in for Forge's Event (base of everything posted on a bus; cancel state).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
}
