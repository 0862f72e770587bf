// Stand-in for the Bukkit server API, which can't be had here: only what ExtraHealth calls.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {

	private final String name;
	private final boolean op;
	private final PrintStream out;

	public CommandSender(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** Every permission of ExtraHealth's plugin.yml is "default: op": operators and the console hold them. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
