/*
 * Holds one bought product for the review list: its code, its text, two picture fields, the review
 * state in rate, and the int ids that tie it to an item and an order. All values are fixed in the
 * constructor and only read through getters.
 */
package com.lanvatec.modayakamoz;

/**
 * One bought product to review: rate is 1 once it is reviewed.
 */
public class DegerlendirObject {

    private String kod;
    private String aciklama;
    private String resim;
    private String resimUrl;
    private int rate;
    private int id;
    private int sipNo;
    private int yildiz;

    /**
     * Each argument is stored as given, with no range check on rate or on the int fields.
     */
    public DegerlendirObject(String kod, String aciklama, String resim, String resimUrl, int rate, int id, int sipNo, int yildiz) {
        this.kod = kod;
        this.aciklama = aciklama;
        this.resim = resim;
        this.resimUrl = resimUrl;
        this.rate = rate;
        this.id = id;
        this.sipNo = sipNo;
        this.yildiz = yildiz;
    }

    public String getKod() {
        return kod;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getResim() {
        return resim;
    }

    public String getResimUrl() {
        return resimUrl;
    }

    public int getRate() {
        return rate;
    }

    public int getId() {
        return id;
    }

    public int getSipNo() {
        return sipNo;
    }

    public int getYildiz() {
        return yildiz;
    }
}
