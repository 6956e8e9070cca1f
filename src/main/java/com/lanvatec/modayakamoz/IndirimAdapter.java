/*
 * Fills list rows from urun_item with discounted products (IndirimObject), reusing recycled rows
 * through a ViewHolder kept in the view's tag. For each row, getView sets the first image, a hot
 * badge, a variation count, a rating with review count, a "new" badge for products younger than 5
 * days, and the price. When the product carries the biTL flag, or is at least 10% below its old
 * price, the price shows as a struck-through old price followed by the new one, plus a "%N ⬇" tag.
 * Every badge's visibility is set on each call, so a recycled row keeps nothing from the product
 * it showed before.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndirimAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so the list the caller passed in is the data source.
     */
    private List<IndirimObject> mKisiListesi;
    private Context context;

    //Gerekli değişkenlerimizi tanımlıyoruz

    public IndirimAdapter(Activity activity, List<IndirimObject> kisiler) {

        context=activity;

        //LayoutInflater nesnesini başlatıyoruz
        mInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

        return pozisyon;

    }

    //Her bir satırın tasarımını belirleme
    @Override
    public View getView(int pozisyon, View satirNesnesi, ViewGroup grup) {

        View satirView;
        ViewHolder satirHolder;

        //Eğer gösterilecek yeni bir satır varsa
        if (satirNesnesi == null ) {

            //urun_item.xml tasarımını çiziyoruz
            satirView = mInflater.inflate(R.layout.urun_item, null);

            //urun_item.xml içerisindeki herbir nesneyi tanımlıyoruz
            satirHolder = new ViewHolder();
            satirHolder.resim=(ImageView)satirView.findViewById(R.id.imageView);
            satirHolder.hot=(ImageView)satirView.findViewById(R.id.imageView21);
            satirHolder.tagImage=(ImageView)satirView.findViewById(R.id.imageView211);
            satirHolder.tagNew=(ImageView)satirView.findViewById(R.id.imageView212);
            satirHolder.aciklama=(TextView)satirView.findViewById(R.id.textView2);
            satirHolder.tutar=(TextView)satirView.findViewById(R.id.textView4);
            satirHolder.adet=(TextView)satirView.findViewById(R.id.textView16);
            satirHolder.tag=(TextView)satirView.findViewById(R.id.textView3);
            satirHolder.renkAdet=(TextView)satirView.findViewById(R.id.textView75);
            satirHolder.back=(LinearLayout)satirView.findViewById(R.id.backRate);
            satirHolder.renkBack=(ShadowLayout) satirView.findViewById(R.id.shadow22);
            satirHolder.rate=(RatingBar)satirView.findViewById(R.id.rtbProductRating);


            //Oluşturulan satırın tasarımını tag ediyoruz.
            satirView.setTag(satirHolder);

        } else {

            satirView = satirNesnesi;

            // Kayıtlı olan satırdaki tasarımı alıyoruz
            satirHolder = (ViewHolder) satirView.getTag();

        }



        // The item is read directly by position. Positions come from the ListView in the range 0
        // to getCount()-1.
        IndirimObject kisi = mKisiListesi.get(pozisyon);


        //view a ata(aracılığıyla xml dosyasıyla ilişkilendiriyoruz.)

        if (kisi.getHot()==0){
            satirHolder.hot.setVisibility(View.INVISIBLE);
        }else {
            satirHolder.hot.setVisibility(View.VISIBLE);
        }

        // The int is turned into a String first, because setText(int) would treat it as a resource
        // id.
        satirHolder.renkAdet.setText(kisi.getVaryasyonAdet()+"");

        if (kisi.getVaryasyonAdet() > 0){
            satirHolder.renkBack.setVisibility(View.VISIBLE);
        }else {
            satirHolder.renkBack.setVisibility(View.INVISIBLE);
        }

        // Only the first image is shown. Without images the ImageView is cleared, and a load still
        // pending for a recycled row is cancelled, so no other product's picture shows.
        if (kisi.getResimObject().size()>0){

            // Loads only the first image, from the thumbnail folder "resimler_k/".
            Picasso.with(context).load(new DownloadJson().resimUrl+"resimler_k/"+kisi.getResimObject().get(0).getB_resim()).into(satirHolder.resim);

        }else {
            Picasso.with(context).cancelRequest(satirHolder.resim);
            satirHolder.resim.setImageDrawable(null);
        }





        // Each "---" in the description is shown as a space.
        satirHolder.aciklama.setText(kisi.getAciklama().replaceAll("---", " "));

        // The rating block appears only when the product has at least one review. The count is
        // also shown in brackets beside the stars.
        if (kisi.getAdet() > 0){
            satirHolder.back.setVisibility(View.VISIBLE);
        }else {
            satirHolder.back.setVisibility(View.INVISIBLE);
        }

        satirHolder.rate.setRating((float) kisi.getOrtalama());
        satirHolder.adet.setText("("+kisi.getAdet()+")");




        // Discount percent from current and old price. For example, old price 100 and current
        // price 70 give (1-0.7)*100 = 30, so the tag image shows. Note that the image needs 25%
        // while the text tag below needs only 10%.
        double indirimHesabi=(1-(kisi.getCikisTL()/kisi.getEskFiyat()))*100;

        if (indirimHesabi>=25 || kisi.getBiTL()==1){
            satirHolder.tagImage.setVisibility(View.VISIBLE);
        }else {
            satirHolder.tagImage.setVisibility(View.GONE);
        }



        // With biTL set, the percent and the new price come from DownloadJson's biTLTutar, not
        // from the product's current price.
        if (kisi.getBiTL()==1){
            satirHolder.tag.setVisibility(View.VISIBLE);
            satirHolder.tag.setTextColor(Color.WHITE);
            satirHolder.tag.setBackgroundResource(R.drawable.edittext_red);

            // intValue truncates toward zero. For example, old price 40 and a new amount of 1 give
            // 97.5, shown as "%97 ⬇".
            satirHolder.tag.setText("%"+(new Double((1-(new DownloadJson().biTLTutar/kisi.getEskFiyat()))*100).intValue())+" ⬇");




            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_red_dark));

            SpannableStringBuilder mSBuilder = new SpannableStringBuilder(" "+kisi.getEskFiyat()+" "+context.getResources().getString(R.string.para)+" ");

            // The red colour covers the whole old-price text, including the leading and trailing
            // spaces.
            mSBuilder.setSpan(foregroundColorSpan, 0, mSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSBuilder.append(" "); // this line will remove the strike effect

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan(); // this line uses to strikethrough text (not removes strike effect)
            mSBuilder.append(new DownloadJson().biTLTutar+" "+context.getResources().getString(R.string.para));
            // The strike span's length leaves out the old-price text's trailing space, so the
            // strike stops before the gap. Both spans are SPAN_EXCLUSIVE_EXCLUSIVE, so the text
            // appended after them takes neither the red colour nor the strike.
            mSBuilder.setSpan(strikethroughSpan, 0,(" "+kisi.getEskFiyat()+" "+context.getResources().getString(R.string.para)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            satirHolder.tutar.setText(mSBuilder, TextView.BufferType.EDITABLE);






        }else{
            // Without biTL, the tag and the struck-through old price appear only from a 10%
            // discount upward. For example, 100 down to 85 gives "%15 ⬇" and "100.0 para 85.0
            // para" with the first price struck.
            if ((1-(kisi.getCikisTL()/kisi.getEskFiyat()))*100 >=10){
                satirHolder.tag.setVisibility(View.VISIBLE);
                satirHolder.tag.setTextColor(Color.WHITE);
                satirHolder.tag.setBackgroundResource(R.drawable.edittext_red);
                satirHolder.tag.setText("%"+(new Double((1-(kisi.getCikisTL()/kisi.getEskFiyat()))*100).intValue())+" ⬇");

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_red_dark));

                SpannableStringBuilder mSBuilder = new SpannableStringBuilder(" "+kisi.getEskFiyat()+" "+context.getResources().getString(R.string.para)+" ");

                mSBuilder.setSpan(foregroundColorSpan, 0, mSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSBuilder.append(" "); // this line will remove the strike effect

                StrikethroughSpan strikethroughSpan = new StrikethroughSpan(); // this line uses to strikethrough text (not removes strike effect)
                mSBuilder.append(kisi.getCikisTL()+" "+context.getResources().getString(R.string.para));
                mSBuilder.setSpan(strikethroughSpan, 0,(" "+kisi.getEskFiyat()+" "+context.getResources().getString(R.string.para)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                satirHolder.tutar.setText(mSBuilder, TextView.BufferType.EDITABLE);


            } else {
                // The white background and black text are restored, so a recycled row that showed
                // a red tag doesn't carry that style over. The tag is INVISIBLE, so it still takes
                // up its space.
                satirHolder.tag.setBackgroundResource(R.drawable.edittext_white);
                satirHolder.tag.setTextColor(Color.BLACK);
                satirHolder.tag.setVisibility(View.INVISIBLE);
                // Plain current price with no spans. The trailing newline keeps a second line in
                // the price text.
                satirHolder.tutar.setText(kisi.getCikisTL() +" "+ context.getResources().getString(R.string.para) + "\n");
            }
        }






        // Products whose gun value is below 5 get the "new" badge. GONE removes it from the
        // layout.
        if (kisi.getGun()<5){
            satirHolder.tagNew.setVisibility(View.VISIBLE);
        }else {
            satirHolder.tagNew.setVisibility(View.GONE);
        }




        return satirView;

    }

    //Her bir listView satırının önemli nesnelerini tanımlıyoruz ve hafızada tutuyoruz

    private class ViewHolder {
        ImageView resim,hot,tagImage,tagNew;
        TextView aciklama,tutar;
        TextView tag,adet,renkAdet;
        LinearLayout back;
        ShadowLayout renkBack;
        RatingBar rate;

    }

}
