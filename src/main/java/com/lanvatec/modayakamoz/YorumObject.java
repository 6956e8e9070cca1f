/*
 * Holds one review record, set once in the constructor and read through getters. Unlike
 * SizdenGelenObject, it carries the product id and the approval flag onay.
 */
package com.lanvatec.modayakamoz;

/**
 * One product review; onay is 1 when it is approved.
 */
public class YorumObject {

    private int id;
    private int urunID;
    private String yorum;
    private String tarih;
    private String resimUrl;
    private int yildiz;
    private int onay;

    /**
     * The parameter order differs from SizdenGelenObject's: text, date and picture come before the
     * stars, so callers must pass them in this order.
     */
    public YorumObject(int id, int urunID, String yorum, String tarih, String resimUrl, int yildiz, int onay) {
        this.id = id;
        this.urunID = urunID;
        this.yorum = yorum;
        this.tarih = tarih;
        this.resimUrl = resimUrl;
        this.yildiz = yildiz;
        this.onay = onay;
    }

    public int getId() {
        return id;
    }

    public int getUrunID() {
        return urunID;
    }

    public String getYorum() {
        return yorum;
    }

    public String getTarih() {
        return tarih;
    }

    public String getResimUrl() {
        return resimUrl;
    }

    public int getYildiz() {
        return yildiz;
    }

    public int getOnay() {
        return onay;
    }
}
