/*
 * Shows one forum post and its paged comment list. Loading always runs in two steps. runnable2
 * fetches the post by uerid, and the handler's case 2 stores it in util and then starts runnable.
 * runnable fetches a comment page, and case 1 builds a QuanZiItemAdapter from both results.
 * Pull-down resets page to 1 and pull-up advances it; both restart from the post request, so the
 * comment request reads the current page. On back, the like count held in
 * MySharedPreferenceDianzan is returned to the caller when it differs from the loaded post, and is
 * then cleared.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.adapter.QuanZiItemAdapter;
import com.obnemex.nantong.custom.Listmethods;
import com.obnemex.nantong.entity.PinLunitemokUtil;
import com.obnemex.nantong.entity.QuanZiUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MySharedPreferenceDianzan;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuanzXiangQinActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private RelativeLayout fanhui;
	private TextView txt_title, txt_back;
	private PullToRefreshListView mPullRefreshListView;
	private ListView menulist_xlistview;
	/**
	 * Comment page number sent by runnable; starts at 1 and is changed only by the two refresh
	 * callbacks.
	 */
	private int page=1;
	private String uerid;
	private PinLunitemokUtil pinlunitem;
	private QuanZiUtil util;
	/**
	 * code and dianji come from the launching intent and default to -1; code is passed to the
	 * adapter and dianji is sent back as listid when leaving.
	 */
	int code,dianji;ScrollView scrollview;
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.main_banck:
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi_xiangqing);
		ViewInite();
		ViewIntent();
		ViewOnclik();
	}
	public void ViewIntent(){
		Intent intent=getIntent();
		uerid=intent.getStringExtra("uerid");
		code = intent.getIntExtra("code", -1);
		dianji=intent.getIntExtra("dianji", -1);
		// Starts the load chain; the comment list is requested only after the post response
		// reaches case 2.
		new Thread(runnable2).start();
	}
	// 赋值
	private void ViewInite() {
		fanhui = (RelativeLayout) findViewById(R.id.main_banck);
		txt_back = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_grid);
		// BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
		// onPullUpToRefresh below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		menulist_xlistview = mPullRefreshListView.getRefreshableView();
		txt_back.setText("返回");
		txt_title.setText("帖子详情");
		txt_title.setVisibility(View.VISIBLE);
		txt_back.setVisibility(View.VISIBLE);
	}
	private void ViewOnclik() {
		fanhui.setOnClickListener(clickListener);
		menulist_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent=new Intent(QuanzXiangQinActivity.this,PinLunitemActivity.class);
				// arg2-1 maps the clicked row to the comment index, so row 1 opens item 0;
				// pinlunitem must already hold a loaded page.
				intent.putExtra("bbsid", pinlunitem.getItems().get(arg2-1).getBbs_id()+"");
				intent.putExtra("commentid", pinlunitem.getItems().get(arg2-1).getId()+"");
				// user_id
				intent.putExtra("rrid",pinlunitem.getItems().get(arg2-1).getUser_id()+"");
				startActivity(intent);
				
			}
			
		});
		
	}
	
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Only request code 1 with result code 2 reloads the post and its comments.
	        if(requestCode==1&&resultCode==2){
	        	Log.i("qingqiu ", "chengg");
	        new Thread(runnable2).start();
	        }
	    }

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
		Intent intent = new Intent();
		new MySharedPreferenceDianzan(QuanzXiangQinActivity.this);
		// 帖子数据可能尚未加载
		if(util!=null&&util.getItems()!=null&&!util.getItems().isEmpty()
				&&util.getItems().get(0).getDing()!=MySharedPreferenceDianzan.GetZanCont(QuanzXiangQinActivity.this)
				&&MySharedPreferenceDianzan.GetZanCont(QuanzXiangQinActivity.this)!=-1){
		// Reached only when a post is loaded, the stored count is set (not -1) and it differs from
		// the post's ding; for example, ding 5 with a stored count of 6 returns 6.
		intent.putExtra("myzancont", MySharedPreferenceDianzan.GetZanCont(QuanzXiangQinActivity.this));
		intent.putExtra("zanor",  MySharedPreferenceDianzan.GetBooleanZan(QuanzXiangQinActivity.this));
		intent.putExtra("listid", dianji);
		}
		// Result code 1001 is set even when the intent carries no extras, and the stored like
		// state is cleared before finishing.
		setResult(1001, intent);
		MySharedPreferenceDianzan.CleanZan(QuanzXiangQinActivity.this);
		finish();
		}
		return false; 
	
	}
	Runnable runnable=new Runnable() {
		 
		@Override
		public void run() {
			String result = HttpConnection.request(UrlUtil.XIANGQING,
					"order[create_time]=desc&per-page=10&expand=replies,userInfo&searches[bbs_id]="+uerid+"&page="+page);
			Message message = new Message();
			message.what = 1;
			message.obj = result;
			handler.sendMessage(message);
		}
	};
	Runnable runnable2=new Runnable() {
		
		@Override
		public void run() {
			String result= HttpConnection.request(UrlUtil.PinlunBBS, "per-page=10"
					+ "&order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1"
					+"&searches[id]="+uerid+"&access-token="+ MySharedPreference.GetToken(QuanzXiangQinActivity.this));
			Message message=new Message();
			message.what=2;
			message.obj=result;
			handler.sendMessage(message);
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// handler接收到消息后就会执行此方法
			Gson gson=new Gson();
			// A null or empty body skips both cases, so a failed post request never starts the
			// comment request.
			if(msg.obj!=null&&!msg.obj.toString().equals("")){// 请求失败时为 null
				switch (msg.what) { 
				case 1:
					try{
						
					 pinlunitem=gson.fromJson(msg.obj.toString(), PinLunitemokUtil.class);
					QuanZiItemAdapter muenadapter = new QuanZiItemAdapter(
							QuanzXiangQinActivity.this,pinlunitem,util,page,uerid,code);
					menulist_xlistview.setAdapter(muenadapter);
					mPullRefreshListView.onRefreshComplete();
					scrollview.fullScroll(ScrollView.FOCUS_UP);
					Listmethods.setListViewHeightBasedOnChildren(menulist_xlistview);
					} catch (Exception e) {}	
					break;
				case 2:
					try {
						util=gson.fromJson(msg.obj.toString(), QuanZiUtil.class);	
					} catch (Exception e) {}finally{new Thread(runnable).start();}
					break;
				}
			}
		};
	};
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page=1;
		if(NotWork.isNetworkAvailable(QuanzXiangQinActivity.this)){
		new Thread(runnable2).start();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next comment page; runnable2 then reloads the post, and the chained comment
		// request reads the new page.
		page++;
		if(NotWork.isNetworkAvailable(QuanzXiangQinActivity.this)){
		new Thread(runnable2).start();
		}
	}
	
}
