// Stand-in for Minecraft's LocalPlayer: the acting player on the client; system messages go to its chat.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    /** Stub-only: where the host prints client chat lines (default: nowhere). */
    public static Consumer<String> clientChatSink = s -> {};
    /** Stub-only: every line shown in this client's chat. */
    public final List<String> clientChat = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void m_213846_(Component message) {
        String text = message.getString();
        clientChat.add(text);
        clientChatSink.accept(text);
    }
}
