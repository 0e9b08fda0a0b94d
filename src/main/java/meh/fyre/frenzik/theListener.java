/*
 * Event handlers that start, drive and end the arrow punishment. A chat line containing both
 * "arrow" and "knee" forces the sender into survival mode, lists them in isBeingShot and may
 * broadcast a message. Each move a listed player makes then calls plugin.arrowSlay and may be
 * cancelled, and any damage they take is forced to the configured amount. Death clears the
 * player's listing and the shared shot count, and restores creative mode.
 */
package meh.fyre.frenzik;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class theListener implements Listener {
    /**
     * Used to read config and shots and to call arrowSlay.
     */
    private final NMATK plugin;

    public theListener(NMATK instance) {
        plugin = instance;
    }

    /**
     * Runs at MONITOR, after other plugins have handled the death, and only changes this plugin's
     * state and the game mode.
     */
    @EventHandler(priority=EventPriority.MONITOR)
    public void onEntityDeath(EntityDeathEvent event){
        if(event.getEntity() instanceof Player){
            Player player = (Player)event.getEntity();
            NMATK.isBeingShot.remove(player);
            plugin.shots = 0;
            if(NMATK.wasCreative.contains(player)){
                NMATK.wasCreative.remove(player);
                player.setGameMode(GameMode.CREATIVE);
            }
        }
    }

    /**
     * At HIGHEST it overrides earlier handlers' damage and cancellation; every damage source, not
     * only arrows, gets the configured amount while the player is listed.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageEvent event){
        if(event.getEntity() instanceof Player){
            if(NMATK.isBeingShot.contains(event.getEntity())){
                int damage = plugin.config.getInt("General.ArrowDamage(1-20)", 19);
                event.setDamage(damage);
                if(event.isCancelled()){
                    event.setCancelled(false);
                }
            }
        }
    }

    @EventHandler(priority=EventPriority.MONITOR)
    public void onPlayerChat(PlayerChatEvent event){
        // Case-insensitive, and both words may appear anywhere, so "Arrow in my KNEE" matches.
        if(event.getMessage().toLowerCase().contains("arrow") && event.getMessage().toLowerCase().contains("knee")){
            if(event.getPlayer().isOp()){
                // Only the OpImmunity setting exempts ops; otherwise they are targeted like anyone
                // else.
                if(plugin.config.getBoolean("General.OpImmunity", false)){
                    return;
                }
                // Creative and any other non-survival mode are recorded so that death or release
                // can switch the player back to creative.
                if(event.getPlayer() != null && event.getPlayer().getGameMode() != GameMode.SURVIVAL){
                    event.getPlayer().setGameMode(GameMode.SURVIVAL);
                    NMATK.wasCreative.add(event.getPlayer());
                }
                Player victim = event.getPlayer();
                World world = event.getPlayer().getWorld();
                NMATK.isBeingShot.add(event.getPlayer());
                if(plugin.config.getBoolean("Message.ShowMessage", true)){
                    String message = plugin.config.getString("Message.CustomMessage", "took his arrow to the knee, and 50 more.");
                    plugin.getServer().broadcastMessage(ChatColor.DARK_RED + event.getPlayer().getName() + " " + message);
                }
                // Trace: the loop rebuilds the point at x = -4 first, then -3 and so on, so if -4
                // and -3 are solid and -2 is air it stops with x = -1; at most nine points, from
                // -4 to 4, are tried.
                int x = -4;
                // Step diagonally around the victim until an air block is found
                Location arrows = new Location(world, (victim.getLocation().getX()+x), (victim.getLocation().getY()+1), (victim.getLocation().getZ()+x));
                while(arrows.getBlock().getTypeId() != 0 && x <= 4){
                    arrows = new Location(world, (victim.getLocation().getX()+x), (victim.getLocation().getY()+1), (victim.getLocation().getZ()+x));
                    x++;
                }
            }
            else{
                // Without a Permissions plugin this returns isOp, which is false on this branch,
                // so every non-op sender is targeted.
                if (NMATK.hasPermissions(event.getPlayer(), "AttK.arrowknee")) {
                    return;
                }
                if(event.getPlayer() != null && event.getPlayer().getGameMode() != GameMode.SURVIVAL){
                    event.getPlayer().setGameMode(GameMode.SURVIVAL);
                    NMATK.wasCreative.add(event.getPlayer());
                }
                Player victim = event.getPlayer();
                World world = event.getPlayer().getWorld();
                NMATK.isBeingShot.add(event.getPlayer());
                if(plugin.config.getBoolean("Message.ShowMessage", true)){
                    String message = plugin.config.getString("Message.CustomMessage", "took his arrow to the knee, and 50 more.");
                    plugin.getServer().broadcastMessage(ChatColor.DARK_RED + event.getPlayer().getName() + " " + message);
                }
                int x = -4;
                // Step diagonally around the victim until an air block is found
                Location arrows = new Location(world, (victim.getLocation().getX()+x), (victim.getLocation().getY()+1), (victim.getLocation().getZ()+x));
                while(arrows.getBlock().getTypeId() != 0 && x <= 4){
                    arrows = new Location(world, (victim.getLocation().getX()+x), (victim.getLocation().getY()+1), (victim.getLocation().getZ()+x));
                    x++;
                }
            }
        }    
    }

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event){
        if(NMATK.isBeingShot.contains(event.getPlayer())){
            plugin.arrowSlay(event.getTo(), event.getPlayer().getWorld(), event.getPlayer());
            // After a non-lethal arrowSlay the player is already unlisted, but this move is still
            // cancelled when CanVictimMove is false.
            if(!plugin.config.getBoolean("General.CanVictimMove", false)){
                event.setCancelled(true);
            }
        }
    }
}
