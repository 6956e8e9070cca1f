/*
 * Holds one order as the download code builds it: totals, state codes, delivery address, cargo and
 * return fields, and its product lines. Every value goes through one positional constructor, so
 * callers have to keep its argument order; swapping two arguments of the same type, such as ad and
 * soyad, compiles but mixes the data. There are no setters; only tutar can be written directly,
 * from inside the package.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One order with its delivery address, cargo and return data and its lines. tutar is read directly too.
 */
public class SatisObject {

    private int id;
    /**
     * Package-private as well as exposed by getTutar(), so code in this package can read or write
     * it directly.
     */
    double tutar;
    private double kargoFiyat;
    /**
     * State code that SatisAdapter maps: 0, 1 and 2 each have a text, and any other value is shown
     * as delivered.
     */
    private int durum;
    private int odeme_int;
    private int hazir;
    private int degerlendirme;
    /**
     * 1 means a return was requested; SatisAdapter then adds the return text to the state.
     */
    private int iadeTalep;
    private String ad;
    private String soyad;
    private String tel;
    private String il;
    private String ilce;
    private String mahalle;
    private String adres;
    private String aciklama;
    private String kargo_no;
    private String kargo_firma;
    private String tarih;
    private String odeme_turu;
    private String url;
    private String kargoTercih;
    private String iadeBarkod;
    private String iadeEdilebilir;
    private String iadeKargo;
    /**
     * The order's lines, of the type SiparisDetayAdapter lists.
     */
    private List<SatisUrunObject> satisUrunObject;

    /**
     * Takes 26 values in declaration order: 8 numbers, then 17 strings, then the line list.
     */
    public SatisObject(int id, double tutar, double kargoFiyat, int durum, int odeme_int, int hazir, int degerlendirme, int iadeTalep, String ad, String soyad, String tel, String il, String ilce, String mahalle, String adres, String aciklama, String kargo_no, String kargo_firma, String tarih, String odeme_turu, String url, String kargoTercih, String iadeBarkod, String iadeEdilebilir, String iadeKargo, List<SatisUrunObject> satisUrunObject) {
        this.id = id;
        this.tutar = tutar;
        this.kargoFiyat = kargoFiyat;
        this.durum = durum;
        this.odeme_int = odeme_int;
        this.hazir = hazir;
        this.degerlendirme = degerlendirme;
        this.iadeTalep = iadeTalep;
        this.ad = ad;
        this.soyad = soyad;
        this.tel = tel;
        this.il = il;
        this.ilce = ilce;
        this.mahalle = mahalle;
        this.adres = adres;
        this.aciklama = aciklama;
        this.kargo_no = kargo_no;
        this.kargo_firma = kargo_firma;
        this.tarih = tarih;
        this.odeme_turu = odeme_turu;
        this.url = url;
        this.kargoTercih = kargoTercih;
        this.iadeBarkod = iadeBarkod;
        this.iadeEdilebilir = iadeEdilebilir;
        this.iadeKargo = iadeKargo;
        // The list is stored as given, not copied, so changes made to it elsewhere show in this
        // order.
        this.satisUrunObject = satisUrunObject;
    }

    public int getId() {
        return id;
    }

    public double getTutar() {
        return tutar;
    }

    public double getKargoFiyat() {
        return kargoFiyat;
    }

    public int getDurum() {
        return durum;
    }

    public int getOdeme_int() {
        return odeme_int;
    }

    public int getHazir() {
        return hazir;
    }

    public int getDegerlendirme() {
        return degerlendirme;
    }

    public int getIadeTalep() {
        return iadeTalep;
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

    public String getAciklama() {
        return aciklama;
    }

    public String getKargo_no() {
        return kargo_no;
    }

    public String getKargo_firma() {
        return kargo_firma;
    }

    public String getTarih() {
        return tarih;
    }

    public String getOdeme_turu() {
        return odeme_turu;
    }

    public String getUrl() {
        return url;
    }

    public String getIadeBarkod() {
        return iadeBarkod;
    }

    public String getIadeKargo() {
        return iadeKargo;
    }

    /**
     * Returns the stored list itself, so editing it, or a line's yorum or iadeSebep, changes this
     * order's data.
     */
    public List<SatisUrunObject> getSatisUrunObject() {
        return satisUrunObject;
    }
}
