package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class TransResModel {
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
