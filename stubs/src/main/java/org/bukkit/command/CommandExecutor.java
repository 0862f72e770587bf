// Stand-in for the Bukkit server API, which can't be had here: only what ExtraHealth calls.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
