/*
 * Keeps one spawn point in the plugin config and sends players there with a command, on join and
 * on respawn. onEnable registers this class as its own listener, publishes the static instance
 * that MessagesFile needs, and rebuilds the in-memory spawn Location from the config. The setspawn
 * subcommand updates both that field and the config. The spawn, join and respawn paths test the
 * config for a stored world, then use the field. Player texts come from MessagesFile with & turned
 * into § color codes.
 */
package ga.andres2555.spawnforceultra;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable; MessagesFile reads it in its field initializers, so no getMessages call may
	 * happen before onEnable assigns it.
	 */
	public static Main instance;

	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		// Must come before any message lookup: building MessagesFile dereferences this instance to
		// find the data folder.
		instance = this;

		// Leaves the spawn field null when the config has no spawn.world key.
		loadLoc();

		loadConfig();

		Bukkit.getConsoleSender().sendMessage("§b=-=-=-=-=-=-=");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("§fState: §aEnabling");
		Bukkit.getConsoleSender().sendMessage("§fAuthor: §aExampleDev");
		Bukkit.getConsoleSender().sendMessage("§fVersion: §a0.4");
		Bukkit.getConsoleSender().sendMessage("§fSupport: §acontact@plugin.example");
		Bukkit.getConsoleSender().sendMessage("§fPlugin: §5§lSpawn§f§lForce§c§lUltra");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("§b=-=-=-=-=-=-=");

	}

	//Desactivar el plugin.
	public void onDisable() {

		Bukkit.getConsoleSender().sendMessage("§b=-=-=-=-=-=-=");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("§fState: §4Disabling");
		Bukkit.getConsoleSender().sendMessage("§fAuthor: §aExampleDev");
		Bukkit.getConsoleSender().sendMessage("§fVersion: §a0.4");
		Bukkit.getConsoleSender().sendMessage("§fSupport: §acontact@plugin.example");
		Bukkit.getConsoleSender().sendMessage("§fPlugin: §5§lSpawn§f§lForce§c§lUltra");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("§b=-=-=-=-=-=-=");

	}

	//To understand the commands.
	private Location spawn;
	/**
	 * Always returns true, so Bukkit never falls back to the usage text of the command definition;
	 * every branch answers the sender itself. Only the spawnforceultra command name, in any letter
	 * case, is handled.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("spawnforceultra")) {
			if (args.length == 0) {

		           MessagesFile messages = MessagesFile.getMessages();

		  		   // Config texts use & for colors, so "&aDone" is sent as "§aDone".
		  		   String prefix = messages.getString("messages.prefix").replace("&", "§");
		  		   String usage = messages.getString("messages.usage").replace("&", "§");

		  		   sender.sendMessage(prefix + usage);
			} else {

		//Help command.
		if (args[0].equalsIgnoreCase("help")) {
		     // Help needs neither a player nor a permission.
		     sender.sendMessage("§b§l§m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		     sender.sendMessage("§f");
	         sender.sendMessage("§7/§fsfu setspawn §8- §7Set a spawn");
	         sender.sendMessage("§7/§fsfu spawn §8- §7Redirect to spawn");
	         sender.sendMessage("§7/§fsfu location §8- §7Look at the location of the spawn");
	         sender.sendMessage("§f");
	         sender.sendMessage("§fVersion: §a0.4");
	         sender.sendMessage("§fDesarrollado por: §aExampleDev");
	         sender.sendMessage("§f");
	         sender.sendMessage("§b§l§m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
	         return true;
		}
		//Setspawn command.
		if (args[0].equalsIgnoreCase("setspawn")) {
			// setspawn, spawn and location all need a Player; console senders get the no-console
			// text.
			if (sender instanceof Player) {

				Player p = (Player) sender;

			if (p.hasPermission("spawnforceultra.setspawn")) {

		        // Caching the location lets spawn, join and respawn use it at once, without
		        // calling loadLoc again.
		        spawn = p.getLocation();
	            saveLoc(spawn);

		        MessagesFile messages = MessagesFile.getMessages();

		  	    String prefix = messages.getString("messages.prefix").replace("&", "§");
		        String spawnset = messages.getString("messages.spawnset-success").replace("&", "§");

		        p.sendMessage(prefix + spawnset);
	            p.sendMessage("");
	            p.sendMessage("§c§lLocation:");
	            p.sendMessage("");
	            // These values are read back from the config that saveLoc just wrote, so they show
	            // what was persisted.
	            p.sendMessage("§cx: §a" + getConfig().getDouble("spawn.x"));
	            p.sendMessage("§cy: §a" + getConfig().getDouble("spawn.y"));
	            p.sendMessage("§cz: §a" + getConfig().getDouble("spawn.z"));
	            p.sendMessage("§cWorld: §a" + getConfig().getString("spawn.world"));
	            p.sendMessage("");
				return true;
			} else {

            		                    MessagesFile messages = MessagesFile.getMessages();

            		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
            		                    String nopermission = messages.getString("messages.no-permission").replace("&", "§");

            		                    p.sendMessage(prefix + nopermission);
            		                    return true;
            		                }
			} else {

        		                    MessagesFile messages = MessagesFile.getMessages();

        		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
        		                    String noconsole = messages.getString("messages.no-console").replace("&", "§");

        		                    sender.sendMessage(prefix + noconsole);
        		                    return true;
        		                 }
			
			}
		//Spawn command.
		if (args[0].equalsIgnoreCase("spawn")) {
		if (sender instanceof Player) {
				
				Player p = (Player) sender;
			
			if (p.hasPermission("spawnforceultra.spawn")) {
				
				// Whether a spawn exists is decided by the spawn.world config key, not by the
				// cached field.
				if (getConfig().getString("spawn.world") != null) {

	           		     MessagesFile messages = MessagesFile.getMessages();

		  	             String prefix = messages.getString("messages.prefix").replace("&", "§");
		                 String spawnredirect = messages.getString("messages.spawn-redirect").replace("&", "§");

		                 p.sendMessage(prefix + spawnredirect);
		                 // Uses the field set by loadLoc at enable time or by the last setspawn.
		                 p.teleport(spawn);
		                 return true;

			    } else {

                                    MessagesFile messages = MessagesFile.getMessages();
		  
		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
		                    String nospawn = messages.getString("messages.no-spawn").replace("&", "§");

		                    p.sendMessage(prefix + nospawn);
		                    return true;
		                }
			} else {

                    MessagesFile messages = MessagesFile.getMessages();

		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
		                    String nopermission = messages.getString("messages.no-permission").replace("&", "§");

		                    p.sendMessage(prefix + nopermission);
		                    return true;
		                }
			} else {

        		                    MessagesFile messages = MessagesFile.getMessages();

        		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
        		                    String noconsole = messages.getString("messages.no-console").replace("&", "§");

        		                    sender.sendMessage(prefix + noconsole);
        		                    return true;
        	     }
			}
		//Location command.
		if (args[0].equalsIgnoreCase("location")) {
		if (sender instanceof Player) {
				
				Player p = (Player) sender;

		    if (p.hasPermission("spawnforceultra.location")) {
				
				// Same presence test as the spawn subcommand; the shown numbers come from the
				// config, not the field.
				if (getConfig().getString("spawn.world") != null) {

  	               p.sendMessage("");
	               p.sendMessage("§c§lLocation:");
	               p.sendMessage("");
	               p.sendMessage("§cx: §a" + getConfig().getDouble("spawn.x"));
	               p.sendMessage("§cy: §a" + getConfig().getDouble("spawn.y"));
	               p.sendMessage("§cz: §a" + getConfig().getDouble("spawn.z"));
	               p.sendMessage("§cWorld: §a" + getConfig().getString("spawn.world"));
	               p.sendMessage("");
		           return true;

			} else { 

		                MessagesFile messages = MessagesFile.getMessages();

		                String prefix = messages.getString("messages.prefix").replace("&", "§");
		                String nospawn = messages.getString("messages.no-spawn").replace("&", "§");

		                p.sendMessage(prefix + nospawn);
		                return true;
		              }
			} else {

                                    MessagesFile messages = MessagesFile.getMessages();
	  
					String prefix = messages.getString("messages.prefix").replace("&", "§");
					String nopermission = messages.getString("messages.no-permission").replace("&", "§");
	 
					p.sendMessage(prefix + nopermission);
					return true;
				}
			} else {

        		    MessagesFile messages = MessagesFile.getMessages();

        		    String prefix = messages.getString("messages.prefix").replace("&", "§");
        		    String noconsole = messages.getString("messages.no-console").replace("&", "§");

        		    sender.sendMessage(prefix + noconsole);
        		    return true;
        	     }
			} if (args.length >= 1) {

		                    MessagesFile messages = MessagesFile.getMessages();

		                    String prefix = messages.getString("messages.prefix").replace("&", "§");
		                    String usage = messages.getString("messages.usage").replace("&", "§");

		                    sender.sendMessage(prefix + usage);
		               }
			 }
		  }
		 // Reached after the no-argument usage, after an unknown subcommand, or for any other
		 // command name.
		 return true;
	} 
	public void loadLoc() {
		if (getConfig().getString("spawn.world") != null) {
			// Only world, x, y and z are read, so the rebuilt Location has yaw and pitch 0. The
			// world is looked up by name among the server's worlds.
			spawn = new Location(getServer().getWorld(getConfig().getString("spawn.world")), getConfig().getDouble("spawn.x"), getConfig().getDouble("spawn.y"), getConfig().getDouble("spawn.z"));
		}
	}
	//Public methods for loading the config and saving the location.
    public void loadConfig() {
        // Copies any default values into the live config before saveConfig writes it to disk.
        getConfig().options().copyDefaults(true);
		this.saveConfig();
    }

	/**
	 * Writes the world name and x, y and z under spawn, which are the keys loadLoc and the
	 * location display read back, then persists the file.
	 */
	public void saveLoc(Location spawn) {
		getConfig().set("spawn", spawn);
		getConfig().set("spawn.world", spawn.getWorld().getName());
		getConfig().set("spawn.x", spawn.getX());
		getConfig().set("spawn.y", spawn.getY());
		getConfig().set("spawn.z", spawn.getZ());
		this.saveConfig();
	}

	//Event PlayerRespawnEvent.
    @EventHandler
	public void onRespawn(PlayerRespawnEvent e) {

		Player p = e.getPlayer();

		// A missing options.forcespawn counts as true, so forcing is on unless the key is set to
		// false.
		if (getConfig().getBoolean("options.forcespawn", true)) {

			// Without a stored spawn, the player is told so on every respawn, and the normal
			// respawn point is kept.
			if (this.getConfig().getString("spawn.world") == null) {

		        MessagesFile messages = MessagesFile.getMessages();

           		String prefix = messages.getString("messages.prefix").replace("&", "§");
           		String nospawn = messages.getString("messages.no-spawn").replace("&", "§");

           		p.sendMessage(prefix + nospawn);
				return;
			}
                // Replaces the respawn point the server picked (a bed or the world spawn) with the
                // cached spawn.
                e.setRespawnLocation(spawn);

			} else if (getConfig().getBoolean("options.forcespawn", false)) { 
				return;
		      }
	    }

    //Event PlayerJoinEvent.
	@EventHandler

	public void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		// Uses the same default-true rule as onRespawn.
		if (getConfig().getBoolean("options.forcespawn", true)) {

			if (this.getConfig().getString("spawn.world") == null) {

			    MessagesFile messages = MessagesFile.getMessages();

           		String prefix = messages.getString("messages.prefix").replace("&", "§");
           		String nospawn = messages.getString("messages.no-spawn").replace("&", "§");

           		p.sendMessage(prefix + nospawn);
				return;
			}
                // Runs on every join, not only the first, whenever forcing is on and a spawn is
                // stored.
                p.teleport(spawn);

            } else if (getConfig().getBoolean("options.forcespawn", false)) {
				return;
		       }
	      }
    }
