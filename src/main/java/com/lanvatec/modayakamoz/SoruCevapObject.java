/*
 * Holds one question-and-answer record, every field a String set once in the constructor.
 * SorularimFragment sends getId with its delete request, and both question lists treat an empty
 * answer as not yet answered.
 */
package com.lanvatec.modayakamoz;

/**
 * One product question with its answer.
 */
public class SoruCevapObject {

    private String id;
    private String urunKod;
    private String soru;
    private String cevap;
    private String kullanici;
    private String kullaniciID;
    private String tarih;
    private String resim;

    public SoruCevapObject(String id, String urunKod, String soru, String cevap, String kullanici, String kullaniciID, String tarih, String resim) {
        this.id = id;
        this.urunKod = urunKod;
        this.soru = soru;
        this.cevap = cevap;
        this.kullanici = kullanici;
        this.kullaniciID = kullaniciID;
        this.tarih = tarih;
        this.resim = resim;
    }

    public String getId() {
        return id;
    }

    public String getUrunKod() {
        return urunKod;
    }

    public String getSoru() {
        return soru;
    }

    public String getCevap() {
        // Both adapters call length() on this value, so it must not be null; an empty string means
        // the question has no answer yet.
        return cevap;
    }

    public String getKullanici() {
        return kullanici;
    }

    public String getTarih() {
        return tarih;
    }

    public String getResim() {
        return resim;
    }
}
