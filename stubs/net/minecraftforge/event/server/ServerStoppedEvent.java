// Stand-in for Forge's ServerStoppedEvent (plain: posted when the server has stopped).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
