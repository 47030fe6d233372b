// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        // Overwrites any earlier server, where Bukkit throws once a server is already set.
        Bukkit.server = server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
