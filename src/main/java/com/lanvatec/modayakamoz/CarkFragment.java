package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The wheel of fortune. One spin turns the wheel to a random slice, whose prize is credited to the
 * wallet with setHediye; the server's answer is shown (for example that the user has already
 * spun). While the wheel is open and not yet spun, ProfilFragment.cark stays true, so the profile
 * opens the wheel again when it is built anew.
 */
public class CarkFragment extends SwipeBackFragment {
    /** The prizes of the wheel's slices, clockwise from the top. */
    static final int[] oduller = {5, 10, 15, 20, 25, 50, 75, 100};
    ImageView cark;
    Button cevir;
    TextView sonuc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cark, container, false);
        cark = (ImageView) view.findViewById(R.id.carkResim);
        cevir = (Button) view.findViewById(R.id.cevirButton);
        sonuc = (TextView) view.findViewById(R.id.carkSonuc);
        ProfilFragment.cark = true;

        cevir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cevir.setEnabled(false);
                ProfilFragment.cark = false;
                final int dilim = new Random().nextInt(oduller.length);
                float aci = 360 * 5 + 360 - (dilim * 360f / oduller.length);
                cark.setRotation(0);
                cark.animate().rotation(aci).setDuration(2000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        new setHediye().execute(oduller[dilim]);
                    }
                }).start();
            }
        });
        return attachToSwipeBack(view);
    }

    private class setHediye extends AsyncTask<Integer, String, String> {
        int tutar;

        @Override
        protected String doInBackground(Integer... params) {
            tutar = params[0];
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                return new DownloadJson().setHediye(getContext(), dbHelper.getUser().getKullanici_id(), tutar);
            } catch (Exception e) {
                return "DATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            String mesaj;
            if (result.equals("1")) {
                mesaj = getResources().getString(R.string.carkKazandin, tutar);
                CuzdanFragment.cuzdanObjects = null;
                ProfilFragment.durum = false;
                if (ProfilFragment.profilFragment != null) {
                    ProfilFragment.profilFragment.yenile();
                }
            } else if (result.equals("0") || result.equals("DATA")) {
                mesaj = getResources().getString(R.string.carkHata);
            } else {
                // Any other answer is the server's own message.
                mesaj = result;
            }
            sonuc.setText(mesaj);
            Toast.makeText(getContext(), mesaj, Toast.LENGTH_LONG).show();
        }
    }
}
