// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit;

import java.io.File;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    File getUpdateFolderFile();

    ConsoleCommandSender getConsoleSender();
}
