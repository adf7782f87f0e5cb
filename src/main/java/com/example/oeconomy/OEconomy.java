/*
 * Runs a simple per-player economy, loan and marriage system as a Bukkit plugin, keyed by player
 * UUID. onEnable builds empty maps and then replaces them with any saved copies from a serialized
 * data file; onDisable writes the same three maps back in the same order. Between those, onCommand
 * parses "/oeconomy" subcommands and changes balances, loans and marriages through the small
 * deposit, withdraw and fee helpers. The marriages map is also handed to MarriageManager, which
 * the divorce and status subcommands query, so both sides work on one shared map.
 */
package com.example.oeconomy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class OEconomy extends JavaPlugin {

    /**
     * Balance per player; a player with no entry counts as having 0.0, as getBalance shows.
     */
    private Map<UUID, Double> balances;
    /**
     * At most one loan per player, since getloan refuses to add a second while a key is present.
     */
    private Map<UUID, Loan> loans;
    /**
     * Fraction of a loan taken back as a fee right after it is paid out.
     */
    private double loanFeeRate;
    /**
     * Formats amounts with up to two decimals and no trailing zeros, so 10.0 shows as "10" and 3.5
     * as "3.5".
     */
    private DecimalFormat df2;
    /**
     * Each marriage is stored twice, under both partners' UUIDs, pointing to the same Marriage
     * object, so it can be found from either side.
     */
    private Map<UUID, Marriage> marriages;
    private File dataFile;

    @Override
    public void onEnable() {
        balances = new HashMap<>();
        loans = new HashMap<>();
        loanFeeRate = 0.05;
        df2 = new DecimalFormat("#.##");
        marriages = new HashMap<>();
        // The file object is set before the exists check so onDisable can save to it even when
        // nothing was loaded.
        dataFile = new File(getDataFolder(), "data.ser");
        if (dataFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile))) {
                // The reads must follow the same order as the writes in onDisable: balances, then
                // loans, then marriages. If a later read fails, the maps read before it stay
                // loaded and the rest keep their empty defaults.
                balances = (Map<UUID, Double>) in.readObject();
                loans = (Map<UUID, Loan>) in.readObject();
                marriages = (Map<UUID, Marriage>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                getLogger().severe("Could not load " + dataFile + ": " + e);
            }
        }
        // Runs after loading so MarriageManager gets the map actually in use, not the empty one
        // that a successful load replaced.
        MarriageManager.setMarriages(marriages);

        getLogger().info("OEconomy plugin enabled!");
    }

    @Override
    public void onDisable() {
        // Creates the plugin folder first, because FileOutputStream cannot create a file inside a
        // missing directory.
        getDataFolder().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dataFile))) {
            out.writeObject(balances);
            out.writeObject(loans);
            out.writeObject(marriages);
        } catch (IOException e) {
            getLogger().severe("Could not save " + dataFile + ": " + e);
        }
        getLogger().info("OEconomy plugin disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("oeconomy")) {
            // Every subcommand acts on the sender's own UUID, so non-player senders such as the
            // console are turned away before any state is touched.
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by players.");
                return true;
            }

            Player player = (Player) sender;
            UUID playerId = player.getUniqueId();

            if (args.length == 0) {
                player.sendMessage(ChatColor.GOLD + "OEconomy Help:");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy deposit <amount> - Deposit money into your account.");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy withdraw <amount> - Withdraw money from your account.");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy balance - Check your balance.");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy getloan <amount> - Take out a loan.");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy marry <player> - Marry an online player.");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy divorce - File for divorce (if married).");
                player.sendMessage(ChatColor.YELLOW + "/oeconomy marriagestatus - Check your marriage status.");
                return true;
            }

            switch (args[0].toLowerCase()) {
                case "deposit":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /oeconomy deposit <amount>");
                        return true;
                    }
                    // A non-numeric amount makes parseDouble throw NumberFormatException, which
                    // this method does not catch.
                    double depositAmount = Double.parseDouble(args[1]);
                    deposit(playerId, depositAmount);
                    player.sendMessage(ChatColor.GREEN + "Deposited " + df2.format(depositAmount) + " into your account.");
                    break;
                case "withdraw":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /oeconomy withdraw <amount>");
                        return true;
                    }
                    double withdrawAmount = Double.parseDouble(args[1]);
                    // The withdrawal happens only when the balance covers the amount, e.g. a
                    // balance of 50 allows withdrawing 50 but not 50.01.
                    if (getBalance(playerId) >= withdrawAmount) {
                        withdraw(playerId, withdrawAmount);
                        player.sendMessage(ChatColor.GREEN + "Withdrew " + df2.format(withdrawAmount) + " from your account.");
                    } else {
                        player.sendMessage(ChatColor.RED + "Insufficient balance to withdraw.");
                    }
                    break;
                case "balance":
                    player.sendMessage(ChatColor.GREEN + "Current Balance: " + df2.format(getBalance(playerId)));
                    break;
                case "getloan":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /oeconomy getloan <amount>");
                        return true;
                    }
                    double loanAmount = Double.parseDouble(args[1]);
                    if (loanAmount <= 0) {
                        player.sendMessage(ChatColor.RED + "Loan amount must be greater than zero.");
                        return true;
                    }
                    if (loans.containsKey(playerId)) {
                        player.sendMessage(ChatColor.RED + "You already have an outstanding loan. Repay it before taking out a new one.");
                        return true;
                    }
                    // Seven days in milliseconds, 604,800,000, which still fits in an int before
                    // it is added to the long clock value.
                    long loanEndTime = System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000);
                    // The loan is recorded before any money moves, so the containsKey check above
                    // blocks a second loan from then on.
                    loans.put(playerId, new Loan(playerId, loanAmount, loanEndTime));
                    deposit(playerId, loanAmount);
                    // The fee is taken after the deposit, so a loan of 100 at a rate of 0.05 adds
                    // 100 and then removes 5, leaving a net gain of 95.
                    applyLoanFee(playerId, loanAmount);
                    player.sendMessage(ChatColor.GREEN + "Loan of " + df2.format(loanAmount) + " granted. Repay within 7 days to avoid penalties.");
                    break;
                case "marry":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /oeconomy marry <player>");
                        return true;
                    }
                    // getPlayerExact matches the full name of an online player only and returns
                    // null otherwise, which covers the offline case below.
                    Player spouseToBe = Bukkit.getPlayerExact(args[1]);
                    if (spouseToBe == null) {
                        player.sendMessage(ChatColor.RED + "Player " + args[1] + " is not online.");
                        return true;
                    }
                    // Reference comparison is enough here because both values come from the
                    // server's live Player objects.
                    if (spouseToBe == player) {
                        player.sendMessage(ChatColor.RED + "You cannot marry yourself.");
                        return true;
                    }
                    // Both partners are checked so that neither can end up with two entries
                    // pointing to different marriages.
                    if (marriages.containsKey(playerId) || marriages.containsKey(spouseToBe.getUniqueId())) {
                        player.sendMessage(ChatColor.RED + "You or " + spouseToBe.getName() + " are already married.");
                        return true;
                    }
                    Marriage newMarriage = new Marriage(playerId, spouseToBe.getUniqueId(), System.currentTimeMillis());
                    // Putting the same object under both UUIDs lets divorce remove the pair with
                    // two key removals.
                    marriages.put(playerId, newMarriage);
                    marriages.put(spouseToBe.getUniqueId(), newMarriage);
                    player.sendMessage(ChatColor.GREEN + "You are now married to " + spouseToBe.getName() + ".");
                    spouseToBe.sendMessage(ChatColor.GREEN + "You are now married to " + player.getName() + ".");
                    break;
                case "divorce":
                    // The lookup goes through MarriageManager, which holds the same map set in
                    // onEnable.
                    Marriage marriage = MarriageManager.getMarriageByPlayerId(playerId);
                    if (marriage == null) {
                        player.sendMessage(ChatColor.RED + "You are not currently married.");
                        return true;
                    }

                    Optional<OfflinePlayer> possiblePartner = MarriageManager.getPartner(playerId);
                    if (!possiblePartner.isPresent()) {
                        player.sendMessage(ChatColor.RED + "Your spouse is not found. Please contact an admin.");
                        return true;
                    }

                    OfflinePlayer partner = possiblePartner.get();
                    // Both keys are removed no matter which partner filed, using the IDs stored in
                    // the Marriage object rather than the sender's ID.
                    marriages.remove(marriage.getPlayerId1());
                    marriages.remove(marriage.getPlayerId2());

                    // getPlayer is only called when the partner is online, so the offline case
                    // needs no separate handling.
                    if (partner.isOnline()) {
                        partner.getPlayer().sendMessage(ChatColor.RED + "You and your spouse have divorced.");
                    }

                    player.sendMessage(ChatColor.RED + "You have filed for divorce. Your loan payments are canceled.");
                    break;
                case "marriagestatus":
                    Marriage marriageStatus = MarriageManager.getMarriageByPlayerId(playerId);
                    if (marriageStatus == null) {
                        player.sendMessage(ChatColor.RED + "You are not currently married.");
                    } else {
                        Optional<OfflinePlayer> partnerOpt = MarriageManager.getPartner(playerId);
                        if (partnerOpt.isPresent()) {
                            player.sendMessage(ChatColor.BLUE + "Married to: " + partnerOpt.get().getName());
                            player.sendMessage(ChatColor.BLUE + "Marriage Date: " + marriageStatus.getFormattedMarriageDate());
                        } else {
                            player.sendMessage(ChatColor.RED + "Spouse not found. Please contact an admin.");
                        }
                    }
                    break;
                default:
                    player.sendMessage(ChatColor.RED + "Unknown command.");
                    // Returning false lets Bukkit show the command's usage text after this
                    // message.
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the amount to the current balance, starting from 0.0 when the player has no entry yet,
     * and creates the entry if needed.
     */
    public void deposit(UUID playerId, double amount) {
        // Deposit amount to player's balance
        balances.put(playerId, getBalance(playerId) + amount);
    }

    /**
     * Subtracts with no lower bound; the balance check lives in onCommand, and applyLoanFee calls
     * this without one.
     */
    public void withdraw(UUID playerId, double amount) {
        // Withdraw amount from player's balance
        balances.put(playerId, getBalance(playerId) - amount);
    }

    /**
     * Missing players read as 0.0 without adding an entry, so merely checking a balance does not
     * grow the map.
     */
    public double getBalance(UUID playerId) {
        // Get player's balance
        return balances.getOrDefault(playerId, 0.0);
    }

    /**
     * Removes amount times loanFeeRate, e.g. 200 at 0.05 removes 10.
     */
    public void applyLoanFee(UUID playerId, double amount) {
        // Apply loan fee to the player's balance
        withdraw(playerId, amount * loanFeeRate);
    }
}
