// Stand-in for a Bukkit player; what is sent to it is printed.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private boolean op;
    private int health = 20;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) { super(location); this.name = name; }
    public String getName() { return name; }
    public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public int getHealth() { return health; }
    /**
     * Any int is kept; Bukkit throws outside zero to max.
     */
    public void setHealth(int health) { this.health = health; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
}
