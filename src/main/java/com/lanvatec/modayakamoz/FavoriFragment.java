/*
 * Shows the favourites stored on the device in a grid through BakilanUrunDetayAdapter, and hides
 * the clear button while the list is empty. yenile() reads DBHelper again on every call: when the
 * view is created, after a clear, and when DetayFragment calls back. A tap passes the product
 * code, this fragment and the place number 2 through DetayFragment's statics, then adds the detail
 * screen on the back stack.
 */
package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The stored favourites (DBHelper.getFavori). A tap opens the product; DetayFragment refreshes
 * this list through yenile() after a favourite toggle (DetayFragment.yer == 2).
 */
public class FavoriFragment extends SwipeBackFragment {
    GridView favoriGrid;
    TextView favoriYok;
    Button temizle;
    List<FavoriObject> favoriObjects;
    DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favori, container, false);
        favoriGrid = (GridView) view.findViewById(R.id.favoriGrid);
        favoriYok = (TextView) view.findViewById(R.id.favoriYok);
        temizle = (Button) view.findViewById(R.id.favoriTemizle);
        dbHelper = new DBHelper(getContext());

        favoriGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product reaches DetayFragment only through these statics, so they are set
                // before the transaction. The int code becomes a string, so 1234 gives "1234".
                DetayFragment.urunID = favoriObjects.get(position).getKod() + "";
                DetayFragment.favoriFragment = FavoriFragment.this;
                DetayFragment.yer = 2;
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                DetayFragment fragment = new DetayFragment();
                // Because the detail screen is added rather than replaced, this grid stays
                // underneath it and back returns to it.
                ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        temizle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites are deleted through DBHelper, and yenile then redraws from what
                // is left.
                dbHelper.deleteFavori();
                yenile();
            }
        });

        yenile();
        return attachToSwipeBack(view);
    }

    public void yenile() {
        // DetayFragment can call this after the view or the activity is gone, and then nothing is
        // reloaded.
        if (favoriGrid == null || getActivity() == null) {
            return;
        }
        favoriObjects = dbHelper.getFavori();
        favoriGrid.setAdapter(new BakilanUrunDetayAdapter(getActivity(), favoriObjects));
        favoriYok.setVisibility(favoriObjects.size() == 0 ? View.VISIBLE : View.GONE);
        // The clear button is shown exactly when the empty-list label is hidden.
        temizle.setVisibility(favoriObjects.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
