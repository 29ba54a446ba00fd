// Stand-in for GeckoLib's main class (plain: only what the mod calls).
package software.bernie.geckolib;

public final class GeckoLib {
    public static final String MOD_ID = "geckolib";
    /** Stub-only: how many times initialize() ran. */
    public static int initializeCalls = 0;

    private GeckoLib() {}

    public static synchronized void initialize() {
        initializeCalls++;
    }
}
