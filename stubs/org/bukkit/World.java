// Stand-in for a Bukkit world: all air, keeping the arrows spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class World {
    private final List<Entity> entities = new ArrayList<>();

    public List<Entity> getEntities() { return entities; }

    /**
     * Velocity, speed and spread are ignored here, while Bukkit launches the arrow.
     */
    public Arrow spawnArrow(Location location, Vector velocity, float speed, float spread) {
        Arrow arrow = new Arrow(location);
        entities.add(arrow);
        return arrow;
    }
}
