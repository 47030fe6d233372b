// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
