/*
 * Shows the details of one order and lets the user cancel it, request a return or rate it.
 * Creating the view starts getDataNew, which downloads the order for the static sipID on a
 * background thread into the static satisObject and then, on the main thread, fills the text
 * views, builds the product list adapter, sizes the list and attaches click handlers. Callers must
 * set sipID before the view is created, and must set satisFragment and profilFragment before
 * goBack or a cancellation runs. The return request check reads the static satisUrunObjects list,
 * which every load replaces with an empty one. A confirmed cancellation runs iptalEt, whose
 * success codes lead to goBack.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class SiparisDetayFragment extends SwipeBackFragment {
    /**
     * Order id used for the download, the cancel request and the rating dialog; it must be set
     * before onCreateView, because loading starts there.
     */
    public static int sipID;
    TextView sipNo,iadeTalepText,sipTarih,iadeText,sipTutar,adSoyad,iadeTextBarkod,iadeAciklama,adres,kargo,tel,kargoFiyat;
    Button degerlendir,iptal,iadeTalep;
    SiparisDetayAdapter adapter;
    /**
     * Replaced by a new empty list at the start of every load; the return button handler reads its
     * size and the iadeSebep and kampanya of its entries.
     */
    public static List<SatisUrunObject> satisUrunObjects;
    ListView urunler;
    /**
     * Written on the background thread in doInBackground, then read on the main thread in
     * onPostExecute and in every click handler attached there.
     */
    public static SatisObject satisObject;
    DBHelper dbHelper;
    ShadowLayout iadeBarkod;
    ImageView barkodView;
    DurumObject durumObject;
    /**
     * Spinner index passed to each new adapter and used by the return button: 0 is the first
     * spinner entry, and 1 is the second entry, which is offered only for status 3 with iadeTalep
     * 0.
     */
    int durum=0;
    NiceSpinner niceSpinner;
    /**
     * Must be non-null before goBack runs, since goBack calls it without a check.
     */
    public static SatisFragment satisFragment;
    /**
     * Used without a check in iptalEt's onPostExecute, so it must be set before a cancellation is
     * confirmed.
     */
    public static ProfilFragment profilFragment;
    RelativeLayout relativeBack;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_siparis_detay, container, false);
        sipNo=rootView.findViewById(R.id.textView20);
        iadeTalepText=rootView.findViewById(R.id.textView2022);
        sipTarih=rootView.findViewById(R.id.textView27);
        iadeText=rootView.findViewById(R.id.textView73);
        iadeTextBarkod=rootView.findViewById(R.id.textView94);
        iadeAciklama=rootView.findViewById(R.id.textView93);
        sipTutar=rootView.findViewById(R.id.textView28);
        adSoyad=rootView.findViewById(R.id.textView30);
        adres=rootView.findViewById(R.id.textView34);
        tel=rootView.findViewById(R.id.textView35);
        kargo=rootView.findViewById(R.id.textView39);
        kargoFiyat=rootView.findViewById(R.id.textView47);
        degerlendir=rootView.findViewById(R.id.button5);
        iptal=rootView.findViewById(R.id.button);
        iadeTalep=rootView.findViewById(R.id.iadeTalep);
        urunler=rootView.findViewById(R.id.urunler);
        iadeBarkod=rootView.findViewById(R.id.iadeBarkod);
        relativeBack=rootView.findViewById(R.id.relativeBack);
        barkodView=rootView.findViewById(R.id.imageView52);
        niceSpinner=rootView.findViewById(R.id.nice_spinner3);
        dbHelper=new DBHelper(getContext());
        // The view is returned before the data arrives; onPostExecute fills it later, but only
        // while the fragment is still added.
        new getDataNew().execute();
        return attachToSwipeBack(rootView);
    }
    /**
     * Pops the top entry of the main activity's back stack and then asks the order list fragment
     * to reload.
     */
    public void goBack(){
        MainActivity.mainActivity.getSupportFragmentManager().popBackStack();
        satisFragment.yenile();
    }
    /**
     * Resets the spinner mode to 0 first, so the adapter rebuilt by the new load matches the
     * spinner, which is set back to index 0.
     */
    public void refresh(){
        durum=0;
        new getDataNew().execute();
    }
    /**
     * Only redraws the current adapter, so a load must have finished before this is called.
     */
    public void yenile(){
        adapter.notifyDataSetChanged();
    }
    /**
     * Sums each row's height, measured with no size limit, plus one divider per row; for example,
     * 3 rows of 120 px with a 2 px divider give 360 + 6 = 366 px.
     */
    private int calculateHeight(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < listView.getCount(); ++i) {
            // A null convertView makes the adapter build a fresh row for each position, so no
            // recycled row is measured.
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * listView.getCount();
        return totalHeight;
    }
    /**
     * Loads the order for the stored user and sipID. On any exception it returns "HATA", and
     * onPostExecute then leaves every view untouched, as it does once the screen has been left.
     */
    private class getDataNew extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

        }
        protected String doInBackground(String... args) {
            try{
                // The list is reset before the download, so it is empty even when the request then
                // fails.
                satisUrunObjects=new ArrayList<>();
                DownloadJson downloadJson=new DownloadJson();
                satisObject=downloadJson.getSiparisDetay(dbHelper.getUser().getKullanici_id(),sipID+"",getContext());
                return "0";
            }catch (Exception e){
                return "HATA";
            }
        }
        protected void onPostExecute(String result) {
            // getResources and the views are used below, so nothing is touched once the fragment
            // is detached.
            if(!isAdded()){
                return;
            }
            if(!result.equals("HATA")){

                // The first option is always offered; the second is added only for status 3 with
                // no return request (iadeTalep 0).
                List<String> list = new LinkedList<>();
                list.add(getResources().getString(R.string.soru1));
                if(satisObject.getDurum()==3 && satisObject.getIadeTalep()==0){
                    list.add(getResources().getString(R.string.soru2));
                }
                // Branches are checked in order: status 3 with iadeTalep 1, status 3 with
                // iadeTalep 2, any other non-zero status (which includes status 3 with iadeTalep
                // 0) and status 0; each builds the same adapter and they differ only in which
                // return views they show.
                if(satisObject.getDurum()==3 && satisObject.getIadeTalep()==1){
                    relativeBack.setVisibility(View.GONE);
                    // In the "tr" region the return barcode block is shown; otherwise only the
                    // return text view is shown.
                    if(dbHelper.getBolge().equals("tr")){
                        iadeBarkod.setVisibility(View.VISIBLE);
                        iadeTextBarkod.setText(satisObject.getIadeBarkod());
                        iadeAciklama.setText(satisObject.getIadeKargo()+"\nYukarıdaki Barkodu Kullanarak Ürünleri Belirtilen Kargo Şirketiyle Bize Gönderiniz.");
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            // Encodes the return code as an 800 by 250 CODE_128 image; if
                            // WriterException is thrown, the text lines above are already set and
                            // the image view keeps its previous content.
                            BitMatrix bitMatrix = multiFormatWriter.encode(satisObject.getIadeBarkod(), BarcodeFormat.CODE_128, 800, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            barkodView.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }else{
                        iadeText.setVisibility(View.VISIBLE);
                    }
                    adapter = new SiparisDetayAdapter(getActivity(), satisObject.getSatisUrunObject(), satisObject.getId(), SiparisDetayFragment.this, satisObject.getDurum(), durum);
                    urunler.setAdapter(adapter);
                }else if(satisObject.getDurum()==3 && satisObject.getIadeTalep()==2){
                    relativeBack.setVisibility(View.GONE);
                    iadeText.setVisibility(View.GONE);
                    adapter = new SiparisDetayAdapter(getActivity(), satisObject.getSatisUrunObject(), satisObject.getId(), SiparisDetayFragment.this, satisObject.getDurum(), durum);
                    urunler.setAdapter(adapter);
                }else if(satisObject.getDurum()!=0){
                    relativeBack.setVisibility(View.VISIBLE);
                    iadeText.setVisibility(View.GONE);
                    adapter = new SiparisDetayAdapter(getActivity(), satisObject.getSatisUrunObject(), satisObject.getId(), SiparisDetayFragment.this, satisObject.getDurum(), durum);
                    urunler.setAdapter(adapter);
                }else if(satisObject.getDurum()==0){
                    relativeBack.setVisibility(View.GONE);
                    iadeText.setVisibility(View.GONE);
                    adapter = new SiparisDetayAdapter(getActivity(), satisObject.getSatisUrunObject(), satisObject.getId(), SiparisDetayFragment.this, satisObject.getDurum(), durum);
                    urunler.setAdapter(adapter);
                }
                // The spinner options are attached after the adapter is built, and index 0 is
                // selected to match the durum the adapter was given.
                niceSpinner.attachDataSource(list);
                niceSpinner.setSelectedIndex(0);
                niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        // The chosen position is kept in durum, so the return button knows the
                        // mode, and the list is rebuilt with it.
                        durum=position;
                        adapter = new SiparisDetayAdapter(getActivity(), satisObject.getSatisUrunObject(), satisObject.getId(), SiparisDetayFragment.this, satisObject.getDurum(), position);
                        urunler.setAdapter(adapter);
                    }
                });
                // Sum of the product line totals, added up further down and compared with the
                // order total to decide how the shipping price is shown.
                double eskiTutar=0;
                if(satisObject.getIadeTalep()==1){
                    iadeTalepText.setText(getResources().getString(R.string.iadeTalepEdildi));
                    iadeTalepText.setVisibility(View.VISIBLE);
                }else{
                    iadeTalepText.setVisibility(View.GONE);
                }
                // The list height is set to the full height of its rows, measured from the adapter
                // that was just built.
                ViewGroup.LayoutParams params = urunler.getLayoutParams();
                params.height=calculateHeight(urunler);
                urunler.setLayoutParams(params);
                iadeTalep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation runs only in mode 1 with at least one selected item; mode 0
                        // shows the support dialog, and mode 1 with nothing selected does nothing.
                        if(satisUrunObjects.size()>0 && durum==1){
                            boolean iadeSebep=true;
                            // Every selected item needs an iadeSebep of at least 1; one item below
                            // 1 blocks the request.
                            for(int p=0;p<satisUrunObjects.size();p++){
                                if(satisUrunObjects.get(p).getIadeSebep()<1){
                                    iadeSebep=false;
                                    break;
                                }
                            }
                            // Starts true and becomes false if any item in the order has kampanya
                            // 1. Only when exactly one item is left unselected does it become true
                            // again, and then only if a selected item has kampanya 1. Example: an
                            // order of 3 items with 1 campaign item blocks a 2-item selection
                            // without that item, and allows a selection of 1 or 3 items.
                            boolean kampanyaTuru=true;
                            for(int n=0;n<satisObject.getSatisUrunObject().size();n++){
                                if(satisObject.getSatisUrunObject().get(n).kampanya==1){
                                    kampanyaTuru=false;
                                    break;
                                }
                            }
                            if(satisObject.getSatisUrunObject().size()-1==satisUrunObjects.size()){
                                for(int n=0;n<satisUrunObjects.size();n++){
                                    if(satisUrunObjects.get(n).kampanya==1){
                                        kampanyaTuru=true;
                                        break;
                                    }
                                }
                            }else{
                                kampanyaTuru=true;
                            }
                            // When both checks fail, only the campaign message is shown.
                            if(kampanyaTuru==false || iadeSebep==false){
                                if(kampanyaTuru==false){
                                    Toast.makeText(getContext(),getResources().getString(R.string.kampanyaSorun),Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getContext(),getResources().getString(R.string.iadeSebepSec),Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // The dialog reaches this fragment through a static field, which
                                // must be set before show.
                                IadeTalepFragment.siparisDetayFragment =SiparisDetayFragment.this;
                                FragmentManager fm = MainActivity.mainActivity.getSupportFragmentManager();
                                IadeTalepFragment alertDialog = new IadeTalepFragment();
                                alertDialog.show(fm, "fragment_alert");
                            }
                        }else{
                            // In mode 0 the button asks whether to open customer support; only the
                            // positive button opens that screen.
                            if(durum==0){
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                FragmentTransaction transaction = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                                                MusteriHizmetleri musteriHizmetleri = new MusteriHizmetleri();
                                                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                                                // The support screen is added above this one and put
                                                // on the back stack, so Back returns here.
                                                transaction.add(R.id.content, musteriHizmetleri, musteriHizmetleri.getClass().getSimpleName()).addToBackStack(null).commit();
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(getContext().getResources().getString(R.string.musteriHizmetleri)).setPositiveButton(getContext().getResources().getString(R.string.canliDestek), dialogClickListener)
                                        .setNegativeButton(getContext().getResources().getString(R.string.iptalString), dialogClickListener).show();
                            }
                        }
                    }
                });
                // Adds up getSatisTutar of every order item into eskiTutar.
                for(int i=0;i<satisObject.getSatisUrunObject().size();i++){
                    eskiTutar=eskiTutar+satisObject.getSatisUrunObject().get(i).getSatisTutar();
                }
                sipNo.setText(getActivity().getResources().getString(R.string.sipNo)+": "+satisObject.getId());
                sipTarih.setText(getActivity().getResources().getString(R.string.tarih)+": "+satisObject.getTarih());
                // Only in the "tr" region is the payment type appended in parentheses.
                if(dbHelper.getBolge().equals("tr")){
                    sipTutar.setText(getActivity().getResources().getString(R.string.toplam)+": "+satisObject.getTutar()+" "+getActivity().getResources().getString(R.string.para) + " ("+satisObject.getOdeme_turu()+")");
                }else{
                    sipTutar.setText(getActivity().getResources().getString(R.string.toplam)+": "+satisObject.getTutar()+" "+getActivity().getResources().getString(R.string.para));
                }
                // The shipping price is shown only if ceil(items + shipping) does not exceed
                // ceil(order total); for example, items 95.2, shipping 9.9 and total 105.1 give
                // 106 <= 106, so 9.9 is shown, while a total of 95.2 gives 106 > 96, so 0 is
                // shown.
                if(Math.ceil(eskiTutar+satisObject.getKargoFiyat())<=Math.ceil(satisObject.tutar)){
                    kargoFiyat.setText(getActivity().getResources().getString(R.string.kargoFiyat)+": "+satisObject.getKargoFiyat()+" "+getActivity().getResources().getString(R.string.para));
                }else{
                    kargoFiyat.setText(getActivity().getResources().getString(R.string.kargoFiyat)+": 0 "+getActivity().getResources().getString(R.string.para));
                }
                adSoyad.setText(satisObject.getAd()+" "+satisObject.getSoyad());
                // The neighbourhood is put in front only when it is non-empty.
                if(satisObject.getMahalle().length()>0){
                    adres.setText(satisObject.getMahalle()+" "+satisObject.getAdres()+" "+satisObject.getIlce()+"/"+satisObject.getIl());
                }else{
                    adres.setText(satisObject.getAdres()+" "+satisObject.getIlce()+"/"+satisObject.getIl());
                }
                // The carrier line is shown only for statuses above 1; clicking it passes the
                // order's URL through a static field and opens the tracking screen on the back
                // stack.
                if(satisObject.getDurum()>1){
                    String text = satisObject.getKargo_firma()+" - "+satisObject.getKargo_no();
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
                    kargo.setText(ss);
                    kargo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KargoTakipFragment.link=satisObject.getUrl();
                            FragmentTransaction fragmentTransaction=MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                            KargoTakipFragment kargoTakipFragment=new KargoTakipFragment();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            fragmentTransaction.add(R.id.content, kargoTakipFragment, kargoTakipFragment.getClass().getSimpleName()).addToBackStack(null).commit();
                        }
                    });
                    if (satisObject.getUrl().length()>=0){
                        // A long press copies the tracking number, not the URL, to the clipboard
                        // and confirms with a toast.
                        kargo.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                manager.setText(satisObject.getKargo_no());
                                Toast.makeText(getContext(), getResources().getString(R.string.kopyalandi), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        });
                    }
                }else{
                    kargo.setVisibility(View.GONE);
                }
                tel.setText(satisObject.getTel());
                // The rating button is made visible first, then hidden unless the status is 3.
                // Already rated orders get a label and a green background but no click handler,
                // and the rest open the rating dialog.
                degerlendir.setVisibility(View.VISIBLE);
                if(satisObject.getDurum()!=3){
                    degerlendir.setVisibility(View.INVISIBLE);
                }else if(satisObject.getDegerlendirme()==1){
                    degerlendir.setText(getActivity().getResources().getString(R.string.degerlendirildi));
                    degerlendir.setBackgroundColor(Color.parseColor("#ff669900"));
                }else{
                    degerlendir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YorumFragment.siparisDetayFragment=SiparisDetayFragment.this;
                            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                            YorumFragment alertDialog = new YorumFragment();
                            YorumFragment.siparisID=sipID;
                            alertDialog.show(fm, "fragment_alert");
                        }
                    });
                }
                // Cancelling is offered only for status 1, hazir 0 and any odeme_int other than 4;
                // the rating button is then removed from the layout, not just hidden.
                if(satisObject.getDurum()==1 && satisObject.getHazir()==0 && satisObject.getOdeme_int()!=4){
                    iptal.setVisibility(View.VISIBLE);
                    degerlendir.setVisibility(View.GONE);
                    iptal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Only the positive answer starts the cancel request;
                                            // the negative answer just closes the dialog.
                                            new iptalEt().execute();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(getContext().getResources().getString(R.string.iptalEt)).setPositiveButton(getContext().getResources().getString(R.string.evet), dialogClickListener)
                                    .setNegativeButton(getContext().getResources().getString(R.string.hayir), dialogClickListener).show();
                        }
                    });
                }
            }
        }
    }
    /**
     * Sends the cancel request for sipID and stores the reply in durumObject. A failed request
     * leaves durumObject as it was, which is null if no earlier cancel request has succeeded.
     * Status 1 or 2 shows a matching toast and goes back; any other status leaves the screen as it
     * is.
     */
    private class iptalEt extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

        }
        protected String doInBackground(String... args) {
            try{
                DownloadJson downloadJson=new DownloadJson();
                durumObject=downloadJson.iptalSiparis(getContext(),sipID,dbHelper.getUser().getKullanici_id());
                return "0";
            }catch (Exception e){
                return "HATA";
            }
        }
        protected void onPostExecute(String result) {
            // The profile refresh and the clearing of the static wallet list happen before the
            // guard, so they run whatever the result and even if the screen has been left.
            profilFragment.yenile();
            CuzdanFragment.cuzdanObjects=null;
            // the request may have failed before any result was stored, or the screen was left
            if(durumObject==null || !isAdded()){
                return;
            }
            if(durumObject.getDurum()==1){
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.siparisIptalEdildi),Toast.LENGTH_SHORT).show();
                goBack();
            }else if(durumObject.getDurum()==2){
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.iadeKupon),Toast.LENGTH_SHORT).show();
                goBack();
            }
        }
    }
}
