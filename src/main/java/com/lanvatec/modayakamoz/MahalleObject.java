/*
 * Holds one neighbourhood name, set only by the constructor and never changed afterwards.
 */
package com.lanvatec.modayakamoz;

/**
 * One neighbourhood.
 */
public class MahalleObject {

    private String mahalle;

    public MahalleObject(String mahalle) {
        this.mahalle = mahalle;
    }

    public String getMahalle() {
        return mahalle;
    }
}
