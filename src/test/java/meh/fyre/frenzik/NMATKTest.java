package meh.fyre.frenzik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class NMATKTest {
    @Before
    public void clean() {
        new File("plugins/AttK/config.yml").delete();
        new File("plugins/Permissions/config.yml").delete();
        new File("plugins/Permissions").delete();
    }

    static void write(String plugin, String... lines) throws Exception {
        new File("plugins/" + plugin).mkdirs();
        Files.write(new File("plugins/" + plugin + "/config.yml").toPath(), Arrays.asList(lines));
    }

    static String run(Server server, String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        for (String line : lines) server.run(line);
        System.setOut(out);
        return printed.toString();
    }

    @Test
    public void startWritesDefaultsAndKeepsValues() throws Exception {
        write("AttK", "General.ArrowDamage(1-20): 7");
        new Server();
        assertEquals(Arrays.asList("General.ArrowDamage(1-20): 7", "General.CanVictimMove: false", "General.KillPlayer: true", "General.OpImmunity: false",
                "Message.CustomMessage: took his arrow to the knee, and 50 more.", "Message.ShowMessage: true"), Files.readAllLines(new File("plugins/AttK/config.yml").toPath()));
    }

    @Test
    public void reloadReachesListener() throws Exception {
        Server server = new Server();
        write("AttK", "General.KillPlayer: false");
        assertTrue(run(server, "/attk reload", "Cy says an arrow to the knee", "Cy moves").contains("Cy: health 1,"));
    }

    @Test
    public void reloadNeedsPermission() throws Exception {
        Server server = new Server();
        write("AttK", "General.KillPlayer: false");
        String out = run(server, "Bo /attk reload", "Bo says arrow knee", "Bo moves", "Al op", "Al /attk reload", "/attk", "/attk foo");
        assertTrue(out.startsWith("[to Bo] " + ChatColor.RED + "[AttK] You don't have permission to use this command.\n[to Bo] /attk reload"));
        assertTrue(out.contains("Bo: health 15,") && out.contains("[to Al] " + ChatColor.BLUE + "[AttK] Config has been reloaded."));
        assertTrue(out.endsWith("world 1\n/attk reload\n/attk reload\n"));
    }
}
