/*
 * Robolectric tests that start from the profile's orders list and drive an order's detail screen.
 * They cover the listed rows, cancelling, return requests to the wallet or a bank account, rating
 * the order, reviewing a line with or without a photo, tracking and live support. After each
 * action they read the order back from the server with DownloadJson.getSiparisDetay, so both the
 * screen and the stored result are checked. Several tests hold the request's Runnables with beklet
 * and release them with calistir after the dialog is removed or the activity destroyed, to show
 * that a late answer is still stored and does not crash. The static fields the fragments share are
 * cleared before each test.
 */
package com.lanvatec.modayakamoz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the orders list, an order's detail, cancel, return request, rating the order, reviewing a product. */
public class SiparisTest extends UygulamaTest {

    /**
     * These static lists and the rating outlive a test. Clearing them makes each test load its
     * orders and reviews fresh from the server.
     */
    @Before
    public void statikleriSifirla() {
        SatisFragment.satisObjects = null;
        SatisFragment.rate = 0;
        DegerlendirmelerimFragment.degerlendirObjects = null;
    }

    /**
     * Looks the id up in the top fragment's view. The cast is unchecked, so a wrong type fails at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T gorunum(int id) {
        return (T) ustteki().getView().findViewById(id);
    }

    /**
     * idle() lets the work the click posts run before the next assertion.
     */
    private void tikla(int id) {
        gorunum(id).performClick();
        idle();
    }

    /**
     * Reads the logged-in user's id from the local database. That is where girisYap leaves the
     * user.
     */
    private String kullaniciId() {
        return new DBHelper(activity).getUser().getKullanici_id();
    }

    /**
     * Fetches one order's current state from the server by id. The id is sent as a string, hence
     * id + "".
     */
    private SatisObject sunucudakiSiparis(int id) {
        return new DownloadJson().getSiparisDetay(kullaniciId(), id + "", activity);
    }

