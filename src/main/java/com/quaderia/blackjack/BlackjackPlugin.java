/*
 * Sets up the blackjack plugin. On enable it first connects the economy hook and disables itself
 * if that fails. Otherwise it builds the table manager and card image manager, loads the card
 * images, wires the blackjack command and registers the game listener. The static instance is set
 * at the very start of enable, so it already exists while the managers are constructed.
 */
package com.quaderia.blackjack;

import com.quaderia.blackjack.command.BlackjackCommand;
import com.quaderia.blackjack.listener.GameListener;
import com.quaderia.blackjack.manager.CardImageManager;
import com.quaderia.blackjack.manager.TableManager;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BlackjackPlugin extends JavaPlugin {

    /**
     * Static handle assigned in onEnable; it stays null before enable runs.
     */
    private static BlackjackPlugin instance;
    private static final Logger log = Logger.getLogger("Minecraft");
    private EconomyHook economyHook;
    private TableManager tableManager;
    private CardImageManager cardImageManager;

    @Override
    public void onEnable() {
        instance = this;

        // Initialize Economy
        this.economyHook = new EconomyHook(this);
        // On failure the plugin disables itself and returns before any manager is built, so
        // getTableManager and getCardImageManager then return null; onDisable guards against
        // exactly that case.
        if (!this.economyHook.setupEconomy()) {
            log.severe(
                    String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        this.tableManager = new TableManager(this);
        this.cardImageManager = new CardImageManager(this);
        // Card images are loaded right after construction and before the command and listener that
        // display cards are registered.
        this.cardImageManager.load();

        // A single BlackjackCommand object serves as both executor and tab completer for the
        // blackjack command.
        BlackjackCommand cmd = new BlackjackCommand(this);
        getCommand("blackjack").setExecutor(cmd);
        getCommand("blackjack").setTabCompleter(cmd);

        // Register Listeners
        getServer().getPluginManager().registerEvents(new GameListener(this), this);

        getLogger().info("Blackjack Plugin Enabled!");
    }

    @Override
    public void onDisable() {
        // Null when onEnable returned early without Vault.
        if (tableManager != null)
            tableManager.close();
    }

    public CardImageManager getCardImageManager() {
        return cardImageManager;
    }

    public static BlackjackPlugin getInstance() {
        return instance;
    }

    public EconomyHook getEconomyHook() {
        return economyHook;
    }

    public TableManager getTableManager() {
        return tableManager;
    }
}
