// Stand-in for a Bukkit entity: something at a location in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Entity(Location location) { this.location = location; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location location) { this.location = location; }
    public void teleport(Entity entity) { teleport(entity.getLocation()); }
    public void remove() { getWorld().getEntities().remove(this); }
}
