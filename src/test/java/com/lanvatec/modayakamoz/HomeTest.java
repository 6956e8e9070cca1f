package com.lanvatec.modayakamoz;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.ui.TwoWayGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the home rows from the server's data, their taps, and the phenomena videos. */
public class HomeTest extends UygulamaTest {

    private LinearLayout liste() {
        return activity.findViewById(R.id.anaListe);
    }

    /** The home row holding the view with this id and this title (null: any title). */
    private View satir(int id, String baslik) {
        for (int i = 0; i < liste().getChildCount(); i++) {
            View satir = liste().getChildAt(i);
            View baslikView = satir.findViewById(R.id.textView545);
            if (satir.findViewById(id) != null
                    && (baslik == null || ((TextView) baslikView).getText().toString().equals(baslik))) {
                return satir;
            }
        }
        throw new AssertionError("no row with " + baslik);
    }

    /** The item views of a row's TwoWayGridView. */
    private ViewGroup ogeler(View satir, int id) {
        TwoWayGridView grid = satir.findViewById(id);
        return (ViewGroup) grid.getChildAt(0);
    }

    /** The Back key pops the screen, back to the home tab. */
    private void geri() {
        activity.onBackPressed();
        idle();
        assertTrue(ustteki() instanceof HomeFragment);
    }

    @Test
    public void satirlarVeDokunmalar() {
        baslat();
        assertTrue(ustteki() instanceof HomeFragment);

        // The season-end row shows the seed's season-end products with their prices.
        View sonlar = satir(R.id.urunlerGrid, activity.getString(R.string.sezonSonu));
        ViewGroup urunler = ogeler(sonlar, R.id.urunlerGrid);
        assertEquals(4, urunler.getChildCount());
        View kart = urunler.getChildAt(0);
        assertEquals("Yüksek Bel Jean", ((TextView) kart.findViewById(R.id.textView502)).getText().toString());
        assertTrue(((TextView) kart.findViewById(R.id.textView504)).getText().toString().endsWith(activity.getString(R.string.para)));
        // The other product rows, the phenomena and the sub-category banners are there too.
        // Product rows in order: season end, favourites, jewellery, underwear, shoes.
        List<Integer> adetler = new ArrayList<>();
        for (int i = 0; i < liste().getChildCount(); i++) {
            TwoWayGridView grid = liste().getChildAt(i).findViewById(R.id.urunlerGrid);
            if (grid != null) adetler.add(grid.getAdapter().getCount());
        }
        assertEquals(Arrays.asList(4, 4, 3, 3, 3), adetler);
        assertEquals(2, ogeler(satir(R.id.fenolar, null), R.id.fenolar).getChildCount());
        assertEquals(14, ogeler(satir(R.id.altbanner, null), R.id.altbanner).getChildCount());

        // A product opens its detail.
        kart.performClick();
        idle();
        assertTrue(ustteki() instanceof DetayFragment);
        assertEquals("1005", DetayFragment.urunID);
        geri();

        // The row title opens the list for the row's key.
        sonlar.findViewById(R.id.textView545).performClick();
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        assertEquals("sonlar", UrunlerFragment.aramaYedek);
        assertEquals(4, UrunlerFragment.indirimObjects.size());
        geri();

        // A sub-category banner opens its list.
        ogeler(satir(R.id.altbanner, null), R.id.altbanner).getChildAt(0).performClick();
        idle();
        assertTrue(ustteki() instanceof UrunlerFragment);
        assertEquals("Elbise", UrunlerFragment.aramaYedek);
        assertEquals(2, UrunlerFragment.indirimObjects.size());
    }

    @Test
    public void fenomenVideolariIzlenmeSayar() throws Exception {
        baslat();
        ogeler(satir(R.id.fenolar, null), R.id.fenolar).getChildAt(1).performClick();
        idle();
        assertTrue(ustteki() instanceof VideoFragment);

        RecyclerView videolar = activity.findViewById(R.id.videolar);
        assertEquals(2, videolar.getAdapter().getItemCount());
        // The tapped (second) video is on show; it plays from the server's address.
        RecyclerView.ViewHolder holder = videolar.findViewHolderForAdapterPosition(1);
        VideoView videoView = holder.itemView.findViewById(R.id.videoView);
        assertEquals(HomeFragment.fenomenObjects.get(1).getVideoUrl(), shadowOf(videoView).getVideoPath());
        assertEquals("Gümüş takı önerileri", ((TextView) holder.itemView.findViewById(R.id.txtTitle)).getText().toString());

        // After more than three seconds of playing, a view is counted on the server.
        shadowOf(videoView).getOnPreparedListener().onPrepared(hazirVideo(720, 1280));
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        JSONObject favori = new JSONObject(DownloadJson.sendHTTPData(DownloadJson.domain + "uygulama/uygulamaFavori.json", new JSONObject()));
        assertEquals("846", favori.getJSONArray("fenomenler").getJSONObject(1).getString("izlenme"));
    }

    /** A player that is ready with a video of this size and has played four seconds of it. */
    private MediaPlayer hazirVideo(final int en, final int boy) {
        return new MediaPlayer() {
            @Override
            public void start() {
            }

            @Override
            public int getCurrentPosition() {
                return 4000;
            }

            @Override
            public int getVideoWidth() {
                return en;
            }

            @Override
            public int getVideoHeight() {
                return boy;
            }
        };
    }

    @Test
    public void geriDonusenVideoOncekiOlcegiTasimaz() {
        baslat();
        ogeler(satir(R.id.fenolar, null), R.id.fenolar).getChildAt(0).performClick();
        idle();
        RecyclerView videolar = activity.findViewById(R.id.videolar);
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) videolar.findViewHolderForAdapterPosition(0);
        VideoView videoView = holder.itemView.findViewById(R.id.videoView);
        // A wide video fills the screen by stretching the view sideways.
        shadowOf(videoView).getOnPreparedListener().onPrepared(hazirVideo(1920, 1080));
        assertTrue(videoView.getScaleX() > 1f);

        // The same holder, recycled for a tall video, is stretched upwards only.
        ((VideoAdapter) videolar.getAdapter()).onBindViewHolder(holder, 1);
        shadowOf(videoView).getOnPreparedListener().onPrepared(hazirVideo(720, 2560));
        assertEquals(1f, videoView.getScaleX(), 0f);
        assertTrue(videoView.getScaleY() > 1f);
    }
}
