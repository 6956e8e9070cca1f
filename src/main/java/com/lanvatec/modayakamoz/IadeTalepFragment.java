/*
 * Shows a dialog for requesting a return on the order held by the static siparisDetayFragment,
 * which must be set before the button is pressed. The spinner chooses between a wallet refund
 * (index 0) and a bank refund (index 1), and only the bank refund shows and checks name, surname
 * and IBAN. The button handler validates the fields and starts iadeTalepEt, which sends the
 * request through DownloadJson on a background thread. On success the dialog closes and the order
 * detail reloads; on failure a toast shows and the dialog stays open.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class IadeTalepFragment extends DialogFragment {


    /**
     * Supplies the region code used to pick the IBAN length, and the logged-in user whose id,
     * phone and names are sent or prefilled.
     */
    DBHelper dbHelper;
    NiceSpinner niceSpinner;
    EditText ad,soyad,iban,aciklama;
    /**
     * Last server reply. It is written on the AsyncTask's background thread and read there as
     * well.
     */
    DurumObject durumObject;
    Button iadeTalep;
    /**
     * Must be assigned before the request button is pressed. Its sipID and satisUrunObjects are
     * sent, and refresh() is called on it once the request is recorded.
     */
    public static SiparisDetayFragment siparisDetayFragment;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_iade_talep, container, false);


        // Window features must be requested before the dialog's content is set, so the title bar
        // is removed here while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        niceSpinner=(NiceSpinner)view.findViewById(R.id.nice_spinner2);
        ad=(EditText)view.findViewById(R.id.editText13);
        soyad=(EditText)view.findViewById(R.id.editText14);
        iban=(EditText)view.findViewById(R.id.editText15);
        aciklama=(EditText)view.findViewById(R.id.editText12);

        iadeTalep=(Button)view.findViewById(R.id.iadeTalep2);


        dbHelper=new DBHelper(getContext());

        // Bank refunds need a non-empty name and surname and an IBAN of exact length: 24
        // characters when the region is "tr", 28 otherwise. For example, in region "tr" with index
        // 1 and a 26-character IBAN, only the toast shows and nothing is sent. Wallet refunds skip
        // every check, even an empty description.
        iadeTalep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbHelper.getBolge().equals("tr")) {
                    // Index 0 is the wallet entry added first to the dataset below, so any index
                    // above 0 means a bank refund.
                    if (niceSpinner.getSelectedIndex()>0) {
                        if (ad.getText().toString().length()>0 &&soyad.getText().toString().length()>0 && iban.getText().toString().length()==24) {
                            new iadeTalepEt().execute();
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.iadeHata), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        new iadeTalepEt().execute();
                    }

                } else {
                    if (niceSpinner.getSelectedIndex()>0) {
                        if (ad.getText().toString().length()>0 &&soyad.getText().toString().length()>0 && iban.getText().toString().length()==28) {
                            new iadeTalepEt().execute();
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.iadeHata), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        new iadeTalepEt().execute();
                    }
                }

            }
        });



        // The name fields are prefilled from the stored user, so a bank refund usually needs only
        // the IBAN typed in.
        ad.setText(dbHelper.getUser().getKullanici_ad());
        soyad.setText(dbHelper.getUser().getKullanici_soyad());

        //spinner
        List<String> dataset = new LinkedList<>();
        // The order of these two entries fixes the meaning of indexes 0 and 1 used in onClick,
        // onItemSelected and doInBackground.
        dataset.add(getResources().getString(R.string.lanvatecCuzdan));
        dataset.add(getResources().getString(R.string.bankaIade));
        niceSpinner.attachDataSource(dataset);
        niceSpinner.setSelectedIndex(0);
        // Position 0 hides the three bank fields, and any other position shows them again. Views
        // set to GONE take no space in the layout.
        niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                if (position==0){
                    ad.setVisibility(View.GONE);
                    soyad.setVisibility(View.GONE);
                    iban.setVisibility(View.GONE);
                }else {
                    ad.setVisibility(View.VISIBLE);
                    soyad.setVisibility(View.VISIBLE);
                    iban.setVisibility(View.VISIBLE);
                }
            }
        });





        return view;
    }

    /**
     * Sends the return request. It returns "0" when the server records it (durum 1), and "HATA" for
     * any other answer or if any exception is thrown.
     */
    private class iadeTalepEt extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            // No second request while this one runs; onPostExecute enables the button again.
            iadeTalep.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                DownloadJson downloadJson=new DownloadJson();
                // For a wallet refund, empty strings replace name, surname and IBAN even if the
                // fields still hold text. The spinner index itself is sent as the refund type, and
                // the order id and items come from siparisDetayFragment.
                if (niceSpinner.getSelectedIndex()==0){
                    durumObject=downloadJson.iadeTalepEt(getContext(),dbHelper.getUser().getKullanici_id(),"","","",niceSpinner.getSelectedIndex(), siparisDetayFragment.sipID,aciklama.getText().toString(),dbHelper.getUser().getKullanici_gsm(), siparisDetayFragment.satisUrunObjects);

                }else {
                    durumObject=downloadJson.iadeTalepEt(getContext(),dbHelper.getUser().getKullanici_id(),ad.getText().toString(),soyad.getText().toString(),iban.getText().toString(),niceSpinner.getSelectedIndex(), siparisDetayFragment.sipID,aciklama.getText().toString(),dbHelper.getUser().getKullanici_gsm(), siparisDetayFragment.satisUrunObjects);
                }
                if (durumObject != null && durumObject.getDurum() == 1) return "0";
                return "HATA";
            }  catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(final String result) {



            // The button is enabled again in both outcomes, so a failed request can be retried.
            iadeTalep.setEnabled(true);
            // On "HATA" the dialog stays open for another try. On "0" it closes, unless the user
            // already closed it, and the order detail reloads.
            if (result.equals("HATA")) {
                if (isAdded()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }

            // Runs only on success, whether or not the dialog could still be dismissed.
            siparisDetayFragment.refresh();







        }
    }
}
