/*
 * Drives the profile tab and the screens it opens (wallet, card top-up, wheel, coupons, account,
 * favourites, recently viewed, questions, reviews, addresses, help pages and contact rows) through
 * Robolectric. It checks what the views show against values read back from the server through
 * DownloadJson. Each test begins with profil() or the same steps by hand. Small helpers then find
 * views in the topmost fragment, tap them and let the main looper run before asserting. Static
 * fields that fragments keep are cleared before each test, and BankStandIn.paid is reset before
 * and after. Expected figures such as the 140.0 balance and the three wallet rows come from the
 * seed data.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.braintreepayments.cardform.view.CardForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.BankStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 - J13, J16: wallet, top-up by card, wheel, coupons, account settings, favourites, recently viewed, my questions. */
public class ProfilTest extends UygulamaTest {

    @Before
    public void statikleriSifirla() {
        // These fragments keep lists and flags in static fields, which outlive a single test in
        // the same JVM; clearing them stops one test's wallet, coupons, wheel state or reviews
        // from showing up in the next.
        CuzdanFragment.cuzdanObjects = null;
        KuponFragment.kuponObject = null;
        ProfilFragment.durum = false;
        ProfilFragment.cark = false;
        BankStandIn.paid = false;
        DegerlendirmelerimFragment.degerlendirObjects = null;
    }

    /**
     * Only the top-up test sets paid to true, so resetting it after every test keeps a passing
     * payment from leaking into whatever runs later.
     */
    @After
    public void odemeyiKapat() {
        BankStandIn.paid = false;
    }

