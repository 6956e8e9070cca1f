/*
 * Pairs a property name with its value, both fixed by the constructor and read through
 * getOzellikAdi and getOzellik.
 */
package com.lanvatec.modayakamoz;

/**
 * One product property: its name and value.
 */
public class TypeObject {

    private String ozellikAdi;
    private String ozellik;

    public TypeObject(String ozellikAdi, String ozellik) {
        this.ozellikAdi = ozellikAdi;
        this.ozellik = ozellik;
    }

    public String getOzellikAdi() {
        return ozellikAdi;
    }

    public String getOzellik() {
        return ozellik;
    }
}
