package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

/**
 * Card payment for an order. SiparisTamamlaFragment fills the static fields and shows this dialog;
 * it sends the card to the bank's card service through the shop server, places the paid order
 * (setSiparis with the same orderID) and reports back with onlineSatisTamam() when both succeed,
 * onlineOdemeHata() otherwise.
 */
public class OnlineOdeme extends DialogFragment {

    public static SiparisTamamlaFragment tamamlaFragment;
    public static String cardName;
    public static String cardNumber;
    public static String expiry_val;
    public static String cvCode;
    public static String tel;
    public static String odemetutar;
    public static String aciklama;
    public static String orderID;
    public static String siparisNot;
    public static String hediyeMi;
    public static String hediyeAciklama;
    public static String kuponID;
    public static String kargoUcret;
    public static String odemeTur;
    public static String kargoFirma;
    public static String currentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_online_odeme, container, false);
        setCancelable(false);
        new kartOdeme().execute();
        return view;
    }

    private class kartOdeme extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("kartAd", cardName);
                jsonObject.put("kartNo", cardNumber);
                jsonObject.put("sonKullanma", expiry_val);
                jsonObject.put("cvc", cvCode);
                jsonObject.put("tutar", odemetutar);
                jsonObject.put("aciklama", aciklama);
                jsonObject.put("siparisID", orderID);
                jsonObject.put("kullaniciID", dbHelper.getUser().getKullanici_id());
                String json = DownloadJson.sendHTTPData(DownloadJson.domain + "uygulama/kartOdeme.json", jsonObject);
                // Only {"durum":1} counts as paid; any other reply or a failure is a failed payment.
                if (new JSONObject(json).getInt("durum") != 1) {
                    return "0";
                }
                // Paid: the order itself is placed with the same reference, which the server
                // matches with this payment.
                AdresObject adresObject = AdresSecFragment.adresObject;
                DurumObject durumObject = new DownloadJson().setSiparis(getContext(), dbHelper.getUser().getKullanici_id(), adresObject.getAd(), adresObject.getSoyad(),
                        adresObject.getTel(), adresObject.getIl(), adresObject.getIlce(), adresObject.getMahalle(), adresObject.getAdres(), adresObject.getPostKodu(),
                        siparisNot, Integer.parseInt(hediyeMi), hediyeAciklama, Integer.parseInt(kuponID), Integer.parseInt(kargoUcret), Integer.parseInt(odemeTur), kargoFirma, currentID);
                if (durumObject != null && durumObject.getDurum() == 1) {
                    return "1";
                }
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dismiss();
            if (result.equals("1")) {
                tamamlaFragment.onlineSatisTamam();
            } else {
                tamamlaFragment.onlineOdemeHata();
            }
        }
    }
}
