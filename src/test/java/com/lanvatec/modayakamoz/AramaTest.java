package com.lanvatec.modayakamoz;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4, J5: categories and search on the search tab, the product list's paging, sorting and filters. */
public class AramaTest extends UygulamaTest {

    @Before
    public void durumuSifirla() {
        // These screens keep their lists and choices in statics, which would outlive a test.
        UrunlerFragment.arama = "";
        UrunlerFragment.aramaYedek = "";
        SearchFragment.ustKategoriObjects = new ArrayList<>();
        AnaKategori.yer = 0;
        AnaFilterFragment.min = "";
        AnaFilterFragment.max = "";
        AnaFilterFragment.anaFilterObjects = new AnaFilterObject(0, 5000, new ArrayList<FilterObject>(), new ArrayList<FilterObject>());
    }

    private void aramaSekmesi() {
        activity.findViewById(R.id.araSekme).performClick();
        idle();
        assertTrue(ustteki() instanceof SearchFragment);
    }

    /** Types the text in the search box and sends it with the keyboard's search key. */
    private UrunlerFragment ara(String metin) {
        aramaSekmesi();
        EditText kutu = ustteki().getView().findViewById(R.id.editText3);
        kutu.setText(metin);
        kutu.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        return (UrunlerFragment) ustteki();
    }

    private List<String> adlar() {
        List<String> adlar = new ArrayList<>();
        for (IndirimObject u : UrunlerFragment.indirimObjects) adlar.add(u.getAciklama());
        return adlar;
    }

    private List<Integer> kodlar() {
        List<Integer> kodlar = new ArrayList<>();
        for (IndirimObject u : UrunlerFragment.indirimObjects) kodlar.add(u.getKod());
        return kodlar;
    }

    private List<Double> fiyatlar() {
        List<Double> fiyatlar = new ArrayList<>();
        for (IndirimObject u : UrunlerFragment.indirimObjects) fiyatlar.add(u.getCikisTL());
        return fiyatlar;
    }

