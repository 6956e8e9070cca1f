/*
 * Holds one discounted product as IndirimAdapter needs it: ids, badge flags, counts, texts,
 * prices, average rating and images. All values are set once in the constructor and read through
 * getters, and there are no setters.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

public class IndirimObject {

    /**
     * As IndirimAdapter uses them: hot 0 hides the hot badge, gun below 5 shows the "new" badge,
     * adet is the review count, varyasyonAdet is the variation count shown on the row, and biTL 1
     * switches pricing to DownloadJson's biTLTutar.
     */
    private int id,kod,hot,gun,adet,varyasyonAdet,biTL;
    private String aciklama,onsiparis,tarih,kategori;
    /**
     * cikisTL is the current price and eskFiyat the old price, and the discount percent is (1 -
     * cikisTL/eskFiyat) * 100. ortalama is the average rating shown in the RatingBar.
     */
    private  double cikisTL,ortalama,eskFiyat;

    /**
     * Product images. IndirimAdapter shows only the first one and clears the picture when the list
     * is empty.
     */
    private List<ResimObject> resimObject;

    /**
     * Parameter order differs from the field declarations: the strings come before the three
     * doubles, and biTL comes after eskFiyat. Callers must pass values in this order, because
     * swapped ints or doubles of the same type still compile.
     */
    public IndirimObject(int id, int kod, int hot, int gun, int adet, int varyasyonAdet, String aciklama, String onsiparis, String tarih, String kategori, double cikisTL, double ortalama, double eskFiyat, int biTL, List<ResimObject> resimObject) {
        this.id = id;
        this.kod = kod;
        this.hot = hot;
        this.gun = gun;
        this.adet = adet;
        this.varyasyonAdet = varyasyonAdet;
        this.aciklama = aciklama;
        this.onsiparis = onsiparis;
        this.tarih = tarih;
        this.kategori = kategori;
        this.cikisTL = cikisTL;
        this.ortalama = ortalama;
        this.eskFiyat = eskFiyat;
        this.biTL = biTL;
        this.resimObject = resimObject;
    }

    public int getId() {
        return id;
    }

    public int getKod() {
        return kod;
    }

    public int getHot() {
        return hot;
    }

    public int getGun() {
        return gun;
    }

    public int getAdet() {
        return adet;
    }

    public int getVaryasyonAdet() {
        return varyasyonAdet;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getOnsiparis() {
        return onsiparis;
    }

    public String getTarih() {
        return tarih;
    }

    public String getKategori() {
        return kategori;
    }

    public double getCikisTL() {
        return cikisTL;
    }

    public double getOrtalama() {
        return ortalama;
    }

    public double getEskFiyat() {
        return eskFiyat;
    }

    public int getBiTL() {
        return biTL;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<ResimObject> getResimObject() {
        return resimObject;
    }
}
