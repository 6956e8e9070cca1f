/*
 * Holds one wallet movement as parsed from the server. The amounts the list prints are strings,
 * while the running total and the real balance are doubles; CuzdanFragment treats the first
 * movement's gercekBakiye as the refundable amount. Every field is set once in the constructor,
 * and siparisID has no getter.
 */
package com.lanvatec.modayakamoz;

/**
 * One wallet movement as the server gives it.
 */
public class CuzdanObject {

    private String id;
    private String siparisID;
    private String tutar;
    /**
     * CuzdanFragment parses this as a number, and a non-zero value replaces tutar in the row it
     * shows.
     */
    private String hediyeTutar;
    private double toplamTutar;
    private double gercekBakiye;
    private String durum;
    private String aciklama;
    private String tarih;

    public CuzdanObject(String id, String siparisID, String tutar, String hediyeTutar, double toplamTutar, double gercekBakiye, String durum, String aciklama, String tarih) {
        this.id = id;
        this.siparisID = siparisID;
        this.tutar = tutar;
        this.hediyeTutar = hediyeTutar;
        this.toplamTutar = toplamTutar;
        this.gercekBakiye = gercekBakiye;
        this.durum = durum;
        this.aciklama = aciklama;
        this.tarih = tarih;
    }

    public String getId() {
        return id;
    }

    public String getTutar() {
        return tutar;
    }

    public String getHediyeTutar() {
        return hediyeTutar;
    }

    public double getToplamTutar() {
        return toplamTutar;
    }

    public double getGercekBakiye() {
        return gercekBakiye;
    }

    public String getDurum() {
        return durum;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getTarih() {
        return tarih;
    }
}