    /**
     * Dialog fragments are found by the tag "fragment_alert". This returns null once the dialog
     * has been dismissed or removed, which is what the assertNull checks rely on.
     */
    private Fragment dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
    }

    /** Region "tr", the seed's user, then profile -> "siparislerim". */
    private ListView siparislerim() {
        // Stored through the application context before baslat, so the app starts in region "tr".
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        activity.findViewById(R.id.profilSekme).performClick();
        idle();
        tikla(R.id.siparislerim);
        assertTrue(ustteki() instanceof SatisFragment);
        return gorunum(R.id.satisList);
    }

    /** Opens the order with that number from the list. */
    private ListView detayAc(ListView liste, int sipID) {
        // Scans every row and clicks the one whose order id matches. If none matches, nothing is
        // clicked and the assertions below fail.
        for (int i = 0; i < liste.getCount(); i++) {
            if (((SatisObject) liste.getItemAtPosition(i)).getId() == sipID) {
                liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
                idle();
            }
        }
        // The detail screen keeps the opened id in the static sipID. The returned ListView holds
        // the order's product lines.
        assertTrue(ustteki() instanceof SiparisDetayFragment);
        assertEquals(sipID, SiparisDetayFragment.sipID);
        return gorunum(R.id.urunler);
    }

    /**
     * Builds the row fresh from the adapter with no view to recycle, so it reflects the adapter's
     * data at call time, not an on-screen child.
     */
    private View satir(ListView urunler, int sira) {
        return urunler.getAdapter().getView(sira, null, urunler);
    }

    @Test
    public void siparislerListelenirDetaySatirlariGosterir() {
        ListView liste = siparislerim();
        // The seed user has one order, id 1, delivered, for a total containing 429.8.
        assertEquals(1, liste.getCount());
        View satir = liste.getAdapter().getView(0, null, liste);
        assertEquals(activity.getString(R.string.sipNo) + ": 1", ((TextView) satir.findViewById(R.id.satisNo)).getText().toString());
        assertEquals(activity.getString(R.string.satisDurumTeslim), ((TextView) satir.findViewById(R.id.satisDurum)).getText().toString());
        assertTrue(((TextView) satir.findViewById(R.id.satisTutar)).getText().toString().contains("429.8"));

        ListView urunler = detayAc(liste, 1);
        assertEquals(activity.getString(R.string.sipNo) + ": 1", ((TextView) gorunum(R.id.textView20)).getText().toString());
        assertEquals(2, urunler.getCount());
        assertTrue(((TextView) satir(urunler, 0).findViewById(R.id.urunKodText)).getText().toString().endsWith("1001"));
        // Line 1 is already reviewed; line 2 of the delivered order offers a review.
        assertEquals(View.GONE, satir(urunler, 0).findViewById(R.id.urunDegerlendir).getVisibility());
        assertEquals(View.VISIBLE, satir(urunler, 1).findViewById(R.id.urunDegerlendir).getVisibility());
        // Return controls stay INVISIBLE until return mode is chosen in the detail's spinner.
        assertEquals(View.INVISIBLE, satir(urunler, 1).findViewById(R.id.iadeLayout).getVisibility());
    }

    @Test
    public void iptalDurumuDegistirir() {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        // A new cash-on-delivery order, placed with the app's own call.
        DBHelper dbHelper = new DBHelper(activity);
        // setSiparis reads the cart from the local database, so one line is put there first and
        // deleted after the call. The list and detail then see only what the server stored.
        dbHelper.insertSepet(89.9, "r.jpg", "S", 1004, 0, 2);
        DurumObject durum = new DownloadJson().setSiparis(activity, kullaniciId(), "Ayşe", "Yılmaz", "5321234567", "İstanbul", "Kadıköy", "MODA",
                "Moda Cad. No 5", "34-710", "", 0, "", 0, 0, 1, "ARAS", kullaniciId() + "1");
        // Durum 1 means the order was accepted. The last argument differs from the one in the
        // wallet test, so each test places its own order.
        assertEquals(1, durum.getDurum());
        dbHelper.deleteSepet();

        ListView liste = siparislerim();
        assertEquals(2, liste.getCount());
        // The new order is whichever listed id is not the seed's 1.
        int yeniId = ((SatisObject) liste.getItemAtPosition(0)).getId() == 1 ? ((SatisObject) liste.getItemAtPosition(1)).getId()
                : ((SatisObject) liste.getItemAtPosition(0)).getId();
        detayAc(liste, yeniId);
        // Cancel is offered on this fresh order. The positive button of the confirmation
        // AlertDialog performs it.
        assertEquals(View.VISIBLE, gorunum(R.id.button).getVisibility());
        tikla(R.id.button);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.siparisIptalEdildi), ShadowToast.getTextOfLatestToast());
        // After cancel the app returns to the orders list. The server reports durum 0 and the list
        // row shows the cancelled status.
        assertTrue(ustteki() instanceof SatisFragment);
        assertEquals(0, sunucudakiSiparis(yeniId).getDurum());
        liste = gorunum(R.id.satisList);
        for (int i = 0; i < liste.getCount(); i++) {
            if (((SatisObject) liste.getItemAtPosition(i)).getId() == yeniId) {
                assertEquals(activity.getString(R.string.satisDurumIptal),
                        ((TextView) liste.getAdapter().getView(i, null, liste).findViewById(R.id.satisDurum)).getText().toString());
            }
        }
    }

    @Test
    public void cuzdanlaOdenenKuponluSiparisIptalindeCuzdanaIadeKuponKullanilmisKalir() {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        DownloadJson json = new DownloadJson();
        // A wallet order (odemeTur 5) with the user's 25 TL coupon (id 1).
        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.insertSepet(89.9, "r.jpg", "S", 1004, 0, 1);
        DurumObject durum = json.setSiparis(activity, kullaniciId(), "Ayşe", "Yılmaz", "5321234567", "İstanbul", "Kadıköy", "MODA",
                "Moda Cad. No 5", "34-710", "", 0, "", 1, 0, 5, "ARAS", kullaniciId() + "2");
        // The wallet payment takes the order amount from the balance, so it is now below the
        // seed's 140.
        assertEquals(1, durum.getDurum());
        dbHelper.deleteSepet();
        assertTrue(json.getBakiye(activity, KULLANICI_MAIL, KULLANICI_SIFRE) < 140.0);

        ListView liste = siparislerim();
        detayAc(liste, ((SatisObject) liste.getItemAtPosition(0)).getId() == 1 ? ((SatisObject) liste.getItemAtPosition(1)).getId()
                : ((SatisObject) liste.getItemAtPosition(0)).getId());
        tikla(R.id.button);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Answer 2: cancelled, and the payment is back in the wallet.
        assertEquals(activity.getString(R.string.iadeKupon), ShadowToast.getTextOfLatestToast());
        // The message returned for this cancel is iadeKupon, and it mentions the wallet.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cüzdan"));
        // The balance is back to exactly 140. The used coupon id 1 is not offered again among the
        // user's coupons.
        assertEquals(140.0, json.getBakiye(activity, KULLANICI_MAIL, KULLANICI_SIFRE), 0.001);
        for (KuponObject kupon : json.getKupon(activity, KULLANICI_MAIL, KULLANICI_SIFRE, 0)) {
            assertTrue(kupon.getId() != 1);
        }
    }

    @Test
    public void iadeTalebiSeciliSatirlaKabulEdilirBosSecimleReddedilir() {
        ListView urunler = detayAc(siparislerim(), 1);
        // The detail's spinner: the second option is the return mode.
        tikla(R.id.nice_spinner3);
        // Position 1 of the spinner's list dialog is the return mode. The list's rows are then
        // rebuilt with their return controls visible.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();
        urunler = gorunum(R.id.urunler);
        assertEquals(View.VISIBLE, satir(urunler, 0).findViewById(R.id.iadeLayout).getVisibility());
        // The list keeps the height measured on the first option: every line's return controls fit in it.
        int yukseklik = 0;
        // Each row is measured with no size limit, then its height and one divider height are
        // added. The sum must fit the height set on the list's layout params, so no line's return
        // controls are cut off.
        for (int i = 0; i < urunler.getCount(); i++) {
            View s = satir(urunler, i);
            s.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            yukseklik += s.getMeasuredHeight() + urunler.getDividerHeight();
        }
        assertTrue(yukseklik <= urunler.getLayoutParams().height);

        // Nothing ticked: no request.
        tikla(R.id.iadeTalep);
        // With no line ticked the button opens no dialog and sends nothing. The server's iadeTalep
        // stays 0.
        assertNull(dialog());
        assertEquals(0, sunucudakiSiparis(1).getIadeTalep());

        // A ticked line needs a reason.
        View satir = satir(urunler, 1);
        ((CheckBox) satir.findViewById(R.id.iadeSec)).performClick();
        // Ticking iadeSec adds that line to the static satisUrunObjects, which is what a return
        // request sends.
        assertEquals(1, SiparisDetayFragment.satisUrunObjects.size());
        tikla(R.id.iadeTalep);
        assertEquals(activity.getString(R.string.iadeSebepSec), ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        Spinner sebep = satir.findViewById(R.id.iadeSebep);
        AdapterView.OnItemSelectedListener secim = sebep.getOnItemSelectedListener();
        // Calls the spinner's listener directly with position 2. The ticked line's iadeSebep is
        // set from it, and with a reason the button opens IadeTalepFragment.
        secim.onItemSelected(sebep, null, 2, 2);
        assertEquals(2, SiparisDetayFragment.satisUrunObjects.get(0).getIadeSebep());
        tikla(R.id.iadeTalep);
        assertTrue(dialog() instanceof IadeTalepFragment);
        // Refund to the wallet (the dialog's first option).
        dialog().getView().findViewById(R.id.iadeTalep2).performClick();
        idle();

        // The server and the detail's static satisObject both record the request. The return
        // barcode view is shown and textView94 is filled.
        assertEquals(1, sunucudakiSiparis(1).getIadeTalep());
        assertEquals(1, SiparisDetayFragment.satisObject.getIadeTalep());
        assertEquals(View.VISIBLE, gorunum(R.id.iadeBarkod).getVisibility());
        assertFalse(((TextView) gorunum(R.id.textView94)).getText().toString().isEmpty());
    }

    @Test
    public void siparisDegerlendirmesiSunucuyaUlasir() {
        detayAc(siparislerim(), 1);
        // The seed order starts unrated, so the 1 asserted after sending proves this submission
        // reached the server.
        assertEquals(0, sunucudakiSiparis(1).getDegerlendirme());
        tikla(R.id.button5);
        assertTrue(dialog() instanceof YorumFragment);
        View yorum = dialog().getView();
        ((RatingBar) yorum.findViewById(R.id.ratingBar)).setRating(5);
        ((RatingBar) yorum.findViewById(R.id.ratingBar2)).setRating(4);
        ((RatingBar) yorum.findViewById(R.id.ratingBar3)).setRating(4);
        ((EditText) yorum.findViewById(R.id.editText)).setText("Hızlı geldi");
        // button6 sends the three star ratings and the comment. On success the app returns to
        // SatisFragment.
        yorum.findViewById(R.id.button6).performClick();
        idle();

        assertEquals(1, sunucudakiSiparis(1).getDegerlendirme());
        assertTrue(ustteki() instanceof SatisFragment);
    }

    @Test
    public void urunYorumuSunucuyaUlasir() {
        ListView urunler = detayAc(siparislerim(), 1);
        satir(urunler, 1).findViewById(R.id.urunDegerlendir).performClick();
        idle();
        assertTrue(dialog() instanceof UrunYorumFragment);
        assertEquals(2, UrunYorumFragment.id);
        assertEquals(1, UrunYorumFragment.siparisID);
        View yorum = dialog().getView();
        ((RatingBar) yorum.findViewById(R.id.ratingBar4)).setRating(4);
        ((EditText) yorum.findViewById(R.id.editText2)).setText("Kolye çok güzel");
        yorum.findViewById(R.id.button8).performClick();
        idle();

        assertNull(dialog());
        SatisUrunObject satir = sunucudakiSiparis(1).getSatisUrunObject().get(1);
        assertEquals(2, satir.getId());
        assertEquals(1, satir.getYorum());
        assertEquals(View.GONE, satir(gorunum(R.id.urunler), 1).findViewById(R.id.urunDegerlendir).getVisibility());
    }

    private HttpURLConnection baglan(String adres) throws Exception {
        // getResponseCode sends the request and waits for the status. Anything other than 200
        // fails the test here, before any body is read.
        HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
        assertEquals(200, baglanti.getResponseCode());
        return baglanti;
    }

    private byte[] oku(String adres) throws Exception {
        // try-with-resources closes the stream even when an assertion or read fails.
        try (InputStream in = baglan(adres).getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void kargoTakipVeCanliDestekDetaydanAcilir() throws Exception {
        detayAc(siparislerim(), 1);
        TextView kargo = gorunum(R.id.textView39);
        // textView39 shows the carrier and tracking number joined by " - ".
        assertEquals("ARAS - 1234567890", kargo.getText().toString());
        // A long press copies the tracking number.
        kargo.performLongClick();
        // Only the tracking number, without the carrier prefix, goes to the clipboard.
        assertEquals("1234567890", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(activity.getString(R.string.kopyalandi), ShadowToast.getTextOfLatestToast());

        // A tap shows the order's tracking page.
        kargo.performClick();
        idle();
        assertTrue(ustteki() instanceof KargoTakipFragment);
        String takip = shadowOf((WebView) gorunum(R.id.kargoTakip)).getLastLoadedUrl();
        assertEquals(DownloadJson.domain + "uygulama/kargo_takip.php?siparis=1", takip);
        assertTrue(new String(oku(takip), StandardCharsets.UTF_8).contains("takip no 1234567890"));
        activity.getSupportFragmentManager().popBackStack();
        idle();

        // On the first option the return button offers live support.
        assertTrue(ustteki() instanceof SiparisDetayFragment);
        // Outside return mode the return button asks a question whose positive button offers live
        // support. It opens MusteriHizmetleri instead of requesting a return, so the server's
        // iadeTalep stays 0.
        tikla(R.id.iadeTalep);
        AlertDialog soru = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.canliDestek), soru.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        soru.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ustteki() instanceof MusteriHizmetleri);
        String destek = shadowOf((WebView) gorunum(R.id.iletisim)).getLastLoadedUrl();
        assertTrue(oku(destek).length > 0);
        assertEquals(0, sunucudakiSiparis(1).getIadeTalep());
    }

    @Test
    public void bankayaIadeEksikBilgiyleReddedilirTamOlanKabulEdilir() {
        // Refund to a bank account (the dialog's second option): name and surname come prefilled.
        View iade = iadeDialogu();
        // Position 1 of the dialog's nice_spinner2 list selects the bank account option. It shows
        // the IBAN field and fills name and surname from the order.
        iade.findViewById(R.id.nice_spinner2).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();
        EditText soyad = iade.findViewById(R.id.editText14);
        EditText iban = iade.findViewById(R.id.editText15);
        assertEquals(View.VISIBLE, iban.getVisibility());
        assertEquals("Ayşe", ((EditText) iade.findViewById(R.id.editText13)).getText().toString());
        assertEquals("Yılmaz", soyad.getText().toString());

        // Region "tr": an empty IBAN, one with "TR" (26 characters), or an empty surname is refused.
        for (String[] eksik : new String[][]{{"Yılmaz", ""}, {"Yılmaz", "TR330006100519786457841326"}, {"", "330006100519786457841326"}}) {
            // The toast is reset each pass, so every iteration must produce its own iadeHata, and
            // not inherit the previous one. The dialog stays open each time.
            ShadowToast.reset();
            soyad.setText(eksik[0]);
            iban.setText(eksik[1]);
            iade.findViewById(R.id.iadeTalep2).performClick();
            idle();
            assertEquals(activity.getString(R.string.iadeHata), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog() instanceof IadeTalepFragment);
        }
        assertEquals(0, sunucudakiSiparis(1).getIadeTalep());

        // The last pass left the 24-character IBAN without "TR" in the field. Restoring the
        // surname makes the request complete, so it is accepted and the dialog closes.
        soyad.setText("Yılmaz");
        iade.findViewById(R.id.iadeTalep2).performClick();
        idle();
        assertNull(dialog());
        assertEquals(1, sunucudakiSiparis(1).getIadeTalep());
        assertEquals(View.VISIBLE, gorunum(R.id.iadeBarkod).getVisibility());
    }

    @Test
    public void fotografliUrunYorumuSunucudanSunulurDegerlendirmelerimdeGorunur() throws Exception {
        // A photo picked from the gallery (a JPEG file the media store names).
        View yorum = fotografSecilmisUrunYorumu("content://galeri/resimler/7", true);

        ((RatingBar) yorum.findViewById(R.id.ratingBar4)).setRating(5);
        ((EditText) yorum.findViewById(R.id.editText2)).setText("Fotoğraftaki gibi");
        ((CheckBox) yorum.findViewById(R.id.checkBox6)).setChecked(true);
        // checkBox6 is ticked along with a photo, rating and text. The review is sent with the
        // photo, and the dialog closes on success.
        yorum.findViewById(R.id.button8).performClick();
        idle();
        assertNull(dialog());

        // My reviews: the line shows the photo, which the server serves under m_resim/.
        ListView profil = ProfilFragment.profilFragment.getView().findViewById(R.id.profilList);
        profil.getAdapter().getView(1, null, profil).performClick();
        idle();
        assertTrue(ustteki() instanceof DegerlendirmelerimFragment);
        ListView liste = gorunum(R.id.rateList);
        int sira = -1;
        // Finds the review for line id 2 of order 1 among all of the user's reviews.
        for (int i = 0; i < liste.getCount(); i++) {
            DegerlendirObject d = (DegerlendirObject) liste.getItemAtPosition(i);
            if (d.getId() == 2 && d.getSipNo() == 1) sira = i;
        }
        DegerlendirObject satir = (DegerlendirObject) liste.getItemAtPosition(sira);
        assertEquals(5, satir.getYildiz());
        assertFalse(satir.getResimUrl().isEmpty());
        assertEquals(View.VISIBLE, liste.getAdapter().getView(sira, null, liste).findViewById(R.id.imageView40).getVisibility());
        // The photo's name from the review is fetched from the server under m_resim/. It must come
        // back as image/jpeg and decode as an image.
        String foto = DownloadJson.domain + "m_resim/" + satir.getResimUrl();
        assertEquals("image/jpeg", baglan(foto).getContentType());
        assertTrue(ImageIO.read(new ByteArrayInputStream(oku(foto))) != null);
    }

    /** Order 1's second line reviewed, with a JPEG picked from the gallery under adres; dosyaAdli: the resolver names its file. */
    private View fotografSecilmisUrunYorumu(String adres, boolean dosyaAdli) throws Exception {
        // Opens order 1's detail and the review dialog for its second line.
        ListView urunler = detayAc(siparislerim(), 1);
        satir(urunler, 1).findViewById(R.id.urunDegerlendir).performClick();
        idle();
        View yorum = dialog().getView();
        // Writes a 40 by 30 JPEG to a temporary file that is deleted on exit. The resolver then
        // serves that file's bytes for the given uri.
        File dosya = File.createTempFile("foto", ".jpg");
        dosya.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", dosya);
        Uri uri = Uri.parse(adres);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(dosya));
        // With dosyaAdli, every query for the uri returns a cursor whose getString gives the
        // temporary file's path for any column. Without it, no cursor is registered for the uri.
        if (dosyaAdli) {
            shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
                @Override public int getColumnIndexOrThrow(String sutun) { return 0; }
                @Override public boolean moveToFirst() { return true; }
                @Override public String getString(int sutun) { return dosya.getPath(); }
                @Override public void close() { }
            });
        }
        // Storage permissions are granted before the tap, so the photo tap goes straight to the
        // picker and no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // imageView37 starts an ACTION_PICK activity for a result. The result is delivered back to
        // the activity with the uri, as a gallery pick would be.
        yorum.findViewById(R.id.imageView37).performClick();
        Intent secim = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, secim.getAction());
        shadowOf(activity).receiveResult(secim, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return yorum;
    }

    /** A tap as a finger gives it: a disabled button takes none. */
    private void dokun(View dugme) {
        // performClick alone would run the listener even on a disabled view. Checking isEnabled
        // first lets a test show that a button disabled after the first tap sends nothing on the
        // second.
        if (dugme.isEnabled()) dugme.performClick();
    }

    /** The dialog is gone (closed, or the screen rotated) before its request is answered. */
    private void dialogKapanir() {
        // commitNow removes the dialog synchronously, so any held work that runs afterwards finds
        // it already gone.
        activity.getSupportFragmentManager().beginTransaction().remove(dialog()).commitNow();
    }

    /** Return mode on order 1, its second line ticked with a reason, then the return button. */
    private View iadeDialogu() {
        detayAc(siparislerim(), 1);
        tikla(R.id.nice_spinner3);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();
        View satir = satir(gorunum(R.id.urunler), 1);
        ((CheckBox) satir.findViewById(R.id.iadeSec)).performClick();
        Spinner sebep = satir.findViewById(R.id.iadeSebep);
        // Calls the reason spinner's listener directly with position 1, so the ticked line has a
        // reason and the return button opens IadeTalepFragment.
        sebep.getOnItemSelectedListener().onItemSelected(sebep, null, 1, 1);
        tikla(R.id.iadeTalep);
        assertTrue(dialog() instanceof IadeTalepFragment);
        return dialog().getView();
    }

    @Test
    public void iadeTalebiSunucununCevabinaGoreSonuclanir() {
        View iade = iadeDialogu();
        // The same return, sent meanwhile from another device: the server records it (durum 1).
        DurumObject durum = new DownloadJson().iadeTalepEt(activity, kullaniciId(), "", "", "", 0, 1, "", "5321234567",
                SiparisDetayFragment.satisUrunObjects);
        idle();
        assertEquals(1, durum.getDurum());

        // The dialog's own request is refused now: a message, and the dialog stays open.
        iade.findViewById(R.id.iadeTalep2).performClick();
        idle();
        assertEquals(activity.getString(R.string.islemHatasi), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() instanceof IadeTalepFragment);
        // After the refusal the send button is enabled again, so the user can retry.
        assertTrue(iade.findViewById(R.id.iadeTalep2).isEnabled());
    }

    @Test
    public void iadeDialoguKapansaDaTalepKaydedilirDetayYenilenir() {
        View iade = iadeDialogu();
        // The dialog's request is held in bekleyen, then released before the dialog is removed.
        // The reply's handling still records the return and refreshes the detail behind it.
        List<Runnable> bekleyen = beklet();
        iade.findViewById(R.id.iadeTalep2).performClick();
        idle();
        // The request is recorded, the dialog is gone by then, and the detail shows the return.
        calistir(bekleyen);
        dialogKapanir();
        idle();

        assertEquals(1, sunucudakiSiparis(1).getIadeTalep());
        assertTrue(ustteki() instanceof SiparisDetayFragment);
        assertEquals(View.VISIBLE, gorunum(R.id.iadeBarkod).getVisibility());
    }

    @Test
    public void siparisDegerlendirmesiBirKezGiderDialogKapansaDaCokmez() {
        detayAc(siparislerim(), 1);
        tikla(R.id.button5);
        View yorum = dialog().getView();
        ((RatingBar) yorum.findViewById(R.id.ratingBar)).setRating(5);
        ((RatingBar) yorum.findViewById(R.id.ratingBar2)).setRating(4);
        ((RatingBar) yorum.findViewById(R.id.ratingBar3)).setRating(4);
        List<Runnable> bekleyen = beklet();
        // A second tap while the first request runs sends nothing.
        dokun(yorum.findViewById(R.id.button6));
        dokun(yorum.findViewById(R.id.button6));
        assertEquals(1, bekleyen.size());

        calistir(bekleyen);
        dialogKapanir();
        idle();
        // The rating reaches the server once, even though the dialog was removed before its answer
        // was handled.
        assertEquals(1, sunucudakiSiparis(1).getDegerlendirme());
    }

    @Test
    public void dosyaYoluOlmayanFotografliUrunYorumuFotografsizKaydedilir() throws Exception {
        // A photo from a provider that names no file: the resolver gives no cursor for it.
        View yorum = fotografSecilmisUrunYorumu("content://bulut/resimler/9", false);

        ((RatingBar) yorum.findViewById(R.id.ratingBar4)).setRating(4);
        ((CheckBox) yorum.findViewById(R.id.checkBox6)).setChecked(true);
        List<Runnable> bekleyen = beklet();
        yorum.findViewById(R.id.button8).performClick();
        // The dialog is gone before the answer: the review is stored all the same.
        calistir(bekleyen);
        dialogKapanir();
        idle();
        SatisUrunObject satir = sunucudakiSiparis(1).getSatisUrunObject().get(1);
        assertEquals(1, satir.getYorum());
    }

    @Test
    public void detayYuklenirkenUygulamadanCikilincaCokmez() {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        // Built through an ActivityController, and not through baslat, so the test can pause, stop
        // and destroy this activity itself. The activity field is replaced so that the helpers
        // work on it.
        ActivityController<MainActivity> ekran = Robolectric.buildActivity(MainActivity.class).setup();
        activity = ekran.get();
        idle();
        girisYap();
        activity.findViewById(R.id.profilSekme).performClick();
        idle();
        tikla(R.id.siparislerim);
        ListView liste = gorunum(R.id.satisList);
        List<Runnable> bekleyen = beklet();
        // The detail's load is held, so the fragment is on top but its order has not arrived.
        liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
        idle();
        assertTrue(ustteki() instanceof SiparisDetayFragment);
        // The order arrives after the user has left the app.
        calistir(bekleyen);
        // The held load finishes, then the activity is torn down. The test passes if nothing
        // throws during teardown or the idle after it.
        ekran.pause().stop().destroy();
        idle();
    }
}
