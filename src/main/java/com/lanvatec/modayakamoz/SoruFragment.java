/*
 * Sends a question about one product for the stored user. The button trims the text and refuses an
 * empty one with a toast. Otherwise it disables itself and starts setSoru, which reads the user
 * from DBHelper and calls DownloadJson.setSoru off the main thread. On the result the button is
 * enabled again, and success closes the screen.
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

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Asks the shop a question about the product urunKod, in the name of the stored user. DetayFragment
 * opens it only when someone is logged in.
 */
public class SoruFragment extends SwipeBackFragment {

    /**
     * Static, so it must be set before this fragment is shown, and it keeps its value for later
     * instances until overwritten; it goes out as the product of the question.
     */
    public static String urunKod = "";

    EditText soruText;
    Button gonder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_soru, container, false);
        soruText = (EditText) view.findViewById(R.id.editText202);
        gonder = (Button) view.findViewById(R.id.button202);

        gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String soru = soruText.getText().toString().trim();
                // An empty question is not sent.
                if (soru.length() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.soruBos), Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling keeps a second tap from sending the same question again while the
                    // request runs; onPostExecute enables it again.
                    gonder.setEnabled(false);
                    new setSoru().execute(soru);
                }
            }
        });

        return attachToSwipeBack(view);
    }

    private class setSoru extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A missing user or any exception on the way is caught below and reported as HATA,
                // like a failed request.
                UserObject user = new DBHelper(getContext()).getUser();
                DurumObject durumObject = new DownloadJson().setSoru(getContext(), user.getKullanici_id(), urunKod, strings[0], user.getKullanici_ad(), user.getKullanici_soyad());
                // durum 1 is a stored question; anything else, or no reply, is a failure.
                if (durumObject != null && durumObject.getDurum() == 1) return "1";
                return "HATA";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The task can finish after the fragment has left; without this check getResources and
            // getFragmentManager would be called on a detached fragment, which throws.
            if (!isAdded()) return;
            gonder.setEnabled(true);
            if (result.equals("1")) {
                Toast.makeText(getContext(), getResources().getString(R.string.soruGonderildi), Toast.LENGTH_LONG).show();
                // Takes this screen off the back stack, returning to the screen that opened it.
                getFragmentManager().popBackStack();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.soruHata), Toast.LENGTH_LONG).show();
            }
        }
    }
}
