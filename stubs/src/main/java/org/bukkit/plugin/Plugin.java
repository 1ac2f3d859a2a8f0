// Stand-in for the Bukkit API of a Minecraft server: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

public interface Plugin {
	File getDataFolder();

	void saveResource(String name, boolean replace);

	InputStream getResource(String name);
}
