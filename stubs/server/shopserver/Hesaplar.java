/*
 * Part of the replacement of the shop's HTTP server, for local runs and tests (not the real
 * server). Hesaplar answers the account endpoints on the in-memory state of Magaza: login,
 * sign-up with its SMS code (sent nowhere, returned in the reply), activation, password reset,
 * SMS opt-in, elite flag, device check, notifications, provinces, addresses, the wallet
 * (balance, movements, top-up after a card payment, wheel gift, payout to a bank account) and
 * the user's product questions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Random;

class Hesaplar {

    private final Magaza m;
    private final Random rastgele = new Random();

    Hesaplar(Magaza m) {
        this.m = m;
    }

    static JSONObject kullaniciCevabi(JSONObject k) throws Exception {
        return new JSONObject().put("id", String.valueOf(k.getInt("id"))).put("kullanici_mail", k.getString("mail"))
                .put("kullanici_gsm", k.getString("gsm")).put("kullanici_password", k.getString("sifre"))
                .put("kullanici_ad", k.getString("ad")).put("kullanici_soyad", k.getString("soyad"));
    }

    private String kod() {
        return String.valueOf(1000 + rastgele.nextInt(9000));
    }

    private JSONObject gsmIle(String gsm) throws Exception {
        for (JSONObject k : m.liste("kullanicilar")) if (!gsm.trim().isEmpty() && k.getString("gsm").equals(gsm.trim())) return k;
        return null;
    }

    /** check_kullanici.php: login by mail or phone and password. */
    JSONObject giris(JSONObject istek) throws Exception {
        JSONObject k = m.giris(istek);
        return k == null ? Magaza.hata("Kullanıcı adı veya şifre hatalı") : kullaniciCevabi(k);
    }

    /** kayitOl.php: a new, not yet active user; the SMS code comes back as smsKod. */
    JSONObject kayit(JSONObject istek) throws Exception {
        String mail = istek.optString("mail").trim(), gsm = istek.optString("tel").trim();
        String ad = istek.optString("isim").trim(), soyad = istek.optString("soyisim").trim(), sifre = istek.optString("sifre");
        if (!mail.contains("@") || gsm.isEmpty() || ad.isEmpty() || soyad.isEmpty() || sifre.isEmpty()) return Magaza.hata("Eksik bilgi");
        for (JSONObject k : m.liste("kullanicilar")) {
            if (k.getString("mail").equalsIgnoreCase(mail) || k.getString("gsm").equals(gsm)) {
                if (k.getInt("aktif") == 1) return Magaza.hata("Bu e-posta veya telefon ile kayıtlı bir üye var");
                m.sil("kullanicilar", k);
            }
        }
        String sms = kod();
        JSONObject k = new JSONObject().put("id", m.yeniId("kullanicilar", "id")).put("mail", mail).put("gsm", gsm).put("sifre", sifre)
                .put("ad", ad).put("soyad", soyad).put("smsAl", Magaza.sayi(istek, "smsAl", 0)).put("aktif", 0).put("elite", 0)
                .put("carkCevirdi", 0).put("token", istek.optString("token")).put("smsKod", sms);
        m.ekle("kullanicilar", k);
        return kullaniciCevabi(k).put("smsKod", sms);
    }

    /** activate.php: the user typed the right SMS code. */
    JSONObject aktiflestir(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullanici_id");
        if (k == null) return Magaza.durum(0);
        k.put("aktif", 1);
        return Magaza.durum(1);
    }

    /** check.php: is the user still there and active; remembers the device token. */
    JSONObject kontrol(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "ID");
        if (k == null || k.getInt("aktif") != 1) return Magaza.durum(0);
        k.put("token", istek.optString("token"));
        return Magaza.durum(1);
    }

    /** sifreSms.php: a reset code for the phone's user. */
    JSONObject sifreSms(JSONObject istek) throws Exception {
        JSONObject k = gsmIle(istek.optString("tel"));
        if (k == null) return Magaza.hata("Bu telefon ile kayıtlı üye yok");
        String sms = kod();
        k.put("sifreKod", sms);
        return new JSONObject().put("sms", sms);
    }

    /** sifreYenile.php: the new password, after a reset code was sent to that phone. */
    JSONObject sifreYenile(JSONObject istek) throws Exception {
        JSONObject k = gsmIle(istek.optString("tel"));
        if (k == null || !k.has("sifreKod") || istek.optString("sifre").isEmpty()) return Magaza.hata("Şifre yenilenemedi");
        k.remove("sifreKod");
        k.put("sifre", istek.optString("sifre")).put("aktif", 1);
        return kullaniciCevabi(k);
    }

    /** check_smsAl.php: the user with the SMS opt-in ("1"/"0") in smsKod. */
    JSONObject smsAl(JSONObject istek) throws Exception {
        JSONObject k = m.giris(istek);
        return k == null ? Magaza.hata("Giriş hatalı") : kullaniciCevabi(k).put("smsKod", String.valueOf(k.getInt("smsAl")));
    }

    /** set_smsAl.php */
    JSONObject smsAlKaydet(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullaniciID");
        int deger = Magaza.sayi(istek, "smsAl", -1);
        if (k == null || (deger != 0 && deger != 1)) return Magaza.durum("0");
        k.put("smsAl", deger);
        return Magaza.durum("1");
    }

    /** set_elite.php */
    JSONObject elite(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "userID");
        if (k == null) return Magaza.durum(0);
        k.put("elite", 1);
        return Magaza.durum(1);
    }

    /** get_bildirim.php: general notifications and the user's own, newest first. */
    JSONArray bildirimler(JSONObject istek) throws Exception {
        int id = Magaza.sayi(istek, "ID", -1);
        List<JSONObject> l = m.liste("bildirimler");
        Collections.reverse(l);
        JSONArray a = new JSONArray();
        for (JSONObject b : l) {
            if (b.getInt("kullaniciId") == 0 || b.getInt("kullaniciId") == id) {
                a.put(new JSONObject().put("baslik", b.getString("baslik")).put("aciklama", b.getString("aciklama")).put("tarih", b.getString("tarih")));
            }
        }
        return a;
    }

    void bildir(int kullaniciId, String baslik, String aciklama) throws Exception {
        m.ekle("bildirimler", new JSONObject().put("kullaniciId", kullaniciId).put("baslik", baslik).put("aciklama", aciklama).put("tarih", Magaza.tarih(0, "dd.MM.yyyy")));
    }

    // ---------------------------------------------------------------- provinces, addresses

    JSONArray iller() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject il : m.liste("iller")) a.put(new JSONObject().put("il_kod", il.getString("il_kod")).put("il_adi", il.getString("il_adi")));
        return a;
    }

    JSONArray ilceler(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject il : m.liste("iller")) {
            if (!il.getString("il_kod").equals(String.valueOf(Magaza.sayi(istek, "il", -1)))) continue;
            JSONArray ilceler = il.getJSONArray("ilceler");
            for (int i = 0; i < ilceler.length(); i++) {
                JSONObject ilce = ilceler.getJSONObject(i);
                JSONArray mahalle = new JSONArray();
                for (int j = 0; j < ilce.getJSONArray("mahalleler").length(); j++) mahalle.put(new JSONObject().put("mahalleAdi", ilce.getJSONArray("mahalleler").getString(j)));
                a.put(new JSONObject().put("il_kod", il.getString("il_kod")).put("ilce_adi", ilce.getString("ilce_adi")).put("mahalle", mahalle));
            }
        }
        return a;
    }

    private static final String[] ADRES_ALANLARI = {"ad", "soyad", "tel", "il", "ilce", "mahalle", "adres", "baslik", "postaKodu"};

    JSONArray adresler(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject k = m.giris(istek);
        if (k == null) return a;
        for (JSONObject adres : m.liste("adresler")) {
            if (adres.getInt("kullaniciId") != k.getInt("id")) continue;
            JSONObject o = new JSONObject().put("id", String.valueOf(adres.getInt("id")));
            for (String alan : ADRES_ALANLARI) o.put(alan, adres.getString(alan));
            a.put(o);
        }
        return a;
    }

    private boolean adresGecerli(JSONObject istek) {
        for (String alan : new String[]{"ad", "soyad", "tel", "il", "ilce", "adres"}) if (istek.optString(alan).trim().isEmpty()) return false;
        return true;
    }

    JSONObject adresEkle(JSONObject istek) throws Exception {
        JSONObject k = m.giris(istek);
        if (k == null || !adresGecerli(istek)) return Magaza.durum("0");
        JSONObject adres = new JSONObject().put("id", m.yeniId("adresler", "id")).put("kullaniciId", k.getInt("id"));
        for (String alan : ADRES_ALANLARI) adres.put(alan, istek.optString(alan));
        m.ekle("adresler", adres);
        return Magaza.durum("1");
    }

    private JSONObject kendiAdresi(JSONObject istek) throws Exception {
        JSONObject k = m.giris(istek);
        JSONObject adres = Magaza.bul(m.liste("adresler"), "id", Magaza.sayi(istek, "id", -1));
        return k == null || adres == null || adres.getInt("kullaniciId") != k.getInt("id") ? null : adres;
    }

    JSONObject adresDuzenle(JSONObject istek) throws Exception {
        JSONObject adres = kendiAdresi(istek);
        if (adres == null || !adresGecerli(istek)) return Magaza.durum("0");
        for (String alan : ADRES_ALANLARI) adres.put(alan, istek.optString(alan));
        return Magaza.durum("1");
    }

    JSONObject adresSil(JSONObject istek) throws Exception {
        JSONObject adres = kendiAdresi(istek);
        if (adres == null) return Magaza.durum("0");
        m.sil("adresler", adres);
        return Magaza.durum("1");
    }

    // ---------------------------------------------------------------- wallet

    /** {all, real (withdrawable), gift} balance of a user. */
    double[] bakiye(int kullaniciId) throws Exception {
        double gercek = 0, hediye = 0;
        for (JSONObject h : m.liste("cuzdan")) {
            if (h.getInt("kullaniciId") != kullaniciId) continue;
            gercek += h.getDouble("tutar");
            hediye += h.getDouble("hediyeTutar");
        }
        return new double[]{Magaza.para(gercek + hediye), Magaza.para(gercek), Magaza.para(hediye)};
    }

    void hareket(int kullaniciId, String siparisID, double tutar, double hediyeTutar, String durum, String aciklama) throws Exception {
        m.ekle("cuzdan", new JSONObject().put("id", m.yeniId("cuzdan", "id")).put("kullaniciId", kullaniciId).put("siparisID", siparisID)
                .put("tutar", Magaza.para(tutar)).put("hediyeTutar", Magaza.para(hediyeTutar)).put("durum", durum)
                .put("aciklama", aciklama).put("tarih", Magaza.simdi()));
    }

    JSONObject bakiyeCevabi(JSONObject istek) throws Exception {
        JSONObject k = m.giris(istek);
        return k == null ? Magaza.hata("Giriş hatalı") : new JSONObject().put("bakiye", bakiye(k.getInt("id"))[0]);
    }

    /** get_cuzdan.php: movements, newest first, each with the running totals after it. */
    JSONArray cuzdan(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject k = m.giris(istek);
        if (k == null) return a;
        double toplam = 0, gercek = 0;
        for (JSONObject h : m.liste("cuzdan")) {
            if (h.getInt("kullaniciId") != k.getInt("id")) continue;
            gercek += h.getDouble("tutar");
            toplam += h.getDouble("tutar") + h.getDouble("hediyeTutar");
            JSONObject o = new JSONObject().put("id", String.valueOf(h.getInt("id"))).put("siparisID", h.getString("siparisID"))
                    .put("tutar", h.getDouble("tutar")).put("hediyeTutar", h.getDouble("hediyeTutar"))
                    .put("toplamTutar", Magaza.para(toplam)).put("gercekBakiye", Magaza.para(gercek)).put("durum", h.getString("durum"))
                    .put("aciklama", h.getString("aciklama")).put("tarih", h.getString("tarih"));
            JSONArray yeni = new JSONArray().put(o);
            for (int i = 0; i < a.length(); i++) yeni.put(a.get(i));
            a = yeni;
        }
        return a;
    }

    /** set_bakiye.php: a top-up, booked only against a paid, not yet used card payment. */
    JSONObject bakiyeYukle(JSONObject istek, Siparisler siparisler) throws Exception {
        JSONObject k = m.kullanici(istek, "kullaniciID");
        double tutar = Magaza.ondalik(istek, "tutar", 0);
        if (k == null || tutar <= 0) return Magaza.durum("0");
        JSONObject odeme = siparisler.odemeKullan(k.getInt("id"), istek.optString("odemeID"), tutar);
        if (odeme == null) return Magaza.durum("0");
        hareket(k.getInt("id"), istek.optString("odemeID"), tutar, 0, "1", "Kart ile bakiye yükleme");
        return Magaza.durum("1");
    }

    /** set_hediye.php: the wheel's gift; one spin per user. */
    JSONObject hediye(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullaniciID");
        int tutar = Magaza.sayi(istek, "tutar", 0);
        if (k == null || tutar <= 0 || tutar > m.ayar.getInt("carkEnCok")) return Magaza.durum("0");
        if (k.getInt("carkCevirdi") == 1) {
            String mesaj = "Çarkıfelek her üye için bir kez çevrilebilir.";
            return new JSONObject().put("durum", mesaj).put("mesaj", mesaj);
        }
        k.put("carkCevirdi", 1);
        hareket(k.getInt("id"), "", 0, tutar, "1", "Çarkıfelek hediyesi");
        return Magaza.durum("1");
    }

    /** set_bakiyeIade.php: pays the real (non-gift) balance out to an IBAN. */
    JSONObject bankayaIade(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullaniciID");
        double tutar = Magaza.ondalik(istek, "tutar", 0);
        String iban = istek.optString("iban").replace(" ", "");
        if (k == null || tutar <= 0 || iban.length() < 24 || istek.optString("ad").trim().isEmpty() || istek.optString("soyad").trim().isEmpty()) return Magaza.durum("0");
        if (tutar > bakiye(k.getInt("id"))[1] + 0.001) return Magaza.durum("0");
        hareket(k.getInt("id"), "", -tutar, 0, "0", "Banka hesabına iade: " + iban);
        return Magaza.durum("1");
    }

    // ---------------------------------------------------------------- questions

    JSONArray sorular(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        int id = Magaza.sayi(istek, "kullanici_ID", -1);
        List<JSONObject> l = m.liste("sorular");
        Collections.reverse(l);
        for (JSONObject s : l) if (s.getInt("kullaniciId") == id) a.put(m.soruCevap(s));
        return a;
    }

    JSONObject soruSor(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullanici_ID");
        JSONObject u = m.urunKodIle(Magaza.sayi(istek, "urunKod", -1));
        String soru = istek.optString("soru").trim();
        if (k == null || u == null || soru.isEmpty()) return Magaza.durum(0);
        m.ekle("sorular", new JSONObject().put("ID", m.yeniId("sorular", "ID")).put("urunId", u.getInt("id")).put("kullaniciId", k.getInt("id"))
                .put("kullanici", istek.optString("kullanici")).put("soru", soru).put("cevap", "").put("tarih", Magaza.tarih(0, "dd.MM.yyyy")));
        return Magaza.durum(1);
    }

    JSONObject soruSil(JSONObject istek) throws Exception {
        JSONObject s = Magaza.bul(m.liste("sorular"), "ID", Magaza.sayi(istek, "ID", -1));
        if (s == null || s.getInt("kullaniciId") != Magaza.sayi(istek, "kullanici_ID", -2)) return Magaza.durum("0");
        m.sil("sorular", s);
        return Magaza.durum("1");
    }
}
