// Stand-in for a Minecraft server, not the real one: it loads one plug-in jar and runs it from
// typed lines, with players that exist only as names and places.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final String version;
	final CommandSender console = message -> System.out.println(message);
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Location spawn;
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;
	public File dataFolder;

	public Server(String version) {
		this.version = version;
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) worlds.put(name, new World(name));
		spawn = new Location(getWorld("world"), 0, 64, 0);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server("git-Stand-in (MC: 1.8.8)");
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do line = in.readLine(); while (server.run(line == null ? "stop" : line));
	}

	// Reads plugin.yml from the jar and enables its main class, loaded afresh in a loader of its own.
	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		dataFolder = new File("plugins", (String) description.get("name"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * The plugin argument is ignored here, while Bukkit's PluginManager.registerEvents ties the
	 * listener to the plug-in that owns it.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	private void fire(Object event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) method.invoke(listener, event);
	}

	// Runs one typed line; false once the server has stopped.
	public boolean run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join":
			player = new Player(words[1], spawn);
			players.put(words[1], player);
			fire(new PlayerJoinEvent(player));
			break;
		case "op":
			player.setOp(true);
			break;
		case "move":
			player.teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
			break;
		case "as":
			command(player, line.trim().split(" +", 3)[2]);
			break;
		case "respawn":
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
			fire(event);
			player.teleport(event.getRespawnLocation());
			break;
		case "where":
			Location l = player.getLocation();
			System.out.println(words[1] + ": " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch());
			break;
		case "stop":
			plugin.onDisable();
			return false;
		default:
			command(console, line);
		}
		return true;
	}

	// The command's name or one of its aliases in plugin.yml picks the plug-in's onCommand.
	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			Object aliases = command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(words[0]) || aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase())) {
				// The boolean from onCommand is dropped here; Bukkit sends the command's usage
				// text from plugin.yml when onCommand returns false.
				plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}
}
