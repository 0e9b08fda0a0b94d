// Stand-in for Bukkit's JavaPlugin: its server, its data folder plugins/<name>, and config.yml in it.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    public void initialize(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public void onEnable() { }
    public void onDisable() { }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }

    /**
     * No defaults from the plugin jar here, unlike Bukkit.
     */
    public void reloadConfig() {
        config = new FileConfiguration();
        config.load(new File(dataFolder, "config.yml"));
    }

    /**
     * Throws before any getConfig; Bukkit's loads the file first.
     */
    public void saveConfig() { config.save(new File(dataFolder, "config.yml")); }
}
