// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private Logger logger;
    private YamlConfiguration config;

    /** What the server does before it enables the plug-in. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        // This is a plain Logger named after the plug-in, whereas Bukkit's JavaPlugin uses a
        // PluginLogger that prefixes each record with the plug-in name.
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    protected File getFile() {
        return file;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new YamlConfiguration();
        try {
            // Unlike Bukkit, the jar's config.yml is not added as defaults, and a missing file is
            // logged as SEVERE instead of being ignored.
            config.load(new File(dataFolder, "config.yml"));
        } catch (IOException | InvalidConfigurationException e) {
            logger.log(Level.SEVERE, "Cannot load config.yml", e);
        }
    }

    /** Copies the jar's config.yml into the data folder unless it is there. */
    public void saveDefaultConfig() {
        File target = new File(dataFolder, "config.yml");
        if (target.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (JarFile jar = new JarFile(file)) {
            Files.copy(jar.getInputStream(jar.getEntry("config.yml")), target.toPath());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }
}
