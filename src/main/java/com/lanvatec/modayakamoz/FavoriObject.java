/*
 * Holds one product's description, picture name and int code for the stored lists. All three are
 * fixed in the constructor and exposed through getters only.
 */
package com.lanvatec.modayakamoz;

/**
 * One stored favourite or recently viewed product.
 */
public class FavoriObject {

    private String aciklama;
    private String resim;
    private int kod;

    public FavoriObject(String aciklama, String resim, int kod) {
        this.aciklama = aciklama;
        this.resim = resim;
        this.kod = kod;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getResim() {
        return resim;
    }

    public int getKod() {
        return kod;
    }
}
