/*
 * Stores a like flag and a like count in the private dianzan file; writers share one static editor
 * that only the constructor creates, while readers open the file afresh from a Context.
 */
package com.obnemex.nantong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 点赞存储sharePredict
 */
public class MySharedPreferenceDianzan {

    public static String Tokename="dianzan";

    /**
     * Stays null until an instance is constructed, so AddORzan, AddZanCont and CleanZan need a
     * MySharedPreferenceDianzan created first.
     */
    public static SharedPreferences.Editor editor=null;
    public MySharedPreferenceDianzan(Context context){
        editor=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE).edit();
        editor.commit();
    }



    //点赞
    public static boolean AddORzan(boolean orzan){
        editor.putBoolean("ordian",orzan);
        return  editor.commit();
    }

    //点赞数量
    public static boolean AddZanCont(int zancount){
        editor.putInt("zanshu",zancount);
        return  editor.commit();
    }


    /**
     * Returns -1, and GetBooleanZan returns false, when nothing has been committed.
     */
    public static int GetZanCont(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("zanshu", -1);
    }

    public static boolean GetBooleanZan(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ordian",false);
    }

    public static boolean CleanZan(Context context){
        editor.remove("ordian");
        editor.remove("zanshu");
        return editor.commit();
    }


}
