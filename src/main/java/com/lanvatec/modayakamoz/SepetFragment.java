/*
 * Shows the shopping basket: it reads basket rows from DBHelper, totals them through DownloadJson,
 * applies an optional coupon and drives checkout. yenile is the single refresh point. It reloads
 * the rows, resizes the list, recomputes toplamTutar and indirimliToplamTutar, and updates the
 * coupon, free-shipping and campaign notices. It also runs again after the background task
 * getKupon finds a coupon. The checkout button, the coupon picker and product taps each open
 * another fragment on R.id.content with the back stack, passing data through static fields of that
 * fragment. The applied coupon lives in the static kuponObject, so it stays set across fragment
 * instances until yenile clears it.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.marozzi.roundbutton.RoundButton;

import java.util.ArrayList;
import java.util.List;

public class SepetFragment extends Fragment{

    public static TextView tutar;
    public static ViewGroup.LayoutParams lp;
    public static ViewGroup.LayoutParams layoutParamss;
    public static ListView sepet;
    RoundButton tamamla;
    LinearLayout linear;
    /**
     * Basket rows last loaded by yenile. The list starts empty, so until yenile runs, the size
     * checks in the click handlers fail.
     */
    List<SepetObject> sepetObjectList = new ArrayList<>();
    public static SepetAdapter adapter;
    TwoWayGridView cokSatan;
    public static List<BenzerObject> cokSatanlar;
    TextView kuponSec;
    TextView indirim;
    /**
     * Used without a null check in yenile and in the checkout fallback, so it must be assigned
     * before either of them runs.
     */
    public static MainActivity mainActivity;
    TextView minKampanyaTutar;
    /**
     * Coupon currently applied, or null for none. Because it is static, it survives leaving and
     * reopening the basket. yenile drops it when the basket total falls below the coupon's
     * minimum.
     */
    public static KuponObject kuponObject;
    Button kullan;
    EditText kuponText;
    BenzerAdapter benzerAdapter;
    RelativeLayout backKargo;
    private FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout benzerLayout;
    TextView kargoText;
    LinearLayout kargoLinear;

    /**
     * Basket total before and after the coupon. Both are set only in yenile and are equal when no
     * valid coupon applies. Until yenile runs they stay 0, and that 0 is what the checkout and
     * coupon checks compare against.
     */
    double toplamTutar =0;
    double indirimliToplamTutar =0;

    public SepetFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sepet, container, false);
        sepet = (ListView)rootView.findViewById(R.id.sepet);
        tutar = (TextView)rootView.findViewById(R.id.textView19);
        tamamla = (RoundButton) rootView.findViewById(R.id.tamamla);
        linear = (LinearLayout)rootView.findViewById(R.id.linear1);
        cokSatan = (TwoWayGridView)rootView.findViewById(R.id.sepetOneri);
        kuponSec = (TextView)rootView.findViewById(R.id.editText5);
        indirim = (TextView)rootView.findViewById(R.id.textView57);
        minKampanyaTutar = (TextView)rootView.findViewById(R.id.textView96);
        kullan = (Button)rootView.findViewById(R.id.button9);
        kuponText = (EditText)rootView.findViewById(R.id.input_email10);
        backKargo = (RelativeLayout)rootView.findViewById(R.id.backKargo);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        benzerLayout = (LinearLayout)rootView.findViewById(R.id.benzerLayout);
        kargoText = (TextView)rootView.findViewById(R.id.textView76);
        kargoLinear = (LinearLayout)rootView.findViewById(R.id.kargoLinear);
        // Clears any previously chosen address whenever the basket view is rebuilt.
        AdresSecFragment.adresObject = null;




        kullan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes of three characters or fewer are rejected here with the invalid-coupon
                // message. For example, "AB12" (4 characters) goes to the lookup, while "AB1" does
                // not.
                if(kuponText.getText().toString().length()>3){
                    new getKupon().execute();
                }else{
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.gercersizKupon),Toast.LENGTH_SHORT).show();
                }
            }
        });

        kuponSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon picker only for a non-empty basket and a stored user id;
                // otherwise the tap is ignored. The picker receives the pre-coupon total as its
                // minimum and a reference back to this fragment, both through static fields set
                // before the transaction commits.
                if(sepetObjectList.size()>0 && new DBHelper(getContext()).getUser().getKullanici_id().length() != 0){
                    FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new KuponSecFragment();
                    KuponSecFragment.minTutar = toplamTutar;
                    KuponSecFragment.sepetFragment = SepetFragment.this;
                    ft.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
            }
        });


        tamamla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct checkout needs four things: a non-empty basket, a stored user id,
                // checkBiTl below 2, and a discounted total of at least biTLMinTutar.
                if(sepetObjectList.size()>0 && new DBHelper(getContext()).getUser().getKullanici_id().length() != 0 && new DownloadJson().checkBiTl(getContext()) < 2  && indirimliToplamTutar>=new DownloadJson().biTLMinTutar){
                    FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new AdresSecFragment();
                    ft.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();

                    // begin_checkout is logged with the discounted total in TRY and, when a coupon
                    // is applied, the coupon id as text.
                    Bundle params = new Bundle();
                    params.putString("currency", "TRY");//String:ISO_4217 formatındaki 3 haneli para birimi kodu
                    params.putDouble("value",indirimliToplamTutar);

                    if(kuponObject != null){
                        params.putString("coupon", ""+kuponObject.getId());
                    }

                    mFirebaseAnalytics.logEvent("begin_checkout", params);

                }else{
                    // When direct checkout fails, the reasons are checked in this order. checkBiTl
                    // above 1 shows the item-limit message. checkBiTl above 0 with the total below
                    // biTLMinTutar shows the campaign minimum message.
                    if(new DownloadJson().checkBiTl(getContext()) > 1){
                        Toast.makeText(getContext(),getContext().getResources().getString(R.string.maxUrun),Toast.LENGTH_SHORT).show();
                    }else if((new DownloadJson().checkBiTl(getContext()) > 0  && indirimliToplamTutar<new DownloadJson().biTLMinTutar)){
                        Toast.makeText(getContext(),getContext().getResources().getString(R.string.kampanyaTutar)+" "+new DownloadJson().biTLMinTutar+" "+getContext().getResources().getString(R.string.para),Toast.LENGTH_SHORT).show();
                    }else if(sepetObjectList.size()>0 && new DBHelper(getContext()).getUser().getKullanici_id().length() != 0){
                        FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new AdresSecFragment();
                        ft.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();

                        Bundle params = new Bundle();
                        params.putString("currency", "TRY");//String:ISO_4217 formatındaki 3 haneli para birimi kodu
                        params.putDouble("value",indirimliToplamTutar);

                        if(kuponObject != null){
                            params.putString("coupon", ""+kuponObject.getId());
                        }

                        mFirebaseAnalytics.logEvent("begin_checkout", params);
                    }else{
                        // Reached whenever the basket is empty or no user id is stored, provided
                        // neither campaign check above matched.
                        mainActivity.goLogin();
                    }

                }
            }
        });


        cokSatan.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // DetayFragment reads the product from static fields, so they are set before the
                // new fragment is created. yer is set to 1 and the back reference to this fragment
                // is passed only on this path.
                DetayFragment.urunID = ""+cokSatanlar.get(position).getKod();
                DetayFragment.yer = 1;
                DetayFragment.sepetFragment = SepetFragment.this;
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                Fragment fragment = new DetayFragment();
                ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        sepet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only urunID is set here, so yer and sepetFragment keep whatever values an
                // earlier navigation left in them.
                DetayFragment.urunID = ""+sepetObjectList.get(position).getKod();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                Fragment fragment = new DetayFragment();
                ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        // Exceptions from the price check are swallowed so that the view is still returned.
        try{
            new DownloadJson().sepetFiyatKontrol(getContext(),SepetFragment.this);
        }catch (Exception e){}


        // The suggestion strip gets an adapter only if cokSatanlar was loaded beforehand;
        // otherwise it stays without one.
        if(cokSatanlar!=null){
            benzerAdapter = new BenzerAdapter(getActivity(), cokSatanlar);
            cokSatan.setAdapter(benzerAdapter);
        }

        return  rootView;
    }

    /**
     * Refreshes the whole basket screen and needs the views from onCreateView to exist. With an
     * empty basket, the list is hidden, the empty-state layout is shown and checkout becomes
     * invisible; the list keeps its previous adapter.
     */
    public void yenile(){
        mainActivity.setBadge();
        sepetObjectList = new DBHelper(getContext()).getSepet();
        if(sepetObjectList.size() != 0){
            adapter = new SepetAdapter(getActivity(),sepetObjectList,this );
            sepet.setAdapter(adapter);
            sepet.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            tamamla.setVisibility(View.VISIBLE);
        }else{
            sepet.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
            tamamla.setVisibility(View.INVISIBLE);
        }
        // Sets the list height to the sum of its rows so that every row is laid out at once (see
        // calculateHeight).
        lp = sepet.getLayoutParams();
        lp.height= calculateHeight(sepet);
        sepet.setLayoutParams(lp);

        toplamTutar = new DownloadJson().getSepetTutar(getContext());
        // Three cases. With no coupon, the plain total is shown. A coupon whose minimum exceeds
        // the total is dropped; for example, a minimum of 200 with a total of 150 clears
        // kuponObject. Otherwise the discounted total comes from DownloadJson.
        if(kuponObject == null){
            indirim.setText("");
            indirimliToplamTutar = toplamTutar;
            tutar.setText(String.format("%.2f",toplamTutar)+ " " + getResources().getString(R.string.para));
        }else if(kuponObject != null && kuponObject.getMinTutar()>toplamTutar){
            indirim.setText("");
            SepetFragment.kuponObject = null;
            Log.e("durum","burada2");
            indirimliToplamTutar = toplamTutar;
            tutar.setText(String.format("%.2f",toplamTutar)+ " " + getResources().getString(R.string.para));
        }else{
            indirimliToplamTutar = new DownloadJson().getIndırımliTutar(getContext());
            // Type 2 is shown as a percentage, such as " %10". Any other type is shown as an
            // amount followed by the currency text.
            if(SepetFragment.kuponObject.getTur() == 2){
                indirim.setText(getResources().getString(R.string.indirimKupon)+" %"+SepetFragment.kuponObject.getMiktar());
            }else{
                indirim.setText(getResources().getString(R.string.indirimKupon)+" "+SepetFragment.kuponObject.getMiktar()+ " " + getResources().getString(R.string.para));
            }

            int color = getContext().getResources().getColor(android.R.color.holo_red_dark);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            // Builds two lines: the original total, then the discounted total. Red covers the
            // whole first line, including its trailing space and newline. The strikethrough ends
            // at the length of the leading space, amount and currency only, so it stops before
            // that trailing space.
            String Price =" "+ String.format("%.2f",toplamTutar)+ " " + getContext().getResources().getString(R.string.para) +" \n";
            SpannableStringBuilder builder = new SpannableStringBuilder(Price);
            builder.setSpan(fcs, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            final StrikethroughSpan strikethroughSpan1 = new StrikethroughSpan();
            String fullString = String.format("%.2f",indirimliToplamTutar) + " " + getContext().getResources().getString(R.string.para);
            builder.append(fullString);
            builder.setSpan(
                    strikethroughSpan1, 0,
                    (" " +String.format("%.2f",toplamTutar) + " " + getContext().getResources().getString(R.string.para)).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tutar.setText(builder, TextView.BufferType.EDITABLE);
        }

        // The free-shipping banner hides once the discounted total reaches kargoMin. Below that,
        // the threshold is shown truncated to an int (299.9 shows as 299), and the word order
        // depends on whether the stored region is "tr".
        if(indirimliToplamTutar>=new DownloadJson().kargoMin){
            backKargo.setVisibility(View.GONE);
        }else{
            backKargo.setVisibility(View.VISIBLE);
            if(new DBHelper(getContext()).getBolge().equals("tr")){
                kargoText.setText((int)new DownloadJson().kargoMin+" "+getResources().getString(R.string.para)+ " "+getResources().getString(R.string.ucretsizKargo));
            }else{
                kargoText.setText(getResources().getString(R.string.ucretsizKargo)+" "+(int)new DownloadJson().kargoMin+" "+getResources().getString(R.string.para));
            }

            // Blinks the banner by fading alpha from 0 to 1 over 500 ms after a 100 ms offset,
            // reversing forever. The animation restarts on every yenile that leaves the total
            // below kargoMin.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setStartOffset(100);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            kargoLinear.startAnimation(anim);
        }

        // Uses the same order as the checkout checks, so this notice matches the message the
        // checkout button would show.
        if(new DownloadJson().checkBiTl(getContext()) >  1){
            minKampanyaTutar.setVisibility(View.VISIBLE);
            minKampanyaTutar.setText(getContext().getResources().getString(R.string.maxUrun));
        }else if(new DownloadJson().checkBiTl(getContext()) > 0  && indirimliToplamTutar<new DownloadJson().biTLMinTutar){
            minKampanyaTutar.setVisibility(View.VISIBLE);
            minKampanyaTutar.setText(getContext().getResources().getString(R.string.kampanyaTutar)+" "+new DownloadJson().biTLMinTutar+" "+getContext().getResources().getString(R.string.para));
        }else{
            minKampanyaTutar.setVisibility(View.GONE);
        }



    }

    /**
     * Looks up the typed coupon code off the main thread and stores the result directly in the
     * static kuponObject.
     */
    private class getKupon extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Any exception yields "HATA". A lookup that returns without throwing counts as
                // success; if getTicket returns null, yenile then treats it as no coupon and shows
                // the plain total.
                kuponObject = new DownloadJson().getTicket(getContext(),kuponText.getText().toString());
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the lookup ran. Without this check,
            // getContext would be null and the views used by yenile unusable.
            if (!isAdded()) return;
            if(result.equals("0")){
               yenile();
            }else{
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.gercersizKupon),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Asks the adapter for a fresh view of every row, measures it unconstrained, then adds one
     * divider per row. For example, three 120 px rows with a 2 px divider give 366. Since it
     * builds a view for every row, its cost grows with basket size.
     */
    private int calculateHeight(ListView listView) {
        int height = 0;
        for (int i = 0; i < listView.getCount(); i++) {
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listItem.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * listView.getCount();
        return height;
    }

    /**
     * Returns the sum of each item's measured width plus 30 px per item; for example, two items
     * 100 px wide give 260.
     */
    private int getGridHeight(GridView listView) {
        int height = 0;
        for (int i = 0; i < listView.getCount(); i++) {
            View listItem = listView.getAdapter().getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listItem.getMeasuredWidth()+30;
        }
        return height;
    }
}
