// Stand-in for Bukkit's JavaPlugin: a plug-in that the stand-in server loaded from a jar, with its
// data folder plugins/<name>/ and its config.yml there.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private URLClassLoader jar;
    private File configFile;
    private Logger logger;
    private FileConfiguration config;

    /**
     * Called by the stand-in server's loader before onEnable.
     */
    public final void init(Server server, String name, URLClassLoader jar) {
        this.server = server;
        this.jar = jar;
        this.configFile = new File(server.getFolder(), "plugins/" + name + "/config.yml");
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The command declared in this plug-in's plugin.yml, or null.
     */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = FileConfiguration.load(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the config.yml bundled in the jar, only when the data folder holds none.
     */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        URL bundled = jar.findResource("config.yml");
        try (InputStream in = bundled.openStream()) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
