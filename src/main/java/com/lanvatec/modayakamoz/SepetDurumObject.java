/*
 * Carries one cart line's stock answer: a status number, a code and a size name, set once in the
 * constructor and only read after.
 */
package com.lanvatec.modayakamoz;

/**
 * The stock check answer for one cart line.
 */
public class SepetDurumObject {

    private int durum;
    private int kod;
    private String beden;

    public SepetDurumObject(int durum, int kod, String beden) {
        this.durum = durum;
        this.kod = kod;
        this.beden = beden;
    }

    public int getDurum() {
        return durum;
    }

    public int getKod() {
        return kod;
    }

    public String getBeden() {
        return beden;
    }
}
