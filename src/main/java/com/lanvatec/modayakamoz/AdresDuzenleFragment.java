/*
 * Edits one address, prefilled from the static adresObject that the caller sets before creating
 * the fragment. yer tells the fragment which list screen to reload after saving. When DBHelper's
 * region is "tr", province, district and neighbourhood are picked from dialogs filled by a chain
 * of steps. getIl loads provinces, and a province pick starts getIlce. getIlce opens the district
 * dialog, and a district pick refills mahalleler and opens the neighbourhood dialog. In other
 * regions these fields are typed. Saving checks the fields for the region, sends them with
 * setAdres, and on a "1" reply reloads the list and pops this fragment.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.marozzi.roundbutton.RoundButton;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class AdresDuzenleFragment extends SwipeBackFragment{

    /**
     * Static and shared by every instance. A district pick clears and refills it in place, so the
     * list object handed to spinnerMahalle stays the same one.
     */
    public static ArrayList<String> mahalleler=new ArrayList<>();
    /**
     * Set by the caller: 0 means AdresFragment opened this screen, 1 means AdresSecFragment did.
     */
    public static int yer;
    EditText postaKodu,ad,soyad,tel,adres,mahalle,ilce,baslik;
    TextView il;
    /**
     * Must be set before onCreateView runs. It is read for the prefill and for the id sent by
     * setAdres.
     */
    public  static AdresObject adresObject;
    /**
     * Each is reset to empty when its download starts, then replaced by the result. Its indexes
     * match iller or ilceler, because those lists are built from it in the same order.
     */
    public static List<IlObject> ilArray;
    public static List<IlceObject> ilceArray;

    ArrayList<String> iller,ilceler;

    SpinnerDialog spinnerIl,spinnerIlce,spinnerMahalle;

    RoundButton kaydet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_adres_duzenle,container,false);

        postaKodu=(EditText)v.findViewById(R.id.editText8);
        baslik=(EditText)v.findViewById(R.id.editText6);
        ad=(EditText)v.findViewById(R.id.editText2);
        soyad=(EditText)v.findViewById(R.id.editText3);
        tel=(EditText)v.findViewById(R.id.editText5);
        il=(TextView)v.findViewById(R.id.editText4);
        ilce=(EditText)v.findViewById(R.id.editText7);
        adres=(EditText)v.findViewById(R.id.editText9);
        mahalle=(EditText)v.findViewById(R.id.editText17);
        kaydet=(RoundButton)v.findViewById(R.id.kaydet);

        final DBHelper dbHelper=new DBHelper(getContext());

        // For "tr", district and neighbourhood are not focusable, so a tap opens the pick dialogs
        // instead of the keyboard. The cleared il is overwritten by the prefill below.
        if(dbHelper.getBolge().equals("tr")){
            il.setText("");
            ilce.setFocusable(false);
            mahalle.setFocusable(false);
        }
        else{
            ilce.setFocusable(true);
            mahalle.setFocusable(true);
        }

        if(dbHelper.getBolge().equals("tr")){
            // The phone is capped at 10 characters for "tr" and 9 elsewhere. The save checks need
            // more than 9 and more than 8, so the phone must be exactly the maximum length.
            tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        else{
            tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }

        if(dbHelper.getBolge().equals("tr")) {
            il.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // spinnerIl stays null until getIl finishes, so taps before then do nothing.
                    if (spinnerIl != null) {
                        spinnerIl.showSpinerDialog();
                    }
                }
            });

            new getIl().execute();

            ilce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (spinnerIlce != null) {
                        spinnerIlce.showSpinerDialog();
                    } else {
                        Toast.makeText(getContext(), "İl Seçmelisiniz!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mahalle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mahalleler is also empty when the chosen district has no neighbourhoods, so
                    // that case shows the same toast.
                    if (spinnerMahalle != null && mahalleler.size() > 0) {
                        spinnerMahalle.showSpinerDialog();
                    } else {
                        Toast.makeText(getContext(), "İlçe Seçmelisiniz!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Prefill happens before the postal-code watcher is added, so the stored code is shown
        // unchanged.
        postaKodu.setText(adresObject.getPostKodu());
        baslik.setText(adresObject.getBaslik());
        ad.setText(adresObject.getAd());
        soyad.setText(adresObject.getSoyad());
        tel.setText(adresObject.getTel());
        il.setText(adresObject.getIl());
        ilce.setText(adresObject.getIlce());
        adres.setText(adresObject.getAdres());
        mahalle.setText(adresObject.getMahalle());

        Log.e("durum",adresObject.getId());


        postaKodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Inserts a dash after the first two characters when none is present, so typing
                // "341" becomes "34-1". The insert fires afterTextChanged again, but the text now
                // contains "-", so it stops.
                if (!s.toString().contains("-")) {
                    if (s.length() > 2) {
                        s.insert(2, "-");
                    }

                }
            }
        });

        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dbHelper.getBolge().equals("tr")){
                    // Every text field must be non-empty except mahalle, which is not checked. The
                    // postal code must keep more than 4 digits after non-digits are removed:
                    // "34-000" gives "34000", 5 digits, and passes. If a check fails, nothing
                    // happens and no message is shown.
                    if(ad.getText().toString().length()>0 && soyad.getText().toString().length()>0
                            && tel.getText().toString().length()>9 && il.getText().toString().length()>0
                            && ilce.getText().toString().length()>0 && adres.getText().toString().length()>0
                            && baslik.getText().toString().length()>0 && postaKodu.getText().toString().replaceAll("\\D+","").length()>4){
                        kaydet.startAnimation();
                        new setAdres().execute();
                    }
                }
                else{
                    // Same checks as for "tr", except that the phone needs more than 8 characters.
                    if(ad.getText().toString().length()>0 && soyad.getText().toString().length()>0
                            && tel.getText().toString().length()>8 && il.getText().toString().length()>0
                            && ilce.getText().toString().length()>0 && adres.getText().toString().length()>0
                            && baslik.getText().toString().length()>0 && postaKodu.getText().toString().replaceAll("\\D+","").length()>4){
                        kaydet.startAnimation();
                        new setAdres().execute();
                    }
                }
            }
        });

        // Wraps the view so the fragment can be dismissed by swiping.
        return attachToSwipeBack(v);

    }

    private class getIl extends AsyncTask<String, String, String> {
        protected void onPreExecute() {

        }

        private getIl() {

        }

        @Override
        protected String doInBackground(String... value) {

            // Reset before the try, so a failed download leaves ilArray empty rather than holding
            // an older list.
            ilArray=new ArrayList<>();
            String result;
            try {
                DownloadJson downloadJson = new DownloadJson();
                iller=new ArrayList<>();
                ilArray = downloadJson.getIl();

                for(int a=0;a<ilArray.size();a++){
                    iller.add(ilArray.get(a).getAd());
                }
                result = "1";
            } catch (Exception ex) {
                result = "HATA";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is built even when the result is "HATA". An empty list means the
            // download failed, as there is always at least one il.
            if(iller.isEmpty()){
                Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_SHORT).show();
            }
            // Built on the UI thread. Until this runs, taps on il do nothing.
            spinnerIl=new SpinnerDialog((Activity)getContext(),iller,"İLLER", R.style.DialogAnimations_SmileWindow,"KAPAT");// With 	Animation
            spinnerIl.setCancellable(true);
            spinnerIl.setShowKeyboard(false);

            spinnerIl.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    il.setText(item);
                    // A new province clears the district, which must then be picked again from the
                    // new list.
                    ilce.setText("");
                    // The postal code is prefilled from the province code. Two characters are used
                    // as they are, and anything else gets a leading "0". For example, "6" gives
                    // "06-000" and "34" gives "34-000". The dash already present keeps the watcher
                    // from inserting another.
                    if(ilArray.get(position).getKod().length()==2){
                        postaKodu.setText(ilArray.get(position).getKod()+"-000");
                    }
                    else{
                        postaKodu.setText("0"+ilArray.get(position).getKod()+"-000");
                    }
                    new DownloadJson().hideKeyboard(getActivity());
                    // The province code is passed as value[0] to the district download.
                    new getIlce().execute(ilArray.get(position).getKod());
                }
            });

        }

    }

    private class getIlce extends AsyncTask<String, String, String> {
        protected void onPreExecute() {

        }

        private getIlce() {

        }

        @Override
        protected String doInBackground(String... value) {

            ilceArray=new ArrayList<>();
            String result;
            try {
                ilceler=new ArrayList<>();
                DownloadJson downloadJson = new DownloadJson();
                ilceArray = downloadJson.getIlce(value[0]);

                for(int a=0;a<ilceArray.size();a++){
                    ilceler.add(ilceArray.get(a).getIlce_adi());
                }
                // Success is marked "0" here, not "1", and onPostExecute checks for "0".
                result = "0";
            } catch (Exception ex) {
                result = "HATA";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The district dialogs are built only after a successful load. On "HATA",
            // spinnerIlce keeps its earlier value.
            if(result.equals("0")){
                spinnerIlce=new SpinnerDialog((Activity)getContext(),ilceler,"İLÇELER", R.style.DialogAnimations_SmileWindow,"KAPAT");// With 	Animation
                spinnerIlce.setCancellable(true);
                spinnerIlce.setShowKeyboard(false);
                // The district dialog opens straight away after a province pick, without a further
                // tap.
                spinnerIlce.showSpinerDialog();
                spinnerIlce.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        ilce.setText(item);
                        mahalleler.clear();
                        // position indexes ilceArray because ilceler was built from it in the same
                        // order.
                        for(int i=0;i<ilceArray.get(position).getMahalleObjects().size();i++){
                            mahalleler.add(ilceArray.get(position).getMahalleObjects().get(i).getMahalle());
                        }
                        new DownloadJson().hideKeyboard(getActivity());
                        // spinnerMahalle is assigned further down in this same onPostExecute,
                        // before any district click can happen.
                        spinnerMahalle.showSpinerDialog();
                    }
                });

                spinnerMahalle=new SpinnerDialog((Activity)getContext(),mahalleler,"MAHALLELER", R.style.DialogAnimations_SmileWindow,"KAPAT");// With 	Animation
                spinnerMahalle.setCancellable(true);
                spinnerMahalle.setShowKeyboard(false);
                spinnerMahalle.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        // The picked neighbourhood is stored in upper case.
                        mahalle.setText(item.toUpperCase());

                    }
                });
            }

        }

    }

    private class setAdres extends AsyncTask<String, String, String> {
        protected void onPreExecute() {

        }
        private setAdres(){

        }
        @Override
        protected String doInBackground(String... value)
        {

            String result;
            try {
                DBHelper dbHelper=new DBHelper(getContext());
                // In name, surname and address, each run of the listed punctuation characters is
                // replaced by one space. The other fields are sent as typed, and the postal code
                // keeps its dash.
                result = new DownloadJson().adresDuzenle(getContext(),adresObject.getId(),dbHelper.getUser().getKullanici_mail(),dbHelper.getUser().getKullanici_password(),ad.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "),soyad.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "),tel.getText().toString(),il.getText().toString(),ilce.getText().toString(),mahalle.getText().toString(),adres.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "),baslik.getText().toString(),postaKodu.getText().toString());
            } catch (Exception ex) {
                result = "HATA";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // The button's animation is reverted before the result is checked, so the button is
            // restored on both failure and success.
            kaydet.revertAnimation();
            // A failed save keeps the form open with the user's edits.
            if(!result.equals("1")){
                Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_SHORT).show();
                return;
            }
            // yer chooses which list screen reloads: 0 for AdresFragment, 1 for AdresSecFragment.
            // Any other value reloads neither.
            if(yer==0){
                // This relies on the static instance fields of those fragments being set while
                // they are on screen.
                AdresFragment.adresFragment.yenile();
            }
            if(yer==1){
                AdresSecFragment.adresSecFragment.yenile();
            }
            // Pops this fragment and returns to the list screen it was added over.
            getFragmentManager().popBackStack();

        }
    }
}
