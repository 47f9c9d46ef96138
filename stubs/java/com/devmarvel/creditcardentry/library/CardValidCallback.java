// Stand-in for CreditCardEntry's CardValidCallback (com.devmarvel.creditcardentry.library): told when the form holds a valid card.
package com.devmarvel.creditcardentry.library;

public interface CardValidCallback {
    void cardValid(CreditCard card);
}
