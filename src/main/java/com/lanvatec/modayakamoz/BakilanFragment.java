/*
 * Shows up to 50 viewed products read from the local database in a grid. The user can open one,
 * remove one or remove them all. Each change goes to the database first and then through yenile.
 * yenile reads the list again, sets a new adapter and switches between the empty message and the
 * clear button. This keeps bakilanObjects in step with the grid.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * The recently viewed products (DBHelper.getBakilan), newest first. A tap opens the product, a
 * long tap removes it (deleteBaktiklarim), and the button removes all (deleteBakilan).
 */
public class BakilanFragment extends SwipeBackFragment {
    GridView bakilanGrid;
    TextView bakilanYok;
    Button temizle;
    /**
     * Lines up position by position with the grid's adapter; the tap handlers index it with the
     * grid position.
     */
    List<FavoriObject> bakilanObjects;
    DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bakilan, container, false);
        bakilanGrid = (GridView) view.findViewById(R.id.bakilanGrid);
        bakilanYok = (TextView) view.findViewById(R.id.bakilanYok);
        temizle = (Button) view.findViewById(R.id.bakilanTemizle);
        dbHelper = new DBHelper(getContext());

        bakilanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product code is turned into the string id DetayFragment reads; for example,
                // kod 1234 becomes "1234".
                DetayFragment.urunID = bakilanObjects.get(position).getKod() + "";
                DetayFragment.yer = 0;
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                DetayFragment fragment = new DetayFragment();
                ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });
        bakilanGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.bakilanSil))
                        .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the position captured at the long tap. The list is reloaded
                                // only after the row has been deleted.
                                dbHelper.deleteBaktiklarim(bakilanObjects.get(position).getKod());
                                yenile();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.hayir), null).show();
                // Returning true consumes the long tap, so the item click does not also open the
                // product.
                return true;
            }
        });
        temizle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.deleteBakilan();
                yenile();
            }
        });

        yenile();
        return attachToSwipeBack(view);
    }

    void yenile() {
        // The argument 50 caps how many rows are read for the grid.
        bakilanObjects = dbHelper.getBakilan(50);
        bakilanGrid.setAdapter(new BakilanUrunDetayAdapter(getActivity(), bakilanObjects));
        // Exactly one of the two is visible; for example, 0 rows shows the message and hides the
        // button.
        bakilanYok.setVisibility(bakilanObjects.size() == 0 ? View.VISIBLE : View.GONE);
        temizle.setVisibility(bakilanObjects.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
