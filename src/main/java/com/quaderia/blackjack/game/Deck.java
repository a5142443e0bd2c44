package com.quaderia.blackjack.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One shuffled deck of 52 cards.
 */
public class Deck {

    private final List<Card> cards = new ArrayList<>();

    public Deck() {
        reset();
    }

    /**
     * Gathers all 52 cards again and shuffles them.
     */
    public void reset() {
        cards.clear();
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Rank rank : Card.Rank.values()) {
                cards.add(new Card(suit, rank));
            }
        }
        Collections.shuffle(cards);
    }

    /**
     * Takes the top card.
     */
    public Card draw() {
        return cards.remove(cards.size() - 1);
    }
}
