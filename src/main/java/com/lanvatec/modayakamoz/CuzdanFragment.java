/*
 * Shows the stored user's wallet movements in a list and sends a request to pay the real balance
 * out to the bank account typed under it. The list lives in the static cuzdanObjects, so a
 * reopened screen reuses it and getCuzdan runs only when it is null. A successful setIadeBakiye
 * clears the list, refreshes the profile and loads the list again. The refundable amount is read
 * from the first movement, and for each row the adapter chooses whether to show the gift amount or
 * the plain amount.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The wallet: its movements (getCuzdan, newest first) and the refund of the real (non-gift)
 * balance to a bank account (setIadeBakiye). cuzdanObjects is kept until an order, a cancellation
 * or a refund sets it to null, which makes the next opening load it again.
 */
public class CuzdanFragment extends SwipeBackFragment {
    ListView cuzdanList;
    TextView gercekBakiyeText, hareketYok;
    EditText iadeAd, iadeSoyad, iadeIban;
    Button iadeButton;
    /**
     * Shared by every instance and kept across screens. Null means not loaded yet, and an empty
     * list means loaded with no movements. GirisFragment also sets it to null after a login.
     */
    public static List<CuzdanObject> cuzdanObjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cuzdan, container, false);
        cuzdanList = (ListView) view.findViewById(R.id.cuzdanList);
        gercekBakiyeText = (TextView) view.findViewById(R.id.gercekBakiyeText);
        hareketYok = (TextView) view.findViewById(R.id.hareketYok);
        iadeAd = (EditText) view.findViewById(R.id.iadeAd);
        iadeSoyad = (EditText) view.findViewById(R.id.iadeSoyad);
        iadeIban = (EditText) view.findViewById(R.id.iadeIban);
        iadeButton = (Button) view.findViewById(R.id.iadeButton);

        iadeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field holding only spaces counts as empty. The request starts only when all
                // three fields have text, and it sends the trimmed values in the order name,
                // surname, account.
                if (iadeAd.getText().toString().trim().length() == 0 || iadeSoyad.getText().toString().trim().length() == 0
                        || iadeIban.getText().toString().trim().length() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.iadeBilgiEksik), Toast.LENGTH_LONG).show();
                } else {
                    new setIadeBakiye().execute(iadeAd.getText().toString().trim(), iadeSoyad.getText().toString().trim(), iadeIban.getText().toString().trim());
                }
            }
        });

        // Only a null list is fetched. A list left from an earlier opening is drawn at once,
        // without asking the server again.
        if (cuzdanObjects == null) {
            new getCuzdan().execute();
        } else {
            listeGoster();
        }
        return attachToSwipeBack(view);
    }

    /** The real balance of the newest movement; it is the amount a refund pays out. */
    private double gercekBakiye() {
        // With no list, or a list with no movements, there is nothing to refund, so 0 is both
        // shown and sent.
        if (cuzdanObjects == null || cuzdanObjects.size() == 0) {
            return 0;
        }
        // Index 0 is read as the current state, so the result depends on the server putting the
        // newest movement first.
        return cuzdanObjects.get(0).getGercekBakiye();
    }

    private void listeGoster() {
        cuzdanList.setAdapter(new CuzdanAdapter(getActivity(), cuzdanObjects));
        hareketYok.setVisibility(cuzdanObjects.size() == 0 ? View.VISIBLE : View.GONE);
        // The balance is joined in as a double, so 12.5 prints as "12.5" and 20 as "20.0".
        gercekBakiyeText.setText(getResources().getString(R.string.iadeEdilebilir) + " " + gercekBakiye() + " " + getResources().getString(R.string.para));
    }

    private class getCuzdan extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // This runs on the worker thread and writes the static list directly. If the call
                // throws, the list keeps its previous value, which is null after it has been
                // cleared.
                cuzdanObjects = new DownloadJson().getCuzdan(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());
                return "1";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed or null load becomes an empty list, so listeGoster can draw it. The next
            // opening then finds a non-null list and does not fetch again.
            if (cuzdanObjects == null) {
                cuzdanObjects = new ArrayList<>();
            }
            // The task can finish after the user has left the screen. In that case the list is
            // kept but not drawn.
            if (getView() != null) {
                listeGoster();
            }
        }
    }

    private class setIadeBakiye extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // The amount is the real balance read at send time, turned into text by
                // concatenation (12.5 becomes "12.5"). Any exception becomes "HATA", which leads
                // to the error toast.
                return new DownloadJson().setIadeBakiye(getContext(), dbHelper.getUser().getKullanici_id(), gercekBakiye() + "", strings[0], strings[1], strings[2]);
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the exact answer "1" counts as success. Any other text, including a message
            // from the server, shows the generic refund error.
            if (result.equals("1")) {
                Toast.makeText(getContext(), getResources().getString(R.string.iadeAlindi), Toast.LENGTH_LONG).show();
                iadeAd.setText("");
                iadeSoyad.setText("");
                iadeIban.setText("");
                // Clearing the list and the profile's durum flag, then calling yenile, lets the
                // balances shown elsewhere follow the payout. The immediate reload redraws this
                // screen as well.
                cuzdanObjects = null;
                ProfilFragment.durum = false;
                if (ProfilFragment.profilFragment != null) {
                    ProfilFragment.profilFragment.yenile();
                }
                new getCuzdan().execute();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.iadeHata), Toast.LENGTH_LONG).show();
            }
        }
    }

    /** One movement a row: its description and amount, then its date and the total after it. */
    private class CuzdanAdapter extends ArrayAdapter<CuzdanObject> {

        CuzdanAdapter(Activity activity, List<CuzdanObject> objects) {
            // Uses the platform's two-line row. The base adapter fills text1 from the item, and
            // getView below overwrites both lines.
            super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            CuzdanObject cuzdanObject = getItem(position);
            String para = getContext().getResources().getString(R.string.para);
            // A gift credit (the wheel) has its amount in hediyeTutar, any other movement in tutar.
            String tutar = cuzdanObject.getTutar();
            // hediyeTutar replaces tutar only when it parses to a non-zero number. A value of "0",
            // an empty string, non-numeric text or null keeps tutar. For example, tutar "0" with
            // hediyeTutar "25" shows 25.
            try {
                if (Double.parseDouble(cuzdanObject.getHediyeTutar()) != 0) {
                    tutar = cuzdanObject.getHediyeTutar();
                }
            } catch (Exception e) {
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(cuzdanObject.getAciklama() + "  " + tutar + " " + para);
            ((TextView) view.findViewById(android.R.id.text2)).setText(cuzdanObject.getTarih() + "  " + getContext().getResources().getString(R.string.toplam) + ": " + cuzdanObject.getToplamTutar() + " " + para);
            return view;
        }
    }
}
