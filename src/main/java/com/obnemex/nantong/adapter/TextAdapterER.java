/*
 * Shows a list of strings as text rows and frames the one row whose position matches the stored
 * selection with the kuang drawable. Every other row has its background cleared. setSeclection
 * stores the position and getView applies it on each bind.
 */
package com.obnemex.nantong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;

import java.util.List;

public class TextAdapterER extends BaseAdapter {
    
  LayoutInflater   inflater ;
  List<String> name;
  /**
   * Selected position. The default -1 matches no row, so no row is framed until setSeclection is
   * called.
   */
  int clickTemp = -1;
  Context context;
	public TextAdapterER(Context context, List<String> list) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.name = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return name.size();
	}

	@Override
	public Object getItem(int position) {
		return name.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    public void setSeclection(int position){
    	clickTemp = position;
    }
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		if (convertView==null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_txt, null);
			houder.textView =(TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(houder);
		}else{
			houder=(ViewHouder) convertView.getTag();
		}
	      if(position==0){
	    	  houder.textView.setBackground(context.getResources().getDrawable(R.drawable.kuang));
	      }
	      // Clearing the background to null on the other rows stops a recycled row from keeping
	      // the frame it had at its old position.
	      if(clickTemp==position){
              houder.textView.setBackground(context.getResources().getDrawable(R.drawable.kuang));
	      }else{
	    	  houder.textView.setBackground(null);
	      }

		houder.textView.setText(name.get(position));
		return convertView;
	}

	class ViewHouder {
       TextView textView;
	}
}
