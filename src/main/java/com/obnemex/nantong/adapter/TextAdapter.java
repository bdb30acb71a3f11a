/*
 * Shows a fixed array of strings as text rows and highlights one selected row with the kuanglan
 * frame and lan text colour. The other rows get the kuanghui frame and black text. The selection
 * lives in clickTemp: setSeclection sets it and getView reads it when rows are bound.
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

public class TextAdapter extends BaseAdapter {
    
  LayoutInflater   inflater ;
  String[] name;
  /**
   * Selected position. The value -1 means nothing has been chosen yet, and in that case getView
   * highlights row 0.
   */
  int clickTemp = -1;
  Context context;
	public TextAdapter(Context context, String[] name) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.name = name;
		this.context = context;
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * Only stores the index. Rows change style when getView next binds them.
     */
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
	      // Every branch sets both the background and the text colour, so a recycled row never
	      // keeps another row's style. Example: with clickTemp at -1, row 0 is highlighted and
	      // rows 1 and up are grey. After setSeclection(2), row 2 is highlighted and row 0 is
	      // grey.
	      if(position==0&&clickTemp==-1){
	    	  houder.textView.setBackground(context.getResources().getDrawable(R.drawable.kuanglan));
	    	  houder.textView.setTextColor(context.getResources().getColor(R.color.lan));
	      }else if(clickTemp==position){
              houder.textView.setBackground(context.getResources().getDrawable(R.drawable.kuanglan));
              houder.textView.setTextColor(context.getResources().getColor(R.color.lan));
	      }else{
	    	  houder.textView.setBackground(context.getResources().getDrawable(R.drawable.kuanghui));
	    	  houder.textView.setTextColor(context.getResources().getColor(R.color.black));
	      }

		houder.textView.setText(name[position]);
		return convertView;
	}

	class ViewHouder {
       TextView textView;
	}
}
