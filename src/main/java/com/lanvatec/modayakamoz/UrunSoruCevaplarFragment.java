/*
 * Shows a product's questions from the static soruCevapObjects list and does no loading of its
 * own. SoruCevapAdapter reuses or inflates a soru_cevap_list_item row per entry and fills in the
 * question, the asker with the date, and the answer.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The product's questions with their answers. DetayFragment sets soruCevapObjects before showing
 * this fragment.
 */
public class UrunSoruCevaplarFragment extends SwipeBackFragment {

    /**
     * Static and shared, so it outlives this fragment. The adapter keeps the list object present
     * at onCreateView, so assigning a new list later does not reach a list already on screen.
     */
    public static List<SoruCevapObject> soruCevapObjects = new ArrayList<>();

    ListView soruList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_urun_soru_cevaplar, container, false);
        soruList = (ListView) view.findViewById(R.id.listView201);

        soruList.setAdapter(new SoruCevapAdapter(getActivity(), soruCevapObjects));

        return attachToSwipeBack(view);
    }

    /**
     * One row per question: the question, who asked it and when, and the shop's answer.
     */
    private class SoruCevapAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<SoruCevapObject> mKisiListesi;

        SoruCevapAdapter(Activity activity, List<SoruCevapObject> kisiler) {
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mKisiListesi = kisiler;
        }

        @Override
        public int getCount() {
            return mKisiListesi.size();
        }

        @Override
        public Object getItem(int pozisyon) {
            return mKisiListesi.get(pozisyon);
        }

        @Override
        public long getItemId(int pozisyon) {
            // The position doubles as the id, so ids follow rows, not questions.
            return pozisyon;
        }

        @Override
        public View getView(int pozisyon, View satirNesnesi, ViewGroup grup) {
            View satirView;
            if (satirNesnesi == null) {
                satirView = mInflater.inflate(R.layout.soru_cevap_list_item, null);
            } else {
                satirView = satirNesnesi;
            }

            TextView soru = (TextView) satirView.findViewById(R.id.textView207);
            TextView kullanici = (TextView) satirView.findViewById(R.id.textView208);
            TextView cevap = (TextView) satirView.findViewById(R.id.textView209);

            SoruCevapObject kisi = mKisiListesi.get(pozisyon);

            soru.setText(kisi.getSoru());
            // Joins asker and date with two spaces; for example asker K and date T give "K  T".
            kullanici.setText(kisi.getKullanici() + "  " + kisi.getTarih());

            // An unanswered question shows the waiting note instead of an empty answer.
            if (kisi.getCevap().length() > 0) {
                cevap.setText(kisi.getCevap());
            } else {
                // Uses the fragment's resources, so rows can only be filled while the fragment is
                // attached.
                cevap.setText(getResources().getString(R.string.cevapBekleniyor));
            }

            return satirView;
        }
    }
}
