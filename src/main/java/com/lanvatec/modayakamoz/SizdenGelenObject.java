/*
 * Holds one review's values, set once in the constructor and afterwards only read through getters.
 */
package com.lanvatec.modayakamoz;

/**
 * One customer review with a photo.
 */
public class SizdenGelenObject {

    private int id;
    private int urunKod;
    /**
     * Star count of the review; UrunDetayYorumAdapter hands it straight to a RatingBar.
     */
    private int yildiz;
    private String yorum;
    private String tarih;
    private String resimUrl;

    public SizdenGelenObject(int id, int urunKod, int yildiz, String yorum, String tarih, String resimUrl) {
        this.id = id;
        this.urunKod = urunKod;
        this.yildiz = yildiz;
        this.yorum = yorum;
        this.tarih = tarih;
        this.resimUrl = resimUrl;
    }

    public int getId() {
        return id;
    }

    public int getUrunKod() {
        return urunKod;
    }

    public int getYildiz() {
        return yildiz;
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
}
