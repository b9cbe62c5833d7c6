package me.syberex.knockioffa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;

import stubserver.StubPlayer;
import stubserver.StubServer;

/**
 * Starts the stand-in server with the plug-in from the class path (plugin.yml, Main.onEnable) in a
 * fresh folder, and drives it with console lines. Each test class runs in its own JVM.
 */
public abstract class PluginHarness {

    protected static stubserver.Console console;
    protected static StubServer server;
    protected static File dir;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    /**
     * Starts the server; each extra pair is a config.yml path and a value written before the start.
     */
    protected static String start(Object... config) throws IOException {
        dir = Files.createTempDirectory("knc").toFile();
        if (config.length > 0) {
            File data = new File(dir, "plugins/KnockioFFA");
            data.mkdirs();
            StringBuilder yml = new StringBuilder();
            for (int i = 0; i < config.length; i += 2) {
                yml.append(config[i]).append(": ").append(config[i + 1]).append('\n');
            }
            Files.write(new File(data, "config.yml").toPath(), yml.toString().getBytes());
        }
        console = new stubserver.Console(dir, new PrintStream(OUT, true));
        server = console.getServer();
        return capture(console::start);
    }

    /**
     * Admin (an op) marks the corners (0 60 0) and (20 80 20), sets the leave spot, creates the
     * map "arena" with its spawn at (10 70 10) and reloads.
     */
    protected static String setupArena() {
        return run("join Admin", "op Admin", "Admin say /knc maptool", "Admin hold 0",
                "Admin rightclick 0 60 0", "Admin leftclick 20 80 20", "Admin move 10 70 10",
                "Admin say /knc setleave", "Admin say /knc createmap arena", "Admin say /knc reload");
    }

    /**
     * A player joins the server and the game, and is put on the map with the kit (no lobby).
     */
    protected static String joinGame(String name) {
        return run("join " + name, name + " say /knc join", "tick 5");
    }

    /**
     * Runs console lines and returns what they printed.
     */
    protected static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                console.exec(line);
            }
        });
    }

    private static String capture(Runnable action) {
        OUT.reset();
        action.run();
        return OUT.toString();
    }

    protected static StubPlayer player(String name) {
        return server.player(name);
    }

    protected static Main plugin() {
        return Main.getInstance();
    }

    @AfterAll
    static void stopServer() {
        if (console != null) console.stop();
    }
}
