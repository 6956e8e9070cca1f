package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

/**
 * The app's start. It owns R.id.content, where every screen is added, and the bottom bar with the
 * home, search, cart and profile tabs. A tab switch clears the back stack and puts the tab's
 * screen in R.id.content.
 */
public class MainActivity extends AppCompatActivity {
    public static MainActivity mainActivity;
    /** The tab buttons in tab order: home, search, cart, profile. */
    TextView[] sekmeler;
    TextView sepetSayi;
    /**
     * The tab on show: 0 home, 1 search, 2 cart, 3 profile. -1 while the home data is still
     * loading; the tabs do nothing until then, because the home rows need that data.
     */
    int sekme = -1;
    YuklemeFragment progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        SearchFragment.mainActivity = this;
        ProfilFragment.mainActivity = this;
        SepetFragment.mainActivity = this;
        SiparisTamamlaFragment.mainActivity = this;
        DetayFragment.mainActivity = this;
        // Only set when still empty, so a test can point the app at its own server first.
        if (DownloadJson.domain == null) {
            DownloadJson.domain = getResources().getString(R.string.domain);
        }
        if (DownloadJson.resimUrl == null) {
            DownloadJson.resimUrl = getResources().getString(R.string.resimUrl);
        }
        // The region is read everywhere (getBolge) and stored once: the device's country code.
        DBHelper dbHelper = new DBHelper(this);
        if (dbHelper.getBolge().length() == 0) {
            dbHelper.insertBolge(Locale.getDefault().getCountry().toLowerCase(Locale.ROOT));
        }

        sekmeler = new TextView[]{(TextView) findViewById(R.id.anaSekme), (TextView) findViewById(R.id.araSekme),
                (TextView) findViewById(R.id.sepetSekme), (TextView) findViewById(R.id.profilSekme)};
        sepetSayi = (TextView) findViewById(R.id.sepetSayi);

        for (int i = 0; i < sekmeler.length; i++) {
            final int yeniSekme = i;
            sekmeler[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sekme >= 0) sekmeGoster(yeniSekme);
                }
            });
        }

        setBadge();
        new getVeri().execute();
    }

    /**
     * Clears the back stack and shows the tab's screen. The profile tab shows the login screen
     * while no user is stored.
     */
    void sekmeGoster(int yeniSekme) {
        Fragment fragment;
        if (yeniSekme == 0) {
            fragment = new HomeFragment();
        } else if (yeniSekme == 1) {
            fragment = new SearchFragment();
        } else if (yeniSekme == 2) {
            fragment = new SepetFragment();
        } else if (new DBHelper(this).getUser().getKullanici_id().length() != 0) {
            fragment = new ProfilFragment();
        } else {
            fragment = new GirisFragment();
        }
        sekme = yeniSekme;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentManager.beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();

        for (int i = 0; i < sekmeler.length; i++) {
            sekmeler[i].setTextColor(ContextCompat.getColor(this, i == yeniSekme ? R.color.sekmeSecili : R.color.sekmeNormal));
        }
    }

    /**
     * Opens the login screen on top of the current one. After a log out on the profile tab it
     * becomes the tab's screen instead, so Back cannot return to the profile of nobody.
     */
    public void goLogin() {
        if (sekme == 3 && new DBHelper(this).getUser().getKullanici_id().length() == 0) {
            sekmeGoster(3);
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        GirisFragment fragment = new GirisFragment();
        fragmentTransaction
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * Called by the login screen once the user is stored. On the profile tab the profile is shown
     * afresh; elsewhere the login screen is popped, back to where the user was.
     */
    public void girisTamam() {
        if (sekme == 3) {
            sekmeGoster(3);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /** The home tab with the product list for the pending search (UrunlerFragment.aramaYedek) on top. */
    public void goHome() {
        sekmeGoster(0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        UrunlerFragment fragment = new UrunlerFragment();
        fragmentTransaction
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    /** The cart tab. A kod above 0 names the product that ran out of stock. */
    public void goSepet(int kod) {
        sekmeGoster(2);
        if (kod > 0) {
            Toast.makeText(this, getResources().getString(R.string.stokHatasi) + " " + kod, Toast.LENGTH_LONG).show();
        }
    }

    /** The cart badge shows the number of cart lines; it is hidden for an empty cart. */
    public void setBadge() {
        final int adet = new DBHelper(this).getSepet().size();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sepetSayi.setText("" + adet);
                sepetSayi.setVisibility(adet > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Loads the best sellers, then the home lists (getFavoriler needs the best sellers), then shows the home tab. */
    private class getVeri extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // getFavoriler only adds to this list, so a second start would repeat the rows.
            HomeFragment.fenomenObjects.clear();
            progress = new YuklemeFragment();
            progress.show(getSupportFragmentManager(), "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DownloadJson downloadJson = new DownloadJson();
                downloadJson.getCokSatan();
                downloadJson.getFavoriler();
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (!isDestroyed()) {
                sekmeGoster(0);
            }
        }
    }
}
