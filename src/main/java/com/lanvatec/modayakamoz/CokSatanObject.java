package com.lanvatec.modayakamoz;

/**
 * The product code of one best seller.
 */
public class CokSatanObject {

    private int kod;

    public CokSatanObject(int kod) {
        this.kod = kod;
    }

    public int getKod() {
        return kod;
    }
}
