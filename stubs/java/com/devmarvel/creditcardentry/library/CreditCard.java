// Stand-in for CreditCardEntry's CreditCard (com.devmarvel.creditcardentry.library): what the form read.
package com.devmarvel.creditcardentry.library;

public class CreditCard {
    private final String cardNumber;
    private final Integer expMonth;
    private final Integer expYear;
    private final String securityCode;
    private final String zipCode;
    private final CardType cardType;

    public CreditCard(String cardNumber, Integer expMonth, Integer expYear, String securityCode, String zipCode, CardType cardType) {
        this.cardNumber = cardNumber;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.securityCode = securityCode;
        this.zipCode = zipCode;
        this.cardType = cardType;
    }

    public String getCardNumber() { return cardNumber; }
    public Integer getExpMonth() { return expMonth; }
    public Integer getExpYear() { return expYear; }
    public String getSecurityCode() { return securityCode; }
    public String getZipCode() { return zipCode; }
    public CardType getCardType() { return cardType; }
}
