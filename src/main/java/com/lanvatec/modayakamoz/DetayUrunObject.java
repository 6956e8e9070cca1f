/*
 * Holds one product's detail data: scalar values for codes, stock count, prices, average rating,
 * category and colour, plus lists of ResimObject, BedenObject, RenkObject, two lists of
 * BenzerObject, SizdenGelenObject, SoruCevapObject and TypeObject. Every value is set once in the
 * constructor and read through getters. There are no setters, so changing a value means building a
 * new instance.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

public class DetayUrunObject {

    private int kod;
    private String aciklama;
    private double eski_fiyat;
    private double cikisTL;
    private int biTL;
    private int adet;
    private String kategori;
    private String kategori_seourl;
    private String renk;
    private int id;
    private double ortalama;
    private List<ResimObject> resimObject;
    private List<BedenObject> bedenObject;
    private List<RenkObject> renkObject;
    private List<BenzerObject> benzerObject;
    private List<BenzerObject> alindiObject;
    private List<SizdenGelenObject> sizdenGelenObjects;
    private List<SoruCevapObject> soruCevapObjects;
    private List<TypeObject> typeObject;

    /**
     * Parameter order differs from field order, and several neighbours share a type (kod, adet and
     * biTL are ints; cikisTL and eski_fiyat are doubles). A caller that swaps two of them still
     * compiles but stores wrong values. Note that cikisTL comes before eski_fiyat here.
     */
    public DetayUrunObject(int id, int kod, int adet, int biTL, double ortalama, String aciklama, double cikisTL, double eski_fiyat, String kategori,
                    String kategori_seourl, String renk, List<ResimObject> resimObject, List<BedenObject> bedenObject,
                    List<RenkObject> renkObject, List<BenzerObject> benzerObject, List<BenzerObject> alindiObject,
                    List<SizdenGelenObject> sizdenGelenObjects, List<SoruCevapObject> soruCevapObjects,
                    List<TypeObject> typeObject){
        this.id = id;
        this.kod = kod;
        this.adet = adet;
        this.biTL = biTL;
        this.ortalama = ortalama;
        this.aciklama = aciklama;
        this.cikisTL = cikisTL;
        this.eski_fiyat = eski_fiyat;
        this.kategori = kategori;
        this.kategori_seourl = kategori_seourl;
        this.renk = renk;
        // The lists are stored as the given references with no copy, and the getters return them
        // unchanged, so changes made by the caller or a reader show through in this object.
        this.resimObject = resimObject;
        this.bedenObject = bedenObject;
        this.renkObject = renkObject;
        this.benzerObject = benzerObject;
        this.alindiObject = alindiObject;
        this.sizdenGelenObjects = sizdenGelenObjects;
        this.soruCevapObjects = soruCevapObjects;
        this.typeObject = typeObject;
    }
    public int getId(){
        return id;
    }
    public int getKod() {
        return kod;
    }

    public int getAdet() {
        return adet;
    }

    public int getBiTL() {
        return biTL;
    }

    public double getOrtalama(){
        return ortalama;
    }

    public String getAciklama() {
        return aciklama;
    }

    public String getKategori() {
        return kategori;
    }

    public String getKategori_seourl() {
        return kategori_seourl;
    }

    public String getRenk() {
        return renk;
    }

    public double getCikisTL() {
        return cikisTL;
    }

    public double getEski_fiyat() {
        return eski_fiyat;
    }

    public List<ResimObject> getResimObject() {
        return resimObject;
    }

    public List<BedenObject> getBedenObject() {
        return bedenObject;
    }

    public List<RenkObject> getRenkObject() {
        return renkObject;
    }

    public List<BenzerObject> getBenzerObject() {
        return benzerObject;
    }

    public List<BenzerObject> getAlindiObject() {
        return alindiObject;
    }

    public List<SizdenGelenObject> getSizdenGelenObjects() {
        return sizdenGelenObjects;
    }

    public List<SoruCevapObject> getSoruCevapObjects() {
        return soruCevapObjects;
    }

    public List<TypeObject> getTypeObject() {
        return typeObject;
    }
}
