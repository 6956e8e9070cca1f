/*
 * Shows the stored user's name, mail and phone from DBHelper and keeps the SMS switch in step with
 * the server. onCreateView fills the text fields, disables the switch and starts getSmsAl. Only
 * when that task returns a user does the switch get the server's value, the smsDegisti listener
 * and become usable. Each toggle then runs setSmsAl with "1" or "0". Any result other than "1"
 * flips the switch back with the listener detached, so the revert does not send a second save.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Account settings: the stored user's name, mail and phone, and the SMS opt-in switch, read from
 * the server with getSmsAl and saved with setSmsAl.
 */
public class HesabimFragment extends SwipeBackFragment {
    TextView adSoyad, mail, telefon;
    Switch smsSwitch;
    DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hesabim, container, false);
        adSoyad = (TextView) view.findViewById(R.id.hesapAdSoyad);
        mail = (TextView) view.findViewById(R.id.hesapMail);
        telefon = (TextView) view.findViewById(R.id.hesapTelefon);
        smsSwitch = (Switch) view.findViewById(R.id.smsSwitch);

        dbHelper = new DBHelper(getContext());
        UserObject user = dbHelper.getUser();
        adSoyad.setText(user.getKullanici_ad() + " " + user.getKullanici_soyad());
        mail.setText(user.getKullanici_mail());
        telefon.setText(user.getKullanici_gsm());

        // The switch stays off until the server's state is known.
        smsSwitch.setEnabled(false);
        // If getSmsAl fails or returns null, the switch stays disabled for the life of this view.
        new getSmsAl().execute();
        return attachToSwipeBack(view);
    }

    private CompoundButton.OnCheckedChangeListener smsDegisti = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // b is the new checked state, so switching on sends "1". Any setChecked call made
            // while this listener is attached also sends a save.
            new setSmsAl().execute(b ? "1" : "0");
        }
    };

    private class getSmsAl extends AsyncTask<String, String, UserObject> {

        @Override
        protected UserObject doInBackground(String... strings) {
            try {
                // Any exception, including a network failure, becomes null, which onPostExecute
                // treats as no answer.
                return new DownloadJson().getSmsAl(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserObject userObject) {
            if (userObject != null) {
                // Checked before the listener is attached, so loading the server's value does not
                // itself trigger setSmsAl.
                smsSwitch.setChecked(userObject.getSms().equals("1"));
                smsSwitch.setOnCheckedChangeListener(smsDegisti);
                smsSwitch.setEnabled(true);
            }
        }
    }

    private class setSmsAl extends AsyncTask<String, String, String> {
        /**
         * Keeps the state that was sent so onPostExecute can restore its opposite.
         */
        String deger;

        @Override
        protected String doInBackground(String... strings) {
            deger = strings[0];
            try {
                return new DownloadJson().setSmsAl(getContext(), dbHelper.getUser().getKullanici_id(), deger);
            } catch (Exception e) {
                // Any value other than "1" counts as a failure in onPostExecute.
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("1")) {
                Toast.makeText(getContext(), getResources().getString(R.string.smsKaydedildi), Toast.LENGTH_SHORT).show();
            } else {
                // Not saved: the switch goes back to the stored state.
                smsSwitch.setOnCheckedChangeListener(null);
                // A failed "1" sets the switch off, and a failed "0" sets it back on.
                smsSwitch.setChecked(!deger.equals("1"));
                smsSwitch.setOnCheckedChangeListener(smsDegisti);
                Toast.makeText(getContext(), getResources().getString(R.string.smsKaydedilemedi), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
