/*
 * Fills each row of a rewards list with an item's title, price, sales count and picture, taken
 * from the item list held by the FuLiUtil passed in. Rows are recycled through a ViewHouder kept
 * in the view's tag. The picture URL is found by a two-level Gson parse of the item's thumb text,
 * with a plain substring cut as the fallback, and is handed to ImgLoader.set_ImgLoader together
 * with the row's ImageView.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.FuLiUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;
import com.obnemex.nantong.utils.UrlUtil;

/**
 * 此类用于 福利适配器
 *
 */
public class FUliAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Read on every adapter call, so the list shows the current contents of this object's items.
     */
    FuLiUtil fuLiUtil;

    public FUliAdapter(Context context, FuLiUtil util) {
        this.inflater = LayoutInflater.from(context);
        this.fuLiUtil = util;

    }

    @Override
    public int getCount() {
        return fuLiUtil.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return fuLiUtil.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHouder houder = null;
        if (convertView == null) {
            houder = new ViewHouder();
            // Inflated without a parent; the holder stored as the tag lets recycled rows skip the
            // lookups.
            convertView = inflater.inflate(R.layout.item_list_fuli, null);
            houder.imageView = (ImageView) convertView.findViewById(R.id.fuli_img);
            houder.textViewname = (TextView) convertView.findViewById(R.id.fuli_name);
            houder.price = (TextView) convertView.findViewById(R.id.fuli_jiage);
            houder.souchu = (TextView) convertView.findViewById(R.id.fuli_sou);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        ///返回获取的 标题
        houder.textViewname.setText(fuLiUtil.getItems().get(position).getTitle() + "");
        //返回获取的 价格
        houder.price.setText("球币：" + fuLiUtil.getItems().get(position).getPrice());
        ///返回获取的 售出量
        houder.souchu.setText("" + fuLiUtil.getItems().get(position).getSales());
        // The thumb text is wrapped under items and parsed; the first item's thumb is wrapped
        // under thumb and parsed again, and the first file is appended to HEADURL. An empty list
        // or malformed text throws and falls through to the catch.
        try {
            String urlimg1 = "{ 'items': " + fuLiUtil.getItems().get(position).getThumb() + "}";
            Log.i("TouXiang", urlimg1);
            Gson gson = new Gson();
            ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1, ZIBOimgUtil.class);
            Log.e("TouXiang", zibOimgUtil.getItems().get(0).getThumb());
            ZIBOimgXU oimgXU = gson.fromJson("{'thumb':" + zibOimgUtil.getItems().get(0).getThumb() + "}", ZIBOimgXU.class);
            Log.i("TouXiang", oimgXU.getThumb().get(0).getFile());
            ImgLoader.set_ImgLoader(UrlUtil.HEADURL + oimgXU.getThumb().get(0).getFile(), houder.imageView);
        } catch (Exception e) {
            try {

                // Fallback: the path runs from /uploads up to the `","width` marker, for example
                // /uploads/c.jpg from {"file":"/uploads/c.jpg","width":60}; any exception here is
                // swallowed and no image is requested.
                String gogo = fuLiUtil.getItems().get(position).getThumb().toString();
                String mmimg = UrlUtil.HEADURL + gogo.substring(gogo.indexOf("/uploads"), gogo.indexOf("\",\"width"));
                ImgLoader.set_ImgLoader(mmimg, houder.imageView);
            } catch (Exception r) {
            }
        }
        return convertView;
    }

    /**
     * Caches the picture view and the three text views of one row.
     */
    public class ViewHouder {
        ImageView imageView;
        TextView textViewname, price, souchu;

    }
}
