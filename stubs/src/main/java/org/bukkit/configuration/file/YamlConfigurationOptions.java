// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
