/*
 * Builds a scratch server folder for each test and serves copies of the built jar from a local
 * HTTP update server. It then loads that jar in BukkitServer and compares what console lines print
 * with the plug-in's expected messages. A test must call start first: it sets the update server
 * property that the plug-in's enable-time check reads, and it creates the server and download path
 * that the other helpers use. run clears the captured output after each call, so every assertion
 * sees only the text printed by its own lines.
 */
package pririnex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BukkitServer;
import standin.UpdateServer;

/** Runs the built plug-in in the stand-in server, with the update stand-in on a free loopback port. */
class PririNexTest {
    /**
     * The packaged jar must exist before the tests run, and every test both loads and serves this
     * same file.
     */
    private static final File JAR = new File("target/PririNex-1.0.jar");

    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private HttpServer updates;
    private BukkitServer server;
    private File downloaded;

    /** Serves the built jar under each name (oldest first), then starts the server; gives what enabling printed. */
    private String start(String... served) throws Exception {
        File folder = new File(root, "updates/80092");
        folder.mkdirs();
        for (int i = 0; i < served.length; i++) {
            File file = new File(folder, served[i]);
            Files.copy(JAR.toPath(), file.toPath());
            // Later names get later times (1000000 ms, then 2000000 ms, and so on), so the order
            // of served is kept in their modification times.
            file.setLastModified(1000000L * (i + 1));
        }
        updates = UpdateServer.start(0, new File(root, "updates"));
        // This must be set before BukkitServer is made, because its constructor enables the
        // plug-in and the update check runs at that moment.
        System.setProperty("pririnex.updater.server", "http://127.0.0.1:" + updates.getAddress().getPort());
        server = new BukkitServer(JAR, root, new PrintStream(out, true));
        // Updater writes into plugins/update under the running jar's own name, whatever the served
        // file is called.
        downloaded = new File(root, "plugins/update/PririNex-1.0.jar");
        return run();
    }

