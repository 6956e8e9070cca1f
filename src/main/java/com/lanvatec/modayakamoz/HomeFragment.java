/*
 * Builds the home screen as a fixed sequence of rows in a LinearLayout, choosing which grid rows
 * appear from the static product lists. onCreateView calls setItems at once with whatever those
 * lists hold, and starts getKategori when no sub-categories are cached. When that task finishes,
 * it refills altKategoriObjects and calls setItems again, which clears and rebuilds every row.
 * Rows with a logo open UrunlerFragment on top of the current screen, passing their name through
 * the static UrunlerFragment.aramaYedek.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: the showcase rows of KategoriAdapter. The product lists are static, filled by
 * DownloadJson.getFavoriler() before this fragment is shown.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so these lists outlive this fragment and are shared by every new HomeFragment the
     * home tab creates.
     */
    public static List<FenomenObject> fenomenObjects = new ArrayList<>();
    public static List<AltKategoriObject> altKategoriObjects = new ArrayList<>();
    public static List<BenzerObject> favoriler = new ArrayList<>();
    public static List<BenzerObject> sonKalanlar = new ArrayList<>();
    public static List<BenzerObject> takiObject = new ArrayList<>();
    public static List<BenzerObject> icGiyimObject = new ArrayList<>();
    public static List<BenzerObject> ayakkabiObject = new ArrayList<>();
    /**
     * When true, setItems puts a "sonlar" banner row first.
     */
    public static boolean biTLDurum = false;

    private LinearLayout liste;
    private List<KategoriOBject> kategoriOBjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        liste = (LinearLayout) view.findViewById(R.id.anaListe);

        setItems();

        // The sub-category banners come from the category tree; an empty list is fetched again.
        if (altKategoriObjects.size() == 0) {
            new getKategori().execute();
        }
        return view;
    }

    void setItems() {
        String cokSatan = getResources().getString(R.string.cokSatan);
        // A fresh list on each call, so a rebuild after getKategori does not append rows to the
        // old ones.
        kategoriOBjects = new ArrayList<>();
        // A banner row's name is the search term its tap hands to UrunlerFragment.
        if (biTLDurum) {
            kategoriOBjects.add(new KategoriOBject("sonlar", R.drawable.flasindirim));
        }
        kategoriOBjects.add(new KategoriOBject("fenomenler", 0));
        // A grid row is added only when its list is non-empty. With biTLDurum false and no
        // sonKalanlar, the first best-seller banner comes right after fenomenler.
        if (sonKalanlar.size() > 0) kategoriOBjects.add(new KategoriOBject("sonlarGrid", 0));
        // The best-seller name is used for two rows with different pictures, so both rows search
        // the same term.
        kategoriOBjects.add(new KategoriOBject(cokSatan, R.drawable.sepetencok));
        if (favoriler.size() > 0) kategoriOBjects.add(new KategoriOBject("giyimGrid", 0));
        kategoriOBjects.add(new KategoriOBject("kucukBanner", 0));
        kategoriOBjects.add(new KategoriOBject("elbise", R.drawable.elbiseler));
        kategoriOBjects.add(new KategoriOBject("bluz", R.drawable.bluzlar));
        if (takiObject.size() > 0) kategoriOBjects.add(new KategoriOBject("takiGrid", 0));
        kategoriOBjects.add(new KategoriOBject(cokSatan, R.drawable.encok));
        kategoriOBjects.add(new KategoriOBject("t-shirt", R.drawable.tshirt));
        if (icGiyimObject.size() > 0) kategoriOBjects.add(new KategoriOBject("icGiyimGrid", 0));
        kategoriOBjects.add(new KategoriOBject("jean", R.drawable.jeanler));
        if (ayakkabiObject.size() > 0) kategoriOBjects.add(new KategoriOBject("ayakkabiGrid", 0));
        kategoriOBjects.add(new KategoriOBject("mont", R.drawable.kabanlar));

        // Each of KategoriAdapter's rows is made once and stacked in the scrolling column; none is
        // recycled.
        KategoriAdapter kategoriAdapter = new KategoriAdapter(getActivity(), kategoriOBjects);
        // Needed because setItems runs again after getKategori; without it every row would be
        // shown twice.
        liste.removeAllViews();
        for (int i = 0; i < kategoriOBjects.size(); i++) {
            View satir = kategoriAdapter.getView(i, null, liste);
            final KategoriOBject kategoriOBject = kategoriOBjects.get(i);
            // A logo of 0 marks a non-banner row, such as a grid, so it gets no tap handler.
            if (kategoriOBject.getLogo() != 0) {
                satir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        UrunlerFragment urunlerFragment = new UrunlerFragment();
                        // Passed through a static field rather than fragment arguments, so it
                        // holds the term of the last tapped row.
                        UrunlerFragment.aramaYedek = kategoriOBject.getAltKategoriAd();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        // Uses add with addToBackStack instead of replace, so the home rows stay
                        // underneath and Back returns to them.
                        transaction.add(R.id.content, urunlerFragment, urunlerFragment.getClass().getSimpleName()).addToBackStack(null).commit();
                    }
                });
            }
            liste.addView(satir);
        }
    }

    private class getKategori extends AsyncTask<String, String, String> {
        /**
         * Starts empty, so a failed fetch still leaves a list that onPostExecute can measure.
         */
        List<UstKategoriObject> ustlar = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            try {
                ustlar = new DownloadJson().getKategori(getContext());
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // isAdded skips the rebuild if the fragment was removed during the download, because
            // setItems needs resources and the layout. An empty tree leaves the cached banners
            // unchanged.
            if (!s.equals("HATA") && ustlar.size() > 0 && isAdded()) {
                // Filled in place: KategoriAdapter's sub-category adapter keeps this list.
                altKategoriObjects.clear();
                for (int i = 0; i < ustlar.size(); i++) {
                    // Flattens every top category's children into one list; two tops with 3 and 4
                    // children give 7 entries.
                    altKategoriObjects.addAll(ustlar.get(i).getKategoriOBjects());
                }
                setItems();
            }
        }
    }
}