    /** Starts the app in region "tr" with the seed's user and opens the profile tab. */
    private void profil() {
        // The region is stored before the activity starts because the balance, top-up button and
        // wallet appear only in "tr"; bakiyeYalnizcaTrBolgesindeGorunur repeats these steps with
        // "de".
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        activity.findViewById(R.id.profilSekme).performClick();
        idle();
        assertTrue(ustteki() instanceof ProfilFragment);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T gorunum(int id) {
        // The unchecked cast lets callers assign straight to ListView, Switch, CardForm and the
        // like; a wrong type fails with ClassCastException at the assignment. The search covers
        // only the topmost fragment's view, so an id repeated in a fragment beneath it is never
        // matched.
        return (T) ustteki().getView().findViewById(id);
    }

    private void tikla(int id) {
        // idle() runs the fragment transactions and posted work the click started, so the next
        // assertion sees the screen the tap leads to.
        gorunum(id).performClick();
        idle();
    }

    private void yaz(int id, String yazi) {
        ((EditText) gorunum(id)).setText(yazi);
    }

    private String metin(int id) {
        return ((TextView) gorunum(id)).getText().toString();
    }

    private String profilBakiye() {
        // Goes through the static ProfilFragment.profilFragment, so the balance can be read while
        // another screen, such as the wallet in the refund test, sits on top.
        return ((TextView) ProfilFragment.profilFragment.getView().findViewById(R.id.textView91)).getText().toString();
    }

    private void profilSatiri(int sira) {
        ListView liste = ProfilFragment.profilFragment.getView().findViewById(R.id.profilList);
        // The row is built from the adapter with no convertView and clicked itself, since the
        // listener sits on the row view. Positions used in these tests: 0 questions, 1 reviews, 2
        // recently viewed, 3 addresses, 4 account, 5 help, 6 about, 7 wheel, 8 customer service, 9
        // Instagram, 10 log out.
        liste.getAdapter().getView(sira, null, liste).performClick();
        idle();
    }

    private void geri() {
        // Pops the top back-stack entry directly rather than going through the activity's Back
        // handling, so it works for screens added by detayAc as well as by taps.
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    /** Opens a product's detail page as the product rows do. */
    private void detayAc(int kod) {
        // The product and its source are set in statics before the fragment is added, as the
        // product rows leave them; yer is 0 here, while opening from the favourites grid leaves 2.
        DetayFragment.urunID = kod + "";
        DetayFragment.yer = 0;
        DetayFragment fragment = new DetayFragment();
        // Added to R.id.content with a back-stack entry, so geri() returns to the screen beneath.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "DetayFragment").addToBackStack(null).commit();
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
    }

    private void evet() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private double sunucuBakiye() {
        // Asks the server directly with the seed user's credentials, so the balance is checked
        // independently of what any screen shows.
        return new DownloadJson().getBakiye(activity, KULLANICI_MAIL, KULLANICI_SIFRE);
    }

    @Test
    public void bakiyeVeHareketler() {
        profil();
        assertEquals("140.0 TL", profilBakiye());
        tikla(R.id.cuzdanBack);
        assertTrue(ustteki() instanceof CuzdanFragment);
        ListView liste = gorunum(R.id.cuzdanList);
        // Three seed rows, newest first: position 0 is the bank refund and position 2 is the card
        // top-up.
        assertEquals(3, liste.getCount());
        CuzdanObject son = (CuzdanObject) liste.getItemAtPosition(0);
        assertEquals("Banka hesabına iade", son.getAciklama());
        assertEquals(140.0, son.getToplamTutar(), 0.001);
        assertEquals(120.0, son.getGercekBakiye(), 0.001);
        assertEquals("Kart ile bakiye yükleme", ((CuzdanObject) liste.getItemAtPosition(2)).getAciklama());
    }

    @Test
    public void degerlendirmelerimYuklenmedenCikilincaSonrakiGiristeYuklenir() {
        profil();
        // The review list's load is held back in bekleyen so the screen can be left before the
        // list arrives.
        List<Runnable> bekleyen = beklet();
        profilSatiri(1);
        assertTrue(ustteki() instanceof DegerlendirmelerimFragment);
        // Left before the list came: its load fails.
        geri();
        // The held work runs only after the fragment has been popped, which is the case the
        // existing comment describes; the next visit must still load.
        calistir(bekleyen);
        idle();

        // The next visit loads it.
        profilSatiri(1);
        assertTrue(((ListView) gorunum(R.id.rateList)).getCount() > 0);
    }

    @Test
    public void baskaKullaniciGirinceKendiBakiyesiVeCuzdaniGorunur() {
        profil();
        assertEquals("140.0 TL", profilBakiye());
        tikla(R.id.cuzdanBack);
        assertEquals(3, ((ListView) gorunum(R.id.cuzdanList)).getCount());
        geri();

        // Log out; a second account, signed up on the server, logs in on the login screen.
        profilSatiri(10);
        evet();
        assertTrue(ustteki() instanceof GirisFragment);
        // The second account is created and activated on the server first; activation must report
        // durum 1 or the login below would fail.
        UserObject ikinci = new DownloadJson().setKayit(activity, "zeynep@ornek.com", "zeynep1", "Zeynep", "Kaya", "5339876543", "", "", 0);
        assertEquals(1, new DownloadJson().setActivate(activity, ikinci.getKullanici_id()).getDurum());
        yaz(R.id.girisKullanici, "zeynep@ornek.com");
        yaz(R.id.girisSifre, "zeynep1");
        tikla(R.id.girisButton);

        assertTrue(ustteki() instanceof ProfilFragment);
        // The new account sees 0.0 and an empty wallet, not the 140.0 and three rows left from the
        // first user.
        assertEquals("0.0 TL", profilBakiye());
        tikla(R.id.cuzdanBack);
        assertEquals(0, ((ListView) gorunum(R.id.cuzdanList)).getCount());
    }

    @Test
    public void bosIbanliIadeReddedilirTamOlanKabulEdilir() {
        profil();
        tikla(R.id.cuzdanBack);
        yaz(R.id.iadeAd, "Ayşe");
        yaz(R.id.iadeSoyad, "Yılmaz");
        // Name and surname alone, with no IBAN, are rejected with a toast, and the server balance
        // stays at 140.0.
        tikla(R.id.iadeButton);
        assertEquals(activity.getString(R.string.iadeBilgiEksik), ShadowToast.getTextOfLatestToast());
        assertEquals(140.0, sunucuBakiye(), 0.001);

        // With the IBAN filled the refund goes through: a new top row mentions the IBAN, and the
        // server balance drops by 120, from 140.0 to 20.0, which the profile header then shows.
        yaz(R.id.iadeIban, "TR330006100519786457841326");
        tikla(R.id.iadeButton);
        assertEquals(activity.getString(R.string.iadeAlindi), ShadowToast.getTextOfLatestToast());
        ListView liste = gorunum(R.id.cuzdanList);
        assertEquals(4, liste.getCount());
        CuzdanObject son = (CuzdanObject) liste.getItemAtPosition(0);
        assertTrue(son.getAciklama().contains("TR330006100519786457841326"));
        assertEquals(0.0, son.getGercekBakiye(), 0.001);
        assertEquals(20.0, sunucuBakiye(), 0.001);
        assertEquals("20.0 TL", profilBakiye());
    }

    @Test
    public void kartlaYuklemeOdenmeyinceReddedilirOdeninceYuklenir() {
        profil();
        tikla(R.id.yukleButton);
        assertTrue(ustteki() instanceof OdemeKartFragment);
        yaz(R.id.tutarText, "50");
        CardForm kart = gorunum(R.id.card_form);
        kart.getCardholderNameEditText().setText("Ayse Yilmaz");
        kart.getCardEditText().setText("4111111111111111");
        kart.getExpirationDateEditText().setText("12/30");
        kart.getCvvEditText().setText("123");
        // The form must be valid first, so the failure that follows comes from the payment and not
        // from card validation.
        assertTrue(kart.isValid());

        tikla(R.id.odeButton);
        // With paid false the payment fails: a failure toast, the page stays open and the balance
        // is still 140.0.
        assertEquals(activity.getString(R.string.basarisizOdeme), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof OdemeKartFragment);
        assertEquals(140.0, sunucuBakiye(), 0.001);

        BankStandIn.paid = true;
        tikla(R.id.odeButton);
        assertTrue(ustteki() instanceof ProfilFragment);
        // With paid true the 50 is added, 140.0 + 50 = 190.0, on the server and in the header, and
        // the screen returns to the profile.
        assertEquals(190.0, sunucuBakiye(), 0.001);
        assertEquals("190.0 TL", profilBakiye());
    }

    @Test
    public void carkBirKezCevrilirCuzdanaEklenir() {
        profil();
        profilSatiri(7);
        assertTrue(ustteki() instanceof CarkFragment);
        // The flag is set when the wheel screen opens and must be false once the spin has
        // finished.
        assertTrue(ProfilFragment.cark);
        tikla(R.id.cevirButton);
        // Three seconds of looper time let the spin finish and its result reach the server and the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ProfilFragment.cark);
        // The prize is derived from the server: e.g. a balance of 165.0 gives 165.0 − 140.0 = 25,
        // which must be one of CarkFragment.oduller and match the result text and the header.
        int kazanc = (int) Math.round(sunucuBakiye() - 140.0);
        assertTrue(Arrays.stream(CarkFragment.oduller).anyMatch(o -> o == kazanc));
        assertEquals(activity.getString(R.string.carkKazandin, kazanc), metin(R.id.carkSonuc));
        assertEquals((140.0 + kazanc) + " TL", profilBakiye());

        geri();
        profilSatiri(7);
        tikla(R.id.cevirButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A second spin by the same member only shows the refusal message, and the server balance
        // keeps the first prize.
        assertEquals("Çarkıfelek her üye için bir kez çevrilebilir.", metin(R.id.carkSonuc));
        assertEquals(140.0 + kazanc, sunucuBakiye(), 0.001);
    }

    @Test
    public void kuponlarListelenir() {
        profil();
        tikla(R.id.kuponlarim);
        assertTrue(ustteki() instanceof KuponFragment);
        ListView liste = gorunum(R.id.kuponlarList);
        // This user sees two coupons, with ids 1 and 3 in that order; the second row's amount
        // reads "50 TL".
        assertEquals(2, liste.getCount());
        assertEquals(1, ((KuponObject) liste.getItemAtPosition(0)).getId());
        assertEquals(3, ((KuponObject) liste.getItemAtPosition(1)).getId());
        TextView miktar = liste.getAdapter().getView(1, null, liste).findViewById(R.id.textView53);
        assertEquals("50 TL", miktar.getText().toString());
    }

    @Test
    public void smsIzniGidipGelir() {
        profil();
        profilSatiri(4);
        assertTrue(ustteki() instanceof HesabimFragment);
        assertEquals("Ayşe Yılmaz", metin(R.id.hesapAdSoyad));
        assertEquals(KULLANICI_MAIL, metin(R.id.hesapMail));
        assertEquals("5321234567", metin(R.id.hesapTelefon));
        Switch sms = gorunum(R.id.smsSwitch);
        // The seed user starts with SMS allowed, so the switch is on.
        assertTrue(sms.isChecked());

        sms.performClick();
        idle();
        assertEquals(activity.getString(R.string.smsKaydedildi), ShadowToast.getTextOfLatestToast());
        // Turning it off shows a toast and stores "0" on the server; reopening the account page
        // shows it off, matching the stored value.
        assertEquals("0", new DownloadJson().getSmsAl(activity, KULLANICI_MAIL, KULLANICI_SIFRE).getSms());

        geri();
        profilSatiri(4);
        assertFalse(((Switch) gorunum(R.id.smsSwitch)).isChecked());
    }

    @Test
    public void detaydaEklenenFavoriListelenirVeKaldirilir() {
        profil();
        detayAc(1001);
        // imageView8 on the detail page adds the product to favourites here; the second tap at the
        // later step removes it again.
        tikla(R.id.imageView8);
        geri();
        tikla(R.id.baktiklarim);
        assertTrue(ustteki() instanceof FavoriFragment);
        GridView grid = gorunum(R.id.favoriGrid);
        assertEquals(1, grid.getCount());
        assertEquals(1001, ((FavoriObject) grid.getItemAtPosition(0)).getKod());

        // An item click with no view at position 0 opens the favourite's detail, which records yer
        // as 2.
        grid.performItemClick(null, 0, 0);
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals(2, DetayFragment.yer);
        tikla(R.id.imageView8);
        geri();
        assertTrue(ustteki() instanceof FavoriFragment);
        assertEquals(0, ((GridView) gorunum(R.id.favoriGrid)).getCount());
        assertEquals(View.VISIBLE, gorunum(R.id.favoriYok).getVisibility());

        // Clear all
        new DBHelper(activity).insertFavori("a", "a.jpg", 1002);
        ((FavoriFragment) ustteki()).yenile();
        assertEquals(1, ((GridView) gorunum(R.id.favoriGrid)).getCount());
        tikla(R.id.favoriTemizle);
        assertEquals(0, ((GridView) gorunum(R.id.favoriGrid)).getCount());
        assertEquals(0, new DBHelper(activity).getFavori().size());
    }

    @Test
    public void bakilanlarYenidenEskiyeListelenir() {
        profil();
        detayAc(1001);
        geri();
        detayAc(1003);
        geri();
        profilSatiri(2);
        assertTrue(ustteki() instanceof BakilanFragment);
        GridView grid = gorunum(R.id.bakilanGrid);
        // Products viewed later come first: 1003 before 1001.
        assertEquals(2, grid.getCount());
        assertEquals(1003, ((FavoriObject) grid.getItemAtPosition(0)).getKod());
        assertEquals(1001, ((FavoriObject) grid.getItemAtPosition(1)).getKod());

        // A long press on position 1 (product 1001) asks for confirmation; after yes only 1003
        // remains.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        evet();
        grid = gorunum(R.id.bakilanGrid);
        assertEquals(1, grid.getCount());
        assertEquals(1003, ((FavoriObject) grid.getItemAtPosition(0)).getKod());

        grid.performItemClick(null, 0, 0);
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals("1003", DetayFragment.urunID);
        geri();

        // The clear button empties the whole recently viewed list.
        tikla(R.id.bakilanTemizle);
        assertEquals(0, ((GridView) gorunum(R.id.bakilanGrid)).getCount());
    }

    @Test
    public void sorulanSoruListelenirVeSilinir() {
        profil();
        detayAc(1001);
        tikla(R.id.sorButton);
        yaz(R.id.editText202, "Yıkanınca çeker mi?");
        tikla(R.id.button202);
        // Sending a question keeps the detail page open.
        assertTrue(ustteki() instanceof DetayFragment);
        geri();

        profilSatiri(0);
        assertTrue(ustteki() instanceof SorularimFragment);
        ListView liste = gorunum(R.id.sorularimList);
        int adet = liste.getCount();
        int sira = -1;
        // The list also holds seed questions, so the new one is found by its text; the last match
        // wins.
        for (int i = 0; i < adet; i++) {
            if (((SoruCevapObject) liste.getItemAtPosition(i)).getSoru().equals("Yıkanınca çeker mi?")) sira = i;
        }
        assertTrue(sira >= 0);

        // Tapping the question asks to delete it; after yes the count drops by one and the text is
        // gone from every row.
        liste.performItemClick(null, sira, sira);
        evet();
        liste = gorunum(R.id.sorularimList);
        assertEquals(adet - 1, liste.getCount());
        for (int i = 0; i < liste.getCount(); i++) {
            assertFalse(((SoruCevapObject) liste.getItemAtPosition(i)).getSoru().equals("Yıkanınca çeker mi?"));
        }
    }

    @Test
    public void gonderilenDegerlendirmeDegerlendirildiOlur() {
        profil();
        profilSatiri(1);
        assertTrue(ustteki() instanceof DegerlendirmelerimFragment);
        ListView liste = gorunum(R.id.rateList);
        int sira = -1;
        for (int i = 0; i < liste.getCount(); i++) {
            // Picks the last review whose rate is not 1; only such rows show button7.
            if (((DegerlendirObject) liste.getItemAtPosition(i)).getRate() != 1) sira = i;
        }
        assertTrue(sira >= 0);
        View satir = liste.getAdapter().getView(sira, null, liste);
        assertEquals(View.VISIBLE, satir.findViewById(R.id.button7).getVisibility());
        satir.findViewById(R.id.button7).performClick();
        idle();

        // The comment dialog is found by its "fragment_alert" tag; four stars and a text are
        // entered before sending.
        DialogFragment yorum = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((RatingBar) yorum.getView().findViewById(R.id.ratingBar4)).setRating(4);
        ((EditText) yorum.getView().findViewById(R.id.editText2)).setText("Çok güzel, tam kalıp.");
        yorum.getView().findViewById(R.id.button8).performClick();
        idle();

        liste = gorunum(R.id.rateList);
        DegerlendirObject sonra = (DegerlendirObject) liste.getItemAtPosition(sira);
        // After sending, the same position has rate 1 and 4 stars, and its row no longer shows
        // button7.
        assertEquals(1, sonra.getRate());
        assertEquals(4, sonra.getYildiz());
        assertEquals(View.GONE, liste.getAdapter().getView(sira, null, liste).findViewById(R.id.button7).getVisibility());
    }

    private void listedenSec(int sira) {
        // Picks an item from the latest list dialog; picking the il opens the ilce list and
        // picking that opens the mahalle list, so three calls fill all three fields.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sira);
        idle();
    }

    private int adresSirasi(ListView liste, String baslik) {
        for (int i = 0; i < liste.getCount(); i++) {
            if (((AdresObject) liste.getItemAtPosition(i)).getBaslik().equals(baslik)) return i;
        }
        // -1 means no address has this title, which the delete step relies on.
        return -1;
    }

    @Test
    public void adresEklenirBosAlanReddedilirDuzenlenirSilinir() {
        profil();
        profilSatiri(3);
        assertTrue(ustteki() instanceof AdresFragment);
        // The seed user already has addresses, so counts are compared with this starting number.
        int ilk = ((ListView) gorunum(R.id.adresList)).getCount();

        tikla(R.id.floatingActionButton);
        assertTrue(ustteki() instanceof AdresEkleFragment);
        tikla(R.id.editText4);
        listedenSec(0);
        listedenSec(0);
        listedenSec(0);
        assertTrue(metin(R.id.editText4).length() > 0);
        assertTrue(metin(R.id.editText7).length() > 0);
        assertTrue(metin(R.id.editText16).length() > 0);
        yaz(R.id.editText9, "Bağdat Cad. No 10");
        // Saving with an empty title keeps the add form open.
        tikla(R.id.kaydet);
        // The title is empty: nothing is sent.
        assertTrue(ustteki() instanceof AdresEkleFragment);

        yaz(R.id.editText6, "İş");
        tikla(R.id.kaydet);
        assertTrue(ustteki() instanceof AdresFragment);
        ListView liste = gorunum(R.id.adresList);
        assertEquals(ilk + 1, liste.getCount());
        int sira = adresSirasi(liste, "İş");
        assertEquals("Bağdat Cad. No 10", ((AdresObject) liste.getItemAtPosition(sira)).getAdres());

        // imageView24 on a row opens the edit form; imageView25 at the delete step asks to remove
        // the address.
        liste.getAdapter().getView(sira, null, liste).findViewById(R.id.imageView24).performClick();
        idle();
        assertTrue(ustteki() instanceof AdresDuzenleFragment);
        yaz(R.id.editText9, "Bağdat Cad. No 12");
        tikla(R.id.kaydet);
        assertTrue(ustteki() instanceof AdresFragment);
        liste = gorunum(R.id.adresList);
        sira = adresSirasi(liste, "İş");
        assertEquals("Bağdat Cad. No 12", ((AdresObject) liste.getItemAtPosition(sira)).getAdres());

        liste.getAdapter().getView(sira, null, liste).findViewById(R.id.imageView25).performClick();
        evet();
        liste = gorunum(R.id.adresList);
        assertEquals(ilk, liste.getCount());
        assertEquals(-1, adresSirasi(liste, "İş"));
    }

    /** Picks the first il, ilce and mahalle in the open address form. */
    private void ilIlceMahalleSec() {
        tikla(R.id.editText4);
        listedenSec(0);
        listedenSec(0);
        listedenSec(0);
    }

    /** Opens an address form by tapping acan while its il download waits, taps the three fields, then picks them once it is done. */
    private void indirmeBeklerkenSec(View acan, int mahalleId) {
        // The il download is held back, so the ilce and mahalle fields are tapped before any il is
        // chosen and must answer with toasts in that order.
        List<Runnable> bekleyen = beklet();
        acan.performClick();
        idle();
        tikla(R.id.editText4);
        tikla(R.id.editText7);
        assertEquals("İl Seçmelisiniz!", ShadowToast.getTextOfLatestToast());
        tikla(mahalleId);
        assertEquals("İlçe Seçmelisiniz!", ShadowToast.getTextOfLatestToast());

        calistir(bekleyen);
        idle();
        // The mahalle field is emptied first so the length check below shows that the new pick
        // filled it.
        yaz(mahalleId, "");
        ilIlceMahalleSec();
        // İstanbul is the first il in the list once the held download has run.
        assertEquals("İstanbul", metin(R.id.editText4));
        assertTrue(metin(mahalleId).length() > 0);
        geri();
    }

    @Test
    public void adresFormuIndirmeBitmedenVeYenidenAcilincaSecimlerCokmez() {
        profil();
        profilSatiri(3);
        ListView liste = gorunum(R.id.adresList);
        View ekle = gorunum(R.id.floatingActionButton);
        // The edit button is taken once from row 0 and reused for both visits to the edit form.
        View duzenle = liste.getAdapter().getView(0, null, liste).findViewById(R.id.imageView24);
        // A first visit to each form fills the lists the forms keep in statics.
        ekle.performClick();
        idle();
        ilIlceMahalleSec();
        geri();
        duzenle.performClick();
        idle();
        ilIlceMahalleSec();
        geri();

        // The add form's mahalle field is editText16 while the edit form's is editText17.
        indirmeBeklerkenSec(ekle, R.id.editText16);
        indirmeBeklerkenSec(duzenle, R.id.editText17);
    }

    @Test
    public void adresDuzenlemeKaydedilemezseFormAcikKalir() {
        profil();
        profilSatiri(3);
        ListView liste = gorunum(R.id.adresList);
        liste.getAdapter().getView(0, null, liste).findViewById(R.id.imageView24).performClick();
        idle();
        yaz(R.id.editText9, "Moda Cad. No 7");
        // The save request reaches no server.
        DownloadJson.domain = "http://localhost:1/";
        // The failed save keeps the edit form open with the typed address and shows the error
        // toast.
        tikla(R.id.kaydet);
        assertTrue(ustteki() instanceof AdresDuzenleFragment);
        assertEquals("Moda Cad. No 7", metin(R.id.editText9));
        assertEquals(activity.getString(R.string.islemHatasi), ShadowToast.getTextOfLatestToast());
    }

    private String sayfa(String adres) throws Exception {
        HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, baglanti.getResponseCode());
        try (InputStream in = baglanti.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void yardimVeHakkindaSayfalariSunucudanYuklenir() throws Exception {
        profil();
        profilSatiri(5);
        assertTrue(ustteki() instanceof YardimFragment);
        // The web view must have loaded the expected help URL, and that URL must return a
        // non-empty page.
        String yardim = shadowOf((WebView) gorunum(R.id.iletisim)).getLastLoadedUrl();
        assertEquals(DownloadJson.domain + "/uygulama/uygulamaYardim.php", yardim);
        assertTrue(sayfa(yardim).length() > 0);

        geri();
        profilSatiri(6);
        assertTrue(ustteki() instanceof UygulamaHakkinda);
        String hakkinda = shadowOf((WebView) gorunum(R.id.iletisim)).getLastLoadedUrl();
        assertEquals(DownloadJson.domain + "/uygulama/iletisim.php", hakkinda);
        assertTrue(sayfa(hakkinda).length() > 0);
        // The about page must differ from the help page, so the two rows do not show the same
        // content.
        assertFalse(sayfa(hakkinda).equals(sayfa(yardim)));
    }

    @Test
    public void musteriHizmetleriAramaCanliDestekVeInstagram() throws Exception {
        profil();
        // Customer service: "call" dials the shop's number.
        profilSatiri(8);
        AlertDialog soru = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The customer-service dialog's positive button is labelled with R.string.ara and starts
        // an ACTION_DIAL intent whose whole data string equals R.string.musteriHizmetleriTel, with
        // the tel scheme.
        assertEquals(activity.getString(R.string.ara), soru.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        soru.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent arama = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, arama.getAction());
        assertEquals("tel", arama.getData().getScheme());
        assertEquals(activity.getString(R.string.musteriHizmetleriTel), arama.getDataString());

        // "live support" opens the support page from the server.
        profilSatiri(8);
        soru = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button opens MusteriHizmetleri, whose web view must load a non-empty page.
        assertEquals(activity.getString(R.string.canliDestek), soru.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        soru.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(ustteki() instanceof MusteriHizmetleri);
        String destek = shadowOf((WebView) gorunum(R.id.iletisim)).getLastLoadedUrl();
        assertTrue(sayfa(destek).length() > 0);
        geri();

        // The Instagram row opens the shop's page.
        profilSatiri(9);
        // The Instagram row starts an ACTION_VIEW intent for R.string.instagram and leaves the
        // profile on top.
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(activity.getString(R.string.instagram), instagram.getDataString());
        assertTrue(ustteki() instanceof ProfilFragment);
    }

    @Test
    public void bakiyeYalnizcaTrBolgesindeGorunur() {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("de");
        baslat();
        girisYap();
        activity.findViewById(R.id.profilSekme).performClick();
        idle();
        // Outside "tr" the balance and top-up button are hidden and the name and mail are shown
        // instead.
        assertEquals(View.GONE, gorunum(R.id.bakiye).getVisibility());
        assertEquals(View.GONE, gorunum(R.id.yukleButton).getVisibility());
        assertEquals(View.VISIBLE, gorunum(R.id.textView79).getVisibility());
        assertEquals("Ayşe Yılmaz", metin(R.id.textView79));
        assertEquals(KULLANICI_MAIL, metin(R.id.textView80));
        // The wallet does not open outside "tr".
        tikla(R.id.cuzdanBack);
        assertTrue(ustteki() instanceof ProfilFragment);

        // Switching the stored region to "tr" and tapping the tab again shows the balance and
        // opens the wallet without restarting the activity.
        new DBHelper(activity).insertBolge("tr");
        activity.findViewById(R.id.profilSekme).performClick();
        idle();
        assertEquals(View.VISIBLE, gorunum(R.id.bakiye).getVisibility());
        assertEquals(View.VISIBLE, gorunum(R.id.yukleButton).getVisibility());
        assertEquals("140.0 TL", profilBakiye());
        tikla(R.id.cuzdanBack);
        assertTrue(ustteki() instanceof CuzdanFragment);
    }
}
