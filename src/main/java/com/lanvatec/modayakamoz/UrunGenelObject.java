package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One page of the product list with the page count.
 */
public class UrunGenelObject {

    private int sayfaSayisi;
    private List<IndirimObject> urunObjects;

    public UrunGenelObject(int sayfaSayisi, List<IndirimObject> urunObjects) {
        this.sayfaSayisi = sayfaSayisi;
        this.urunObjects = urunObjects;
    }

    public int getSayfaSayisi() {
        return sayfaSayisi;
    }

    public List<IndirimObject> getUrunObjects() {
        return urunObjects;
    }
}
