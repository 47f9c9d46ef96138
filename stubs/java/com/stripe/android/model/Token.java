// Stand-in for the Stripe Android SDK's Token (com.stripe.android.model): the id a card was tokenized to.
package com.stripe.android.model;

public class Token {
    private final String id;
    private final Card card;

    public Token(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    public String getId() { return id; }
    public Card getCard() { return card; }
}
