// Stand-in for the Bukkit server, which can't be had here: it loads one plug-in and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private JavaPlugin plugin;

	/** A server whose plug-ins keep their files in folder/plugins and whose senders print to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		console = new CommandSender("console", true, out);
		Bukkit.server = this;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plug-in from its jar or classes folder and enables it. */
	public JavaPlugin load(File file) throws Exception {
		plugin = JavaPlugin.load(file, new File(folder, "plugins"));
		plugin.onEnable();
		return plugin;
	}

	/** Runs one console line: "join NAME [op]", "NAME: command line" or a command line of the console. */
	public void dispatch(String line) {
		CommandSender sender = console;
		int colon = line.indexOf(": ");
		if (colon > 0 && players.containsKey(line.substring(0, colon))) {
			sender = players.get(line.substring(0, colon));
			line = line.substring(colon + 2);
		}
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		if (words[0].equals("join")) {
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), out);
			players.put(player.getName(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return;
		}
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Starts a server in the current folder with the plug-in file named first, reading lines until "stop". */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.dispatch(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
