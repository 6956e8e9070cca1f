/*
 * Read-only pair of a province code and name, both set in the constructor.
 */
package com.lanvatec.modayakamoz;

/**
 * One province: its code and name.
 */
public class IlObject {

    private String kod;
    private String ad;

    public IlObject(String kod, String ad) {
        this.kod = kod;
        this.ad = ad;
    }

    public String getKod() {
        return kod;
    }

    public String getAd() {
        return ad;
    }
}
