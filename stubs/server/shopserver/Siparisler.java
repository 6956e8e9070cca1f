/*
 * Part of the replacement of the shop's HTTP server, for local runs and tests (not the real
 * server). Siparisler answers the cart and order endpoints on the in-memory state of Magaza:
 * cart price and stock checks, the server-side cart, cargo options by province, coupons,
 * placing an order (stock taken, coupon, cargo, gift wrap; cash on delivery, wallet, or a card
 * payment made before through kartOdeme.json), order list and detail, cancel, return request,
 * order rating, product reviews with a photo, and the card payment, which goes to BankStandIn.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

class Siparisler {

    private final Magaza m;
    private final Hesaplar hesaplar;

    Siparisler(Magaza m, Hesaplar hesaplar) {
        this.m = m;
        this.hesaplar = hesaplar;
    }

    private static JSONArray satirlar(JSONObject istek) {
        JSONArray a = istek.optJSONArray("urun");
        return a == null ? new JSONArray() : a;
    }

    /** The unit price the cart shows: the campaign price for a biTL product. */
    private double guncelFiyat(JSONObject u) throws Exception {
        return u.getInt("biTL") == 1 ? m.ayar.getDouble("biTLTutar") : u.getDouble("cikisTL");
    }

    /** sepetFiyatKontrol: each known cart line with today's price and its size's stock. */
    JSONArray fiyatKontrol(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray(), satirlar = satirlar(istek);
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject s = satirlar.getJSONObject(i);
            JSONObject u = m.urunKodIle(Magaza.sayi(s, "kod", -1));
            if (u == null) continue;
            String beden = s.optString("beden");
            int adet = Magaza.sayi(s, "adet", 1), stok = m.stok(u, beden);
            a.put(new JSONObject().put("satisTutar", guncelFiyat(u)).put("resim", Magaza.resim(u)).put("beden", beden)
                    .put("urunKod", Magaza.kod(u)).put("adet", stok > 0 ? Math.min(adet, stok) : adet));
        }
        return a;
    }

    /** The first line whose size has too little stock, or null. */
    private JSONObject stoksuzSatir(JSONArray satirlar) throws Exception {
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject s = satirlar.getJSONObject(i);
            JSONObject u = m.urunKodIle(Magaza.sayi(s, "kod", -1));
            int adet = Magaza.sayi(s, "adet", 0);
            if (u == null || adet <= 0 || m.stok(u, s.optString("beden")) < adet) return s;
        }
        return null;
    }

    /** sepetKontrol: stock for every line. */
    JSONObject stokKontrol(JSONObject istek) throws Exception {
        JSONObject s = stoksuzSatir(satirlar(istek));
        if (s != null) return new JSONObject().put("durum", 0).put("urunKod", Magaza.sayi(s, "kod", 0)).put("beden", s.optString("beden"));
        return new JSONObject().put("durum", satirlar(istek).length() > 0 ? 1 : 0).put("urunKod", 0).put("beden", "");
    }

    /** The cargo firms serving a province (a firm with no provinces serves all). */
    private List<JSONObject> firmalar(String il) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : m.liste("kargolar")) {
            JSONArray iller = f.getJSONArray("iller");
            boolean var = iller.length() == 0;
            for (int i = 0; i < iller.length(); i++) if (Magaza.norm(iller.getString(i)).equals(Magaza.norm(il))) var = true;
            if (var) l.add(f);
        }
        return l;
    }

    /** get_kargo.php */
    JSONArray kargo(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject f : firmalar(istek.optString("il"))) {
            a.put(new JSONObject().put("firma", f.getString("firma")).put("tutar", f.getDouble("tutar")).put("minTtuar", f.getDouble("minTutar"))
                    .put("onlineTutar", f.getDouble("onlineTutar")).put("odemeTur", f.getDouble("odemeTur")));
        }
        return a;
    }

    private static JSONObject kuponCevabi(JSONObject c) throws Exception {
        return new JSONObject().put("id", c.getInt("id")).put("tur", c.getInt("tur")).put("miktar", c.getInt("miktar"))
                .put("minTutar", c.getInt("minTutar")).put("miad", c.getString("miad"));
    }

    private static boolean kullandi(JSONObject c, int kullaniciId) throws Exception {
        JSONArray k = c.getJSONArray("kullananlar");
        for (int i = 0; i < k.length(); i++) if (k.getInt(i) == kullaniciId) return true;
        return false;
    }

    /** get_ticket.php: a valid coupon by its code. */
    JSONObject ticket(JSONObject istek) throws Exception {
        String kod = istek.optString("kod").trim();
        for (JSONObject c : m.liste("kuponlar")) {
            if (!kod.isEmpty() && c.getString("kod").equalsIgnoreCase(kod) && Magaza.gecerli(c.getString("miad"))) return kuponCevabi(c);
        }
        return Magaza.hata("Geçersiz kupon");
    }

    /** get_kupon.php: the user's own coupons not yet used. */
    JSONArray kuponlar(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject k = m.giris(istek);
        if (k == null) return a;
        for (JSONObject c : m.liste("kuponlar")) {
            if (c.getInt("kullaniciId") == k.getInt("id") && !kullandi(c, k.getInt("id")) && Magaza.gecerli(c.getString("miad"))) a.put(kuponCevabi(c));
        }
        return a;
    }

    private static JSONObject siparisHatasi(int urunKod, String mesaj) throws Exception {
        return new JSONObject().put("durum", 0).put("urunKod", urunKod).put("mesaj", mesaj);
    }

    /** satis_tamamla: places an order; replies the first product out of stock, if any. */
    JSONObject siparisVer(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullanici_ID");
        JSONArray satirlar = satirlar(istek);
        if (k == null || k.getInt("aktif") != 1) return siparisHatasi(0, "Üye bulunamadı");
        if (satirlar.length() == 0) return siparisHatasi(0, "Sepet boş");
        JSONObject stoksuz = stoksuzSatir(satirlar);
        if (stoksuz != null) return siparisHatasi(Magaza.sayi(stoksuz, "kod", 0), "Stok yetersiz");
        for (String alan : new String[]{"ad", "soyad", "tel", "il", "ilce", "adres"}) if (istek.optString(alan).trim().isEmpty()) return siparisHatasi(0, "Adres eksik");
        int kullaniciId = k.getInt("id"), odeme = Magaza.sayi(istek, "odemeTur", 0);

        // Lines at today's prices; one unit of a biTL product at the campaign price when the
        // cart, that unit at the campaign price, reaches the campaign minimum (as the app checks it).
        double normal = 0;
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject u = m.urunKodIle(satirlar.getJSONObject(i).getInt("kod"));
            int adet = satirlar.getJSONObject(i).getInt("adet");
            normal += u.getInt("biTL") == 0 ? u.getDouble("cikisTL") * adet : m.ayar.getDouble("biTLTutar") + u.getDouble("cikisTL") * (adet - 1);
        }
        boolean kampanyaKullanildi = false;
        JSONArray yeniSatirlar = new JSONArray();
        double araToplam = 0;
        int satirId = 0;
        for (JSONObject s : m.liste("siparisler")) {
            for (int i = 0; i < s.getJSONArray("urunler").length(); i++) satirId = Math.max(satirId, s.getJSONArray("urunler").getJSONObject(i).getInt("id"));
        }
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject s = satirlar.getJSONObject(i);
            JSONObject u = m.urunKodIle(s.getInt("kod"));
            int adet = s.getInt("adet");
            double satirTutari = u.getDouble("cikisTL") * adet;
            int kampanya = 0;
            if (u.getInt("biTL") == 1 && !kampanyaKullanildi && Math.abs(Magaza.ondalik(s, "tutar", -1) - m.ayar.getDouble("biTLTutar")) < 0.005
                    && normal >= m.ayar.getDouble("biTLMinTutar")) {
                satirTutari = m.ayar.getDouble("biTLTutar") + u.getDouble("cikisTL") * (adet - 1);
                kampanya = 1;
                kampanyaKullanildi = true;
            }
            araToplam += satirTutari;
            yeniSatirlar.put(new JSONObject().put("id", ++satirId).put("urunId", u.getInt("id")).put("beden", s.getString("beden")).put("adet", adet)
                    .put("birimFiyat", Magaza.para(satirTutari / adet)).put("kampanya", kampanya).put("rate", 0));
        }

        double indirim = 0;
        int kuponId = Magaza.sayi(istek, "kupon", 0);
        JSONObject kupon = kuponId > 0 ? Magaza.bul(m.liste("kuponlar"), "id", kuponId) : null;
        if (kuponId > 0) {
            if (kupon == null || !Magaza.gecerli(kupon.getString("miad")) || kullandi(kupon, kullaniciId) || araToplam < kupon.getInt("minTutar")
                    || (kupon.getInt("kullaniciId") != 0 && kupon.getInt("kullaniciId") != kullaniciId)) return siparisHatasi(0, "Kupon geçersiz");
            indirim = Math.min(araToplam, kupon.getInt("tur") == 2 ? araToplam * kupon.getInt("miktar") / 100 : kupon.getInt("miktar"));
        }

        List<JSONObject> firmalar = firmalar(istek.optString("il"));
        JSONObject firma = null;
        for (JSONObject f : firmalar) if (f.getString("firma").equals(istek.optString("kargoFirma"))) firma = f;
        if (firma == null) return siparisHatasi(0, "Kargo firması geçersiz");
        if (odeme == 1 && firmalar.get(0).getInt("odemeTur") > 0) return siparisHatasi(0, "Kapıda ödeme yapılamaz");
        boolean ucretsiz = araToplam - indirim >= firma.getDouble("minTutar");
        double kargo = odeme == 1 ? (ucretsiz ? firma.getDouble("tutar") - firma.getDouble("onlineTutar") : firma.getDouble("tutar"))
                : (ucretsiz ? 0 : firma.getDouble("onlineTutar"));
        int hediye = Magaza.sayi(istek, "hediye", 0) == 1 ? 1 : 0;
        double tutar = Magaza.para(araToplam - indirim + kargo + hediye * m.ayar.getDouble("hediyePaket"));

        double cuzdanGercek = 0, cuzdanHediye = 0;
        if (odeme == 5) {
            double[] b = hesaplar.bakiye(kullaniciId);
            if (b[0] + 0.001 < tutar) return siparisHatasi(0, "Yetersiz bakiye");
            cuzdanHediye = Math.min(b[2], tutar);
            cuzdanGercek = tutar - cuzdanHediye;
        } else if (odeme == 4) {
            if (odemeKullan(kullaniciId, istek.optString("orderID"), tutar) == null) return siparisHatasi(0, "Kart ödemesi alınmadı");
        } else if (odeme != 1) {
            return siparisHatasi(0, "Ödeme türü geçersiz");
        }

        int id = m.yeniId("siparisler", "id");
        JSONObject siparis = new JSONObject().put("id", id).put("kullaniciId", kullaniciId).put("tarih", Magaza.simdi()).put("durum", 1).put("hazir", 0)
                .put("odeme", odeme).put("tutar", tutar).put("kargoFiyat", Magaza.para(kargo)).put("kargoFirma", firma.getString("firma")).put("kargoNo", "")
                .put("degerlendirme", 0).put("iadeTalep", 0).put("aciklama", istek.optString("aciklama")).put("hediye", hediye)
                .put("hediyeNot", istek.optString("hediyeNot")).put("kupon", kuponId).put("orderID", istek.optString("orderID"))
                .put("iadeBarkod", "").put("iadeKargo", "").put("cuzdanGercek", Magaza.para(cuzdanGercek)).put("cuzdanHediye", Magaza.para(cuzdanHediye))
                .put("urunler", yeniSatirlar);
        for (String alan : new String[]{"ad", "soyad", "tel", "il", "ilce", "mahalle", "adres"}) siparis.put(alan, istek.optString(alan));
        siparis.put("postaKodu", istek.optString("posta"));
        stokDegistir(siparis, -1);
        if (kupon != null) kupon.getJSONArray("kullananlar").put(kullaniciId);
        if (odeme == 5) hesaplar.hareket(kullaniciId, String.valueOf(id), -cuzdanGercek, -cuzdanHediye, "1", "Sipariş ödemesi");
        for (JSONObject s : m.liste("sepetler")) if (s.getInt("kullaniciId") == kullaniciId) m.sil("sepetler", s);
        m.ekle("siparisler", siparis);
        hesaplar.bildir(kullaniciId, "Siparişiniz alındı", id + " numaralı siparişiniz hazırlanıyor.");
        return new JSONObject().put("durum", 1).put("urunKod", 0).put("siparisID", id);
    }

    /** yon -1 takes an order's quantities from stock (and counts the sales), +1 puts them back. */
    private void stokDegistir(JSONObject siparis, int yon) throws Exception {
        JSONArray satirlar = siparis.getJSONArray("urunler");
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject s = satirlar.getJSONObject(i);
            JSONObject u = m.urun(s.getInt("urunId"));
            u.getJSONObject("stok").put(s.getString("beden"), m.stok(u, s.getString("beden")) + yon * s.getInt("adet"));
            u.put("satis", Math.max(0, u.getInt("satis") - yon * s.getInt("adet")));
        }
    }

    private static final String[] ODEME_ADI = {"", "Kapıda Ödeme", "", "", "Kredi Kartı", "Cüzdan"};

    JSONObject siparisCevabi(JSONObject s) throws Exception {
        JSONArray urunler = new JSONArray();
        JSONArray satirlar = s.getJSONArray("urunler");
        for (int i = 0; i < satirlar.length(); i++) {
            JSONObject l = satirlar.getJSONObject(i);
            JSONObject u = m.urun(l.getInt("urunId"));
            int adet = l.getInt("adet");
            JSONArray resimler = new JSONArray();
            for (int j = 0; j < u.getJSONArray("resimler").length(); j++) {
                String r = u.getJSONArray("resimler").getString(j);
                resimler.put(new JSONObject().put("b_resim", r).put("k_resim", r));
            }
            int indirim = (int) Math.max(0, Math.round((1 - l.getDouble("birimFiyat") / u.getDouble("eskiFiyat")) * 100));
            urunler.put(new JSONObject().put("id", String.valueOf(l.getInt("id"))).put("indirim", String.valueOf(indirim))
                    .put("rate", String.valueOf(l.getInt("rate"))).put("kampanya", l.getInt("kampanya"))
                    .put("tutar", String.valueOf(Magaza.para(u.getDouble("eskiFiyat") * adet)))
                    .put("satisTutar", String.valueOf(Magaza.para(l.getDouble("birimFiyat") * adet)))
                    .put("kod", String.valueOf(Magaza.kod(u))).put("resimler", resimler)
                    .put("beden", new JSONArray().put(new JSONObject().put("beden", l.getString("beden")).put("adet", String.valueOf(adet)))));
        }
        int durum = s.getInt("durum");
        JSONObject o = new JSONObject().put("id", String.valueOf(s.getInt("id"))).put("tutar", String.valueOf(s.getDouble("tutar")))
                .put("kargoFiyat", String.valueOf(s.getDouble("kargoFiyat"))).put("durum", String.valueOf(durum))
                .put("odeme_int", String.valueOf(s.getInt("odeme"))).put("hazir", String.valueOf(s.getInt("hazir")))
                .put("degerlendirme", String.valueOf(s.getInt("degerlendirme"))).put("iadeTalep", String.valueOf(s.getInt("iadeTalep")));
        for (String alan : new String[]{"ad", "soyad", "tel", "il", "ilce", "mahalle", "adres", "aciklama"}) o.put(alan, s.getString(alan));
        return o.put("kargo_no", durum > 1 ? s.getString("kargoNo") : "").put("kargo_firma", s.getString("kargoFirma")).put("tarih", s.getString("tarih"))
                .put("odeme_turu", ODEME_ADI[s.getInt("odeme")]).put("url", m.kok + "uygulama/kargo_takip.php?siparis=" + s.getInt("id"))
                .put("kargoTercih", s.getString("kargoFirma")).put("iadeBarkod", s.getString("iadeBarkod"))
                .put("iadeEdilebilir", durum == 3 && s.getInt("iadeTalep") == 0 ? "1" : "0").put("iadeKargo", s.getString("iadeKargo"))
                .put("urunler", urunler);
    }

    /** get_satis.php: the user's orders, newest first. */
    JSONArray siparisler(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        int id = Magaza.sayi(istek, "ID", -1);
        List<JSONObject> l = m.liste("siparisler");
        Collections.reverse(l);
        for (JSONObject s : l) if (s.getInt("kullaniciId") == id) a.put(siparisCevabi(s));
        return a;
    }

    private JSONObject kendiSiparisi(JSONObject istek, String siparisAnahtari, String kullaniciAnahtari) throws Exception {
        JSONObject s = Magaza.bul(m.liste("siparisler"), "id", Magaza.sayi(istek, siparisAnahtari, -1));
        return s != null && s.getInt("kullaniciId") == Magaza.sayi(istek, kullaniciAnahtari, -2) ? s : null;
    }

    /** get_satisDetay.php: one order of the user, as a one-element array. */
    JSONArray siparisDetay(JSONObject istek) throws Exception {
        JSONObject s = kendiSiparisi(istek, "ID", "kullanici_ID");
        return s == null ? new JSONArray() : new JSONArray().put(siparisCevabi(s));
    }

    /** siparis_iptal.php: 1 cancelled, 2 cancelled and the wallet payment given back, 0 refused; a used coupon stays used. */
    JSONObject iptal(JSONObject istek) throws Exception {
        JSONObject s = kendiSiparisi(istek, "ID", "kullaniciID");
        if (s == null || s.getInt("durum") != 1 || s.getInt("hazir") != 0 || s.getInt("odeme") == 4) return Magaza.durum(0);
        s.put("durum", 0);
        stokDegistir(s, 1);
        if (s.getInt("odeme") == 5) {
            hesaplar.hareket(s.getInt("kullaniciId"), String.valueOf(s.getInt("id")), s.getDouble("cuzdanGercek"), s.getDouble("cuzdanHediye"), "1", "İptal edilen sipariş iadesi");
            return Magaza.durum(2);
        }
        return Magaza.durum(1);
    }

    /** iadeTalep: a return request for lines of a delivered order. */
    JSONObject iadeTalep(JSONObject istek) throws Exception {
        JSONObject s = kendiSiparisi(istek, "satis_ID", "kullanici_ID");
        JSONArray iadeSatirlari = satirlar(istek);
        if (s == null || s.getInt("durum") != 3 || s.getInt("iadeTalep") != 0 || iadeSatirlari.length() == 0) return Magaza.durum(0);
        int tur = Magaza.sayi(istek, "iadeTur", -1);
        if (tur != 0 && (tur != 1 || istek.optString("iban").replace(" ", "").length() < 24 || istek.optString("ad").trim().isEmpty())) return Magaza.durum(0);
        JSONArray satirlar = s.getJSONArray("urunler");
        for (int i = 0; i < iadeSatirlari.length(); i++) {
            JSONObject r = iadeSatirlari.getJSONObject(i);
            boolean var = false;
            for (int j = 0; j < satirlar.length(); j++) {
                JSONObject l = satirlar.getJSONObject(j);
                if (l.getInt("urunId") + 1000 == Magaza.sayi(r, "kod", -1) && l.getString("beden").equals(r.optString("beden"))
                        && Magaza.sayi(r, "miktar", 0) >= 1 && Magaza.sayi(r, "miktar", 0) <= l.getInt("adet")) var = true;
            }
            if (!var || Magaza.sayi(r, "iadeSebep", 0) < 1) return Magaza.durum(0);
        }
        String barkod = "IADE" + (100000 + s.getInt("id"));
        m.ekle("iadeler", new JSONObject().put("siparisId", s.getInt("id")).put("urun", iadeSatirlari).put("iadeTur", tur)
                .put("ad", istek.optString("ad")).put("soyad", istek.optString("soyad")).put("iban", istek.optString("iban"))
                .put("aciklama", istek.optString("aciklama")).put("tel", istek.optString("tel")).put("tarih", Magaza.simdi()));
        s.put("iadeTalep", 1).put("iadeBarkod", barkod).put("iadeKargo", s.getString("kargoFirma") + " Kargo, anlaşma kodu " + barkod);
        return Magaza.durum(1);
    }

    /** siparis_degerlendir.php: rates a delivered order once. */
    JSONObject siparisDegerlendir(JSONObject istek) throws Exception {
        JSONObject s = kendiSiparisi(istek, "siparis_ID", "kullanici_ID");
        int urun = Magaza.sayi(istek, "urun", -1), kargo = Magaza.sayi(istek, "kargo", -1), surec = Magaza.sayi(istek, "siparis", -1);
        if (s == null || s.getInt("durum") != 3 || s.getInt("degerlendirme") != 0 || urun < 1 || urun > 5 || kargo < 0 || kargo > 5 || surec < 0 || surec > 5) return Magaza.durum("0");
        s.put("degerlendirme", 1).put("puan", new JSONObject().put("urun", urun).put("kargo", kargo).put("siparis", surec).put("aciklama", istek.optString("aciklama")));
        return Magaza.durum("1");
    }

    /** urun_degerlendir.php: reviews a delivered order line once; a base64 photo goes to m_resim/. */
    JSONObject urunDegerlendir(JSONObject istek) throws Exception {
        JSONObject s = Magaza.bul(m.liste("siparisler"), "id", Magaza.sayi(istek, "siparis_ID", -1));
        int yildiz = Magaza.sayi(istek, "yildiz", 0);
        if (s == null || s.getInt("durum") != 3 || yildiz < 1 || yildiz > 5) return Magaza.durum("0");
        JSONObject satir = null;
        for (int i = 0; i < s.getJSONArray("urunler").length(); i++) {
            JSONObject l = s.getJSONArray("urunler").getJSONObject(i);
            if (l.getInt("id") == Magaza.sayi(istek, "ID", -1) && l.getInt("urunId") == Magaza.sayi(istek, "urun_ID", -1)) satir = l;
        }
        if (satir == null || satir.getInt("rate") != 0) return Magaza.durum("0");
        int id = m.yeniId("yorumlar", "id");
        String resimAdi = "";
        String resim = istek.optString("resim").trim();
        if (!resim.isEmpty()) {
            byte[] bayt;
            try {
                bayt = Base64.getMimeDecoder().decode(resim);
            } catch (IllegalArgumentException e) {
                return Magaza.durum("0");
            }
            resimAdi = "yorum_" + id + ".jpg";
            m.yuklenenResimler.put(resimAdi, bayt);
        }
        m.ekle("yorumlar", new JSONObject().put("id", id).put("urunId", satir.getInt("urunId")).put("kullaniciId", s.getInt("kullaniciId"))
                .put("satirId", satir.getInt("id")).put("siparisId", s.getInt("id")).put("yildiz", yildiz).put("yorum", istek.optString("yorum").trim())
                .put("tarih", Magaza.tarih(0, "dd.MM.yyyy")).put("resimUrl", resimAdi).put("onay", 1));
        satir.put("rate", 1);
        return Magaza.durum("1");
    }

    /** get_degerlendir.php: the lines of the user's delivered orders and their review state. */
    JSONArray degerlendirmeler(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        int kullaniciId = Magaza.sayi(istek, "kullanici_ID", -1);
        for (JSONObject s : m.liste("siparisler")) {
            if (s.getInt("kullaniciId") != kullaniciId || s.getInt("durum") != 3) continue;
            for (int i = 0; i < s.getJSONArray("urunler").length(); i++) {
                JSONObject l = s.getJSONArray("urunler").getJSONObject(i);
                JSONObject u = m.urun(l.getInt("urunId"));
                JSONObject yorum = null;
                for (JSONObject y : m.liste("yorumlar")) if (y.getInt("satirId") == l.getInt("id") && y.getInt("siparisId") == s.getInt("id")) yorum = y;
                a.put(new JSONObject().put("kod", String.valueOf(Magaza.kod(u))).put("aciklama", u.getString("aciklama")).put("resim", Magaza.resim(u))
                        .put("resimUrl", yorum == null ? "" : yorum.getString("resimUrl")).put("rate", l.getInt("rate")).put("ID", l.getInt("id"))
                        .put("siparis_ID", s.getInt("id")).put("yildiz", yorum == null ? 0 : yorum.getInt("yildiz")));
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- server-side cart

    JSONArray sepet(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        int id = Magaza.sayi(istek, "kullanici_ID", -1);
        for (JSONObject s : m.liste("sepetler")) {
            if (s.getInt("kullaniciId") != id) continue;
            a.put(new JSONObject().put("satisTutar", s.getDouble("satisTutar")).put("resim", s.getString("resim")).put("beden", s.getString("beden"))
                    .put("kod", s.getInt("kod")).put("adet", s.getInt("adet")));
        }
        return a;
    }

    /** sepet_ekle.php: sets the line (kod, beden) of the user's cart; quantity 0 removes it. */
    JSONObject sepetEkle(JSONObject istek) throws Exception {
        JSONObject k = m.kullanici(istek, "kullanici_ID");
        JSONObject u = m.urunKodIle(Magaza.sayi(istek, "kod", -1));
        String beden = istek.optString("beden");
        int adet = Magaza.sayi(istek, "adet", 0);
        if (k == null || u == null || !u.getJSONObject("stok").has(beden)) return Magaza.durum("0");
        for (JSONObject s : m.liste("sepetler")) {
            if (s.getInt("kullaniciId") == k.getInt("id") && s.getInt("kod") == Magaza.kod(u) && s.getString("beden").equals(beden)) m.sil("sepetler", s);
        }
        if (adet > 0) {
            m.ekle("sepetler", new JSONObject().put("kullaniciId", k.getInt("id")).put("kod", Magaza.kod(u)).put("beden", beden).put("adet", adet)
                    .put("satisTutar", Magaza.ondalik(istek, "satisTutar", u.getDouble("cikisTL"))).put("resim", istek.optString("resim", Magaza.resim(u))));
        }
        return Magaza.durum("1");
    }

    // ---------------------------------------------------------------- card payments

    /** kartOdeme.json: the bank's card service, through BankStandIn. */
    JSONObject kartOdeme(JSONObject istek) throws Exception {
        String kartNo = istek.optString("kartNo").replaceAll("[ -]", "");
        double tutar = Magaza.ondalik(istek, "tutar", 0);
        if (!kartNo.matches("\\d{12,19}") || !istek.optString("cvc").trim().matches("\\d{3,4}") || istek.optString("sonKullanma").trim().isEmpty()
                || istek.optString("kartAd").trim().isEmpty() || tutar <= 0) {
            return Magaza.hata("Kart bilgileri eksik veya hatalı");
        }
        if (!BankStandIn.ode(istek.optString("kartAd"), kartNo, istek.optString("sonKullanma"), istek.optString("cvc"), tutar, istek.optString("aciklama"))) {
            return Magaza.hata("Ödeme banka tarafından onaylanmadı");
        }
        m.ekle("kartOdemeleri", new JSONObject().put("kullaniciId", Magaza.sayi(istek, "kullaniciID", -1)).put("siparisID", istek.optString("siparisID"))
                .put("tutar", tutar).put("kullanildi", false).put("tarih", Magaza.simdi()));
        return new JSONObject().put("durum", 1);
    }

    /**
     * Uses up a paid card payment of the user (or of no named user) for an order or a top-up:
     * the one with that reference first, else any unused one of at least the amount.
     */
    JSONObject odemeKullan(int kullaniciId, String referans, double enAz) throws Exception {
        JSONObject secilen = null;
        for (JSONObject o : m.liste("kartOdemeleri")) {
            int sahibi = o.getInt("kullaniciId");
            if (o.getBoolean("kullanildi") || (sahibi != kullaniciId && sahibi != -1) || o.getDouble("tutar") + 0.005 < enAz) continue;
            if (secilen == null || (!referans.isEmpty() && o.getString("siparisID").equals(referans))) secilen = o;
        }
        if (secilen != null) secilen.put("kullanildi", true);
        return secilen;
    }
}
