/*
 * Checks ace scoring, naturals and busts on hands built from chosen ranks, and that a deck yields
 * 52 distinct cards before and after reset.
 */
package com.quaderia.blackjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaderia.blackjack.game.Card;
import com.quaderia.blackjack.game.Card.Rank;
import com.quaderia.blackjack.game.Deck;
import com.quaderia.blackjack.game.Hand;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The scoring rules that every round rests on, and the deck. */
class RulesTest {

    private static Hand hand(Rank... ranks) {
        Hand hand = new Hand();
        for (Rank rank : ranks)
            hand.addCard(new Card(Card.Suit.SPADES, rank));
        return hand;
    }

    @Test
    void acesCountElevenUnlessThatBusts() {
        assertEquals(17, hand(Rank.ACE, Rank.SIX).calculateScore());
        // 11 + 6 + 6 = 23 is over 21, so the ace drops to 1, giving 13.
        assertEquals(13, hand(Rank.ACE, Rank.SIX, Rank.SIX).calculateScore());
        // Two aces make 22, so one drops to 1 and the other stays 11: 12.
        assertEquals(12, hand(Rank.ACE, Rank.ACE).calculateScore());
        assertTrue(hand(Rank.ACE, Rank.KING).isBlackjack());
    }

    @Test
    void threeCardTwentyOneIsNoBlackjackAndOverTwentyOneBusts() {
        // 7 + 7 + 7 = 21, but a natural needs exactly two cards.
        Hand three = hand(Rank.SEVEN, Rank.SEVEN, Rank.SEVEN);
        assertEquals(21, three.calculateScore());
        assertFalse(three.isBlackjack());
        assertFalse(three.isBust());
        assertTrue(hand(Rank.KING, Rank.QUEEN, Rank.TWO).isBust());
    }

    @Test
    void deckDeals52DistinctCardsAndAllAgainAfterReset() {
        Deck deck = new Deck();
        for (int round = 0; round < 2; round++) {
            Set<String> seen = new HashSet<>();
            // draw takes from the end of the list, so exactly 52 draws empty the deck.
            for (int i = 0; i < 52; i++) {
                Card card = deck.draw();
                seen.add(card.getSuit() + " " + card.getRank());
            }
            // 52 distinct suit-rank strings from 52 draws means no card came twice.
            assertEquals(52, seen.size());
            deck.reset();
        }
    }
}
