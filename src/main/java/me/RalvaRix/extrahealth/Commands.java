/*
 * Handles the hearts command and its check, add, rem and set subcommands, which read or change an
 * online player's maximum health, counting one heart as two health points. Every reply text comes
 * from messages.yml through the shared ConfigManager, has its {player} and {amount} placeholders
 * filled, and goes through colorize before sending. Each subcommand checks its permission first,
 * then its arguments in order, and stops at the first failure with a message. The same object also
 * listens for players joining and, when update-check is true in config.yml, tells operators
 * whether a newer version exists.
 */
package me.RalvaRix.extrahealth;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Commands implements Listener, CommandExecutor {
	
	private Main plugin = Main.getPlugin(Main.class);
	
	//Config setup
	ConfigManager cfgm = ConfigManager.getManager();
	
	/**
	 * Turns each '&' into the section sign Minecraft reads as a formatting code, so '&cHi' becomes
	 * red text. The input must not be null: a message key missing from messages.yml makes
	 * getString return null, and this call then fails.
	 */
	public String colorize(String text) {
		return text.replace('&', '\u00A7');
	}
	
	/**
	 * Compared without case against the registered command name; a command that doesn't match
	 * still returns true with no reply.
	 */
	public String commandName = "hearts";
	
	/**
	 * Every path returns true, so Bukkit never prints the plugin.yml usage text, and errors are
	 * reported through messages instead. Messages are looked up on each call rather than cached,
	 * so a reload of messages.yml takes effect at once.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		{
			if (cmd.getName().equalsIgnoreCase(commandName)) {
				
				//Not enough arguments
				if (args.length <= 0) {
					
					//Send usage menu to the player/sender
					sender.sendMessage(colorize(cfgm.getMessages().getString("invalid-syntax")));
					
					
					return true;
				
				//Check command
				} else if (args[0].equalsIgnoreCase("check")) {
					
					if (sender.hasPermission("eh.check")) {
					
						//No player argument entered
						if (args.length <= 1) {
						
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-playername")));
							return true;
						
						//Player entered isn't valid
						} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
							
							sender.sendMessage(colorize(cfgm.getMessages().getString("player-notvalid")));
							return true;
							
						//If the player and syntax is correct, process the command
						} else {
							
							Player player = Bukkit.getServer().getPlayer(args[1]);
							
							String p = player.getName();
							// Max health is a double; the cast truncates, and the integer division
							// then rounds down again, so 20 gives 10 hearts and 21.5 gives 21,
							// then 10.
							int phealth = (int)player.getMaxHealth();
							int phearts = phealth / 2;
							String ph = Integer.toString(phearts);
							
							String msgOrg = cfgm.getMessages().getString("player-check");
							String msgRep = msgOrg.replace("{player}", p).replace("{amount}", ph);
									
							sender.sendMessage(colorize(msgRep));
							
						}
						
					
					} else {
						
						sender.sendMessage(colorize(cfgm.getMessages().getString("no-permission")));
						
					}
					
					
				//Add command
				} else if (args[0].equalsIgnoreCase("add")) {	
					
					if (sender.hasPermission("eh.add")) {
						
						if (args.length <= 1) {
							
							//Player argument not entered
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-playername")));
							return true;
							
						} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
				
							//Player entered isn't valid
							sender.sendMessage(colorize(cfgm.getMessages().getString("player-notvalid")));
							return true;
								
						} else if (args.length <= 2) {
							
							//Number not entered after player argument
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-amount")));
							return true;
						
						} else if (isInt(args[2])==false) {
							
							//Amount entered isn't a number
							sender.sendMessage(colorize(cfgm.getMessages().getString("amount-notvalid")));
							return true;
						
							
						} else {
							
							Player player = Bukkit.getServer().getPlayer(args[1]);
							
							String p = player.getName();
							int phealth = (int)player.getMaxHealth();
							// isInt has already accepted args[2], so this parse cannot throw;
							// negative values pass too, which lets add lower health.
							int amount = Integer.parseInt(args[2]);
							// Doubling in long arithmetic keeps very large amounts from wrapping
							// around int: 3 hearts gives 6 points, and 20 + 6 = 26.
							long toAdd = (amount*2L);
							long newHealth = (phealth + toAdd);
							
							//A negative amount that puts the player at 0 max health or lower will not work
							if (newHealth < 1) {
								sender.sendMessage(colorize(cfgm.getMessages().getString("negative-amount")));
								return true;
							}
							
							// The long is widened to double for setMaxHealth. The sender's message
							// gets both {player} and {amount}, while the target's own message only
							// gets {amount}, in hearts as typed, not in health points.
							player.setMaxHealth(newHealth);
							
							String ah = Integer.toString(amount);
							
							String msgOrg1 = cfgm.getMessages().getString("sender-msg-add");
							String msgRep1 = msgOrg1.replace("{player}", p).replace("{amount}", ah);
							String msgOrg2 = cfgm.getMessages().getString("player-msg-add");
							String msgRep2 = msgOrg2.replace("{amount}", ah);
							
							sender.sendMessage(colorize(msgRep1));
							player.sendMessage(colorize(msgRep2));
							
						}
						
						
					} else {
						
						sender.sendMessage(colorize(cfgm.getMessages().getString("no-permission")));
						
					}
					
					
				//Rem command
				} else if (args[0].equalsIgnoreCase("rem")) {
					
					if (sender.hasPermission("eh.rem")) {
						
						if (args.length <= 1) {
							
							//Player argument not entered
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-playername")));
							return true;
							
						} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
				
							//Player entered isn't valid
							sender.sendMessage(colorize(cfgm.getMessages().getString("player-notvalid")));
							return true;
								
						} else if (args.length <= 2) {
							
							//Number not entered after player argument
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-amount")));
							return true;
						
						} else if (isInt(args[2])==false) {
							
							//Amount entered isn't a number
							sender.sendMessage(colorize(cfgm.getMessages().getString("amount-notvalid")));
							return true;
							
						} else {
							
							Player player = Bukkit.getServer().getPlayer(args[1]);
							
							String p = player.getName();
							int phealth = (int)player.getMaxHealth();
							int amount = Integer.parseInt(args[2]);
							long toRemove = (amount*2L);
							// Same conversion as add but subtracted: removing 12 hearts from 20
							// points gives 20 - 24 = -4, which fails the check below and changes
							// nothing.
							long newHealth = (phealth - toRemove);
							
							// A result of exactly 1 point, half a heart, is still allowed.
							if (newHealth >=1) {
							
								player.setMaxHealth(newHealth);
								
								String ah = Integer.toString(amount);
								
								String msgOrg1 = cfgm.getMessages().getString("sender-msg-rem");
								String msgRep1 = msgOrg1.replace("{player}", p).replace("{amount}", ah);
								String msgOrg2 = cfgm.getMessages().getString("player-msg-rem");
								String msgRep2 = msgOrg2.replace("{amount}", ah);
								
								sender.sendMessage(colorize(msgRep1));
								player.sendMessage(colorize(msgRep2));
							
							} else {
								
								//Heart removal puts player at 0 max health or lower and will not work
								sender.sendMessage(colorize(cfgm.getMessages().getString("negative-amount")));
								
							}
								
						}
						
						
					} else {
						
						sender.sendMessage(colorize(cfgm.getMessages().getString("no-permission")));
						
					}
					
					
					
				//Set command
				} else if (args[0].equalsIgnoreCase("set")) {
					
					if (sender.hasPermission("eh.set")) {
						
						if (args.length <= 1) {
							
							//Player argument not entered
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-playername")));
							return true;
							
						} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
				
							//Player entered isn't valid
							sender.sendMessage(colorize(cfgm.getMessages().getString("player-notvalid")));
							return true;
								
						} else if (args.length <= 2) {
							
							//Number not entered after player argument
							sender.sendMessage(colorize(cfgm.getMessages().getString("enter-amount")));
							return true;
							
						} else if (isInt(args[2])==false) {
							
							//Amount entered isn't a number
							sender.sendMessage(colorize(cfgm.getMessages().getString("amount-notvalid")));
							return true;
						
						} else {
							
							Player player = Bukkit.getServer().getPlayer(args[1]);
							
							String p = player.getName();
							int amount = Integer.parseInt(args[2]);
							// set ignores the current health: 5 hearts becomes 10 points.
							long newHealth = (amount*2L);
							
							// The test is on hearts, so 0 or any negative amount is refused and
							// leaves health as it was.
							if (amount>=1) {
							
								player.setMaxHealth(newHealth);
								
								String ah = Integer.toString(amount);
								
								String msgOrg1 = cfgm.getMessages().getString("sender-msg-set");
								String msgRep1 = msgOrg1.replace("{player}", p).replace("{amount}", ah);
								String msgOrg2 = cfgm.getMessages().getString("player-msg-set");
								String msgRep2 = msgOrg2.replace("{amount}", ah);
								
								sender.sendMessage(colorize(msgRep1));
								player.sendMessage(colorize(msgRep2));
							
							} else {
								
								sender.sendMessage(colorize(cfgm.getMessages().getString("negative-amount")));
								
							}
							
						}
				
						
					} else {
						
						sender.sendMessage(colorize(cfgm.getMessages().getString("no-permission")));
						
					}
							
	
				}
							
				// Reached after any subcommand branch, including an unknown first argument, which
				// gets no reply.
				return true;
				
			}	
			
		}	
			
		return true;
		
	}
	
	

	
	  /**
	   * Reports whether the whole string parses as a base-ten int, so '-3' and '+3' pass while
	   * '3.5', an empty string or a value beyond int range fail; null also fails, since parseInt
	   * throws NumberFormatException for it.
	   */
	  public static boolean isInt(String s)
	  {
	    try
	    {
	      Integer.parseInt(s);
	      return true;
	    }
	    catch (NumberFormatException nfe)
	    {
	      return false; 
	    }
	  }
	  
	  /**
	   * Runs on every join but does nothing unless update-check reads 'true' in any letter case
	   * and the joining player is an operator; a missing key gives null, which equalsIgnoreCase
	   * treats as false.
	   */
	  @EventHandler
	  public void opUpdateCheck(PlayerJoinEvent event) {
		  
		  Player player = event.getPlayer();
		  
		  if("true".equalsIgnoreCase(cfgm.getConfig().getString("update-check"))) {
			  
			  if (player.isOp()) {
			  
				  SpigotUpdater updater = new SpigotUpdater(plugin, 48028);
				  
				  try {
					  if (updater.checkForUpdates()) {
						  player.sendMessage("ExtraHealth has an update available! New version: " + updater.getLatestVersion());
					  }
				  } catch (Exception e) {
					  // Any failure of the check is caught here so the join itself carries on; the
					  // operator gets a short notice and the stack trace goes to standard error.
					  player.sendMessage("Could not check for ExtraHealth updates");
					  e.printStackTrace();
				  }
				  
			  }
			  
		  }
		  
	  }
	  
}
