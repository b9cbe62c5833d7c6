// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.metadata;

public interface MetadataValue {

    Object value();
}
