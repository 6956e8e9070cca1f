/*
 * Read-only holder of one cargo option's firm name and four numeric values, all kept as doubles
 * and set in the constructor.
 */
package com.lanvatec.modayakamoz;

/**
 * One cargo option: firm, price, free-shipping limit, price for online payment and payment type.
 */
public class KargoObject {

    private String firma;
    private double tutar;
    private double minTutar;
    private double onlineTutar;
    /**
     * The payment type is stored as a double, so any comparison with it is numeric.
     */
    private double odemeTur;

    public KargoObject(String firma, double tutar, double minTutar, double onlineTutar, double odemeTur) {
        this.firma = firma;
        this.tutar = tutar;
        this.minTutar = minTutar;
        this.onlineTutar = onlineTutar;
        this.odemeTur = odemeTur;
    }

    public String getFirma() {
        return firma;
    }

    public double getTutar() {
        return tutar;
    }

    public double getMinTutar() {
        return minTutar;
    }

    public double getOnlineTutar() {
        return onlineTutar;
    }

    public double getOdemeTur() {
        return odemeTur;
    }
}
