/*
 * Builds the rows of a home list from KategoriOBject entries, picking one of five layouts per row
 * from the entry's logo id and name. Three logo drawables give a banner image. The names
 * fenomenler and kucukBanner give horizontal grids fed by two adapters made once in the
 * constructor from HomeFragment's static lists. Five grid names give a product strip with a new
 * BenzerAdapter over a matching HomeFragment list, and every other entry shows its logo sized to
 * the screen width. Product taps and title taps open DetayFragment or UrunlerFragment over
 * R.id.content through the activity's support FragmentManager.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.util.List;

public class KategoriAdapter extends BaseAdapter {

    /**
     * Holds the constructor's activity; it is cast to Activity for the display metrics and to
     * AppCompatActivity when a tap opens a fragment, so the activity must be an AppCompatActivity
     * or the first tap throws ClassCastException.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied: the row count and every row lookup read this list when the
     * list view asks, so a change to it shows once the list view queries the adapter again.
     */
    private List<KategoriOBject> mKisiListesi;

    /**
     * Screen width in pixels, read once in the constructor; default rows size their logo from it,
     * so a later width change is seen only by a new adapter.
     */
    private int width;

    /**
     * Made once and attached to every fenomenler row on each bind, so all such rows share this one
     * adapter over HomeFragment.fenomenObjects.
     */
    private FenomenAdapter fenomenAdapter;
    /**
     * Shared the same way as fenomenAdapter, by every kucukBanner row, over
     * HomeFragment.altKategoriObjects.
     */
    private AltKategoriAdapter altKategoriAdapter;
    /**
     * Not set in the constructor; each bind of a product-grid row replaces it with a new adapter
     * for that row, so it refers to whichever grid was bound last.
     */
    private BenzerAdapter benzerAdapter;

    public KategoriAdapter(Activity activity, List<KategoriOBject> mKisiListesi) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mKisiListesi = mKisiListesi;
        // Width comes from the default display's metrics at construction time, in physical pixels
        // rather than density-independent units.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Both child adapters are built here rather than in getView, so scrolling rebinds reuse
        // them instead of making new ones; getView attaches them without null checks.
        fenomenAdapter = new FenomenAdapter(activity, HomeFragment.fenomenObjects, MainActivity.mainActivity);
        altKategoriAdapter = new AltKategoriAdapter(activity,HomeFragment.altKategoriObjects);
    }

    @Override
    public int getCount() {
        return mKisiListesi.size();
    }

    @Override
    public Object getItem(int i) {
        return mKisiListesi.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different row after the list is
        // reordered, grown or shrunk.
        return i;
    }

    /**
     * One view type per layout that getView inflates, so a list hands a recycled view back only
     * to a row of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Returns 0 to 4, inside the five types declared above, and tests the logo before the name, so
     * a flasindirim, sepetencok or encok logo wins over any name; for example, logo encok with
     * name fenomenler gives 0, not 1. A row without one of those logos must have a non-null name,
     * since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        KategoriOBject kategoriOBject = mKisiListesi.get(position);
        if(kategoriOBject.getLogo() == R.drawable.flasindirim || kategoriOBject.getLogo() == R.drawable.sepetencok || kategoriOBject.getLogo() == R.drawable.encok) return 0;
        String ad = kategoriOBject.getAltKategoriAd();
        if(ad.equals("fenomenler")) return 1;
        if(ad.equals("kucukBanner")) return 2;
        if(ad.equals("sonlarGrid") || ad.equals("giyimGrid") || ad.equals("takiGrid") || ad.equals("icGiyimGrid") || ad.equals("ayakkabiGrid")) return 3;
        return 4;
    }

    /**
     * The layout is chosen three times with the same tests: in getItemViewType, to inflate and to
     * bind. The chains must stay in the same order, because each bind branch uses only the holder
     * fields its own layout filled in.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final KategoriOBject kategoriOBject = mKisiListesi.get(position);
        // A null view means there is nothing to recycle, so the row's layout is inflated and its
        // child views are cached in a new holder; otherwise the tag already holds a holder made
        // for the same view type.
        if (view == null) {
            if(kategoriOBject.getLogo() == R.drawable.flasindirim || kategoriOBject.getLogo() == R.drawable.sepetencok || kategoriOBject.getLogo() == R.drawable.encok){
                view = mInflater.inflate(R.layout.kategori_banner_item, null);
                holder = new ViewHolder();
                holder.kucuklogo = (ImageView) view.findViewById(R.id.imageView42);
            }else{
                // Names are compared with equals, so they must match exactly, case included;
                // Fenomenler with a capital F falls through to the default logo layout.
                if(kategoriOBject.getAltKategoriAd().equals("fenomenler")){
                    view = mInflater.inflate(R.layout.fenomen_list_item, null);
                    holder = new ViewHolder();
                    holder.fenoTitle=(TextView)view.findViewById(R.id.textView90);
                    holder.fenomenler=(TwoWayGridView)view.findViewById(R.id.fenolar);
                }else if(kategoriOBject.getAltKategoriAd().equals("kucukBanner")){
                    view = mInflater.inflate(R.layout.alt_kategori_gridview, null);
                    holder = new ViewHolder();
                    holder.altbanner = (TwoWayGridView)view.findViewById(R.id.altbanner);
                }else if(kategoriOBject.getAltKategoriAd().equals("sonlarGrid") ||
                        kategoriOBject.getAltKategoriAd().equals("giyimGrid") ||
                        kategoriOBject.getAltKategoriAd().equals("takiGrid") ||
                        kategoriOBject.getAltKategoriAd().equals("icGiyimGrid") ||
                        kategoriOBject.getAltKategoriAd().equals("ayakkabiGrid")){
                    view = mInflater.inflate(R.layout.home_grid_item, null);
                    holder = new ViewHolder();
                    // home_grid_item is shared by all five grid names; each bind branch below puts
                    // its own adapter and listeners into these views.
                    holder.urunler = (TwoWayGridView)view.findViewById(R.id.urunlerGrid);
                    holder.dahaFazla = (TextView)view.findViewById(R.id.textView744);
                    holder.title = (TextView)view.findViewById(R.id.textView545);
                }else{
                    view = mInflater.inflate(R.layout.kategori_list_item, null);
                    holder = new ViewHolder();
                    holder.logo = (ImageView) view.findViewById(R.id.imageView7);
                }
            }
            // The holder rides on the view's tag so a recycled view skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(kategoriOBject.getLogo() == R.drawable.flasindirim || kategoriOBject.getLogo() == R.drawable.sepetencok || kategoriOBject.getLogo() == R.drawable.encok){
            // Banner rows show the logo resource id itself as the image; nothing else in the row
            // is bound.
            holder.kucuklogo.setImageResource(kategoriOBject.getLogo());
        }else{
            if(kategoriOBject.getAltKategoriAd().equals("fenomenler")){
                // An empty fenomenObjects list hides both the grid and its title, a non-empty one
                // shows them again; the adapter is still attached.
                if(HomeFragment.fenomenObjects.size()==0){
                    holder.fenomenler.setVisibility(View.GONE);
                    holder.fenoTitle.setVisibility(View.GONE);
                }else{
                    holder.fenomenler.setVisibility(View.VISIBLE);
                    holder.fenoTitle.setVisibility(View.VISIBLE);
                }
                holder.fenomenler.setAdapter(fenomenAdapter);

            }else if(kategoriOBject.getAltKategoriAd().equals("kucukBanner")){

                // An empty altKategoriObjects list hides the sub-banner grid, a non-empty one shows
                // it again; this layout has no title to hide.
                if(HomeFragment.altKategoriObjects.size()==0){
                    holder.altbanner.setVisibility(View.GONE);
                }else{
                    holder.altbanner.setVisibility(View.VISIBLE);
                }
                holder.altbanner.setAdapter(altKategoriAdapter);

            }else if(kategoriOBject.getAltKategoriAd().equals("sonlarGrid")){
                HomeFragment.sonKalanlar.size();
                // Of the five grid rows only this branch sets the title text here.
                holder.title.setText(context.getResources().getString(R.string.sezonSonu));
                // A new BenzerAdapter is made on every bind of this row, over the same
                // HomeFragment.sonKalanlar list that the tap handler indexes.
                benzerAdapter = new BenzerAdapter(MainActivity.mainActivity, HomeFragment.sonKalanlar);
                holder.urunler.setAdapter(benzerAdapter);
                // The handler reads HomeFragment.sonKalanlar at tap time, so the tapped position
                // indexes the list as it is then, not as it was when the row was bound.
                holder.urunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        // Concatenation turns the product code into its string form; both static
                        // fields are assigned before the fragment is created and the transaction
                        // committed.
                        DetayFragment.urunID = "" + HomeFragment.sonKalanlar.get(position).getKod();
                        DetayFragment.yer = 0;
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // The four animations are for entering and exiting, then the reverse pair
                        // played when the back stack pops this transaction.
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        // add rather than replace keeps the current fragment under the detail
                        // screen, and addToBackStack(null) lets Back remove the added fragment and
                        // return to this list.
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                // Tapping the section title opens the product list fragment; aramaYedek is set on
                // the new fragment before the transaction is committed.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        UrunlerFragment fragment = new UrunlerFragment();
                        // This branch passes the fixed key sonlar, while the giyimGrid branch
                        // reads its key from a string resource.
                        fragment.aramaYedek = "sonlar";
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }else if(kategoriOBject.getAltKategoriAd().equals("giyimGrid")){
                HomeFragment.favoriler.size();
                // Same pattern as the sonlarGrid branch, with HomeFragment.favoriler used for both
                // the strip's adapter and the tap lookup.
                benzerAdapter = new BenzerAdapter(MainActivity.mainActivity, HomeFragment.favoriler);
                holder.urunler.setAdapter(benzerAdapter);
                holder.urunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        DetayFragment.urunID = "" + HomeFragment.favoriler.get(position).getKod();
                        DetayFragment.yer = 0;
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        UrunlerFragment fragment = new UrunlerFragment();
                        // The key is whatever the cokSatan string resource resolves to for the
                        // current locale, unlike the literal keys in the other grid branches.
                        fragment.aramaYedek = context.getResources().getString(R.string.cokSatan);
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }else if(kategoriOBject.getAltKategoriAd().equals("takiGrid")){
                HomeFragment.takiObject.size();
                // Same pattern, with HomeFragment.takiObject for both the adapter and the tap
                // lookup.
                benzerAdapter = new BenzerAdapter(MainActivity.mainActivity, HomeFragment.takiObject);
                holder.urunler.setAdapter(benzerAdapter);
                holder.urunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        DetayFragment.urunID = "" + HomeFragment.takiObject.get(position).getKod();
                        DetayFragment.yer = 0;
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        UrunlerFragment fragment = new UrunlerFragment();
                        fragment.aramaYedek = "Aksesuar";
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }else if(kategoriOBject.getAltKategoriAd().equals("icGiyimGrid")){
                HomeFragment.icGiyimObject.size();
                // Same pattern, with HomeFragment.icGiyimObject for both the adapter and the tap
                // lookup.
                benzerAdapter = new BenzerAdapter(MainActivity.mainActivity, HomeFragment.icGiyimObject);
                holder.urunler.setAdapter(benzerAdapter);
                holder.urunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        DetayFragment.urunID = "" + HomeFragment.icGiyimObject.get(position).getKod();
                        DetayFragment.yer = 0;
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        UrunlerFragment fragment = new UrunlerFragment();
                        fragment.aramaYedek = "İç Giyim";
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }else if(kategoriOBject.getAltKategoriAd().equals("ayakkabiGrid")){
                HomeFragment.ayakkabiObject.size();
                // Same pattern, with HomeFragment.ayakkabiObject for both the adapter and the tap
                // lookup.
                benzerAdapter = new BenzerAdapter(MainActivity.mainActivity, HomeFragment.ayakkabiObject);
                holder.urunler.setAdapter(benzerAdapter);
                holder.urunler.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        DetayFragment.urunID = "" + HomeFragment.ayakkabiObject.get(position).getKod();
                        DetayFragment.yer = 0;
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        DetayFragment fragment = new DetayFragment();
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        UrunlerFragment fragment = new UrunlerFragment();
                        fragment.aramaYedek = "Ayakkabı";
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right);
                        ft.add(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }else{
                holder.logo.setImageResource(kategoriOBject.getLogo());
                // Default rows get a logo height of the screen width divided by 1.77, truncated to
                // an int; for example, a 1080-pixel-wide screen gives 1080 / 1.77 = 610.17, so 610
                // pixels. The height is written into the image's existing layout params on every
                // bind.
                holder.logo.getLayoutParams().height = (int) (width/1.77);
            }
        }

        return view;
    }

    /**
     * Only the fields found for the row's own layout are set and the rest stay null, so a bind
     * branch may touch only the fields its layout filled in.
     */
    private class ViewHolder {
        ImageView logo,kucuklogo;
        TwoWayGridView fenomenler,urunler,altbanner;
        TextView fenoTitle,dahaFazla,title;
    }
}
