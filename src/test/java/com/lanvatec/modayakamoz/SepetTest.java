package com.lanvatec.modayakamoz;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.cardform.view.CardForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.BankStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J7 and J8: the cart, its coupons, and checkout by cash on delivery, wallet and card. */
public class SepetTest extends UygulamaTest {

    @Before
    public void statikleriSifirla() {
        SepetFragment.kuponObject = null;
        AdresSecFragment.adresObject = null;
        KuponSecFragment.kuponObjects = null;
        SatisFragment.satisObjects = null;
        BankStandIn.paid = false;
    }

    @After
    public void odemeyiKapat() {
        BankStandIn.paid = false;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T gorunum(int id) {
        return (T) ustteki().getView().findViewById(id);
    }

    private void tikla(int id) {
        gorunum(id).performClick();
        idle();
    }

    private String tutar() {
        return ((TextView) gorunum(R.id.textView19)).getText().toString();
    }

    private String para(String tutar) {
        return tutar + " " + activity.getString(R.string.para);
    }

    /** Region "tr", the seed's user, the given cart lines (at a stale price), then the cart tab. */
    private void sepet(int... kodlar) {
        new DBHelper(RuntimeEnvironment.getApplication()).insertBolge("tr");
        baslat();
        girisYap();
        for (int kod : kodlar) {
            sepeteEkle(kod, "M");
        }
        sepetSekmesi();
    }

    private void sepeteEkle(int kod, String beden) {
        new DBHelper(activity).insertSepet(1.0, "resim.jpg", beden, kod, 0, 1);
    }

    private void sepetSekmesi() {
        activity.findViewById(R.id.sepetSekme).performClick();
        idle();
        assertTrue(ustteki() instanceof SepetFragment);
    }

    private int sunucuSiparisSayisi() {
        return new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity).size();
    }

    /** From the cart: checkout, pick the seed's only address, continue to SiparisTamamlaFragment. */
    private void odemeyeGec() {
        tikla(R.id.tamamla);
        assertTrue(ustteki() instanceof AdresSecFragment);
        tikla(R.id.devam);
        assertEquals(activity.getString(R.string.adresSecUyari), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof AdresSecFragment);

        ListView adresler = gorunum(R.id.adresSecList);
        assertEquals(1, adresler.getCount());
        adresler.getAdapter().getView(0, null, adresler).findViewById(R.id.back).performClick();
        idle();
        assertEquals("Ev", AdresSecFragment.adresObject.getBaslik());
        assertEquals(1, AdresSecFragment.adresObjects.get(0).getSecili());
        tikla(R.id.devam);
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
    }

    @Test
    public void ikiSatirinToplamiVeKodluKupon() {
        sepet(1001, 1003);
        // The price check replaces the stale prices: 249.90 + 179.90.
        assertEquals(para("429.80"), tutar());
        assertEquals(View.VISIBLE, gorunum(R.id.backKargo).getVisibility());

        ((EditText) gorunum(R.id.input_email10)).setText("ABC");
        tikla(R.id.button9);
        assertEquals(activity.getString(R.string.gercersizKupon), ShadowToast.getTextOfLatestToast());

        ((EditText) gorunum(R.id.input_email10)).setText("YAKAMOZ10");
        tikla(R.id.button9);
        assertEquals(2, SepetFragment.kuponObject.getId());
        assertTrue(tutar(), tutar().contains(para("386.82")));
    }

    @Test
    public void listedenSecilenKuponUygulanir() {
        sepet(1003);
        tikla(R.id.editText5);
        assertTrue(ustteki() instanceof KuponSecFragment);
        // 179.90 is below coupon 3's minimum of 300, so only coupon 1 is offered.
        assertEquals(1, ((ListView) gorunum(R.id.kuponList)).getCount());
        activity.getSupportFragmentManager().popBackStack();
        idle();

        sepeteEkle(1001, "M");
        sepetSekmesi();
        tikla(R.id.editText5);
        ListView kuponlar = gorunum(R.id.kuponList);
        assertEquals(2, kuponlar.getCount());
        int sira = ((KuponObject) kuponlar.getItemAtPosition(0)).getId() == 3 ? 0 : 1;
        kuponlar.performItemClick(kuponlar.getAdapter().getView(sira, null, kuponlar), sira, sira);
        idle();
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(3, SepetFragment.kuponObject.getId());
        assertTrue(tutar(), tutar().contains(para("379.80")));
    }

    @Test
    public void kapidaOdemeIleSiparisVerilir() {
        sepet(1001, 1003);
        assertEquals(1, sunucuSiparisSayisi());
        odemeyeGec();
        tikla(R.id.kapida);
        tikla(R.id.siaprisTamamla);

        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBHelper(activity).getSepet().size());
        assertTrue(ustteki() instanceof SepetFragment);
        List<SatisObject> siparisler = new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity);
        assertEquals(2, siparisler.size());
        SatisObject yeni = siparisler.get(0).getId() == 1 ? siparisler.get(1) : siparisler.get(0);
        assertEquals(1, yeni.getOdeme_int());
        assertEquals(2, yeni.getSatisUrunObject().size());
    }

    @Test
    public void cuzdanBakiyesiYetmezseReddedilir() {
        sepet(1001, 1003);
        odemeyeGec();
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
        CardForm kart = gorunum(R.id.card_form);
        kart.getCardholderNameEditText().setText("Ayse Yilmaz");
        kart.getCardEditText().setText("4111111111111111");
        kart.getExpirationDateEditText().setText("12/30");
        kart.getCvvEditText().setText("123");
        assertTrue(kart.isValid());

        tikla(R.id.siaprisTamamla);
        assertEquals(activity.getString(R.string.basarisizOdeme), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SiparisTamamlaFragment);
        assertEquals(1, sunucuSiparisSayisi());
        assertEquals(2, new DBHelper(activity).getSepet().size());

        BankStandIn.paid = true;
        tikla(R.id.siaprisTamamla);
        assertEquals(activity.getString(R.string.siparisOnay), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(0, new DBHelper(activity).getSepet().size());
        List<SatisObject> siparisler = new DownloadJson().getSiparis(new DBHelper(activity).getUser().getKullanici_id(), activity);
        assertEquals(2, siparisler.size());
        SatisObject yeni = siparisler.get(0).getId() == 1 ? siparisler.get(1) : siparisler.get(0);
        assertEquals(4, yeni.getOdeme_int());
    }

    @Test
    public void stoguOlmayanSatirBildirilirVeSilinir() {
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

        assertEquals(activity.getString(R.string.stokHatasi) + " 1001", ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SepetFragment);
        List<SepetObject> sepet = new DBHelper(activity).getSepet();
        assertEquals(1, sepet.size());
        assertEquals(1003, sepet.get(0).getKod());
        assertEquals(1, sunucuSiparisSayisi());
    }
}
