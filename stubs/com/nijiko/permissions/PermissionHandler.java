// Stand-in for the Permissions plugin's handler.
package com.nijiko.permissions;

import java.util.Arrays;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermissionHandler {
    private final FileConfiguration nodes;

    public PermissionHandler(FileConfiguration nodes) { this.nodes = nodes; }
    public boolean has(Player player, String node) { return Arrays.asList(nodes.getString(player.getName(), "").split(" +")).contains(node); }
}
