/*
 * Robolectric tests drive MainActivity through its tabs and cart badge, login, sign-up with an SMS
 * code, password reset and logout, against the shop server that the base class starts for each
 * test. Each test calls baslat first. It then fills fields with yaz and taps views by id with
 * tikla, and checks which fragment ustteki reports in R.id.content. Logged-in state is read back
 * through DBHelper's stored user, whose id is "" when nobody is stored. The AsyncTask work runs
 * inline at execute(), so one idle after a tap is enough for the request and its screen change to
 * finish.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 and J2: the start with its tabs and badge, log in, sign up, password reset, log out. */
public class StartTest extends UygulamaTest {
    // The seed's user's phone (stubs/server/shopserver/seed.json).
    private static final String TEL = "5321234567";

    /**
     * Idling after the click runs the fragment transactions and other work the click posted to the
     * main looper; without it the next ustteki() or toast check would still see the old state.
     */
    private void tikla(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text; the screen reads it at the next tikla.
     */
    private void yaz(int id, String yazi) {
        ((EditText) activity.findViewById(id)).setText(yazi);
    }

    /** No loading dialog is left behind. */
    private void yuklemeKapali() {
        // Scans every fragment of the manager, not just the one in R.id.content, since a dialog
        // need not sit there.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof YuklemeFragment);
        }
    }

    private UserObject kayitliUser() {
        // A new DBHelper is opened per call; tests rely on getKullanici_id() being "" when no user
        // is stored.
        return new DBHelper(activity).getUser();
    }

    @Test
    public void acilisSekmelerVeSepetSayisi() {
        baslat();
        assertTrue(ustteki() instanceof HomeFragment);
        yuklemeKapali();

        tikla(R.id.araSekme);
        assertTrue(ustteki() instanceof SearchFragment);
        tikla(R.id.sepetSekme);
        assertTrue(ustteki() instanceof SepetFragment);
        tikla(R.id.profilSekme);
        // Until girisYap stores a user, the profile tab shows the login screen instead of the
        // profile.
        assertTrue(ustteki() instanceof GirisFragment);
        girisYap();
        tikla(R.id.profilSekme);
        assertTrue(ustteki() instanceof ProfilFragment);
        tikla(R.id.anaSekme);
        assertTrue(ustteki() instanceof HomeFragment);
        // Switching tabs adds no back stack entries, so back never walks through earlier tabs.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        TextView sayi = activity.findViewById(R.id.sepetSayi);
        assertEquals(View.GONE, sayi.getVisibility());
        DBHelper dbHelper = new DBHelper(activity);
        // Two rows of product 1001 in sizes S and M; the badge then reads 2, so the sizes are
        // counted separately.
        dbHelper.insertSepet(100.0, "a.jpg", "S", 1001, 0, 1);
        dbHelper.insertSepet(100.0, "a.jpg", "M", 1001, 0, 2);
        activity.setBadge();
        assertEquals("2", sayi.getText().toString());
        assertEquals(View.VISIBLE, sayi.getVisibility());
    }

    @Test
    public void girisYanlisSifreReddedilirDogrusuKaydeder() {
        baslat();
        tikla(R.id.profilSekme);
        assertTrue(ustteki() instanceof GirisFragment);

        tikla(R.id.girisButton);
        assertEquals(activity.getString(R.string.bosAlan), ShadowToast.getTextOfLatestToast());

        yaz(R.id.girisKullanici, KULLANICI_MAIL);
        yaz(R.id.girisSifre, "yanlis");
        tikla(R.id.girisButton);
        assertEquals(activity.getString(R.string.girisHata), ShadowToast.getTextOfLatestToast());
        // A rejected password leaves no user stored.
        assertEquals("", kayitliUser().getKullanici_id());

        yaz(R.id.girisSifre, KULLANICI_SIFRE);
        tikla(R.id.girisButton);
        assertEquals(KULLANICI_MAIL, kayitliUser().getKullanici_mail());
        assertTrue(ustteki() instanceof ProfilFragment);
        TextView adSoyad = activity.findViewById(R.id.textView79);
        assertEquals(kayitliUser().getKullanici_ad() + " " + kayitliUser().getKullanici_soyad(), adSoyad.getText().toString());
        yuklemeKapali();
    }

