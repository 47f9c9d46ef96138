// Stand-in for CreditCardEntry's CardType (com.devmarvel.creditcardentry.library): the card brand, told by the number's prefix.
package com.devmarvel.creditcardentry.library;

public enum CardType {
    VISA("Visa"), MASTERCARD("MasterCard"), AMEX("American Express"), DISCOVER("Discover"), INVALID("Unknown");

    public final String name;

    CardType(String name) {
        this.name = name;
    }

    public static CardType fromNumber(String number) {
        if (number == null || number.isEmpty()) return INVALID;
        if (number.startsWith("4")) return VISA;
        if (number.matches("^(5[1-5]|2[2-7]).*")) return MASTERCARD;
        if (number.matches("^3[47].*")) return AMEX;
        if (number.matches("^(6011|65|64[4-9]).*")) return DISCOVER;
        return INVALID;
    }
}
