// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
    String getName();

    String getDisplayName();

    boolean hasPermission(String name);

    int getLevel();

    PlayerInventory getInventory();

    void updateInventory();
}
