/*
 * Builds a form for adding a new delivery address and sends it to the server through
 * DownloadJson.setAdres. Name, surname and phone are prefilled from the stored user in DBHelper.
 * When the stored region is "tr", province, district and neighbourhood are chosen from cascading
 * SpinnerDialogs: getIl loads the provinces, picking one runs getIlce with that province's code,
 * and picking a district fills the shared mahalleler list for the neighbourhood dialog. Otherwise
 * district and neighbourhood are typed freely. After a successful save, the static yer decides
 * which list screen gets yenile(), and then this fragment pops itself off the back stack.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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

public class AdresEkleFragment extends SwipeBackFragment {
    EditText ad, soyad, postaKodu, tel, ilce,adres,baslik;
    TextView il;
    EditText mahalle;
    RoundButton kaydet;
    SpinnerDialog spinnerIl;
    SpinnerDialog spinnerIlce;
    SpinnerDialog spinnerMahalle;
    /**
     * Province objects from the last getIl run, indexed in step with iller, so a dialog position
     * maps straight back to its province code.
     */
    public static List<IlObject> ilArray;
    /**
     * District objects from the last getIlce run, in the same order as ilceler, so the district
     * dialog's position picks the matching entry and its neighbourhoods.
     */
    public static List<IlceObject> ilceArray;
    ArrayList<String> iller,ilceler;
    /**
     * A single static list instance that is handed to spinnerMahalle and cleared and refilled in
     * place on each district pick, never replaced, so the dialog's list follows the current
     * district.
     */
    public static ArrayList<String> mahalleler=new ArrayList<>();
    public static  int randomNumber=100;

    public AdresEkleFragment() { }

    /**
     * Set by the caller before this fragment opens. A value of 1 makes a successful save refresh
     * AdresFragment, and any other value refreshes AdresSecFragment.
     */
    public static int yer;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_adres_ekle, container, false);
        postaKodu = (EditText) view.findViewById(R.id.editText8);
        baslik = (EditText) view.findViewById(R.id.editText6);
        ad = (EditText) view.findViewById(R.id.editText2);
        soyad = (EditText) view.findViewById(R.id.editText3);
        tel = (EditText)  view.findViewById(R.id.editText5);
        il = (TextView) view.findViewById(R.id.editText4);
        ilce = (EditText) view.findViewById(R.id.editText7);
        adres = (EditText) view.findViewById(R.id.editText9);
        mahalle = (EditText) view.findViewById(R.id.editText16);
        kaydet=(RoundButton)view.findViewById(R.id.kaydet);
        final DBHelper dbHelper=new DBHelper(getContext());
        // The stored region sets the phone length cap: 10 digits for "tr" and 9 otherwise. The
        // save check below then requires exactly that many characters.
        if (dbHelper.getBolge().equals("tr"))
        {

           tel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        }
        else
        {
            tel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        }

        tel.setText(dbHelper.getUser().getKullanici_gsm());
        ad.setText(dbHelper.getUser().getKullanici_ad());
        soyad.setText(dbHelper.getUser().getKullanici_soyad());


        // For "tr", district and neighbourhood are made non-focusable so the keyboard never opens
        // on them and a tap only opens the pick dialogs. Elsewhere they stay typeable.
        if (dbHelper.getBolge().equals("tr"))
        {
            il.setText("");
            ilce.setFocusable(false);
            mahalle.setFocusable(false);
        }
        else
        {
            ilce.setFocusable(true);
            mahalle.setFocusable(true);
        }

        if (dbHelper.getBolge().equals("tr"))
        {
            il.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // spinnerIl stays null until getIl finishes, so taps made before the province
                    // list arrives do nothing.
                    if (spinnerIl!=null) {
                        spinnerIl.showSpinerDialog();
                    }
                }
            });

            // Province loading starts as soon as the view is built, and only in the "tr" region.
            new getIl().execute();

            ilce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (spinnerIlce!=null) {
                        spinnerIlce.showSpinerDialog();
                    }
                    else
                    {
                        Toast.makeText(getContext(),"İl Seçmelisiniz!",Toast.LENGTH_SHORT).show();
                    }
                }
            });


            mahalle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both checks are needed because spinnerMahalle is built as soon as a district
                    // list loads, but mahalleler stays empty until a district is actually picked.
                    if (spinnerMahalle!=null&&mahalleler.size()>0)

                    {
                        spinnerMahalle.showSpinerDialog();
                    }
                    else
                    {
                        Toast.makeText(getContext(),"İlçe Seçmelisiniz!",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        postaKodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Inserts a dash after the first two characters once the text grows past two
                // without one, so typing "34100" becomes "34-100". A text that already contains a
                // dash, such as the "34-000" set on province pick, is left alone.
                if(!editable.toString().contains("-") && editable.length() > 2) {
                    editable.insert(2, "-");
                }
            }
        });



        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every field must be non-empty, the phone must hit the regional cap (more than 9
                // characters for "tr", more than 8 otherwise), and the postal code needs at least
                // five digits once non-digits are stripped. "34-000" gives "34000" and passes. If
                // any check fails, the tap does nothing, with no message.
                if(dbHelper.getBolge().equals("tr"))
                {

                    if (ad.getText().toString().length()>0&&soyad.getText().toString().length()>0&&tel.getText().toString().length()>9&&il.getText().toString().length()>0&&ilce.getText().toString().length()>0&&adres.getText().toString().length()>0&&baslik.getText().toString().length()>0&&postaKodu.getText().toString().replaceAll("\\D+","").length()>4) {

                        // The button animation runs until setAdres.onPostExecute calls
                        // revertAnimation.
                        kaydet.startAnimation();
                        new setAdres().execute();
                    }
                }
                else
                {
                    if (ad.getText().toString().length()>0&&soyad.getText().toString().length()>0&&tel.getText().toString().length()>8&&il.getText().toString().length()>0&&ilce.getText().toString().length()>0&&adres.getText().toString().length()>0&&baslik.getText().toString().length()>0&&postaKodu.getText().toString().replaceAll("\\D+","").length()>4) {

                        kaydet.startAnimation();
                        new setAdres().execute();
                    }
                }

            }
        });
        return  attachToSwipeBack(view);
    }

    private class setAdres extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DBHelper dbHelper=new DBHelper(getContext());
                // Name, surname and free address text have each run of the listed symbol
                // characters replaced by one space before sending. The server's reply string is
                // passed to onPostExecute unchanged, and any exception becomes "HATA".
                return new DownloadJson().setAdres(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password(), ad.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "), soyad.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "), tel.getText().toString(), il.getText().toString(), ilce.getText().toString(),mahalle.getText().toString(),adres.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "),baslik.getText().toString(),postaKodu.getText().toString());


            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            kaydet.revertAnimation();
            // Only the reply "1" counts as success. Anything else, including "HATA", keeps the
            // form open and shows the generic error toast.
            if (result.equals("1")) {

                if (yer==1)
                {
                    // Relies on the static instance that the target fragment stores in its own
                    // onCreateView, so that screen must already be created.
                    AdresFragment.adresFragment.yenile();
                }
                else
                {
                    AdresSecFragment.adresSecFragment.yenile();
                }
                getFragmentManager().popBackStack();
            }
            else
            {
                Toast.makeText(getContext(),getResources().getString(R.string.islemHatasi),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class getIl extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The static lists are reset before the download so a failed fetch leaves them empty
            // rather than holding an older result.
            ilArray=new ArrayList<>();

            try {


                DownloadJson downloadJson=new DownloadJson();
                iller=new ArrayList<>();
                ilArray= downloadJson.getIl();
                for (int i=0;i<ilArray.size();i++)
                {
                    iller.add(ilArray.get(i).getAd());
                }

                return "1";

            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty province list shows the error toast, but the dialog is still built, just
            // with no entries.
            if (iller.isEmpty())
            {
                Toast.makeText(getContext(),getResources().getString(R.string.islemHatasi),Toast.LENGTH_SHORT).show();
            }
            spinnerIl=new SpinnerDialog((Activity)getContext(),iller,"İLLER", R.style.DialogAnimations_SmileWindow,"KAPAT");// With 	Animation
            spinnerIl.setCancellable(true);
            spinnerIl.setShowKeyboard(false);

            spinnerIl.bindOnSpinerListener(new OnSpinerItemClick() {


                @Override
                public void onClick(String item, int position) {

                    DownloadJson downloadJson=new DownloadJson();

                    downloadJson.hideKeyboard(getActivity());
                    il.setText(item);
                    ilce.setText("");
                    // The province code becomes the first two characters of the postal code,
                    // padded with a leading zero when it has one digit. Code "34" gives "34-000",
                    // and code "6" gives "06-000".
                    if (ilArray.get(position).getKod().length() == 2) {
                        postaKodu.setText(ilArray.get(position).getKod() + "-000");
                    } else {
                        postaKodu.setText("0" + ilArray.get(position).getKod() + "-000");
                    }
                    // District loading is keyed by the chosen province's code. It also rebuilds
                    // spinnerIlce and spinnerMahalle, and clears only the district text.
                    new getIlce().execute(ilArray.get(position).getKod());
                }
            });
        }
    }

    private class getIlce extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            ilceArray = new ArrayList<>();

            try {
                ilceler = new ArrayList<>();
                DownloadJson downloadJson = new DownloadJson();
                ilceArray = downloadJson.getIlce(params[0]);
                for (int i = 0; i < ilceArray.size(); i++) {
                    ilceler.add(ilceArray.get(i).getIlce_adi());
                }

                // Here "0" means success, unlike the "1" used by getIl. onPostExecute checks for
                // exactly this value.
                return "0";

            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // On failure nothing is rebuilt, so the dialogs from any earlier province stay in
            // place.
            if (s.equals("0")) {

                spinnerIlce = new SpinnerDialog((Activity) getContext(), ilceler, "İLÇELER", R.style.DialogAnimations_SmileWindow, "KAPAT");// With 	Animation
                spinnerIlce.setCancellable(true);
                spinnerIlce.setShowKeyboard(false);
                // The district dialog opens at once, so picking a province flows straight into
                // picking a district.
                spinnerIlce.showSpinerDialog();
                spinnerIlce.bindOnSpinerListener(new OnSpinerItemClick() {


                                                        @Override
                                                        public void onClick(String item, int position) {
                                                            ilce.setText(item);
                                                            DownloadJson downloadJson = new DownloadJson();

                                                            downloadJson.hideKeyboard(getActivity());
                                                            // The neighbourhoods of the chosen district are
                                                            // copied into the shared list that spinnerMahalle
                                                            // displays, and then that dialog opens immediately.
                                                            mahalleler.clear();
                                                            for (int i = 0; i < ilceArray.get(position).getMahalleObjects().size(); i++) {
                                                                mahalleler.add(ilceArray.get(position).getMahalleObjects().get(i).getMahalle());
                                                            }
                                                            spinnerMahalle.showSpinerDialog();
                                                        }
                                                    });

                    // Built after the district listener is bound but within the same callback, so
                    // it exists before any district click can reach showSpinerDialog.
                    spinnerMahalle=new SpinnerDialog((Activity)getContext(),mahalleler,"MAHALLELER", R.style.DialogAnimations_SmileWindow,"KAPAT");// With 	Animation
                    spinnerMahalle.setCancellable(true);
                    spinnerMahalle.setShowKeyboard(false);
                    spinnerMahalle.bindOnSpinerListener(new OnSpinerItemClick() {


                        @Override
                        public void onClick(String item, int position) {
                            // The chosen neighbourhood is stored upper-cased.
                            mahalle.setText(item.toUpperCase());
                            DownloadJson downloadJson=new DownloadJson();

                            downloadJson.hideKeyboard(getActivity());
                        }
                    });

            }
        }
    }
}
