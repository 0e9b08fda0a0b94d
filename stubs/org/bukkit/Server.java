// Stand-in for a Bukkit server and its console, which turns typed lines into what players do.
package org.bukkit;

import com.nijikokun.bukkit.Permissions.Permissions;
import java.io.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements CommandSender {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final World world = new World();
    private final Properties description = new Properties();
    private final JavaPlugin plugin;

    public Server() throws Exception {
        new File("plugins").mkdir();
        if (new File("plugins", "Permissions").isDirectory()) enable(new Permissions(), "Permissions");
        description.load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
        enable(plugin, description.getProperty("name"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) server.run(line);
        server.plugin.onDisable();
    }

    private void enable(JavaPlugin plugin, String name) {
        plugin.initialize(this, new File("plugins", name));
        pluginManager.addPlugin(name, plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() { return pluginManager; }
    /**
     * Exact name only, and null for a name never typed; Bukkit's getPlayer also matches a name
     * prefix among online players.
     */
    public Player getPlayer(String name) { return players.get(name); }
    /**
     * Printed once; Bukkit sends it to every online player.
     */
    public void broadcastMessage(String message) { System.out.println("[broadcast] " + message); }
    public String getName() { return "CONSOLE"; }
    public void sendMessage(String message) { System.out.println(message); }

    private void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage(description.getProperty("usage"));
    }

    public void run(String line) throws Exception {
        if (line.startsWith("/")) {
            command(this, line);
            return;
        }
        String name = line.split(" ")[0], action = line.substring(name.length()).trim();
        Player player = players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 0, 0)));
        if (action.startsWith("/")) command(player, action);
        else if (action.startsWith("says ")) pluginManager.callEvent(new PlayerChatEvent(player, action.substring(5)));
        else if (action.equals("op")) player.setOp(true);
        else if (action.equals("creative")) player.setGameMode(GameMode.CREATIVE);
        else if (action.equals("moves")) {
            PlayerMoveEvent move = new PlayerMoveEvent(player, new Location(world, player.getLocation().getX() + 1, 0, 0));
            pluginManager.callEvent(move);
            // A cancelled move just stays put; Bukkit teleports the player back.
            if (!move.isCancelled()) player.teleport(move.getTo());
        } else if (action.startsWith("hurt ")) {
            EntityDamageEvent hurt = new EntityDamageEvent(player, Integer.parseInt(action.substring(5)));
            pluginManager.callEvent(hurt);
            if (!hurt.isCancelled()) player.setHealth(Math.max(0, player.getHealth() - hurt.getDamage()));
        }
        if (player.getHealth() <= 0) {
            System.out.println(player.getName() + " died");
            pluginManager.callEvent(new EntityDeathEvent(player));
            // Health resets to 20 on the spot; in Bukkit the player stays dead until respawn.
            player.setHealth(20);
        }
        System.out.println(player.getName() + ": health " + player.getHealth() + ", " + player.getGameMode() + ", x " + player.getLocation().getX() + ", arrows in the world " + world.getEntities().size());
    }
}
