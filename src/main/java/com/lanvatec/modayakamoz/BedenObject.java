package com.lanvatec.modayakamoz;

/**
 * One size of a product: the size, the quantity in stock, the pre-order flag and its date.
 */
public class BedenObject {

    private String beden;
    private int adet;
    private int onsiparis;
    private String tarih;

    public BedenObject(String beden, int adet, int onsiparis, String tarih) {
        this.beden = beden;
        this.adet = adet;
        this.onsiparis = onsiparis;
        this.tarih = tarih;
    }

    public String getBeden() {
        return beden;
    }

    public int getAdet() {
        return adet;
    }

    public int getOnsiparis() {
        return onsiparis;
    }

    public String getTarih() {
        return tarih;
    }
}
