/*
 * Holds one user's record as seven strings that are set once in the constructor and only read back
 * through getters, since there are no setters. YorumFragment takes the user id from the stored
 * user through getKullanici_id.
 */
package com.lanvatec.modayakamoz;

public class UserObject {
    private String kullanici_id;
    private String kullanici_mail;
    private String kullanici_gsm;
    private String kullanici_password;
    private String kullanici_ad;
    private String kullanici_soyad;
    private String sms;

    /**
     * All seven parameters are strings, so two swapped arguments still compile but land in the
     * wrong fields; callers must pass them in declaration order, id first and sms last.
     */
    public UserObject(String kullanici_id, String kullanici_mail, String kullanici_gsm, String kullanici_password, String kullanici_ad, String kullanici_soyad, String sms) {
        this.kullanici_id = kullanici_id;
        this.kullanici_mail = kullanici_mail;
        this.kullanici_gsm = kullanici_gsm;
        this.kullanici_password = kullanici_password;
        this.kullanici_ad = kullanici_ad;
        this.kullanici_soyad = kullanici_soyad;
        this.sms = sms;
    }

    public String getKullanici_id() {
        return kullanici_id;
    }

    public String getKullanici_mail() {
        return kullanici_mail;
    }

    public String getKullanici_gsm() {
        return kullanici_gsm;
    }

    public String getKullanici_password() {
        return kullanici_password;
    }

    public String getKullanici_ad() {
        return kullanici_ad;
    }

    public String getKullanici_soyad() {
        return kullanici_soyad;
    }

    public String getSms() {
        return sms;
    }

}