    @Test
    public void yuklemeArkaPlandanAcilipKapanir() throws Exception {
        baslat();
        // A one-element array lets the anonymous Runnable hand its result back, since captured
        // locals must be effectively final.
        final UserObject[] sonuc = new UserObject[1];
        // DownloadJson shows and dismisses its loading dialog from AsyncTask's background thread.
        Thread arkaPlan = new Thread(new Runnable() {
            @Override
            public void run() {
                sonuc[0] = new DownloadJson().getUser(activity, KULLANICI_MAIL, KULLANICI_SIFRE);
            }
        });
        arkaPlan.start();
        // join ensures the request has finished; the following idle then runs what it posted to
        // the main thread, so the dialog can be checked as closed.
        arkaPlan.join();
        idle();
        assertEquals(KULLANICI_MAIL, sonuc[0].getKullanici_mail());
        yuklemeKapali();
    }

    @Test
    public void girisEkranindanGeriDoner() {
        baslat();
        tikla(R.id.sepetSekme);
        // Login is opened over the cart tab; after success the cart screen comes back instead of
        // the profile.
        activity.goLogin();
        idle();
        assertTrue(ustteki() instanceof GirisFragment);
        yaz(R.id.girisKullanici, KULLANICI_MAIL);
        yaz(R.id.girisSifre, KULLANICI_SIFRE);
        tikla(R.id.girisButton);
        assertTrue(ustteki() instanceof SepetFragment);
        assertEquals(KULLANICI_MAIL, kayitliUser().getKullanici_mail());
    }

    @Test
    public void kayitSmsKoduyla() {
        baslat();
        tikla(R.id.profilSekme);
        tikla(R.id.kayitSekme);
        yaz(R.id.kayitAd, "Zeynep");
        yaz(R.id.kayitSoyad, "Kaya");
        yaz(R.id.kayitMail, "zeynep@ornek.com");
        yaz(R.id.kayitTel, "5339876543");
        tikla(R.id.kayitButton);
        // The password is still empty, so the form is refused before a code is sent.
        assertEquals(activity.getString(R.string.bosAlan), ShadowToast.getTextOfLatestToast());

        yaz(R.id.kayitSifre, "zeynep1");
        tikla(R.id.kayitButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kodLayout).getVisibility());
        // The code is read from the fragment's kayitUser, which holds what the server returned.
        String kod = ((GirisFragment) ustteki()).kayitUser.getSms();
        assertTrue(kod.length() > 0);

        // Appending "9" makes a code that cannot match, e.g. "4821" becomes "48219".
        yaz(R.id.kayitKod, kod + "9");
        tikla(R.id.kodButton);
        assertEquals(activity.getString(R.string.kodHata), ShadowToast.getTextOfLatestToast());
        assertEquals("", kayitliUser().getKullanici_id());

        yaz(R.id.kayitKod, kod);
        tikla(R.id.kodButton);
        assertEquals("zeynep@ornek.com", kayitliUser().getKullanici_mail());
        assertEquals("Zeynep", kayitliUser().getKullanici_ad());
        assertTrue(ustteki() instanceof ProfilFragment);
        // The new account logs in with its password.
        assertNotNull(new DownloadJson().getUser(activity, "zeynep@ornek.com", "zeynep1"));
    }

    @Test
    public void sifreYenileme() {
        baslat();
        tikla(R.id.profilSekme);
        tikla(R.id.sifremiUnuttum);
        yaz(R.id.sifreTel, TEL);
        tikla(R.id.sifreKodButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yeniSifreLayout).getVisibility());
        // The reset code is taken from the fragment's sifreSms field.
        String kod = ((GirisFragment) ustteki()).sifreSms;

        yaz(R.id.sifreKod, kod);
        tikla(R.id.sifreKaydetButton);
        // A code without a new password is refused with the empty-field toast.
        assertEquals(activity.getString(R.string.bosAlan), ShadowToast.getTextOfLatestToast());

        yaz(R.id.yeniSifre, "yeniSifre1");
        tikla(R.id.sifreKaydetButton);
        assertEquals(KULLANICI_MAIL, kayitliUser().getKullanici_mail());
        assertTrue(ustteki() instanceof ProfilFragment);
        assertNotNull(new DownloadJson().getUser(activity, KULLANICI_MAIL, "yeniSifre1"));
        // After the reset the old password no longer logs in: getUser returns null.
        assertNull(new DownloadJson().getUser(activity, KULLANICI_MAIL, KULLANICI_SIFRE));
    }

    @Test
    public void cikis() {
        baslat();
        girisYap();
        tikla(R.id.profilSekme);
        assertTrue(ustteki() instanceof ProfilFragment);

        ListView liste = activity.findViewById(R.id.profilList);
        // Row 10 of the profile list is built from the adapter and clicked; in this flow it opens
        // the logout confirmation.
        liste.getAdapter().getView(10, null, liste).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms logout; idle lets the screen change finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", kayitliUser().getKullanici_id());
        assertTrue(ustteki() instanceof GirisFragment);
        // The login screen is now the profile tab's screen: no profile of nobody behind it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
