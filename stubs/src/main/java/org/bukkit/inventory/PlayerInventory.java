// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
