/*
 * Holds one ordered product with its prices, pictures, size and code. yorum and iadeSebep have
 * setters, so a line can be updated in place while the rest stays as built.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One line of an order. yorum is 1 once the product is reviewed; iadeSebep is the return reason picked for it (0 = not returned). id and kampanya are read directly too.
 */
public class SatisUrunObject {

    int id;
    private int indirim;
    private int yorum;
    int kampanya;
    private int iadeSebep;
    private double tutar;
    private double satisTutar;
    private List<ResimObject> resimObject;
    private BedenObject bedenObject;
    private String kod;

    public SatisUrunObject(int id, int indirim, int yorum, int kampanya, int iadeSebep, double tutar, double satisTutar, List<ResimObject> resimObject, BedenObject bedenObject, String kod) {
        this.id = id;
        this.indirim = indirim;
        this.yorum = yorum;
        this.kampanya = kampanya;
        this.iadeSebep = iadeSebep;
        this.tutar = tutar;
        this.satisTutar = satisTutar;
        this.resimObject = resimObject;
        this.bedenObject = bedenObject;
        this.kod = kod;
    }

    public int getId() {
        return id;
    }

    public int getYorum() {
        return yorum;
    }

    /**
     * SiparisDetayAdapter shows the review button only while this is not 1, so setting it to 1
     * hides the button at the next bind.
     */
    public void setYorum(int yorum) {
        this.yorum = yorum;
    }

    public int getIadeSebep() {
        return iadeSebep;
    }

    /**
     * SiparisDetayAdapter writes the spinner index here and restores the spinner from it when the
     * row is bound again.
     */
    public void setIadeSebep(int iadeSebep) {
        this.iadeSebep = iadeSebep;
    }

    /**
     * tutar and satisTutar are separate prices; the detail row prints satisTutar.
     */
    public double getTutar() {
        return tutar;
    }

    public double getSatisTutar() {
        return satisTutar;
    }

    public List<ResimObject> getResimObject() {
        return resimObject;
    }

    public BedenObject getBedenObject() {
        return bedenObject;
    }

    /**
     * The code as text; SiparisDetayAdapter parses it as an integer, so a non-numeric code throws
     * there.
     */
    public String getKod() {
        return kod;
    }
}
