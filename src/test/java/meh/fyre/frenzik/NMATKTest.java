/*
 * Runs the AttK plugin through Server and checks what it prints and writes. Each test writes
 * config.yml files with write, starts a Server (which enables Permissions only when
 * plugins/Permissions exists), and feeds it lines through run. Config written before new Server is
 * read at start; later changes count only after /attk reload. clean runs before each test so no
 * file carries over from one test to the next.
 */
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
        // The file goes first, as File.delete does not remove a folder that is not empty; with no
        // folder, Server leaves Permissions off.
        new File("plugins/AttK/config.yml").delete();
        new File("plugins/Permissions/config.yml").delete();
        new File("plugins/Permissions").delete();
    }

    /**
     * Replaces the whole config.yml, creating the folder first.
     */
    static void write(String plugin, String... lines) throws Exception {
        new File("plugins/" + plugin).mkdirs();
        Files.write(new File("plugins/" + plugin + "/config.yml").toPath(), Arrays.asList(lines));
    }

    /**
     * Console lines beginning with / print only the reply; every other line ends with a status
     * line of health, game mode, x and arrow count.
     */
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
        // The 7 survives and the missing defaults are added, in sorted key order from
        // FileConfiguration.save.
        write("AttK", "General.ArrowDamage(1-20): 7");
        new Server();
        assertEquals(Arrays.asList("General.ArrowDamage(1-20): 7", "General.CanVictimMove: false", "General.KillPlayer: true", "General.OpImmunity: false",
                "Message.CustomMessage: took his arrow to the knee, and 50 more.", "Message.ShowMessage: true"), Files.readAllLines(new File("plugins/AttK/config.yml").toPath()));
    }

    @Test
    public void reloadReachesListener() throws Exception {
        Server server = new Server();
        write("AttK", "General.KillPlayer: false");
        // Health 1 is the non-lethal result, so the listener saw the reloaded KillPlayer.
        assertTrue(run(server, "/attk reload", "Cy says an arrow to the knee", "Cy moves").contains("Cy: health 1,"));
    }

    @Test
    public void reloadNeedsPermission() throws Exception {
        Server server = new Server();
        write("AttK", "General.KillPlayer: false");
        // Bo, with no op or node, is refused and still loses 5 on a move; the console's /attk and
        // /attk foo each print just the usage line.
        String out = run(server, "Bo /attk reload", "Bo says arrow knee", "Bo moves", "Al op", "Al /attk reload", "/attk", "/attk foo");
        assertTrue(out.startsWith("[to Bo] " + ChatColor.RED + "[AttK] You don't have permission to use this command.\n[to Bo] /attk reload"));
        assertTrue(out.contains("Bo: health 15,") && out.contains("[to Al] " + ChatColor.BLUE + "[AttK] Config has been reloaded."));
        assertTrue(out.endsWith("world 1\n/attk reload\n/attk reload\n"));
    }

    @Test
    public void shotUntilDeadThenCreativeAgain() throws Exception {
        // Chat without knee does nothing; each blocked move costs 5 health and adds an arrow until
        // the fourth kills Bob, who returns in creative and then moves.
        String out = run(new Server(), "Bob creative", "Bob says an arrow", "Bob says I took an arrow to the knee", "Bob moves", "Bob moves", "Bob moves", "Bob moves", "Bob moves");
        assertTrue(out.contains("CREATIVE, x 0.0, arrows in the world 0\n[broadcast] " + ChatColor.DARK_RED + "Bob took his arrow to the knee, and 50 more.\nBob: health 20, SURVIVAL"));
        assertTrue(out.endsWith("health 5, SURVIVAL, x 0.0, arrows in the world 3\nBob died\nBob: health 20, CREATIVE, x 0.0, arrows in the world 4\nBob: health 20, CREATIVE, x 1.0, arrows in the world 4\n"));
    }

    @Test
    public void notLethalLeavesOneHealth() throws Exception {
        write("AttK", "General.KillPlayer: false");
        assertTrue(run(new Server(), "Gus creative", "Gus says arrow knee", "Gus moves", "Gus moves").endsWith("Gus: health 1, CREATIVE, x 1.0, arrows in the world 1\n"));
    }

    @Test
    public void damageWhileShot() throws Exception {
        // Shot Hal ends at 1, while Ivy loses the plain 3, from 20 to 17.
        String out = run(new Server(), "Hal says arrow knee", "Hal hurt 3", "Ivy hurt 3");
        assertTrue(out.contains("Hal: health 1,") && out.contains("Ivy: health 17,"));
    }

    @Test
    public void immunityThroughOpAndPermissions() throws Exception {
        write("Permissions", "Dan: AttK.arrowknee", "Kim: AttK.reload");
        Server server = new Server();
        // Dan's node makes him immune and Kim's allows reload; Op is hurt because OpImmunity is
        // still false.
        String out = run(server, "Dan says arrow in the knee", "Dan moves", "Jo says arrow knee", "Jo moves", "Op op", "Op says arrow knee", "Op moves", "Kim /attk reload");
        assertTrue(out.contains("Dan: health 20, SURVIVAL, x 1.0") && out.contains("Jo: health 15,") && out.contains("Op: health 15,") && out.contains("[to Kim] " + ChatColor.BLUE));
        write("AttK", "General.OpImmunity: true");
        assertTrue(run(server, "/attk reload", "Ola op", "Ola says arrow knee", "Ola moves").contains("Ola: health 20, SURVIVAL, x 1.0"));
    }
}
