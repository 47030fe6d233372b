// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
// Holds only the materials that config.yml names, with their numeric item ids.
package org.bukkit;

public enum Material {
    TORCH(50), GOLD_BLOCK(41), IRON_BLOCK(42), DIAMOND_BLOCK(57), EMERALD_BLOCK(133),
    APPLE(260), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
    IRON_SWORD(267), DIAMOND_SWORD(276), DIAMOND_PICKAXE(278), BREAD(297), DIAMOND_HELMET(310),
    DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLDEN_APPLE(322),
    COOKED_BEEF(364), ENDER_PEARL(368), EXP_BOTTLE(384), EMERALD(388), NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        // Ids outside this short list give null here, where Bukkit returns their material.
        return null;
    }
}
