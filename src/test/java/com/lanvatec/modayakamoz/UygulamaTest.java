package com.lanvatec.modayakamoz;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh shop server replacement for each test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTest {

    protected ShopServer sunucu;
    protected MainActivity activity;

    @Before
    public void sunucuyuBaslat() {
        sunucu = ShopServer.start(0);
        DownloadJson.domain = "http://localhost:" + sunucu.port() + "/";
        DownloadJson.resimUrl = DownloadJson.domain;
        // AsyncTask work runs at execute(), so each step of a test is finished when idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.stop();
    }

    /** Starts the app as its launcher does and lets its start-up finish. */
    protected MainActivity baslat() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs everything posted to the main thread. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTask work started from now on, so that a screen can be left while a request runs. */
    protected List<Runnable> beklet() {
        List<Runnable> bekleyen = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(bekleyen::add);
        return bekleyen;
    }

    /** Runs the held work; later work runs at once again. */
    protected void calistir(List<Runnable> bekleyen) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable r : bekleyen) r.run();
    }

    /** The screen on top of R.id.content. */
    protected Fragment ustteki() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Stores the seed's user as the logged-in user, as the login screen does. */
    protected UserObject girisYap() {
        UserObject user = new DownloadJson().getUser(activity, KULLANICI_MAIL, KULLANICI_SIFRE);
        new DBHelper(RuntimeEnvironment.getApplication()).insertUser(user.getKullanici_id(), user.getKullanici_mail(),
                user.getKullanici_gsm(), user.getKullanici_password(), user.getKullanici_ad(), user.getKullanici_soyad());
        return user;
    }

    protected static final String KULLANICI_MAIL = "ayse@ornek.com";
    protected static final String KULLANICI_SIFRE = "ayse123";
}
