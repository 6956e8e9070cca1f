/*
 * Adapter for the address selection list. It renders each AdresObject with title, name, phone,
 * address line and district/province, and wires three actions into every row. Edit opens
 * AdresDuzenleFragment through its static fields, delete asks for confirmation before calling
 * DownloadJson.adreSil and then reloads the owning fragment, and tapping the row marks that
 * address as the selected one. Selection lives in each object's secili flag and in
 * AdresSecFragment's static fields, and the owning fragment redraws the list through
 * adapterYenile.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class AdresSecAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AdresObject> mKisiListesi;
    private Context context;
    private MainActivity mainActivity;
    private AdresSecFragment fragment;

    public AdresSecAdapter(Activity activity, final List<AdresObject> kisiListesi,
                           MainActivity mainActivity, AdresSecFragment fragment) {
        this.context = activity;
        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mKisiListesi = kisiListesi;
        this.mainActivity=mainActivity;
        this.fragment=fragment;
    }

    public int getCount() {

        return mKisiListesi.size();

    }

    public Object getItem(int pozisyon) {
        return mKisiListesi.get(pozisyon);
    }

    /**
     * The row position doubles as its id, so ids are only stable while the list order is
     * unchanged.
     */
    public long getItemId(int pozisyon) {

        return pozisyon;
    }

    public View getView(final int pozisyon, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Rows are inflated once and their child views cached in a ViewHolder on the tag. Recycled
        // rows reuse the holder and only have their text, listeners and background reset.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.adres_sec_list_item, null);
            holder = new ViewHolder();
            holder.adresAd = (TextView) view
                    .findViewById(R.id.ad);
            holder.adSoyad = (TextView) view
                    .findViewById(R.id.textView23);
            holder.telefon = (TextView) view
                    .findViewById(R.id.textView24);
            holder.adres = (TextView) view
                    .findViewById(R.id.textView25);
            holder.ilIlce = (TextView) view
                    .findViewById(R.id.textView26);
            holder.back=(LinearLayout)view.findViewById(R.id.back);
            holder.edit=(ImageView)view.findViewById(R.id.imageView27);
            holder.sil=(ImageView)view.findViewById(R.id.imageView28);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AdresObject ao = mKisiListesi.get(pozisyon);

        holder.adresAd.setText(ao.getBaslik());
        holder.adSoyad.setText(ao.getAd()+" "+ao.getSoyad());
        holder.telefon.setText(ao.getTel());
        // The neighbourhood is put in front of the address only when non-empty, to avoid a leading
        // space. For example, "MERKEZ Street 5 34-000" versus "Street 5 34-000".
        if(ao.getMahalle().length()>0)
        {
        holder.adres.setText(ao.getMahalle()+" "+ao.getAdres()+" "+ao.getPostKodu());
        }
        else
        {
        holder.adres.setText(ao.getAdres()+" "+ao.getPostKodu());
        }
        holder.ilIlce.setText(ao.getIlce()+"/"+ao.getIl());
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdresDuzenleFragment.adresObject=ao;
                // Like AdresEkleFragment, the edit screen takes its input through static fields,
                // so both must be set before the transaction commits.
                AdresDuzenleFragment.yer=1;
                FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                AdresDuzenleFragment fragment=new AdresDuzenleFragment();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.add(R.id.content,fragment , fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        holder.sil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button triggers deletion. The negative button uses the
                        // same listener and falls through the switch doing nothing.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                new adresSil().execute(ao.getId());

                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.adresSil)).setPositiveButton(context.getResources().getString(R.string.evet), dialogClickListener)
                        .setNegativeButton(context.getResources().getString(R.string.hayir), dialogClickListener).show();

            }
        });

        // The background is set on every bind, not just on inflate, so a recycled row never keeps
        // the previous item's highlight.
        if(ao.getSecili()==1)
        {
            holder.back.setBackgroundResource(R.drawable.edittext_selected);
        }
        else
        {
            holder.back.setBackgroundResource(R.drawable.edittext_kesik);
        }

        holder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every entry's flag and then sets only the tapped one, so at most one
                // address is marked. pozisyon indexes AdresSecFragment.adresObjects directly, so
                // that list must hold the same entries in the same order as mKisiListesi.
                AdresSecFragment.adresObject=ao;
                for (int i=0;i<AdresSecFragment.adresObjects.size();i++)
                {
                    AdresSecFragment.adresObjects.get(i).setSecili(0);
                }
                AdresSecFragment.adresObjects.get(pozisyon).setSecili(1);
                fragment.adapterYenile();
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView adresAd,adSoyad,telefon,adres,ilIlce;
        ImageView edit,sil;
        LinearLayout back;
    }

    private class adresSil extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {


            try {

                DBHelper dbHelper=new DBHelper(context);
                // The address id from the tapped row is sent together with the stored user's mail
                // and password. Any exception is turned into "HATA".
                return new DownloadJson().adreSil( context, params[0],dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());

            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // Any reply other than "1" shows the error toast.
            if (!s.equals("1")) {
                Toast.makeText(context, context.getResources().getString(R.string.islemHatasi), Toast.LENGTH_SHORT).show();
            }
            // The list is reloaded from the server whether or not the delete succeeded.
            fragment.yenile();

        }
    }
}
