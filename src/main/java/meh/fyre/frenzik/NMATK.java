/*
 * Loads or writes default settings, finds an optional Permissions handler, registers the listener
 * and handles the reload subcommand. The listener adds a player to the static isBeingShot list,
 * and each move that player makes then calls arrowSlay. arrowSlay spawns burning arrows beside the
 * victim and lowers their health, killing them once health is below five or the shared shots count
 * reaches ten. When KillPlayer is false, arrowSlay instead leaves the victim at one health, takes
 * them off the list and restores creative mode if they are in wasCreative.
 */
package meh.fyre.frenzik;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class NMATK extends JavaPlugin {

    /**
     * Writes to the server's "Minecraft" logger, so messages appear in the console log.
     */
    private static final Logger log = Logger.getLogger("Minecraft");

    /**
     * Stays null when no Permissions plugin is loaded, and hasPermissions then falls back to the
     * op flag.
     */
    public static PermissionHandler permissionHandler = null;

    private final theListener listener = new theListener(this);
    /**
     * Static, so every reference through NMATK sees the same list; it is filled from chat and
     * emptied on death or non-lethal release.
     */
    public static ArrayList<Player> isBeingShot = new ArrayList<Player>();
    /**
     * Players moved out of any non-survival mode before being shot; on death or release they are
     * always set to creative, whatever their earlier mode was.
     */
    public static ArrayList<Player> wasCreative = new ArrayList<Player>();

    /**
     * The listener reads this directly, so it must be set before any event arrives.
     */
    FileConfiguration config;

    /**
     * One counter for the whole plugin, not per player: every victim's hits add to it, and any
     * player's death resets it.
     */
    public int shots = 0;

    @Override
    public void onEnable() {
        // Runs before registerEvents, so config is already set when the first event arrives.
        setConfig();
        setupPermissions();
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(listener, this);
        log.info("[Attk] Enabled!");
    }

    @Override
    public void onDisable() {
        log.info("[Attk] Disabled!");
    }

    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args){
        // Any other command or a missing argument returns false, so Bukkit shows the usage text.
        if(command.getName().equalsIgnoreCase("attk") && args.length > 0 && args[0] != null){
            if(args[0].equalsIgnoreCase("reload")){
                // The console reloads without a permission check.
                if(!(sender instanceof Player)){
                    reloadConfig(); config = getConfig();
                    log.info("[AttK] Config has been reloaded.");
                    return true;
                }
                else{
                    Player player = getServer().getPlayer(sender.getName());
                    if(hasPermissions(player, "AttK.reload")){
                        reloadConfig(); config = getConfig();
                        player.sendMessage(ChatColor.BLUE + "[AttK] Config has been reloaded.");
                        return true;
                    }
                    else{
                        player.sendMessage(ChatColor.RED + "[AttK] You don't have permission to use this command.");
                    }
                }
            }
        }
        // Also reached after a permission denial, so the player gets the usage text as well as the
        // red message.
        return false;
    }

    public void setConfig(){
        try {
            config = getConfig();
            getDataFolder().mkdir();
            File configFile = new File(getDataFolder() + File.separator + "config.yml");
            // mkdir and createNewFile do nothing when the folder or file already exists.
            configFile.createNewFile();
            // Each default is written only when its key is missing, so edited values survive and
            // new keys are added to an older file.
            if(!config.contains("General.KillPlayer")) config.set("General.KillPlayer", true);
            if(!config.contains("General.OpImmunity")) config.set("General.OpImmunity", false);
            if(!config.contains("General.CanVictimMove")) config.set("General.CanVictimMove", false);
            if(!config.contains("General.ArrowDamage(1-20)")) config.set("General.ArrowDamage(1-20)", 19);
            if(!config.contains("Message.ShowMessage")) config.set("Message.ShowMessage", true);
            if(!config.contains("Message.CustomMessage")) config.set("Message.CustomMessage", "took his arrow to the knee, and 50 more.");
            saveConfig();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void arrowSlay(Location arrows, World world, Player player){
        if(config.getBoolean("General.KillPlayer", true)){ //Regular slaying
            // The passed-in location is replaced with a point two blocks along X and Z and one
            // block above the player.
            arrows = new Location(world, player.getLocation().getX()+2, player.getLocation().getY()+1, player.getLocation().getZ()+2);
            // Speed 2 and spread 4, burning for 100 ticks; the arrow is moved into the player and
            // removed before the method returns.
            Arrow arrow = world.spawnArrow(arrows, new Vector(5, 1, 5), 2f, 4f);
            world.spawnArrow(arrows, new Vector(5, 1, 5), 2f, 4f);
            arrow.setFireTicks(100);
            arrow.teleport(player);
            // Worked example from 20 health: 15, 10, 5, then 5 is not below 5, so the fourth hit
            // subtracts to 0 with shots at 4.
            if(player.getHealth() < 5){
                player.setHealth(0);
                shots = 0;
            }
            else{
                player.setHealth(player.getHealth()-5);
                shots++;
                if(shots >= 10){
                    player.setHealth(0);
                    shots = 0;
                }
            }
            arrow.remove();
        }
        else{ //Non-lethal: leave the victim at one health and release them
            arrows = new Location(world, player.getLocation().getX()+2, player.getLocation().getY()+1, player.getLocation().getZ()+2);
            Arrow arrow = world.spawnArrow(arrows, new Vector(5, 1, 5), 2f, 4f);
            world.spawnArrow(arrows, new Vector(5, 1, 5), 2f, 4f);
            arrow.setFireTicks(100);
            arrow.teleport(player);
            player.setHealth(1);
            // Once the player is removed, later moves no longer call this method.
            isBeingShot.remove(player);
            if(wasCreative.contains(player)){
                player.setGameMode(GameMode.CREATIVE);
                wasCreative.remove(player);
            }
            arrow.remove();
        }
    }

    public void setupPermissions() {
        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
        if (permissionsPlugin == null) {
            log.info("[AttK] Permissions plugin not detected, defaulting to OP.");
            return;
        }
        permissionHandler = ((Permissions) permissionsPlugin).getHandler();
        log.info("[AttK] Permissions plugin detected.");
    }

    /**
     * A grant from the handler returns true, but a handler denial still falls through to isOp, so
     * ops always pass.
     */
    public static boolean hasPermissions(Player p, String node) {
        if (permissionHandler != null) {
            if (permissionHandler.has(p, node)) return true;
        }
        return p.isOp();
    }
}
