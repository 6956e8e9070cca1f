/*
 * Plain holder for one colour variant; only selected has a setter, so the mark can move between
 * variants of the same list without new objects.
 */
package com.lanvatec.modayakamoz;

/**
 * One colour of a product; selected is 1 for the colour shown.
 */
public class RenkObject {

    private String urunID;
    private String renk;
    private String b_resim;
    private int selected;

    public RenkObject(String urunID, String renk, String b_resim, int selected) {
        this.urunID = urunID;
        this.renk = renk;
        this.b_resim = b_resim;
        this.selected = selected;
    }

    public String getUrunID() {
        return urunID;
    }

    public String getRenk() {
        return renk;
    }

    public String getB_resim() {
        return b_resim;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
