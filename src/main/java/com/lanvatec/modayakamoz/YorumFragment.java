/*
 * A dialog that collects three star ratings and a comment for one order and sends them to the
 * server. The caller must set the static siparisID and siparisDetayFragment before showing it.
 * Tapping save starts the button animation and runs setFeedback. That task disables the button,
 * sends the ratings, the comment and the stored user's id in the background, then restores the
 * button. On a reply of "1" the dialog dismisses itself and calls goBack on the order detail
 * screen; a product rating above four also sets SatisFragment.rate to 1.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.marozzi.roundbutton.RoundButton;

public class YorumFragment extends DialogFragment {

    /**
     * Being static, these keep whatever the last caller set. Both are read only when the request
     * is built or when it succeeds.
     */
    public static int siparisID;
    public static SiparisDetayFragment siparisDetayFragment;
    @Nullable
    RoundButton kaydet;
    @Nullable
    RatingBar rateingUrun, rateingKargo, rateingSurec;
    @Nullable
    EditText yorum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // requestFeature must run before the dialog gets its content, which happens after
        // onCreateView returns. It removes the title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View mView = inflater.inflate(R.layout.fragment_yorum, container, false);

        kaydet = (RoundButton) mView.findViewById(R.id.button6);

        rateingUrun = (RatingBar) mView.findViewById(R.id.ratingBar);
        rateingKargo = (RatingBar) mView.findViewById(R.id.ratingBar2);
        rateingSurec = (RatingBar) mView.findViewById(R.id.ratingBar3);

        yorum = (EditText) mView.findViewById(R.id.editText);


        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kaydet.startAnimation();
                // The task disables the button until it finishes, so repeated taps send the
                // feedback once.
                new setFeedback().execute();
            }
        });

        return mView;
    }

    private class setFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            kaydet.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // Ratings are cast to int, so a fraction is dropped: 3.5 stars sends 3. Any
                // exception becomes "HATA", which onPostExecute treats like any other failed
                // reply.
                return new DownloadJson().setFeedBack(getContext(), (int) rateingUrun.getRating(), (int) rateingKargo.getRating(), (int) rateingSurec.getRating(), siparisID, yorum.getText().toString(), dbHelper.getUser().getKullanici_id());
            } catch (Exception ex) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog was closed, or the screen rotated, while the request ran.
            if (!isAdded()) return;
            kaydet.revertAnimation();
            kaydet.setEnabled(true);
            // Only a reply of exactly "1" closes the dialog. Any other reply keeps it open with
            // the button restored and an error message.
            if (s.equals("1")){
                // The float rating must be above 4, so 5 sets the flag and 4 does not.
                if (rateingUrun.getRating()>4){
                    SatisFragment.rate=1;
                }
                getDialog().dismiss();
                // siparisDetayFragment must already be set, or this throws after the dialog has
                // closed.
                siparisDetayFragment.goBack();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_LONG).show();
            }
        }
    }
}
