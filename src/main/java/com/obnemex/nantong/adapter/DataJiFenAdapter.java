/*
 * Fills each row of a standings list with one team's rank, badge, title and season statistics,
 * taken from the item list held by the DataJiFenUtil passed in. Rows are recycled through a
 * ViewHouder stored in each view's tag, so views are looked up only when a row is first inflated.
 * One fixed team title is drawn in the lan colour and every other team in black. The badge path is
 * cut out of the item's thumb text and loaded through the shared ImageLoader.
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
import com.obnemex.nantong.entity.DataJiFenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnemex.nantong.utils.UrlUtil;

/**
 * 积分排名
 *
 */
public class DataJiFenAdapter extends BaseAdapter {
    /**
     * Read again on every getCount, getItem and getView call, so the adapter always shows the
     * current contents of this object's item list rather than a copy.
     */
    DataJiFenUtil util;
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    Context context;

    /**
     * The Context is kept for looking up colours in getView, and the inflater is created from it
     * once here rather than once per row.
     */
    public DataJiFenAdapter(Context context, DataJiFenUtil util, ImageLoader imageLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.util = util;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // The row count follows the list size; an empty list gives an empty table.
        return util.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return util.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds the row's cached child views, either created with a new row or taken back from a
        // recycled one.
        ViewHouder houder = null;
        if (convertView == null) {
            houder = new ViewHouder();
            // Inflated with no parent, and the holder is stored as the tag so a recycled
            // convertView can skip every findViewById.
            convertView = inflater.inflate(R.layout.item_min_data, null);
            houder.layout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            houder.imageView = (ImageView) convertView.findViewById(R.id.date_img);
            houder.txt_paiming = (TextView) convertView.findViewById(R.id.date_paiming);
            houder.txt_qiudui = (TextView) convertView.findViewById(R.id.date_qiudui);
            houder.txt_cangci = (TextView) convertView.findViewById(R.id.date_changci);
            houder.txt_sheng = (TextView) convertView.findViewById(R.id.date_sheng);
            houder.txt_ping = (TextView) convertView.findViewById(R.id.date_ping);
            houder.txt_fu = (TextView) convertView.findViewById(R.id.date_fu);
            houder.txt_jinshi = (TextView) convertView.findViewById(R.id.date_jinshi);
            houder.txt_jifen = (TextView) convertView.findViewById(R.id.date_jifen);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        // The colour is set in both branches because a recycled row may still carry the colour of
        // the team it showed before.
        if (util.getItems().get(position).getSoccerInfo().getTitle().equals("南通支云")) {
            houder.txt_paiming.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_qiudui.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_cangci.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_sheng.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_ping.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_fu.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_jinshi.setTextColor(context.getResources().getColor(R.color.lan));
            houder.txt_jifen.setTextColor(context.getResources().getColor(R.color.lan));
        } else {
            houder.txt_paiming.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_qiudui.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_cangci.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_sheng.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_ping.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_fu.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_jinshi.setTextColor(context.getResources().getColor(R.color.black));
            houder.txt_jifen.setTextColor(context.getResources().getColor(R.color.black));
        }
        String url = util.getItems().get(position).getSoccerInfo().getThumb();
        Log.i("inof", url);
        // thumb 为 JSON 文本，从中截取 /uploads 开头的图片路径
        String mmimg = UrlUtil.HEADURL + url.substring(url.indexOf("/uploads"), url.indexOf("\",\"width"));
        imageLoader.displayImage(mmimg, houder.imageView, ImagSeting.IMGoptins());
        // The rank shown comes from list order, not from the item: position 0 displays 1, so the
        // list must already be sorted by standing.
        houder.txt_paiming.setText(position + 1 + "");
        houder.txt_qiudui.setText("" + util.getItems().get(position).getSoccerInfo().getTitle());
        houder.txt_cangci.setText("" + util.getItems().get(position).getCount());
        houder.txt_sheng.setText("" + util.getItems().get(position).getCount_win());
        houder.txt_ping.setText("" + util.getItems().get(position).getCount_draw());
        houder.txt_fu.setText("" + util.getItems().get(position).getCount_lost());
        // Goals scored and conceded share one field, for example 12 and 7 display as 12/7.
        houder.txt_jinshi.setText(util.getItems().get(position).getCount_goal() + "/" + util.getItems().get(position).getCount_goal_lose());
        houder.txt_jifen.setText("" + util.getItems().get(position).getScore());
        return convertView;
    }

    /**
     * Caches the child views of one row; layout is looked up but not otherwise used in the shown
     * code.
     */
    public class ViewHouder {
        ImageView imageView;
        TextView txt_paiming, txt_qiudui, txt_cangci, txt_sheng, txt_ping, txt_fu, txt_jinshi, txt_jifen;
        LinearLayout layout;
    }

}
