package me.RalvaRix.extrahealth;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	@Override
	public void onEnable() {
		
		//Files setup, before anything reads them
		ConfigManager.getManager().setupFiles();
		
		//One Commands object runs /hearts and listens for joins
		Commands commands = new Commands();
		getCommand("hearts").setExecutor(commands);
		getServer().getPluginManager().registerEvents(commands, this);
		
	}
	
}
