/*
 * Runs three flows on one screen and switches between them with bolumGoster. Login sends the typed
 * user and password to getUser and stores the returned user. Sign-up calls setKayit, keeps the
 * reply in kayitUser and shows the code row; the typed code is compared on the device with the
 * reply's sms, and only a match calls setActivate, whose status 1 stores the user. Reset asks
 * sifreYenile for a code, keeps it with the phone, checks the typed code the same way and sends
 * the new password with sifreTamam. Every success ends in kullaniciKaydet.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The login screen that MainActivity.goLogin() opens (and the profile tab while no user is
 * stored). Three parts, one shown at a time: log in with e-mail or phone; sign up, then the SMS
 * code that kayitOl returns in the user's sms field; and the password reset, with the code
 * sifreYenile returns. Every way in ends with the user stored by DBHelper.insertUser.
 */
public class GirisFragment extends SwipeBackFragment {
    /**
     * kodLayout and yeniSifreLayout are not chosen by bolumGoster's argument; they show only once
     * kayitUser or sifreSms is set.
     */
    LinearLayout girisLayout, kayitLayout, kodLayout, sifreLayout, yeniSifreLayout;
    TextView girisSekme, kayitSekme, sifremiUnuttum;
    EditText kullanici, sifre;
    EditText ad, soyad, mail, tel, kayitSifre, kod;
    CheckBox smsAl;
    EditText sifreTel, sifreKod, yeniSifre;
    Button girisButton, kayitButton, kodButton, sifreKodButton, sifreKaydetButton;
    /**
     * Created in onCreateView, so kullaniciKaydet can only work after the view has been built.
     */
    DBHelper dbHelper;
    /** The reply of setKayit. Its sms field holds the code the user must type. */
    UserObject kayitUser;
    /** The code sifreYenile returned, and the phone it was sent to. */
    String sifreSms, sifreTelNo;

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public GirisFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_giris, container, false);
        dbHelper = new DBHelper(getContext());

        girisLayout = (LinearLayout) view.findViewById(R.id.girisLayout);
        kayitLayout = (LinearLayout) view.findViewById(R.id.kayitLayout);
        kodLayout = (LinearLayout) view.findViewById(R.id.kodLayout);
        sifreLayout = (LinearLayout) view.findViewById(R.id.sifreLayout);
        yeniSifreLayout = (LinearLayout) view.findViewById(R.id.yeniSifreLayout);
        girisSekme = (TextView) view.findViewById(R.id.girisSekme);
        kayitSekme = (TextView) view.findViewById(R.id.kayitSekme);
        sifremiUnuttum = (TextView) view.findViewById(R.id.sifremiUnuttum);
        kullanici = (EditText) view.findViewById(R.id.girisKullanici);
        sifre = (EditText) view.findViewById(R.id.girisSifre);
        ad = (EditText) view.findViewById(R.id.kayitAd);
        soyad = (EditText) view.findViewById(R.id.kayitSoyad);
        mail = (EditText) view.findViewById(R.id.kayitMail);
        tel = (EditText) view.findViewById(R.id.kayitTel);
        kayitSifre = (EditText) view.findViewById(R.id.kayitSifre);
        smsAl = (CheckBox) view.findViewById(R.id.kayitSmsAl);
        kod = (EditText) view.findViewById(R.id.kayitKod);
        sifreTel = (EditText) view.findViewById(R.id.sifreTel);
        sifreKod = (EditText) view.findViewById(R.id.sifreKod);
        yeniSifre = (EditText) view.findViewById(R.id.yeniSifre);
        girisButton = (Button) view.findViewById(R.id.girisButton);
        kayitButton = (Button) view.findViewById(R.id.kayitButton);
        kodButton = (Button) view.findViewById(R.id.kodButton);
        sifreKodButton = (Button) view.findViewById(R.id.sifreKodButton);
        sifreKaydetButton = (Button) view.findViewById(R.id.sifreKaydetButton);

        // The tabs and the link only switch sections, so text already typed in the other sections
        // is kept.
        girisSekme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bolumGoster(girisLayout);
            }
        });
        kayitSekme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bolumGoster(kayitLayout);
            }
        });
        sifremiUnuttum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bolumGoster(sifreLayout);
            }
        });

        girisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bosVar(kullanici, sifre)) return;
                // The user field is trimmed, but the password is sent as typed, so leading or
                // trailing spaces count. bosVar still refuses a password made only of spaces.
                new girisYap().execute(kullanici.getText().toString().trim(), sifre.getText().toString());
            }
        });

        kayitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields must be non-blank. The order is mail, password, name, surname,
                // phone and the sms flag, and the checkbox becomes "1" or "0", which kayitOl
                // parses back to an int.
                if (bosVar(ad, soyad, mail, tel, kayitSifre)) return;
                new kayitOl().execute(mail.getText().toString().trim(), kayitSifre.getText().toString(), ad.getText().toString().trim(),
                        soyad.getText().toString().trim(), tel.getText().toString().trim(), smsAl.isChecked() ? "1" : "0");
            }
        });

        kodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bosVar(kod)) return;
                // Both codes are trimmed before comparing, so a typed " 4821 " matches an sms of
                // "4821". With no setKayit reply yet, every code is refused.
                if (kayitUser != null && kod.getText().toString().trim().equals(kayitUser.getSms().trim())) {
                    new aktiveEt().execute();
                } else {
                    mesaj(R.string.kodHata);
                }
            }
        });

        sifreKodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bosVar(sifreTel)) return;
                // Asking again replaces the stored code and phone only if the new request
                // succeeds.
                new sifreSmsGonder().execute(sifreTel.getText().toString().trim());
            }
        });

        sifreKaydetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bosVar(sifreKod, yeniSifre)) return;
                // The trimmed typed code must equal the trimmed sifreSms. The new password is sent
                // untrimmed, together with the phone saved when the code arrived, not the one in
                // the field now.
                if (sifreSms != null && sifreKod.getText().toString().trim().equals(sifreSms.trim())) {
                    new sifreDegistir().execute(yeniSifre.getText().toString());
                } else {
                    mesaj(R.string.kodHata);
                }
            }
        });

        // Opens on login. On a fresh fragment kayitUser and sifreSms are null, so both code rows
        // start hidden.
        bolumGoster(girisLayout);
        return attachToSwipeBack(view);
    }

    /** Shows one of the three parts; the code fields wait until their code has been sent. */
    void bolumGoster(LinearLayout bolum) {
        // Exactly one of the three sections is visible, chosen by comparing the passed layout by
        // identity.
        girisLayout.setVisibility(bolum == girisLayout ? View.VISIBLE : View.GONE);
        kayitLayout.setVisibility(bolum == kayitLayout ? View.VISIBLE : View.GONE);
        sifreLayout.setVisibility(bolum == sifreLayout ? View.VISIBLE : View.GONE);
        kodLayout.setVisibility(kayitUser != null ? View.VISIBLE : View.GONE);
        yeniSifreLayout.setVisibility(sifreSms != null ? View.VISIBLE : View.GONE);
        // Only the sign-up section marks the sign-up tab; both login and reset leave the login tab
        // marked.
        girisSekme.setTextColor(ContextCompat.getColor(getContext(), bolum == kayitLayout ? R.color.sekmeNormal : R.color.sekmeSecili));
        kayitSekme.setTextColor(ContextCompat.getColor(getContext(), bolum == kayitLayout ? R.color.sekmeSecili : R.color.sekmeNormal));
    }

    /** True, with a message, when one of the fields is empty. */
    boolean bosVar(EditText... alanlar) {
        // Stops at the first blank field, so only one message appears however many fields are
        // empty.
        for (EditText alan : alanlar) {
            if (alan.getText().toString().trim().length() == 0) {
                mesaj(R.string.bosAlan);
                return true;
            }
        }
        return false;
    }

    /** Shows the message as a short toast. */
    void mesaj(int metin) {
        Toast.makeText(getContext(), getResources().getString(metin), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the user and goes back to where the user was (the profile, on the profile tab). The
     * screens that keep the user's data in statics load it again, for the new user.
     */
    void kullaniciKaydet(UserObject user) {
        // The six fields come from the server's user object, including its password value.
        dbHelper.insertUser(user.getKullanici_id(), user.getKullanici_mail(), user.getKullanici_gsm(), user.getKullanici_password(), user.getKullanici_ad(), user.getKullanici_soyad());
        // Setting durum to false and clearing these statics marks the previous user's data as
        // gone. CuzdanFragment, for one, fetches its list again when it finds null.
        ProfilFragment.durum = false;
        CuzdanFragment.cuzdanObjects = null;
        KuponFragment.kuponObject = null;
        KuponSecFragment.kuponObjects = null;
        SatisFragment.satisObjects = null;
        DegerlendirmelerimFragment.degerlendirObjects = null;
        SepetFragment.kuponObject = null;
        // Both calls need the activity. The isAdded checks in the tasks make sure this only runs
        // while the fragment is attached.
        new DownloadJson().hideKeyboard(getActivity());
        MainActivity.mainActivity.girisTamam();
    }

    private class girisYap extends AsyncTask<String, String, String> {
        /**
         * This task's string result is never read; the returned user alone decides success.
         */
        UserObject userObject;

        @Override
        protected String doInBackground(String... params) {
            try {
                // A null user and an exception both leave userObject null, which shows girisHata.
                userObject = new DownloadJson().getUser(getContext(), params[0], params[1]);
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The answer can arrive after the user has left. A detached fragment cannot use
            // getResources or its views.
            if (!isAdded()) return;
            if (userObject != null) {
                kullaniciKaydet(userObject);
            } else {
                mesaj(R.string.girisHata);
            }
        }
    }

    private class kayitOl extends AsyncTask<String, String, String> {
        UserObject userObject;

        @Override
        protected String doInBackground(String... params) {
            // A non-numeric flag would make parseInt throw and end as "HATA". kayitButton only
            // ever passes "1" or "0".
            try {
                // No push token and no device info are sent ("token" and "phone" stay empty).
                userObject = new DownloadJson().setKayit(getContext(), params[0], params[1], params[2], params[3], params[4], "", "", Integer.parseInt(params[5]));
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            if (userObject != null) {
                // Keeping the reply is what allows the code check and activation with its id
                // later. A second sign-up replaces it.
                kayitUser = userObject;
                kodLayout.setVisibility(View.VISIBLE);
                mesaj(R.string.kodGonderildi);
            } else {
                mesaj(R.string.kayitHata);
            }
        }
    }

    private class aktiveEt extends AsyncTask<String, String, String> {
        DurumObject durumObject;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Uses the id from the setKayit reply. kodButton starts this task only when
                // kayitUser is set.
                durumObject = new DownloadJson().setActivate(getContext(), kayitUser.getKullanici_id());
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            // Only status 1 counts, and the user stored is the setKayit reply, not a freshly
            // downloaded one.
            if (durumObject != null && durumObject.getDurum() == 1) {
                kullaniciKaydet(kayitUser);
            } else {
                mesaj(R.string.kayitHata);
            }
        }
    }

    private class sifreSmsGonder extends AsyncTask<String, String, String> {
        String telNo;

        @Override
        protected String doInBackground(String... params) {
            // The phone is kept in the task, so the number actually sent is saved even if the
            // field changes meanwhile.
            telNo = params[0];
            // sifreYenile answers "HATA" when it fails.
            return new DownloadJson().sifreYenile(telNo);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            // Any non-null answer other than "HATA" is taken as the code. For example, "4821" goes
            // into sifreSms and opens the new-password row.
            if (result != null && !result.equals("HATA")) {
                sifreSms = result;
                sifreTelNo = telNo;
                yeniSifreLayout.setVisibility(View.VISIBLE);
                mesaj(R.string.kodGonderildi);
            } else {
                mesaj(R.string.sifreHata);
            }
        }
    }

    private class sifreDegistir extends AsyncTask<String, String, String> {
        UserObject userObject;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends the phone stored with the code and the new password. On success the
                // returned user is logged in at once; a null user or an exception shows sifreHata.
                userObject = new DownloadJson().sifreTamam(getContext(), sifreTelNo, params[0]);
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) return;
            if (userObject != null) {
                kullaniciKaydet(userObject);
            } else {
                mesaj(R.string.sifreHata);
            }
        }
    }
}
