package com.lanvatec.modayakamoz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's launcher in the Robolectric host (not part of the test suite): starts MainActivity against the
 * shop server replacement that is already running, lets its start finish and saves the first screen as
 * target/ekran.png. Run: mvn -B test -Dtest=Baslatici
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslatici {

    @Test
    public void baslat() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap ekran = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(ekran));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/ekran.png")) {
            ekran.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
