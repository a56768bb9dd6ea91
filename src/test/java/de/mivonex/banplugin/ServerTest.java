package de.mivonex.banplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in on the stand-in server, from its own plugin.yml and config.yml, in a new server
 * folder for every test. Lines go in as they are typed at the console.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.loadPlugin(new File("target/classes"));
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    File configFile() {
        return new File(folder, "plugins/BanPlugin/config.yml");
    }

    /**
     * Types the lines at the console and returns all that the server printed meanwhile.
     */
    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.getConsoleSender().handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * A ban or mute of "0m" ends the moment it is made; this waits until that moment has passed.
     */
    String runExpired(String line) throws InterruptedException {
        String printed = run(line);
        Thread.sleep(5);
        return printed;
    }

    static void assertShows(String printed, String... parts) {
        for (String part : parts) {
            assertTrue(printed.contains(part), () -> "missing \"" + part + "\" in:\n" + printed);
        }
    }

    static void assertLacks(String printed, String... parts) {
        for (String part : parts) {
            assertFalse(printed.contains(part), () -> "unexpected \"" + part + "\" in:\n" + printed);
        }
    }

    static long count(String printed, String part) {
        return printed.lines().filter(line -> line.contains(part)).count();
    }
}
