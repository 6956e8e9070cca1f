/*
 * Holds a product picture's two file names and a selected flag; only the flag has a setter, so the
 * shown picture can change while the names stay fixed.
 */
package com.lanvatec.modayakamoz;

/**
 * One product picture, big and small; selected is 1 for the picture shown.
 */
public class ResimObject {

    private String b_resim;
    private String k_resim;
    private int selected;

    public ResimObject(String b_resim, String k_resim, int selected) {
        this.b_resim = b_resim;
        this.k_resim = k_resim;
        this.selected = selected;
    }

    public String getB_resim() {
        return b_resim;
    }

    public String getK_resim() {
        return k_resim;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
