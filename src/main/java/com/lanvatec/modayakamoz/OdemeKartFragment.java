/*
 * Tops the wallet up by card in three steps: the button checks the amount and the card form, a
 * background task posts both with a generated reference to the shop server, and onPostExecute acts
 * on the answer. On a paid answer the wallet list is reset, profilFragment books the amount and
 * this screen is popped. Any other answer or a failure shows an error toast and re-enables the
 * button. profilFragment is called only on success, so it has to be set from outside before a
 * payment can complete.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braintreepayments.cardform.view.CardForm;

import org.json.JSONObject;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Tops the wallet up by card. The amount and the card go to the bank's card service through the
 * shop server (kartOdeme.json); when it answers paid, profilFragment.odemeBasarili books the amount
 * with the payment's reference as its description, otherwise basarisizOdeme is shown.
 */
public class OdemeKartFragment extends SwipeBackFragment {
    /**
     * Static, so one target is shared by every instance; nothing in this class assigns it.
     */
    public static ProfilFragment profilFragment;
    EditText tutarText;
    CardForm cardForm;
    Button odeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_odeme_kart, container, false);
        tutarText = (EditText) view.findViewById(R.id.tutarText);
        cardForm = (CardForm) view.findViewById(R.id.card_form);
        odeButton = (Button) view.findViewById(R.id.odeButton);

        // Number, expiry, CVV and cardholder name are mandatory, so cardForm.isValid() in the
        // click handler stays false until all four are filled; postal code, mobile number and the
        // save-card box are left out.
        cardForm.cardRequired(true)
                .expirationRequired(true)
                .cvvRequired(true)
                .cardholderName(CardForm.FIELD_REQUIRED)
                .postalCodeRequired(false)
                .mobileNumberRequired(false)
                .saveCardCheckBoxVisible(false).setup(getActivity());

        odeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or unparsable amount makes parseDouble throw, and the empty catch leaves
                // tutar at 0, which the check below rejects; the comma swap accepts decimals such
                // as "12,50", read as 12.5.
                double tutar = 0;
                try {
                    tutar = Double.parseDouble(tutarText.getText().toString().trim().replaceAll(",", "."));
                } catch (Exception e) {
                }
                if (tutar <= 0 || !cardForm.isValid()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.kartBilgiHata), Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so a second tap cannot start a second charge while the task runs;
                    // onPostExecute turns it back on for every result. The cleaned text is sent,
                    // not the parsed double, so "12,50" goes as "12.50".
                    odeButton.setEnabled(false);
                    new kartOdeme().execute(tutarText.getText().toString().trim().replaceAll(",", "."));
                }
            }
        });
        return attachToSwipeBack(view);
    }

    /**
     * Runs the card call off the main thread; tutar and aciklama are kept as fields so
     * onPostExecute books exactly the values that were sent.
     */
    private class kartOdeme extends AsyncTask<String, String, String> {
        String tutar, aciklama;

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                tutar = strings[0];
                // The payment's reference: the top-up is booked against it.
                aciklama = "BAKIYE-" + dbHelper.getUser().getKullanici_id() + "-" + System.currentTimeMillis();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("kartAd", cardForm.getCardholderName());
                jsonObject.put("kartNo", cardForm.getCardNumber());
                jsonObject.put("sonKullanma", cardForm.getExpirationMonth() + "/" + cardForm.getExpirationYear());
                jsonObject.put("cvc", cardForm.getCvv());
                jsonObject.put("tutar", tutar);
                jsonObject.put("aciklama", aciklama);
                // The reference is sent as siparisID as well, since a top-up has no order of its
                // own.
                jsonObject.put("siparisID", aciklama);
                jsonObject.put("kullaniciID", dbHelper.getUser().getKullanici_id());
                String json = DownloadJson.sendHTTPData(DownloadJson.domain + "uygulama/kartOdeme.json", jsonObject);
                // Only {"durum":1} counts as paid.
                if (new JSONObject(json).getInt("durum") == 1) {
                    return "1";
                }
                return "0";
            } catch (Exception e) {
                // Network, JSON and user lookup failures all end here, and onPostExecute treats
                // "HATA" the same as "0".
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            odeButton.setEnabled(true);
            if (result.equals("1")) {
                // Done only on a paid answer; a failed payment leaves the wallet list as it was.
                CuzdanFragment.cuzdanObjects = null;
                profilFragment.odemeBasarili(tutar, aciklama);
                // The screen closes only after success; on failure the form stays filled for
                // another try.
                getFragmentManager().popBackStack();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.basarisizOdeme), Toast.LENGTH_LONG).show();
            }
        }
    }
}
