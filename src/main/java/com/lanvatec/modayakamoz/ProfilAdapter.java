/*
 * Shows the profile menu as a list where each row has an icon and a label, and turns a tap on a
 * row into an action chosen by the row's position. Most positions push a screen onto
 * MainActivity's fragment back stack. One position opens a dialog offering the phone dialer or a
 * support screen, one opens an external link, and the last signs out after confirmation. The
 * adapter reads items from a list supplied by ProfilFragment, so what each position does depends
 * on the order in which that list is filled.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ProfilAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied. Row count, row content and the meaning of each click position
     * all come from this list as its owner built it.
     */
    private List<ProfilObject> mKisiListesi;
    /**
     * Supplies the fragment manager used for every navigation click and the goLogin call used at
     * sign-out.
     */
    private MainActivity mainActivity;
    private DBHelper dbHelper;
    public ProfilAdapter(Activity activity, List<ProfilObject> kisiListesi, MainActivity mainActivity) {
        context = activity;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiListesi;
        this.mainActivity = mainActivity;
        dbHelper = new DBHelper(context);
    }
    @Override
    public int getCount() {
        return mKisiListesi.size();
    }

    @Override
    public Object getItem(int position) {
        return mKisiListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered or
        // changed.
        return position;
    }

    /**
     * Caches the two child views of a row in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        ImageView logo;
        TextView yazi;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.profil_list_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imageView5);
            holder.yazi = (TextView) vi.findViewById(R.id.textView17);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The item is read on every bind, so a recycled row shows the data for its new position
        // instead of its old one.
        ProfilObject po = mKisiListesi.get(position);
        holder.logo.setImageResource(po.getLogo());
        holder.yazi.setText(po.getYazi());
        // A new listener replaces the previous one on every bind. Each listener captures the
        // current final position, so a recycled row acts for the item it now shows.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vs) {
                // Indexes 0 to 10 match the order in which ProfilFragment adds its eleven items.
                // Inserting or reordering items there shifts which action each row triggers.
                if(position == 0) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    SorularimFragment fragment = new SorularimFragment();
                    // The screen is added over the current content rather than replacing it, and
                    // goes onto the back stack, so Back returns to the profile. Animations must be
                    // set before add to apply to it; the last two pair run when the entry is
                    // popped.
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 1) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    DegerlendirmelerimFragment fragment = new DegerlendirmelerimFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 2) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    BakilanFragment fragment = new BakilanFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 3) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AdresFragment fragment = new AdresFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 4) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    HesabimFragment fragment = new HesabimFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 5) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    YardimFragment fragment = new YardimFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 6) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    UygulamaHakkinda fragment = new UygulamaHakkinda();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                if(position == 7) {
                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CarkFragment fragment = new CarkFragment();
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
                // Only the positive and neutral buttons have cases. The negative button falls
                // through the switch, so it just closes the dialog.
                if(position == 8) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    // The dial target comes from a string resource parsed as a
                                    // URI. ACTION_DIAL only fills in the dialer and does not place
                                    // the call.
                                    callIntent.setData(Uri.parse(context.getResources().getString(R.string.musteriHizmetleriTel)));
                                    context.startActivity(callIntent);
                                    break;

                                case DialogInterface.BUTTON_NEUTRAL:
                                    FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    MusteriHizmetleri fragment = new MusteriHizmetleri();
                                    fragmentTransaction
                                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right)
                                            .add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog message is the tapped row's own label. All three buttons share
                    // one listener that tells them apart by the which argument.
                    builder.setMessage(po.getYazi()).setPositiveButton(context.getResources().getString(R.string.ara), dialogClickListener).setNegativeButton(context.getResources().getString(R.string.iptalString), dialogClickListener).setNeutralButton(context.getResources().getString(R.string.canliDestek), dialogClickListener).show();
                }
                // The first intent is limited to one app package. If that app is not installed,
                // startActivity throws ActivityNotFoundException and the same URI is retried
                // without the package limit, letting any handler open it.
                if(position == 9) {
                    Uri uri = Uri.parse(context.getResources().getString(R.string.instagram));
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    likeIng.setPackage("com.instagram.android");
                    try {
                        context.startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        // If no app at all can view the URI, this second call also throws, and
                        // nothing here catches it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.instagram))));
                    }
                }
                if(position == 10) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The stored user is deleted before goLogin runs, so the
                                    // sign-out finishes in that order on a Yes tap.
                                    DBHelper db = new DBHelper(context);
                                    db.deleteUser();
                                    mainActivity.goLogin();
                                    break;

                                // No action is needed here; the dialog closes by default when the
                                // button is pressed.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.cikis)).setPositiveButton(context.getResources().getString(R.string.evet), dialogClickListener)
                            .setNegativeButton(context.getResources().getString(R.string.hayir), dialogClickListener).show();
                }
            }
        });

        return vi;
    }
}
