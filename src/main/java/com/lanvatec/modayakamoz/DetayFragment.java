/*
 * Shows one product's detail page inside a swipe-back fragment and lets the user pick a colour,
 * beden and quantity, add the item to the sepet, mark it as favori, ask a question or share it.
 * onCreateView binds the views and listeners, then either starts getDataNew, when urunID differs
 * from yedekurunID, or redraws at once from the static detayUrunObject through setPage. getDataNew
 * downloads the product off the main thread into detayUrunObject, logs an analytics view event and
 * calls setPage, which fills every section and records the product through DBHelper. Tapping an
 * entry in renkler, benzer, alindi or bakilanlar replaces urunID and reruns getDataNew, so one
 * fragment instance moves between products. The static mainActivity, sepetFragment, favoriFragment
 * and yer are read here but assigned elsewhere, so they must be set before the page is used.
 */
package com.lanvatec.modayakamoz;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.marozzi.roundbutton.RoundButton;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.himanshusoni.quantityview.QuantityView;
import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Product state lives in static fields, so a new instance of this fragment created for the same
 * urunID can redraw without downloading again, and other screens can read the loaded product.
 */
public class DetayFragment extends SwipeBackFragment {


    View view;
    /**
     * Filled in setPage from DBHelper.getBakilan(10) and given to the bakilanlar adapter; the
     * bakilanlar click handler indexes into this same list, so the two must be replaced together.
     */
    List<FavoriObject> favoriObjects = new ArrayList<>();
    MaterialSpinner bedenler;
    QuantityView quantityViewDefault;
    LinearLayout backRate;
    RelativeLayout backRateAltTum;
    TextView yorumText, rateText, rateTextAlt;
    TextView renkText, aciklama, tutar, fiyat;
    TextView detailText, detailText2;
    /**
     * Holds the getBeden label of each getBedenObject entry in the same order, so the spinner's
     * selected index is also the index into getBedenObject used by the spinner listener and
     * addToCart.
     */
    List<String> bedenArray;
    TextView benzerText, alindiText;
    CardView expandCard;
    LinearLayout expandLayout, expandLayout2;
    TwoWayGridView alindi, renkler, yorum, benzer, bakilanlar;
    ImageView fav, share, hizliKargo;
    RenkAdapter renkAdapter;
    int y = 0;
    TextView sorularTitle, tahminiCikis, tukendi;
    RoundButton sorButton, sepeteEkle;
    ScrollView scroll;
    RatingBar rtbProductRating, rtbProductRatingAlt;
    public static FavoriFragment favoriFragment;
    /**
     * Compared with 1 and 2 only: 2 makes favori toggles refresh favoriFragment, 1 makes a
     * successful add refresh sepetFragment.
     */
    public static int yer;
    public static MainActivity mainActivity;
    public static SepetFragment sepetFragment;
    public static BakilanUrunDetayAdapter adapterBakilan;
    UrunDetayYorumAdapter yorumAdapter;
    BenzerAdapter benzerAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Written on the background thread by getDataNew and read on the main thread by setPage and
     * every listener; it is null after a download that returned nothing.
     */
    public static DetayUrunObject detayUrunObject;
    /**
     * urunID is the product to show; yedekurunID is the id whose data is in detayUrunObject. With
     * both "15", onCreateView redraws from memory; with urunID "16" it downloads again.
     */
    public static String urunID = "";
    public static String yedekurunID = "";




    /**
     * Resim Slider Adapter
     */
    SliderView sliderView;
    /**
     * Its items are replaced as a whole through renewItems each time setPage runs.
     */
    private SliderAdapterExample adapter;
    /**
     * Created once per onCreateView and used for favori and bakilan rows; the login checks and
     * addToCart open their own DBHelper.
     */
    DBHelper dbHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned wrapped by attachToSwipeBack rather
        // than added to the container here.
        view = inflater.inflate(R.layout.fragment_detay, container, false);


        quantityViewDefault = view.findViewById(R.id.quantityView_default);
        fiyat = view.findViewById(R.id.textView118);


        detailText = view.findViewById(R.id.textView166);
        tukendi = view.findViewById(R.id.textView117);

