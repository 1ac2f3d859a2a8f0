/*
 * Each test deletes the plug-in's config.yml and messages.yml, sends System.out into a buffer,
 * then runs one or more server sessions by feeding typed lines to Server.run and checks the
 * captured text and the files left under plugins/SpawnForceUltra. Sessions within one test share
 * those files, so a stop followed by a new start checks what the plug-in kept on disk. Expected
 * messages include their § colour codes and must match exactly.
 */
package ga.andres2555.spawnforceultra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Starts the built plug-in jar in the stand-in server, as its start command does, from target/. */
class SpawnForceUltraIT {
	/**
	 * Both paths are relative, so the jar and the plugins folder resolve against the working
	 * directory.
	 */
	static final File JAR = new File("spawnforceultra-0.4.jar");
	static final Path FOLDER = Path.of("plugins", "SpawnForceUltra");
	/**
	 * Joins Steve and makes him an operator so that he has permission. It then puts him in
	 * world_nether at 10, 70, -5 facing yaw 90, pitch 0, and has him set the spawn there; later
	 * assertions expect exactly these numbers.
	 */
	static final String SETSPAWN = "join Steve\nop Steve\nmove Steve world_nether 10 70 -5 90 0\nas Steve sfu setspawn\n";
	static final String PREFIX = "§b[§5SpawnForceUltra§b] ";
	static final String NO_SPAWN = PREFIX + "§cNo spawn has been set yet.";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void clean() throws Exception {
		// Only these two files are removed, so each test starts from the jar's defaults.
		for (String name : new String[] { "config.yml", "messages.yml" }) Files.deleteIfExists(FOLDER.resolve(name));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	/** One start of the plug-in, fed the given lines; gives what it printed. */
	String start(String lines) throws Exception {
		// The buffer is shared by every start in a test, so it is cleared to return only this
		// start's output.
		out.reset();
		// The constructor also makes this Server the one Bukkit.getServer returns, so each start
		// loads the plug-in with no state left except the files on disk.
		Server server = new Server("git-Stand-in (MC: 1.8.8)");
		server.load(JAR);
		for (String line : lines.split("\n")) server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		// With limit -1, trailing empty pieces are kept, so n matches give n+1 pieces: "aXbX"
		// split on X gives a, b and "", which counts 2. Pattern.quote makes § and [ match
		// literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	static String config() throws Exception {
		return Files.readString(FOLDER.resolve("config.yml"));
	}

	@Test
	void enableWritesConfigAndDisablePrintsBanner() throws Exception {
		String text = start("stop");
		assertTrue(text.contains("§fState: §aEnabling"), text);
		assertTrue(text.contains("§fState: §4Disabling"), text);
		assertEquals("options:\n  forcespawn: true\n", config());
	}

	@Test
	void bareOrUnknownSubCommandGivesUsage() throws Exception {
		// A bare sfu and an unknown sub-command under the full command name each print the usage
		// line once.
		assertEquals(2, count(start("sfu\nspawnforceultra nothing"), PREFIX + "§7Use §f/sfu help §7to see the commands."));
	}

	@Test
	void helpListsTheCommands() throws Exception {
		assertTrue(start("sfu help").contains("§7/§fsfu location §8- §7Look at the location of the spawn"));
	}

	@Test
	void setspawnStoresThePlayersPlaceAndLocationShowsIt() throws Exception {
		String text = start(SETSPAWN + "as Steve sfu location");
		assertTrue(text.contains("[Steve] " + PREFIX + "§aThe spawn has been set."), text);
		// Expected twice: once after setspawn and once for sfu location.
		assertEquals(2, count(text, "[Steve] §cx: §a10.0\n[Steve] §cy: §a70.0\n[Steve] §cz: §a-5.0\n[Steve] §cWorld: §aworld_nether\n"), text);
		// Only world and x, y, z are stored; the yaw of 90 is dropped.
		assertEquals("options:\n  forcespawn: true\nspawn:\n  world: world_nether\n  x: 10.0\n  y: 70.0\n  z: -5.0\n", config());
	}

	@Test
	void spawnJoinAndRespawnTakeThePlayerToTheSpawn() throws Exception {
		String text = start(SETSPAWN + "move Steve world 1 2 3 0 0\nas Steve sfu spawn\nwhere Steve\n"
				+ "join Alex\nwhere Alex\nmove Steve world 1 2 3 0 0\nrespawn Steve\nwhere Steve");
		assertTrue(text.contains("[Steve] " + PREFIX + "§aTaking you to the spawn."), text);
		// Twice: after sfu spawn, and after respawning from world 1 2 3. Alex, who joins later, is
		// also placed at the spawn.
		assertEquals(2, count(text, "Steve: world_nether 10.0 70.0 -5.0 90.0 0.0"), text);
		assertTrue(text.contains("Alex: world_nether 10.0 70.0 -5.0 90.0 0.0"), text);
	}

	@Test
	void restartKeepsTheSpawnWithoutItsFacing() throws Exception {
		start(SETSPAWN + "stop");
		// After a restart the yaw reads 0.0 instead of 90.0, because config.yml holds no facing.
		assertTrue(start("join Alex\nwhere Alex").contains("Alex: world_nether 10.0 70.0 -5.0 0.0 0.0"));
	}

	@Test
	void editedMessagesAreKeptAndUsedAfterRestart() throws Exception {
		start("sfu");
		Path messages = FOLDER.resolve("messages.yml");
		// Changes one message in the file written by the first start.
		Files.writeString(messages, Files.readString(messages).replace("to see the commands.", "for help."));
		assertTrue(start("sfu").contains(PREFIX + "§7Use §f/sfu help §7for help."));
		assertTrue(Files.readString(messages).contains("for help."));
		Files.writeString(messages, "messages:\n  prefix: \"unclosed\n");
		// A messages.yml that is not valid YAML makes the plug-in use the jar's own text again.
		assertTrue(start("sfu").contains(PREFIX + "§7Use §f/sfu help §7to see the commands."));
	}

	@Test
	void spigotVersionFindsAListedVersionOrGivesTheWholeText() throws Exception {
		// Loads the jar in a loader of its own so that the static method can be called directly.
		// Each new Server replaces the version text Bukkit reports, so the two calls see different
		// versions.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { JAR.toURI().toURL() }, getClass().getClassLoader())) {
			var method = loader.loadClass("ga.andres2555.spawnforceultra.utils.Multiversion").getMethod("SpigotVersion");
			new Server("git-Spigot-1.10.2 (MC: 1.10.2)");
			assertEquals("1.10.2", method.invoke(null));
			new Server("git-Paper (MC: 1.12.2)");
			// Version text that yields no listed version comes back unchanged.
			assertEquals("git-Paper (MC: 1.12.2)", method.invoke(null));
		}
	}

