/*
 * Drives the product detail page through the real activity and checks what the page, the local
 * DBHelper store or the server replacement holds afterwards. Each test first resets the static
 * product state. It then opens a product by typing a search on the search tab and tapping the
 * first grid result, and acts on views of whichever fragment is on top. The helpers urunAc, dokun,
 * kartlar and ad all read through ekran(), so they see the fragment that is current after the last
 * idle() and must come after a navigation step. Tests that add to the cart or ask a question call
 * the inherited girisYap first.
 */
package com.lanvatec.modayakamoz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jess.ui.TwoWayGridView;
import com.smarteist.autoimageslider.SliderView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.himanshusoni.quantityview.QuantityView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the product detail page, its slider, rows, reviews, questions, favourite and cart. */
public class DetayTest extends UygulamaTest {

    /**
     * Runs before each test so that a product opened earlier cannot leak into the next one; yer is
     * reset to 0 along with the IDs and the held product object.
     */
    @Before
    public void durumuSifirla() {
        // The list and the detail page keep their product in statics, which would outlive a test.
        UrunlerFragment.arama = "";
        UrunlerFragment.aramaYedek = "";
        // Both the ID and its copy are cleared, since urunAc later asserts that urunID equals the
        // code just opened.
        DetayFragment.urunID = "";
        DetayFragment.yedekurunID = "";
        DetayFragment.detayUrunObject = null;
        DetayFragment.yer = 0;
    }

    /**
     * Looks up the top fragment afresh on each call, so a view found before a navigation should
     * not be reused after it.
     */
    private View ekran() {
        return ustteki().getView();
    }

    /** Searches "Çiçekli Midi" on the search tab and opens the first result, the red dress (code 1001). */
    private void urunAc() {
        // baslat runs only in this overload, so the two-argument form assumes the activity is
        // already up, as when adetBedenStokuylaSinirliTukenenSatilmaz opens a second product.
        baslat();
        urunAc("Çiçekli Midi", "1001");
    }

    /** Searches the text on the search tab and opens the first result, which has this code. */
    private void urunAc(String arama, String kod) {
        // Switching to the search tab first puts the search page on top, so editText3 is found
        // there rather than on a detail page.
        activity.findViewById(R.id.araSekme).performClick();
        idle();
        EditText kutu = ekran().findViewById(R.id.editText3);
        kutu.setText(arama);
        // Firing IME_ACTION_SEARCH stands in for the keyboard's search key; the results only
        // appear after idle() drains the main looper.
        kutu.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        GridView urunler = ekran().findViewById(R.id.urunler);
        // Position 0 picks the first result; the assertions below confirm by its code that it is
        // the expected product.
        urunler.performItemClick(null, 0, 0);
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        // urunID is compared as a string, so the code is passed as "1001", not as a number.
        assertEquals(kod, DetayFragment.urunID);
    }

