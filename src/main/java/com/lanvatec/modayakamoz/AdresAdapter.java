/*
 * Shows a list of saved addresses as rows with a title, name, phone, address line and
 * district/province, plus edit and delete icons. Tapping edit puts the row's AdresObject into
 * AdresDuzenleFragment's static fields and adds that fragment on top through MainActivity's
 * fragment manager. Tapping delete asks for confirmation. A background task then sends the
 * deletion with the stored user's mail and password. When it finishes, the owning AdresFragment
 * reloads through yenile. The adapter keeps a reference to the list it is given and reads it on
 * every bind.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class AdresAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<AdresObject> mKisiListesi;

    private MainActivity mainActivity;

    private Context context;

    private AdresFragment fragment;

    /**
     * parent supplies the inflater and the context used for dialogs, toasts and DBHelper.
     * mainActivity is needed for its fragment manager, and fragment is told to reload after a
     * delete.
     */
    public AdresAdapter(Activity parent, List<AdresObject> aKisiListesi,MainActivity mainActivity,AdresFragment fragment) {


        context = parent;
        mInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = aKisiListesi;
        this.mainActivity=mainActivity;
        this.fragment=fragment;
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
        // The row id is the position, not the address id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        AdresAdapter.ViewHolder holder;
        // A new row looks up its views once and keeps them in its tag; a recycled row reuses them
        // through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adres_list_item, null);
            holder = new AdresAdapter.ViewHolder();

            holder.adresAd=convertView.findViewById(R.id.ad);
            holder.adSoyad=convertView.findViewById(R.id.textView23);
            holder.telefon=convertView.findViewById(R.id.textView24);
            holder.adres=convertView.findViewById(R.id.textView25);
            holder.ilIlce=convertView.findViewById(R.id.textView26);
            holder.edit=convertView.findViewById(R.id.imageView24);
            holder.sil=convertView.findViewById(R.id.imageView25);


            convertView.setTag(holder);
        }
        else {
            holder = (AdresAdapter.ViewHolder) convertView.getTag();
        }
        // ao is final so both click listeners capture this position's address. The listeners are
        // set again on every bind, so a recycled row never acts on the address it showed before.
        final AdresObject ao = mKisiListesi.get(position);

        holder.adresAd.setText(ao.getBaslik());
        holder.adSoyad.setText(ao.getAd()+" "+ao.getSoyad());
        holder.telefon.setText(ao.getTel());
        // The neighbourhood is added only when non-empty, which avoids a leading space. For
        // example, an empty mahalle, "Cd. 5" and "34000" give "Cd. 5 34000". getMahalle must not
        // return null here.
        if(ao.getMahalle().length()>0){
            holder.adres.setText(ao.getMahalle()+" "+ao.getAdres()+" "+ao.getPostKodu());
        }
        else{
            holder.adres.setText(ao.getAdres()+" "+ao.getPostKodu());
        }
        holder.ilIlce.setText(ao.getIlce()+"/"+ao.getIl());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These static fields are read in AdresDuzenleFragment.onCreateView, so they must
                // be set before the transaction commits. yer 0 makes a successful save reload
                // AdresFragment.
                AdresDuzenleFragment.adresObject=ao;
                AdresDuzenleFragment.yer=0;
                FragmentTransaction transaction=mainActivity.getSupportFragmentManager().beginTransaction();
                AdresDuzenleFragment fragment=new AdresDuzenleFragment();
                transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
                // add keeps the list underneath, and the back-stack entry lets Back, or the save's
                // popBackStack, return to it.
                transaction.add(R.id.content,fragment,fragment.getClass().getSimpleName()).addToBackStack(null)
                        .commit();

            }
        });

        holder.sil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener serves both buttons, and only the positive button starts the
                // deletion.
                DialogInterface.OnClickListener o=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            if(which==DialogInterface.BUTTON_POSITIVE){
                                new adresSil().execute(ao.getId());
                            }
                    }
                };
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.adresSil)).setPositiveButton(context.getResources().getString(R.string.evet),o)
                        .setNegativeButton(context.getResources().getString(R.string.hayir),o).show();
            }
        });

        return convertView;
    }

    private class ViewHolder{
        TextView adresAd,adSoyad,telefon,adres,ilIlce;
        ImageView edit,sil;
    }

    /**
     * Runs the delete request off the UI thread. It returns the server's reply, or "HATA" on any
     * exception; onPostExecute treats anything other than "1" as failure.
     */
    private class adresSil extends AsyncTask<String, String, String> {
        protected void onPreExecute() {

        }
        private adresSil(){

        }
        @Override
        protected String doInBackground(String... value)
        {

            String result;
            try {
                DBHelper dbHelper=new DBHelper(context);
                result = new DownloadJson().adreSil(context,value[0],dbHelper.getUser().getKullanici_mail(),dbHelper.getUser().getKullanici_password());

            } catch (Exception ex) {
                result = "HATA";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {

            // The list reloads whatever the result was, including "HATA"; a failure is also told.
            if(!result.equals("1")){
                Toast.makeText(context, context.getResources().getString(R.string.islemHatasi), Toast.LENGTH_SHORT).show();
            }
            fragment.yenile();
        }
    }


}