    /** Runs console lines; gives what they printed. */
    private String run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
        String printed = out.toString("UTF-8");
        out.reset();
        return printed;
    }

    @AfterEach
    void stopUpdates() {
        updates.stop(0);
    }

    @Test
    void enableWritesConfigAndRewards() throws Exception {
        assertTrue(start("PririNex-1.0.jar").startsWith("PririNex has been enabled!\n"));
        assertTrue(new File(root, "plugins/PririNex/config.yml").isFile());
        assertTrue(new File(root, "plugins/PririNex/rewards.yml").isFile());
    }

    @Test
    void noOrUnknownArgumentSuggests() throws Exception {
        start("PririNex-1.0.jar");
        String suggestions = "Sugggestions: /PririNex reload, /PririNex update\n";
        // Player replies carry the [bob] prefix from sendMessage while console replies print bare,
        // and the text must match the plug-in's spelling exactly.
        assertEquals("[bob] " + suggestions + "[bob] " + suggestions + suggestions + suggestions,
                run("as bob pririnex", "as bob pririnex foo", "pririnex", "pririnex foo"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        start("PririNex-1.0.jar");
        Files.write(new File(root, "plugins/PririNex/config.yml").toPath(), "Use_Auto_Updater: false\n".getBytes("UTF-8"));
        // After the reload, the file's Use_Auto_Updater false is in force, so both update requests
        // are refused.
        assertEquals("[alice] Configuration Reloaded!\nalice reloaded the PririNex Configuration!\n"
                + "[alice] Sorry, AutoUpdater is currently disabled.\nSorry, AutoUpdater is currently disabled.\n"
                + "Configuration Reloaded!\nConsole reloaded the PririNex Configuration!\n",
                run("op alice", "as alice pririnex reload", "as alice pririnex update", "pririnex update", "pririnex reload"));
    }

    @Test
    void claimHandsOutTheLowestUnclaimedTier() throws Exception {
        start("PririNex-1.0.jar");
        // Level 12 passes the 5 and 10 tiers but not 15, so the third claim finds nothing, and
        // rewards.yml records each claimed tier under the player's name.
        assertEquals("[bob] You have successfully claimed your rewards for reaching level 5!\n"
                + "[bob] You have successfully claimed your rewards for reaching level 10!\n"
                + "[bob] You do not have any available rewards to claim!\n"
                + "bob's items: [ItemStack{BREAD x 1}, ItemStack{APPLE x 1}, ItemStack{TORCH x 1}, "
                + "ItemStack{COOKED_BEEF x 1}, ItemStack{COAL x 1}, ItemStack{ARROW x 1}]\n",
                run("level bob 12", "as bob pririnex claim", "as bob pririnex claim", "as bob pririnex claim", "inventory bob"));
        YamlConfiguration rewards = new YamlConfiguration();
        rewards.load(new File(root, "plugins/PririNex/rewards.yml"));
        assertTrue(rewards.getBoolean("level_5.bob") && rewards.getBoolean("level_10.bob"));
        assertFalse(rewards.getBoolean("level_15.bob"));
    }

    @Test
    void levelNoticeUntilTheTierIsClaimed() throws Exception {
        start("PririNex-1.0.jar");
        assertEquals("[carl] You are level 5! Type /PririNex claim to claim your reward!\n",
                run("level carl 5", "exp carl 3"));
        run("as carl pririnex claim");
        // Once level 5 is claimed, the same experience change prints nothing.
        assertEquals("", run("exp carl 3"));
    }

    @Test
    void levelIsKeptOnDeath() throws Exception {
        start("PririNex-1.0.jar");
        // Without the plug-in, the kill line would drop min(7 * 7, 100) = 49 experience and reset
        // the level to 0, so seeing 0 and 7 shows both were overridden.
        assertEquals("dan died, dropped 0 experience and is level 7\n", run("level dan 7", "kill dan"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerWithoutPermissionIsRefused() throws Exception {
        start("PririNex-1.0.jar");
        ((Map<String, Object>) ((Map<?, ?>) server.description.get("permissions")).get("PririNex.receive")).put("default", false);
        String refused = "[bob] You don't have permission to do that!\n";
        assertEquals(refused + refused + refused,
                run("level bob 5", "as bob pririnex reload", "as bob pririnex update", "as bob pririnex claim", "exp bob 3"));
        // A refused update must not download anything.
        assertFalse(downloaded.exists());
    }

    @Test
    void newerVersionIsDownloadedAtEnableAndOnUpdate() throws Exception {
        // PririNex v1.1.jar is served last, so it counts as the newest, and because 1.1 beats the
        // built 1.0, enabling downloads it.
        assertTrue(start("PririNex-1.0.jar", "PririNex v1.1.jar").contains("PririNex successfully download a new version!\n"));
        assertTrue(downloaded.delete());
        assertEquals("[alice] PririNex is checking for updates...\nPririNex successfully download a new version!\n"
                + "[alice] PririNex successfully download a new version!\n", run("op alice", "as alice pririnex update"));
        assertTrue(downloaded.delete());
        assertEquals("PririNex is checking for updates...\nPririNex successfully download a new version!\n", run("pririnex update"));
        assertTrue(downloaded.exists());
    }

    @Test
    void newestServedVersionNotNewerIsUpToDate() throws Exception {
        // The last served name, 1.0.0, counts as newest even though 2.0 is higher, and 1.0.0
        // equals 1.0 because the missing part counts as 0, so nothing is downloaded.
        assertTrue(start("PririNex-2.0.jar", "PririNex-1.0.0.jar").endsWith("PririNex is up-to-date!\n"));
        assertEquals("[alice] PririNex is checking for updates...\nPririNex is up-to-date!.\n[alice] PririNex is up-to-date!.\n",
                run("op alice", "as alice pririnex update"));
        assertFalse(downloaded.exists());
    }

    @Test
    void unreachableServerIsAnError() throws Exception {
        updates = UpdateServer.start(0, root);
        // Stopping the server at once leaves a port that nothing listens on, so the connection
        // fails and Updater reports FAIL.
        updates.stop(0);
        System.setProperty("pririnex.updater.server", "http://127.0.0.1:" + updates.getAddress().getPort());
        String error = "Error download new file. Please type /PririNex update to try again.\n";
        server = new BukkitServer(JAR, root, new PrintStream(out, true));
        // run with no lines just returns what enabling printed.
        assertTrue(run().endsWith(error));
        assertEquals("PririNex is checking for updates...\n" + error, run("pririnex update"));
    }

    @Test
    void disableMessage() throws Exception {
        start("PririNex-1.0.jar");
        assertEquals("PririNex has been disabled!\n", run("stop"));
    }
}
