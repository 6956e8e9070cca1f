/*
 * Robolectric tests that drive the cart and checkout screens through the app's own fragments, and
 * check what each step leaves behind: the totals shown, the latest toast, the local cart table,
 * and the orders list that DownloadJson fetches from the server. Most tests run in the same order.
 * They seed region "tr", start and log in, write cart lines at a placeholder price and open the
 * cart tab. odemeyeGec then walks address selection into SiparisTamamlaFragment, where the test
 * picks payment, shipping and extras. Static fields on the fragments and BankStandIn.paid carry
 * state between screens, so they are reset around every test.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.cardform.view.CardForm;
import com.jess.ui.TwoWayGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shopserver.BankStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 and J8: the cart, its coupons, and checkout by cash on delivery, wallet and card. */
public class SepetTest extends UygulamaTest {

    /**
     * The fragments keep their coupon, address, coupon list and order list in static fields. Those
     * fields outlive a single test, so each test starts with all of them null; otherwise a coupon
     * applied in one test would lower the next test's totals.
     */
    @Before
    public void statikleriSifirla() {
        SepetFragment.kuponObject = null;
        AdresSecFragment.adresObject = null;
        KuponSecFragment.kuponObjects = null;
        SatisFragment.satisObjects = null;
        // The card test sets this to true partway through. Clearing it here and again in
        // odemeyiKapat means no test starts with the card already counted as paid.
        BankStandIn.paid = false;
    }

    /**
     * Runs even when a test fails, so a failed card test cannot leave paid set for whatever runs
     * next.
     */
    @After
    public void odemeyiKapat() {
        BankStandIn.paid = false;
    }

    /**
     * Looks the id up in the view of the fragment ustteki() returns, not in the activity, so ids
     * that appear on more than one screen resolve on the visible one. The unchecked cast lets the
     * caller pick the view type. A wrong type fails with ClassCastException at the assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T gorunum(int id) {
        return (T) ustteki().getView().findViewById(id);
    }

    /**
     * idle() after the click lets the work the click posts finish, so the next assertion sees the
     * fragment, toast or total that the click produced.
     */
    private void tikla(int id) {
        gorunum(id).performClick();
        idle();
    }

    /**
     * textView19 holds the amount on both the cart and SiparisTamamlaFragment, so this reads
     * whichever of them is on top.
     */
    private String tutar() {
        return ((TextView) gorunum(R.id.textView19)).getText().toString();
    }

    /**
     * Builds the exact text a total is shown with, for example para("429.80") gives "429.80" plus
     * a space and the currency string from resources, so the assertions do not depend on the
     * locale's currency text.
     */
    private String para(String tutar) {
        return tutar + " " + activity.getString(R.string.para);
    }

    /** Region "tr", the seed's user, the given cart lines (at a stale price), then the cart tab. */
    private void sepet(int... kodlar) {
        // Uses the application context because it runs before baslat, and the region must be
        // stored before the app starts so that the start sees region "tr".
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        // Every line is added in size M at 1.0 with quantity 1. The cart screen's price check must
        // then replace 1.0 with the real price, which is how the totals asserted below come out.
        for (int kod : kodlar) {
            sepeteEkle(kod, "M");
        }
        sepetSekmesi();
    }

    private void sepeteEkle(int kod, String beden) {
        // Going by the campaign test, the last argument is the quantity and the first is the price
        // stored with the line.
        new DBHelper(activity).insertSepet(1.0, "resim.jpg", beden, kod, 0, 1);
    }

    private void sepetSekmesi() {
        // Tapping the tab, even when the cart is already open, rebuilds it from the table, so
        // lines inserted directly into the database show up.
        activity.findViewById(R.id.sepetSekme).performClick();
        idle();
        assertTrue(ustteki() instanceof SepetFragment);
    }