	@Test
	void withoutPermissionNothingIsDone() throws Exception {
		String text = start("join Steve\nas Steve sfu setspawn\nas Steve sfu spawn\nas Steve sfu location");
		// Steve is not an operator, so all three sub-commands are refused and no spawn is written.
		assertEquals(3, count(text, "[Steve] " + PREFIX + "§cYou do not have permission to do that."), text);
		assertEquals("options:\n  forcespawn: true\n", config());
	}

	@Test
	void theConsoleIsNoPlayer() throws Exception {
		// Lines without "as" are run by the console.
		assertEquals(3, count(start("sfu setspawn\nsfu spawn\nsfu location"), PREFIX + "§cOnly a player can use this command."));
	}

	@Test
	void withNoSpawnStoredPlayersAreToldSoAndStayPut() throws Exception {
		String text = start("join Steve\nop Steve\nas Steve sfu spawn\nas Steve sfu location\nrespawn Steve\nwhere Steve");
		// Join, spawn, location and respawn each tell Steve once, and he stays at the server's
		// spawn of 0, 64, 0.
		assertEquals(4, count(text, "[Steve] " + NO_SPAWN), text);
		assertTrue(text.contains("Steve: world 0.0 64.0 0.0 0.0 0.0"), text);
	}

	@Test
	void forcespawnFalseLeavesJoinAndRespawnAlone() throws Exception {
		start(SETSPAWN + "stop");
		// Edits the saved config between starts, so the spawn is still stored but forcing is off.
		Files.writeString(FOLDER.resolve("config.yml"), config().replace("forcespawn: true", "forcespawn: false"));
		String text = start("join Alex\nwhere Alex\nmove Alex world 1 2 3 0 0\nrespawn Alex\nwhere Alex");
		// Both where lines show the server's spawn: the one after joining and the one after
		// respawning.
		assertEquals(2, count(text, "Alex: world 0.0 64.0 0.0 0.0 0.0"), text);
	}
}
