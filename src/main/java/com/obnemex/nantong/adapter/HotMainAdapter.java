/*
 * Binds each item of a HotMainUtil to an item_hot_main row, showing its title, its formatted
 * creation time, its view count and a thumbnail loaded through the shared ImageLoader. The item's
 * thumb field holds JSON array text, which getView wraps as {'thumb': ...} and parses with Gson
 * into ZIBOimgXU before taking the first entry's file. Rows are recycled through the ViewHouder
 * tag, and the item list is read from the HotMainUtil on every call rather than copied.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImagSeting;
import com.obnemex.nantong.entity.HotMainUtil;
import com.obnemex.nantong.entity.HotTitleUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotMainAdapter extends BaseAdapter {
    LayoutInflater inflater;
    HotMainUtil mhotManUtil;
    Context context;
    HotTitleUtil hotTitleUtil;
    List<Fragment> fragments;
    FragmentManager fragmentManager;
    private ImageLoader imageLoader;

    int page;
    boolean myb = false;

    /**
     * Only the reference to the HotMainUtil is kept, so getCount and getView see whatever list it
     * holds at the time of each call.
     */
    public HotMainAdapter(Context context, HotMainUtil hotManUtil, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        mhotManUtil = hotManUtil;
        this.context = context;
        this.imageLoader=imageLoader;


    }

    @Override
    public int getCount() {
        return mhotManUtil.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return mhotManUtil.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHouder houder = null;
        // A row is inflated only when no recycled view is passed in; the looked-up child views are
        // cached in the holder stored as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            myb = true;
            houder = new ViewHouder();
            convertView = inflater.inflate(R.layout.item_hot_main, null);
            houder.imageView = (ImageView) convertView.findViewById(R.id.hot_img);
            houder.titel = (TextView) convertView.findViewById(R.id.hot_title);
            houder.mytime = (TextView) convertView.findViewById(R.id.hot_time);
            houder.viewpager = (ViewPager) convertView.findViewById(R.id.viewPager);
            houder.hot_liulan = (TextView) convertView.findViewById(R.id.hot_liulan);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        Gson gson = new Gson();

        // The + "" concatenation makes a null title show as the text "null" instead of throwing.
        houder.titel.setText(mhotManUtil.getItems().get(position).getTitle() + "");
        houder.mytime.setText(MyTime.MyTite(mhotManUtil.getItems().get(position).getCreate_time()));
        try {
            String zancun = "{ 'items': " + mhotManUtil.getItems().get(position).getThumb() + "}";
            // For thumb text [{"file":"/uploads/a.jpg"}] this builds
            // {'thumb':[{"file":"/uploads/a.jpg"}]}; Gson's lenient parsing of fromJson(String)
            // accepts the single-quoted key.
            String url = "{'thumb':" + mhotManUtil.getItems().get(position).getThumb() + "}";

            ZIBOimgXU oimgXU = gson.fromJson(url, ZIBOimgXU.class);
            // A file containing "http:" is loaded as it is; a relative file such as
            // "/uploads/a.jpg" becomes UrlUtil.HEADURL + "/uploads/a.jpg".
            if (oimgXU.getThumb().get(0).getFile().indexOf("http:") != -1) {
                imageLoader.displayImage(oimgXU.getThumb().get(0).getFile(), houder.imageView, ImagSeting.IMGoptins());
            } else {
                imageLoader.displayImage(UrlUtil.HEADURL+oimgXU.getThumb().get(0).getFile(), houder.imageView,ImagSeting.IMGoptins());
            }
        } catch (Exception e) {



            // Any parse failure, such as non-JSON text, an empty array or a missing file, lands
            // here and is swallowed, so the row still finishes binding.
            try {
                String zancun = mhotManUtil.getItems().get(position).getThumb();
                // For thumb text like [{"file":"/uploads/a.jpg","width":80}] this cut gives
                // "/uploads/a.jpg". Text without those markers makes the cut throw.
                String b_i =UrlUtil.HEADURL+ zancun.substring(zancun.indexOf("/uploads"), zancun.indexOf("\",\"width"));
            } catch (Exception r) {
            }



        }

        // Appending "" turns the count into a String, so setText treats it as text rather than as
        // a resource id whatever numeric type getViews returns.
        houder.hot_liulan.setText(mhotManUtil.getItems().get(position).getViews()+"");


        return convertView;
    }


    /**
     * Holds the row's child views so a recycled row can be rebound without looking them up again.
     */
    public class ViewHouder {
        ImageView imageView;
        TextView titel;
        TextView mytime;
        ViewPager viewpager;
        TextView hot_liulan;
    }


}