        expandLayout = view.findViewById(R.id.expandLayout);
        bedenler = view.findViewById(R.id.spinner);

        detailText2 = view.findViewById(R.id.textView1666);
        backRateAltTum = view.findViewById(R.id.backRateAltTum);

        benzerText = view.findViewById(R.id.textView10);
        sorButton = view.findViewById(R.id.sorButton);
        alindiText = view.findViewById(R.id.textView101);
        yorumText = view.findViewById(R.id.textView1033);
        renkText = view.findViewById(R.id.textView7);
        expandLayout2 = view.findViewById(R.id.expandLayout2);
        expandCard = view.findViewById(R.id.expandCard);
        benzer = view.findViewById(R.id.benzerUrunler);
        alindi = view.findViewById(R.id.alindiUrunler);
        yorum = view.findViewById(R.id.musteriYorumlari);
        hizliKargo = view.findViewById(R.id.imageView62);
        fav = view.findViewById(R.id.imageView8);
        share = view.findViewById(R.id.imageView29);
        sorularTitle = view.findViewById(R.id.textView100);
        renkler = view.findViewById(R.id.renkler);
        bakilanlar = view.findViewById(R.id.bakilanlar);
        scroll = view.findViewById(R.id.scroll);
        aciklama = view.findViewById(R.id.textView8);
        tahminiCikis = view.findViewById(R.id.textView11);
        tutar = view.findViewById(R.id.textView9);
        rateText = view.findViewById(R.id.textView16);
        rateTextAlt = view.findViewById(R.id.textView1677);
        rtbProductRating = view.findViewById(R.id.rtbProductRating);
        rtbProductRatingAlt = view.findViewById(R.id.rtbProductRatingAlt);
        sepeteEkle = view.findViewById(R.id.bt);

        backRate = view.findViewById(R.id.backRate);


        dbHelper = new DBHelper(getContext());


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


        /**
         * SlideShow Ayarları
         */

