/*
 * Maps the server's version string to a short label for four known releases, otherwise returning
 * the full string.
 */
package ga.andres2555.spawnforceultra.utils;

import ga.andres2555.spawnforceultra.Main;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class Multiversion implements Listener {
	public void Mutliversion(Main Main){
	}
	
	public static String SpigotVersion(){
		// Substring matching means any version text containing 1.11.2 yields that label, and the
		// first match in this order wins.
		if(Bukkit.getVersion().contains("1.11.2")) {
			return "1.11.2";
		}else
		if(Bukkit.getVersion().contains("1.10.2")) {
			return "1.10.2";
		}else
		if(Bukkit.getVersion().contains("1.9.4")) {
			return "1.9.4";
		}else
		if(Bukkit.getVersion().contains("1.8.8")) {
			return "1.8.8";
		}else
		return Bukkit.getVersion();
	}
}
