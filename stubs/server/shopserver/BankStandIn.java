/*
 * A plain stand-in for the bank's card payment service, used by the replacement of the shop's
 * server (ShopServer, for local runs and tests). It charges nothing and talks to no bank: it
 * answers "unpaid" unless test code sets paid = true. No setting, property or argument sets it.
 */
package shopserver;

public class BankStandIn {

    /** Whether the "bank" accepts a card payment. Only test code may set it to true. */
    public static boolean paid = false;

    /** Answers whether the payment was taken; when paid it does nothing else. */
    static boolean ode(String kartAd, String kartNo, String sonKullanma, String cvc, double tutar, String aciklama) {
        return paid;
    }
}
