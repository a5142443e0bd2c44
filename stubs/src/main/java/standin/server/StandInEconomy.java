// Stand-in for an economy plugin behind Vault: one balance a player, kept in memory.
package standin.server;

import java.util.HashMap;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

class StandInEconomy implements Economy {
    /**
     * Balances are keyed by player name; a name never set reads as 0.
     */
    private final Map<String, Double> balances = new HashMap<>();

    double balance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    void set(String name, double balance) {
        balances.put(name, balance);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return balance(player.getName()) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // An amount above the balance fails with FAILURE and changes nothing.
        if (!has(player, amount))
            return new EconomyResponse(0, balance(player.getName()), ResponseType.FAILURE, "Insufficient funds");
        set(player.getName(), balance(player.getName()) - amount);
        return new EconomyResponse(amount, balance(player.getName()), ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        set(player.getName(), balance(player.getName()) + amount);
        return new EconomyResponse(amount, balance(player.getName()), ResponseType.SUCCESS, null);
    }
}
