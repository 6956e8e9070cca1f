/*
 * Shows the checkout screen for the local cart: it fills in the chosen delivery address, loads the
 * carriers and the wallet balance, recomputes the price breakdown, and submits the order.
 * getKargolar runs first from onCreateView and fills kargoObject and the spinner. The payment
 * radio group, the carrier spinner and the gift checkbox then change the fee fields and call
 * yenile to redraw the totals. Pressing the complete button runs checkOrder, which either hands
 * card payment to the OnlineOdeme dialog or runs setOrder for cash-at-door and wallet payments.
 * Most state is held in fields read by these callbacks and tasks, and in static fields of other
 * fragments.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.braintreepayments.cardform.view.CardForm;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.marozzi.roundbutton.RoundButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class SiparisTamamlaFragment extends SwipeBackFragment {

    /**
     * Cart rows from the local database; yenile and getKargolar reload it, and checkOrder and
     * setOrder mark and remove rows in it by product code.
     */
    List<SepetObject> sepetObjectList = new ArrayList<>();
    public static SepetTamamAdapter adapter;
    public static MainActivity mainActivity;
    DBHelper dbHelper;
    /**
     * Id of the applied coupon, or 0 when none; it is sent with the order and added to analytics
     * only when greater than 0.
     */
    int kupon = 0;
    /**
     * Cargo fee for the selected carrier and payment type; yenile replaces it with
     * kapidaOdemeUcret once the total reaches kargoMin, so the cargo line then shows zero.
     */
    double kargoUcret = 0;
    /**
     * Extra charge for paying at the door, taken as tutar minus onlineTutar of the selected
     * carrier; it stays 0 for the online and wallet choices.
     */
    double kapidaOdemeUcret = 0;
    String kargoFirma = "";
    /**
     * Minimum order total of the selected carrier, compared against the total in yenile.
     */
    double kargoMin = 0;
    /**
     * Payment type sent with the order: 1 for the kapida button, 4 for the online button, 5 for
     * the cuzdan button.
     */
    int odemeTur = 0;
    String onlineAciklama = "";
    /**
     * Gift wrap charge, 2 while the gift checkbox is ticked and 0 otherwise.
     */
    double hediyePaketTutar = 0;
    CheckBox hediye;
    List<KargoObject> kargoObject;
    EditText hediyeAciklama;
    /**
     * Wallet balance read in the background; checkOrder reads it again before a wallet payment and
     * compares it with indirimliToplamTutar.
     */
    double cüzdanBakiye = 0;
    List<String> dataset;
    CardForm cardForm;
    RelativeLayout fiyatBolge;
    LinearLayout detay;
    String[] tabTexts1;
    DurumObject durumObject;
    SepetDurumObject sepetDurumObject;
    TextView baslik,adSoyad, telefon, adres, ilIlce, kuponText, indirimBasText;
    NiceSpinner niceSpinner;
    ImageView editAdres, durum;
    CardView kartBack;
    RadioButton kapida,cuzdan,online;
    RadioGroup odemeYontemi;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Whether the price detail panel is open; each tap on fiyatBolge flips it.
     */
    boolean acikKapali = false;

    /**
     * Cart total; in yenile's coupon branch it holds the sum of quantity times sale price computed
     * in getKargolar, since that branch does not recompute it.
     */
    double toplamTutar = 0;
    /**
     * Total actually charged: it includes the coupon discount, cargo and gift wrap, and is the
     * amount sent to the online payment and logged as the purchase value.
     */
    double indirimliToplamTutar = 0;
    EditText siparisNot;
    RoundButton siaprisTamamla;
    ListView sepet;
    TextView tutar,urunFiyatText,hediyeTutarText,kargoText,karpidaOdemeText;
    /**
     * Order id made of the user id followed by the current time in milliseconds. It is built once
     * per view, so retries from this screen send the same id.
     */
    String currentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every view is looked up before any listener is attached, because the listeners and the
        // tasks started below use these fields.
        View v = inflater.inflate(R.layout.fragment_siparis_tamamla, container, false);
        urunFiyatText = (TextView) v.findViewById(R.id.textView113);
        kargoText = (TextView) v.findViewById(R.id.textView114);
        karpidaOdemeText = (TextView) v.findViewById(R.id.textView115);
        kuponText = (TextView) v.findViewById(R.id.textView116);
        hediyeTutarText = (TextView) v.findViewById(R.id.textView1177);
        indirimBasText = (TextView) v.findViewById(R.id.text8675);

        editAdres = (ImageView) v.findViewById(R.id.imageView27);
        baslik = (TextView) v.findViewById(R.id.ad);
        adSoyad = (TextView) v.findViewById(R.id.textView23);
        telefon = (TextView) v.findViewById(R.id.textView24);
        adres = (TextView) v.findViewById(R.id.textView25);
        ilIlce = (TextView) v.findViewById(R.id.textView26);
        tutar = (TextView) v.findViewById(R.id.textView19);
        hediye = (CheckBox) v.findViewById(R.id.checkBox2);
        hediyeAciklama = (EditText) v.findViewById(R.id.editText7);
        siparisNot = (EditText) v.findViewById(R.id.editText6);
        sepet = (ListView) v.findViewById(R.id.urunler);
        siaprisTamamla = (RoundButton) v.findViewById(R.id.siaprisTamamla);
        niceSpinner = (NiceSpinner) v.findViewById(R.id.nice_spinner);
        dbHelper = new DBHelper(getContext());
        cardForm = v.findViewById(R.id.card_form);
        kartBack = v.findViewById(R.id.kartBack);
        odemeYontemi = v.findViewById(R.id.radioGroup);
        cuzdan = v.findViewById(R.id.cuzdan);
        online= v.findViewById(R.id.online);
        kapida = v.findViewById(R.id.kapida);
        detay = v.findViewById(R.id.detay);
        durum = v.findViewById(R.id.imageView61);
        fiyatBolge = v.findViewById(R.id.relative);
        // Tapping the price area toggles the detail panel and switches the arrow image to match.
        fiyatBolge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acikKapali) {
                    acikKapali = false;
                    detay.setVisibility(View.GONE);
                    durum.setBackgroundResource(R.drawable.detaydown);
                }
                else{
                    acikKapali = true;
                    detay.setVisibility(View.VISIBLE);
                    durum.setBackgroundResource(R.drawable.detayup);
                }
            }
        });
        // AdresSecFragment.adresObject must already be set before this view is created, because it
        // is dereferenced here and again in getKargolar and setOrder.
        currentID = dbHelper.getUser().getKullanici_id() + System.currentTimeMillis();
        baslik.setText(AdresSecFragment.adresObject.getBaslik());
        adSoyad.setText(AdresSecFragment.adresObject.getAd() + " " + AdresSecFragment.adresObject.getSoyad());
        telefon.setText(AdresSecFragment.adresObject.getTel());
        // When the neighbourhood is empty it is left out, so the line begins with the street
        // address rather than a leading space.
        if(AdresSecFragment.adresObject.getMahalle().length() > 0){
            adres.setText(AdresSecFragment.adresObject.getMahalle() + " " + AdresSecFragment.adresObject.getAdres() + " " + AdresSecFragment.adresObject.getPostKodu());
        }else {
            adres.setText(AdresSecFragment.adresObject.getAdres() + " " + AdresSecFragment.adresObject.getPostKodu());
        }
        ilIlce.setText(AdresSecFragment.adresObject.getIlce() + "/" + AdresSecFragment.adresObject.getIl());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Outside the "tr" region only payment at the door is offered: the card form and the
        // online and wallet choices are hidden and odemeTur starts at 1. Inside it, online card
        // payment is preselected with odemeTur 4.
        if(!dbHelper.getBolge().equals("tr")) {
            kartBack.setVisibility(View.GONE);
            online.setVisibility(View.GONE);
            cuzdan.setVisibility(View.GONE);
            kapida.setChecked(true);
            cardForm.setEnabled(false);
            odemeTur = 1;
        }else{
            online.setChecked(true);
            cardForm.setEnabled(true);
            odemeTur = 4;
        }
        // Changing the payment type resets kapidaOdemeUcret, rebuilds the carrier labels for the
        // new type, reselects the first carrier and redraws the totals.
        odemeYontemi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.cuzdan:
                        cardForm.setEnabled(false);
                        odemeTur = 5;
                        kapidaOdemeUcret = 0;
                        break;
                    case R.id.kapida:
                        cardForm.setEnabled(false);
                        odemeTur = 1;
                        // kargoObject is an empty list while getKargolar is still loading, so the
                        // door fee is not computed until carriers exist.
                        if(kargoObject == null || kargoObject.isEmpty()) return;
                        kapidaOdemeUcret = kargoObject.get(niceSpinner.getSelectedIndex()).getTutar()-kargoObject.get(niceSpinner.getSelectedIndex()).getOnlineTutar();
                        break;
                    case R.id.online:
                        cardForm.setEnabled(true);
                        odemeTur = 4;
                        kapidaOdemeUcret = 0;
                        break;
                }
                // The same guard applies to the relabelling below; without carriers the spinner
                // and fees stay as they were.
                if(kargoObject == null || kargoObject.isEmpty()) return;
                List<String> datasett = new LinkedList<>();
                for(int c =0;c<kargoObject.size();c++){
                    // indirimliToplamTutar already includes the previous cargo and gift charges,
                    // so they are subtracted to compare only the goods total with each carrier's
                    // minimum.
                    if((indirimliToplamTutar-kargoUcret-hediyePaketTutar)>= kargoObject.get(c).getMinTutar()){
                        // Above the minimum, online and wallet orders ship for 0 and door orders
                        // pay only the door extra. Below it, they pay onlineTutar or tutar. With
                        // tutar 25, onlineTutar 20 and a minimum of 150, a goods total of 100
                        // shows 20 online and 25 at the door, while 200 shows 0 and 5.
                        if(odemeTur == 4 || odemeTur == 5){
                            datasett.add(kargoObject.get(c).getFirma() + " " + 0+ getResources().getString(R.string.para));
                        }else {
                            datasett.add(kargoObject.get(c).getFirma() + " " + (kargoObject.get(c).getTutar() - kargoObject.get(c).getOnlineTutar()) + getResources().getString(R.string.para));
                        }
                    }else{
                        if(odemeTur == 4 || odemeTur == 5) {
                            datasett.add(kargoObject.get(c).getFirma() + " " + kargoObject.get(c).getOnlineTutar() + getResources().getString(R.string.para));
                        }else{
                            datasett.add(kargoObject.get(c).getFirma() + " " + kargoObject.get(c).getTutar()+ getResources().getString(R.string.para));
                        }
                    }
                }
                niceSpinner.attachDataSource(datasett);
                // The selection goes back to the first carrier, and the fee fields are set from it
                // so they match the new labels.
                niceSpinner.setSelectedIndex(0);
                kargoFirma = kargoObject.get(0).getFirma();
                if(odemeTur == 4 || odemeTur == 5) {
                    kargoUcret = kargoObject.get(0).getOnlineTutar();
                }else{
                    kargoUcret = kargoObject.get(0).getTutar();
                }
                kargoMin = kargoObject.get(0).getMinTutar();
                yenile();
            }
        });

        // The card form asks for number, expiry, CVV and cardholder name, but not postal code or
        // phone, and it shows the save-card checkbox.
        cardForm.cardRequired(true)
                .expirationRequired(true)
                .cvvRequired(true)
                .cardholderName(CardForm.FIELD_REQUIRED)
                .postalCodeRequired(false)
                .mobileNumberRequired(false)
                .saveCardCheckBoxVisible(true).setup(getActivity());

        // When a card number is stored locally, the form is prefilled from it and the save box
        // starts ticked.
        if(dbHelper.getCard().getCardNumber().length()>0){
            cardForm.saveCardCheckBoxChecked(true).setup(getActivity());
            cardForm.getCardholderNameEditText().setText(dbHelper.getCard().getCardName());
            cardForm.getCardEditText().setText(dbHelper.getCard().getCardNumber());
            cardForm.getExpirationDateEditText().setText(dbHelper.getCard().getCardExp());
            cardForm.getCvvEditText().setText(dbHelper.getCard().getCardCvv());
        }

        // Ticking the gift box adds the wrap charge and shows the gift note field; unticking
        // removes both. Each case redraws the totals.
        hediye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    hediyePaketTutar = 2;
                    hediyeAciklama.setVisibility(View.VISIBLE);
                    yenile();
                }else {
                    hediyePaketTutar = 0;
                    hediyeAciklama.setVisibility(View.GONE);
                    yenile();
                }
            }
        });

        siaprisTamamla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order checks run on a background task; nothing is submitted until checkOrder's
                // result arrives on the UI thread.
                new checkOrder().execute();
            }
        });
        editAdres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address edit button pops this fragment, going back to the previous screen on
                // the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Carriers and the wallet balance load on a background task; the spinner and totals are
        // filled when it finishes.
        new getKargolar().execute();
        return attachToSwipeBack(v);
    }

    /**
     * Reloads the cart, resizes the list to show every row, and rewrites the price lines. Without
     * a coupon the total is goods plus cargo plus gift wrap: goods 120, cargo 15 and wrap 2 give
     * 122. Once goods reach kargoMin, kargoUcret becomes kapidaOdemeUcret, so the cargo line reads
     * kargoUcret minus kapidaOdemeUcret, which is 0, and only the door extra is added.
     */
    public void yenile(){
        sepetObjectList = new DBHelper(getContext()).getSepet();
        // An empty cart hides the list and keeps the previous adapter.
        if(sepetObjectList.size() != 0){
            adapter = new SepetTamamAdapter(getActivity(),sepetObjectList);
            sepet.setAdapter(adapter);
            sepet.setVisibility(View.VISIBLE);
        }else{
            sepet.setVisibility(View.GONE);
        }
        // The list height is set to the full measured height of its rows, so the list never
        // scrolls on its own.
        ViewGroup.LayoutParams sepetLayoutParams = sepet.getLayoutParams();
        sepetLayoutParams.height = calculateHeight(sepet);
        sepet.setLayoutParams(sepetLayoutParams);

        if(SepetFragment.kuponObject == null){
            toplamTutar = new DownloadJson().getSepetTutar(getContext());
            urunFiyatText.setText(String.format("%.2f", toplamTutar) + " " + getResources().getString(R.string.para));
            karpidaOdemeText.setText(String.format("%.2f", kapidaOdemeUcret) + " " + getResources().getString(R.string.para));

            // From here on kargoUcret keeps the door-fee value until a carrier or payment change
            // sets it again.
            if(toplamTutar >= kargoMin){
                kargoUcret = kapidaOdemeUcret;
            }

            kargoText.setText(String.format("%.2f", kargoUcret-kapidaOdemeUcret) + " " + getResources().getString(R.string.para));
            hediyeTutarText.setText(String.format("%.2f", hediyePaketTutar) + " " + getResources().getString(R.string.para));
            kuponText.setVisibility(View.GONE);
            indirimBasText.setVisibility(View.GONE);
            // toplamTutar and indirimliToplamTutar are equal when there is no coupon.
            toplamTutar += kargoUcret+hediyePaketTutar;
            indirimliToplamTutar = toplamTutar;
            tutar.setText(String.format("%.2f", toplamTutar) + " " + getResources().getString(R.string.para));
        }else{
            // With a coupon, the discounted goods total is the base, and the threshold check uses
            // that discounted value.
            indirimliToplamTutar = new DownloadJson().getIndırımliTutar(getContext());
            urunFiyatText.setText(String.format("%.2f", new DownloadJson().getSepetTutar(getContext())) + " " + getResources().getString(R.string.para));
            karpidaOdemeText.setText(String.format("%.2f", kapidaOdemeUcret) + " " + getResources().getString(R.string.para));

            if(indirimliToplamTutar >= kargoMin){
                kargoUcret = kapidaOdemeUcret;
            }

            kupon = SepetFragment.kuponObject.getId();

            indirimliToplamTutar += kargoUcret+hediyePaketTutar;
            kargoText.setText(String.format("%.2f", kargoUcret-kapidaOdemeUcret) + " " + getResources().getString(R.string.para));
            // Coupon type 2 is shown as a percentage of the cart total; for example 200 at 10
            // shows -20.00. Any other type shows its amount as a fixed value with the currency.
            if(SepetFragment.kuponObject.getTur() == 2){
                kuponText.setText("-" + String.format("%.2f", new DownloadJson().getSepetTutar(getContext()) * SepetFragment.kuponObject.getMiktar()/100));
            }else{
                kuponText.setText("-" +String.valueOf(SepetFragment.kuponObject.getMiktar()) + " " +  getResources().getString(R.string.para));
            }
            hediyeTutarText.setText(String.format("%.2f", hediyePaketTutar) + " " + getResources().getString(R.string.para));

            // The undiscounted total (toplamTutar plus cargo plus wrap) is drawn in red and struck
            // through. The discounted total follows after a line break with neither span.
            int color = getContext().getResources().getColor(android.R.color.holo_red_dark);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            String text = " " +String.format("%.2f",toplamTutar+kargoUcret+hediyePaketTutar)+ " " + getContext().getResources().getString(R.string.para) +" \n";

            SpannableStringBuilder price = new SpannableStringBuilder(text);
            // The red span is set before anything is appended, so it covers only the first amount;
            // the strikethrough below uses the same length.
            price.setSpan(colorSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            price.append(" ");

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            price.append(String.format("%.2f", indirimliToplamTutar) + " " + getContext().getResources().getString(R.string.para));
            price.setSpan(strikethroughSpan, 0, (" "+String.format("%.2f", toplamTutar+kargoUcret+hediyePaketTutar) + " " + getContext().getResources().getString(R.string.para)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tutar.setText(price, TextView.BufferType.EDITABLE);
        }
    }

    /**
     * Checks the cart with the server before payment. In the background it gets the cart status
     * and, for wallet payment, a fresh balance. The UI thread then picks what to do.
     */
    private class checkOrder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {

            try {
                DownloadJson downloadJson = new DownloadJson();
                sepetDurumObject = downloadJson.sepetKontrol(getContext());
                if(odemeTur == 5){
                    cüzdanBakiye = downloadJson.getBakiye(getContext(),dbHelper.getUser().getKullanici_mail(),dbHelper.getUser().getKullanici_password());
                }
                return "0";
            } catch (Exception e) {
                // On an exception sepetDurumObject keeps whatever value it had, which may be null
                // and lead to the generic error toast.
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String data) {
            // A positive code names a product that cannot be ordered: the matching row with the
            // same size is marked, removed from the local cart, the badge is updated, and the app
            // goes to the cart for that code.
            if(sepetDurumObject != null && sepetDurumObject.getKod()>0){
                for(int i=0;i<sepetObjectList.size();i++){
                    if(sepetObjectList.get(i).getKod() == sepetDurumObject.getKod() && sepetObjectList.get(i).getBedenObject().equals(sepetDurumObject.getBeden())){
                        sepetObjectList.get(i).setDurum(1);
                        new DBHelper(getContext()).deleteSepeteItem(sepetObjectList.get(i).getKod(),sepetObjectList.get(i).getBedenObject());
                        break;
                    }
                }
                mainActivity.setBadge();
                mainActivity.goSepet(sepetDurumObject.getKod());
                yenile();
            }else if(sepetDurumObject != null && sepetDurumObject.getDurum() == 1){
                // Online payment needs a valid card form. The stored card is replaced with the
                // form's data when the save box is ticked, or deleted when it is not. The CVV is
                // stored as an empty string.
                if(odemeTur == 4 && cardForm.isValid()) {
                    if(cardForm.isSaveCardCheckBoxChecked()){
                        dbHelper.deleteCard();
                        dbHelper.insertCard(cardForm.getCardholderName(),cardForm.getCardNumber(),cardForm.getExpirationMonth()+"/"+cardForm.getExpirationYear(),"");
                    }else{
                        dbHelper.deleteCard();
                    }

                    onlineAciklama = "";
                    // The description lists each item as (code/size) in cart order; for codes 12
                    // size M and 7 size L it reads (12/M)(7/L).
                    for(int i=0;i<sepetObjectList.size();i++){
                        onlineAciklama = onlineAciklama + "(" + sepetObjectList.get(i).kod + "/" + sepetObjectList.get(i).getBedenObject() +")";
                    }

                    int hediyeCheck = 0;
                    if (hediye.isChecked()) {
                        hediyeCheck = 1;
                    }
                    // OnlineOdeme reads its input from static fields, so all of them are set
                    // before the dialog is shown, including a reference back to this fragment.
                    OnlineOdeme.tamamlaFragment = SiparisTamamlaFragment.this;
                    OnlineOdeme.cardName = cardForm.getCardholderName();
                    OnlineOdeme.cardNumber = cardForm.getCardNumber();
                    OnlineOdeme.expiry_val = cardForm.getExpirationMonth()+"/"+cardForm.getExpirationYear();
                    OnlineOdeme.cvCode = cardForm.getCvv();
                    OnlineOdeme.tel = telefon.getText().toString();
                    OnlineOdeme.odemetutar = String.format("%.2f", indirimliToplamTutar);
                    OnlineOdeme.aciklama = onlineAciklama;
                    OnlineOdeme.orderID = currentID;
                    // Runs of the characters in this pattern are replaced by a single space in the
                    // note and in the gift text; setOrder applies the same pattern.
                    OnlineOdeme.siparisNot = siparisNot.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," ");
                    OnlineOdeme.hediyeMi = hediyeCheck+"";
                    OnlineOdeme.hediyeAciklama = hediyeAciklama.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," ");
                    OnlineOdeme.kuponID = kupon+"";
                    OnlineOdeme.kargoUcret = (int)kargoUcret+"";
                    OnlineOdeme.odemeTur = ""+odemeTur;
                    OnlineOdeme.kargoFirma = kargoFirma;
                    OnlineOdeme.currentID = currentID;
                    FragmentManager fragmentManager = MainActivity.mainActivity.getSupportFragmentManager();
                    OnlineOdeme onlineOdeme = new OnlineOdeme();
                    onlineOdeme.show(fragmentManager,"fragment_alert");
                } else if(odemeTur == 4 && !cardForm.isValid()) {
                    Toast.makeText(getContext(),getResources().getString(R.string.kartBilgiHata),Toast.LENGTH_SHORT).show();
                } else if(odemeTur == 5){
                    try {
                        //Bakiye Kontrol
                        if(cüzdanBakiye >= indirimliToplamTutar) {
                            new setOrder().execute();
                        }else{
                            Toast.makeText(getContext(),getContext().getResources().getString(R.string.yetersizBakiye),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(getContext(),getContext().getResources().getString(R.string.yetersizBakiye),Toast.LENGTH_SHORT).show();
                    }
                }else if(odemeTur == 1){
                    // Payment at the door needs no further check and places the order directly.
                    new setOrder().execute();
                }
            }else if(sepetDurumObject == null){
                Toast.makeText(getContext(),getResources().getString(R.string.islemHatasi),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Clears the local cart and the static caches of the related screens, confirms the order, logs
     * a purchase event with the order id and charged total, and returns to the cart. It repeats
     * the steps of setOrder's success branch.
     */
    public void onlineSatisTamam(){
        new DBHelper(getContext()).deleteSepet();
        SatisFragment.satisObjects = null;
        DegerlendirmelerimFragment.degerlendirObjects = null;
        AdresSecFragment.adresObject = null;
        SepetFragment.kuponObject = null;
        KuponSecFragment.kuponObjects = null;
        KuponFragment.kuponObject = null;
        Toast.makeText(getContext(),getContext().getResources().getString(R.string.siparisOnay),Toast.LENGTH_SHORT).show();
        // An analytics failure is ignored, so it cannot stop the return to the cart below.
        try {
            Bundle params = new Bundle();
            params.putString("affiliation",dbHelper.getUser().getKullanici_id());
            if(kupon > 0) {
                params.putString("coupon", String.valueOf(kupon));
            }
            params.putString("currency",getContext().getResources().getString(R.string.paraBirim));
            params.putString("transaction_id",currentID);
            params.putDouble("value",indirimliToplamTutar);
            mFirebaseAnalytics.logEvent("purchase",params);
        }catch (Exception ex){ }

        mainActivity.goSepet(0);
    }

    /**
     * Stops the button animation and shows the payment failure toast, leaving the cart and the
     * order id unchanged so the user can try again.
     */
    public void onlineOdemeHata(){
        siaprisTamamla.stopAnimation();
        Toast.makeText(getContext(),getResources().getString(R.string.basarisizOdeme),Toast.LENGTH_SHORT).show();
    }

    /**
     * Places the order with the server for the door and wallet payment types, animating the
     * complete button while the request runs.
     */
    private class setOrder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            siaprisTamamla.startAnimation();
        }

        protected String doInBackground(String... params) {

            try {
                // The gift flag is sent as 1 when ticked and 0 otherwise.
                int hediyeCheck = 0;
                if (hediye.isChecked()) {
                    hediyeCheck = 1;
                }

                DBHelper dbHelper = new DBHelper(getContext());
                DownloadJson downloadJson = new DownloadJson();
                // Sends the address fields, the cleaned note and gift text, the coupon id, the
                // cargo fee as an integer, the payment type, the carrier and currentID.
                durumObject = downloadJson.setSiparis(getContext(),dbHelper.getUser().getKullanici_id(),AdresSecFragment.adresObject.getAd(), AdresSecFragment.adresObject.getSoyad(),
                        AdresSecFragment.adresObject.getTel(), AdresSecFragment.adresObject.getIl(), AdresSecFragment.adresObject.getIlce(),
                        AdresSecFragment.adresObject.getMahalle(), AdresSecFragment.adresObject.getAdres(), AdresSecFragment.adresObject.getPostKodu(),
                        siparisNot.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "), hediyeCheck, hediyeAciklama.getText().toString().replaceAll("[-\\\\[\\\\]^'*!><~@#$%+=?|\\\"\\\\\\\\()]+"," "), kupon, (int) kargoUcret, odemeTur, kargoFirma,currentID);
                return "0";
            } catch (Exception e) {
                // A failed request clears durumObject, so the generic error toast is shown.
                durumObject = null;
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String data) {
            siaprisTamamla.revertAnimation();
            // Clearing the wallet cache and the profile flag after any outcome makes those screens
            // load again.
            CuzdanFragment.cuzdanObjects = null;
            ProfilFragment.durum = false;
            // A positive code reports a stock problem. The first cart row with that code is
            // removed, with no size check unlike checkOrder, and the code is shown in the toast.
            if(durumObject != null && durumObject.getKod()>0){
                for(int i=0;i<sepetObjectList.size();i++){
                    if(sepetObjectList.get(i).getKod() == durumObject.getKod()){
                        sepetObjectList.get(i).setDurum(1);
                        new DBHelper(getContext()).deleteSepeteItem(sepetObjectList.get(i).getKod(),sepetObjectList.get(i).getBedenObject());
                        break;
                    }
                }
                mainActivity.setBadge();
                Toast.makeText(getContext(),getResources().getString(R.string.stokHatasi) + " " + durumObject.getKod(),Toast.LENGTH_LONG).show();
                yenile();
            }else if(durumObject != null && durumObject.getDurum() == 1){
                new DBHelper(getContext()).deleteSepet();
                SatisFragment.satisObjects = null;
                DegerlendirmelerimFragment.degerlendirObjects = null;
                AdresSecFragment.adresObject = null;
                SepetFragment.kuponObject = null;
                KuponSecFragment.kuponObjects = null;
                KuponFragment.kuponObject = null;
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.siparisOnay),Toast.LENGTH_SHORT).show();
                try {
                    Bundle params = new Bundle();
                    params.putString("affiliation",dbHelper.getUser().getKullanici_id());
                    if(kupon > 0) {
                        params.putString("coupon", String.valueOf(kupon));
                    }
                    params.putString("currency",getContext().getResources().getString(R.string.paraBirim));
                    params.putString("transaction_id",currentID);
                    params.putDouble("value",indirimliToplamTutar);
                    mFirebaseAnalytics.logEvent("purchase",params);
                }catch (Exception ex){ }
                mainActivity.goSepet(0);
            }else if(durumObject == null){
                Toast.makeText(getContext(),getResources().getString(R.string.islemHatasi),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the carriers for the delivery province and district and the wallet balance, then fills
     * the spinner, picks the first carrier, and draws the totals.
     */
    private class getKargolar extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {


        }

        protected String doInBackground(String... params) {
            // The list is replaced with an empty one first, so the payment listener's empty-list
            // guard holds until loading ends.
            kargoObject = new ArrayList<>();

            try {
                DownloadJson downloadJson = new DownloadJson();
                kargoObject = downloadJson.getKargo(AdresSecFragment.adresObject.getIl(),AdresSecFragment.adresObject.getIlce(),dbHelper.getUser().getKullanici_id(),getContext());
                cüzdanBakiye = new DownloadJson().getBakiye(getContext(),dbHelper.getUser().getKullanici_mail(),dbHelper.getUser().getKullanici_password());
                // "1" marks success; onPostExecute uses any other result to build a local carrier
                // list.
                return "1";
            } catch (Exception e) {
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String data) {
            sepetObjectList = new DBHelper(getContext()).getSepet();
            toplamTutar = 0;
            indirimliToplamTutar = 0;
            cuzdan.setText(getResources().getString(R.string.lanvatecCuzdan) + " (" + getResources().getString(R.string.bakiye) + " " + cüzdanBakiye + getResources().getString(R.string.para) + ")");
            // toplamTutar is summed directly from quantity times sale price, and yenile's coupon
            // branch uses it as the struck-through amount.
            for(int i=0;i<sepetObjectList.size();i++){
                toplamTutar = toplamTutar + sepetObjectList.get(i).getAdet() * sepetObjectList.get(i).getSatisTutar();
            }
            if(SepetFragment.kuponObject == null){
                indirimliToplamTutar = new DownloadJson().getSepetTutar(getContext());
            }else{
                kupon = SepetFragment.kuponObject.getId();
                indirimliToplamTutar = new DownloadJson().getIndırımliTutar(getContext());
            }

            // When loading failed, two fallback carriers are built for the region. The values
            // depend on whether the total reaches a fixed threshold, so kargoObject is never empty
            // past this point.
            if(!data.equals("1")){
                kargoObject = new ArrayList<>();
                if(dbHelper.getBolge().equals("tr")) {
                    if (indirimliToplamTutar >= 500) {
                        kargoObject.add(new KargoObject("ARAS", 10, 500, 0, 0));
                        kargoObject.add(new KargoObject("PTT", 10, 500, 0, 0));
                    } else {
                        kargoObject.add(new KargoObject("ARAS", 50, 500, 40, 0));
                        kargoObject.add(new KargoObject("PTT", 50, 500, 40, 0));
                    }
                }else{
                    if (indirimliToplamTutar >= 200) {
                        kargoObject.add(new KargoObject("INPOST", 5, 200, 0, 0));
                        kargoObject.add(new KargoObject("DHL", 5, 200, 0, 0));
                    } else {
                        kargoObject.add(new KargoObject("INPOST", 20, 200, 15, 0));
                        kargoObject.add(new KargoObject("DHL", 20, 200, 15, 0));
                    }
                }
            }

            List<String> dataset1 = new LinkedList<>();

            // The labels follow the same rules as the payment listener, but compare the plain
            // discounted goods total because no fees have been added yet.
            for(int c =0;c<kargoObject.size();c++){
                if(indirimliToplamTutar >= kargoObject.get(c).getMinTutar()){
                    if(odemeTur == 4 || odemeTur == 5){
                        dataset1.add(kargoObject.get(c).getFirma() + " " + 0+ getResources().getString(R.string.para));
                    }else {
                        dataset1.add(kargoObject.get(c).getFirma() + " " + (kargoObject.get(c).getTutar() - kargoObject.get(c).getOnlineTutar()) + getResources().getString(R.string.para));
                    }
                }else{
                    if(odemeTur == 4 || odemeTur == 5) {
                        dataset1.add(kargoObject.get(c).getFirma() + " " + kargoObject.get(c).getOnlineTutar() + getResources().getString(R.string.para));
                    }else{
                        dataset1.add(kargoObject.get(c).getFirma() + " " + kargoObject.get(c).getTutar()+ getResources().getString(R.string.para));
                    }
                }
            }
            // In the "tr" region the door option's label shows the extra for the first carrier,
            // cut to an integer.
            if(dbHelper.getBolge().equals("tr")) {
                kapida.setText(getResources().getString(R.string.kapidaOdeme) + " +" + (int) (kargoObject.get(0).getTutar() - kargoObject.get(0).getOnlineTutar()) + getResources().getString(R.string.para));
            }
            niceSpinner.attachDataSource(dataset1);
            niceSpinner.setSelectedIndex(0);
            kargoFirma = kargoObject.get(0).getFirma();

            if(odemeTur == 4 || odemeTur == 5){
                kargoUcret = kargoObject.get(0).getOnlineTutar();
            }else{
                kargoUcret = kargoObject.get(0).getTutar();
            }

            kargoMin = kargoObject.get(0).getMinTutar();
            // Choosing a carrier takes its name, its fee for the current payment type and its
            // minimum, then redraws the totals.
            niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    kargoFirma = kargoObject.get(position).getFirma();
                    if(odemeTur == 4 || odemeTur == 5){
                        kargoUcret = kargoObject.get(position).getOnlineTutar();
                    }else{
                        kargoUcret = kargoObject.get(position).getTutar();
                    }
                    kargoMin = kargoObject.get(position).getMinTutar();
                    yenile();
                }
            });

            // When payment at the door is already selected, the door extra is computed for the
            // selected carrier before the first redraw.
            if(odemeTur == 1){
                kapidaOdemeUcret = kargoObject.get(niceSpinner.getSelectedIndex()).getTutar()-kargoObject.get(niceSpinner.getSelectedIndex()).getOnlineTutar();
            }
            // A positive payment type on the first carrier disables the door option. It does not
            // change odemeTur if that option is already checked.
            if(kargoObject.get(0).getOdemeTur() > 0){
                kapida.setEnabled(false);
            }
            yenile();
        }
    }
    /**
     * Adds up the height of every row, each inflated fresh and measured with no size limit, plus
     * one divider height per row. For three rows of 80 with a divider of 2, this gives 246.
     */
    private int calculateHeight(ListView mListView)
    {
        int totalHeight = 0;
        for (int i = 0; i < mListView.getCount(); i++) {
            View listItem = mListView.getAdapter().getView(i, null, mListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += mListView.getDividerHeight() * mListView.getCount();
        return totalHeight;
    }

}
