package com.lanvatec.modayakamoz;

import android.app.Activity;

import java.util.List;

/**
 * Sub-category grid of SearchFragment: AltKategoriAdapter with the grid's row layout. The search
 * page sits in the activity's fragment manager, where the tap adds the product list, so
 * searchFragment is not needed.
 */
public class AltKategori extends AltKategoriAdapter {

    public AltKategori(Activity activity, List<AltKategoriObject> kisiler, SearchFragment searchFragment) {
        super(activity, kisiler, R.layout.alt_kategori_list_item, R.id.imageView200, R.id.textView201);
    }
}
