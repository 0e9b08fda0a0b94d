// Stand-in for a Bukkit block: the stand-in world is all air, type id 0.
package org.bukkit.block;

public class Block {
    public int getTypeId() { return 0; }
}
