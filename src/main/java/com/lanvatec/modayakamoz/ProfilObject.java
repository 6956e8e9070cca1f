package com.lanvatec.modayakamoz;

/**
 * One row of the profile menu: its icon and text.
 */
public class ProfilObject {

    private int logo;
    private String yazi;

    public ProfilObject(int logo, String yazi) {
        this.logo = logo;
        this.yazi = yazi;
    }

    public int getLogo() {
        return logo;
    }

    public String getYazi() {
        return yazi;
    }
}
