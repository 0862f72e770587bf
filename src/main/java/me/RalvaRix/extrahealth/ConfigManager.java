/*
 * Keeps the plugin's two YAML files, config.yml and messages.yml, in one shared instance reached
 * through getManager. setupFiles must run before the getters are used, since until then both
 * configuration fields are null; it copies each file from the plugin jar if absent and then loads
 * it. The save methods write the in-memory objects back to disk. The reload methods replace those
 * objects with fresh copies read from disk, so callers that fetch them through the getters each
 * time see the new content.
 */
package me.RalvaRix.extrahealth;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

	private ConfigManager () {}
	
	/**
	 * Created when the class is first initialised; the private constructor makes it the only
	 * instance.
	 */
	private static ConfigManager manager = new ConfigManager();
	
	public static ConfigManager getManager() {
		
		return manager;
		
	}
	
	private Main plugin = Main.getPlugin(Main.class);
	
	public FileConfiguration config;
	public FileConfiguration messages;
	public File configfile;
	public File messagesfile;
	
	public void setupFiles() {
		
		configfile = new File(plugin.getDataFolder(), "config.yml");
		messagesfile = new File(plugin.getDataFolder(), "messages.yml");
		
		if (!configfile.exists()) {
			
			configfile.getParentFile().mkdirs();
			// With replace set to false an existing file is not overwritten, so edits made on the
			// server survive restarts.
			plugin.saveResource("config.yml", false);
			
		}
		
		if (!messagesfile.exists()) {
			
			messagesfile.getParentFile().mkdirs();
			plugin.saveResource("messages.yml", false);
			
		}
		
		config = new YamlConfiguration();
		messages = new YamlConfiguration();
		
		// Each file loads in its own try, so a failure on config.yml doesn't skip messages.yml. On
		// failure that object stays empty and its lookups return null.
		try {
			
			config.load(configfile);
			
		} catch (IOException | InvalidConfigurationException e) {
			
			e.printStackTrace();
			
		}
		
		try {
			
			messages.load(messagesfile);
			
		} catch (IOException | InvalidConfigurationException e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	
	public FileConfiguration getConfig() {
		
		return config;
		
	}
	
	public FileConfiguration getMessages() {
		
		return messages;
		
	}
	
	
	//Save config file
	public void saveConfig() {
		
		try {
			
			// Values changed in memory are written back, replacing the file's content; on failure
			// only a console line is printed, with no stack trace.
			config.save(configfile);
			Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Config.yml has been saved");
			
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Config.yml could not be saved");
		}
		
	}
	
	
	//Save messages file
	public void saveMessage() {
		
		try {
			
			messages.save(messagesfile);
			Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Messages.yml has been saved");
			
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Messages.yml could not be saved");
		}
		
	}
	
	
	
	//Reload config file
	public void reloadConfig() {
		
		
		// loadConfiguration returns a new object rather than throwing, so a broken file leaves an
		// empty configuration in place of the old one.
		config = YamlConfiguration.loadConfiguration(configfile);
		Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Config.yml has been reloaded");
		
	}

	
	
	//Reload messages file
	public void reloadMessages() {
		
		
		messages = YamlConfiguration.loadConfiguration(messagesfile);
		Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "Messages.yml has been reloaded");
		
	}
	
	
	
	/**
	 * Same as calling both reload methods, but with a single console line.
	 */
	public void reloadAllFiles() {
		
		config = YamlConfiguration.loadConfiguration(configfile);
		messages = YamlConfiguration.loadConfiguration(messagesfile);
		Bukkit.getServer().getConsoleSender().sendMessage("[ExtraHealth] " + "All ExtraHealth files have been reloaded");
		
	}
	
}
