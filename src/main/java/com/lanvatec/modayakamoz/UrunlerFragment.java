/*
 * Shows a product grid for the current search, sort and filters, with an optional horizontal strip
 * of featured products as a header, and loads more pages as the user scrolls. Most state is
 * static, so the list, page counters, search terms and filters outlive the fragment. A new
 * instance reuses the cached lists unless the requested term aramaYedek differs from the loaded
 * term arama. getFilterResult builds the size and colour strings from AnaFilterFragment's
 * selections, updates the filter label and starts getData, which reloads page 1. The scroll
 * listener raises page and starts getDataNew to append. flag_loading keeps page loads from
 * overlapping, and a sort change in the spinner also triggers getData.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class UrunlerFragment extends SwipeBackFragment {

    /**
     * Last full response; getData reads the page count from it.
     */
    public static UrunGenelObject urunlerObject;

    /**
     * arama is the term the shown list was loaded for, and aramaYedek the requested one; both
     * tasks copy aramaYedek into arama, so a mismatch means the list is stale.
     */
    public static String arama = "";
    public static String aramaYedek = "";

    GridViewWithHeaderAndFooter urunler;

    TwoWayGridView headerUrunler;

    TextView bedenText;

    public static List<IndirimObject> indirimObjects = new ArrayList<IndirimObject>();

    /**
     * Set when the scroll listener starts a page load and cleared in both tasks' onPostExecute.
     * Once page passes sayfaSayisi no task runs, so it stays true and stops further page
     * increments until getData clears it.
     */
    public static Boolean flag_loading = false;

    View view, headerView;

    IndirimAdapter adapter;

    /**
     * 1-based page number sent with each request; getData resets it to 1.
     */
    public static int page = 1;

    public static int sayfaSayisi = 0;

    Spinner spinner2;

    public static String beden = "";
    public static String renk = "";

    BenzerAdapter adapterHeader;

    public static List<BenzerObject> oneCikanlar = new ArrayList<>();

    /**
     * Colour and size counts are the number of selected values, and the price count is 0 or 1;
     * getFilterResult uses them to build the filter label.
     */
    public static int filterRenkSayac = 0;
    public static int filterBedenSayac = 0;
    public static int filterTutarSayac = 0;

    RelativeLayout back;

    int bedenAdet = 0;

    /**
     * Selected sort position 0 to 3, sent with every request. It is an instance field and starts
     * at 0 in each new fragment, unlike the static state.
     */
    int pos = 0;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_urunler, container, false);

        // Inflated without a parent; it is added to the grid only when featured items exist, and
        // the header count check keeps it from being added twice.
        headerView = LayoutInflater.from(_mActivity).inflate(R.layout.urunler_header, null);

        urunler = (GridViewWithHeaderAndFooter) view.findViewById(R.id.urunler);

        headerUrunler = (TwoWayGridView) headerView.findViewById(R.id.urunlerHeader);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        bedenText = (TextView) view.findViewById(R.id.text3);

        // Reloads when the requested term differs from the loaded one; otherwise rebuilds the
        // adapters from the static lists. With equal terms and an empty list nothing is loaded
        // here.
        if(!arama.equals(aramaYedek)) getFilterResult();
        else if(indirimObjects.size() > 0){

            if(oneCikanlar.size() > 0) {

                if(urunler.getHeaderViewCount() == 0) {
                    urunler.addHeaderView(headerView);
                }

                adapterHeader = new BenzerAdapter(getActivity(),oneCikanlar);

                headerUrunler.setAdapter(adapterHeader);

                headerUrunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView twoWayAdapterView, View view, int i, long l) {
                        // DetayFragment reads these static fields, so they are set before the
                        // detail screen is added.
                        DetayFragment.urunID = String.valueOf(oneCikanlar.get(i).getKod());
                        DetayFragment.yer = 0;

                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                    }
                });
            }

            adapter = new IndirimAdapter(getActivity(),indirimObjects);

            urunler.setAdapter(adapter);
        }

        // The index of each title here is the pos value sent to the server.
        String[] titles = new String[]{getResources().getString(R.string.varsayilan), getResources().getString(R.string.yenitoeski), getResources().getString(R.string.ucuztopahali), getResources().getString(R.string.pahalitoucuz)};

        spinner2 = (Spinner) view.findViewById(R.id.spinner2);

        back = (RelativeLayout) view.findViewById(R.id.back);
        ArrayList<BedenFilter> bedenFilterObjects = new ArrayList<>();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the filter screen a reference back to this instance.
                AnaFilterFragment.urunlerFragment = UrunlerFragment.this;

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AnaFilterFragment fragment = new AnaFilterFragment();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // add keeps this fragment underneath, and addToBackStack returns here on back.
                fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();


            }
        });

        // The bound 4 must match the titles array length.
        for(int i = 0; i < 4; i++){

            BedenFilter bedenFilterObject = new BedenFilter();

            bedenFilterObject.setTitle(titles[i]);

            bedenFilterObject.setSelected(false);

            bedenFilterObjects.add(bedenFilterObject);
        }

        SiralamaAdapter dataAdapter = new SiralamaAdapter(getActivity(), 0, bedenFilterObjects);

        spinner2.setAdapter(dataAdapter);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int positions, long id) {
                // The spinner reports position 0 when first laid out. Since pos starts at 0, that
                // call does not trigger a reload.
                // pos is stored before the reload starts, so the load reads the new order.
                if(pos != positions){
                    pos = positions;
                    new getData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        urunler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Any exception, for example a position outside indirimObjects, is swallowed, and
                // then nothing opens.
                try{
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DetayFragment fragment = new DetayFragment();

                    DetayFragment.urunID = String.valueOf(indirimObjects.get(i).getKod());

                    DetayFragment.yer = 0;


                    fragmentTransaction.setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();

                }catch (Exception e){

                }
            }
        });

        urunler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the last item is visible, e.g. first 10 + visible 6 = total 16.
                // onScroll keeps firing in that state, and flag_loading makes only the first call
                // count.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0)
                {
                    if (!flag_loading)
                    {
                        flag_loading = true;
                        page++;

                        // Example: with sayfaSayisi 3, pages 2 and 3 are fetched. The next trigger
                        // raises page to 4 and starts nothing.
                        if(page <= sayfaSayisi) new getDataNew().execute();
                    }
                }

            }
        });

        return attachToSwipeBack(view);
    }

    /**
     * Joins the selected colour and size titles with commas, e.g. colours A and C give renk "A,C"
     * and filterRenkSayac 2. The price counter is set when either min or max is non-empty. The
     * label shows how many of the three categories are active, not how many values are selected,
     * so two colours plus a price range shows "(2)". It then starts a full reload.
     */
    public void getFilterResult(){

        filterRenkSayac = 0;
        filterBedenSayac = 0;
        filterTutarSayac = 0;

        if(AnaFilterFragment.min.length() > 0 || AnaFilterFragment.max.length() > 0) filterTutarSayac ++;

        renk = "";

        int renkSayac = 0;

        for(int a = 0; a < AnaFilterFragment.anaFilterObjects.getRenk().size(); a++){

            if(AnaFilterFragment.anaFilterObjects.getRenk().get(a).getSelected()){

                if(renkSayac > 0) renk += ",";

                renk += AnaFilterFragment.anaFilterObjects.getRenk().get(a).getTitle();

                renkSayac++;
                filterRenkSayac ++;
            }

        }

        beden = "";

        int bedenSayac = 0;

        for(int a = 0; a < AnaFilterFragment.anaFilterObjects.getBeden().size(); a++){

            if(AnaFilterFragment.anaFilterObjects.getBeden().get(a).getSelected()){

                if(bedenSayac > 0) beden += ",";

                beden += AnaFilterFragment.anaFilterObjects.getBeden().get(a).getTitle();

                bedenSayac++;
                filterBedenSayac ++;
            }

        }

        if(filterBedenSayac > 0 && filterRenkSayac > 0 && filterTutarSayac > 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (3)");
        else if(filterBedenSayac > 0 && filterRenkSayac > 0 && filterTutarSayac == 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (2)");
        else if(filterBedenSayac > 0 && filterRenkSayac == 0 && filterTutarSayac > 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (2)");
        else if(filterBedenSayac == 0 && filterRenkSayac > 0 && filterTutarSayac > 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (2)");

        else if(filterBedenSayac == 0 && filterRenkSayac == 0 && filterTutarSayac > 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (1)");
        else if(filterBedenSayac == 0 && filterRenkSayac > 0 && filterTutarSayac == 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (1)");
        else if(filterBedenSayac > 0 && filterRenkSayac == 0 && filterTutarSayac == 0) bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (1)");
        else bedenText.setText(getResources().getString(R.string.bedenFiltre) + " (0)");

        new getData().execute();
    }

    private class getData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the request below already uses page
            // 1.
            page = 1;
            sayfaSayisi = 0;
        }
        @Override
        protected String doInBackground(String... params) {
            // The lists are replaced with new empty lists before the fetch, so a failure leaves an
            // empty grid and sayfaSayisi 0 stops any further paging.
            arama = aramaYedek;
            urunlerObject = null;
            indirimObjects = new ArrayList<>();
            oneCikanlar = new ArrayList<>();

            Log.e("eqeqwe",renk + beden);

            try{
                DownloadJson object = new DownloadJson();

                Bundle bundle = new Bundle();

                bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, arama);

                // A search event is logged on every full reload, including sort and filter
                // changes, with the current term.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

                urunlerObject = object.getGenel(arama,page,getContext(),pos, beden, renk, AnaFilterFragment.min, AnaFilterFragment.max);

                indirimObjects = urunlerObject.getUrunObjects();

                sayfaSayisi = urunlerObject.getSayfaSayisi();

                return "0";

            }catch (Exception e){

                return "HATA";
            }

        }
        @Override
        protected void onPostExecute(String result) {

            // The featured strip is set up only when both the product list and the featured list
            // are non-empty.
            if(indirimObjects.size() > 0 && oneCikanlar.size() > 0){

                if(urunler.getHeaderViewCount() == 0) {
                    urunler.addHeaderView(headerView);
                }

                adapterHeader = new BenzerAdapter(getActivity(),oneCikanlar);

                headerUrunler.setAdapter(adapterHeader);

                headerUrunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView twoWayAdapterView, View view, int i, long l) {
                        DetayFragment.urunID = String.valueOf(oneCikanlar.get(i).getKod());
                        DetayFragment.yer = 0;

                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(
                                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                    }
                });
            }

            // A new adapter over the current indirimObjects object; getDataNew relies on this
            // adapter holding that same list.
            adapter = new IndirimAdapter(getActivity(),indirimObjects);

            urunler.setAdapter(adapter);

            // Also releases the guard left set after the last page was reached.
            flag_loading = false;

        }
    }

    /**
     * Downloads the next page in the background and appends it in place on the UI thread. The
     * adapter holds this same list object, so notifyDataSetChanged is enough to show the new items.
     */
    private class getDataNew extends AsyncTask<String, String, String> {
        /**
         * Starts empty, so a failed fetch adds nothing in onPostExecute.
         */
        List<IndirimObject> yeniler = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {

            arama = aramaYedek;

            try{
                DownloadJson object = new DownloadJson();

                // page was already raised in onScroll before this task started, so this requests
                // the next page.
                yeniler = object.addMoreUrun(arama,page,getContext(),pos, beden, renk, AnaFilterFragment.min, AnaFilterFragment.max);

                return "0";

            }catch (Exception e){

                return "HATA";
            }

        }
        @Override
        protected void onPostExecute(String result) {

            indirimObjects.addAll(yeniler);
            // Refreshes only when the list has items.
            if(indirimObjects.size() > 0) adapter.notifyDataSetChanged();

            flag_loading = false;

        }
    }
}