        sliderView = view.findViewById(R.id.imageSlider);
        // fetch only loads the two favori icons into Picasso's cache, so the later loads into fav
        // in setPage and the fav click can be served from memory.
        Picasso.with(getContext()).load(R.drawable.fav).fetch();
        Picasso.with(getContext()).load(R.drawable.unfav).fetch();
        adapter = new SliderAdapterExample(getContext(), 0);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);




        // An empty getKullanici_id counts as not logged in and sends the user to login; otherwise
        // the question screen opens for the current product.
        sorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (new DBHelper(getContext()).getUser().getKullanici_id().length() == 0) {
                    mainActivity.goLogin();
                } else {

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // SoruFragment reads urunKod from a static field, so it is set before the
                    // fragment is created and shown.
                    SoruFragment.urunKod = urunID;
                    Fragment mFrag = new SoruFragment();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                            R.anim.exit_to_right);
                    // add with addToBackStack keeps this detail page under the new fragment, so
                    // back returns to it with its state.
                    transaction.add(R.id.content, mFrag, mFrag.getClass().getSimpleName()).addToBackStack(null)
                            .commit();

                }
            }
        });


        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles detailText between GONE and VISIBLE; beginDelayedTransition must run
                // before the visibility change so the 100 ms AutoTransition animates it.
                int v1 = (detailText.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE;
                android.transition.Transition transition = new AutoTransition();
                transition.setDuration(100);
                TransitionManager.beginDelayedTransition(expandLayout, transition);
                detailText.setVisibility(v1);

            }
        });
        expandLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int v1 = (detailText2.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE;
                android.transition.Transition transition = new AutoTransition();
                transition.setDuration(100);
                TransitionManager.beginDelayedTransition(expandLayout2, transition);
                detailText2.setVisibility(v1);

            }
        });
        Picasso.with(getContext()).load(R.drawable.share).transform(new DownloadJson.CircleTransform()).into(share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The shared text is the urunPaylas string with urunID appended. The subject
                // becomes getAciklama, because the second putExtra under EXTRA_SUBJECT replaces
                // the app name.
                String shareBody = getResources().getString(R.string.urunPaylas);

                // Any exception, for example when detayUrunObject is still null, is swallowed, so
                // the tap then does nothing.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));


                    shareBody = shareBody + urunID;

                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, detayUrunObject.getAciklama());
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    startActivity(Intent.createChooser(sharingIntent, ""));
                } catch (Exception e) {

                }

            }
        });
        // The index is valid for getRenkObject because renkAdapter is built from that same list;
        // tapping the colour already shown does not start a download.
        renkler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> adapterView, View view, int i, long l) {
                if (!urunID.equals(detayUrunObject.getRenkObject().get(i).getUrunID())) {
                    urunID = detayUrunObject.getRenkObject().get(i).getUrunID();
                    new getDataNew().execute();
                }
            }
        });
        benzer.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> adapterView, View view, int i, long l) {
                if (!urunID.equals(detayUrunObject.getBenzerObject().get(i).getUrunID())) {
                    urunID = detayUrunObject.getBenzerObject().get(i).getUrunID();
                    new getDataNew().execute();
                }
            }
        });
        alindi.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> adapterView, View view, int i, long l) {
                if (!urunID.equals(detayUrunObject.getAlindiObject().get(i).getUrunID())) {
                    urunID = detayUrunObject.getAlindiObject().get(i).getUrunID();
                    new getDataNew().execute();
                }
            }
        });
        bakilanlar.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // The id comes from the bakilan row's getKod and is turned into a String with + ""
                // before it becomes urunID.
                if (!urunID.equals(favoriObjects.get(position).getKod())) {
                    urunID = favoriObjects.get(position).getKod() + "";
                    new getDataNew().execute();
                }

            }
        });




        sepeteEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same login check as the question button; when logged in the add runs in the
                // background while the button starts its loading animation, and
                // addToCart.onPostExecute later sets the success state.
                if (new DBHelper(getContext()).getUser().getKullanici_id().length() == 0) {
                    mainActivity.goLogin();
                } else {

                    new addToCart().execute();

                    sepeteEkle.startAnimation();
                }
            }
        });


        // Downloads only when the requested product is not the one already held; otherwise the
        // view is filled from detayUrunObject, and any exception there is ignored, leaving the
        // fresh layout unfilled.
        if (!yedekurunID.equals(urunID)
        ){
            yedekurunID = urunID;
            new getDataNew().execute();
        } else {
            try {
                setPage();
            } catch (Exception e){

            }
        }

        return attachToSwipeBack(view);
    }

    /**
     * Redraws the whole page from detayUrunObject on the main thread; it is called by
     * getDataNew.onPostExecute and by onCreateView for a cached product. The bakilan list is
     * rebuilt first, even when detayUrunObject is null.
     */
    public void setPage(){

        favoriObjects = new DBHelper(getContext()).getBakilan(10);
        adapterBakilan = new BakilanUrunDetayAdapter(MainActivity.mainActivity, favoriObjects);
        bakilanlar.setAdapter(adapterBakilan);





        if (detayUrunObject != null) {
            // A getKategori of "1" shows expandLayout2 and hizliKargo; any other value hides them,
            // the icon with INVISIBLE so its space is kept.
            if (!detayUrunObject.getKategori().equals("1")) {
                expandLayout2.setVisibility(View.GONE);
                hizliKargo.setVisibility(View.INVISIBLE);
            } else {
                expandLayout2.setVisibility(View.VISIBLE);
                hizliKargo.setVisibility(View.VISIBLE);
            }

            // The fav icon reflects whether a favori row exists for this getKod.
            if (dbHelper.getFavoriItem(detayUrunObject.getKod()) != null) {
                Picasso.with(getContext()).load(R.drawable.fav).transform(new DownloadJson.CircleTransform()).into(fav);
            } else {
                Picasso.with(getContext()).load(R.drawable.unfav).transform(new DownloadJson.CircleTransform()).into(fav);
            }
        } else {
            Picasso.with(getContext()).load(R.drawable.unfav).transform(new DownloadJson.CircleTransform()).into(fav);
        }


        if (detayUrunObject != null) {

            try {
                List<SliderItem> sliderItems = new ArrayList<>();
                // Each image becomes a slider item whose URL is DownloadJson's resimUrl, then
                // "resimler/", then the getB_resim file name. An exception is logged under tag
                // "durum" with "1"; the other blocks log "2" and "3", which tells which step
                // failed.
                for (int i = 0; i < detayUrunObject.getResimObject().size(); i++) {
                    SliderItem sliderItem = new SliderItem();
                    sliderItem.setDescription("Slider Item " + i);
                    sliderItem.setImageUrl(new DownloadJson().resimUrl + "resimler/" + detayUrunObject.getResimObject().get(i).getB_resim());
                    sliderItems.add(sliderItem);

                }
                adapter.renewItems(sliderItems);
            } catch (Exception e) {
                Log.e("durum", "1");
            }


            tahminiCikis.setText("");

            // Toggles the favori row for this getKod, saving the description and first image on
            // insert, swaps the icon and refreshes favoriFragment when yer is 2.
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (detayUrunObject != null) {
                        if (dbHelper.getFavoriItem(detayUrunObject.getKod()) == null) {

                            dbHelper.insertFavori(detayUrunObject.getAciklama(), detayUrunObject.getResimObject().get(0).getB_resim(), detayUrunObject.getKod());
                            Picasso.with(getContext()).load(R.drawable.fav).transform(new DownloadJson.CircleTransform()).into(fav);
                            if (yer == 2)
                                favoriFragment.yenile();

                        } else {
                            dbHelper.deleteFavoriItem(detayUrunObject.getKod());
                            Picasso.with(getContext()).load(R.drawable.unfav).transform(new DownloadJson.CircleTransform()).into(fav);
                            if (yer == 2)
                                favoriFragment.yenile();

                        }
                    }
                }
            });


            y = 0;

            // Scrolls back to the top, since the same view is reused when another product is
            // loaded from the lists below.
            scroll.smoothScrollTo(0, 0);

            // Flags the first image as selected; an empty image list throws here, which ends
            // setPage, and both callers catch that.
            detayUrunObject.getResimObject().get(0).setSelected(1);

            bedenArray = new LinkedList<>();

            for (int i = 0; i < detayUrunObject.getBedenObject().size(); i++) {
                bedenArray.add(detayUrunObject.getBedenObject().get(i).getBeden());
            }
            // Flags the colour entry whose getUrunID matches the current urunID, so the colour
            // being shown is the selected one in renkAdapter's list.
            for (int i = 0; i < detayUrunObject.getRenkObject().size(); i++) {
                if (detayUrunObject.getRenkObject().get(i).getUrunID().equals(urunID)) {
                    detayUrunObject.getRenkObject().get(i).setSelected(1);
                }
            }
            try {
                // With at least one beden the first is preselected, its getAdet caps the quantity
                // and its getTarih fills tahminiCikis; with none, the spinner, quantity and add
                // button are hidden and tukendi is shown instead.
                if (bedenArray.size() > 0) {

                    tahminiCikis.setText(getContext().getResources().getString(R.string.tahminiKargo) + detayUrunObject.getBedenObject().get(0).getTarih());
                    tukendi.setVisibility(View.INVISIBLE);
                    bedenler.setItems(bedenArray);
                    bedenler.setSelectedIndex(0);
                    bedenler.setVisibility(View.VISIBLE);
                    quantityViewDefault.setMaxQuantity(detayUrunObject.getBedenObject().get(0).getAdet());
                    sepeteEkle.setVisibility(View.VISIBLE);
                    quantityViewDefault.setVisibility(View.VISIBLE);
                } else {
                    bedenler.setVisibility(View.INVISIBLE);
                    sepeteEkle.setVisibility(View.INVISIBLE);
                    quantityViewDefault.setVisibility(View.INVISIBLE);
                    tukendi.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("durum", "2");
            }



            // Each product starts at quantity 1, whatever was chosen for the previous one.
            quantityViewDefault.setQuantity(1);

            try {
                // Builds the feature list: only entries with both a non-empty getOzellik and
                // getOzellikAdi are added, each as a new line "\t•name: value". With two such
                // entries the text is the description, a blank line, then two bullet lines,
                // because ozel starts with its own newline.
                String ozel = "\n";
                for (int i = 0; i < detayUrunObject.getTypeObject().size(); i++) {
                    if (detayUrunObject.getTypeObject().get(i).getOzellik().length() > 0) {
                        if (detayUrunObject.getTypeObject().get(i).getOzellikAdi().length() > 0)

                            ozel = ozel + "\n" + "\t" + "\u2022" + detayUrunObject.getTypeObject().get(i).getOzellikAdi() + ": " + detayUrunObject.getTypeObject().get(i).getOzellik();

                    }
                }
                aciklama.setText(detayUrunObject.getAciklama() + ozel);


                // When getBiTL is 1 the old price is shown in red with strikethrough, followed by
                // DownloadJson's biTLTutar as the current price. The strikethrough runs for the
                // length of " " + old price + " " + para, so it covers the red part except its
                // trailing space.
                if (detayUrunObject.getBiTL() == 1) {

                    ForegroundColorSpan color = new ForegroundColorSpan(getContext().getResources().getColor(android.R.color.holo_red_dark));
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(" " + detayUrunObject.getEski_fiyat() + " " + getContext().getString(R.string.para) + " ");
                    strBuilder.setSpan(color, 0, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    strBuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    strBuilder.append(new DownloadJson().biTLTutar + " " + getContext().getString(R.string.para));
                    strBuilder.setSpan(strikethroughSpan, 0, (" " + detayUrunObject.getEski_fiyat() + " " + getContext().getString(R.string.para)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tutar.setText(strBuilder, TextView.BufferType.EDITABLE);

                    fiyat.setText(strBuilder, TextView.BufferType.EDITABLE);
                } else {


                // Otherwise the old price is shown only when it exceeds getCikisTL by more than
                // 10: old 120 with current 100 gives 120 > 110 and shows both prices, while old
                // 105 shows only the current 100.
                if (detayUrunObject.getEski_fiyat() > detayUrunObject.getCikisTL() + 10) {

                    ForegroundColorSpan color = new ForegroundColorSpan(getContext().getResources().getColor(android.R.color.holo_red_dark));
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(" " + detayUrunObject.getEski_fiyat() + " " + getContext().getString(R.string.para) + " ");
                    strBuilder.setSpan(color, 0, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    strBuilder.append(" ");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    strBuilder.append(detayUrunObject.getCikisTL() + " " + getContext().getString(R.string.para));
                    strBuilder.setSpan(strikethroughSpan, 0, (" " + detayUrunObject.getEski_fiyat() + " " + getContext().getString(R.string.para)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tutar.setText(strBuilder, TextView.BufferType.EDITABLE);

                    fiyat.setText(strBuilder, TextView.BufferType.EDITABLE);

                } else {
                    tutar.setText(detayUrunObject.getCikisTL() + " " + getContext().getResources().getString(R.string.para));
                    fiyat.setText(detayUrunObject.getCikisTL() + " " + getContext().getResources().getString(R.string.para));
                }

            }
            } catch (Exception e) {
                Log.e("durum", "3");
            }

            // The title shows the number of question entries; tapping it hands the list to
            // UrunSoruCevaplarFragment through its static field before the fragment is created.
            if (detayUrunObject.getSoruCevapObjects().size() > 0) {
                sorularTitle.setText(detayUrunObject.getSoruCevapObjects().size() + " " + getString(R.string.sorularim));
                sorularTitle.setVisibility(View.VISIBLE);

                sorularTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        UrunSoruCevaplarFragment.soruCevapObjects = detayUrunObject.getSoruCevapObjects();
                        Fragment mFrag = new UrunSoruCevaplarFragment();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                                R.anim.exit_to_right);
                        transaction.add(R.id.content, mFrag, mFrag.getClass().getSimpleName()).addToBackStack(null)
                                .commit();

                    }
                });

            } else {
                sorularTitle.setVisibility(View.GONE);

            }
            // Each list section is shown only when its list is non-empty. benzerAdapter is reused
            // for alindi, so after setPage the field holds the alindi adapter.
            if (detayUrunObject.getBenzerObject().size() > 0) {
                benzer.setVisibility(View.VISIBLE);
                benzerText.setVisibility(View.VISIBLE);
                benzerAdapter = new BenzerAdapter(getActivity(), detayUrunObject.getBenzerObject());
                benzer.setAdapter(benzerAdapter);
            } else {
                benzer.setVisibility(View.GONE);
                benzerText.setVisibility(View.GONE);
            }
            if (detayUrunObject.getAlindiObject().size() > 0) {
                alindi.setVisibility(View.VISIBLE);
                alindiText.setVisibility(View.VISIBLE);
                benzerAdapter = new BenzerAdapter(getActivity(), detayUrunObject.getAlindiObject());
                alindi.setAdapter(benzerAdapter);
            } else {
                alindi.setVisibility(View.GONE);
                alindiText.setVisibility(View.GONE);
            }
            if (detayUrunObject.getSizdenGelenObjects().size() > 0) {
                backRateAltTum.setVisibility(View.VISIBLE);
                yorum.setVisibility(View.VISIBLE);
                yorumText.setVisibility(View.VISIBLE);
                yorumAdapter = new UrunDetayYorumAdapter(getActivity(), detayUrunObject.getSizdenGelenObjects());
                yorum.setAdapter(yorumAdapter);
            } else {
                backRateAltTum.setVisibility(View.GONE);
                yorum.setVisibility(View.GONE);
                yorumText.setVisibility(View.GONE);
            }
            // The colour row needs more than one entry; a single colour hides it.
            if (detayUrunObject.getRenkObject().size() > 1) {
                renkler.setVisibility(View.VISIBLE);
                renkText.setVisibility(View.VISIBLE);
                renkAdapter = new RenkAdapter(getActivity(), detayUrunObject.getRenkObject());
                renkler.setAdapter(renkAdapter);
            } else {
                renkler.setVisibility(View.GONE);
                renkText.setVisibility(View.GONE);
            }


            // Changing the beden resets the quantity to 1, caps it at that beden's getAdet and
            // shows its getTarih, using the spinner's index into getBedenObject.
            bedenler.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                    if (detayUrunObject.getBedenObject().size() > 0) {
                        quantityViewDefault.setQuantity(1);
                        quantityViewDefault.setMaxQuantity(detayUrunObject.getBedenObject().get(bedenler.getSelectedIndex()).getAdet());

                        tahminiCikis.setText(getContext().getResources().getString(R.string.tahminiKargo) + detayUrunObject.getBedenObject().get(bedenler.getSelectedIndex()).getTarih());
                    }

                }
            });

                // With ratings, both texts get the underlined count and both rating areas open
                // FeedBackFragment with getId. Without ratings only rateText changes; listeners
                // attached for an earlier product remain, but their own getAdet check reads the
                // current object, so they do nothing.
                if (detayUrunObject.getAdet() > 0) {
                    SpannableString content = new SpannableString(detayUrunObject.getAdet() + " " + getResources().getString(R.string.degerlendirme));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 1);
                    rateText.setText(content);
                    rateTextAlt.setText(content);


                    backRate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (detayUrunObject.getAdet() > 0) {
                                FeedBackFragment.urunID = detayUrunObject.getId() + "";
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                Fragment mFrag = new FeedBackFragment();
                                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                                        R.anim.exit_to_right);
                                transaction.add(R.id.content, mFrag, mFrag.getClass().getSimpleName()).addToBackStack(null)
                                        .commit();
                            }

                        }
                    });
                    backRateAltTum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (detayUrunObject.getAdet() > 0) {
                                FeedBackFragment.urunID = detayUrunObject.getId() + "";
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                Fragment mFrag = new FeedBackFragment();
                                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                                        R.anim.exit_to_right);
                                transaction.add(R.id.content, mFrag, mFrag.getClass().getSimpleName()).addToBackStack(null)
                                        .commit();
                            }

                        }
                    });
                } else {
                    rateText.setText(getResources().getString(R.string.yorumsuz));
                }


            // The average from getOrtalama is cast to float because RatingBar takes a float.
            rtbProductRating.setRating((float) detayUrunObject.getOrtalama());
            rtbProductRatingAlt.setRating((float) detayUrunObject.getOrtalama());
            if (detayUrunObject != null) {
                // Only products with at least one beden are saved to bakilan, with current price,
                // description, first image and kod.
                if (detayUrunObject.getBedenObject().size() > 0) {

                        dbHelper.insertBakilan(detayUrunObject.getCikisTL(), detayUrunObject.getAciklama(), detayUrunObject.getResimObject().get(0).getB_resim(), detayUrunObject.getKod());

                }

            }
        }
    }


    /**
     * Downloads the product for the current urunID in the background and redraws the page on the
     * main thread; a new instance is made for each load because an AsyncTask runs once.
     */
    private class getDataNew extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Set before the download, and cleared again when the download fails (getUrun gives
            // null), so a later onCreateView retries instead of redrawing.
            yedekurunID = urunID;

            try {
                // Runs off the main thread; a null result or an exception clears yedekurunID, so
                // the next onCreateView downloads again.
                detayUrunObject = new DownloadJson().getUrun(urunID, getContext());
                if (detayUrunObject == null) yedekurunID = "";


                // Returns "0" even when getUrun gave null; onPostExecute checks the object
                // separately.
                return "0";
            } catch (Exception e) {
                yedekurunID = "";
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // On "HATA" or a null product nothing is redrawn, and the page keeps the previous
            // product's content.
            if (!result.equals("HATA")) {
                if (detayUrunObject != null) {
                    try {

                        // Logs a view_item event with the currency string, getCikisTL as value,
                        // the kod as a double item id and getKategori_seourl as category.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, getContext().getResources().getString(R.string.paraBirim));
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, detayUrunObject.getCikisTL());
                        bundle.putDouble(FirebaseAnalytics.Param.ITEM_ID, detayUrunObject.getKod());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, detayUrunObject.getKategori_seourl());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                        // Analytics and setPage share one try, so an exception in either ends the
                        // redraw at that point and is swallowed.
                        setPage();

                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Adds the shown product to the local sepet in the background, reading the spinner index and
     * the quantity chosen on screen, then reports the result on the button.
     */
    private class addToCart extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                DBHelper dbHelper = new DBHelper(getContext());

                List<SepetObject> sepetObjects = dbHelper.getSepet();
                boolean varmı = false;
                for (int i = 0; i < sepetObjects.size(); i++) {


                    if (DetayFragment.detayUrunObject.getKod() == sepetObjects.get(i).kod) {
                        varmı = true;
                    }

                }
                Log.e("durum", String.valueOf(varmı));
                // Saves the current price, first image, selected beden label, kod, 0 and the
                // chosen quantity; with no beden entries the get throws and the task returns
                // "HATA".
                dbHelper.insertSepet(DetayFragment.detayUrunObject.getCikisTL(),
                        DetayFragment.detayUrunObject.getResimObject().get(0).getB_resim(),
                        DetayFragment.detayUrunObject.getBedenObject().get(bedenler.getSelectedIndex()).getBeden(),
                        DetayFragment.detayUrunObject.getKod(),
                        0,
                        quantityViewDefault.getQuantity());


                return "0";
            } catch (Exception e) {
                return "HATA";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            if (!result.equals("HATA")) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, getContext().getResources().getString(R.string.paraBirim));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, detayUrunObject.getKod() + "");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, detayUrunObject.getKategori_seourl());
                    // The analytics value is quantity times getCikisTL when getBiTL is 0, and
                    // quantity times biTLTutar otherwise; for example 3 items at 50 give 150.
                    if (detayUrunObject.getBiTL() == 0) {
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, quantityViewDefault.getQuantity() * detayUrunObject.getCikisTL());
                    } else {
                        double quantity = quantityViewDefault.getQuantity();
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, quantity * new DownloadJson().biTLTutar);
                    }
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
                } catch (Exception e) {

                }


                // The button shows success, then after 1000 ms reverts its animation and the cart
                // badge on mainActivity is updated.
                sepeteEkle.setResultState(RoundButton.ResultState.SUCCESS);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sepeteEkle.revertAnimation();
                        mainActivity.setBadge();
                    }
                }, 1000);


                // When yer is 1, sepetFragment is refreshed so it lists the new entry.
                if (yer == 1)
                    sepetFragment.yenile();
            }

        }
    }
}
