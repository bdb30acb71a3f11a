/*
 * Shows three text tabs above a pager that holds one child fragment at a time. onActivityCreated,
 * and again every onResume, looks up the views, loads the first tab's fragment into a fresh
 * adapter and attaches one shared click listener to all three tabs. A tab click swaps in a new
 * one-page adapter for that tab and recolors the tabs through ShowTxtColor. The view fields are
 * filled only by ViewInite, so ViewInite must run before ViewOnclik or ShowTxtColor.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.custom.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends Fragment{

    MyViewpagerAdapter adapter;
    List<Fragment> list;
    TextView jifen;
    TextView seshou;
    TextView saicen;
    CustomViewPager pager;
    View v;

    //Tab
    View.OnClickListener clickListener=new View.OnClickListener() {
        // Each click builds a new list and adapter rather than adding pages, so the pager never
        // holds more than one page and the earlier fragment is replaced; an id outside the three
        // cases leaves the list empty and the pager blank.
        @Override
        public void onClick(View v) {
            list= new ArrayList<>();
            switch (v.getId()){
                case R.id.data_jifen:
                    list.add(new DataJiFengFragment());
                    ShowTxtColor(0);
                    break;
                case  R.id.data_seshou:
                    list.add(new DataSeShouFragment());
                    ShowTxtColor(1);
                    break;
                case  R.id.data_saiceng:
                    list.add(new DataSaiChenFragment());
                    ShowTxtColor(2);
                    break;
            }
            adapter=new MyViewpagerAdapter(getChildFragmentManager(), list);
            pager.setAdapter(adapter);
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.item_data, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view inflated in onCreateView; ViewInite reads every view through v,
        // so it cannot run earlier than this.
        v = getView();
        ViewInite();
        ViewOnclik();
    }

    @Override
    public void onResume() {
        // Because onResume reruns setup, returning to this fragment resets the pager to the first
        // tab's fragment.
        super.onResume();
        ViewInite();
        ViewOnclik();
    }

    public void ViewInite(){
        jifen = (TextView)v.findViewById(R.id.data_jifen);
        jifen.setTextColor(getResources().getColor(R.color.lan));
        seshou = (TextView)v.findViewById(R.id.data_seshou);
        saicen = (TextView)v.findViewById(R.id.data_saiceng);
        pager = (CustomViewPager)v.findViewById(R.id.viewPager);
        list= new ArrayList<>();

        list.add(new DataJiFengFragment());
        adapter=new MyViewpagerAdapter(getChildFragmentManager(), list);
        pager.setAdapter(adapter);
    }

    public void ViewOnclik(){
        jifen.setOnClickListener(clickListener);//积分
        seshou.setOnClickListener(clickListener);//射手
        saicen.setOnClickListener(clickListener);//赛程
    }

    //字体颜色
    public void ShowTxtColor(int i) {
        // All three tabs are set black first, so exactly one ends up lan for i from 0 to 2; any
        // other i leaves all three black.
        jifen.setTextColor(getResources().getColor(R.color.black));
        seshou.setTextColor(getResources().getColor(R.color.black));
        saicen.setTextColor(getResources().getColor(R.color.black));

        switch (i) {
            case 0:
                jifen.setTextColor(getResources().getColor(R.color.lan));
                break;
            case 1:
                seshou.setTextColor(getResources().getColor(R.color.lan));
                break;
            case 2:
                saicen.setTextColor(getResources().getColor(R.color.lan));
                break;
        }
    }

}
