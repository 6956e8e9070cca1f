/*
 * Client for a JSON-over-HTTP backend. Nearly every method builds a JSONObject request, posts it
 * through sendHTTPData to a path appended to the static domain, parses the reply into the app's
 * model objects, and returns them or a fallback value. Many calls show a YuklemeFragment dialog
 * around the request, so they need an AppCompatActivity context for its FragmentManager. Shared
 * state is static: getCokSatan fills cokSatanObjects, which the product parsers scan to flag each
 * item, and getFavoriler loads numeric settings and pushes product lists into static fields of
 * HomeFragment and SepetFragment. Requests are synchronous, and catch blocks turn failures into
 * null, a partial list or a sentinel string.
 */
package com.lanvatec.modayakamoz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Transformation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is the progress dialog reference. Everything else these methods read or
 * write is static, so separate instances share domain, cokSatanObjects and the settings loaded by
 * getFavoriler.
 */
public class DownloadJson {

    public static Context context ;
    /**
     * Each dialog-showing call replaces this with a new YuklemeFragment, then dismisses it before
     * returning, whether it succeeds or fails. Because it is one field per instance, calls that
     * overlap on the same instance share the reference.
     */
    YuklemeFragment progress;
    /**
     * Set from the integer surprizKutu in the getFavoriler reply. It stays 0 until that call gets
     * that far without throwing.
     */
    public static int surprizKutu =0;
    /**
     * Null until getCokSatan runs. Any product parser called before that hits a
     * NullPointerException on size() inside its try block and falls back to its failure result.
     * getFavoriler then stops silently and getGenel returns null.
     */
    public static List<CokSatanObject> cokSatanObjects;
    /**
     * Filled from versionAndroid by getFavoriler; 0.0 until then.
     */
    public static double version = 0.0;
    /**
     * Both come from the getFavoriler reply. checkBiTl compares each local row's sale price with
     * biTLTutar.
     */
    public static double biTLTutar,biTLMinTutar;
    public static String resimUrl;
    /**
     * Empty until getFavoriler reads kampanyaResim, so code that uses it before then gets an empty
     * string, not null.
     */
    public static String kampanyaResim ="";
    /**
     * Every request URL is this prefix followed directly by a path starting with uygulama/, with
     * no separator added. It must therefore end with a slash to form a proper path. While it is
     * null the concatenation begins with the text null, new URL rejects it, and sendHTTPData
     * returns null.
     */
    public static String domain;
    /**
     * Filled from kargoMin by getFavoriler; stays 0.0 if that call never reaches it.
     */
    public static double kargoMin = 0.0;

