/*
 * Shows a fan-circle feed as a pull-to-refresh list, with a header card for the newest post of a
 * second "top" query; both come from the server or from the Volley disk cache. InteView wires the
 * views, then either requests both feeds or, when offline or when the GetQiuMi flag is not -1,
 * rebuilds the screen from cached responses. Responses reach handler, where what 1 is the top feed
 * and what 2 the list. Activity results and a broadcast receiver patch like state in zibo and
 * redraw through adapter.
 */
package com.obnemex.nantong.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.MySetingActivity;
import com.obnemex.nantong.QuanzXiangQinActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.ZiboActivity;
import com.obnemex.nantong.ZiBoTieFabiaoActivity;
import com.obnemex.nantong.adapter.QuanZiAdapter;
import com.obnemex.nantong.entity.QuanZiUtil;
import com.obnemex.nantong.entity.QuanzhiImage;
import com.obnemex.nantong.entity.ZhiBoNameUtil;
import com.obnemex.nantong.entity.ZhiBoUtil;
import com.obnemex.nantong.listshuaxin.Tools;
import com.obnemex.nantong.listshuaxin.XListView;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

import java.util.ArrayList;

public class MyQiuMiFregment extends Fragment implements XListView.IXListViewListener {

	View view;
	private QuanZiAdapter	adapter;
	RequestQueue mQueue;
	/**
	 * List query (searches[type]=0); rebuilt with the current page and stored token in InteView,
	 * onRefresh and onLoadMore.
	 */
	String url;
	/**
	 * Top-feed query (searches[type]=1); it has no page or token and never changes, so it also
	 * serves as the cache key.
	 */
	String topurl;
	/**
	 * Last parsed list response; item clicks, activity results and the broadcast receiver all
	 * index into its items.
	 */
	QuanZiUtil zibo;
	Gson gson;
	/**
	 * Starts at 1; onRefresh resets it and onLoadMore increments it before url is rebuilt.
	 */
	int	page=1;
	ImageView	imgbank;
	TextView txttitle;
	TextView	top_ok;	
	RelativeLayout	relat_banck;
	TextView	txtmyname;
	TextView   txthename ;
	ImageView	qiumiimg;
	ImageView	shouimg;
	LinearLayout linearLayouttitle;
	View	v;
	/**
	 * Last parsed top-feed response; only its first item feeds the header, and the header click
	 * reads that item's id.
	 */
	ZhiBoUtil  boUtil;
	XListView	menulist_xlistview;
	/**
	 * listviewCont and the two offsets below are written by the scroll listener whenever the
	 * scroll state changes.
	 */
	int listviewCont=0;
	View	myview;
	private int X_weizhi=0,Y_weizhi=0;
	View	myview_line;
	@Override
	public	View onCreateView(LayoutInflater inflater,ViewGroup	container,Bundle	savedInstanceState)
	{
		myview=inflater.inflate(R.layout.fragment_qiumi, container, false);
		return	myview;
	}
	
