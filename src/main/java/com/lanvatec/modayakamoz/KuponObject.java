/*
 * Read-only holder of one coupon as the server sends it: id, type, amount, minimum total, a
 * selected flag, a shortfall flag and miad as text.
 */
package com.lanvatec.modayakamoz;

/**
 * One coupon; yetersiz is 1 when the cart total is below the coupon's minimum.
 */
public class KuponObject {

    private int id;
    private int tur;
    private int miktar;
    private int minTutar;
    private int secili;
    /**
     * KuponSecFragment lists only the coupons whose value here is 0.
     */
    private int yetersiz;
    private String miad;

    public KuponObject(int id, int tur, int miktar, int minTutar, int secili, int yetersiz, String miad) {
        this.id = id;
        this.tur = tur;
        this.miktar = miktar;
        this.minTutar = minTutar;
        this.secili = secili;
        this.yetersiz = yetersiz;
        this.miad = miad;
    }

    public int getId() {
        return id;
    }

    public int getTur() {
        return tur;
    }

    public int getMiktar() {
        return miktar;
    }

    public int getMinTutar() {
        return minTutar;
    }

    public int getSecili() {
        return secili;
    }

    public int getYetersiz() {
        return yetersiz;
    }

    public String getMiad() {
        return miad;
    }
}
