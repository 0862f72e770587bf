// Stand-in for the Bukkit server API, which can't be had here: only what ExtraHealth calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
