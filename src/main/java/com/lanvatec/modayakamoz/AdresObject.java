/*
 * Holds one address record filled in by a single constructor call. Every field except secili is
 * private with only a getter, so the address data cannot change after construction. Only the
 * selection flag can be changed later, through setSecili.
 */
package com.lanvatec.modayakamoz;

/**
 * One saved address as the server gives it; secili marks the address picked in the address list.
 */
public class AdresObject {

    /**
     * AdresSecFragment compares this with equals to find the same address again in a freshly
     * downloaded list.
     */
    private String id;
    private String ad;
    private String soyad;
    private String tel;
    private String il;
    private String ilce;
    private String mahalle;
    private String adres;
    private String baslik;
    private String postKodu;
    /**
     * AdresSecFragment sets this to 1 on the entry that matches the remembered choice; it never
     * writes any other value here.
     */
    private int secili;

    public AdresObject(String id, String ad, String soyad, String tel, String il, String ilce, String mahalle, String adres, String baslik, String postKodu, int secili) {
        this.id = id;
        this.ad = ad;
        this.soyad = soyad;
        this.tel = tel;
        this.il = il;
        this.ilce = ilce;
        this.mahalle = mahalle;
        this.adres = adres;
        this.baslik = baslik;
        this.postKodu = postKodu;
        this.secili = secili;
    }

    public String getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }

    public String getSoyad() {
        return soyad;
    }

    public String getTel() {
        return tel;
    }

    public String getIl() {
        return il;
    }

    public String getIlce() {
        return ilce;
    }

    public String getMahalle() {
        return mahalle;
    }

    public String getAdres() {
        return adres;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getPostKodu() {
        return postKodu;
    }

    public int getSecili() {
        return secili;
    }

    public void setSecili(int secili) {
        this.secili = secili;
    }
}
