/*
 * Carries one notification as three strings fixed at construction and read only through getters;
 * tarih is kept as given, not parsed.
 */
package com.lanvatec.modayakamoz;

/**
 * One notification: its title, text and date.
 */
public class BildirimObject {

    private String baslik;
    private String aciklama;
    private String tarih;

    public BildirimObject(String baslik, String aciklama, String tarih) {
        this.baslik = baslik;
        this.aciklama = aciklama;
        this.tarih = tarih;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getTarih() {
        return tarih;
    }
}
