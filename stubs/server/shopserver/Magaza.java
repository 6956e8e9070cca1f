/*
 * Part of the replacement of the shop's HTTP server, for local runs and tests (not the real
 * server). Magaza holds the in-memory state loaded from seed.json, the shared look-ups, and the
 * catalogue endpoints: home rows, best sellers, stories, filters, categories, product list and
 * search, product detail, reviews and the view counters. Product code = product id + 1000.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Magaza {

    static final List<String> BEDEN_SIRASI = Arrays.asList("XS", "S", "M", "L", "XL", "36", "37", "38", "39", "40", "STD");

    final JSONObject veri;
    final JSONObject ayar;
    /** Uploaded review photos under m_resim/, by file name. */
    final Map<String, byte[]> yuklenenResimler = new LinkedHashMap<>();
    /** "http://host:port/" of the request being answered, for absolute links. */
    String kok = "http://127.0.0.1/";

    Magaza() throws Exception {
        try (InputStream in = Magaza.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            veri = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        ayar = veri.getJSONObject("ayarlar");
    }

    // ---------------------------------------------------------------- shared helpers

    List<JSONObject> liste(String ad) throws Exception {
        JSONArray a = veri.getJSONArray(ad);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    void ekle(String ad, JSONObject o) throws Exception {
        veri.getJSONArray(ad).put(o);
    }

    void sil(String ad, JSONObject o) throws Exception {
        JSONArray a = veri.getJSONArray(ad);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i) == o) { a.remove(i); return; }
    }

    int yeniId(String ad, String anahtar) throws Exception {
        int enBuyuk = 0;
        for (JSONObject o : liste(ad)) enBuyuk = Math.max(enBuyuk, o.optInt(anahtar));
        return enBuyuk + 1;
    }

    static JSONObject bul(List<JSONObject> l, String anahtar, int deger) throws Exception {
        for (JSONObject o : l) if (o.optInt(anahtar, -1) == deger) return o;
        return null;
    }

    /** An int sent as a number or a string ("12"); def when missing or not a number. */
    static int sayi(JSONObject o, String k, int def) {
        try {
            return (int) Double.parseDouble(o.optString(k, "").trim().replace(',', '.'));
        } catch (Exception e) {
            return def;
        }
    }

    static double ondalik(JSONObject o, String k, double def) {
        try {
            return Double.parseDouble(o.optString(k, "").trim().replace(',', '.'));
        } catch (Exception e) {
            return def;
        }
    }

    static List<String> anahtarlar(JSONObject o) {
        List<String> l = new ArrayList<>();
        java.util.Iterator<String> i = o.keys();
        while (i.hasNext()) l.add(i.next());
        return l;
    }

    static double para(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static JSONObject durum(Object d) throws Exception {
        return new JSONObject().put("durum", d);
    }

    static JSONObject hata(String mesaj) throws Exception {
        return new JSONObject().put("durum", 0).put("mesaj", mesaj);
    }

    static String tarih(int gunSonra, String bicim) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, gunSonra);
        return new SimpleDateFormat(bicim, new Locale("tr")).format(c.getTime());
    }

    static String simdi() {
        return tarih(0, "dd.MM.yyyy HH:mm");
    }

    static boolean gecerli(String miad) {
        try {
            Date d = new SimpleDateFormat("dd.MM.yyyy").parse(miad);
            return d.getTime() + 86400000L > System.currentTimeMillis();
        } catch (Exception e) {
            return true;
        }
    }

    /** Lower-case, Turkish letters folded to ASCII, only letters and digits kept. */
    static String norm(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case 'İ': case 'I': case 'ı': c = 'i'; break;
                case 'Ş': case 'ş': c = 's'; break;
                case 'Ğ': case 'ğ': c = 'g'; break;
                case 'Ü': case 'ü': c = 'u'; break;
                case 'Ö': case 'ö': c = 'o'; break;
                case 'Ç': case 'ç': c = 'c'; break;
                default: c = Character.toLowerCase(c);
            }
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) b.append(c);
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- users, products

    JSONObject kullanici(int id) throws Exception {
        return bul(liste("kullanicilar"), "id", id);
    }

    JSONObject kullanici(JSONObject istek, String anahtar) throws Exception {
        return kullanici(sayi(istek, anahtar, -1));
    }

    /** The active user whose mail or phone is kullaniciAdi and whose password is sifre. */
    JSONObject giris(String kullaniciAdi, String sifre) throws Exception {
        for (JSONObject k : liste("kullanicilar")) {
            boolean ad = kullaniciAdi.trim().equalsIgnoreCase(k.getString("mail")) || kullaniciAdi.trim().equals(k.getString("gsm"));
            if (ad && k.getString("sifre").equals(sifre) && k.getInt("aktif") == 1) return k;
        }
        return null;
    }

    JSONObject giris(JSONObject istek) throws Exception {
        return giris(istek.optString("kullaniciAdi"), istek.optString("sifre"));
    }

    JSONObject urun(int id) throws Exception {
        return bul(liste("urunler"), "id", id);
    }

    /** A product by code (>= 1000) or by id. */
    JSONObject urunKodIle(int kodVeyaId) throws Exception {
        return urun(kodVeyaId >= 1000 ? kodVeyaId - 1000 : kodVeyaId);
    }

    static int kod(JSONObject u) throws Exception {
        return u.getInt("id") + 1000;
    }

    static String resim(JSONObject u) throws Exception {
        return u.getJSONArray("resimler").getString(0);
    }

    int stok(JSONObject u, String beden) throws Exception {
        return u.getJSONObject("stok").optInt(beden, 0);
    }

    List<JSONObject> yorumlari(JSONObject u) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject y : liste("yorumlar")) if (y.getInt("urunId") == u.getInt("id")) l.add(y);
        return l;
    }

    double ortalama(JSONObject u) throws Exception {
        List<JSONObject> l = yorumlari(u);
        if (l.isEmpty()) return 0;
        double t = 0;
        for (JSONObject y : l) t += y.getInt("yildiz");
        return Math.round(t / l.size() * 10) / 10.0;
    }

    JSONObject altKategori(String seourl) throws Exception {
        for (JSONObject k : liste("kategoriler")) {
            JSONArray alt = k.getJSONArray("alt");
            for (int i = 0; i < alt.length(); i++) if (alt.getJSONObject(i).getString("seourl").equals(seourl)) return alt.getJSONObject(i);
        }
        return null;
    }

    JSONObject ustKategori(JSONObject u) throws Exception {
        for (JSONObject k : liste("kategoriler")) {
            JSONArray alt = k.getJSONArray("alt");
            for (int i = 0; i < alt.length(); i++) if (alt.getJSONObject(i).getString("seourl").equals(u.getString("kategori"))) return k;
        }
        return null;
    }

    /** Products with sales, best first. */
    List<JSONObject> cokSatanlar() throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : liste("urunler")) if (u.getInt("satis") > 0) l.add(u);
        l.sort(Comparator.comparingInt((JSONObject u) -> -u.optInt("satis")));
        return l;
    }

    // ---------------------------------------------------------------- catalogue endpoints

    /** cokSatan.json: the codes of the four best sellers. */
    JSONArray cokSatan() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject u : cokSatanlar().subList(0, Math.min(4, cokSatanlar().size()))) a.put(new JSONObject().put("urunKodu", kod(u)));
        return a;
    }

    /** A product as a home, featured, similar or bought-together item. */
    JSONObject ozet(JSONObject u, String idAnahtari, String eskiAnahtari) throws Exception {
        return new JSONObject().put(idAnahtari, u.getInt("id")).put("urunKodu", kod(u)).put("adet", yorumlari(u).size())
                .put("renk", u.getString("renk")).put("b_resim", resim(u)).put("aciklama", u.getString("aciklama"))
                .put("cikisTL", u.getDouble("cikisTL")).put("ortalama", ortalama(u)).put(eskiAnahtari, u.getDouble("eskiFiyat"));
    }

    JSONArray ozetler(List<JSONObject> l) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject u : l) a.put(ozet(u, "id", "eskiFiyat"));
        return a;
    }

    List<JSONObject> ustKategoridekiler(String ustAd) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : liste("urunler")) {
            JSONObject ust = ustKategori(u);
            if (ust != null && norm(ust.getString("kategori")).equals(norm(ustAd))) l.add(u);
        }
        return l;
    }

    List<JSONObject> isaretli(String bayrak) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : liste("urunler")) if (u.optInt(bayrak) == 1) l.add(u);
        return l;
    }

    /** uygulamaFavori.json: home rows, phenomenon videos and the global settings. */
    JSONObject favori() throws Exception {
        List<JSONObject> cok = cokSatanlar();
        JSONArray fenomen = new JSONArray();
        for (JSONObject v : liste("videolar")) {
            fenomen.put(new JSONObject().put("id", String.valueOf(v.getInt("id"))).put("videoUrl", kok + "videolar/" + v.getString("video"))
                    .put("imageUrl", v.getString("resim")).put("urunKod", String.valueOf(v.getInt("urunKodu")))
                    .put("aciklama", v.getString("aciklama")).put("izlenme", String.valueOf(v.getInt("izlenme"))));
        }
        return new JSONObject().put("favoriler", ozetler(isaretli("favori")))
                .put("coksatan", ozetler(cok.subList(0, Math.min(4, cok.size()))))
                .put("sonlar", ozetler(isaretli("sonlar")))
                .put("takilar", ozetler(ustKategoridekiler("Aksesuar")))
                .put("icGiyim", ozetler(ustKategoridekiler("İç Giyim")))
                .put("ayakkabi", ozetler(ustKategoridekiler("Ayakkabı")))
                .put("fenomenler", fenomen)
                .put("biTL", ozetler(isaretli("biTL")))
                .put("biTLMinTutar", ayar.getDouble("biTLMinTutar")).put("biTLTutar", ayar.getDouble("biTLTutar"))
                .put("kampanyaResim", ayar.getString("kampanyaResim")).put("versionAndroid", ayar.getDouble("versionAndroid"))
                .put("surprizKutu", ayar.getInt("surprizKutu")).put("kargoMin", ayar.getDouble("kargoMin"));
    }

    /** uygulamaHeader.json and uygulamaHeaderStandart.json: the story groups. */
    JSONArray hikayeler() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject h : liste("hikayeler")) a.put(h);
        return a;
    }

    /** filter.json: every size and colour that exists, and the price range. */
    JSONObject filtre() throws Exception {
        List<String> bedenler = new ArrayList<>(), renkler = new ArrayList<>();
        double min = Double.MAX_VALUE, max = 0;
        for (JSONObject u : liste("urunler")) {
            for (String b : anahtarlar(u.getJSONObject("stok"))) if (!bedenler.contains(b)) bedenler.add(b);
            if (!renkler.contains(u.getString("renk"))) renkler.add(u.getString("renk"));
            min = Math.min(min, u.getDouble("cikisTL"));
            max = Math.max(max, u.getDouble("cikisTL"));
        }
        bedenler.sort(Comparator.comparingInt(b -> BEDEN_SIRASI.indexOf(b) < 0 ? 99 : BEDEN_SIRASI.indexOf(b)));
        Collections.sort(renkler);
        JSONArray b = new JSONArray(), r = new JSONArray();
        for (String s : bedenler) b.put(new JSONObject().put("beden", s).put("url", norm(s)).put("secili", false));
        for (String s : renkler) r.put(new JSONObject().put("renk", s).put("url", norm(s)).put("secili", false));
        return new JSONObject().put("bedenler", b).put("renkler", r).put("minTutar", Math.floor(min)).put("maxTutar", Math.ceil(max));
    }

    /** get_kategori: top categories with their sub-categories. */
    JSONArray kategoriler() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject k : liste("kategoriler")) {
            JSONArray alt = new JSONArray();
            JSONArray kAlt = k.getJSONArray("alt");
            for (int i = 0; i < kAlt.length(); i++) {
                alt.put(new JSONObject().put("kategori", kAlt.getJSONObject(i).getString("kategori")).put("gorsel", kAlt.getJSONObject(i).getString("gorsel")));
            }
            a.put(new JSONObject().put("kategori", k.getString("kategori")).put("gorsel", k.getString("gorsel")).put("alt", alt));
        }
        return a;
    }

    /**
     * The products a search key names: "sonlar" (season end), the best-seller label, a top or
     * sub-category (name or seo url), else every product whose text holds all the words.
     */
    List<JSONObject> aramaSonucu(String arama) throws Exception {
        String anahtar = norm(arama);
        if (anahtar.isEmpty()) return liste("urunler");
        if (anahtar.equals("sonlar")) return isaretli("sonlar");
        if (anahtar.contains("coksatan")) return cokSatanlar();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : liste("kategoriler")) {
            if (norm(k.getString("kategori")).equals(anahtar) || norm(k.getString("seourl")).equals(anahtar)) return ustKategoridekiler(k.getString("kategori"));
            JSONArray alt = k.getJSONArray("alt");
            for (int i = 0; i < alt.length(); i++) {
                JSONObject a = alt.getJSONObject(i);
                if (norm(a.getString("kategori")).equals(anahtar) || norm(a.getString("seourl")).equals(anahtar)) {
                    for (JSONObject u : liste("urunler")) if (u.getString("kategori").equals(a.getString("seourl"))) l.add(u);
                    return l;
                }
            }
        }
        String[] kelimeler = arama.trim().split("\\s+");
        for (JSONObject u : liste("urunler")) {
            JSONObject alt = altKategori(u.getString("kategori"));
            String metin = norm(u.getString("aciklama") + " " + u.getString("renk") + " " + (alt == null ? "" : alt.getString("kategori")) + " " + kod(u));
            boolean hepsi = true;
            for (String k : kelimeler) if (!metin.contains(norm(k))) hepsi = false;
            if (hepsi) l.add(u);
        }
        return l;
    }

    /** get_indirim: a page of the search, sorted and filtered, with the featured best sellers. */
    JSONObject indirim(JSONObject istek) throws Exception {
        List<JSONObject> l = new ArrayList<>(aramaSonucu(istek.optString("arama")));
        List<String> bedenler = parca(istek.optString("beden")), renkler = parca(istek.optString("renk"));
        double min = ondalik(istek, "min", -1), max = ondalik(istek, "max", -1);
        l.removeIf(u -> {
            if (!renkler.isEmpty() && !renkler.contains(norm(u.optString("renk")))) return true;
            if (!bedenler.isEmpty()) {
                boolean var = false;
                JSONObject stok = u.optJSONObject("stok");
                for (String b : anahtarlar(stok)) if (bedenler.contains(norm(b)) && stok.optInt(b) > 0) var = true;
                if (!var) return true;
            }
            double f = u.optDouble("cikisTL");
            return (min > 0 && f < min) || (max > 0 && f > max);
        });
        switch (sayi(istek, "siralama", 0)) {
            case 1: l.sort(Comparator.comparingInt(u -> u.optInt("gun"))); break;
            case 2: l.sort(Comparator.comparingDouble(u -> u.optDouble("cikisTL"))); break;
            case 3: l.sort(Comparator.comparingDouble(u -> -u.optDouble("cikisTL"))); break;
            default: break;
        }
        int boy = ayar.getInt("sayfaBoyu");
        int sayfa = Math.max(1, sayi(istek, "page", 1));
        JSONArray urunler = new JSONArray();
        for (int i = (sayfa - 1) * boy; i < Math.min(l.size(), sayfa * boy); i++) urunler.put(listeOgesi(l.get(i)));
        List<JSONObject> one = new ArrayList<>();
        for (JSONObject u : cokSatanlar()) if (l.contains(u) && one.size() < 8) one.add(u);
        return new JSONObject().put("urunler", urunler).put("oneCikanlar", ozetler(one)).put("sayfa", (l.size() + boy - 1) / boy);
    }

    static List<String> parca(String s) {
        List<String> l = new ArrayList<>();
        for (String p : s.split(",")) if (!norm(p).isEmpty()) l.add(norm(p));
        return l;
    }

    JSONObject listeOgesi(JSONObject u) throws Exception {
        JSONArray resimler = new JSONArray();
        for (int i = 0; i < u.getJSONArray("resimler").length(); i++) {
            String r = u.getJSONArray("resimler").getString(i);
            resimler.put(new JSONObject().put("b_resim", r).put("k_resim", r));
        }
        int renkSayisi = renkler(u).size();
        return new JSONObject().put("id", u.getInt("id")).put("urunKodu", kod(u)).put("yukleme_tarihi", u.getInt("gun"))
                .put("adet", yorumlari(u).size()).put("varyasyonAdet", renkSayisi > 1 ? renkSayisi : 0)
                .put("aciklama", u.getString("aciklama")).put("onsiparis", "0").put("onsiparis_tarih", "")
                .put("kategori_seourl", u.getString("kategori")).put("cikisTL", u.getDouble("cikisTL"))
                .put("ortalama", ortalama(u)).put("eskiFiyat", u.getDouble("eskiFiyat")).put("biTL", u.getInt("biTL"))
                .put("resimler", resimler);
    }

    /** The colour variants of a product's model, itself included. */
    List<JSONObject> renkler(JSONObject u) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : liste("urunler")) if (v.getString("model").equals(u.getString("model"))) l.add(v);
        return l;
    }

    /** get_urun: one product by code or id, with everything the detail page shows. */
    JSONObject urunDetay(JSONObject istek) throws Exception {
        int istenen = sayi(istek, "ID", -1);
        JSONObject u = urunKodIle(istenen);
        if (u == null) return hata("Ürün bulunamadı");
        boolean kodIle = istenen >= 1000;
        JSONArray resimler = new JSONArray(), stok = new JSONArray(), renk = new JSONArray(), benzer = new JSONArray(),
                alindi = new JSONArray(), yorum = new JSONArray(), soru = new JSONArray();
        for (int i = 0; i < u.getJSONArray("resimler").length(); i++) {
            String r = u.getJSONArray("resimler").getString(i);
            resimler.put(new JSONObject().put("b_resim", r).put("k_resim", r));
        }
        List<String> bedenler = anahtarlar(u.getJSONObject("stok"));
        bedenler.sort(Comparator.comparingInt(b -> BEDEN_SIRASI.indexOf(b) < 0 ? 99 : BEDEN_SIRASI.indexOf(b)));
        String kargoTarihi = tarih(u.getInt("hizli") == 1 ? 1 : 3, "dd.MM.yyyy");
        for (String b : bedenler) {
            if (stok(u, b) > 0) stok.put(new JSONObject().put("beden", b).put("miktar", stok(u, b)).put("onsiparis", 0).put("tarih", kargoTarihi));
        }
        // The variant ids come back in the kind that was asked for (code or id), so the detail
        // page can mark the shown colour and a tap reloads the same way.
        for (JSONObject v : renkler(u)) {
            renk.put(new JSONObject().put("urunID", String.valueOf(kodIle ? kod(v) : v.getInt("id"))).put("renk", v.getString("renk")).put("b_resim", resim(v)));
        }
        for (JSONObject v : liste("urunler")) {
            if (v.getString("kategori").equals(u.getString("kategori")) && !v.getString("model").equals(u.getString("model"))) benzer.put(ozet(v, "urunID", "eski_fiyat"));
        }
        if (benzer.length() == 0) {
            for (JSONObject v : ustKategoridekiler(ustKategori(u).getString("kategori"))) {
                if (!v.getString("model").equals(u.getString("model"))) benzer.put(ozet(v, "urunID", "eski_fiyat"));
            }
        }
        for (JSONObject v : birlikteAlinanlar(u)) alindi.put(ozet(v, "urunID", "eski_fiyat"));
        for (JSONObject y : yorumlari(u)) {
            yorum.put(new JSONObject().put("id", y.getInt("id")).put("urunKod", kod(u)).put("yildiz", y.getInt("yildiz"))
                    .put("yorum", y.getString("yorum")).put("tarih", y.getString("tarih")).put("resimUrl", y.getString("resimUrl")));
        }
        for (JSONObject s : liste("sorular")) if (s.getInt("urunId") == u.getInt("id")) soru.put(soruCevap(s));
        return new JSONObject().put("id", u.getInt("id")).put("urunKodu", kod(u)).put("adet", yorumlari(u).size())
                .put("biTL", u.getInt("biTL")).put("ortalama", ortalama(u)).put("aciklama", u.getString("aciklama"))
                .put("cikisTL", u.getDouble("cikisTL")).put("eski_fiyat", u.getDouble("eskiFiyat"))
                .put("kategori", String.valueOf(u.getInt("hizli"))).put("kategori_seourl", u.getString("kategori"))
                .put("renk", u.getString("renk")).put("resimler", resimler).put("stok", stok).put("urunRenk", renk)
                .put("benzer", benzer).put("alindi", alindi).put("ozellik", u.getJSONArray("ozellik")).put("yorum", yorum).put("soru", soru);
    }

    /** Products that share an order with u, most often first; the best sellers when none do. */
    List<JSONObject> birlikteAlinanlar(JSONObject u) throws Exception {
        Map<Integer, Integer> sayac = new LinkedHashMap<>();
        for (JSONObject s : liste("siparisler")) {
            JSONArray satirlar = s.getJSONArray("urunler");
            boolean icinde = false;
            for (int i = 0; i < satirlar.length(); i++) if (satirlar.getJSONObject(i).getInt("urunId") == u.getInt("id")) icinde = true;
            if (!icinde) continue;
            for (int i = 0; i < satirlar.length(); i++) {
                int id = satirlar.getJSONObject(i).getInt("urunId");
                if (id != u.getInt("id")) sayac.merge(id, 1, Integer::sum);
            }
        }
        List<JSONObject> l = new ArrayList<>();
        for (Integer id : sayac.keySet()) if (urun(id) != null) l.add(urun(id));
        l.sort(Comparator.comparingInt((JSONObject v) -> -sayac.get(v.optInt("id"))));
        if (l.isEmpty()) for (JSONObject v : cokSatanlar()) if (v != u && l.size() < 4) l.add(v);
        return l;
    }

    JSONObject soruCevap(JSONObject s) throws Exception {
        JSONObject u = urun(s.getInt("urunId"));
        return new JSONObject().put("ID", String.valueOf(s.getInt("ID"))).put("urunKod", String.valueOf(kod(u)))
                .put("soru", s.getString("soru")).put("cevap", s.getString("cevap")).put("kullanici", s.getString("kullanici"))
                .put("kullanici_ID", String.valueOf(s.getInt("kullaniciId"))).put("tarih", s.getString("tarih")).put("resim", resim(u));
    }

    /** get_feedback.php: the reviews of one product (id, or code). */
    JSONObject feedback(JSONObject istek) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject u = urunKodIle(sayi(istek, "ID", -1));
        if (u != null) {
            for (JSONObject y : yorumlari(u)) {
                a.put(new JSONObject().put("id", y.getInt("id")).put("urun_ID", u.getInt("id")).put("yorum", y.getString("yorum"))
                        .put("tarih", y.getString("tarih")).put("resimUrl", y.getString("resimUrl")).put("yildiz", y.getInt("yildiz")).put("onay", y.getInt("onay")));
            }
        }
        return new JSONObject().put("yorum", a);
    }

    /** get_sizdenGelenler.php: approved reviews with a photo, newest first. */
    JSONArray sizdenGelenler() throws Exception {
        JSONArray a = new JSONArray();
        List<JSONObject> l = liste("yorumlar");
        Collections.reverse(l);
        for (JSONObject y : l) {
            if (y.getString("resimUrl").isEmpty() || y.getInt("onay") != 1) continue;
            a.put(new JSONObject().put("id", y.getInt("id")).put("urunKod", y.getInt("urunId") + 1000).put("yildiz", y.getInt("yildiz"))
                    .put("yorum", y.getString("yorum")).put("tarih", y.getString("tarih")).put("resimUrl", y.getString("resimUrl")));
        }
        return a;
    }

    /** set_izlendi.php: one more view of a phenomenon video. */
    JSONObject izlendi(JSONObject istek) throws Exception {
        JSONObject v = bul(liste("videolar"), "id", sayi(istek, "ID", -1));
        if (v == null) return durum(0);
        v.put("izlenme", v.getInt("izlenme") + 1);
        return durum(1);
    }

    /** urun_uzun_gosterim.php and sepet_donusum.php: a per-product counter (id or code). */
    JSONObject say(JSONObject istek, String sayac) throws Exception {
        JSONObject u = urunKodIle(sayi(istek, "ID", -1));
        if (u == null) return durum(0);
        u.put(sayac, u.optInt(sayac) + 1);
        return durum(1);
    }
}
