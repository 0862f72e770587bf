package me.RalvaRix.extrahealth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the latest version of a resource. The address, to which the resource id is
 * appended, can be set with the system property extrahealth.update-url.
 */
public class SpigotUpdater {
	
	private JavaPlugin plugin;
	private int resourceId;
	private String latestVersion;
	
	public SpigotUpdater(JavaPlugin plugin, int resourceId) {
		
		this.plugin = plugin;
		this.resourceId = resourceId;
		
	}
	
	//True when the latest version differs from the plugin's own
	public boolean checkForUpdates() throws Exception {
		
		String url = System.getProperty("extrahealth.update-url", "https://api.spigotmc.org/legacy/update.php?resource=");
		
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url + resourceId).openStream()))) {
			
			latestVersion = reader.readLine();
			
		}
		
		return !plugin.getDescription().getVersion().equals(latestVersion);
		
	}
	
	public String getLatestVersion() {
		
		return latestVersion;
		
	}
	
}
