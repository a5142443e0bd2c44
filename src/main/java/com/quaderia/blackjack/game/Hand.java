package com.quaderia.blackjack.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards one side holds in a round.
 */
public class Hand {

    private final List<Card> cards = new ArrayList<>();

    public void addCard(Card card) {
        cards.add(card);
    }

    /**
     * Returns the live list; changes to it act on this hand.
     */
    public List<Card> getCards() {
        return cards;
    }

    public void clear() {
        cards.clear();
    }

    public int calculateScore() {
        // Aces count 11, then 1 each while the total is over 21.
        int score = 0;
        int aces = 0;
        for (Card card : cards) {
            score += card.getRank().getValue();
            if (card.getRank() == Card.Rank.ACE)
                aces++;
        }
        while (score > 21 && aces > 0) {
            score -= 10;
            aces--;
        }
        return score;
    }

    public boolean isBust() {
        return calculateScore() > 21;
    }

    public boolean isBlackjack() {
        return cards.size() == 2 && calculateScore() == 21;
    }
}
