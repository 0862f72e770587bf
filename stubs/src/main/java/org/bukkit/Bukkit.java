// Stand-in for the Bukkit server API, which can't be had here: only what ExtraHealth calls.
package org.bukkit;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}
}
