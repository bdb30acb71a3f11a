/*
 * Fills each row of a fixture list with the round number, both team titles and badges, the score
 * and a formatted time, taken from the item list held by the DateSaiChenUtil passed in. Rows are
 * recycled through a ViewHouder kept in the view's tag. Each badge is parsed from the item's thumb
 * text with Gson and loaded through the shared ImageLoader. Parse or load failures are caught
 * separately for the home and away badges, so one bad badge does not stop the other or the text
 * fields from being set.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImagSeting;
import com.obnemex.nantong.entity.DateSaiChenUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 赛程页面适配器
 *
 */
public class DataSeCenAdapter extends BaseAdapter {
    LayoutInflater inflater;
    DateSaiChenUtil util;
    private ImageLoader imageLoader;

    public DataSeCenAdapter(Context context, DateSaiChenUtil util, ImageLoader imageLoader) {
        this.util = util;
        this.inflater = LayoutInflater.from(context);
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
        ViewHouder houder = null;
        if (convertView == null) {
            houder = new ViewHouder();
            // Inflated without a parent; the holder tag set below lets recycled rows skip the
            // lookups.
            convertView = inflater.inflate(R.layout.item_date_shec_item, null);
            houder.myimg = (ImageView) convertView.findViewById(R.id.date_sec_myimg);
            houder.heimg = (ImageView) convertView.findViewById(R.id.date_sec_heimg);
            houder.yeartime = (TextView) convertView.findViewById(R.id.date_sec_yeartime);
            houder.mytime = (TextView) convertView.findViewById(R.id.date_sec_mytime);
            houder.lunc = (TextView) convertView.findViewById(R.id.date_sec_lun);
            houder.bifen = (TextView) convertView.findViewById(R.id.date_sec_bifen);
            houder.mydui = (TextView) convertView.findViewById(R.id.date_sec_myname);
            houder.hedui = (TextView) convertView.findViewById(R.id.date_sec_hename);
            // These two lookups use the same ids as mytime and yeartime above, so each pair of
            // fields refers to the same TextView.
            houder.date_sec_mytime = (TextView) convertView.findViewById(R.id.date_sec_mytime);
            houder.date_sec_yeartime = (TextView) convertView.findViewById(R.id.date_sec_yeartime);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        // One Gson instance is created per getView call and used for both badges.
        Gson gson = new Gson();
        try {
            // The thumb text is wrapped as {'thumb': ...} so it parses into ZIBOimgXU; the single
            // quotes are accepted because Gson parses strings leniently.
            ZIBOimgXU oimgXU = gson.fromJson("{'thumb':" + util.getItems().get(position).getHome_soccer_thumb() + "}", ZIBOimgXU.class);
            // Only the first thumb entry is used. A file containing http: is taken as a full URL;
            // otherwise it is a relative path and HEADURL is put in front, so /uploads/b.png
            // becomes HEADURL + /uploads/b.png.
            if (oimgXU.getThumb().get(0).getFile().indexOf("http:") != -1) {
                imageLoader.displayImage(oimgXU.getThumb().get(0).getFile(), houder.myimg, ImagSeting.IMGoptins());
            } else {
                imageLoader.displayImage(UrlUtil.HEADURL + oimgXU.getThumb().get(0).getFile(), houder.myimg, ImagSeting.IMGoptins());
            }
        } catch (Exception e) {
        }
        // Any exception in the away badge, such as an empty thumb list, is swallowed, and no image
        // request is made for that badge.
        try {
            ZIBOimgXU oimgXU1 = gson.fromJson("{'thumb':" + util.getItems().get(position).getAway_soccer_thumb() + "}", ZIBOimgXU.class);
            if (oimgXU1.getThumb().get(0).getFile().indexOf("http:") != -1) {
                imageLoader.displayImage(oimgXU1.getThumb().get(0).getFile(), houder.heimg, ImagSeting.IMGoptins());
            } else {
                imageLoader.displayImage(UrlUtil.HEADURL + oimgXU1.getThumb().get(0).getFile(), houder.heimg, ImagSeting.IMGoptins());
            }

        } catch (Exception e) {

        }
        // The round number is shown as 第N轮, for example match_leg 5 gives 第5轮.
        houder.lunc.setText("第" + util.getItems().get(position).getMatch_leg() + "轮");
        houder.mydui.setText("" + util.getItems().get(position).getHome_soccer_title());
        houder.hedui.setText("" + util.getItems().get(position).getAway_soccer_title());
        // Home score first, then away, separated by spaced colons, for example 2  :  1.
        houder.date_sec_mytime.setText(util.getItems().get(position).getHome_soccer_score() + "  :  " + util.getItems().get(position).getAway_soccer_score());
        // The create time is passed through MyTime.MyTite before display.
        houder.date_sec_yeartime.setText( MyTime.MyTite(util.getItems().get(position).getCreate_time()));
        return convertView;
    }

    public class ViewHouder {
        ImageView myimg, heimg;
        TextView lunc, yeartime, mytime, mydui, bifen, hedui, date_sec_mytime, date_sec_yeartime;
    }
}
