package com.quaderia.blackjack;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Pays and charges players through the economy that Vault registers with the server.
 */
public class EconomyHook {

    private final BlackjackPlugin plugin;
    private Economy economy;

    public EconomyHook(BlackjackPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false when Vault or a registered economy is missing.
     */
    public boolean setupEconomy() {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null)
            return false;
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
            return false;
        economy = rsp.getProvider();
        return economy != null;
    }

    public boolean has(Player player, double amount) {
        return economy.has(player, amount);
    }

    public void withdraw(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }

    public void deposit(Player player, double amount) {
        economy.depositPlayer(player, amount);
    }
}
