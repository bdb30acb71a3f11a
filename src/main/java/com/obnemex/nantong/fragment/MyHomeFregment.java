/*
 * Builds the home screen: a header with the user's avatar, name, level and badge icons and a
 * sign-in button, above a tab row and a ViewPager of seven child fragments. onActivityCreated
 * binds the views through InteView and creates the Volley queue. It then loads user info from the
 * network, or from the Volley disk cache when offline, or shows a guest header when no token is
 * stored. Replies from Volley, the sign-in thread and the version lookup all reach one Handler,
 * which dispatches on msg.what: 1 is the sign-in reply, 2 is user info and 4 is version info. Tab
 * clicks and page swipes both go through mycolor, so the highlighted tab follows the current page.
 */
package com.obnemex.nantong.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.MySetingActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.MessageGengXinUtil;
import com.obnemex.nantong.entity.MyContent;
import com.obnemex.nantong.entity.QiandaoUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyToast;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.press.imagutil.ImgLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are null until InteView runs from onActivityCreated, so the click listener, the
 * handler and ShowTitle all depend on that call having happened first.
 */
public class MyHomeFregment extends Fragment {

    /**
     * Tab labels, indexed 0 to 6 in mycolor and the click listener in the same order as the pages
     * in list.
     */
    private TextView txt_hot,txt_quanzhi,txt_zhandui,txt_shuju,txt_tupian,txt_shiping,txt_zuxiao;

    /**
     * qiandao is the sign-in button; it is shown only when a token is stored and ShowTitle finds a
     * non-empty username.
     */
    ImageView qiandao,imgbank, imgdengji, imghuizhang;
    ViewPager viewpager;
    TextView uername, uerqiumi;
    private TextView txttitle;
    View view, v_underline;
    ImageCircular userimg;
    /**
     * Page order here fixes the index each tab label maps to.
     */
    List<Fragment> list;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    AlertDialog myDialog;
    TextView txt_qiumi, txt_qiumicont;

    /**
     * Created in InteView; it must exist before getData, the version request and the offline cache
     * read use it.
     */
    RequestQueue mQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; binding waits for onActivityCreated, which reads it back
        // through getView().
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view must be set before InteView, since every findViewById there goes through it.
        view = getView();
        InteView();

