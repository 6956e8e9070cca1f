/*
 * Holds one top category: its name, its picture and the AltKategoriObject entries under it, all
 * set once in the constructor and read through getters.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One top category with its sub categories.
 */
public class UstKategoriObject {

    private String kategori;
    private String gorsel;
    /**
     * Stored as the same list object the caller passed, so later changes the caller makes to that
     * list show through getKategoriOBjects.
     */
    private List<AltKategoriObject> kategoriOBjects;

    public UstKategoriObject(String kategori, String gorsel, List<AltKategoriObject> kategoriOBjects) {
        this.kategori = kategori;
        this.gorsel = gorsel;
        this.kategoriOBjects = kategoriOBjects;
    }

    public String getKategori() {
        return kategori;
    }

    public String getGorsel() {
        return gorsel;
    }

    public List<AltKategoriObject> getKategoriOBjects() {
        return kategoriOBjects;
    }
}