    /** The child of a list or grid whose text view with this id reads this text. */
    private View satir(ViewGroup liste, int id, String metin) {
        for (int i = 0; i < liste.getChildCount(); i++) {
            TextView t = liste.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(metin)) return liste.getChildAt(i);
        }
        throw new AssertionError("no row " + metin);
    }

    @Test
    public void kategoriDokunmasiUrunleriListeler() {
        baslat();
        aramaSekmesi();
        View ekran = ustteki().getView();
        ListView anaKategori = ekran.findViewById(R.id.anaKategori);
        GridView altKategori = ekran.findViewById(R.id.altKategori);
        // The seed's four top categories; the first one's sub-categories are shown.
        assertEquals(4, anaKategori.getAdapter().getCount());
        assertEquals(5, altKategori.getAdapter().getCount());

        satir(anaKategori, R.id.textView200, "Aksesuar").performClick();
        idle();
        assertEquals(1, AnaKategori.yer);
        altKategori = ustteki().getView().findViewById(R.id.altKategori);
        assertEquals(3, altKategori.getAdapter().getCount());

        satir(altKategori, R.id.textView201, "Kolye").performClick();
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        assertEquals("Kolye", UrunlerFragment.aramaYedek);
        assertEquals(Arrays.asList("Gümüş Kolye"), adlar());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void altKategoriAdlariVeSiralamaEtiketiKesilmez() {
        baslat();
        aramaSekmesi();
        satir((ListView) ustteki().getView().findViewById(R.id.anaKategori), R.id.textView200, "Ayakkabı").performClick();
        cizimBekle();
        // Each cell sits whole in the grid, sized from cells measured without a width.
        GridView altKategori = ustteki().getView().findViewById(R.id.altKategori);
        for (int i = 0; i < altKategori.getChildCount(); i++) {
            assertTrue(altKategori.getChildAt(i).getBottom() <= altKategori.getHeight());
        }

        ara("Giyim");
        Spinner siralama = ustteki().getView().findViewById(R.id.spinner2);
        siralama.setSelection(2, false);
        cizimBekle();
        assertEquals(1, ((TextView) siralama.getSelectedView().findViewById(R.id.textView202)).getLineCount());
    }

    @Test
    public void metinAramasi() {
        baslat();
        ara("Saten");
        assertEquals(Arrays.asList("Saten Gömlek Bluz", "Saten Pijama Takımı"), adlar());
        GridView urunler = ustteki().getView().findViewById(R.id.urunler);
        assertEquals(2, urunler.getCount());

        ara("Olmayanürün");
        assertEquals(0, UrunlerFragment.indirimObjects.size());
    }

    @Test
    public void kaydirinca() {
        baslat();
        // 13 products hold an "e": three pages of six.
        ara("e");
        assertEquals(3, UrunlerFragment.sayfaSayisi);
        assertEquals(6, UrunlerFragment.indirimObjects.size());
        List<String> ilkSayfa = adlar();

        GridView urunler = ustteki().getView().findViewById(R.id.urunler);
        // The grid is scrolled to its last item: the next page is appended below the first.
        urunler.setSelection(urunler.getCount() - 1);
        cizimBekle();
        assertEquals(2, UrunlerFragment.page);
        assertEquals(12, UrunlerFragment.indirimObjects.size());
        assertEquals(ilkSayfa, adlar().subList(0, 6));
    }

    @Test
    public void sayfaListesiArkaPlandaDegismez() {
        baslat();
        ara("e");
        GridView urunler = ustteki().getView().findViewById(R.id.urunler);
        List<Runnable> bekleyen = beklet();
        urunler.setSelection(urunler.getCount() - 1);
        cizimBekle();
        assertEquals(1, bekleyen.size());
        // The next page's download runs, as on a worker thread: the list the grid shows is left
        // alone until the result is back on the UI thread.
        int gosterilen = urunler.getAdapter().getCount();
        bekleyen.get(0).run();
        assertEquals(gosterilen, urunler.getAdapter().getCount());
        idle();
        assertEquals(gosterilen + 6, urunler.getAdapter().getCount());
    }

    @Test
    public void resimsizUrunOncekininResminiGostermez() throws Exception {
        baslat();
        ara("Saten");
        GridView urunler = ustteki().getView().findViewById(R.id.urunler);
        View satir = urunler.getChildAt(0);
        ImageView resim = satir.findViewById(R.id.imageView);
        for (int i = 0; i < 100 && resim.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(resim.getDrawable());

        // The row is recycled for the second product, which has no pictures.
        UrunlerFragment.indirimObjects.get(1).getResimObject().clear();
        assertEquals(satir, urunler.getAdapter().getView(1, satir, urunler));
        Thread.sleep(200);
        idle();
        assertNull(resim.getDrawable());
    }

    @Test
    public void kategorilerGelmedenAyrilinca() {
        baslat();
        List<Runnable> bekleyen = beklet();
        aramaSekmesi();
        // The categories are downloaded, but the user has gone to the cart before they are shown.
        calistir(bekleyen);
        activity.findViewById(R.id.sepetSekme).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertTrue(ustteki() instanceof SepetFragment);
        // The next search screen shows the downloaded list.
        aramaSekmesi();
        assertEquals(4, ((ListView) ustteki().getView().findViewById(R.id.anaKategori)).getAdapter().getCount());
    }

    /** Lets the next frames be laid out (a selection takes effect at layout). */
    private void cizimBekle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void siralamaSirayiDegistirir() {
        baslat();
        ara("Giyim");
        assertEquals(6, UrunlerFragment.indirimObjects.size());
        List<Double> ilk = fiyatlar();

        Spinner siralama = ustteki().getView().findViewById(R.id.spinner2);
        assertEquals(4, siralama.getAdapter().getCount());
        // Here the reload's work runs after the selection callback returns, as a background
        // thread does on a device.
        ShadowPausedAsyncTask.overrideExecutor(is -> new Handler(Looper.getMainLooper()).post(is));
        // Cheapest first.
        siralama.setSelection(2, false);
        cizimBekle();
        List<Double> artan = new ArrayList<>(ilk);
        java.util.Collections.sort(artan);
        assertEquals(artan, fiyatlar());
        assertNotEquals(ilk, fiyatlar());
        // Most expensive first.
        siralama.setSelection(3, false);
        cizimBekle();
        List<Double> azalan = new ArrayList<>(artan);
        java.util.Collections.reverse(azalan);
        assertEquals(azalan, fiyatlar());
    }

    private AnaFilterFragment filtreAc() {
        ustteki().getView().findViewById(R.id.back).performClick();
        idle();
        assertTrue(ustteki() instanceof AnaFilterFragment);
        return (AnaFilterFragment) ustteki();
    }

    private CheckBox kutu(int liste, String baslik) {
        LinearLayout l = ustteki().getView().findViewById(liste);
        for (int i = 0; i < l.getChildCount(); i++) {
            CheckBox c = (CheckBox) l.getChildAt(i);
            if (c.getText().toString().equals(baslik)) return c;
        }
        throw new AssertionError("no box " + baslik);
    }

    @Test
    public void bedenVeFiyatFiltresiDaraltir() {
        baslat();
        ara("Giyim");
        assertEquals(6, UrunlerFragment.indirimObjects.size());

        // Only the T-shirt comes in XS.
        filtreAc();
        kutu(R.id.linear200, "XS").performClick();
        ustteki().getView().findViewById(R.id.button201).performClick();
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        assertEquals(Arrays.asList("Basic T-Shirt"), adlar());
        TextView filtreYazi = ustteki().getView().findViewById(R.id.text3);
        assertTrue(filtreYazi.getText().toString().endsWith("(1)"));

        // The choice is kept; clearing it brings the whole list back.
        filtreAc();
        assertTrue(kutu(R.id.linear200, "XS").isChecked());
        ustteki().getView().findViewById(R.id.button200).performClick();
        idle();
        assertEquals(6, UrunlerFragment.indirimObjects.size());

        // A price range of 200 to 300.
        filtreAc();
        ((EditText) ustteki().getView().findViewById(R.id.editText200)).setText("200");
        ((EditText) ustteki().getView().findViewById(R.id.editText201)).setText("300");
        ustteki().getView().findViewById(R.id.button201).performClick();
        idle();
        assertEquals(3, UrunlerFragment.indirimObjects.size());
        for (double f : fiyatlar()) assertTrue(f >= 200 && f <= 300);
    }

    @Test
    public void renkFiltresiDaraltir() {
        baslat();
        ara("Giyim");
        // Two colours: the red and the navy dress.
        filtreAc();
        kutu(R.id.linear201, "Kırmızı").performClick();
        kutu(R.id.linear201, "Lacivert").performClick();
        ustteki().getView().findViewById(R.id.button201).performClick();
        idle();
        assertEquals(Arrays.asList(1001, 1002), kodlar());

        // With size L as well only the navy one is left: the red one has no L in stock.
        filtreAc();
        kutu(R.id.linear200, "L").performClick();
        ustteki().getView().findViewById(R.id.button201).performClick();
        idle();
        assertEquals(Arrays.asList(1002), kodlar());
        TextView filtreYazi = ustteki().getView().findViewById(R.id.text3);
        assertTrue(filtreYazi.getText().toString().endsWith("(2)"));
    }

    @Test
    public void oneCikanlarSatiri() {
        baslat();
        // Two results are too few for the featured row.
        ara("Saten");
        baslikSayisi(0);

        // All six clothes are best sellers: the row shows them, best selling first, above the grid.
        ara("Giyim");
        baslikSayisi(1);
        TwoWayGridView oneCikanlar = ustteki().getView().findViewById(R.id.urunlerHeader);
        ViewGroup satirlar = (ViewGroup) oneCikanlar.getChildAt(0);
        assertEquals(6, satirlar.getChildCount());
        assertEquals("Basic T-Shirt", ((TextView) satirlar.getChildAt(0).findViewById(R.id.textView502)).getText().toString());

        // A featured product opens its page.
        satir(satirlar, R.id.textView502, "Kaşe Mont").performClick();
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals("1006", DetayFragment.urunID);
        activity.getSupportFragmentManager().popBackStack();
        idle();

        // Below the row, a tap on a product of the grid opens that product, not one beside it.
        GridView urunler = ustteki().getView().findViewById(R.id.urunler);
        urunler.scrollListBy(urunler.getChildAt(0).getHeight());
        cizimBekle();
        View hucre = null;
        for (int i = urunler.getChildCount() - 1; i >= 0; i--) {
            if (urunler.getChildAt(i).findViewById(R.id.textView2) != null) hucre = urunler.getChildAt(i);
        }
        String ad = ((TextView) hucre.findViewById(R.id.textView2)).getText().toString();
        urunler.performItemClick(hucre, urunler.getPositionForView(hucre), 0);
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals(ad, DetayFragment.detayUrunObject.getAciklama());
    }

    private void baslikSayisi(int baslik) {
        GridViewWithHeaderAndFooter urunler = ustteki().getView().findViewById(R.id.urunler);
        assertEquals(baslik, urunler.getHeaderViewCount());
    }

    @Test
    public void rastgeleBannerListeyiAcar() {
        baslat();
        aramaSekmesi();
        View ekran = ustteki().getView();
        ImageView banner = ekran.findViewById(R.id.imageView55);
        ListView anaKategori = ekran.findViewById(R.id.anaKategori);
        // Each category tap draws the banner again; tap until it shows the dresses.
        for (int i = 0; i < 500 && shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.elbiseler; i++) {
            satir(anaKategori, R.id.textView200, "Giyim").performClick();
        }
        assertEquals(R.drawable.elbiseler, shadowOf(banner.getDrawable()).getCreatedFromResId());

        banner.performClick();
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        assertEquals(Arrays.asList("Çiçekli Midi Elbise", "Çiçekli Midi Elbise"), adlar());
        activity.getSupportFragmentManager().popBackStack();
        idle();
        assertTrue(ustteki() instanceof SearchFragment);
    }
}
