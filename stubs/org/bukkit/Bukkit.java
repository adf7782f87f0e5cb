// Stand-in for the Minecraft server: a console server for the plug-in that plugin.yml names.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    private static Map<String, Player> players;

    public static OfflinePlayer getOfflinePlayer(UUID playerId) {
        // Returns null for a UUID whose player has typed nothing this run, unlike Bukkit, which
        // always returns an OfflinePlayer object.
        return players.values().stream().filter(player -> player.getUniqueId().equals(playerId)).findFirst().orElse(null);
    }

    public static Player getPlayerExact(String name) {
        return players.get(name);
    }

    public static void main(String[] args) throws Exception {
        players = new HashMap<>();
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        CommandSender console = new CommandSender("console");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2 || !words[1].startsWith("/")) {
                continue;
            }
            CommandSender sender = words[0].equals("console") ? console : players.computeIfAbsent(words[0], Player::new);
            String label = words[1].substring(1);
            if (!commands.containsKey(label)) {
                sender.sendMessage("Unknown command: /" + label);
                continue;
            }
            try {
                if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
                    sender.sendMessage(commands.get(label).get("usage").replace("<command>", label));
                }
            } catch (RuntimeException e) {
                sender.sendMessage(ChatColor.RED + "An internal error occurred while performing this command: " + e);
            }
        }
        plugin.onDisable();
    }
}
