// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
