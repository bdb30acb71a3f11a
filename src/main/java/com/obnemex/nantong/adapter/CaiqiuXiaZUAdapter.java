/*
 * Lists guess groups, each with a title and a nested grid of its options. getView gives every row
 * a fresh CaiQiuGridviewAdpter for that row's group. A cell click either opens the betting dialog
 * for that option or, with no stored token, opens login. The row index is captured from the final
 * position and the cell index arrives as position2. Together they pick the group and the option
 * passed to the dialog.
 */
package com.obnemex.nantong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.DialogCaiqiuActivity;
import com.obnemex.nantong.custom.GridViewForListView;
import com.obnemex.nantong.entity.CaiqiuXiaZuUtil;
import com.obnemex.nantong.utils.MySharedPreference;

public class CaiqiuXiaZUAdapter extends BaseAdapter {
	CaiqiuXiaZuUtil zuUtil;
	LayoutInflater inflater;
	/**
	 * Kept to create nested adapters and launch activities. The bet dialog casts it to Activity,
	 * so this adapter must be given an Activity context.
	 */
	Context context;

	public CaiqiuXiaZUAdapter(Context context, CaiqiuXiaZuUtil caiqiuUtil) {
		this.context = context;
		zuUtil = caiqiuUtil;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return zuUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return zuUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_caiqiu_xiazu, null);
			houder.gridView = (GridViewForListView) convertView.findViewById(R.id.gridview);
			houder.textView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		houder.textView.setText(zuUtil.getItems().get(position).getTitle());

		// A new grid adapter is built on every getView, so a recycled row always shows the current
		// group's options rather than those of the group it last displayed.
		CaiQiuGridviewAdpter adpter = new CaiQiuGridviewAdpter(context, zuUtil.getItems().get(position));
		houder.gridView.setAdapter(adpter);
		houder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				// An empty stored token is treated as not logged in.
				if (!MySharedPreference.GetToken(context).equals("")) {
					Intent intent = new Intent(context, DialogCaiqiuActivity.class);
					// Sends the group id and the chosen option's odds as strings, plus the option
					// id. The caller's onActivityResult receives the result with request code 0.
					intent.putExtra("guess_id", zuUtil.getItems().get(position).getId() + "");
					intent.putExtra("odds", zuUtil.getItems().get(position).getGuessItem().get(position2).getOdds()+"");
					intent.putExtra("guess_item_id", zuUtil.getItems().get(position).getGuessItem().get(position2).getId());
					((Activity) context).startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					// Passes -2 under "fanhui" to LoginActivity.
					intent.putExtra("fanhui", -2);
					context.startActivity(intent);
				}
				// Runs after either branch.
				Log.i("hh", position2 + zuUtil.getItems().get(position).getTitle());

			}
		});

		return convertView;
	}

	public class ViewHouder {
		GridViewForListView gridView;
		TextView textView;
	}
}