    /**
     * Popping the back stack returns to the previous fragment; idle() lets the pop finish before
     * the next lookup.
     */
    private void geri() {
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    @Test
    public void urunSayfasiAdFiyatBedenGosterir() {
        urunAc();
        assertTrue(((TextView) ekran().findViewById(R.id.textView8)).getText().toString().startsWith("Çiçekli Midi Elbise"));
        // The old price 399.9 is struck through before the price 249.9.
        String fiyat = ((TextView) ekran().findViewById(R.id.textView9)).getText().toString();
        // Old and new price share one text view, so the old price only has to be contained, while
        // the text must end with the new price, a space and the currency string.
        assertTrue(fiyat, fiyat.contains("399.9") && fiyat.endsWith("249.9 " + activity.getString(R.string.para)));
        // Sizes in stock only (L has none).
        MaterialSpinner bedenler = ekran().findViewById(R.id.spinner);
        assertEquals(Arrays.asList("S", "M"), bedenler.getItems());

        // Both colours of the model, the one on show marked.
        TwoWayGridView renkler = ekran().findViewById(R.id.renkler);
        // The grid's first child is taken as the row holding the colour cards, so its child count
        // is the number of colours.
        ViewGroup renkSatiri = (ViewGroup) renkler.getChildAt(0);
        assertEquals(2, renkSatiri.getChildCount());
        assertTrue(renkSatiri.getChildAt(0).isSelected());
        assertFalse(renkSatiri.getChildAt(1).isSelected());

        // The slider holds the product's two pictures; a tap shows them full screen.
        SliderView slider = ekran().findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager, whose adapter count is the number of
        // pictures; clicking its first page opens ImageFragment with the same two pictures.
        ViewPager sayfalar = (ViewPager) slider.getChildAt(0);
        assertEquals(2, sayfalar.getAdapter().getCount());
        sayfalar.getChildAt(0).performClick();
        idle();
        assertTrue(ustteki() instanceof ImageFragment);
        ViewPager tamEkran = (ViewPager) ((SliderView) ekran().findViewById(R.id.imageSlider1)).getChildAt(0);
        assertEquals(2, tamEkran.getAdapter().getCount());
    }

    @Test
    public void sepeteEklerVeRozetSayar() {
        urunAc();
        girisYap();
        MaterialSpinner bedenler = ekran().findViewById(R.id.spinner);
        // Index 1 is M in the size list [S, M] checked by the first test.
        bedenler.setSelectedIndex(1);
        QuantityView adet = ekran().findViewById(R.id.quantityView_default);
        adet.setQuantity(2);

        // bt adds to the cart; the row lands in the local store, which a fresh DBHelper on the
        // same activity reads back.
        ekran().findViewById(R.id.bt).performClick();
        idle();
        List<SepetObject> sepet = new DBHelper(activity).getSepet();
        assertEquals(1, sepet.size());
        assertEquals(1001, sepet.get(0).getKod());
        assertEquals("M", sepet.get(0).getBedenObject());
        assertEquals(2, sepet.get(0).getAdet());

        // The badge is counted once the button's success state has shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView rozet = activity.findViewById(R.id.sepetSayi);
        assertEquals("1", rozet.getText().toString());
        assertEquals(View.VISIBLE, rozet.getVisibility());
    }

    @Test
    public void favoriAcKapa() {
        urunAc();
        DBHelper dbHelper = new DBHelper(activity);
        assertNull(dbHelper.getFavoriItem(1001));
        // Each tap toggles the favourite without an idle() in between, so two taps end where they
        // began.
        ekran().findViewById(R.id.imageView8).performClick();
        assertNotNull(dbHelper.getFavoriItem(1001));
        ekran().findViewById(R.id.imageView8).performClick();
        assertNull(dbHelper.getFavoriItem(1001));
    }

    @Test
    public void yorumlarVeSorularAcilir() {
        urunAc();
        // The reviews, with the photo of the first one.
        ekran().findViewById(R.id.backRate).performClick();
        idle();
        assertTrue(ustteki() instanceof FeedBackFragment);
        ListView yorumlar = ekran().findViewById(R.id.listView200);
        assertEquals(2, yorumlar.getAdapter().getCount());
        View ilk = yorumlar.getChildAt(0);
        assertEquals("Kumaşı çok güzel, tam beden.", ((TextView) ilk.findViewById(R.id.textView58)).getText().toString());
        // Tapping the review photo passes its file name to ResimFragment through the static
        // resimURL.
        ilk.findViewById(R.id.imageView38).performClick();
        idle();
        assertTrue(ustteki() instanceof ResimFragment);
        assertEquals("yorum1.jpg", ResimFragment.resimURL);
        // Two pops close the photo and then the review list, leaving the detail page on top for
        // the questions.
        geri();
        geri();

        // The questions with their answers.
        assertTrue(ustteki() instanceof DetayFragment);
        ekran().findViewById(R.id.textView100).performClick();
        idle();
        assertTrue(ustteki() instanceof UrunSoruCevaplarFragment);
        ListView sorular = ekran().findViewById(R.id.listView201);
        assertEquals(1, sorular.getAdapter().getCount());
        View soru = sorular.getChildAt(0);
        assertEquals("Kalıbı dar mı?", ((TextView) soru.findViewById(R.id.textView207)).getText().toString());
        assertEquals("Standart kalıptır, kendi bedeninizi alabilirsiniz.", ((TextView) soru.findViewById(R.id.textView209)).getText().toString());
    }

    @Test
    public void soruSorulur() throws Exception {
        urunAc();
        girisYap();
        // The send button is looked up once and reused, which only works because both sends happen
        // on the same SoruFragment.
        ekran().findViewById(R.id.sorButton).performClick();
        idle();
        assertTrue(ustteki() instanceof SoruFragment);
        Button gonder = ekran().findViewById(R.id.button202);

        // An empty question is refused.
        gonder.performClick();
        idle();
        assertEquals(activity.getString(R.string.soruBos), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof SoruFragment);

        ((EditText) ekran().findViewById(R.id.editText202)).setText("Yıkanınca çeker mi?");
        gonder.performClick();
        idle();
        assertEquals(activity.getString(R.string.soruGonderildi), ShadowToast.getTextOfLatestToast());
        assertTrue(ustteki() instanceof DetayFragment);

        // The server holds it under the product, in the user's masked name.
        JSONObject urun = new JSONObject(DownloadJson.sendHTTPData(DownloadJson.domain + "uygulama/get_urun", new JSONObject().put("ID", "1001")));
        JSONArray sorular = urun.getJSONArray("soru");
        assertEquals(2, sorular.length());
        assertEquals("Yıkanınca çeker mi?", sorular.getJSONObject(1).getString("soru"));
        assertEquals("A**** Y****", sorular.getJSONObject(1).getString("kullanici"));
    }

    @Test
    public void adetBedenStokuylaSinirliTukenenSatilmaz() throws Exception {
        urunAc();
        UserObject kullanici = girisYap();
        QuantityView adet = ekran().findViewById(R.id.quantityView_default);
        // Child 2 of the QuantityView is taken as its plus button; eight taps go past the stock to
        // show the cap.
        View arti = adet.getChildAt(2);
        // S, shown first, has 5 in stock.
        for (int i = 0; i < 8; i++) arti.performClick();
        assertEquals(5, adet.getQuantity());

        // Picking M (3 in stock) from the size list starts again at 1 and stops at 3.
        MaterialSpinner bedenler = ekran().findViewById(R.id.spinner);
        // The size is chosen by its text rather than by index, and by an item click on the open
        // list, as a user would pick it, which is what resets the quantity to 1 below.
        bedenler.expand();
        ListView liste = bedenler.getListView();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            if (liste.getAdapter().getItem(i).toString().equals("M")) liste.performItemClick(null, i, i);
        }
        assertEquals(1, adet.getQuantity());
        for (int i = 0; i < 8; i++) arti.performClick();
        assertEquals(3, adet.getQuantity());

        ekran().findViewById(R.id.bt).performClick();
        idle();
        List<SepetObject> sepet = new DBHelper(activity).getSepet();
        assertEquals("M", sepet.get(0).getBedenObject());
        assertEquals(3, sepet.get(0).getAdet());

        // Another order takes the last night-dress of both sizes: its page offers nothing to buy.
        JSONArray satirlar = new JSONArray().put(new JSONObject().put("kod", 1012).put("adet", 1).put("beden", "S").put("tutar", 119.9))
                .put(new JSONObject().put("kod", 1012).put("adet", 1).put("beden", "M").put("tutar", 119.9));
        JSONObject siparis = new JSONObject().put("kullanici_ID", kullanici.getKullanici_id()).put("urun", satirlar).put("ad", "Ayşe")
                .put("soyad", "Yılmaz").put("tel", "5550000000").put("il", "Ankara").put("ilce", "Çankaya").put("adres", "Ev")
                .put("odemeTur", 1).put("kargoFirma", "ARAS");
        // durum 1 is the success answer expected from satis_tamamla, after which 1012 should have
        // no stock left in S or M.
        assertEquals(1, new JSONObject(DownloadJson.sendHTTPData(DownloadJson.domain + "uygulama/satis_tamamla", siparis)).getInt("durum"));
        // Reopening 1012 after the sale loads its new stock; textView117 shown while the size
        // list, quantity and button are hidden is the sold-out state.
        urunAc("Fantazi Gecelik", "1012");
        assertEquals(View.VISIBLE, ekran().findViewById(R.id.textView117).getVisibility());
        assertNotEquals(View.VISIBLE, ekran().findViewById(R.id.spinner).getVisibility());
        assertNotEquals(View.VISIBLE, ekran().findViewById(R.id.quantityView_default).getVisibility());
        assertNotEquals(View.VISIBLE, ekran().findViewById(R.id.bt).getVisibility());
    }

