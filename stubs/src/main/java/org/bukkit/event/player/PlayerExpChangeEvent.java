// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerExpChangeEvent {
    private final Player player;

    public PlayerExpChangeEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
