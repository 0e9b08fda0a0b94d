// Stand-in for Bukkit's Vector: arrows are not flown, so it keeps nothing.
package org.bukkit.util;

public class Vector {
    public Vector(double x, double y, double z) { }
}
