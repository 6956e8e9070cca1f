/*
 * Builds the profile screen from the signed-in user stored in DBHelper: initials, name and mail,
 * shortcut tiles, and an eleven-row menu handed to ProfilAdapter. For the "tr" region it also
 * shows a wallet balance, which a background getBakiye task fetches and keeps in static fields.
 * Those static fields let the last result survive when the view is rebuilt. The static durum flag
 * decides whether a new view reuses the cached balance or fetches it again. Other classes reach
 * this fragment through static references set in onCreateView. They can call odemeBasarili or
 * yenile to refresh the balance after a change.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfilFragment extends Fragment {
    /**
     * Set to true after the last balance fetch succeeds. While true, onCreateView shows the cached
     * total instead of starting a new request.
     */
    public static boolean durum = false;
    /**
     * One-shot request flag: when onCreateView sees it set, it clears it and immediately opens the
     * wheel screen.
     */
    public static boolean cark = false;
    /**
     * Static, so the value survives when the fragment is recreated. The background task writes it
     * and the UI thread reads it.
     */
    public static double bakiyeToplam=0;
    ListView profilList;
    ProfilAdapter adapter;
    TextView adKisa, adSoyad, mail, bakiyeText;
    LinearLayout bakiye, siparis, kupon, favori;
    Button yukleButton;
    SwipeRefreshLayout swiperefresh;
    /**
     * Each new instance starts empty. The size check in onCreateView therefore fills it on first
     * creation and reuses it when the same instance rebuilds its view.
     */
    List<ProfilObject> profilObjects = new ArrayList<>();
    DBHelper dbHelper;
    RelativeLayout cuzdanBack;
    NestedScrollView scroll;
    /**
     * Must be assigned before onCreateView runs, because the adapter and every click handler here
     * read it.
     */
    public static MainActivity mainActivity;
    public static ProfilFragment profilFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profil, container, false);
        profilList = (ListView) view.findViewById(R.id.profilList);
        adKisa = (TextView) view.findViewById(R.id.textView78);
        adSoyad = (TextView) view.findViewById(R.id.textView79);
        mail = (TextView) view.findViewById(R.id.textView80);
        bakiye = (LinearLayout) view.findViewById(R.id.bakiye);
        bakiyeText = view.findViewById(R.id.textView91);
        cuzdanBack = view.findViewById(R.id.cuzdanBack);
        scroll = (NestedScrollView) view.findViewById(R.id.scroll);
        siparis = (LinearLayout) view.findViewById(R.id.siparislerim);
        kupon = (LinearLayout) view.findViewById(R.id.kuponlarim);
        favori = (LinearLayout) view.findViewById(R.id.baktiklarim);
        yukleButton = (Button) view.findViewById(R.id.yukleButton);
        swiperefresh = view.findViewById(R.id.swiperefresh);
        // Each call overwrites these static references, so the other classes always reach the most
        // recently created profile view.
        OdemeKartFragment.profilFragment = ProfilFragment.this;
        SiparisDetayFragment.profilFragment = ProfilFragment.this;
        ProfilFragment.profilFragment = ProfilFragment.this;
        yukleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                OdemeKartFragment fragment = new OdemeKartFragment();
                fragmentTransaction
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        cuzdanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet screen opens only for the "tr" region. For any other region the tap
                // does nothing.
                if(dbHelper.getBolge().equals("tr")){
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CuzdanFragment fragment = new CuzdanFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
            }
        });
        siparis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                SatisFragment fragment = new SatisFragment();
                fragmentTransaction
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        // A pull to refresh starts a new balance fetch. The spinner is stopped in the task's
        // onPostExecute, whether the fetch succeeds or fails.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    new getBakiye().execute();
                } catch (Exception e){

                }
            }
        });
        kupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                KuponFragment fragment = new KuponFragment();
                fragmentTransaction
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        favori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FavoriFragment fragment = new FavoriFragment();
                fragmentTransaction
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        // Created after the listeners are attached, which is fine because those listeners read
        // dbHelper only later, when clicked.
        dbHelper = new DBHelper(getContext());
        // The initials are the first letter of the first name and of the last name, upper-cased;
        // names starting with 'a' and 'k' give "AK". An empty name makes substring throw
        // StringIndexOutOfBoundsException.
        adKisa.setText((dbHelper.getUser().getKullanici_ad().substring(0,1)+dbHelper.getUser().getKullanici_soyad().substring(0,1)).toUpperCase());
        adSoyad.setText(dbHelper.getUser().getKullanici_ad()+" "+dbHelper.getUser().getKullanici_soyad());
        mail.setText(dbHelper.getUser().getKullanici_mail());
        // In the "tr" region the balance panel and top-up button replace the initials, name and
        // mail. Those three are made INVISIBLE, so they still take up their space.
        if(dbHelper.getBolge().equals("tr")){
            bakiye.setVisibility(View.VISIBLE);
            adKisa.setVisibility(View.INVISIBLE);
            adSoyad.setVisibility(View.INVISIBLE);
            mail.setVisibility(View.INVISIBLE);
            yukleButton.setVisibility(View.VISIBLE);
        }

        // The order of these adds fixes the click positions used by ProfilAdapter: index 0 is the
        // first add and index 10, the sign-out row, is the last.
        if(profilObjects.size()==0){
            profilObjects = new ArrayList<>();
            profilObjects.add(new ProfilObject(R.drawable.mesaj, getResources().getString(R.string.sorularim)));
            profilObjects.add(new ProfilObject(R.drawable.yorum, getResources().getString(R.string.degerlendirmelerim)));
            profilObjects.add(new ProfilObject(R.drawable.inceleme, getResources().getString(R.string.baktiklarim)));
            profilObjects.add(new ProfilObject(R.drawable.adres, getResources().getString(R.string.adreslerim)));
            profilObjects.add(new ProfilObject(R.drawable.ayar, getResources().getString(R.string.hesabim)));
            profilObjects.add(new ProfilObject(R.drawable.yardim, getResources().getString(R.string.yardim)));
            profilObjects.add(new ProfilObject(R.drawable.uygulama, getResources().getString(R.string.uygulamaHakkinda)));
            profilObjects.add(new ProfilObject(R.drawable.wheel, getResources().getString(R.string.carkifelek)));
            profilObjects.add(new ProfilObject(R.drawable.call, getResources().getString(R.string.musteriHizmetleri)));
            profilObjects.add(new ProfilObject(R.drawable.instagram, getResources().getString(R.string.biziTakipEdin)));
            profilObjects.add(new ProfilObject(R.drawable.cikis, getResources().getString(R.string.cikis)));

            adapter = new ProfilAdapter(getActivity(), profilObjects, mainActivity);
            profilList.setAdapter(adapter);
        } else {
            adapter = new ProfilAdapter(getActivity(), profilObjects, mainActivity);
            profilList.setAdapter(adapter);
        }
        // The flag is cleared before the transaction so the wheel screen opens once per request,
        // not on every later rebuild.
        if(cark){
            cark = false;
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CarkFragment fragment = new CarkFragment();
            fragmentTransaction
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        //liste boyutunu ayarlıyoruz
        ViewGroup.LayoutParams params = profilList.getLayoutParams();
        // The list gets a fixed height equal to all its rows. That way it lays out every row at
        // once and the surrounding NestedScrollView scrolls the whole page.
        int count = calculateHeight(profilList);
        params.height = count;
        profilList.setLayoutParams(params);
        // When the last fetch succeeded, the cached total is shown with the currency label.
        // Otherwise a new fetch is started, and its result updates the text later.
        if(durum) {
            bakiyeText.setText(bakiyeToplam+" "+getContext().getResources().getString(R.string.para));
        }else {
            try {
                new getBakiye().execute();
            } catch (Exception e) {

            }
        }
        return view;
    }

    /**
     * Sums the measured height of every row plus one divider per row. For example, 11 rows of 48
     * px with a 1 px divider give 528 + 11 = 539 px.
     */
    private int calculateHeight(ListView listView) {
        // get listview height
        int totalHeight = 0;
        int adapterCount = listView.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // Each row is inflated fresh with a null convertView, so no recycled view is measured.
            // The views are used only for measuring and are then dropped.
            View holder = listView.getAdapter().getView(i, null, listView);
            holder.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += holder.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (adapterCount);
        return totalHeight;
    }

    /**
     * Commas in the amount become dots before sending, so "12,50" is sent as "12.50". The balance
     * is then fetched again and the page scrolls back to the top.
     */
    public void odemeBasarili(String miktar, String aciklama){
        new DownloadJson().setBakiye(getContext(),dbHelper.getUser().getKullanici_id(), miktar.replaceAll(",","."), aciklama);
        try {
            new getBakiye().execute();
        } catch (Exception e){

        }
        scroll.smoothScrollTo(0, 0);
    }
    /**
     * Re-fetches the balance and scrolls to the top, without sending anything first.
     */
    public void yenile(){
        try {
            new getBakiye().execute();
        } catch (Exception e){

        }
        scroll.smoothScrollTo(0, 0);
    }
    /**
     * Fetches the balance off the UI thread and reports the outcome to onPostExecute as a status
     * string.
     */
    private class getBakiye extends AsyncTask<String, String, String> {
        @Override protected void onPreExecute() {

        }

        /**
         * Returns "0" after storing the fetched total in the static field. Returns "HATA" on any
         * exception, in which case the previous total is left unchanged.
         */
        @Override protected String doInBackground(String... params) {
            try {
                bakiyeToplam = new DownloadJson().getBakiye(getContext(),dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());
                return "0";
            } catch (Exception e){
                return "HATA";
            }
        }

        /**
         * Runs on the UI thread. The text changes only on success, but the refresh spinner is
         * stopped in both cases.
         */
        @Override protected void onPostExecute(String result) {
            if(result.equals("0")){
                bakiyeText.setText(bakiyeToplam+" "+MainActivity.mainActivity.getResources().getString(R.string.para));
            }
            // A failure sets durum to false, so the next onCreateView tries the fetch again
            // instead of showing a stale total.
            durum = result.equals("0");
            swiperefresh.setRefreshing(false);
        }
    }

}
