/*
 * Shows a search box, a list of top-level categories, a grid of the chosen category's
 * subcategories, and an image that opens a randomly picked product category. On creation it reuses
 * the static top-level list if it is already filled; otherwise it downloads the list with
 * getKategori and then calls setItems. setItems builds the picture-category list once, wires the
 * image click and the top-level adapter, and then shows subcategories through setAltKategori. Most
 * state sits in static fields that UrunlerFragment and the adapters also read. mainActivity is
 * read here but assigned outside this class, so it must be set before a search is submitted.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchFragment extends Fragment{
    private EditText searchBar;
    public static MainActivity mainActivity;
    public static ImageView imageView;
    /**
     * Static, so it outlives the fragment view; a non-empty list lets onCreateView skip the
     * download.
     */
    public static List<UstKategoriObject> ustKategoriObjects = new ArrayList<>();

    /**
     * Picture categories for the random image; filled by setItems only while empty, so reopening
     * the screen does not duplicate entries.
     */
    public static List<KategoriOBject> kategoriOBjects= new ArrayList<KategoriOBject>();
    /**
     * Index into kategoriOBjects picked by setAltKategori; the image click reads it, so the query
     * matches the picture shown.
     */
    public static int randomSayi;
    private static ListView anaKategori;
    private static GridView altKategori;
    public static AltKategori altKategoriAdapter;
    public static AnaKategori anaKategoriAdapter;
    public static ViewGroup.LayoutParams lp=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_search, container, false);
        anaKategori=(ListView)view.findViewById(R.id.anaKategori);
        altKategori=(GridView)view.findViewById(R.id.altKategori);
        imageView=view.findViewById(R.id.imageView55);

        searchBar=(EditText)view.findViewById(R.id.editText3);

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action; other actions return false so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query goes into UrunlerFragment's static field before goHome, so it must
                    // be stored first.
                    UrunlerFragment.aramaYedek=""+searchBar.getText().toString();
                    mainActivity.goHome();


                    return true;
                }
                return false;
            }
        });

        // A filled list comes from an earlier download, so it is shown without touching the
        // network.
        if(ustKategoriObjects.size()>0){
            setItems();
        }
        else{
            new getKategori().execute();
        }
        return view;
    }

    void setItems(){
        // 11 base entries are added; when the region is "tr", 15 more are added, giving 26 for
        // setAltKategori's random pick.
        if(kategoriOBjects.size()==0) {
            kategoriOBjects = new ArrayList<>();
            kategoriOBjects.add(new KategoriOBject("elbise",R.drawable.elbiseler));
            kategoriOBjects.add(new KategoriOBject("bluz",R.drawable.bluzlar));
            kategoriOBjects.add(new KategoriOBject("t-shirt",R.drawable.tshirt));
            kategoriOBjects.add(new KategoriOBject("takim",R.drawable.takimlar));
            kategoriOBjects.add(new KategoriOBject("gomlek",R.drawable.gomlekler));
            kategoriOBjects.add(new KategoriOBject("tayt",R.drawable.taytlar));
            kategoriOBjects.add(new KategoriOBject("sweat",R.drawable.sweatler));
            kategoriOBjects.add(new KategoriOBject("pantolon",R.drawable.pantolonlar));
            kategoriOBjects.add(new KategoriOBject("mont",R.drawable.kabanlar));
            kategoriOBjects.add(new KategoriOBject("jean",R.drawable.jeanler));
            kategoriOBjects.add(new KategoriOBject("triko",R.drawable.trikolar));
            DBHelper dbHelper=new DBHelper(getContext());
            if(dbHelper.getBolge().equals("tr")) {
                kategoriOBjects.add(new KategoriOBject("Yüzük", R.drawable.yuzuk));
                kategoriOBjects.add(new KategoriOBject("Kolye", R.drawable.kolye));
                kategoriOBjects.add(new KategoriOBject("Küpe", R.drawable.kupe));
                kategoriOBjects.add(new KategoriOBject("Bileklik", R.drawable.bileklik));
                kategoriOBjects.add(new KategoriOBject("Piercing", R.drawable.piercing));
                kategoriOBjects.add(new KategoriOBject("Saat", R.drawable.saat));
                kategoriOBjects.add(new KategoriOBject("Sütyen Külot Takım", R.drawable.sutyen));
                kategoriOBjects.add(new KategoriOBject("Fantazi İç Giyim", R.drawable.fantazi));
                kategoriOBjects.add(new KategoriOBject("Topuklu Ayakkabı", R.drawable.topuklu));
                kategoriOBjects.add(new KategoriOBject("Günlük Ayakkabı", R.drawable.gunluk));
                kategoriOBjects.add(new KategoriOBject("Babet-Sandalet", R.drawable.babet));
                kategoriOBjects.add(new KategoriOBject("Terlik-Panduf", R.drawable.terlik));
                kategoriOBjects.add(new KategoriOBject("Çizme", R.drawable.cizme));
                kategoriOBjects.add(new KategoriOBject("Bot", R.drawable.bot));
                kategoriOBjects.add(new KategoriOBject("Erkek Ayakkabı", R.drawable.erkek));
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                UrunlerFragment urunlerFragment = new UrunlerFragment();
                // randomSayi is read at click time, so the category is the one whose logo
                // setAltKategori last set.
                UrunlerFragment.aramaYedek=kategoriOBjects.get(randomSayi).getAltKategoriAd();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // add rather than replace, with a back-stack entry, keeps this fragment underneath
                // so Back returns to it.
                transaction.add(R.id.content, urunlerFragment, urunlerFragment.getClass().getSimpleName()).addToBackStack(null).commit();


            }
        });

        anaKategoriAdapter=new AnaKategori(getActivity(),ustKategoriObjects,this);
        anaKategori.setAdapter(anaKategoriAdapter);

        // Needs a non-empty ustKategoriObjects and AnaKategori.yer in range; both callers check
        // size() > 0 first.
        setAltKategori(ustKategoriObjects.get(AnaKategori.yer).getKategoriOBjects());

    }

    /**
     * Each call swaps in a new subcategory adapter, picks a fresh random picture, and then sets
     * the grid height to the summed row heights so every row fits.
     */
    public void setAltKategori(List<AltKategoriObject> altKategoriObjects){
        altKategoriAdapter=new AltKategori(getActivity(),altKategoriObjects,this);
        altKategori.setAdapter(altKategoriAdapter);

        Random random=new Random();
        // nextInt(size) gives 0 to size-1; kategoriOBjects must be non-empty, and setItems fills
        // it before calling here.
        randomSayi =random.nextInt(kategoriOBjects.size());
        imageView.setImageResource(kategoriOBjects.get(randomSayi).getLogo());

        lp=altKategori.getLayoutParams();
        lp.height=getGridHeight(altKategori);
        altKategori.setLayoutParams(lp);
    }

    /**
     * Assumes three columns: item count 7 gives ceil(7/3.0) = 3 rows, and items 0, 1 and 2 are
     * each measured as one row's height. An empty grid gives height 0.
     */
    private int getGridHeight(GridView GRID) {
        int gridHeight = 0;
        View [] views=new View[(int)Math.ceil(GRID.getCount()/3.0)];
        for(int i=0;i<views.length;i++){
            views[i]=GRID.getAdapter().getView(i, null, GRID);
            // UNSPECIFIED in both directions lets each view report its natural height, with no
            // limit from the parent.
            views[i].measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            gridHeight+=views[i].getMeasuredHeight();
        }
        return gridHeight;
    }

    /**
     * Loads the top-level categories off the main thread; doInBackground returns "HATA" on any
     * exception and "0" otherwise.
     */
    private class getKategori extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                DownloadJson downloadJson=new DownloadJson();
                // If getKategori throws, this assignment never runs and the old list stays.
                ustKategoriObjects=downloadJson.getKategori(getContext());
                return "0";
            }catch (Exception e){
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // A screen left before the download finished has nothing to show it in; the next
            // onCreateView shows the stored list.
            if (!isAdded()) return;
            // On error nothing is shown; the list is still empty, so the next onCreateView starts
            // a new download.
            if (!s.equals("HATA")){
                // An empty result also shows nothing, because setItems reads the entry at
                // AnaKategori.yer.
                if(ustKategoriObjects.size()>0){
                    setItems();
                }
            }
        }
    }
}
