/*
 * Replacement of the shop's HTTP server, for local runs and tests (not the real server). It
 * listens on 127.0.0.1 only and answers every endpoint DownloadJson calls (POST of JSON to
 * uygulama/<endpoint>), the bank's card service uygulama/kartOdeme.json (through BankStandIn),
 * the two web pages, a cargo tracking page, and pictures under resimler/, resimler_k/ and
 * m_resim/ (a placeholder PNG, or an uploaded review photo). Its state lives in memory and is
 * loaded afresh from seed.json on every start.
 *
 * Start: main class shopserver.ShopServer, port from args[0], else -Dshop.port, else 8089.
 * In tests: ShopServer.start(0), port(), stop().
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {

    interface Uc {
        Object cevap(JSONObject istek) throws Exception;
    }

    private static final byte[] PNG = yerTutucuPng(16, 16, 0xDD, 0xDD, 0xDD);

    private final HttpServer sunucu;
    private final Magaza magaza;
    private final Map<String, Uc> ucler = new HashMap<>();

    private ShopServer(int port) throws Exception {
        magaza = new Magaza();
        Hesaplar h = new Hesaplar(magaza);
        Siparisler s = new Siparisler(magaza, h);
        Magaza m = magaza;
        // Catalogue
        ucler.put("cokSatan.json", g -> m.cokSatan());
        ucler.put("uygulamaFavori.json", g -> m.favori());
        ucler.put("uygulamaHeader.json", g -> m.hikayeler());
        ucler.put("uygulamaHeaderStandart.json", g -> m.hikayeler());
        ucler.put("filter.json", g -> m.filtre());
        ucler.put("get_kategori", g -> m.kategoriler());
        ucler.put("get_indirim", m::indirim);
        ucler.put("get_urun", m::urunDetay);
        ucler.put("get_feedback.php", m::feedback);
        ucler.put("get_sizdenGelenler.php", g -> m.sizdenGelenler());
        ucler.put("set_izlendi.php", m::izlendi);
        ucler.put("urun_uzun_gosterim.php", g -> m.say(g, "uzunGosterim"));
        ucler.put("sepet_donusum.php", g -> m.say(g, "sepetDonusum"));
        // Cart and orders
        ucler.put("sepetFiyatKontrol", s::fiyatKontrol);
        ucler.put("sepetKontrol", s::stokKontrol);
        ucler.put("get_kargo.php", s::kargo);
        ucler.put("get_ticket.php", s::ticket);
        ucler.put("get_kupon.php", s::kuponlar);
        ucler.put("satis_tamamla", s::siparisVer);
        ucler.put("get_sepet.php", s::sepet);
        ucler.put("sepet_ekle.php", s::sepetEkle);
        ucler.put("get_satis.php", s::siparisler);
        ucler.put("get_satisDetay.php", s::siparisDetay);
        ucler.put("siparis_iptal.php", s::iptal);
        ucler.put("iadeTalep", s::iadeTalep);
        ucler.put("siparis_degerlendir.php", s::siparisDegerlendir);
        ucler.put("urun_degerlendir.php", s::urunDegerlendir);
        ucler.put("get_degerlendir.php", s::degerlendirmeler);
        ucler.put("kartOdeme.json", s::kartOdeme);
        // Accounts
        ucler.put("check_kullanici.php", h::giris);
        ucler.put("kayitOl.php", h::kayit);
        ucler.put("activate.php", h::aktiflestir);
        ucler.put("check.php", h::kontrol);
        ucler.put("sifreSms.php", h::sifreSms);
        ucler.put("sifreYenile.php", h::sifreYenile);
        ucler.put("check_smsAl.php", h::smsAl);
        ucler.put("set_smsAl.php", h::smsAlKaydet);
        ucler.put("set_elite.php", h::elite);
        ucler.put("get_bildirim.php", h::bildirimler);
        ucler.put("get_il.php", g -> h.iller());
        ucler.put("get_ilce.php", h::ilceler);
        ucler.put("get_adres.php", h::adresler);
        ucler.put("set_adres.php", h::adresEkle);
        ucler.put("adres_duzenle.php", h::adresDuzenle);
        ucler.put("adres_sil.php", h::adresSil);
        ucler.put("get_bakiye.php", h::bakiyeCevabi);
        ucler.put("get_cuzdan.php", h::cuzdan);
        ucler.put("set_bakiye.php", g -> h.bakiyeYukle(g, s));
        ucler.put("set_bakiyeIade.php", h::bankayaIade);
        ucler.put("set_hediye.php", h::hediye);
        ucler.put("get_sorular.php", h::sorular);
        ucler.put("set_soru.php", h::soruSor);
        ucler.put("soru_sil.php", h::soruSil);

        sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sunucu.createContext("/", this::isle);
        sunucu.start();
    }

    /** Starts a server with the seed state on port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("ShopServer could not start on port " + port, e);
        }
    }

    public int port() {
        return sunucu.getAddress().getPort();
    }

    public void stop() {
        sunucu.stop(0);
    }

    /** A product's counter kept by urun_uzun_gosterim.php ("uzunGosterim") or sepet_donusum.php ("sepetDonusum"). */
    public synchronized int sayac(int urunId, String ad) {
        try {
            return magaza.urun(urunId).optInt(ad);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 8089);
        ShopServer s = start(port);
        System.out.println("ShopServer: http://127.0.0.1:" + s.port() + "/  (Ctrl+C stops it)");
        Thread.currentThread().join();
    }

    private synchronized void isle(HttpExchange x) {
        try {
            // The raw request target: "//uygulama/..." (what the web pages ask for) would
            // otherwise parse as a host name.
            String hedef = x.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            String sorgu = hedef.contains("?") ? hedef.substring(hedef.indexOf('?') + 1) : null;
            String yol = (sorgu == null ? hedef : hedef.substring(0, hedef.indexOf('?'))).replaceAll("/{2,}", "/");
            String host = x.getRequestHeaders().getFirst("Host");
            magaza.kok = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            byte[] govde = oku(x.getRequestBody());
            if (yol.equals("/uygulama/iletisim.php")) {
                gonder(x, 200, "text/html; charset=utf-8", kaynak("iletisim.html"));
            } else if (yol.equals("/uygulama/uygulamaYardim.php")) {
                gonder(x, 200, "text/html; charset=utf-8", kaynak("uygulamaYardim.html"));
            } else if (yol.equals("/uygulama/kargo_takip.php")) {
                gonder(x, 200, "text/html; charset=utf-8", kargoTakip(sorgu));
            } else if (yol.startsWith("/m_resim/") && magaza.yuklenenResimler.containsKey(yol.substring(9))) {
                gonder(x, 200, "image/jpeg", magaza.yuklenenResimler.get(yol.substring(9)));
            } else if (yol.matches("/(resimler|resimler_k|m_resim)/[^/]+")) {
                gonder(x, 200, "image/png", PNG);
            } else if (yol.matches("/videolar/[^/]+")) {
                gonder(x, 200, "video/mp4", new byte[0]);
            } else if (yol.startsWith("/uygulama/") && ucler.containsKey(yol.substring(10))) {
                String metin = new String(govde, StandardCharsets.UTF_8).trim();
                JSONObject istek = metin.isEmpty() ? new JSONObject() : new JSONObject(metin);
                Object cevap = ucler.get(yol.substring(10)).cevap(istek);
                gonder(x, 200, "application/json; charset=utf-8", cevap.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                gonder(x, 404, "text/plain; charset=utf-8", ("Bulunamadı: " + yol).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                gonder(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            x.close();
        }
    }

    private byte[] kargoTakip(String sorgu) throws Exception {
        int id = -1;
        if (sorgu != null && sorgu.startsWith("siparis=")) id = Magaza.sayi(new JSONObject().put("s", sorgu.substring(8)), "s", -1);
        JSONObject s = Magaza.bul(magaza.liste("siparisler"), "id", id);
        String[] durumlar = {"İptal edildi", "Hazırlanıyor", "Kargoya verildi", "Teslim edildi"};
        String govde = s == null ? "<p>Sipariş bulunamadı.</p>"
                : "<p>Sipariş " + id + ": " + durumlar[Math.max(0, Math.min(3, s.getInt("durum")))] + "</p><p>Kargo: " + s.getString("kargoFirma")
                + (s.getInt("durum") > 1 ? " — takip no " + s.getString("kargoNo") : "") + "</p>";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Kargo takip</title></head><body>" + govde + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] kaynak(String ad) throws Exception {
        try (InputStream in = ShopServer.class.getResourceAsStream(ad)) {
            return oku(in);
        }
    }

    private static byte[] oku(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void gonder(HttpExchange x, int kod, String tur, byte[] govde) throws Exception {
        x.getResponseHeaders().set("Content-Type", tur);
        x.sendResponseHeaders(kod, govde.length == 0 ? -1 : govde.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(govde);
        }
    }

    /** A small solid-colour RGB PNG, written by hand (no image library needed). */
    private static byte[] yerTutucuPng(int en, int boy, int r, int g, int b) {
        try {
            ByteArrayOutputStream ham = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(ham)) {
                for (int y = 0; y < boy; y++) {
                    z.write(0);
                    for (int i = 0; i < en; i++) z.write(new byte[]{(byte) r, (byte) g, (byte) b});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            parca(png, "IHDR", ByteBuffer.allocate(13).putInt(en).putInt(boy).put(new byte[]{8, 2, 0, 0, 0}).array());
            parca(png, "IDAT", ham.toByteArray());
            parca(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parca(ByteArrayOutputStream png, String tur, byte[] veri) throws Exception {
        byte[] t = tur.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(veri);
        png.write(ByteBuffer.allocate(4).putInt(veri.length).array());
        png.write(t);
        png.write(veri);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