    /** Taps the card of a product row (colours, similar, bought together, recently viewed) at this place. */
    private void dokun(int satir, int yer) {
        // The grid's first child is the row of cards and yer indexes a card in it; idle() lets the
        // new product load before the caller checks it.
        TwoWayGridView grid = ekran().findViewById(satir);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(yer).performClick();
        idle();
    }

    /** The product names on the cards of a row. */
    private List<String> kartlar(int satir, int yazi) {
        // yazi is the id of the name view inside a card, which differs by row: textView502 for
        // similar and bought-together cards, textView206 for recently viewed ones.
        ViewGroup kartlar = (ViewGroup) ((TwoWayGridView) ekran().findViewById(satir)).getChildAt(0);
        List<String> adlar = new ArrayList<>();
        for (int i = 0; i < kartlar.getChildCount(); i++) adlar.add(((TextView) kartlar.getChildAt(i).findViewById(yazi)).getText().toString());
        return adlar;
    }

    private String ad() {
        return ((TextView) ekran().findViewById(R.id.textView8)).getText().toString();
    }

    @Test
    public void satirlarBaskaUrunAcar() {
        urunAc();
        // The other colour: the navy dress, whose L is in stock.
        dokun(R.id.renkler, 1);
        assertEquals("1002", DetayFragment.urunID);
        assertEquals(Arrays.asList("S", "M", "L"), ((MaterialSpinner) ekran().findViewById(R.id.spinner)).getItems());

        // Bought together: the necklace, on the campaign, shows the campaign price after its struck old price.
        List<String> alindi = kartlar(R.id.alindiUrunler, R.id.textView502);
        // indexOf finds the necklace card by name, so the test does not depend on the order of the
        // bought-together row.
        dokun(R.id.alindiUrunler, alindi.indexOf("Gümüş Kolye"));
        assertTrue(ad().startsWith("Gümüş Kolye"));
        String fiyat = ((TextView) ekran().findViewById(R.id.textView9)).getText().toString();
        // The text must end with DownloadJson.biTLTutar and the currency, and must not contain
        // 129.9.
        assertTrue(fiyat, fiyat.contains("199.9") && fiyat.endsWith(" " + DownloadJson.biTLTutar + " " + activity.getString(R.string.para)));
        assertFalse(fiyat, fiyat.contains("129.9"));

        // Similar: the other jewellery.
        List<String> benzer = kartlar(R.id.benzerUrunler, R.id.textView502);
        assertEquals(Arrays.asList("Halka Küpe", "Taşlı Yüzük"), benzer);
        dokun(R.id.benzerUrunler, 1);
        assertTrue(ad().startsWith("Taşlı Yüzük"));

        // Recently viewed, newest first; the first dress opens again.
        assertEquals(Arrays.asList("Gümüş Kolye", "Çiçekli Midi Elbise", "Çiçekli Midi Elbise"), kartlar(R.id.bakilanlar, R.id.textView206));
        dokun(R.id.bakilanlar, 2);
        assertEquals("1001", DetayFragment.urunID);
        assertTrue(ad().startsWith("Çiçekli Midi Elbise"));
        assertEquals(Arrays.asList("S", "M"), ((MaterialSpinner) ekran().findViewById(R.id.spinner)).getItems());

        // Sharing sends the product shown.
        ekran().findViewById(R.id.imageView29).performClick();
        // The share tap starts a chooser, so the SEND intent is read from its EXTRA_INTENT; its
        // text is the urunPaylas string followed by the product code.
        Intent secici = shadowOf(activity).getNextStartedActivity();
        Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, paylas.getAction());
        assertEquals(activity.getString(R.string.urunPaylas) + "1001", paylas.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Çiçekli Midi Elbise", paylas.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
