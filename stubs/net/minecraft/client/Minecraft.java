// Stand-in for Minecraft's client (plain: the in-process client of one player; nothing is rendered).
package net.minecraft.client;

import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static volatile Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_;
    public Screen f_91080_;
    public final Font f_91062_;
    private final SoundManager soundManager;
    private final Window window;

    private Minecraft() {
        this.f_91066_ = new Options();
        this.f_91062_ = new Font();
        this.soundManager = new SoundManager();
        this.window = new Window(427, 240);
    }

    public static Minecraft m_91087_() { return instance; }

    /** Stub-only: creates the client for the acting player (a ClientLevel with its LocalPlayer) and makes it current. */
    public static synchronized Minecraft start(UUID uuid, String name) {
        Minecraft mc = new Minecraft();
        instance = mc;
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, uuid, name);
        mc.f_91073_.m_7967_(mc.f_91074_);
        return mc;
    }

    /** Stub-only: another player appears in the client world. */
    public RemotePlayer addRemotePlayer(UUID uuid, String name) {
        removePlayer(uuid);
        RemotePlayer p = new RemotePlayer(f_91073_, uuid, name);
        f_91073_.m_7967_(p);
        return p;
    }

    /** Stub-only: a player leaves the client world (the local player too, which then becomes null). */
    public boolean removePlayer(UUID uuid) {
        Player p = f_91073_.m_46003_(uuid);
        if (p == null) return false;
        f_91073_.removeEntity(p);
        if (p == f_91074_) f_91074_ = null;
        return true;
    }

    /** setScreen: opens the screen at the window's gui-scaled size; null closes. */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public SoundManager m_91106_() { return soundManager; }

    public Window m_91268_() { return window; }
}
