/*
 * Calls DownloadJson methods directly, with no screen in between, against three servers in turn.
 * The first is the running server replacement with its seed, the second a port nothing listens on,
 * and the third a socket that takes the connection but never replies. DBHelper's search history is
 * checked along the way. The first two tests call baslat before anything else because several
 * calls take the activity as an argument. Calls that return nothing are checked through the
 * server's counters.
 */
package com.lanvatec.modayakamoz;

import android.Manifest;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the public DownloadJson calls no screen makes, and DBHelper's search history, against the
 * shop server replacement and its seed; then what those calls give while the server is down.
 */
public class DownloadJsonTest extends UygulamaTest {

    @Test
    public void ekransizCagrilar() {
        baslat();
        DownloadJson json = new DownloadJson();

        List<HikayeObject> hikayeler = json.getHeader();
        assertEquals(2, hikayeler.size());
        assertEquals("Yeni Sezon", hikayeler.get(0).getKategori());
        assertEquals("1001", hikayeler.get(0).getHikayeResimObjects().get(0).getId());

        List<SizdenGelenObject> sizden = json.getSizdenGelenler(activity);
        assertEquals(1, sizden.size());
        assertEquals(1001, sizden.get(0).getUrunKod());
        assertEquals("yorum1.jpg", sizden.get(0).getResimUrl());

        assertEquals(2, json.getBildirim("1").size());
        // checkUser answers durum 1 for the seeded user with a matching ID, e-mail and phone, and
        // 0 for an unknown ID with empty fields.
        assertEquals(1, json.checkUser("1", "ayse@ornek.com", "5321234567").getDurum());
        assertEquals(0, json.checkUser("99", "", "").getDurum());
        assertEquals(1, json.setElite(activity, "1").getDurum());

        assertTrue(json.getSepet(activity, "1").isEmpty());
        // sepetEkle reports success as the string "1"; the server cart for user 1 starts empty and
        // then holds exactly that row.
        assertEquals("1", json.sepetEkle(activity, "1", 89.9, "tshirt1.jpg", "M", 1004, 2));
        List<SepetObject> sepet = json.getSepet(activity, "1");
        assertEquals(1, sepet.size());
        assertEquals(1004, sepet.get(0).getKod());
        assertEquals("M", sepet.get(0).getBedenObject());
        assertEquals(2, sepet.get(0).getAdet());

        // These two calls return nothing, so their effect is read back through sunucu.sayac.
        json.sepetDonusum(4);
        json.urunSetUzunGosterim(1004);
        assertEquals(1, sunucu.sayac(4, "sepetDonusum"));
        assertEquals(1, sunucu.sayac(4, "uzunGosterim"));

        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.insertArama("elbise");
        dbHelper.insertArama("jean");
        // Inserting "elbise" a second time leaves one entry; the set comparison ignores order and
        // the size check rules out a duplicate.
        dbHelper.insertArama("elbise");
        assertEquals(new HashSet<>(Arrays.asList("elbise", "jean")), new HashSet<>(dbHelper.getArama()));
        assertEquals(2, dbHelper.getArama().size());
        dbHelper.deleteArama("elbise");
        assertEquals(Collections.singletonList("jean"), dbHelper.getArama());

        // With READ granted and WRITE not, WRITE is the one asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns false while any storage permission is missing and requests only the missing one,
        // then true once both are granted.
        assertFalse(json.checkAndRequestPermissions(activity, 5, activity));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(json.checkAndRequestPermissions(activity, 5, activity));
    }

    @Test
    public void sunucuKapaliyken() throws Exception {
        baslat();
        // Nothing listens on a port just given back, so every call fails to connect.
        try (ServerSocket bos = new ServerSocket(0)) {
            DownloadJson.domain = "http://localhost:" + bos.getLocalPort() + "/";
        }
        DownloadJson json = new DownloadJson();

        // The expected fallbacks are empty lists, durum 0, null from setElite and "0" from
        // sepetEkle; the last two calls only need to return without throwing.
        assertTrue(json.getHeader().isEmpty());
        assertTrue(json.getSizdenGelenler(activity).isEmpty());
        assertTrue(json.getBildirim("1").isEmpty());
        assertEquals(0, json.checkUser("1", "ayse@ornek.com", "5321234567").getDurum());
        assertNull(json.setElite(activity, "1"));
        assertTrue(json.getSepet(activity, "1").isEmpty());
        assertEquals("0", json.sepetEkle(activity, "1", 89.9, "tshirt1.jpg", "M", 1004, 2));
        json.sepetDonusum(4);
        json.urunSetUzunGosterim(4);
    }

    @Test
    public void sunucuCevapVermezseCagriBiter() throws Exception {
        // The server takes the connection but never answers.
        ExecutorService is = Executors.newSingleThreadExecutor();
        try (ServerSocket sessiz = new ServerSocket(0)) {
            Future<String> cevap = is.submit(() -> DownloadJson.sendHTTPData(
                    "http://localhost:" + sessiz.getLocalPort() + "/uygulama/cokSatan.json", new JSONObject()));
            assertNull(cevap.get(60, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the worker if it is still blocked, so a hung call does not
            // outlive the test.
            is.shutdownNow();
        }
    }
}