        // Built exactly like the URL in getData, because Volley keys its cache by request URL and
        // the offline read must hit the same entry.
        String myurlmin = UrlUtil.HEADURL + "/api/web/v1/users/info?expand=score,sign&access-token="+ MySharedPreference
                .GetToken(getActivity());
        // A stored value of -1 triggers a version request whose reply arrives at the handler with
        // what = 4.
        if(MySharedPreference.GetBanben(getActivity())==-1){
            HuanCunUtil.getData(UrlUtil.Banben,4,handler,mQueue);
        }
        // An empty token means guest mode; otherwise the header is filled in from the network or
        // the cache.
        if (!MySharedPreference.GetToken(getActivity()).equals("")) {
            if(WangLuoUtil.isNetworkConnected(getActivity())){
                getData();

            }else {
                Gson gson = new Gson();
                try{
                    // Offline: show user info from the Volley disk cache
                    if(SdrcardHelperUtil.getFromDiskCache(mQueue,myurlmin)){
                        // Decodes the cached body with the platform default charset.
                        String mm = new String(mQueue.getCache().get(myurlmin).data);
                        ShowTitle(mm);
                    }
                }catch (Exception e){
                    // Any failure on the offline path is only logged, and the header keeps its
                    // layout defaults.
                    Log.i("inof","错误！1");
                }
            }
            // Set right away, while the network path is still asynchronous, so the icons show
            // before ShowTitle fills them.
            imgdengji.setVisibility(View.VISIBLE);
            imghuizhang.setVisibility(View.VISIBLE);
            qiandao.setVisibility(View.VISIBLE);
            txt_qiumi.setVisibility(View.GONE);
            txt_qiumicont.setVisibility(View.GONE);
        } else {
            // Guest header: default avatar, the guest label, no sign-in or rank icons, and the two
            // qiumi texts shown instead.
            userimg.setImageResource(R.drawable.touxiang);
            uername.setText("游客");
            qiandao.setVisibility(View.GONE);
            imgdengji.setVisibility(View.GONE);
            imghuizhang.setVisibility(View.GONE);
            txt_qiumi.setVisibility(View.VISIBLE);
            txt_qiumicont.setVisibility(View.VISIBLE);

        }
    }

    @SuppressLint("NewApi")
    public void InteView() {
        // A new request queue is created each time the views are bound.
        mQueue = Volley.newRequestQueue(getActivity());
        txt_qiumi = (TextView) view.findViewById(R.id.txt_qiumi);
        txt_qiumicont = (TextView) view.findViewById(R.id.txt_qiumicont);
        qiandao=(ImageView)view.findViewById(R.id.minqiandao);
        qiandao.setOnClickListener(clicklistener);
        userimg = (ImageCircular) view.findViewById(R.id.txt_minuer_img);
        uername = (TextView) view.findViewById(R.id.txt_min_name);
        imgdengji = (ImageView) view.findViewById(R.id.img_dengji);
        imghuizhang = (ImageView) view.findViewById(R.id.huizhang);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        viewpager = (ViewPager) view.findViewById(R.id.viewPager);
        imgbank = (ImageView) view.findViewById(R.id.ic_back);
        imgbank.setOnClickListener(clicklistener);
        imgbank.setImageResource(R.drawable.myuser);


        txttitle = (TextView) view.findViewById(R.id.top_title);
        txttitle.setText("主页");


        txt_hot=(TextView)view.findViewById(R.id.txt_hot);
        txt_hot.setOnClickListener(clicklistener);
        // Starts with tab 0 highlighted, matching what mycolor(0) would set for the first page.
        txt_hot.setTextColor(getActivity().getResources().getColor(R.color.lan));
        // The relative setter takes start, top, end and bottom, so the underline drawable goes
        // below the text; it needs API 17, hence the annotations here and on mycolor.
        txt_hot.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, getResources().getDrawable(R.drawable.min));

        txt_quanzhi=(TextView)view.findViewById(R.id.txt_quanzhi);
        txt_quanzhi.setOnClickListener(clicklistener);
        txt_zhandui=(TextView)view.findViewById(R.id.txt_zhandui);
        txt_zhandui.setOnClickListener(clicklistener);
        txt_shuju=(TextView)view.findViewById(R.id.txt_shuju);
        txt_shuju.setOnClickListener(clicklistener);
        txt_tupian=(TextView)view.findViewById(R.id.txt_tupian);
        txt_tupian.setOnClickListener(clicklistener);
        txt_shiping=(TextView)view.findViewById(R.id.txt_shiping);
        txt_shiping.setOnClickListener(clicklistener);
        txt_zuxiao=(TextView)view.findViewById(R.id.txt_zuxiao);
        txt_zuxiao.setOnClickListener(clicklistener);
        list = new ArrayList<Fragment>();
        list.add(new HotFregment());
        list.add(new QuanZhiFragment());
        list.add(new TeamFragment());
        list.add(new DataFragment());
        list.add(new ImageFragment());
        list.add(new VodieFragment());
        list.add(new DistractionFragment());
        // The child fragment manager is used because these pages are nested inside this fragment.
        MyViewpagerAdapter adapter = new MyViewpagerAdapter(getChildFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each case forwards the page index unchanged, so the tab highlight follows swipes
                // as well as clicks.
                switch(i)
                {
                    case 0:
                       mycolor(0);
                        break;
                    case 1:
                        mycolor(1);
                        break;
                    case 2:
                       mycolor(2);
                        break;
                    case 3:
                       mycolor(3);
                        break;
                    case 4:
                       mycolor(4);
                        break;
                    case 5:
                       mycolor(5);
                        break;
                    case 6:
                       mycolor(6);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void mycolor(int co){
        txt_hot.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_quanzhi.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_zhandui.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_shuju.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_tupian.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_shiping.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_zuxiao.setTextColor(getActivity().getResources().getColor(R.color.black));

        txt_hot.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_quanzhi.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_zhandui.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_shuju.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_tupian.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_shiping.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        txt_zuxiao.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, null, null);
        switch (co){
            case 0:
                txt_hot.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_hot.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 1:
                txt_quanzhi.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_quanzhi.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 2:
                txt_zhandui.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_zhandui.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 3:
                txt_shuju.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_shuju.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 4:
                txt_tupian.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_tupian.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 5:
                txt_shiping.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_shiping.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;
            case 6:
                txt_zuxiao.setTextColor(getActivity().getResources().getColor(R.color.lan));
                txt_zuxiao.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.min));
                break;

        }
    }

    /**
     * One listener for the header buttons and all tabs, dispatched on the clicked view's id.
     */
    View.OnClickListener clicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.ic_back:

                    // Guests are sent to LoginActivity; users with a token go to MySetingActivity.
                    if (MySharedPreference.GetToken(getActivity()).equals("")) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MySetingActivity.class);
                    }
                    startActivity(intent);
                    break;
                case R.id.txt_hot:
                    // Highlights the tab, then moves the pager; when the page actually changes,
                    // onPageSelected repeats the same highlight.
                    mycolor(0);
                    viewpager.setCurrentItem(0);
                    break;
                case R.id.txt_quanzhi:
                    mycolor(1);
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.txt_zhandui:
                    mycolor(2);
                    viewpager.setCurrentItem(2);
                    break;
                case R.id.txt_shuju:
                    mycolor(3);
                    viewpager.setCurrentItem(3);
                    break;
                case R.id.txt_tupian:
                    mycolor(4);
                    viewpager.setCurrentItem(4);
                    break;
                case R.id.txt_shiping:
                    mycolor(5);
                    viewpager.setCurrentItem(5);
                    break;
                case R.id.txt_zuxiao:
                    mycolor(6);
                    viewpager.setCurrentItem(6);
                    break;
                case R.id.minqiandao:

                   // The blocking HTTP sign-in call runs on a new thread, and its result comes
                   // back to the handler as what = 1.
                   new Thread(runnable).start();
                    break;

            }
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posts the access token as the request parameter to the sign-in URL.
            String myurl= UrlUtil.QIANDAO;
            String urtoken="access-token="+MySharedPreference.GetToken(getActivity());
            String result= HttpConnection.request(myurl,urtoken);
            // Views are never touched from this thread; the raw reply is handed to the handler for
            // parsing and UI work.
            Message message = new Message();
            message.what=1;
            message.obj=result;
            handler.sendMessage(message);

        }
    };

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the fragment,
     * and all UI updates from replies run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            try {
                // Empty replies are ignored. Any exception during parsing or view updates is
                // caught and dropped, which ends handling for that message.
                if(!msg.obj.toString().equals(""))
                {
                    switch (msg.what){
                        case 1:
                            // Wraps the raw reply as the them field so Gson can map it onto
                            // QiandaoUtil, since Gson reads leniently and accepts the single
                            // quotes. For example, a reply of {"status":1} becomes
                            // {'them':{"status":1}}, and getThem().getStatus() returns 1.
                            String qiandaourl="{'them':"+msg.obj.toString()+"}";
                            QiandaoUtil qiandaoutil=gson.fromJson(qiandaourl,QiandaoUtil.class);
                            // On status 1 the button switches to the signed icon, a toast is
                            // shown, and getData refreshes the header so the new sign state and
                            // score are loaded.
                            if(qiandaoutil.getThem().getStatus()==1){
                                qiandao.setImageResource(R.drawable.yiqian);
                                MyToast.show(getActivity(),"签到成功！",R.color.white);
                                getData();
                            }
                            break;
                        case 2:
                            ShowTitle(msg.obj.toString());
                            break;
                        case 4:
                            MessageGengXinUtil gengXinUtil=gson.fromJson(msg.obj.toString(),MessageGengXinUtil.class);
                            // The server's message must be an integer string; a
                            // NumberFormatException falls into the outer catch and no dialog is
                            // shown.
                            int hmessage=Integer.valueOf(gengXinUtil.getMessage());
                            // The update dialog appears only when the server's number is greater
                            // than the installed versionCode.
                            if(hmessage>getVersionCode(getActivity())){
                                myDialog= new AlertDialog.Builder(getActivity()).create();
                                myDialog.show();
                                // The custom layout is installed on the dialog window after
                                // show(), and both buttons are looked up from that window.
                                myDialog.getWindow().setContentView(R.layout.dilog);
                                myDialog.getWindow().findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The OK button opens a fixed store page in an external
                                        // viewer, then closes the dialog.
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("http://m.anzhi.com/info_2642613.html");
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        myDialog.dismiss();
                                    }
                                });
                                myDialog.getWindow().findViewById(R.id.button_over).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myDialog.dismiss();
                                    }
                                });
                            }
                            break;
                    }


                }
            } catch (Exception e) {
            }


        }
    };



    /**
     * Requests the current user's info with the expand=score,sign query; a successful reply
     * reaches ShowTitle through the handler as what = 2.
     */
    private void getData() {

        String myurlmin=UrlUtil.HEADURL + "/api/web/v1/users/info?expand=score,sign&access-token="+ MySharedPreference
                .GetToken(getActivity());
        StringRequest stringRequest=new StringRequest(myurlmin,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try
                {
                    // The message is sent before the JSON parse, so ShowTitle still runs when the
                    // reply has no items array and getJSONArray throws.
                    Message message =new Message();
                    message.what=2;
                    message.obj=s;
                    handler.sendMessage(message);
                    JSONObject jsonobj=new JSONObject(s);
                    // Getting JSON Array node
                    JSONArray resultList = jsonobj.getJSONArray("items");
                    for(int i = 0; i < resultList.length(); i++){
                        JSONObject obj = (JSONObject) resultList.opt(i);
                        String name=obj.getString("content");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            // Failures are ignored, and the header keeps whatever was shown before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // Volley runs the request in the background and calls the listeners on the main thread.
        mQueue.add(stringRequest);
    }
    /**
     * Parses a user-info reply into MyContent and fills the header. The avatar field holds nested
     * JSON text, which is decoded in stages: it is wrapped as {'items': ...}, the first item's
     * thumb is wrapped as {'thumb': ...}, and the first thumb's file path is appended to HEADURL.
     */
    public void ShowTitle(String msg2){
        Gson gson = new Gson();
        MyContent content = gson.fromJson(msg2,
                MyContent.class);
        try {
            String urlimg1 = "{ 'items': " + content.getAvatar() + "}";
            ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1, ZIBOimgUtil.class);
            String urlimg2 = "{'thumb':" + zibOimgUtil.getItems().get(0).getThumb()
                    + "}";
            ZIBOimgXU oimgXU = gson.fromJson(urlimg2,
                    ZIBOimgXU.class);
            String headimg = UrlUtil.HEADURL
                    + oimgXU.getThumb().get(0).getFile();
            ImgLoader.set_ImgLoader(headimg, userimg);
            Log.i("userimg", headimg);
        } catch (Exception e) {
            // Fallback when the staged decode fails: it cuts the raw avatar text from "/uploads"
            // up to the quote before ","width. If either marker is missing, indexOf returns -1 and
            // substring throws, so the default avatar is shown.
            try {
                // Fall back to cutting the upload path out of the raw avatar text
                String zancun = content.getAvatar();
                String userimg2 = UrlUtil.HEADURL + zancun.substring(
                        zancun.indexOf("/uploads"),
                        zancun.indexOf("\",\"width"));
                ImgLoader.set_ImgLoader(userimg2, userimg);
            } catch (Exception m) {
                userimg.setImageResource(R.drawable.touxiang);
            }
        }
        final String nicename1 = content.getNickname();// 昵称
        final String username1 = content.getUsername();// 用户名
        // An empty username means the reply has no logged-in user, so the guest label is shown and
        // sign-in is hidden. Otherwise the nickname is used, falling back to the username when the
        // nickname is empty.
        if (username1.equals("")) {
            uername.setText("游客");
            qiandao.setVisibility(View.GONE);
        } else {
            uername.setText(nicename1.equals("")?username1:nicename1);
            qiandao.setVisibility(View.VISIBLE);
        }
        // 0 shows the not-yet-signed icon and 1 the signed icon; any other value leaves the
        // current icon.
        int qiandao1=content.getSign().getToday_is_sign();
        switch (qiandao1){
            case 0:
                qiandao.setImageResource(R.drawable.minqiandao);
                break;
            case 1:
                qiandao.setImageResource(R.drawable.yiqian);
                break;
        }

        // Values 1 to 4 from getGender pick one of four badge images; any other value keeps the
        // previous image.
        int huizhang=content.getGender();
        switch (huizhang){
            case 1:
                imghuizhang.setImageResource(R.drawable.huiz);
                break;
            case 2:
                imghuizhang.setImageResource(R.drawable.huier);
                break;
            case 3:
                imghuizhang.setImageResource(R.drawable.huisan);
                break;
            case 4:
                imghuizhang.setImageResource(R.drawable.huisi);
                break;
        }

        // Levels 1 to 9 each map to one level icon; any other value keeps the previous image.
        int dengji=content.getLevel();
        switch (dengji){
            case 1:
                imgdengji.setImageResource(R.drawable.dengjiyi);
                break;
            case 2:
                imgdengji.setImageResource(R.drawable.dengjier);
                break;
            case 3:
                imgdengji.setImageResource(R.drawable.dengjisan);
                break;
            case 4:
                imgdengji.setImageResource(R.drawable.dengjisi);
                break;
            case 5:
                imgdengji.setImageResource(R.drawable.dengjiwu);
                break;
            case 6:
                imgdengji.setImageResource(R.drawable.dengjilu);
                break;
            case 7:
                imgdengji.setImageResource(R.drawable.dengjiqi);
                break;
            case 8:
                imgdengji.setImageResource(R.drawable.dengjiba);
                break;
            case 9:
                imgdengji.setImageResource(R.drawable.dengjijiu);
                break;
        }
    }
    /**
     * 获取当前app version code
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so any positive server version in the handler would
        // then trigger the update dialog.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
