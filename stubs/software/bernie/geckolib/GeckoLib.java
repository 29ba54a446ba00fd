// Stand-in for GeckoLib's main class (plain: only what the mod calls).
package software.bernie.geckolib;

public final class GeckoLib {
    /** Stub-only: how many times initialize() ran. */
    public static int initializeCalls = 0;

    public static synchronized void initialize() {
        initializeCalls++;
    }
}
