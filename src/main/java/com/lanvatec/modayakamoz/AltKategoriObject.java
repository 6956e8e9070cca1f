package com.lanvatec.modayakamoz;

/**
 * One sub category: its name and its picture file.
 */
public class AltKategoriObject {

    private String kategori;
    private String gorsel;

    public AltKategoriObject(String kategori, String gorsel) {
        this.kategori = kategori;
        this.gorsel = gorsel;
    }

    public String getKategori() {
        return kategori;
    }

    public String getGorsel() {
        return gorsel;
    }
}
