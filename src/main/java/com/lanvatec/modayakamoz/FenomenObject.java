/*
 * Holds one video entry as six strings fixed in the constructor. FenomenAdapter shows aciklama as
 * the row text and puts imageUrl after the small-picture folder, so imageUrl holds a picture name
 * rather than a full address.
 */
package com.lanvatec.modayakamoz;

/**
 * One phenomenon video.
 */
public class FenomenObject {

    private String id;
    private String videoUrl;
    private String imageUrl;
    private String urunKod;
    private String aciklama;
    private String izlenme;

    public FenomenObject(String id, String videoUrl, String imageUrl, String urunKod, String aciklama, String izlenme) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.urunKod = urunKod;
        this.aciklama = aciklama;
        this.izlenme = izlenme;
    }

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrunKod() {
        return urunKod;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getIzlenme() {
        return izlenme;
    }
}
