// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
