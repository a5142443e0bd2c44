package com.quaderia.blackjack.game;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * One playing card. The enum orders matter: CardImageManager numbers the images by rank.ordinal() + 1
 * and the model ids by suit, then rank.
 */
public class Card {

    public enum Suit {
        HEARTS("♥"), DIAMONDS("♦"), CLUBS("♣"), SPADES("♠");

        private final String symbol;

        Suit(String symbol) {
            this.symbol = symbol;
        }
    }

    public enum Rank {
        ACE("A", 11), TWO("2", 2), THREE("3", 3), FOUR("4", 4), FIVE("5", 5), SIX("6", 6), SEVEN("7", 7),
        EIGHT("8", 8), NINE("9", 9), TEN("10", 10), JACK("J", 10), QUEEN("Q", 10), KING("K", 10);

        private final String symbol;
        // An ace counts 11 here; Hand counts it as 1 where 11 would bust.
        private final int value;

        Rank(String symbol, int value) {
            this.symbol = symbol;
            this.value = value;
        }

        public String getSymbol() {
            return symbol;
        }

        public int getValue() {
            return value;
        }
    }

    private final Suit suit;
    private final Rank rank;

    public Card(Suit suit, Rank rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    public Component getShortDisplay() {
        boolean red = suit == Suit.HEARTS || suit == Suit.DIAMONDS;
        return Component.text(rank.getSymbol() + suit.symbol, red ? NamedTextColor.RED : NamedTextColor.WHITE);
    }
}
