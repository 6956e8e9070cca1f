/*
 * Read-only holder for one story: a category name, its picture and the list of pictures shown in
 * it, all set in the constructor.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One story of the home header with its pictures.
 */
public class HikayeObject {

    private String kategoriResim;
    private String kategori;
    /**
     * Stored as given; kategoriResim has no getter in this class.
     */
    private List<HikayeResimObject> hikayeResimObjects;

    public HikayeObject(String kategoriResim, String kategori, List<HikayeResimObject> hikayeResimObjects) {
        this.kategoriResim = kategoriResim;
        this.kategori = kategori;
        this.hikayeResimObjects = hikayeResimObjects;
    }

    public String getKategori() {
        return kategori;
    }

    public List<HikayeResimObject> getHikayeResimObjects() {
        return hikayeResimObjects;
    }
}
