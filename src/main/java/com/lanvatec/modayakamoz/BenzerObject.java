/*
 * Holds one product of a product row as ten values set once in the constructor and read only
 * through getters. Nothing changes after construction. BenzerAdapter draws the card from cokSatan,
 * resim, aciklama, cikisTL and eskiFiyat.
 */
package com.lanvatec.modayakamoz;

/**
 * One product of a product row; cokSatan is 1 when the product is a best seller.
 */
public class BenzerObject {

    private int cokSatan;
    private String urunID;
    private int kod;
    private int adet;
    private String renk;
    private String resim;
    /**
     * May contain "---", which BenzerAdapter shows as spaces.
     */
    private String aciklama;
    /**
     * The sale price: shown as the card's price and compared against eskiFiyat.
     */
    private double cikisTL;
    private double ortalama;
    /**
     * Shown struck through only when it is greater than cikisTL.
     */
    private double eskiFiyat;

    public BenzerObject(int cokSatan, String urunID, int kod, int adet, String renk, String resim, String aciklama, double cikisTL, double ortalama, double eskiFiyat) {
        this.cokSatan = cokSatan;
        this.urunID = urunID;
        this.kod = kod;
        this.adet = adet;
        this.renk = renk;
        this.resim = resim;
        this.aciklama = aciklama;
        this.cikisTL = cikisTL;
        this.ortalama = ortalama;
        this.eskiFiyat = eskiFiyat;
    }

    public int getCokSatan() {
        return cokSatan;
    }

    public String getUrunID() {
        return urunID;
    }

    public int getKod() {
        return kod;
    }

    public int getAdet() {
        return adet;
    }

    public String getRenk() {
        return renk;
    }

    public String getResim() {
        return resim;
    }

    public String getAciklama() {
        return aciklama;
    }

    public double getCikisTL() {
        return cikisTL;
    }

    public double getOrtalama() {
        return ortalama;
    }

    public double getEskiFiyat() {
        return eskiFiyat;
    }
}