    /**
     * The seed server holds exactly one order (id 1) for this user, so this reads 1 before
     * checkout and 2 after an order is accepted.
     */
    private int sunucuSiparisSayisi() {
        return new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity).size();
    }

    /** From the cart: checkout, pick the seed's only address, continue to SiparisTamamlaFragment. */
    private void odemeyeGec() {
        // A full cart goes from the checkout button to address selection first.
        tikla(R.id.tamamla);
        assertTrue(ustteki() instanceof AdresSecFragment);
        // Continuing before an address is ticked must be refused with a toast, and the screen must
        // stay where it is.
        tikla(R.id.devam);
        assertEquals(activity.getString(R.string.adresSecUyari), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof AdresSecFragment);

        // The seed user has exactly one address, titled "Ev".
        ListView adresler = gorunum(R.id.adresSecList);
        assertEquals(1, adresler.getCount());
        // The row is built fresh from the adapter, and the click goes to its back view, which is
        // the row's select control. It both fills the static adresObject and marks that entry as
        // selected.
        adresler.getAdapter().getView(0, null, adresler).findViewById(R.id.back).performClick();
        idle();
        assertEquals("Ev", AdresSecFragment.adresObject.getBaslik());
        assertEquals(1, AdresSecFragment.adresObjects.get(0).getSecili());
        // With an address selected, the same button now opens the order completion screen.
        tikla(R.id.devam);
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
    }

    @Test
    public void ikiSatirinToplamiVeKodluKupon() {
        sepet(1001, 1003);
        // The price check replaces the stale prices: 249.90 + 179.90.
        assertEquals(para("429.80"), tutar());
        // backKargo is the free-shipping notice, shown while 429.80 is still under the
        // free-shipping threshold.
        assertEquals(View.VISIBLE, gorunum(R.id.backKargo).getVisibility());

        ((EditText) gorunum(R.id.input_email10)).setText("ABC");
        // An unknown code leaves the total unchanged and only shows gercersizKupon.
        tikla(R.id.button9);
        assertEquals(activity.getString(R.string.gercersizKupon), ShadowToast.getTextOfLatestToast());

        ((EditText) gorunum(R.id.input_email10)).setText("YAKAMOZ10");
        tikla(R.id.button9);
        // The code resolves to coupon id 2. 386.82 equals 429.80 × 0.9. contains is used because
        // the total text may carry more than the bare amount once a coupon applies.
        assertEquals(2, SepetFragment.kuponObject.getId());
        assertTrue(tutar(), tutar().contains(para("386.82")));
    }

    @Test
    public void kuponCevabiGelmedenSepettenCikilinca() {
        sepet(1001, 1003);
        ((EditText) gorunum(R.id.input_email10)).setText("YAKAMOZ10");
        // The Runnables the click would hand off are collected in bekleyen, not run, so the reply
        // can be released at a moment the test chooses.
        List<Runnable> bekleyen = beklet();
        tikla(R.id.button9);
        // The code is looked up, but the user has gone to the home tab before the answer is shown.
        calistir(bekleyen);
        // The tab switch goes in while the reply's work is still settling.
        // executePendingTransactions forces the fragment change before idle, so HomeFragment is on
        // top when the coupon result lands.
        activity.findViewById(R.id.anaSekme).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertTrue(ustteki() instanceof HomeFragment);
        // Back in the cart, the coupon is applied.
        sepetSekmesi();
        assertTrue(tutar(), tutar().contains(para("386.82")));
    }

    @Test
    public void listedenSecilenKuponUygulanir() {
        sepet(1003);
        tikla(R.id.editText5);
        assertTrue(ustteki() instanceof KuponSecFragment);
        // 179.90 is below coupon 3's minimum of 300, so only coupon 1 is offered.
        assertEquals(1, ((ListView) gorunum(R.id.kuponList)).getCount());
        // Back to the cart, so the second tap on editText5 opens a fresh coupon list built from
        // the new cart total.
        activity.getSupportFragmentManager().popBackStack();
        idle();

        // With 1001 added the cart reaches 429.80, over coupon 3's minimum, so the list grows to
        // two.
        sepeteEkle(1001, "M");
        sepetSekmesi();
        tikla(R.id.editText5);
        ListView kuponlar = gorunum(R.id.kuponList);
        assertEquals(2, kuponlar.getCount());
        // The list order is not fixed, so the position of coupon 3 is found first: if row 0 is
        // coupon 3 it is picked, otherwise row 1.
        int sira = ((KuponObject) kuponlar.getItemAtPosition(0)).getId() == 3 ? 0 : 1;
        // performItemClick with a freshly built row goes through the list's item-click listener,
        // which applies the coupon and pops back to the cart.
        kuponlar.performItemClick(kuponlar.getAdapter().getView(sira, null, kuponlar), sira, sira);
        idle();
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(3, SepetFragment.kuponObject.getId());
        // 379.80 is 429.80 minus 50.
        assertTrue(tutar(), tutar().contains(para("379.80")));
    }

    @Test
    public void kapidaOdemeIleSiparisVerilir() {
        sepet(1001, 1003);
        // Checked before checkout, so that the 2 below proves exactly one order was added.
        assertEquals(1, sunucuSiparisSayisi());
        odemeyeGec();
        // kapida picks cash on delivery before the order button is pressed.
        tikla(R.id.kapida);
        tikla(R.id.siaprisTamamla);

        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        // An accepted order empties the local cart and returns to SepetFragment.
        assertEquals(0, new DBHelper(activity).getSepet().size());
        assertTrue(ustteki() instanceof SepetFragment);
        List<SatisObject> siparisler = new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity);
        assertEquals(2, siparisler.size());
        // The seed order has id 1, so the other entry is the one just placed. The server's list
        // order is not relied on.
        SatisObject yeni = siparisler.get(0).getId() == 1 ? siparisler.get(1) : siparisler.get(0);
        // Cash on delivery is stored as payment type 1, and both cart lines became order lines.
        assertEquals(1, yeni.getOdeme_int());
        assertEquals(2, yeni.getSatisUrunObject().size());
    }

    @Test
    public void cuzdanBakiyesiYetmezseReddedilir() {
        sepet(1001, 1003);
        odemeyeGec();
        // Wallet payment is refused here because the balance is short. The screen, the server's
        // order count and both cart lines must stay unchanged.
        tikla(R.id.cuzdan);
        tikla(R.id.siaprisTamamla);
        // The seed's wallet holds 140, less than the order.
        assertEquals(activity.getString(R.string.yetersizBakiye), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
        assertEquals(1, sunucuSiparisSayisi());
        assertEquals(2, new DBHelper(activity).getSepet().size());
    }

    @Test
    public void kartOdemesiOdenmezseHataOdenirseSiparis() {
        sepet(1001, 1003);
        odemeyeGec();
        // Fills the card form in its card number, expiry and security code fields. Clicking the
        // save-card checkbox makes the app store the card locally.
        CardForm kart = gorunum(R.id.card_form);
        kart.getCardholderNameEditText().setText("Ayse Yilmaz");
        kart.getCardEditText().setText("4111111111111111");
        kart.getExpirationDateEditText().setText("12/30");
        kart.getCvvEditText().setText("123");
        // The library's own save-card checkbox is reached by its id from the library's R class.
        kart.findViewById(com.braintreepayments.cardform.R.id.bt_card_form_save_card_checkbox).performClick();
        assertTrue(kart.isValid());

        // With BankStandIn.paid false the payment fails: basarisizOdeme is shown, and no order or
        // cart change happens.
        tikla(R.id.siaprisTamamla);
        assertEquals(activity.getString(R.string.basarisizOdeme), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
        // The saved card keeps its number for the next order, not its security code.
        assertEquals("4111111111111111", new DBHelper(activity).getCard().getCardNumber());
        assertEquals("", new DBHelper(activity).getCard().getCardCvv());
        assertEquals(1, sunucuSiparisSayisi());
        assertEquals(2, new DBHelper(activity).getSepet().size());

        // Same screen, same card, a second press. Now the payment goes through and the order is
        // placed like the cash-on-delivery one.
        BankStandIn.paid = true;
        tikla(R.id.siaprisTamamla);
        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(0, new DBHelper(activity).getSepet().size());
        List<SatisObject> siparisler = new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity);
        assertEquals(2, siparisler.size());
        SatisObject yeni = siparisler.get(0).getId() == 1 ? siparisler.get(1) : siparisler.get(0);
        // Card orders are stored as payment type 4.
        assertEquals(4, yeni.getOdeme_int());
    }

    @Test
    public void stoguOlmayanSatirBildirilirVeSilinir() {
        // Built by hand, not with sepet(), because the two lines need different sizes.
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        sepeteEkle(1003, "M");
        // Product 1001 has no stock in size L.
        sepeteEkle(1001, "L");
        sepetSekmesi();
        odemeyeGec();
        tikla(R.id.kapida);
        tikla(R.id.siaprisTamamla);

        // The toast names the product code that failed the stock check. The app then deletes that
        // line, returns to the cart and places no order.
        assertEquals(activity.getString(R.string.stokHatasi) + " 1001", ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);
        List<SepetObject> sepet = new DBHelper(activity).getSepet();
        assertEquals(1, sepet.size());
        assertEquals(1003, sepet.get(0).getKod());
        assertEquals(1, sunucuSiparisSayisi());
    }

    /**
     * Reads a TextView on the top fragment as a String. It is used where the id is not textView19.
     */
    private String metin(int id) {
        return ((TextView) gorunum(id)).getText().toString();
    }

    /** The order just placed, beside the seed's order 1. */
    private SatisObject yeniSiparis() {
        // Asserts that exactly two orders exist, then returns the one whose id is not the seed's
        // 1.
        List<SatisObject> siparisler = new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity);
        assertEquals(2, siparisler.size());
        return siparisler.get(0).getId() == 1 ? siparisler.get(1) : siparisler.get(0);
    }

    /** Opens a list the screen offers in a dialog and returns its labels, leaving it open. */
    private String listeyiAc(int id) {
        // The click opens the list as an AlertDialog. Its item labels are joined by
        // Arrays.toString, for example "[ARAS 40.0TL, PTT 35.0TL]", so a whole option list is
        // compared as one string.
        tikla(id);
        return Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    private void listedenSec(int sira) {
        // Clicks an item in the latest AlertDialog by position, which works for any list listeyiAc
        // or a tap has opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sira);
        idle();
    }

    @Test
    public void kampanyaUrunuTekAdetVeAltSinirla() {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        // 1007 is the campaign product: the price check makes it 1 TL; the cart must reach 150.
        new DBHelper(activity).insertSepet(129.9, "resim.jpg", "STD", 1007, 0, 1);
        sepetSekmesi();
        String altSinir = activity.getString(R.string.kampanyaTutar) + " 150.0 " + activity.getString(R.string.para);
        // One campaign unit at 1.00 is under the 150 minimum. textView96 states the minimum, and
        // the checkout button repeats it as a toast while staying on the cart.
        assertEquals(para("1.00"), tutar());
        assertEquals(altSinir, metin(R.id.textView96));
        tikla(R.id.tamamla);
        assertEquals(altSinir, ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);

        // A second line of 1007 with quantity 2 makes the campaign over-limit message take the
        // place of the minimum message. Checkout is refused again.
        new DBHelper(activity).insertSepet(1.0, "resim.jpg", "STD", 1007, 0, 2);
        sepetSekmesi();
        assertEquals(activity.getString(R.string.maxUrun), metin(R.id.textView96));
        tikla(R.id.tamamla);
        assertEquals(activity.getString(R.string.maxUrun), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);

        // One unit with 149.90 more: 150.90 reaches the minimum, and the order charges what the cart showed.
        new DBHelper(activity).insertSepet(1.0, "resim.jpg", "STD", 1007, 0, 1);
        // 1010 adds 149.90 to the single 1.00 unit: 150.90.
        sepeteEkle(1010, "M");
        sepetSekmesi();
        assertEquals(para("150.90"), tutar());
        assertEquals(View.GONE, gorunum(R.id.textView96).getVisibility());
        odemeyeGec();
        tikla(R.id.kapida);
        // By cash on delivery the first shipping option ARAS adds 40 and the cash fee adds 10:
        // 150.90 + 40 + 10 = 200.90. The order stored on the server must carry that same amount.
        assertEquals(para("200.90"), metin(R.id.textView19));
        tikla(R.id.siaprisTamamla);
        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        assertEquals(200.90, yeniSiparis().getTutar(), 0.001);
    }

    @Test
    public void kuponAltSiniriSatirSilinceVeUcretsizKargoBildirimi() {
        sepet(1003);
        // KIS50 needs a cart of 300: at 179.90 it is not applied.
        ((EditText) gorunum(R.id.input_email10)).setText("KIS50");
        tikla(R.id.button9);
        // The coupon is not kept, and the total stays at the bare 179.90.
        assertNull(SepetFragment.kuponObject);
        assertEquals(para("179.90"), tutar());
        assertEquals(View.VISIBLE, gorunum(R.id.backKargo).getVisibility());
        // textView76 states the free-shipping threshold, 500, followed by the currency and the
        // ucretsizKargo text.
        assertEquals("500 " + activity.getString(R.string.para) + " " + activity.getString(R.string.ucretsizKargo), metin(R.id.textView76));

        sepeteEkle(1001, "M");
        sepetSekmesi();
        ((EditText) gorunum(R.id.input_email10)).setText("KIS50");
        tikla(R.id.button9);
        assertEquals(3, SepetFragment.kuponObject.getId());
        assertTrue(tutar(), tutar().contains(para("379.80")));

        // Removing 1001 takes the cart back under the coupon's minimum: the coupon goes with it.
        ListView satirlar = gorunum(R.id.sepet);
        // The row order is not fixed, so the position of product 1001 is found first.
        int sira = ((SepetObject) satirlar.getItemAtPosition(0)).getKod() == 1001 ? 0 : 1;
        // imageView12 is the row's delete control. It asks for confirmation in an AlertDialog, and
        // the positive button is pressed next.
        satirlar.getAdapter().getView(sira, null, satirlar).findViewById(R.id.imageView12).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new DBHelper(activity).getSepet().size());
        // sepetSayi, the activity's cart badge, follows the deletion.
        assertEquals("1", ((TextView) activity.findViewById(R.id.sepetSayi)).getText().toString());
        assertNull(SepetFragment.kuponObject);
        assertEquals(para("179.90"), tutar());

        // From kargoMin (500) on, shipping is free and the notice goes.
        sepeteEkle(1006, "M");
        sepetSekmesi();
        // 1006 brings the cart from 179.90 to 1079.80, over 500, so backKargo is hidden.
        assertEquals(para("1079.80"), tutar());
        assertEquals(View.GONE, gorunum(R.id.backKargo).getVisibility());
    }

    @Test
    public void cokSatanOnerisindenSepeteEklenir() {
        sepet(1003);
        // The TwoWayGridView's first child is taken as the group holding the suggestion cells.
        // Each cell opens that product's detail.
        ViewGroup oneriler = (ViewGroup) ((TwoWayGridView) gorunum(R.id.sepetOneri)).getChildAt(0);
        // The seed's four best sellers, best first: 1004, 1001, 1007, 1003.
        assertEquals(4, oneriler.getChildCount());
        oneriler.getChildAt(0).performClick();
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals("1004", DetayFragment.urunID);

        // bt on DetayFragment adds the product to the cart. Popping back then shows whether the
        // cart under it was refreshed.
        ustteki().getView().findViewById(R.id.bt).performClick();
        idle();
        activity.getSupportFragmentManager().popBackStack();
        idle();
        // The cart beneath was refreshed by the add: 179.90 + 89.90.
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(2, ((ListView) gorunum(R.id.sepet)).getCount());
        assertEquals(para("269.80"), tutar());
    }

    @Test
    public void kargoSecenekleriOdemeTurunuIzlerHediyePaketiEklenir() {
        sepet(1001, 1003);
        odemeyeGec();
        // By card, 429.80 is under ARAS's and PTT's 500 but over YURTİÇİ's 400 (İstanbul only).
        assertEquals("[ARAS 40.0TL, PTT 35.0TL, YURTİÇİ 0TL]", listeyiAc(R.id.nice_spinner));
        // Closes the list without choosing, so ARAS, the first entry, stays selected. textView114
        // shows its 40 and the total becomes 429.80 + 40.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(para("40.00"), metin(R.id.textView114));
        assertEquals(para("469.80"), metin(R.id.textView19));

        tikla(R.id.kapida);
        // Cash on delivery adds a 10 fee in textView115. It also raises each option's label by 10,
        // so ARAS now reads 50.
        assertEquals(para("10.00"), metin(R.id.textView115));
        assertEquals(para("479.80"), metin(R.id.textView19));
        assertEquals("[ARAS 50.0TL, PTT 45.0TL, YURTİÇİ 10.0TL]", listeyiAc(R.id.nice_spinner));
        // Picking YURTİÇİ (position 2) drops shipping to 0: 429.80 + 0 + 10 = 439.80.
        listedenSec(2);
        assertEquals(para("0.00"), metin(R.id.textView114));
        assertEquals(para("439.80"), metin(R.id.textView19));

        // The gift-wrap box shows the note field editText7 and adds 2.00: 441.80.
        tikla(R.id.checkBox2);
        assertTrue(((CheckBox) gorunum(R.id.checkBox2)).isChecked());
        assertEquals(View.VISIBLE, gorunum(R.id.editText7).getVisibility());
        assertEquals(para("2.00"), metin(R.id.textView1177));
        assertEquals(para("441.80"), metin(R.id.textView19));
        ((EditText) gorunum(R.id.editText7)).setText("Nice yillara");
        ((EditText) gorunum(R.id.editText6)).setText("Zili calmayin");
        // The order must carry the final total, the chosen carrier and editText6's text as its
        // note.
        tikla(R.id.siaprisTamamla);

        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        SatisObject yeni = yeniSiparis();
        assertEquals(441.80, yeni.getTutar(), 0.001);
        assertEquals("YURTİÇİ", yeni.getKargo_firma());
        assertEquals("Zili calmayin", yeni.getAciklama());
    }

    @Test
    public void odemeTuruKargoListesiGelmedenSecilir() {
        sepet(1001, 1003);
        odemeyeGec();
        // imageView27 on the completion screen leads back to address selection. devam then
        // returns, and the shipping list is loaded again.
        tikla(R.id.imageView27);
        // From here the loading work is held in bekleyen, so the payment type is chosen before any
        // shipping option exists.
        List<Runnable> bekleyen = beklet();
        tikla(R.id.devam);
        tikla(R.id.kapida);
        // Releasing the held work afterwards must still price by the cash-on-delivery choice: ARAS
        // 40 + fee 10 on 429.80 gives 479.80.
        calistir(bekleyen);
        idle();
        assertEquals(para("10.00"), metin(R.id.textView115));
        assertEquals(para("479.80"), metin(R.id.textView19));
    }

    @Test
    public void odemedeEklenenAdresSecilipSipariseGider() {
        sepet(1001, 1003);
        // Checkout goes to address selection, and a new address is added from there.
        tikla(R.id.tamamla);
        tikla(R.id.adresEkle);
        assertTrue(ustteki() instanceof AdresEkleFragment);
        // editText4 opens a chain of list dialogs. Position 1 is picked in the first, then
        // position 0 in each of the next two, and the result is the province shown as "Ankara".
        tikla(R.id.editText4);
        listedenSec(1);
        listedenSec(0);
        listedenSec(0);
        assertEquals("Ankara", metin(R.id.editText4));
        ((EditText) gorunum(R.id.editText9)).setText("Atatürk Bulvarı No 1");
        ((EditText) gorunum(R.id.editText6)).setText("İş");
        // Saving returns to address selection, which now lists the seed's address and the new one.
        tikla(R.id.kaydet);

        assertTrue(ustteki() instanceof AdresSecFragment);
        ListView adresler = gorunum(R.id.adresSecList);
        assertEquals(2, adresler.getCount());
        // The list order is not fixed, so the row titled "İş" is found first.
        int sira = ((AdresObject) adresler.getItemAtPosition(0)).getBaslik().equals("İş") ? 0 : 1;
        adresler.getAdapter().getView(sira, null, adresler).findViewById(R.id.back).performClick();
        idle();
        tikla(R.id.devam);
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
        // The completion screen shows the selected address's title in ad.
        assertEquals("İş", metin(R.id.ad));
        // YURTİÇİ serves only İstanbul.
        assertEquals("[ARAS 40.0TL, PTT 35.0TL]", listeyiAc(R.id.nice_spinner));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The order placed must carry the new address's province and street line.
        tikla(R.id.kapida);
        tikla(R.id.siaprisTamamla);
        SatisObject yeni = yeniSiparis();
        assertEquals("Ankara", yeni.getIl());
        assertEquals("Atatürk Bulvarı No 1", yeni.getAdres());
    }
}
