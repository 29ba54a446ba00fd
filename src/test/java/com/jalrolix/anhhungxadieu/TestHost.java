package com.jalrolix.anhhungxadieu;

import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

/** Starts the stand-in host in-process on a game folder and feeds it actions, as the start command does. */
final class TestHost {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    final Main host;

    TestHost(Path dir) throws Exception {
        host = Main.start(dir, new PrintStream(buf, true, StandardCharsets.UTF_8));
    }

    /** Runs the actions and returns what they printed. */
    String run(String... actions) {
        int from = buf.size();
        for (String a : actions) host.run(a);
        return buf.toString(StandardCharsets.UTF_8).substring(text(from));
    }

    String all() { return buf.toString(StandardCharsets.UTF_8); }

    ServerPlayer player() { return host.player; }

    private int text(int bytes) {
        return new String(buf.toByteArray(), 0, bytes, StandardCharsets.UTF_8).length();
    }
}
