package com.lanvatec.modayakamoz;

/**
 * A server answer: the status and, where there is one, the product code.
 */
public class DurumObject {

    private int durum;
    private int kod;

    public DurumObject(int durum, int kod) {
        this.durum = durum;
        this.kod = kod;
    }

    public int getDurum() {
        return durum;
    }

    public int getKod() {
        return kod;
    }
}
