// Stand-in for the Bukkit API of a Minecraft server: the static entry to the running Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static String getVersion() {
		return server.version;
	}
}
