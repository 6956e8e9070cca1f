/*
 * Holds one basket row: sale price, image name, size text, product code, a status value and
 * quantity. Every field is fixed at construction except durum, which setDurum can change.
 */
package com.lanvatec.modayakamoz;

public class SepetObject {

    private double satisTutar;
    private String resimObject;
    private String bedenObject;
    int kod;
    int durum;
    int adet;

    public SepetObject(double satisTutar, String resimObject, String bedenObject, int kod, int durum, int adet) {
        this.satisTutar = satisTutar;
        this.resimObject = resimObject;
        this.bedenObject = bedenObject;
        this.kod = kod;
        this.durum = durum;
        this.adet = adet;
    }

    public double getSatisTutar() {
        return satisTutar;
    }

    public String getResimObject() {
        return resimObject;
    }

    public String getBedenObject() {
        return bedenObject;
    }

    public int getKod() {
        return kod;
    }

    public int getDurum() {
        return durum;
    }

    public int getAdet() {
        return adet;
    }

    public void setDurum(int durum) {
        this.durum = durum;
    }
}
