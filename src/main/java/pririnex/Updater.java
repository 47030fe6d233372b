/*
 * Asks an update server's files API for the project's file list, takes the last entry as the
 * newest, reads a dotted version from the end of its name, and downloads that file into the
 * server's update folder when it is newer than the running plug-in. All of this runs in the
 * constructor, and getResult then reports SUCCESS, NO_UPDATE or FAIL. Any exception becomes FAIL,
 * whether it comes from the network, the JSON casts or version parsing.
 */
package pririnex;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Checks the update server's files API for a newer version of the plug-in and downloads it into the
 * server's update folder, where the server picks it up at its next start. The check is done when it is made.
 * The system property pririnex.updater.server points it at another server.
 */
public class Updater {

    public enum UpdateType {
        /** Check, and download when newer. */
        DEFAULT
    }

    public enum UpdateResult {
        SUCCESS,
        NO_UPDATE,
        /** The server was not reached, answered badly, or the download failed. */
        FAIL
    }

    /**
     * Set once by the constructor and never null after it, because every branch, including the
     * catch, assigns it.
     */
    private UpdateResult result;

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        String server = System.getProperty("pririnex.updater.server", "https://servermods.forgesvc.net");
        try (InputStream answer = new URL(server + "/servermods/files?projectIds=" + id).openStream()) {
            JSONArray files = (JSONArray) new JSONParser().parse(new InputStreamReader(answer, StandardCharsets.UTF_8));
            // An empty list makes get(-1) throw, and the catch turns that into FAIL.
            JSONObject latest = (JSONObject) files.get(files.size() - 1);
            // The match is the trailing run of dotted numbers, so a name such as PririNex v1.1
            // yields 1.1, while a name ending in a non-digit gives FAIL.
            Matcher version = Pattern.compile("\\d+(\\.\\d+)*$").matcher((String) latest.get("name"));
            if (!version.find()) {
                result = UpdateResult.FAIL;
            } else if (compare(version.group(), plugin.getDescription().getVersion()) <= 0) {
                result = UpdateResult.NO_UPDATE;
            } else {
                String url = (String) latest.get("downloadUrl");
                File folder = plugin.getServer().getUpdateFolderFile();
                folder.mkdirs();
                if (announce) {
                    plugin.getLogger().info("Downloading " + latest.get("name") + " from " + url);
                }
                try (InputStream download = new URL(url).openStream()) {
                    // The download is saved under the running plug-in's file name, not the served
                    // one, and replaces any earlier download.
                    Files.copy(download, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (announce) {
                    plugin.getLogger().info("Downloaded " + file.getName() + " into " + folder);
                }
                result = UpdateResult.SUCCESS;
            }
        } catch (Exception e) {
            result = UpdateResult.FAIL;
        }
    }

    /** Compares two versions such as 1.2.10 part by part as numbers; a missing part counts as 0. */
    private static int compare(String a, String b) {
        // A part that is not a plain integer makes parseInt throw, which the constructor turns
        // into FAIL. For example, 1.1 against 1.0 first differs at index 1 (1 against 0) and
        // returns a positive value, while 1.0.0 against 1.0 returns 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public UpdateResult getResult() {
        return result;
    }
}