	@Override
	public	void	onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView returns the view inflated in onCreateView, so InteView can run its findViewById
		// calls here.
		view=getView();
		InteView();
	}
	 
	@SuppressLint("CutPasteId")
	public	void InteView()
	{
		
		gson=new Gson();
		topurl=UrlUtil.HEADURL + "/api/web/v1/bbs?order[create_time]=desc&expand=commentCount,userInfo&searches[type]=1&searches[status]=1";
		url=UrlUtil.HEADURL + "/api/web/v1/bbs?order[create_time]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&page="+page+"&access-token="+MySharedPreference.GetToken(getActivity());
		//wangluo
		mQueue=Volley.newRequestQueue(getActivity());

		myview_line=view.findViewById(R.id.view);
		 linearLayouttitle=(LinearLayout) view.findViewById(R.id.linearzibo);
		 v=view.findViewById(R.id.view);
		 qiumiimg=(ImageView) view.findViewById(R.id.qiumi_img);
		top_ok=(TextView) view.findViewById(R.id.top_next);
		top_ok.setText("发帖");
		relat_banck=(RelativeLayout) view.findViewById(R.id.main_banck);
		 //实例化组件
        menulist_xlistview = (XListView) view.findViewById(R.id.list);
        txtmyname=(TextView) view.findViewById(R.id.myname);
    	txthename=(TextView) view.findViewById(R.id.hename);
        shouimg=(ImageView) view.findViewById(R.id.minimg);
		 imgbank=(ImageView) view.findViewById(R.id.ic_back);
		//布局设置
			imgbank.setImageResource(R.drawable.myuser);
		txttitle=(TextView) view.findViewById(R.id.top_title);
		txttitle.setText("球迷圈");
		// Registered on each view creation and unregistered in onDestroyView, so the two calls
		// stay paired.
		reseverBrodcaseReceiver();
		//点击方法
		relat_banck.setOnClickListener(clicklistener);
		top_ok.setOnClickListener(clicklistener);
	    linearLayouttitle.setOnClickListener(clicklistener);
		// This fragment is the XListView listener, so pulls call onRefresh and onLoadMore below.
		menulist_xlistview.setPullLoadEnable(true);
		menulist_xlistview.setVisibility(	View.VISIBLE);
        menulist_xlistview.setXListViewListener(this);

		//列表点击事件
        menulist_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public	void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if(WangLuoUtil.isNetworkConnected(getActivity()))
				{
					Intent intent=new Intent(getActivity(), QuanzXiangQinActivity.class);
					// Adapter indices are position minus one; the raw position goes out as
					// "dianji", and onActivityResult applies the same minus one to the returned
					// "listid".
					intent.putExtra("uerid",	zibo.getItems().get(position-1).getId()+"");
					intent.putExtra("code", 1);
					intent.putExtra("dianji", position);
					startActivityForResult(intent, 1000);
				}
				else
				{
					Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_LONG).show();
				}		
			}
		});
        
        menulist_xlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public	void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Records the first visible row and the root view's scroll offsets whenever
				// scrolling starts or stops.
				listviewCont=	menulist_xlistview.getFirstVisiblePosition();
			    X_weizhi=myview.getScrollX();  
			    Y_weizhi=myview.getScrollY();  
			}
			
			@Override
			public	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				
			}
		});
        // Fetches only with a connection and while the stored QiuMi flag is -1; the handler stores
        // 1 after a list loads, so later creations read the cache instead.
        if(WangLuoUtil.isNetworkConnected(getActivity()) && MySharedPreference.GetQiuMi(getActivity())==-1)
        {
        	// The codes 1 and 2 pick the matching case in handler.
        	HuanCunUtil.getData(topurl, 1, handler, mQueue);
     		HuanCunUtil.getData(url,  2,	handler, mQueue);
        }
        else
        {
			// While the cache is read, the header and its dividers stay hidden; they are shown
			// only if the cache holds the top feed and the read below does not throw.
			linearLayouttitle.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			myview_line.setVisibility(View.GONE);
        	 String  mm="";
        	 try
             {
        	 	if(SdrcardHelperUtil.getFromDiskCache(mQueue, topurl))
        		{
        			 // The cached entry's bytes are the same JSON body the handler parses for what
        			 // 1.
        			 mm = new String(mQueue.getCache().get(topurl).data);
        			      boUtil= gson.fromJson(mm, ZhiBoUtil.class);
          				  String urlimg=boUtil.getItems().get(0).getAtlas();
          				  // Cut the image path out of the atlas JSON text
          				  urlimg=UrlUtil.HEADURL+urlimg.substring(urlimg.indexOf("/uploads"), urlimg.indexOf("\",\"width"));
          						// Content is wrapped as the value of a 'bisai' key so Gson, which
          						// reads leniently and accepts single quotes, can map it onto
          						// ZhiBoNameUtil.
          						String name="{'bisai':"+boUtil.getItems().get(0).getContent()+"}";
          							ImgLoader.set_ImgLoader(urlimg,shouimg);
          							  ZhiBoNameUtil	 boNameUtil= gson.fromJson(name, ZhiBoNameUtil.class);
          						txtmyname.setText(boNameUtil.getBisai().getHome().getTitle());
          						txthename.setText(boNameUtil.getBisai().getAway().getTitle());
          						qiumiimg.setVisibility(View.VISIBLE);
        	 	linearLayouttitle.setVisibility(View.VISIBLE);
       			v.setVisibility(View.VISIBLE);
       			myview_line.setVisibility(View.VISIBLE);
        		}
             }
             catch (Exception e)
             {
             	// Any failure above, including an empty items list, re-hides the header pieces
             	// that may already have been shown.
             	try
                {
        	 		linearLayouttitle.setVisibility(View.GONE);
       				v.setVisibility(View.GONE);
       				myview_line.setVisibility(View.GONE);
                }
           		catch (Exception e2)
                {
                	return;
                }
             }
        	// The list cache is read whether or not the header step succeeded.
        	try
             {
        		  mm="";
            	 if(SdrcardHelperUtil.getFromDiskCache(mQueue, url))
            	{
           		 mm = new String(mQueue.getCache().get(url).data);
           		 zibo= gson.fromJson(mm, QuanZiUtil.class);
           		 ArrayList<QuanzhiImage> list=new ArrayList<QuanzhiImage>();
    			 try 
    			 {
    				// One QuanzhiImage per item, an empty one when atlas is "", keeps the image
    				// list index-aligned with zibo's items for the adapter.
    				for (int i = 0; i < zibo.getItems().size(); i++)
    				 {
    					if (!zibo.getItems().get(i).getAtlas().equals("")) 
    					{
    						QuanzhiImage util=gson.fromJson("{'atlas':"+zibo.getItems().get(i).getAtlas()+"}", QuanzhiImage.class);
    						list.add(util);
    						// The list is shown from the start (InteView), with or without a
    						// non-empty atlas.
    						menulist_xlistview.setVisibility(View.VISIBLE);
    					}
    					else
    					{
    						list.add(new QuanzhiImage());
    					}
    				}
    			 }
                 catch (Exception e) 
                  {
					// A parse failure stops the loop and appends one empty entry, so the image
					// list can end up shorter than the item list.
					list.add(new QuanzhiImage());
                 }
    				adapter=new QuanZiAdapter(getActivity(), zibo,list,1);
    				menulist_xlistview.setAdapter(adapter);
            			}
             }
             catch (Exception e) 
             {
             }      
        }
	}

	/**
	 * Returns to page 1 and refetches both feeds; without a connection nothing is requested.
	 */
	public	void	onRefresh()
	{
		page=1;
		url=UrlUtil.HEADURL + "/api/web/v1/bbs?order[create_time]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&page="+page+"&access-token="+MySharedPreference.GetToken(getActivity());
		if(NotWork.isNetworkAvailable(getActivity()))
		{
			HuanCunUtil.getData(topurl, 1, handler, mQueue);
			HuanCunUtil.getData(url, 2, handler, mQueue);
		}
	}
	
	@Override
	public	void	onLoadMore()
	{
		// page is advanced even when offline, so the next successful request skips the pages in
		// between.
		page++;
		url=UrlUtil.HEADURL + "/api/web/v1/bbs?order[create_time]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&page="+page+"&access-token="+MySharedPreference.GetToken(getActivity());
		if(NotWork.isNetworkAvailable(getActivity()))
		{
			HuanCunUtil.getData(topurl, 1, handler, mQueue);
			HuanCunUtil.getData(url, 2, handler, mQueue);
		}
	}
	
    /**
     * Stops both the refresh and the load-more indicator, whichever one is running, and stamps the
     * refresh time.
     */
    private void onLoad()
	 {
	        menulist_xlistview.stopRefresh();
	        menulist_xlistview.stopLoadMore();
	        menulist_xlistview.setRefreshTime(Tools.getTimes());
	 }
    
    Handler  handler=new Handler()
    {
    	public	void	handleMessage(Message	msg)
    	{  
    		// Runs before any parsing, so the indicators stop even when the message is rejected or
    		// fails to parse.
    		onLoad();
    		 Gson gson=new Gson();
    		 String urlimg;
    		 String name;
    		 try
    		 {
    			 if(msg.obj.toString().equals(null))
    			 {
    				 return;
    			 }
    		     switch (msg.what) 
    		     {
				    // On success this case breaks out of the switch into the header-filling block
				    // below; on failure it hides the header and returns.
				    case 1:
				       try
				        {
				           boUtil= gson.fromJson(msg.obj.toString(), ZhiBoUtil.class);
				    		   urlimg=boUtil.getItems().get(0).getAtlas();
				    		   urlimg=UrlUtil.HEADURL+urlimg.substring(urlimg.indexOf("/uploads"), urlimg.indexOf("\",\"width"));
				    			 name="{'bisai':"+	boUtil.getItems().get(0).getContent()+"}";
							} 
				        catch (Exception e) 
				        {
				        	try
				        	{
				        		linearLayouttitle.setVisibility(View.GONE);
				        		v.setVisibility(View.GONE);
				        		myview_line.setVisibility(View.GONE);
				        	}
				        	catch (Exception e2)
				        	{
				        	}
				        	return;
						}
				    break;
				    case 2:
				    // Each response rebuilds zibo, the image list and the adapter from that
				    // response alone.
				    zibo= gson.fromJson(msg.obj.toString(), QuanZiUtil.class);
				    Log.i("myyuyu", msg.obj.toString());
				     ArrayList<QuanzhiImage> list=new ArrayList<QuanzhiImage>();
		    			 try 
		    			 {
		    				for (int i = 0; i < zibo.getItems().size(); i++)
		    				 {
		    					if (!zibo.getItems().get(i).getAtlas().equals("")) 
		    					{
		    						QuanzhiImage util=gson.fromJson("{'atlas':"+zibo.getItems().get(i).getAtlas()+"}", QuanzhiImage.class);
		    						list.add(util);
		    						menulist_xlistview.setVisibility(View.VISIBLE);
		    					}
		    					else
		    					{
		    						list.add(new QuanzhiImage());
		    					}
		    				}
		    			 }
		                 catch (Exception e) 
		                  {
							list.add(new QuanzhiImage());
		                 }
		               adapter=new QuanZiAdapter(getActivity(), zibo,list,1);	
		     		   adapter.notifyDataSetChanged();
		     		   menulist_xlistview.setAdapter(adapter);
		     		   // Storing 1 makes GetQiuMi differ from -1 on the next InteView, which then
		     		   // takes the cache branch.
		     		   MySharedPreference.QiuMiCreate(getActivity(), 1);
		    	return;
				    default:
				    	return;
    		     }
    		 }
    		 catch (Exception e) 
    		 {
    			return;
    		 }
    		 // Only case 1 reaches this point; a failure inside the inner try still lets the
    		 // header become visible, just without the image or team names.
    		 try
             {
    			 try
	              {
	            	   ImgLoader.set_ImgLoader(urlimg,shouimg);
	      			   ZhiBoNameUtil boNameUtil= gson.fromJson(name, ZhiBoNameUtil.class);
	      			   txtmyname.setText(boNameUtil.getBisai().getHome().getTitle());
	      			   txthename.setText(boNameUtil.getBisai().getAway().getTitle());
	      			   qiumiimg.setVisibility(View.VISIBLE);
   				  }
                 catch (Exception e)
                  {
                 }
             linearLayouttitle.setVisibility(View.VISIBLE);
	   		   v.setVisibility(View.VISIBLE);
	   		 myview_line.setVisibility(View.VISIBLE);
             }
             catch (Exception e)
             {
            	 try
                 {
            		 linearLayouttitle.setVisibility(View.GONE);
     				  v.setVisibility(View.GONE);
     				 myview_line.setVisibility(View.GONE);
                 } 	
                 catch (Exception e2)
                 {
                 }
             }
    	}
    };
    /**
     * Routes clicks on the back area, the post button and the header card.
     */
    @SuppressLint("ShowToast")
	View.OnClickListener   clicklistener=new View.OnClickListener() 
    {
		@Override
		public	void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.main_banck:
					Intent intent;
					// An empty stored token opens LoginActivity; any other value opens the
					// settings screen.
					if (MySharedPreference.GetToken(getActivity()).equals("")) 
					{
						 intent= new Intent(getActivity(), LoginActivity.class);
						
					}
					else
					{
							intent= new Intent(getActivity(), MySetingActivity.class);
					}
					startActivity(intent);
					break;
			   case R.id.top_next:
				   if(WangLuoUtil.isNetworkConnected(getActivity()))
				   {
					   
							// Posting needs both a connection and a non-empty token; without a
							// token LoginActivity opens with "fanhui" set to -2.
							if (!MySharedPreference.GetToken(getActivity()).equals("")) 
							{
								Intent	intent3=new Intent(getActivity(), ZiBoTieFabiaoActivity.class);
								intent3.putExtra("code", "1");
								// Request 100 pairs with result 101 in onActivityResult, which
								// refetches the list.
								startActivityForResult(intent3, 100);
							}
							else
					       {
									intent=new Intent(getActivity(), LoginActivity.class);
									intent.putExtra("fanhui",  -2);
									startActivity(intent);
						   }
					}
				else
					{
						Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_LONG).show();
					}
				break;
			case	R.id.linearzibo:
				Intent intent2=new Intent(getActivity(), ZiboActivity.class);
				// Passes the id of the first top-feed item, the same item shown in the header.
				intent2.putExtra("myid", boUtil.getItems().get(0).getId()+"");
				startActivity(intent2);
				break;
				default:
					break;
			}
		}
	};
	public	void	onActivityResult(int requestCode,int resultCode,Intent	data)
	 {
		 super.onActivityResult(requestCode, resultCode, data);
		 // The detail screen returns 1001 with the new like count and state; a count of -1 means
		 // nothing to apply.
		 if(requestCode==1000	&&	resultCode==1001)
		 {
			int	 zancont=data.getIntExtra("myzancont", -1);
			if(zancont!=-1)
			{
				boolean	 zanboolean=data.getBooleanExtra("zanor", false);
			    int	listid=data.getIntExtra("listid", -1);
			    // listid is the list position sent as "dianji", so minus one gives the item index,
			    // e.g. a tap at position 3 updates item 2.
			    zibo.getItems().get(listid-1).setIs_ding(zanboolean?1:0);
			    zibo.getItems().get(listid-1).setDing(zancont);
		     	adapter.notifyDataSetChanged();
			}
		 }
		 // After a post, only the list is refetched, using whatever page url currently holds.
		 if(requestCode==100 && resultCode==101)
		 {
			 HuanCunUtil.getData(url, 2, handler, mQueue);
		 }
	 }
	 
	 
	 public	void	reseverBrodcaseReceiver()
		{
			myBroudcast=new MyBroudcast();
			IntentFilter  intentFilter=new IntentFilter();
			intentFilter.addAction("NantongBroadcast");
			getActivity().registerReceiver(myBroudcast, intentFilter);
		}
	 MyBroudcast	 myBroudcast;
	 @Override
	 public	void	onDestroyView()
		{
			// Unregisters the receiver registered in InteView; without this the activity would
			// keep delivering broadcasts to a destroyed view.
			getActivity().unregisterReceiver(myBroudcast);
			super.onDestroyView();
		}
		
		/**
		 * Listens for "NantongBroadcast" and, when msg is "1", flips the like state of the post
		 * whose id is given.
		 */
		class	MyBroudcast	extends	BroadcastReceiver
		{
			@Override
			public	void onReceive(Context context, Intent intent) 
			{
				String action=intent.getAction();
				
				if(action.equals("NantongBroadcast"))
				{
					String msg=intent.getStringExtra("msg");
					if("1".equals(msg))
					{
						// Broadcasts for an unloaded list or a post it doesn't hold are ignored.
						if(zibo==null || zibo.getItems()==null || adapter==null)
						{
							return;
						}
						// A negative index means the post isn't in the loaded page, so the
						// broadcast is dropped.
						int item=zibo.indexOf(intent.getStringExtra("id"));
						if(item<0)
						{
							return;
						}
						// Toggles the like and adjusts its count by one, e.g. is_ding 0 and ding 5
						// become 1 and 6; is_ding 1 and ding 6 go back to 0 and 5.
						if(zibo.getItems().get(item).getIs_ding()==0)
						{
							zibo.getItems().get(item).setIs_ding(1);
							zibo.getItems().get(item).setDing((zibo.getItems().get(item).getDing())+1);
						}
						else
						{
						    zibo.getItems().get(item).setIs_ding(0);
							zibo.getItems().get(item).setDing((zibo.getItems().get(item).getDing())-1);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
}
