/*
 * Holds one payment card as four strings that are set once in the constructor and only read back
 * through getters, since the class has no setters.
 */
package com.lanvatec.modayakamoz;

/**
 * The stored card: holder name, number, expiry and cvv.
 */
public class CardObject {

    private String cardName;
    private String cardNumber;
    private String cardExp;
    private String cardCvv;

    /**
     * Each value is stored exactly as passed, with no check or formatting, so an empty or null
     * string is kept unchanged.
     */
    public CardObject(String cardName, String cardNumber, String cardExp, String cardCvv) {
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardExp = cardExp;
        this.cardCvv = cardCvv;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExp() {
        return cardExp;
    }

    public String getCardCvv() {
        return cardCvv;
    }
}
