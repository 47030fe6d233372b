// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException, InvalidConfigurationException {
        Object loaded;
        try {
            loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        values = loaded == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) loaded;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (get(entry.getKey()) == null) {
                    set(entry.getKey(), entry.getValue());
                }
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        // Parent folders are not created here, unlike Bukkit's save, so a missing folder makes the
        // write throw.
        Files.write(file.toPath(), (header + new Yaml(dumper).dump(values)).getBytes(StandardCharsets.UTF_8));
    }
}
