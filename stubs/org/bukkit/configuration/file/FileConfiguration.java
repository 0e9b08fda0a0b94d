// Stand-in for Bukkit's configuration: "path: value" lines.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

public class FileConfiguration {
    private final Properties values = new Properties();

    public boolean contains(String path) { return values.containsKey(path); }
    public void set(String path, Object value) { values.setProperty(path, String.valueOf(value)); }
    public String getString(String path, String def) { return values.getProperty(path, def).trim(); }
    public boolean getBoolean(String path, boolean def) { return Boolean.parseBoolean(getString(path, "" + def)); }
    /**
     * Text that is not a number throws here; Bukkit returns the default.
     */
    public int getInt(String path, int def) { return Integer.parseInt(getString(path, "" + def)); }

    public void load(File file) {
        // A missing file leaves it empty; Bukkit throws.
        if (file.exists()) try (Reader reader = new FileReader(file)) {
            values.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        try (PrintWriter writer = new PrintWriter(file)) {
            for (String path : new TreeSet<String>(values.stringPropertyNames())) writer.println(path + ": " + values.getProperty(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
