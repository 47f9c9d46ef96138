package com.jalmeren.jalmeren.model;

/**
 * The processor's reply kept in a transaction's description (card used).
 */
public class TransResModel {
    /**
     * card is null when the stored reply has none, so check it before reading cardType or
     * cardNumber.
     */
    private Card card;

    public Card getCard() {
        return card;
    }

    public static class Card {
        private String cardType;
        private String cardNumber;

        public String getCardType() {
            return cardType;
        }

        public String getCardNumber() {
            return cardNumber;
        }
    }
}
