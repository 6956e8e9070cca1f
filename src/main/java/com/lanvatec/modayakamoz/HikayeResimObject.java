/*
 * Read-only holder of one story picture's two image strings and its id, all set in the
 * constructor.
 */
package com.lanvatec.modayakamoz;

/**
 * One picture of a story.
 */
public class HikayeResimObject {

    private String b_resim;
    private String k_resim;
    private String id;

    public HikayeResimObject(String b_resim, String k_resim, String id) {
        this.b_resim = b_resim;
        this.k_resim = k_resim;
        this.id = id;
    }

    public String getB_resim() {
        return b_resim;
    }

    public String getK_resim() {
        return k_resim;
    }

    public String getId() {
        return id;
    }
}
