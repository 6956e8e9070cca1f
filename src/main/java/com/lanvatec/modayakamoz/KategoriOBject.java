/*
 * Holds one home-list row's name and drawable resource id, which KategoriAdapter tests to pick
 * that row's layout.
 */
package com.lanvatec.modayakamoz;

public class KategoriOBject {

    String altKategoriAd;
    int logo;

    public KategoriOBject(String altKategoriAd, int logo) {

        this.altKategoriAd = altKategoriAd;
        this.logo = logo;

    }

    public String getAltKategoriAd() {
        return altKategoriAd;
    }

    public int getLogo() {
        return logo;
    }

}
