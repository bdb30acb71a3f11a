/*
 * Fills each row of a scorer ranking with the rank, player name, team title, goal count and team
 * badge, taken from the item list held by the DataSeShouUtil passed in. Recycled rows reuse a
 * ViewHouder from the view's tag, but the current holder is also kept in a field shared by all
 * getView calls. Almost every field is filled inside its own try block, so a missing value affects
 * only that field. The badge is found by a two-level Gson parse, and if that fails, by cutting the
 * path out of the raw thumb text.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImagSeting;
import com.obnemex.nantong.entity.DataSeShouUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnemex.nantong.utils.UrlUtil;

public class DateSeShouAdapter extends BaseAdapter {
    LayoutInflater inflater;
    DataSeShouUtil util;
    /**
     * Overwritten on every getView call, so it only holds the holder of the row most recently
     * bound.
     */
    ViewHouder houder;
    int cont = 1;
    Context context;
    int myid = 1;
    private ImageLoader imageLoader;

    /**
     * The Context is kept for colour lookups in getView.
     */
    public DateSeShouAdapter(Context context, DataSeShouUtil util, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.util = util;
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return util.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return util.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated without a parent and tagged with their holder; recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            houder = new ViewHouder();
            convertView = inflater.inflate(R.layout.item_date_sheshou, null);
            houder.imageView = (ImageView) convertView.findViewById(R.id.seshou_img);
            houder.bainhao = (TextView) convertView.findViewById(R.id.seshou_bianhao);
            houder.mingci = (TextView) convertView.findViewById(R.id.seshou_name);
            houder.qiuduiname = (TextView) convertView.findViewById(R.id.seshou_qiuduiname);
            houder.jinqiu = (TextView) convertView.findViewById(R.id.seshou_jinqiu);
            houder.layout = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        try {
            // If the item has no readable team info, the exception skips both branches and the row
            // keeps the colours it already had.
            if (util.getItems().get(position).getSoccerInfo().getTitle().equals("南通支云")) {
                houder.bainhao.setTextColor(context.getResources().getColor(R.color.lan));
                houder.mingci.setTextColor(context.getResources().getColor(R.color.lan));
                houder.qiuduiname.setTextColor(context.getResources().getColor(R.color.lan));
                houder.jinqiu.setTextColor(context.getResources().getColor(R.color.lan));
            } else {
                houder.bainhao.setTextColor(context.getResources().getColor(R.color.black));
                houder.mingci.setTextColor(context.getResources().getColor(R.color.black));
                houder.qiuduiname.setTextColor(context.getResources().getColor(R.color.black));
                houder.jinqiu.setTextColor(context.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
        }

        cont = position;
        // The rank comes from list position, so position 0 shows 1.
        houder.bainhao.setText(position + 1 + "");

        try {
            houder.mingci.setText("" + util.getItems().get(position).getMemberInfo().getName());
        } catch (Exception e) {
            // Any failure reading the member name shows the placeholder 匿名者 instead.
            houder.mingci.setText("匿名者");
        }
        try {
            houder.qiuduiname.setText("" + util.getItems().get(position).getSoccerInfo().getTitle());
            Log.i("sss ", util.getItems().get(position).getSoccerInfo().getTitle());
        } catch (Exception e) {

        }
        try {
            houder.jinqiu.setText("" + util.getItems().get(position).getCount_goal());
        } catch (Exception e) {
        }
        Gson gson = new Gson();
        try {
            // The team thumb is wrapped as a list under items; the first item's own thumb text is
            // then wrapped again under thumb and parsed, and the first file found is appended to
            // HEADURL.
            String urlimg1 = "{ 'items': " + util.getItems().get(position).getSoccerInfo().getThumb() + "}";
            ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1, ZIBOimgUtil.class);
            ZIBOimgXU oimgXU = gson.fromJson("{'thumb':" + zibOimgUtil.getItems().get(0).getThumb() + "}", ZIBOimgXU.class);
            imageLoader.displayImage(UrlUtil.HEADURL + oimgXU.getThumb().get(0).getFile(), houder.imageView, ImagSeting.IMGoptins());
        } catch (Exception e) {
            // Fallback for thumb text that fails the structured parse: the path is taken from
            // /uploads up to the `","width` marker; if this also throws, no image request is made.
            try {
                String zancun = util.getItems().get(position).getSoccerInfo().getThumb();
                String userimg = UrlUtil.HEADURL + zancun.substring(zancun.indexOf("/uploads"), zancun.indexOf("\",\"width"));
                imageLoader.displayImage(userimg, houder.imageView, ImagSeting.IMGoptins());
            } catch (Exception r) {
            }
        }
        return convertView;
    }

    public class ViewHouder {
        ImageView imageView;
        TextView bainhao, mingci, qiuduiname, jinqiu;
        LinearLayout layout;

    }
}
