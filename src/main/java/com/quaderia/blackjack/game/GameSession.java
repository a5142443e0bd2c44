/*
 * Runs blackjack rounds for one player at one seat against a dealer, and can repeat rounds at the
 * same stake. The constructor deals at once. hit, stand and doubleDown drive the player's turn,
 * dealerTurn plays the dealer, and endGame pays out through the economy hook and schedules
 * forceEnd a minute later. The isFinished flag gates every action, decides whether the dealer's
 * hole card and score are shown, and switches the 54-slot menu between controls and REPLAY. replay
 * withdraws the bet again and reuses the deck, hands and menu; forceEnd frees the seat and moves
 * the player off it.
 */
package com.quaderia.blackjack.game;

import com.quaderia.blackjack.BlackjackPlugin;
import com.quaderia.blackjack.EconomyHook;
import com.quaderia.blackjack.manager.Seat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class GameSession {

    private final BlackjackPlugin plugin;
    private final Player player;
    private final Seat seat;
    /**
     * Base stake, never changed by doubling; isDoubled records a double, and endGame derives the
     * settled amount from both.
     */
    private final double bet;

    /**
     * One deck per session, reset on replay rather than replaced.
     */
    private final Deck deck;
    private final Hand playerHand;
    private final Hand dealerHand;

    public boolean isFinished() {
        return isFinished;
    }

    private boolean isFinished = false;
    /**
     * Pending auto-close scheduled by endGame; replay and forceEnd cancel it.
     */
    private BukkitTask endTask;
    /**
     * Created lazily by openGui and reused across rounds, so replay redraws the same inventory.
     */
    private Inventory infoGui;
    private TextDisplay textDisplay;
    private boolean isDoubled = false;

    public GameSession(BlackjackPlugin plugin, Player player, Seat seat, double bet) {
        this.plugin = plugin;
        this.player = player;
        this.seat = seat;
        this.bet = bet;

        this.deck = new Deck();
        this.playerHand = new Hand();
        this.dealerHand = new Hand();

        // Start game
        start();
    }

    private void start() {
        // Deal
        playerHand.addCard(deck.draw());
        dealerHand.addCard(deck.draw());
        playerHand.addCard(deck.draw());
        dealerHand.addCard(deck.draw());

        // Position Text Display & Open GUI
        this.textDisplay = seat.getTextDisplay();
        if (textDisplay != null && textDisplay.isValid()) {
            Location seatLoc = seat.getLocation();
            // For a directional block the display sits at the block centre, 0.8 forward along the
            // facing and 1.25 up; for a seat block at (10,64,20) facing north that is
            // (10.5,65.25,19.7). Other blocks get 1.5 above the centre.
            if (seatLoc.getBlock().getBlockData() instanceof Directional) {
                BlockFace facing = ((Directional) seatLoc.getBlock().getBlockData()).getFacing();
                textDisplay.teleport(
                        seatLoc.clone().add(0.5, 0, 0.5).add(facing.getDirection().multiply(0.8)).add(0, 1.25, 0));
            } else {
                textDisplay.teleport(seatLoc.clone().add(0.5, 1.5, 0.5));
            }
        }
        updateDisplayText();

        // Replay calls start again with the player already seated, so sit only runs when the seat
        // holds someone else or nobody.
        if (seat.getSeatEntity() == null || !seat.getSeatEntity().equals(player)) {
            seat.sit(player);
        }

        // Naturals are checked before the GUI opens. If either hand is a blackjack, the round is
        // settled at once and the menu opens with the result and REPLAY instead of the controls.
        checkBlackjack();
        openGui();
    }

    private void updateDisplayText() {
        if (textDisplay == null || !textDisplay.isValid())
            return;

        // During play the display shows the live score; once finished it shows the player's result
        // instead.
        String score = isFinished ? getResultString() : "Score: " + playerHand.calculateScore();

        Component content = Component.text(player.getName() + "\n", NamedTextColor.YELLOW)
                .append(Component.text(score, isFinished ? NamedTextColor.GOLD : NamedTextColor.GREEN));

        textDisplay.text(content);
    }

    /**
     * Describes only the player's hand: a natural first, then a bust, otherwise the final total,
     * so a lost stand on 18 reads "Final: 18".
     */
    private String getResultString() {
        if (playerHand.isBlackjack())
            return "BLACKJACK!";
        if (playerHand.isBust())
            return "BUST!";
        return "Final: " + playerHand.calculateScore();
    }

    /**
     * Called only from start on the opening two-card hands: both naturals push, a player-only
     * natural pays 3:2 and a dealer-only natural wins for the dealer; with neither, play
     * continues.
     */
    private void checkBlackjack() {
        if (playerHand.isBlackjack()) {
            if (dealerHand.isBlackjack()) {
                endGame(GameResult.PUSH);
            } else {
                endGame(GameResult.PLAYER_BLACKJACK);
            }
        } else if (dealerHand.isBlackjack()) {
            endGame(GameResult.DEALER_WIN);
        }
    }

    public void hit() {
        if (isFinished)
            return;
        playerHand.addCard(deck.draw());
        // A bust settles at once, without the dealer drawing; otherwise only the menu and display
        // are refreshed.
        if (playerHand.isBust()) {
            endGame(GameResult.PLAYER_BUST);
        } else {
            updateGui();
        }
    }

    public void stand() {
        if (isFinished)
            return;
        dealerTurn();
    }

    public void doubleDown() {
        if (isFinished)
            return;
        // Doubling needs the base bet again in the balance. It withdraws that amount, draws
        // exactly one card and then either busts or goes straight to the dealer, with no further
        // hits.
        if (!plugin.getEconomyHook().has(player, bet)) {
            player.sendMessage(Component.text("Not enough money to double!", NamedTextColor.RED));
            return;
        }
        plugin.getEconomyHook().withdraw(player, bet);

        // Payout in endGame uses the doubled bet
        isDoubled = true;

        playerHand.addCard(deck.draw());
        if (playerHand.isBust()) {
            endGame(GameResult.PLAYER_BUST);
        } else {
            dealerTurn();
        }
    }

    public enum GameResult {
        PLAYER_WIN, PLAYER_BLACKJACK, PLAYER_BUST, DEALER_WIN, DEALER_BUST, PUSH
    }

    private void dealerTurn() {
        // The dealer draws until the score is 17 or more, whatever calculateScore yields for aces.
        while (dealerHand.calculateScore() < 17) {
            dealerHand.addCard(deck.draw());
        }

        int pScore = playerHand.calculateScore();
        int dScore = dealerHand.calculateScore();

        // A dealer bust is checked before comparing, so the player's total only matters when the
        // dealer stands; for example, player 19 against dealer 18 gives PLAYER_WIN and 18 against
        // 18 gives PUSH. A player bust never reaches here, because hit and doubleDown settle it
        // first.
        if (dealerHand.isBust())
            endGame(GameResult.DEALER_BUST);
        else if (dScore > pScore)
            endGame(GameResult.DEALER_WIN);
        else if (dScore < pScore)
            endGame(GameResult.PLAYER_WIN);
        else
            endGame(GameResult.PUSH);
    }

    private void endGame(GameResult result) {
        isFinished = true;
        EconomyHook eco = plugin.getEconomyHook();

        // Deposits return the stake plus winnings. With bet 10 undoubled, a win deposits 20, a
        // blackjack 10+15=25, a push 10 and a loss nothing; doubled, a win deposits 40.
        double finalBet = isDoubled ? bet * 2 : bet;

        switch (result) {
            case PLAYER_WIN:
            case DEALER_BUST:
                eco.deposit(player, finalBet * 2); // Return bet + win
                player.sendMessage(Component.text("You won " + (finalBet * 2), NamedTextColor.GREEN));
                break;
            case PLAYER_BLACKJACK:
                // Return bet + 3:2 on the base bet
                eco.deposit(player, finalBet + (bet * 1.5));
                player.sendMessage(Component.text("Blackjack! You won " + (finalBet + bet * 1.5), NamedTextColor.GOLD));
                break;
            case PLAYER_BUST:
            case DEALER_WIN:
                player.sendMessage(Component.text("You lost " + finalBet, NamedTextColor.RED));
                break;
            case PUSH:
                eco.deposit(player, finalBet); // Money back
                player.sendMessage(Component.text("Push! Money returned.", NamedTextColor.YELLOW));
                break;
        }

        // With isFinished now set, updateGui replaces the controls with REPLAY and reveals the
        // dealer's hand. The delay 20*60 is 1200 ticks, one minute at 20 ticks per second.
        updateGui();
        // Start Replay Timer
        endTask = Bukkit.getScheduler().runTaskLater(plugin, () -> forceEnd(), 20 * 60); // 1 min
    }

    /**
     * Only valid after a round ends. The timer is cancelled first so it cannot close a new round;
     * if the player cannot cover the bet the session ends instead.
     */
    public void replay() {
        if (!isFinished)
            return;
        if (endTask != null && !endTask.isCancelled()) {
            endTask.cancel();
            endTask = null;
        }

        // Re-bet cost (Simplified: same bet)
        if (!plugin.getEconomyHook().has(player, bet)) {
            player.sendMessage(Component.text("Not enough money to replay!", NamedTextColor.RED));
            forceEnd();
            return;
        }
        plugin.getEconomyHook().withdraw(player, bet);

        // Reset
        isFinished = false;
        isDoubled = false; // Reset doubled status
        deck.reset();
        playerHand.clear();
        dealerHand.clear();

        start();
    }

    /**
     * Can be called mid-round or after a round, and by the timer; the leave message appears only
     * mid-round.
     */
    public void forceEnd() {
        if (!isFinished)
            player.sendMessage(Component.text("You left the table.", NamedTextColor.YELLOW));
        isFinished = true;
        if (endTask != null && !endTask.isCancelled())
            endTask.cancel();

        player.closeInventory();

        // Reset Display
        if (textDisplay != null && textDisplay.isValid()) {
            textDisplay.text(Component.text("OPEN", NamedTextColor.GREEN));
        }

        // Stand Up & Teleport
        seat.setSession(null); // Decouple
        seat.standUp();

        if (textDisplay != null && seat.getDisplayLocation() != null) {
            textDisplay.teleport(seat.getDisplayLocation());
        }

        // The player lands one block above the seat block's centre, keeping their current yaw and
        // pitch.
        Location exitLoc = seat.getLocation().clone().add(0.5, 1, 0.5);
        exitLoc.setYaw(player.getLocation().getYaw());
        exitLoc.setPitch(player.getLocation().getPitch());
        player.teleport(exitLoc);
    }

    private void openGui() {
        if (infoGui == null) {
            infoGui = Bukkit.createInventory(null, 54, Component.text("Blackjack"));
        }

        updateGui();

        // The inventory is only opened if it is not already on top, so a replay refreshes the open
        // menu in place.
        if (player.getOpenInventory().getTopInventory() != infoGui) {
            player.openInventory(infoGui);
        }
    }

    /**
     * Layout of the six-row menu: dealer cards in slots 0-7 with the dealer's total at 8, controls
     * at 29/31/33 (or REPLAY at 31), player cards in 45-52 with the player's total at 53. At most
     * eight cards per hand fit. Clearing first removes controls left from the previous state.
     */
    public void updateGui() {
        if (infoGui == null)
            return;

        infoGui.clear();

        // Dealer Info (Slot 8)
        ItemStack dealerInfo = new ItemStack(Material.RED_WOOL);
        ItemMeta dealerInfoMeta = dealerInfo.getItemMeta();
        // The dealer's total reads "?" until the round is finished, matching the hidden hole card.
        dealerInfoMeta.displayName(Component.text("Dealer's Hand: " + (isFinished ? dealerHand.calculateScore() : "?"),
                NamedTextColor.RED));
        dealerInfo.setItemMeta(dealerInfoMeta);
        infoGui.setItem(8, dealerInfo);

        // Dealer Cards (Slots 0-7)
        int dSlot = 0;
        for (int i = 0; i < dealerHand.getCards().size() && dSlot <= 7; i++) {
            Card card = dealerHand.getCards().get(i);
            // Hide second card if game not finished AND it is the second card (index 1)
            // Index 0 is First Card (Face Up)
            // Index 1 is Second Card (Hole Card) -> Hide until finished
            boolean hidden = !isFinished && i == 1;

            ItemStack item;
            if (hidden) {
                item = plugin.getCardImageManager().getBackItem();
                ItemMeta meta = item.getItemMeta();
                meta.displayName(Component.text("Hidden Card", NamedTextColor.RED));
                item.setItemMeta(meta);
            } else {
                item = getCardItem(card);
            }
            infoGui.setItem(dSlot++, item);
        }

        // Controls (Center) - Hide if finished
        if (!isFinished) {
            // HIT (29)
            ItemStack hit = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
            ItemMeta hitMeta = hit.getItemMeta();
            hitMeta.displayName(Component.text("HIT", NamedTextColor.GREEN));
            hit.setItemMeta(hitMeta);
            infoGui.setItem(29, hit);

            // DOUBLE (31)
            ItemStack dbl = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
            ItemMeta dblMeta = dbl.getItemMeta();
            dblMeta.displayName(Component.text("DOUBLE", NamedTextColor.GOLD));
            dbl.setItemMeta(dblMeta);
            infoGui.setItem(31, dbl);

            // STAND (33)
            ItemStack stand = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            ItemMeta standMeta = stand.getItemMeta();
            standMeta.displayName(Component.text("STAND", NamedTextColor.RED));
            stand.setItemMeta(standMeta);
            infoGui.setItem(33, stand);
        } else {
            // REPLAY (31)
            ItemStack replay = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
            ItemMeta meta = replay.getItemMeta();
            meta.displayName(Component.text("REPLAY", NamedTextColor.AQUA));
            replay.setItemMeta(meta);
            infoGui.setItem(31, replay);
        }

        // Player Info (Slot 53)
        ItemStack playerInfo = new ItemStack(Material.BLUE_WOOL);
        ItemMeta playerInfoMeta = playerInfo.getItemMeta();
        playerInfoMeta.displayName(Component.text("Your Hand: " + playerHand.calculateScore(), NamedTextColor.BLUE));
        playerInfo.setItemMeta(playerInfoMeta);
        infoGui.setItem(53, playerInfo);

        // Player Cards (Slots 45-52)
        int pSlot = 45;
        for (Card card : playerHand.getCards()) {
            if (pSlot > 52)
                break;
            infoGui.setItem(pSlot++, getCardItem(card));
        }

        updateDisplayText();
    }

    /**
     * Takes the card's image item from the image manager and names it with the card's short
     * display.
     */
    private ItemStack getCardItem(Card card) {
        ItemStack item = plugin.getCardImageManager().getCardItem(card);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(card.getShortDisplay());
        item.setItemMeta(meta);
        return item;
    }

    public Player getPlayer() {
        return player;
    }
}