    /**
     * Picasso transformation that keeps the largest centred square of the image and paints it as a
     * filled circle on a new bitmap with the same side length.
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The side is the shorter dimension. For a 300×200 source, size is 200, x is
            // (300−200)/2 = 50 and y is 0, so the middle 200×200 region is kept.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the requested region is the whole
            // image, which happens for a square source. The source is recycled only when a
            // separate copy was actually made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The target is a fresh bitmap of the same side. drawCircle at centre (r, r) with
            // radius r touches all four edges; for size 200, r is 100.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP only affects pixels outside the square. The circle lies inside it, so the
            // shader maps source pixels one to one onto the canvas.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // After drawing, squaredBitmap is no longer needed. The only bitmap handed back to
            // Picasso is the newly drawn one.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key when caching transformed results. Every CircleTransform
            // returns the same key, so all instances share cache entries.
            return "circle";
        }
    }

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are already
     * granted. Otherwise it requests just the missing ones in one call tagged with request_code
     * and returns false at once. The user's answer arrives later in the activity's
     * permission-result callback with that code, so a grant must be handled there, not from this
     * return value.
     */
    public boolean checkAndRequestPermissions(Context context,int request_code, Activity activity) {
            int WExtstorePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Holds the READ_EXTERNAL_STORAGE grant state, checked the same way as the write
            // permission above.
            int locationPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // Only the permissions found missing are in the array, so when one is already
                // granted the dialog asks for the other alone.
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),request_code);
                return false;
            }
        return true;
    }

    /**
     * Hides the soft keyboard for the window of the focused view, or of a throwaway view when
     * nothing has focus.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags of 0 request an unconditional hide rather than one limited to implicitly shown
        // keyboards.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts dataJsonObject as a JSON body to urlpath and returns the whole response body with line
     * breaks removed. It returns null on any exception, including a bad URL, a timeout or an HTTP
     * error status. Most callers parse the result at once, so a null shows up there as a parse
     * exception that their own catch handles.
     */
    public static String sendHTTPData(String urlpath, JSONObject dataJsonObject) {
        HttpURLConnection connection = null;
        String result = null;
        try {
            // Replaces the calling thread's StrictMode policy with one that permits everything.
            // This lets the blocking network I/O below run even on the main thread without
            // NetworkOnMainThreadException. The relaxed policy stays on that thread after this
            // method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Every target URL is logged at error level under the tag URL, whether or not the
            // request succeeds.
            Log.e("URL",urlpath);
            URL url = new URL(urlpath);
            // openConnection does not connect yet. The connection is made when the output stream
            // is requested below, after all request properties are set.
            connection = (HttpURLConnection) url.openConnection();
            // Without these a server that stops answering blocks the call for good.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // setDoOutput(true) is what permits a request body. With POST, the body is written
            // before any response is read.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST"); //Specify the method of request as POST.
            connection.setRequestProperty("Content-Type", "application/json"); //Specify that we are sending a JSON object.
            connection.setRequestProperty("Accept", "application/json");  //Specify the expected Response. in our example we expect back json object as response.
            //dataJsonObject = JSONObject Object of data which we need to upload.
            OutputStreamWriter osWriter = new OutputStreamWriter(connection.getOutputStream());
            osWriter.write(dataJsonObject.toString());
            osWriter.flush();

            /* code to get response from the http connection. */
            StringBuffer jsonStrBuf = new StringBuffer();
            String linebuf;
            // Opening the input stream completes the request and waits for the status. For a
            // status of 400 or above it throws, which lands in the catch and yields null.
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream(),StandardCharsets.UTF_8));
            // readLine strips line terminators and the lines are joined with nothing in between.
            // JSON treats line breaks outside strings as whitespace, so the parsed value is
            // unchanged.
            while ((linebuf = buffReader.readLine()) != null) {
                jsonStrBuf.append(linebuf);
            }
            buffReader.close();
            result =  jsonStrBuf.toString();
        }
        catch (Exception ex) {
            // Only the exception's text is logged, under tag DURUM; no stack trace is kept, and
            // the caller sees just the null.
            Log.e("DURUM",ex.toString());
            result = null;
        }
        finally {
            // disconnect runs on success and on failure. connection is still null only when URL
            // parsing or openConnection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Loads the home-screen data in one request: eight arrays and six scalar settings. Static
     * targets are written in a fixed order: biTLDurum, the six scalars, then favoriler,
     * cokSatanlar, sonKalanlar, takiObject, ayakkabiObject, icGiyimObject, and finally the fenomen
     * entries. Any exception stops the work silently, so targets after the failing step keep their
     * previous values. cokSatanObjects must already be loaded by getCokSatan.
     */
    public void getFavoriler() {
        List<BenzerObject> favoriler = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body carries nothing but ID "0".
            jsonObject.put("ID", "0");
            String json = sendHTTPData(domain + "uygulama/uygulamaFavori.json", jsonObject);
            JSONObject jsonObject2 = new JSONObject(json);
            // All eight arrays are fetched before anything is assigned, so a reply missing any of
            // them leaves every static target untouched.
            JSONArray fav = jsonObject2.getJSONArray("favoriler");
            JSONArray coksatan = jsonObject2.getJSONArray("coksatan");
            JSONArray sonkalan = jsonObject2.getJSONArray("sonlar");
            JSONArray taki = jsonObject2.getJSONArray("takilar");
            JSONArray ic = jsonObject2.getJSONArray("icGiyim");
            JSONArray ayakkabi = jsonObject2.getJSONArray("ayakkabi");
            JSONArray fenomen = jsonObject2.getJSONArray("fenomenler");
            JSONArray bi = jsonObject2.getJSONArray("biTL");
            // biTLDurum is true when the biTL array has at least one entry; only its length is
            // used, never its contents.
            if(bi.length() >0){
                HomeFragment.biTLDurum = true;
            }
            else{
                HomeFragment.biTLDurum = false;
            }
            // These six reads happen before any list is built. A missing or non-numeric key stops
            // the method here, with the reads before it already stored in the static fields.
            biTLMinTutar = jsonObject2.getDouble("biTLMinTutar");
            biTLTutar = jsonObject2.getDouble("biTLTutar");
            kampanyaResim = jsonObject2.getString("kampanyaResim");
            version = jsonObject2.getDouble("versionAndroid");
            surprizKutu = jsonObject2.getInt("surprizKutu");
            kargoMin = jsonObject2.getDouble("kargoMin");

            // Each entry of the favoriler array becomes a BenzerObject. Its first argument is 1
            // when some CokSatanObject code minus 1000 equals the entry's id, and 0 otherwise; a
            // code of 1234 marks the entry with id 234. The same test and constructor pattern
            // repeats for every product array below.
            for (int j = 0; j < fav.length(); j++) {
                JSONObject child = fav.getJSONObject(j);
                boolean urunDurum = false;
                // This is a linear scan that stops at the first match. With an empty
                // cokSatanObjects every entry gets 0.
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    // cikisTL and eskiFiyat are fetched with getString and then parsed. A numeric
                    // JSON value still works because getString converts it to text, but an empty
                    // string throws NumberFormatException and ends the method.
                    favoriler.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    favoriler.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            // The list is published only after it is complete, so a failure inside its loop leaves
            // the previous HomeFragment.favoriler in place.
            HomeFragment.favoriler = favoriler;
            List<BenzerObject> coksatanlar = new ArrayList<>();
            for (int j = 0; j < coksatan.length(); j++) {
                JSONObject child = coksatan.getJSONObject(j);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    coksatanlar.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    coksatanlar.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            // This list goes to SepetFragment, not HomeFragment, unlike the other product lists
            // built here.
            SepetFragment.cokSatanlar = coksatanlar;
            List<BenzerObject> sonlars = new ArrayList<>();
            for (int j = 0; j < sonkalan.length(); j++) {
                JSONObject child = sonkalan.getJSONObject(j);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    sonlars.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    sonlars.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            // The sonlar array feeds HomeFragment.sonKalanlar with the same flagging rule as
            // above.
            HomeFragment.sonKalanlar = sonlars;
            List<BenzerObject> takilars = new ArrayList<>();
            for (int j = 0; j < taki.length(); j++) {
                JSONObject child = taki.getJSONObject(j);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    takilars.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    takilars.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            // The takilar array is published to HomeFragment.takiObject once every entry has
            // parsed.
            HomeFragment.takiObject = takilars;

            // ayakkabi is processed before icGiyim, although it was fetched after it. The order
            // decides which targets are left stale when an entry fails to parse.
            List<BenzerObject> ayakkabis = new ArrayList<>();
            for (int j = 0; j < ayakkabi.length(); j++) {
                JSONObject child = ayakkabi.getJSONObject(j);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    ayakkabis.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    ayakkabis.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            HomeFragment.ayakkabiObject = ayakkabis;
            List<BenzerObject> ics = new ArrayList<>();
            for (int j = 0; j < ic.length(); j++) {
                JSONObject child = ic.getJSONObject(j);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    ics.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                } else {
                    ics.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                }
            }
            // icGiyimObject is the last list replaced; a failure before this point leaves it and
            // the fenomen entries as they were.
            HomeFragment.icGiyimObject = ics;
            // Fenomen entries are appended to the existing HomeFragment.fenomenObjects list
            // instead of replacing it, so that list must already exist. Every field, including
            // izlenme, is read as a string.
            for (int j = 0; j < fenomen.length(); j++) {
                JSONObject child = fenomen.getJSONObject(j);
                HomeFragment.fenomenObjects.add(new FenomenObject(child.getString("id"),child.getString("videoUrl"),child.getString("imageUrl"),child.getString("urunKod"),child.getString("aciklama"),child.getString("izlenme")));
            }
        }
        catch (Exception e){
        }

    }

    /**
     * Counts units, not rows: it sums adet over local rows whose sale price exactly equals
     * biTLTutar. With biTLTutar 1.0 and rows (1.0, 2), (49.9, 1) and (1.0, 3), the result is 5.
     * The comparison is exact double equality. Before getFavoriler sets biTLTutar it is 0.0, so
     * only rows priced 0.0 would count.
     */
    public int checkBiTl(Context context){
        // A new DBHelper is created on each call, and the whole row list is loaded once before the
        // loop.
        List<SepetObject> sepetObjects = new DBHelper(context).getSepet();
        int miktar = 0;
        for(int i =0;i<sepetObjects.size();i++){
            if(sepetObjects.get(i).getSatisTutar() == biTLTutar){
               miktar += sepetObjects.get(i).adet;
            }
        }
        return miktar;
    }

    /**
     * Plain total of quantity times sale price over the local rows, for example 2 × 49.9 + 1 × 10
     * = 109.8. An empty table gives 0. No coupon is applied here, unlike getIndırımliTutar.
     */
    public double getSepetTutar(Context context){
        List<SepetObject> sepetObjects = new DBHelper(context).getSepet();
        double tutar = 0;
        for(int i =0;i<sepetObjects.size();i++){
            tutar +=  sepetObjects.get(i).getAdet() * sepetObjects.get(i).getSatisTutar();
        }
        return tutar;
    }

    /**
     * Builds HikayeObject entries, each holding the HikayeResimObject list from its resimler
     * array. If anything in the first request or parse throws, it retries once against the
     * Standart path with the same body. Failures of the retry are swallowed, and the list is
     * returned as it then stands, possibly empty. It never returns null and shows no dialog.
     */
    public List<HikayeObject> getHeader() {
        List<HikayeObject> hikayeObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", "0");
            String json = sendHTTPData(domain + "uygulama/uygulamaHeader.json", jsonObject);
            // The reply must be a top-level array. An object, or the null that sendHTTPData
            // returns on failure, throws here and triggers the fallback request.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                List<HikayeResimObject> hikayeResimObjects = new ArrayList<>();
                JSONArray resimler = object.getJSONArray("resimler");
                for (int j = 0; j < resimler.length(); j++) {
                    JSONObject child = resimler.getJSONObject(j);
                    hikayeResimObjects.add(new HikayeResimObject(child.getString("b_resim"), child.getString("k_resim"), child.getString("id")));
                }
                hikayeObjects.add(new HikayeObject(object.getString("kategori_resim"), object.getString("kategori"), hikayeResimObjects));
            }
        } catch (Exception e) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", "0");
                // The fallback sends the same ID "0" body and expects the same layout, so the
                // parsing below mirrors the block above exactly.
                String json = sendHTTPData(domain + "uygulama/uygulamaHeaderStandart.json", jsonObject);
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    List<HikayeResimObject> hikayeResimObjects = new ArrayList<>();
                    JSONArray resimler = object.getJSONArray("resimler");
                    for (int j = 0; j < resimler.length(); j++) {
                        JSONObject child = resimler.getJSONObject(j);
                        hikayeResimObjects.add(new HikayeResimObject(child.getString("b_resim"), child.getString("k_resim"), child.getString("id")));
                    }
                    hikayeObjects.add(new HikayeObject(object.getString("kategori_resim"), object.getString("kategori"), hikayeResimObjects));
                }
            } catch (Exception es) {
            }
            return hikayeObjects;
        }
        return hikayeObjects;
    }

    /**
     * Loads one page of the filtered product list plus the featured items. context must be an
     * AppCompatActivity; the cast sits outside the try, so any other Context throws
     * ClassCastException to the caller before any request. Returns null when the request or main
     * parse fails, or when sayfa cannot be parsed. Otherwise it returns the page count and
     * IndirimObject list, and sets UrunlerFragment.oneCikanlar as a side effect.
     */
    public UrunGenelObject getGenel(String arama, int pageNumber, Context context, int siralama, String beden, String renk, String min, String max) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<IndirimObject> indirims = new ArrayList<>();
        List<BenzerObject> benzerObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", "1");
            // Numbers and possibly-null strings are turned into text with "" + value, so a null
            // arama, beden or renk is sent as the text null. min and max are put as given, and
            // org.json removes a key whose value is null.
            jsonObject.put("page", "" + pageNumber);
            jsonObject.put("arama", "" + arama);
            jsonObject.put("siralama", "" + siralama);
            jsonObject.put("beden", "" + beden);
            jsonObject.put("renk", "" + renk);
            jsonObject.put("min", min);
            jsonObject.put("max", max);
            String json = sendHTTPData(domain + "uygulama/get_indirim", jsonObject);
            // Log.e rejects a null message with NullPointerException. A failed request therefore
            // reaches the outer catch here and the method returns null.
            Log.e("json",json);
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("urunler");
            JSONArray jsonArray1 = jsonObject1.getJSONArray("oneCikanlar");
            for (int i = 0; i < jsonArray.length(); i++) {
                List<ResimObject> resimObjects = new ArrayList<>();
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray resimler = object.getJSONArray("resimler");
                for (int j = 0; j < resimler.length(); j++) {
                    JSONObject child = resimler.getJSONObject(j);
                    String b_resim = child.getString("b_resim");
                    String k_resim = child.getString("k_resim");
                    resimObjects.add(new ResimObject(b_resim, k_resim, 0));
                }
                // Unlike the BenzerObject lists, this match compares urunKodu directly with each
                // CokSatanObject code, without the 1000 offset; 1 marks a match.
                boolean deger = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (Integer.parseInt(object.getString("urunKodu")) == cokSatanObjects.get(k).getKod()) {
                        deger = true;
                        break;
                    }
                }
                if (deger) {
                    // Several numeric fields arrive as strings and go through parseInt or
                    // parseDouble, while adet, varyasyonAdet and biTL are read with getInt.
                    indirims.add(new IndirimObject(Integer.parseInt(object.getString("id")), Integer.parseInt(object.getString("urunKodu")), 1, Integer.parseInt(object.getString("yukleme_tarihi")), object.getInt("adet"), object.getInt("varyasyonAdet"), object.getString("aciklama"), object.getString("onsiparis"), object.getString("onsiparis_tarih"), object.getString("kategori_seourl"), Double.parseDouble(object.getString("cikisTL")), Double.parseDouble(object.getString("ortalama")), Double.parseDouble(object.getString("eskiFiyat")), object.getInt("biTL"), resimObjects));
                } else {
                    indirims.add(new IndirimObject(Integer.parseInt(object.getString("id")), Integer.parseInt(object.getString("urunKodu")), 0, Integer.parseInt(object.getString("yukleme_tarihi")), object.getInt("adet"), object.getInt("varyasyonAdet"), object.getString("aciklama"), object.getString("onsiparis"), object.getString("onsiparis_tarih"), object.getString("kategori_seourl"), Double.parseDouble(object.getString("cikisTL")), Double.parseDouble(object.getString("ortalama")), Double.parseDouble(object.getString("eskiFiyat")), object.getInt("biTL"), resimObjects));
                }
            }
            UrunGenelObject urunGenelObject = null;
            try {
                // The page count is the ceiling of sayfa parsed as a double: "3.2" gives 4 and "3"
                // gives 3. If this throws, urunGenelObject stays null, so the method returns null
                // even though the products parsed.
                urunGenelObject = new UrunGenelObject((int) Math.ceil(Double.parseDouble(jsonObject1.getString("sayfa"))), indirims);
                // Featured items are published only when there are more than three. With three or
                // fewer, or on any parsing error in this block, oneCikanlar becomes an empty list
                // rather than keeping an earlier call's items.
                if (jsonArray1.length() > 3) {
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject child = jsonArray1.getJSONObject(j);
                        boolean urunDurum = false;
                        for (int k = 0; k < cokSatanObjects.size(); k++) {
                            if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("id")) {
                                urunDurum = true;
                                break;
                            }
                        }
                        if (urunDurum) {
                            benzerObjects.add(new BenzerObject(1, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                        } else {
                            benzerObjects.add(new BenzerObject(0, child.getString("id"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eskiFiyat"))));
                        }
                    }
                    UrunlerFragment.oneCikanlar = benzerObjects;
                } else {
                    UrunlerFragment.oneCikanlar = new ArrayList<>();
                }
            } catch (Exception e) {
                UrunlerFragment.oneCikanlar = new ArrayList<>();
            }
            // The dialog is dismissed on both exits before returning, so the inner catch above
            // must not return early.
            progress.dismiss();
            return urunGenelObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }
    }

    /**
     * Repeats getGenel's request for another page but reads only urunler, skipping the page count
     * and featured items. Failures return the IndirimObject entries parsed so far, possibly none,
     * so a caller appending pages cannot tell an error from an empty page.
     */
    public List<IndirimObject> addMoreUrun(String arama, int pageNumber, Context context, int siralama, String beden, String renk, String min, String max) {
        List<IndirimObject> indirims = new ArrayList<>();
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", "1");
            jsonObject.put("page", "" + pageNumber);
            jsonObject.put("arama", "" + arama);
            jsonObject.put("siralama", "" + siralama);
            jsonObject.put("beden", "" + beden);
            jsonObject.put("renk", "" + renk);
            jsonObject.put("min", min);
            jsonObject.put("max", max);
            String json = sendHTTPData(domain + "uygulama/get_indirim", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("urunler");
            for (int i = 0; i < jsonArray.length(); i++) {
                List<ResimObject> resimObjects = new ArrayList<>();
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray resimler = object.getJSONArray("resimler");
                for (int j = 0; j < resimler.length(); j++) {
                    JSONObject child = resimler.getJSONObject(j);
                    String b_resim = child.getString("b_resim");
                    String k_resim = child.getString("k_resim");
                    resimObjects.add(new ResimObject(b_resim, k_resim, 0));
                }
                boolean deger = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    // Integer.parseInt on a non-integer urunKodu throws. That ends the loop, and
                    // the entries already added are still returned.
                    if (Integer.parseInt(object.getString("urunKodu")) == cokSatanObjects.get(k).getKod()) {
                        deger = true;
                        break;
                    }
                }
                if (deger) {
                    indirims.add(new IndirimObject(Integer.parseInt(object.getString("id")), Integer.parseInt(object.getString("urunKodu")), 1, Integer.parseInt(object.getString("yukleme_tarihi")), object.getInt("adet"), object.getInt("varyasyonAdet"), object.getString("aciklama"), object.getString("onsiparis"), object.getString("onsiparis_tarih"), object.getString("kategori_seourl"), Double.parseDouble(object.getString("cikisTL")), Double.parseDouble(object.getString("ortalama")), Double.parseDouble(object.getString("eskiFiyat")), object.getInt("biTL"), resimObjects));
                } else {
                    indirims.add(new IndirimObject(Integer.parseInt(object.getString("id")), Integer.parseInt(object.getString("urunKodu")), 0, Integer.parseInt(object.getString("yukleme_tarihi")), object.getInt("adet"), object.getInt("varyasyonAdet"), object.getString("aciklama"), object.getString("onsiparis"), object.getString("onsiparis_tarih"), object.getString("kategori_seourl"), Double.parseDouble(object.getString("cikisTL")), Double.parseDouble(object.getString("ortalama")), Double.parseDouble(object.getString("eskiFiyat")), object.getInt("biTL"), resimObjects));
                }
            }
        } catch (Exception e) {
            progress.dismiss();
            return indirims;
        }
        progress.dismiss();
        return indirims;
    }

    /**
     * Fetches one product's full detail, sending kod as ID. It builds sizes, images, other
     * colours, two BenzerObject lists, properties, reviews and questions, then wraps them with the
     * product's own fields in one DetayUrunObject. Any missing key or bad number anywhere makes
     * the whole result null, and the raw reply is logged in that case.
     */
    public DetayUrunObject getUrun(String kod, Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        String json =null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", kod);
            json = sendHTTPData(domain + "uygulama/get_urun", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            List<BedenObject> bedenObjects = new ArrayList<>();
            List<ResimObject> resimObjects = new ArrayList<>();
            List<RenkObject> renkObjects = new ArrayList<>();
            List<BenzerObject> benzeroBjects = new ArrayList<>();
            List<BenzerObject> alindis = new ArrayList<>();
            List<SizdenGelenObject> sizdens = new ArrayList<>();
            List<SoruCevapObject> soruCevapObject = new ArrayList<>();
            List<TypeObject> typeObject = new ArrayList<>();
            // All eight arrays are fetched up front, so a reply lacking any of them fails before
            // any loop runs.
            JSONArray resimler = jsonObject1.getJSONArray("resimler");
            JSONArray bedenler = jsonObject1.getJSONArray("stok");
            JSONArray renkler = jsonObject1.getJSONArray("urunRenk");
            JSONArray benzer = jsonObject1.getJSONArray("benzer");
            JSONArray alindi = jsonObject1.getJSONArray("alindi");
            JSONArray ozellikler = jsonObject1.getJSONArray("ozellik");
            JSONArray yorumlar = jsonObject1.getJSONArray("yorum");
            JSONArray soruCevap = jsonObject1.getJSONArray("soru");
            // uj collects each stok entry's tarih followed by a comma, for example "a,b," for two
            // entries, and is used only for the log line below.
            String uj = "";
            for (int i = 0; i < bedenler.length(); i++) {
                JSONObject object = bedenler.getJSONObject(i);
                // miktar and onsiparis arrive as strings and are parsed to int; a blank value
                // throws and fails the whole product.
                bedenObjects.add(new BedenObject(object.getString("beden"), Integer.parseInt(object.getString("miktar")), Integer.parseInt(object.getString("onsiparis")), object.getString("tarih")));
                uj += object.getString("tarih") + ",";
            }
            Log.e("tarih", uj);
            for (int i = 0; i < resimler.length(); i++) {
                JSONObject object = resimler.getJSONObject(i);
                resimObjects.add(new ResimObject(object.getString("b_resim"), object.getString("k_resim"),0));
            }
            for (int i = 0; i < renkler.length(); i++) {
                JSONObject object = renkler.getJSONObject(i);
                renkObjects.add(new RenkObject(object.getString("urunID"), object.getString("renk"), object.getString("b_resim"),0));
            }
            for (int i = 0; i < benzer.length(); i++) {
                JSONObject child = benzer.getJSONObject(i);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    // These arrays use the keys urunID and eski_fiyat, where the list endpoints
                    // use id and eskiFiyat; the 1000-offset match is otherwise the same.
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("urunID")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    benzeroBjects.add(new BenzerObject(1, child.getString("urunID"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eski_fiyat"))));
                } else {
                    benzeroBjects.add(new BenzerObject(0, child.getString("urunID"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eski_fiyat"))));
                }
            }
            for (int i = 0; i < alindi.length(); i++) {
                JSONObject child = alindi.getJSONObject(i);
                boolean urunDurum = false;
                for (int k = 0; k < cokSatanObjects.size(); k++) {
                    if (cokSatanObjects.get(k).getKod() - 1000 == child.getInt("urunID")) {
                        urunDurum = true;
                        break;
                    }
                }
                if (urunDurum) {
                    alindis.add(new BenzerObject(1, child.getString("urunID"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eski_fiyat"))));
                } else {
                    alindis.add(new BenzerObject(0, child.getString("urunID"), child.getInt("urunKodu"), child.getInt("adet"), child.getString("renk"), child.getString("b_resim"), child.getString("aciklama"), Double.parseDouble(child.getString("cikisTL")), child.getDouble("ortalama"), Double.parseDouble(child.getString("eski_fiyat"))));
                }
            }
            for (int i = 0; i < ozellikler.length(); i++) {
                JSONObject object = ozellikler.getJSONObject(i);
                typeObject.add(new TypeObject(object.getString("ozellikAdi"), object.getString("ozellik")));
            }
            for (int i = 0; i < yorumlar.length(); i++) {
                JSONObject object = yorumlar.getJSONObject(i);
                sizdens.add(new SizdenGelenObject(object.getInt("id"), object.getInt("urunKod"), object.getInt("yildiz"), object.getString("yorum"), object.getString("tarih"), object.getString("resimUrl")));
            }
            for (int i = 0; i < soruCevap.length(); i++) {
                JSONObject object = soruCevap.getJSONObject(i);
                soruCevapObject.add(new SoruCevapObject(object.getString("ID"), object.getString("urunKod"), object.getString("soru"), object.getString("cevap"), object.getString("kullanici"),object.getString("kullanici_ID"),object.getString("tarih"),object.getString("resim")));
            }
            // id, urunKodu and adet are parsed from strings, while biTL is read with getInt, which
            // also accepts a numeric string.
            DetayUrunObject detayUrunObject = new DetayUrunObject(Integer.parseInt(jsonObject1.getString("id")), Integer.parseInt(jsonObject1.getString("urunKodu")), Integer.parseInt(jsonObject1.getString("adet")), jsonObject1.getInt("biTL"), Double.parseDouble(jsonObject1.getString("ortalama")), jsonObject1.getString("aciklama"), Double.parseDouble(jsonObject1.getString("cikisTL")), Double.parseDouble(jsonObject1.getString("eski_fiyat")), jsonObject1.getString("kategori"), jsonObject1.getString("kategori_seourl"), jsonObject1.getString("renk"), resimObjects, bedenObjects, renkObjects, benzeroBjects, alindis, sizdens, soruCevapObject, typeObject);
            progress.dismiss();
            return detayUrunObject;
        } catch (Exception e) {
            // json is still null when sendHTTPData failed; string concatenation then prints the
            // word null after the header, which distinguishes a network failure from a bad reply.
            Log.e("Hata","ÜRÜN HATA\n"+json);
            progress.dismiss();
            return null;
        }

    }

    /**
     * Posts an empty JSON object and expects a top-level array of categories, each with an alt
     * array of subcategories given by kategori and gorsel. On failure it returns the categories
     * completed so far.
     */
    public List<UstKategoriObject> getKategori(Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<UstKategoriObject> ustlar = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            String json = sendHTTPData(domain + "uygulama/get_kategori", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                List<AltKategoriObject> altKategoris = new ArrayList<>();
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray altlar = object.getJSONArray("alt");
                for (int j = 0; j < altlar.length(); j++) {
                    JSONObject child = altlar.getJSONObject(j);
                    altKategoris.add(new AltKategoriObject(child.getString("kategori"), child.getString("gorsel")));
                }
                ustlar.add(new UstKategoriObject(object.getString("kategori"), object.getString("gorsel"), altKategoris));
            }
        } catch (Exception e) {
            progress.dismiss();
            return ustlar;
        }
        progress.dismiss();
        return ustlar;
    }

    /**
     * Submits an order. The local rows become the urun array, and the form arguments are added as
     * flat keys beside it. Returns a DurumObject from the reply's durum and urunKod, or null on
     * any failure, including a reply that lacks either key.
     */
    public DurumObject setSiparis(Context context, String id, String ad, String soyad, String tel, String il, String ilce, String mahalle, String adres, String postaKodu, String aciklama, int hediye, String hediyeNot, int kupon, int kargo, int odemeTuru, String kargoFirma, String orderID) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            DBHelper dbHelper = new DBHelper(context);
            JSONArray array = new JSONArray();
            // getSepet is called again for the loop bound and for each of the four fields, so
            // every row triggers five fresh reads of the table.
            for (int j = 0; j < dbHelper.getSepet().size(); j++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("kod", dbHelper.getSepet().get(j).getKod());
                    object.put("adet", dbHelper.getSepet().get(j).getAdet());
                    object.put("beden", dbHelper.getSepet().get(j).getBedenObject());
                    object.put("tutar", dbHelper.getSepet().get(j).getSatisTutar());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            jsonObject.put("urun",array);
            jsonObject.put("ad",ad);
            jsonObject.put("soyad",soyad);
            jsonObject.put("tel",tel);
            jsonObject.put("il",il);
            jsonObject.put("ilce",ilce);
            jsonObject.put("mahalle",mahalle);
            jsonObject.put("adres",adres);
            jsonObject.put("posta",postaKodu);
            jsonObject.put("aciklama",aciklama);
            jsonObject.put("hediye",hediye);
            jsonObject.put("hediyeNot",hediyeNot);
            jsonObject.put("kupon",kupon);
            jsonObject.put("kargo",kargo);
            jsonObject.put("odemeTur",odemeTuru);
            jsonObject.put("kargoFirma",kargoFirma);
            jsonObject.put("orderID",orderID);
            // The whole order goes out in one request; the reply's durum and urunKod are read
            // next.
            String json = sendHTTPData(domain + "uygulama/satis_tamamla", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            DurumObject durumObject = new DurumObject(jsonObject1.getInt("durum"),jsonObject1.getInt("urunKod"));
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * Sends the same urun array as setSiparis, without customer data, and returns the server's
     * durum, urunKod and beden as a SepetDurumObject, or null on failure.
     */
    public SepetDurumObject sepetKontrol(Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            DBHelper dbHelper = new DBHelper(context);
            JSONArray array = new JSONArray();
            for (int j = 0; j < dbHelper.getSepet().size(); j++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("kod", dbHelper.getSepet().get(j).getKod());
                    object.put("adet", dbHelper.getSepet().get(j).getAdet());
                    object.put("beden", dbHelper.getSepet().get(j).getBedenObject());
                    object.put("tutar", dbHelper.getSepet().get(j).getSatisTutar());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("urun",array);
            // The reply must be an object holding durum, urunKod and beden; anything else throws
            // and gives null.
            String json = sendHTTPData(domain + "uygulama/sepetKontrol", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            SepetDurumObject sepetDurumObject = new SepetDurumObject(jsonObject1.getInt("durum"),jsonObject1.getInt("urunKod"),jsonObject1.getString("beden"));
            progress.dismiss();
            return sepetDurumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * Re-prices the local rows through the server. When rows exist, it shows the dialog, sends
     * each row's kod, adet, beden, tutar and resim, and passes every row of the reply to
     * insertSepet. sepetFragment.yenile then runs, also when the table is empty, but not when any
     * step throws.
     */
    public void sepetFiyatKontrol(Context context, SepetFragment sepetFragment) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        // The dialog is created here but shown only when there are rows to send.
        progress = new YuklemeFragment();
        try {
            DBHelper dbHelper = new DBHelper(context);
            if(dbHelper.getSepet().size() > 0) {
                progress.show(manager, "");
                JSONArray array = new JSONArray();
                for (int j = 0; j < dbHelper.getSepet().size(); j++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("kod", dbHelper.getSepet().get(j).getKod());
                        object.put("adet", dbHelper.getSepet().get(j).getAdet());
                        object.put("beden", dbHelper.getSepet().get(j).getBedenObject());
                        object.put("tutar", dbHelper.getSepet().get(j).getSatisTutar());
                        object.put("resim", dbHelper.getSepet().get(j).getResimObject());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("urun", array);
                String json = sendHTTPData(domain + "uygulama/sepetFiyatKontrol", jsonObject);
                // The reply is a top-level array with one object per row to store, each holding
                // satisTutar, resim, beden, urunKod and adet.
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // The fifth insertSepet argument is always 0, the same value getSepet puts in
                    // that position of SepetObject.
                    dbHelper.insertSepet(jsonObject1.getDouble("satisTutar")
                            , jsonObject1.getString("resim")
                            , jsonObject1.getString("beden")
                            , jsonObject1.getInt("urunKod")
                            , 0
                            , jsonObject1.getInt("adet"));
                }
            }
            // yenile is called before the dialog is dismissed, so the fragment refreshes from the
            // table as insertSepet left it.
            sepetFragment.yenile();
            progress.dismiss();
        }
        catch(Exception ex){
            progress.dismiss();
        }

    }

    /**
     * Sends a return request for the chosen SatisUrunObject items together with payout and contact
     * details. Each item's quantity and size come from its BedenObject. An item whose
     * getBedenObject is null throws NullPointerException, which the inner JSONException catch does
     * not handle, so the whole call returns null. On success only durum is read, and the
     * DurumObject gets 0 as its second value.
     */
    public DurumObject iadeTalepEt(Context context, String id, String ad, String soyad, String iban, int iadeTuru, int satisID, String aciklama, String tel, List<SatisUrunObject> urunler) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONArray array = new JSONArray();
            for (int j = 0; j < urunler.size(); j++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("kod", urunler.get(j).getKod());
                    // The quantity is sent as miktar here, while the order methods use adet for
                    // the same idea.
                    object.put("miktar", urunler.get(j).getBedenObject().getAdet());
                    object.put("beden", urunler.get(j).getBedenObject().getBeden());
                    object.put("iadeSebep", urunler.get(j).getIadeSebep());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            jsonObject.put("urun",array);
            jsonObject.put("ad",ad);
            jsonObject.put("soyad",soyad);
            jsonObject.put("iban",iban);
            jsonObject.put("iadeTur",iadeTuru);
            jsonObject.put("satis_ID",satisID);
            jsonObject.put("aciklama",aciklama);
            jsonObject.put("tel",tel);
            String json = sendHTTPData(domain + "uygulama/iadeTalep", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            DurumObject durumObject = new DurumObject(jsonObject1.getInt("durum"),0);
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * Reads the yorum array from the reply object into YorumObject entries, including the onay
     * field. Failures return the entries read so far.
     */
    public List<YorumObject> getFeedBack(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<YorumObject> yorumObject = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", id);
            String json = sendHTTPData(domain + "uygulama/get_feedback.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("yorum");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                yorumObject.add(new YorumObject(object.getInt("id"), object.getInt("urun_ID"), object.getString("yorum"), object.getString("tarih"), object.getString("resimUrl"), object.getInt("yildiz"),object.getInt("onay")));
            }
        } catch (Exception e) {
            progress.dismiss();
            return yorumObject;
        }
        progress.dismiss();
        return yorumObject;
    }

    /**
     * Same SizdenGelenObject mapping as the yorum array in getUrun, but from a top-level array
     * requested with a fixed ID of "1".
     */
    public List<SizdenGelenObject> getSizdenGelenler(Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<SizdenGelenObject> sizdens = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", "1");
            String json = sendHTTPData(domain + "uygulama/get_sizdenGelenler.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                sizdens.add(new SizdenGelenObject(object.getInt("id"), object.getInt("urunKod"), object.getInt("yildiz"), object.getString("yorum"), object.getString("tarih"), object.getString("resimUrl")));
            }
        } catch (Exception e) {
            progress.dismiss();
            return sizdens;
        }
        progress.dismiss();
        return sizdens;
    }

    /**
     * Shows no dialog and takes no Context, so it can run where no activity is at hand. Failures
     * return the BildirimObject entries parsed so far.
     */
    public List<BildirimObject> getBildirim(String id) {
        List<BildirimObject> bildirimObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", id);
            String json = sendHTTPData(domain + "uygulama/get_bildirim.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                bildirimObjects.add(new BildirimObject(object.getString("baslik"), object.getString("aciklama"), object.getString("tarih")));
            }
        } catch (Exception e) {
            return bildirimObjects;
        }
        return bildirimObjects;
    }

    /**
     * Returns IlObject pairs of il_kod and il_adi, or a shorter list on failure; no dialog is
     * shown.
     */
    public List<IlObject> getIl() {
        List<IlObject> ilObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", "0");
            String json = sendHTTPData(domain + "uygulama/get_il.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ilObjects.add(new IlObject(object.getString("il_kod"), object.getString("il_adi")));
            }
        } catch (Exception e) {
            return ilObjects;
        }
        return ilObjects;
    }

    /**
     * The chosen il code is sent under key il. Each returned entry carries a mahalle array,
     * flattened to MahalleObject names.
     */
    public List<IlceObject> getIlce(String id) {
        List<IlceObject> ilceObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("il", id);
            String json = sendHTTPData(domain + "uygulama/get_ilce.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                List<MahalleObject> mahalleObjects = new ArrayList<>();
                JSONArray jsonArray1 = object.getJSONArray("mahalle");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject child = jsonArray1.getJSONObject(j);
                    mahalleObjects.add(new MahalleObject(child.getString("mahalleAdi")));
                }
                ilceObjects.add(new IlceObject(object.getString("il_kod"), object.getString("ilce_adi"), mahalleObjects));
            }
        } catch (Exception e) {
            return ilceObjects;
        }
        return ilceObjects;
    }

    /**
     * Sends the credentials and maps the reply to a UserObject whose last argument is empty. A
     * failed request, or a reply without any one of the six user keys, returns null, so null
     * covers both errors and refused logins.
     */
    public UserObject getUser(Context context, String user, String pass) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", user);
            jsonObject.put("sifre", pass);
            String json = sendHTTPData(domain + "uygulama/check_kullanici.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            UserObject userObject = new UserObject(jsonObject1.getString("id"), jsonObject1.getString("kullanici_mail"), jsonObject1.getString("kullanici_gsm"), jsonObject1.getString("kullanici_password"), jsonObject1.getString("kullanici_ad"), jsonObject1.getString("kullanici_soyad"),"");
            progress.dismiss();
            return userObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }
    /**
     * Same reply shape as getUser, but the request carries the new password with the phone number,
     * under keys sifre and tel.
     */
    public UserObject sifreTamam(Context context, String tel, String pass) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sifre", pass);
            jsonObject.put("tel", tel);
            String json = sendHTTPData(domain + "uygulama/sifreYenile.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            UserObject userObject = new UserObject(jsonObject1.getString("id"), jsonObject1.getString("kullanici_mail"), jsonObject1.getString("kullanici_gsm"), jsonObject1.getString("kullanici_password"), jsonObject1.getString("kullanici_ad"), jsonObject1.getString("kullanici_soyad"),"");
            progress.dismiss();
            return userObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * The mail argument is sent under key phone and tel under key token. Any failure returns
     * DurumObject(0, 0), so a failed request reads the same as a server durum of 0.
     */
    public DurumObject checkUser(String id, String mail, String tel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", id);
            jsonObject.put("phone", mail);
            jsonObject.put("token", tel);
            String json = sendHTTPData(domain + "uygulama/check.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            DurumObject durumObject = new DurumObject(jsonObject1.getInt("durum"), 0);
            return durumObject;
        } catch (Exception e) {
            return new DurumObject(0, 0);
        }
    }

    /**
     * Returns the reply's sms string, or "HATA" on any failure; null is never returned, so callers
     * must compare against that sentinel.
     */
    public String sifreYenile(String tel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tel", tel);
            String json = sendHTTPData(domain + "uygulama/sifreSms.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            String sms = jsonObject1.getString("sms");
            return sms;
        } catch (Exception e) {
            return "HATA";
        }
    }

    /**
     * Registration: gsm goes out as tel, mailPhone as token, and tel as phone. Unlike getUser, the
     * resulting UserObject gets the reply's smsKod as its last argument.
     */
    public UserObject setKayit(Context context, String mail, String sifre, String ad, String soyad, String gsm, String mailPhone, String tel,int smsAl) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mail", mail);
            jsonObject.put("sifre", sifre);
            jsonObject.put("isim", ad);
            jsonObject.put("soyisim", soyad);
            jsonObject.put("tel", gsm);
            jsonObject.put("token", mailPhone);
            jsonObject.put("phone", tel);
            jsonObject.put("smsAl",smsAl);
            String json = sendHTTPData(domain + "uygulama/kayitOl.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            UserObject userObject = new UserObject(jsonObject1.getString("id"), jsonObject1.getString("kullanici_mail"), jsonObject1.getString("kullanici_gsm"), jsonObject1.getString("kullanici_password"), jsonObject1.getString("kullanici_ad"), jsonObject1.getString("kullanici_soyad"),jsonObject1.getString("smsKod"));
            progress.dismiss();
            return userObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * The order number is sent as ID and the user id as kullaniciID. Returns null on failure,
     * otherwise durum with 0 as the second value.
     */
    public DurumObject iptalSiparis(Context context, int siparis, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", siparis);
            jsonObject.put("kullaniciID", id);
            String json = sendHTTPData(domain + "uygulama/siparis_iptal.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            DurumObject durumObject = new DurumObject(jsonObject1.getInt("durum"), 0);
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }
    /**
     * Sends only kullanici_id and returns the reply's durum, or null when the request or parse
     * fails.
     */
    public DurumObject setActivate(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_id", id);
            String json = sendHTTPData(domain + "uygulama/activate.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            DurumObject durumObject = new DurumObject(jsonObject1.getInt("durum"), 0);
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * The credentials identify the user. Each reply row becomes an AdresObject whose last argument
     * is 0. Failures return the entries parsed so far.
     */
    public List<AdresObject> getAdres(Context context, String kullaniciAdi, String sifre) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<AdresObject> adresObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/get_adres.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                AdresObject adresObject = new AdresObject(jsonObject1.getString("id"), jsonObject1.getString("ad"), jsonObject1.getString("soyad"), jsonObject1.getString("tel"), jsonObject1.getString("il"), jsonObject1.getString("ilce"), jsonObject1.getString("mahalle"), jsonObject1.getString("adres"), jsonObject1.getString("baslik"), jsonObject1.getString("postaKodu"),0);
                adresObjects.add(adresObject);
            }
        } catch (Exception e) {
            progress.dismiss();
            return adresObjects;
        }
        progress.dismiss();
        return adresObjects;
    }

    /**
     * toplamTutar and gercekBakiye are read as doubles, while tutar and hediyeTutar stay strings,
     * matching the CuzdanObject constructor.
     */
    public List<CuzdanObject> getCuzdan(Context context, String kullaniciAdi, String sifre) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<CuzdanObject> cuzdanObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/get_cuzdan.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                CuzdanObject cuzdanObject = new CuzdanObject(jsonObject1.getString("id"),jsonObject1.getString("siparisID"), jsonObject1.getString("tutar"), jsonObject1.getString("hediyeTutar"), jsonObject1.getDouble("toplamTutar"), jsonObject1.getDouble("gercekBakiye"), jsonObject1.getString("durum"), jsonObject1.getString("aciklama"), jsonObject1.getString("tarih"));
                cuzdanObjects.add(cuzdanObject);
            }
        } catch (Exception e) {
            progress.dismiss();
            return cuzdanObjects;
        }
        progress.dismiss();
        return cuzdanObjects;
    }

    /**
     * Shows no dialog. Returns 0 on any failure, which callers cannot tell apart from a real zero.
     */
    public double getBakiye(Context context, String kullaniciAdi, String sifre) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/get_bakiye.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getDouble("bakiye");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * siparisID is sent under key odemeID. Returns the reply's durum string, or "DATA" when the
     * request or parse fails; the dialog is dismissed on both paths.
     */
    public String setBakiye(Context context, String kullaniciID, String tutar, String siparisID) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        String durum;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciID", kullaniciID);
            jsonObject.put("tutar", tutar);
            jsonObject.put("odemeID", siparisID);
            String json = sendHTTPData(domain + "uygulama/set_bakiye.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            durum = jsonObject1.getString("durum");
        } catch (Exception e) {
            progress.dismiss();
            return "DATA";
        }
        progress.dismiss();
        return durum;
    }
    /**
     * Same pattern as setBakiye, with name and iban payout details instead of an order id; "DATA"
     * again marks failure.
     */
    public String setIadeBakiye(Context context, String kullaniciID, String tutar, String ad, String soyad, String iban) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        String durum;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciID", kullaniciID);
            jsonObject.put("tutar", tutar);
            jsonObject.put("ad", ad);
            jsonObject.put("soyad", soyad);
            jsonObject.put("iban", iban);
            String json = sendHTTPData(domain + "uygulama/set_bakiyeIade.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            durum = jsonObject1.getString("durum");
        } catch (Exception e) {
            progress.dismiss();
            return "DATA";
        }
        progress.dismiss();
        return durum;
    }
    /**
     * tutar is an int here and goes out as a JSON number, while setBakiye sends it as a string.
     */
    public String setHediye(Context context, String kullaniciID,int tutar) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        String durum;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciID", kullaniciID);
            jsonObject.put("tutar", tutar);
            String json = sendHTTPData(domain + "uygulama/set_hediye.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            durum = jsonObject1.getString("durum");
        } catch (Exception e) {
            progress.dismiss();
            return "DATA";
        }
        progress.dismiss();
        return durum;
    }

    /**
     * Fire-and-forget: the reply is ignored and any exception is swallowed, so the caller never
     * learns whether the view was recorded.
     */
    public void setIzlenme(String id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", id);
            sendHTTPData(domain + "uygulama/set_izlendi.php", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Like getUser but with no dialog, and with smsKod filled from the reply; returns null on any
     * failure.
     */
    public UserObject getSmsAl(Context context, String kullanici, String sifre) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullanici);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/check_smsAl.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            UserObject userObject = new UserObject(jsonObject1.getString("id"), jsonObject1.getString("kullanici_mail"), jsonObject1.getString("kullanici_gsm"), jsonObject1.getString("kullanici_password"), jsonObject1.getString("kullanici_ad"), jsonObject1.getString("kullanici_soyad"),jsonObject1.getString("smsKod"));
            return userObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * smsAl is sent as a string here, while setKayit sends it as an int. Returns durum, or "DATA"
     * on failure.
     */
    public String setSmsAl(Context context, String kullaniciID, String smsAl) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        String durum;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciID", kullaniciID);
            jsonObject.put("smsAl", smsAl);
            String json = sendHTTPData(domain + "uygulama/set_smsAl.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            durum = jsonObject1.getString("durum");
        } catch (Exception e) {
            progress.dismiss();
            return "DATA";
        }
        progress.dismiss();
        return durum;
    }

    /**
     * Fetches all coupons and tags each against the given total: the sixth KuponObject argument is
     * 0 when tutar is strictly above minTutar, and 1 otherwise. With minTutar 150, a total of
     * 150.5 gives 0 and exactly 150 gives 1. minTutar is read with getInt, so a fractional value
     * is truncated before the comparison.
     */
    public List<KuponObject> getKupon(Context context, String kullaniciAdi, String sifre, double tutar) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<KuponObject> kuponObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/get_kupon.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if(tutar > object.getInt("minTutar")) {
                    kuponObjects.add(new KuponObject(object.getInt("id"), object.getInt("tur"), object.getInt("miktar"), object.getInt("minTutar"), 0,0,object.getString("miad")));
                }
                else{
                    kuponObjects.add(new KuponObject(object.getInt("id"), object.getInt("tur"), object.getInt("miktar"), object.getInt("minTutar"), 0,1,object.getString("miad")));

                }
            }
        } catch (Exception e) {
            progress.dismiss();
            return kuponObjects;
        }
        progress.dismiss();
        return kuponObjects;
    }

    /**
     * Sends the location and user id; each reply row becomes a KargoObject. The minimum is read
     * from the key spelled minTtuar, so the reply must use that spelling, and odemeTur is read as
     * a double.
     */
    public List<KargoObject> getKargo(String il, String ilce, String id, Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<KargoObject> kargoObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("il", il);
            jsonObject.put("ilce", ilce);
            jsonObject.put("userID", id);
            String json = sendHTTPData(domain + "uygulama/get_kargo.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                kargoObjects.add(new KargoObject(object.getString("firma"),object.getDouble("tutar"),object.getDouble("minTtuar"),object.getDouble("onlineTutar"),object.getDouble("odemeTur")));
            }
        } catch (Exception e) {
            progress.dismiss();
            return kargoObjects;
        }
        progress.dismiss();
        return kargoObjects;
    }

    /**
     * The user id is sent as kullanici_ID; each row maps to the same SoruCevapObject fields that
     * getUrun reads from its soru array.
     */
    public List<SoruCevapObject> getSorularim(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<SoruCevapObject> sorularims = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            String json = sendHTTPData(domain + "uygulama/get_sorular.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                sorularims.add(new SoruCevapObject(object.getString("ID"),object.getString("urunKod"),object.getString("soru"),object.getString("cevap"),object.getString("kullanici"),object.getString("kullanici_ID"),object.getString("tarih"),object.getString("resim")));
            }
        } catch (Exception e) {
            progress.dismiss();
            return sorularims;
        }
        progress.dismiss();
        return sorularims;
    }

    /**
     * Looks up one coupon by code. The reply is a single object, mapped with both flag arguments
     * 0, so unlike getKupon no minimum-total check is made here.
     */
    public KuponObject getTicket(Context context, String kod) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kod", kod);
            String json = sendHTTPData(domain + "uygulama/get_ticket.php", jsonObject);
            JSONObject object = new JSONObject(json);
            KuponObject kuponObject = new KuponObject(object.getInt("id"), object.getInt("tur"), object.getInt("miktar"), object.getInt("minTutar"),0,0,object.getString("miad"));
            progress.dismiss();
            return kuponObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }
    }

    /**
     * The user id goes out as userID; returns the reply's durum with 0 as the second value, or
     * null on failure.
     */
    public DurumObject setElite(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", id);
            String json = sendHTTPData(domain + "uygulama/set_elite.php", jsonObject);
            JSONObject object = new JSONObject(json);
            DurumObject durumObject = new DurumObject(object.getInt("durum"),0);
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * Before sending, the display name is masked to each name's first character followed by four
     * asterisks: a first name starting with A and a surname starting with K give "A**** K****". An
     * empty ad or soyad makes charAt throw, which is caught like any other failure, so the call
     * returns null without sending.
     */
    public DurumObject setSoru(Context context, String kullaniciID,String kod,String soru,String ad,String soyad) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", kullaniciID);
            jsonObject.put("urunKod", kod);
            jsonObject.put("soru", soru);
            jsonObject.put("kullanici", ad.charAt(0)+"**** "+soyad.charAt(0)+"****");
            String json = sendHTTPData(domain + "uygulama/set_soru.php", jsonObject);
            JSONObject object = new JSONObject(json);
            DurumObject durumObject = new DurumObject(object.getInt("durum"),0);
            progress.dismiss();
            return durumObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }

    }

    /**
     * Each reply row becomes a DegerlendirObject; rate, ID, siparis_ID and yildiz are read as ints
     * and the rest as strings.
     */
    public List<DegerlendirObject> getRate(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<DegerlendirObject> degerlendirList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            String json = sendHTTPData(domain + "uygulama/get_degerlendir.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                degerlendirList.add(new DegerlendirObject(object.getString("kod"),object.getString("aciklama"),object.getString("resim"),object.getString("resimUrl"),object.getInt("rate"),object.getInt("ID"),object.getInt("siparis_ID"),object.getInt("yildiz")));
            }
            progress.dismiss();
            return degerlendirList;
        } catch (Exception e) {
            progress.dismiss();
            return degerlendirList;
        }
    }
    /**
     * Reads the server-side rows for a user into SepetObject values shaped like the local rows,
     * with 0 in the fifth position. It does not touch DBHelper.
     */
    public List<SepetObject> getSepet(Context context, String id) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<SepetObject> sepetObjectList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            String json = sendHTTPData(domain + "uygulama/get_sepet.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                sepetObjectList.add(new SepetObject(object.getDouble("satisTutar"),object.getString("resim"),object.getString("beden"),object.getInt("kod"),0,object.getInt("adet")));
            }
            progress.dismiss();
            return sepetObjectList;
        } catch (Exception e) {
            progress.dismiss();
            return sepetObjectList;
        }
    }

    /**
     * Loads the beden and renk filter lists plus minTutar and maxTutar. Each loop has its own
     * catch, so a bad entry keeps the entries before it and still lets the other list and the
     * range load. A failed request, or a missing minTutar or maxTutar, returns a default range of
     * 0 to 5000 with empty lists instead of null.
     */
    public AnaFilterObject getFilters(Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            List<FilterObject> bedenObjectrs = new ArrayList<>();
            List<FilterObject> renkObject = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", "1");
            String json = sendHTTPData(domain + "uygulama/filter.json", jsonObject);
            JSONObject main = new JSONObject(json);
            // Both arrays are required here, outside the inner catches, so a reply missing either
            // one falls through to the default.
            JSONArray bedenler = main.getJSONArray("bedenler");
            JSONArray renkler = main.getJSONArray("renkler");
            try {
                for (int i = 0; i < bedenler.length(); i++) {
                    JSONObject object = bedenler.getJSONObject(i);
                    bedenObjectrs.add(new FilterObject(object.getString("beden"), object.getString("url"), object.getBoolean("secili")));
                }
            } catch (Exception e) {
            }
            try {
                for (int i = 0; i < renkler.length(); i++) {
                    JSONObject object = renkler.getJSONObject(i);
                    renkObject.add(new FilterObject(object.getString("renk"), object.getString("url"), object.getBoolean("secili")));
                }
            } catch (Exception e) {

            }
            AnaFilterObject filterObject = new AnaFilterObject(main.getDouble("minTutar"), main.getDouble("maxTutar"), bedenObjectrs, renkObject);
            progress.dismiss();
            return filterObject;
        } catch (Exception e) {
            progress.dismiss();
            return new AnaFilterObject(0, 5000, new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * Returns the reply's durum string, or "0" when the request or parse fails. No dialog is
     * shown, and context is passed but not needed for the request.
     */
    public String setAdres(Context context, String kullaniciAdi, String sifre,String ad,String soyad,String tel,String il,String ilce,String mahalle,String adres,String baslik,String kod) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            jsonObject.put("ad",ad);
            jsonObject.put("soyad",soyad);
            jsonObject.put("tel",tel);
            jsonObject.put("il",il);
            jsonObject.put("ilce",ilce);
            jsonObject.put("mahalle",mahalle);
            jsonObject.put("adres",adres);
            jsonObject.put("baslik",baslik);
            jsonObject.put("postaKodu",kod);
            String json = sendHTTPData(domain + "uygulama/set_adres.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Same as setAdres, with the address id added under key id and a different endpoint.
     */
    public String adresDuzenle(Context context, String adresID,String kullaniciAdi, String sifre,String ad,String soyad,String tel,String il,String ilce,String mahalle,String adres,String baslik,String kod) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adresID);
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            jsonObject.put("ad",ad);
            jsonObject.put("soyad",soyad);
            jsonObject.put("tel",tel);
            jsonObject.put("il",il);
            jsonObject.put("ilce",ilce);
            jsonObject.put("mahalle",mahalle);
            jsonObject.put("adres",adres);
            jsonObject.put("baslik",baslik);
            jsonObject.put("postaKodu",kod);
            String json = sendHTTPData(domain + "uygulama/adres_duzenle.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Deletes by id for the given credentials; returns durum, or "0" on failure.
     */
    public String adreSil(Context context, String id, String kullaniciAdi, String sifre) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("kullaniciAdi", kullaniciAdi);
            jsonObject.put("sifre", sifre);
            String json = sendHTTPData(domain + "uygulama/adres_sil.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Sends the question id as ID with the user id; returns durum or "0".
     */
    public String soruSil(String id, String kullanici) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", id);
            jsonObject.put("kullanici_ID", kullanici);
            String json = sendHTTPData(domain + "uygulama/soru_sil.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Sends one row's data for user id; returns durum, or "0" when the call fails.
     */
    public String sepetEkle(Context context, String id,double tutar,String resim,String beden,int kod,int adet) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID", id);
            jsonObject.put("satisTutar", tutar);
            jsonObject.put("resim",resim);
            jsonObject.put("beden",beden);
            jsonObject.put("kod",kod);
            jsonObject.put("adet", adet);
            String json = sendHTTPData(domain + "uygulama/sepet_ekle.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Fire-and-forget like setIzlenme: only the id is sent and every outcome is ignored.
     */
    public void sepetDonusum(int urun_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", urun_id);
            sendHTTPData(domain + "uygulama/sepet_donusum.php", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Same shape as sepetDonusum with a different endpoint; the response is never read.
     */
    public void urunSetUzunGosterim(int urun_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", urun_id);
            sendHTTPData(domain + "uygulama/urun_uzun_gosterim.php", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Sends three int scores plus free text for one order, with satisID sent as siparis_ID. "HATA"
     * marks failure, unlike the "0" used by the address methods.
     */
    public String setFeedBack(Context context, int urun, int kargo, int siparis, int satisID, String aciklama, String id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("urun",urun);
            jsonObject.put("kargo",kargo);
            jsonObject.put("siparis",siparis);
            jsonObject.put("siparis_ID",satisID);
            jsonObject.put("aciklama",aciklama);
            jsonObject.put("kullanici_ID",id);
            String json = sendHTTPData(domain + "uygulama/siparis_degerlendir.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "HATA";
        }
    }

    /**
     * urunKod is sent as urun_ID and id as ID; resim goes out as a plain string. Returns durum or
     * "HATA".
     */
    public String setUrunFeedback(Context context, int id, int urunKod, String yorum, int siparisID, int yildiz,String resim) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",id);
            jsonObject.put("urun_ID",urunKod);
            jsonObject.put("yorum",yorum);
            jsonObject.put("siparis_ID",siparisID);
            jsonObject.put("yildiz",yildiz);
            jsonObject.put("resim",resim);
            String json = sendHTTPData(domain + "uygulama/urun_degerlendir.php", jsonObject);
            JSONObject jsonObject1 = new JSONObject(json);
            return jsonObject1.getString("durum");
        } catch (Exception e) {
            return "HATA";
        }
    }

    /**
     * Must run before any method that flags items from cokSatanObjects. The list is replaced with
     * an empty one before the request, so after a failed call it is empty rather than null and
     * every item is flagged 0. Entries parsed before a mid-array failure are kept.
     */
    public void getCokSatan() {
        cokSatanObjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is an empty JSON object; only the urunKodu of each entry is kept.
            String json = sendHTTPData(domain + "uygulama/cokSatan.json", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                cokSatanObjects.add(new CokSatanObject(object.getInt("urunKodu")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns every order of the user with its product lines. Each line keeps only the last entry
     * of its beden array: [{S,1},{M,2}] yields size M with quantity 2. On failure it returns the
     * orders completed so far.
     */
    public List<SatisObject> getSiparis(String id, Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        List<SatisObject> satisObjectList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",id);
            String json = sendHTTPData(domain + "uygulama/get_satis.php", jsonObject);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = object.getJSONArray("urunler");
                List<SatisUrunObject> satisUrunObjects = new ArrayList<>();
                BedenObject bedenObject = null;
                for (int j = 0; j < jsonArray1.length(); j++) {
                    // A line without sizes has none, not the size of the line before it.
                    bedenObject = null;
                    JSONObject child = jsonArray1.getJSONObject(j);
                    JSONArray resimler = child.getJSONArray("resimler");
                    JSONArray bedenler =  child.getJSONArray("beden");
                    List<ResimObject> resimObjects = new ArrayList<>();
                    for (int k = 0; k < resimler.length(); k++) {
                        JSONObject jsonObject1 = resimler.getJSONObject(k);
                        resimObjects.add(new ResimObject(jsonObject1.getString("b_resim"), jsonObject1.getString("k_resim"),0));
                    }
                    for (int k = 0; k < bedenler.length(); k++) {
                        JSONObject jsonObject1 = bedenler.getJSONObject(k);
                        // The fields after beden and adet are fixed at 0 and an empty string; only
                        // size and quantity come from the reply.
                        bedenObject = new BedenObject(jsonObject1.getString("beden"),Integer.parseInt(jsonObject1.getString("adet")),0,"");
                    }
                    satisUrunObjects.add(new SatisUrunObject(Integer.parseInt(child.getString("id")),Integer.parseInt(child.getString("indirim")),Integer.parseInt(child.getString("rate")),child.getInt("kampanya"),0,Double.parseDouble(child.getString("tutar")),Double.parseDouble(child.getString("satisTutar")),resimObjects,bedenObject,child.getString("kod")));
                }
                // Most order fields arrive as strings and are parsed with Integer.parseInt or
                // Double.parseDouble, so one blank value drops that order and every order after
                // it.
                satisObjectList.add(new SatisObject(
                        Integer.parseInt(object.getString("id")),
                        Double.parseDouble(object.getString("tutar")),
                        Double.parseDouble(object.getString("kargoFiyat")),
                        Integer.parseInt(object.getString("durum")),
                        Integer.parseInt(object.getString("odeme_int")),
                        Integer.parseInt(object.getString("hazir")),
                        Integer.parseInt(object.getString("degerlendirme")),
                        Integer.parseInt(object.getString("iadeTalep")),
                        object.getString("ad"),
                        object.getString("soyad"),
                        object.getString("tel"),
                        object.getString("il"),
                        object.getString("ilce"),
                        object.getString("mahalle"),
                        object.getString("adres"),
                        object.getString("aciklama"),
                        object.getString("kargo_no"),
                        object.getString("kargo_firma"),
                        object.getString("tarih"),
                        object.getString("odeme_turu"),
                        object.getString("url"),
                        object.getString("kargoTercih"),
                        object.getString("iadeBarkod"),
                        object.getString("iadeEdilebilir"),
                        object.getString("iadeKargo"),
                        satisUrunObjects));
            }
            progress.dismiss();
            return satisObjectList;
        } catch (Exception e) {
            progress.dismiss();
            return satisObjectList;
        }
    }

    /**
     * Same parsing as a single getSiparis entry, applied to element 0 of the returned array. An
     * empty array throws and yields null.
     */
    public SatisObject getSiparisDetay(String id,String satis_id, Context context) {
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        progress = new YuklemeFragment();
        progress.show(manager, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kullanici_ID",id);
            jsonObject.put("ID",satis_id);
            String json = sendHTTPData(domain + "uygulama/get_satisDetay.php", jsonObject);
            // The reply is still an array even for one order; any entries after the first are
            // ignored.
            JSONObject object = new JSONArray(json).getJSONObject(0);
            JSONArray jsonArray1 = object.getJSONArray("urunler");
            List<SatisUrunObject> satisUrunObjects = new ArrayList<>();
            BedenObject bedenObject = null;
            for (int j = 0; j < jsonArray1.length(); j++) {
                // A line without sizes has none, not the size of the line before it.
                bedenObject = null;
                JSONObject child = jsonArray1.getJSONObject(j);
                JSONArray resimler = child.getJSONArray("resimler");
                JSONArray bedenler =  child.getJSONArray("beden");
                List<ResimObject> resimObjects = new ArrayList<>();
                for (int k = 0; k < resimler.length(); k++) {
                    JSONObject jsonObject1 = resimler.getJSONObject(k);
                    resimObjects.add(new ResimObject(jsonObject1.getString("b_resim"), jsonObject1.getString("k_resim"),0));
                }
                for (int k = 0; k < bedenler.length(); k++) {
                    JSONObject jsonObject1 = bedenler.getJSONObject(k);
                    bedenObject = new BedenObject(jsonObject1.getString("beden"),Integer.parseInt(jsonObject1.getString("adet")),0,"");
                }
                satisUrunObjects.add(new SatisUrunObject(Integer.parseInt(child.getString("id")),Integer.parseInt(child.getString("indirim")),Integer.parseInt(child.getString("rate")),child.getInt("kampanya"),0,Double.parseDouble(child.getString("tutar")),Double.parseDouble(child.getString("satisTutar")),resimObjects,bedenObject,child.getString("kod")));
            }
            SatisObject satisObject = new SatisObject(
                    Integer.parseInt(object.getString("id")),
                    Double.parseDouble(object.getString("tutar")),
                    Double.parseDouble(object.getString("kargoFiyat")),
                    Integer.parseInt(object.getString("durum")),
                    Integer.parseInt(object.getString("odeme_int")),
                    Integer.parseInt(object.getString("hazir")),
                    Integer.parseInt(object.getString("degerlendirme")),
                    Integer.parseInt(object.getString("iadeTalep")),
                    object.getString("ad"),
                    object.getString("soyad"),
                    object.getString("tel"),
                    object.getString("il"),
                    object.getString("ilce"),
                    object.getString("mahalle"),
                    object.getString("adres"),
                    object.getString("aciklama"),
                    object.getString("kargo_no"),
                    object.getString("kargo_firma"),
                    object.getString("tarih"),
                    object.getString("odeme_turu"),
                    object.getString("url"),
                    object.getString("kargoTercih"),
                    object.getString("iadeBarkod"),
                    object.getString("iadeEdilebilir"),
                    object.getString("iadeKargo"),
                    satisUrunObjects);
            progress.dismiss();
            return satisObject;
        } catch (Exception e) {
            progress.dismiss();
            return null;
        }
    }

    /**
     * Gross total, as in getSepetTutar, minus the coupon held in SepetFragment.kuponObject. Type 2
     * is a percentage: a total of 200 with miktar 10 gives 200 − 20 = 180. Any other type
     * subtracts miktar directly, giving 190. kuponObject must be non-null, since this method has
     * no catch.
     */
    public double getIndırımliTutar(Context context){
        List<SepetObject> sepetObjects = new DBHelper(context).getSepet();
        double tutar = 0;
        for(int i =0;i<sepetObjects.size();i++){
            tutar +=  sepetObjects.get(i).getAdet() * sepetObjects.get(i).getSatisTutar();
        }
        tutar = tutar - (SepetFragment.kuponObject.getTur() == 2 ? SepetFragment.kuponObject.getMiktar() *tutar/100 : SepetFragment.kuponObject.getMiktar());
        return tutar;
    }
}
