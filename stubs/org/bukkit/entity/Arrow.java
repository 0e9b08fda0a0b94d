// Stand-in for a Bukkit arrow: it neither flies nor burns.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    public Arrow(Location location) { super(location); }
    /**
     * This is empty here, while in Bukkit it sets the arrow on fire.
     */
    public void setFireTicks(int ticks) { }
}
