/*
 * Exercises the plug-in end to end: each test builds a server over a temporary folder, loads the
 * compiled classes, feeds console lines through dispatch and compares what every sender printed.
 * setUp points the update address at that folder, so a file there named by the resource id
 * supplies the version reply. Files a test writes before start are seen when the plug-in enables.
 * run and call clear the shared buffer first, so each returns only its own output.
 */
package me.RalvaRix.extrahealth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server loads it from target/classes, one fresh load a test.
 */
class ExtraHealthTest {

	@TempDir
	File dir;
	File data;
	/**
	 * Collects the output of the console and of every player, each line prefixed with the sender's
	 * name in brackets.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	JavaPlugin plugin;

	@BeforeEach
	void setUp() {
		data = new File(dir, "plugins/ExtraHealth");
		// The URI of an existing directory ends in a slash, so appending the id gives a path
		// inside the folder, such as file:/tmp/x/ plus 48028 giving file:/tmp/x/48028.
		System.setProperty("extrahealth.update-url", dir.toURI().toString());
	}

	void start() throws Exception {
		// Autoflush makes each println reach the buffer before run or call reads it.
		server = new Server(dir, new PrintStream(out, true, UTF_8));
		// Each load gets a new class loader reading target/classes first, so ConfigManager's
		// instance does not carry over between tests.
		plugin = server.load(new File("target/classes"));
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString(UTF_8);
	}

	/** Calls ConfigManager as the loaded plug-in's classes hold it, and gives what it printed. */
	String call(String method) throws Exception {
		out.reset();
		// The test's own ConfigManager class is not the one the loaded plug-in uses, so it is
		// fetched through the plug-in's loader to reach the instance the plug-in holds.
		Class<?> manager = plugin.getClass().getClassLoader().loadClass(ConfigManager.class.getName());
		manager.getMethod(method).invoke(manager.getMethod("getManager").invoke(null));
		return out.toString(UTF_8);
	}

	double health(String name) {
		// Max health counts two points a heart, so the default 20 is 10 hearts.
		return server.getPlayer(name).getMaxHealth();
	}

	@Test
	void loadWritesBothFilesAndKeepsAnEditedOne() throws Exception {
		data.mkdirs();
		// Written before start, so setup keeps this edited file while still writing config.yml.
		Files.writeString(new File(data, "messages.yml").toPath(), "invalid-syntax: '&eEdited'\n");
		start();
		assertTrue(Files.readString(new File(data, "config.yml").toPath()).contains("update-check: true"));
		assertEquals("[console] \u00A7eEdited\n", run("hearts"));
	}

	@Test
	void brokenConfigStillLoadsMessages() throws Exception {
		data.mkdirs();
		// The stub prints the parse failure's stack trace to standard error and gives an empty
		// configuration, so the operator's join below prints nothing.
		Files.writeString(new File(data, "config.yml").toPath(), "update-check: [\n");
		start();
		assertEquals("[console] \u00A7cUsage: /hearts <check|add|rem|set> <player> [hearts]\n", run("hearts"));
		assertEquals("", run("join Steve op"));
	}

	@Test
	void noArgumentGivesUsage() throws Exception {
		start();
		assertEquals("[console] \u00A7cUsage: /hearts <check|add|rem|set> <player> [hearts]\n", run("hearts"));
	}

	@Test
	void checkTellsWholeHearts() throws Exception {
		start();
		run("join Steve");
		// 21 points is 10.5 hearts, reported as 10.
		server.getPlayer("Steve").setMaxHealth(21);
		assertEquals("[console] \u00A7aSteve has 10 hearts.\n", run("hearts check Steve"));
	}

	@Test
	void addGrowsMaxHealth() throws Exception {
		start();
		run("join Steve");
		assertEquals("[console] \u00A7aGave Steve 3 hearts.\n[Steve] \u00A7aYou gained 3 hearts.\n", run("hearts add Steve 3"));
		assertEquals(26, health("Steve"));
	}

	@Test
	void remShrinksMaxHealthWhileAPointStays() throws Exception {
		start();
		run("join Steve");
		// 20 minus 9 times 2 leaves 2 points; one more heart would leave 0 and is refused.
		assertTrue(run("hearts rem Steve 9").contains("[Steve] \u00A7cYou lost 9 hearts."));
		assertEquals(2, health("Steve"));
		assertTrue(run("hearts rem Steve 1").contains("must keep more than 0 hearts"));
		assertEquals(2, health("Steve"));
	}

	@Test
	void setReplacesMaxHealthFromOneHeart() throws Exception {
		start();
		run("join Steve");
		assertTrue(run("hearts set Steve 1").contains("[Steve] \u00A7aYour max health is now 1 hearts."));
		assertEquals(2, health("Steve"));
		assertTrue(run("hearts set Steve 0").contains("must keep more than 0 hearts"));
		assertEquals(2, health("Steve"));
	}

	@Test
	void sharedChecksRefuseEverySubcommand() throws Exception {
		start();
		run("join Steve", "join Alex");
		for (String sub : new String[] {"check", "add", "rem", "set"}) {
			// Alex is not an operator, so the stub denies every permission.
			assertTrue(run("Alex: hearts " + sub + " Steve 1").contains("[Alex] \u00A7cYou do not have permission"), sub);
			assertTrue(run("hearts " + sub).contains("Enter a player name."), sub);
			assertTrue(run("hearts " + sub + " Nobody 1").contains("That player is not online."), sub);
			if (!sub.equals("check")) {
				assertTrue(run("hearts " + sub + " Steve").contains("Enter an amount of hearts."), sub);
				assertTrue(run("hearts " + sub + " Steve 1.5").contains("must be a whole number"), sub);
			}
		}
		assertEquals(20, health("Steve"));
	}

	@Test
	void configManagerReloadsAndSaves() throws Exception {
		start();
		Files.writeString(new File(data, "messages.yml").toPath(), "invalid-syntax: '&eEdited'\n");
		assertEquals("[console] [ExtraHealth] Messages.yml has been reloaded\n", call("reloadMessages"));
		assertEquals("[console] \u00A7eEdited\n", run("hearts"));
		// Saving rewrites the file from the values held in memory, so the deleted file comes back
		// with update-check.
		new File(data, "config.yml").delete();
		assertEquals("[console] [ExtraHealth] Config.yml has been saved\n", call("saveConfig"));
		assertTrue(Files.readString(new File(data, "config.yml").toPath()).contains("update-check: true"));
	}

	@Test
	void operatorJoiningIsToldOfANewerVersion() throws Exception {
		Files.writeString(new File(dir, "48028").toPath(), "1.1\n");
		start();
		assertEquals("[Steve] ExtraHealth has an update available! New version: 1.1\n", run("join Steve op"));
	}

	@Test
	void joinNoticeOnlyWhenItShould() throws Exception {
		start();
		// No reply file exists yet, so reading the address fails.
		assertEquals("[Steve] Could not check for ExtraHealth updates\n", run("join Steve op"));
		Files.writeString(new File(dir, "48028").toPath(), "1.0\n");
		// A reply equal to the plug-in's version gives no notice.
		assertEquals("", run("join Alex op"));
		Files.writeString(new File(dir, "48028").toPath(), "1.1\n");
		// Bob is not an operator, so a newer version is not announced.
		assertEquals("", run("join Bob"));
		Files.writeString(new File(data, "config.yml").toPath(), "update-check: false\n");
		call("reloadConfig");
		assertEquals("", run("join Carl op"));
	}
}
