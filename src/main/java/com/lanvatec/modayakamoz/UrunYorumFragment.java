/*
 * Shows a dialog where the user rates a purchased product with stars and text, and can attach a
 * photo picked from the gallery. Tapping the image checks storage permissions and opens the
 * picker. onActivityResult decodes the chosen image for the preview and keeps its file path.
 * Tapping the button runs setFeedback, which, when a path exists and the checkbox is ticked,
 * re-reads that file, rotates and shrinks it, and sends it Base64-encoded with the rating to
 * DownloadJson.setUrunFeedback. The static fields (id, urunID, siparisID, yer and the two fragment
 * references) must be set by the caller before the dialog is shown, because the upload and the
 * refresh after success read them.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.marozzi.roundbutton.RoundButton;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class UrunYorumFragment extends DialogFragment {

    RoundButton degerlendir;
    EditText aciklama;

    CheckBox sozlesme;

    RatingBar yildiz;

    ImageView image;

    /**
     * id is sent with the feedback and, when yer is 0, matched against the order lines' ids to
     * mark the reviewed line.
     */
    public static int id;
    public static int urunID;
    /**
     * Picks the screen refreshed after a successful send: 0 means the order detail screen, 1 means
     * the evaluations list, and any other value only stops the button animation.
     */
    public static int yer;

    public static int siparisID;

    /**
     * Refresh target when yer is 0; it must be non-null then, because onPostExecute calls yenile
     * on it.
     */
    public static SiparisDetayFragment siparisDetayFragment;

    public static DegerlendirmelerimFragment degerlendirmelerimFragment;

    Uri imageUri;

    InputStream imageStream;

    Bitmap selectedImage;

    /**
     * Empty means no photo will be uploaded; onActivityResult sets it to the picked image's file
     * path.
     */
    String destinationFilename = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A window feature has to be requested before the dialog's content is installed, which
        // DialogFragment does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_urun_yorum, container, false);

        degerlendir = (RoundButton) view.findViewById(R.id.button8);

        yildiz = (RatingBar) view.findViewById(R.id.ratingBar4);

        aciklama = (EditText) view.findViewById(R.id.editText2);

        image = (ImageView) view.findViewById(R.id.imageView37);

        sozlesme = (CheckBox) view.findViewById(R.id.checkBox6);

        degerlendir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks closing by an outside tap while the request runs, because onPostExecute
                // still dismisses the dialog and refreshes the screen behind it.
                getDialog().setCanceledOnTouchOutside(false);
                degerlendir.startAnimation();
                new setFeedback().execute();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // True only if both storage permissions are already granted; otherwise the request
                // dialog has been shown, and the user must tap the image again after granting.
                if (checkAndRequestPermissions(getContext(), 1, MainActivity.mainActivity)) {

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 1);
                } else {

                    checkAndRequestPermissions(getContext(), 1, MainActivity.mainActivity);
                }


            }
        });



        return view;
    }

    /**
     * Collects whichever of the write and read storage permissions are not granted and asks for
     * them in a single call. The result goes to the given activity under REQ_ID, not to this
     * fragment. It returns false whenever anything was requested.
     */
    public boolean checkAndRequestPermissions(final Context context, int REQ_ID,Activity activity) {

        int WExtstorePermission = ContextCompat.checkSelfPermission(context,
                WRITE_EXTERNAL_STORAGE);

        int readphoto = ContextCompat.checkSelfPermission(context,
                READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readphoto != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQ_ID);

            return false;
        }

        return true;
    }

    /**
     * Looks up the file path behind a content Uri from the media DATA column, reading only the
     * first row; it returns null when the resolver gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        if(cursor == null){
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked here. Any result code except 12 is handled as a picker
        // result, and the data == null test decides between a picked image and the reset branch.
        if(resultCode != 12){

            // Lifts StrictMode limits on the main thread, where the stream is opened and decoded
            // below; the relaxed policy stays in effect for that thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            if(data != null) {

                try {
                    imageUri = data.getData();
                    imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                    selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();

                    image.setImageBitmap(selectedImage);

                    // The upload later decodes from this file path, not from the Uri. A non-empty
                    // path is what lets a photo be sent; a provider that gives none leaves it empty.
                    destinationFilename = getPath(imageUri);
                    if (destinationFilename == null) {
                        destinationFilename = "";
                    }

                    // Only the ImageView is rotated here, not the bitmap; getExifOrientation
                    // returns 0 when the path can't be read, so such previews stay unrotated.
                    image.setRotation(getExifOrientation(destinationFilename));

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            else {
                // Without picker data, asks the user to pick an image and puts the empty
                // placeholder back in the preview.
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.resimSec),Toast.LENGTH_SHORT).show();
                Picasso.with(getContext())
                        .load(R.drawable.empty)
                        .into(image);
            }
        }
    }



    /**
     * Turns the EXIF orientation tag of the file at src into clockwise degrees: ROTATE_90 gives
     * 90, ROTATE_180 gives 180 and ROTATE_270 gives 270. Every other tag value, including mirrored
     * ones, a missing tag or a file that fails to open, gives 0.
     */
    public static int getExifOrientation(String src){

        // define the exif orientation tag
        String tag = ExifInterface.TAG_ORIENTATION;

        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        int returnInt = 0;

        ExifInterface exif = null;

        try {
            exif = new ExifInterface(src);
        } catch (IOException e) {
            e.printStackTrace();
        }

// read the exif orientation tag
        if(exif != null) {
            orientation = exif.getAttributeInt(tag, -1);

            if(orientation != -1) {
                // We can now check the orientation
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        returnInt = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        returnInt = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        returnInt = 270;
                        break;
                }
            }
        }

        return returnInt;
    }


    /**
     * Sends the review off the UI thread. The result is the server's reply string, or "HATA" when
     * anything throws, and only "1" counts as success.
     */
    private class setFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {

            try{

                DownloadJson object = new DownloadJson();

                String stringBitmap = "";

                // A photo goes up only when a path was obtained and the checkbox is ticked;
                // otherwise stringBitmap stays empty and the review is sent without one.
                if(destinationFilename.length() > 0 && sozlesme.isChecked()) {

                    double benchmark = 1024;

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // A sample size of 1 decodes the file at full resolution before rotating and
                    // scaling.
                    options.inSampleSize = 1;

                    Bitmap b = BitmapFactory.decodeFile(destinationFilename, options);

                    Matrix matrix = new Matrix();
                    matrix.postRotate(getExifOrientation(destinationFilename));

                    // Applies the EXIF rotation to the pixels so the uploaded image is upright.
                    // For 90 or 270 degrees the width and height swap.
                    Bitmap preViewBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                    // scale so that the longer side fits within the benchmark
                    double ratio;

                    // Example: a 3000x4000 bitmap gives ratio 4000/1024 = 3.90625, so it becomes
                    // ceil(768) x ceil(1024) = 768x1024. An 800x600 bitmap keeps ratio 1 and its
                    // size.
                    if(preViewBitmap.getHeight() > benchmark || preViewBitmap.getWidth() > benchmark) {
                        if (preViewBitmap.getHeight() > preViewBitmap.getWidth()) {
                            ratio = preViewBitmap.getHeight() / benchmark;
                        } else {
                            ratio = preViewBitmap.getWidth() / benchmark;
                        }
                    }
                    else {
                        ratio = 1;
                    }

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(preViewBitmap, (int) Math.ceil(preViewBitmap.getWidth() / ratio), (int) Math.ceil(preViewBitmap.getHeight() / ratio), true);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    try {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                    }
                    catch (Exception e){
                        // Shown by onProgressUpdate, on the main thread.
                        publishProgress("Compress error: " + e.toString());
                    }

                    // If compress threw, the stream holds only what was written before the
                    // failure, which may be nothing.
                    stringBitmap = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                }

                // The rating is cast to int, so 3.5 stars are sent as 3.
                return object.setUrunFeedback(getContext(),id,urunID,aciklama.getText().toString(),siparisID,(int)yildiz.getRating(),stringBitmap);

            }catch (Exception e){

                // Any failure, such as a decode or network error, ends in "HATA". onPostExecute
                // then only stops the animation and leaves the dialog open.
                return "HATA";
            }

        }
        @Override
        protected void onProgressUpdate(String... values) {
            Toast.makeText(getContext(),values[0],Toast.LENGTH_LONG).show();
        }
        @Override
        protected void onPostExecute(String result) {

            // Runs for every result so the button can be pressed again after a failure;
            // outside-touch cancelling stays disabled.
            degerlendir.revertAnimation();

            if(result.equals("1")){

                if(yer == 0){

                    // Marks the first order line whose id equals id as reviewed, so the order
                    // detail no longer offers a review for it.
                    for(int a = 0; a < SiparisDetayFragment.satisObject.getSatisUrunObject().size(); a++){

                        if(SiparisDetayFragment.satisObject.getSatisUrunObject().get(a).id == id){

                            SiparisDetayFragment.satisObject.getSatisUrunObject().get(a).setYorum(1);

                            break;
                        }
                    }

                    // Clears the list cached in DegerlendirmelerimFragment's static field now that
                    // a new review exists.
                    DegerlendirmelerimFragment.degerlendirObjects = null;

                    // getDialog() is null once the dialog was closed, or the screen rotated, while
                    // the request ran.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    // Runs even when the dialog was already gone, since it uses the static
                    // reference and not the dialog.
                    siparisDetayFragment.yenile();
                }
                else if(yer == 1){

                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    degerlendirmelerimFragment.yenile();
                }
            }

        }
    }

}
