/*
 * Shows a forum post and its comments in one list. Row 0 on page 1, or the lone placeholder row
 * when there are no comments, shows the post from quanZiUtil item 0: author, title, content, time,
 * images, comment count and like count. Every row also shows a comment from itemUtil: avatar,
 * name, time, up to two replies and an image grid. A tap on the like count flips the count and
 * colour at once, then a Ding thread posts the like and the shared Handler reads the reply. If the
 * server refuses or the reply cannot be parsed, Din flips the display back, and the flags aa and
 * bb, shared by the click listener and Din, decide which way each flip goes.
 */
package com.obnemex.nantong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.ImgShowActivity;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.PinLunitemActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.QuanZiPinlunFabiaoActivity;
import com.obnemex.nantong.custom.GridViewForListView;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.DinpinOKUtil;
import com.obnemex.nantong.entity.GridviewImgUtil;
import com.obnemex.nantong.entity.PinLunitemokUtil;
import com.obnemex.nantong.entity.QuanZiUtil;
import com.obnemex.nantong.entity.QuanzhiImage;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MySharedPreferenceDianzan;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.press.imagutil.ImgLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

//帖子详情及评论列表适配器
public class QuanZiItemAdapter extends BaseAdapter{
	/**
	 * Holder of the row that getView last built or recycled. The like listener copies it when it
	 * is created, because this field moves on to later rows.
	 */
	ViweHouder houder;
	Context context;
	LayoutInflater inflater;
	PinLunitemokUtil itemUtil;
	QuanZiUtil quanZiUtil;
	/**
	 * Only when this is 1 is position 0 treated as the post row.
	 */
	int page;
	/**
	 * Post id, sent to the comment-writing screen and in the like request.
	 */
	String bbsid;
	/**
	 * The post row's view, stored when a type-0 row is inflated. The Handler reads its tag to find
	 * the post row's holder.
	 */
	View view;
	int code;//0、显示 quanz_img_rewen  1、隐藏
	MySharedPreferenceDianzan dianzan;//点赞工具类
	public QuanZiItemAdapter(Context context,PinLunitemokUtil pinlunUtil,QuanZiUtil quanZiData,int page,String bbsid,int code) {
		super();
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.itemUtil=pinlunUtil;
		this.quanZiUtil=quanZiData;
		this.page=page;
		this.bbsid=bbsid;
		this.code=code;
		dianzan=new MySharedPreferenceDianzan(context);
		// The shared ImageLoader singleton is initialised with the default configuration each time
		// an adapter is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// An empty comment list still gives one row so the post can be shown: 0 comments give 1
		// row, 5 comments give 5.
		int geishu=0;
		if (itemUtil.getItems().size()==0) {
			geishu=1;
		}else {
			geishu= itemUtil.getItems().size();
		}
		return geishu;
	}

	@Override
	public Object getItem(int position) {
		return itemUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//帖子所在的第一行有自己的视图，不与评论行复用
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the first row of page 1, or any row when there are no comments. For example,
		// page 2 position 0 gives 1, and page 1 with an empty list gives 0.
		return (page==1&&position==0)||itemUtil.getItems().size()==0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated view gets the post bindings below. Because there are two view
		// types, the ListView hands a recycled post view back only for a type-0 position.
		if (convertView==null) {
			houder=new ViweHouder();
			convertView=inflater.inflate(R.layout.item_pinlun_item, null);
			houder.imgtouxiang=(ImageCircular) convertView.findViewById(R.id.touxiangimg);
			houder.username=(TextView) convertView.findViewById(R.id.username);
			houder.pinglun=(TextView) convertView.findViewById(R.id.pinglun);
			houder.name1=(TextView) convertView.findViewById(R.id.pinlunname);
			houder.name2=(TextView) convertView.findViewById(R.id.pinlunname1);
			houder.content1=(TextView) convertView.findViewById(R.id.pinlucont);
			houder.content2=(TextView) convertView.findViewById(R.id.pinlucont1);
			houder.gengduo=(TextView) convertView.findViewById(R.id.gengduo);
			houder.layout=(RelativeLayout) convertView.findViewById(R.id.linearlayout);
			houder.time=(TextView) convertView.findViewById(R.id.time);
			houder.gridview=(GridView) convertView.findViewById(R.id.quanz_gridview2);
			houder.layout2=(LinearLayout) convertView.findViewById(R.id.linealayout);
			houder.line=(LinearLayout) convertView.findViewById(R.id.linearlayout2);
			houder.quanz_img_rewen=(ImageView) convertView.findViewById(R.id.quanz_img_rewen);
			convertView.setTag(houder);
			// All post binding sits inside the inflate branch, so it runs once per inflated post
			// row; a recycled post row keeps its earlier text and listeners.
			if (getItemViewType(position)==0) {
				view=convertView;//帖子所在行，点赞的回复改在这一行上
				houder.layout2.setVisibility(View.VISIBLE);
				houder.gridview2=(GridViewForListView) convertView.findViewById(R.id.quanz_gridview);
				houder.userimg=(ImageCircular) convertView.findViewById(R.id.quanz_img_touxiang);
				houder.myname=(TextView) convertView.findViewById(R.id.quanz_txt_name);
				houder.mytitle=(TextView) convertView.findViewById(R.id.quanz_txt_title);
				houder.mycontent=(TextView) convertView.findViewById(R.id.quanz_txt_content);
				houder.mytime=(TextView) convertView.findViewById(R.id.quanz_time);
				houder.mypinglun=(TextView) convertView.findViewById(R.id.quan_xinxi);
				houder.myding=(TextView) convertView.findViewById(R.id.quan_txt_zan);
				houder.mypinglun.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View arg0) {
						// An empty token means nobody is logged in, so the login screen is opened
						// with fanhui -2 instead.
						if (!MySharedPreference.GetToken(context).equals("")) {
							// The screen is opened for result with request code 1, which needs
							// context to be an Activity for the cast below.
							Intent intent=new Intent(context, QuanZiPinlunFabiaoActivity.class);
							intent.putExtra("code", "0");
							intent.putExtra("bbsid", bbsid);
							((Activity) context).startActivityForResult(intent, 1);
						}else {
							Intent intent=new Intent(context, LoginActivity.class);
							intent.putExtra("fanhui", -2);
							context.startActivity(intent);
						}
						
					}
				});
				Gson gson2 = new Gson();
				//头像：先按JSON解析缩略图，失败则从原始字符串截取路径，再按原始字符串加载一次
				try {
					try {
						String urlimg1 = "{ 'items': "+ quanZiUtil.getItems().get(0).getUserInfo().getAvatar() + "}";
						ZIBOimgUtil zibOimgUtil = gson2.fromJson(urlimg1, ZIBOimgUtil.class);
						String userimg2 = "{'thumb':"+ zibOimgUtil.getItems().get(0).getThumb() + "}";
						ZIBOimgXU oimgXU = gson2.fromJson(userimg2, ZIBOimgXU.class);
						String mmimg = UrlUtil.HEADURL+ oimgXU.getThumb().get(0).getFile();
						ImgLoader.set_ImgLoader(mmimg,houder.userimg);
					} catch (Exception e2) {
						//头像字符串数组转换成字符串
						String gogo=quanZiUtil.getItems().get(0).getUserInfo().getAvatar().toString();
						String mmimg = UrlUtil.HEADURL	+
								 gogo.substring(gogo.indexOf("/uploads"),gogo.indexOf("\",\"width"));
						ImgLoader.set_ImgLoader(mmimg,houder.userimg);
					}
					// If the raw avatar holds ".../uploads/a.jpg","width..." this loads HEADURL
					// plus "/uploads/a.jpg". An empty string, or a string missing either marker,
					// falls back to the default drawable.
					String uerimg1=quanZiUtil.getItems().get(0).getUserInfo().getAvatar();
					if (!uerimg1.equals("")) {
						String userimg = UrlUtil.HEADURL	+
								 uerimg1.substring(uerimg1.indexOf("/uploads"),uerimg1.indexOf("\",\"width"));
						ImgLoader.set_ImgLoader(userimg,houder.userimg);
					}else {
						houder.userimg.setImageResource(R.drawable.touxiang);
					}
				} catch (Exception e3) {
					houder.userimg.setImageResource(R.drawable.touxiang);
				}
				
				String nickname=quanZiUtil.getItems().get(0).getUserInfo().getNickname();
				String username=quanZiUtil.getItems().get(0).getUserInfo().getUsername();
				// With both names null the row shows 游客. Otherwise the nickname is used unless it
				// is null or empty, in which case the username is used.
				if (nickname==null&&username==null) {
					houder.myname.setText("游客");
				}else {
					Log.i("username", nickname+"     "+username);
					houder.myname.setText(nickname==null||nickname.equals("")?username:nickname);
					
				}
				houder.mytitle.setText("标题："+quanZiUtil.getItems().get(0).getTitle());
				houder.mycontent.setText("内容："+quanZiUtil.getItems().get(0).getContent());
				houder.mytime.setText(MyTime.MyTite(quanZiUtil.getItems().get(0).getCreate_time()));//时间处理
				houder.mypinglun.setText(quanZiUtil.getItems().get(0).getCommentCount());
			
					// Initial like look comes from the server: is_ding 1 gives blue text with the
					// yizan icon, anything else gives black with item_min_zan. An exception leaves
					// the layout's default look.
					try {
						if (quanZiUtil.getItems().get(0).getIs_ding()==1) {
							houder.myding.setTextColor(context.getResources().getColor(R.color.lan));
							houder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
							houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.yizan), null, null, null);
						}else {
							houder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
							houder.myding.setTextColor(context.getResources().getColor(R.color.black));
							houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.item_min_zan), null, null, null);
						}
					} catch (Exception e) {
						
					}
				
				
				// The atlas field is wrapped as JSON. Each entry's first thumbnail feeds the grid,
				// and its full file under "/uploads/" goes to the viewer. Any parse or index
				// failure hides the grid.
				try {
					//api gridview图片
					String gridjson="{'atlas':"+quanZiUtil.getItems().get(0).getAtlas()+"}";
					QuanzhiImage util1 = gson2.fromJson(gridjson, QuanzhiImage.class);
					final String[] contentimg=new String[util1.getAtlas().size()];
					for(int j = 0; j < util1.getAtlas().size(); j++) { 
						Log.i("hahh", util1.getAtlas().get(j).getThumb().get(0).getFile());
						String imgg=UrlUtil.HEADURL+util1.getAtlas().get(j).getThumb().get(0).getFile();
						contentimg[j]=imgg;
				}	
				QuanZhiIMGAdapter adapter=new QuanZhiIMGAdapter(context, contentimg);
				houder.gridview2.setAdapter(adapter);
				// The same atlas string is parsed a second time, here to build the full-size paths
				// passed to the viewer.
				QuanzhiImage util = gson2.fromJson("{'atlas':"+quanZiUtil.getItems().get(0).getAtlas()+"}", QuanzhiImage.class);
					final String[] mytu2=new String[util.getAtlas().size()];
					for(int j = 0; j < mytu2.length; j++) {
						String imgg2=UrlUtil.HEADURL + "/uploads/"+util.getAtlas().get(j).getFile();
						Log.i("info_mytu2", imgg2);
						mytu2[j]=imgg2;
						}
					houder.gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int postion, long id) {
							Intent intent=new Intent(context, ImgShowActivity.class);
							// The viewer gets every full-size path plus the tapped index as shuz,
							// with code 7.
							intent.putExtra("imgurl", mytu2);
							intent.putExtra("code", 7);
							intent.putExtra("shuz", postion);
							context.startActivity(intent);//跳转到大图
						
				}
			});
					houder.gridview2.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					houder.gridview2.setVisibility(View.GONE);
				}
				
				
				houder.myding.setOnClickListener(new View.OnClickListener() {						
					ViweHouder houder=QuanZiItemAdapter.this.houder;//this row's holder, kept when the listener is made
					@Override
					public void onClick(View view) {
						if (!MySharedPreference.GetToken(context).equals("")) {
							// The post row is always position 0, so this compares the stored
							// mobile with the post author's username.
							if (MySharedPreference.GetMobile(context).equals(quanZiUtil.getItems().get(position).getUserInfo().getUsername())) {
								Toast.makeText(context, "不能点赞自己的贴子", Toast.LENGTH_LONG).show();
							}else {
								// The switch uses the server's original is_ding, which is not
								// changed here, so the direction of each flip comes from aa or bb.
								// For example, with is_ding 0 and ding 4, the first tap shows 5 in
								// blue and the second shows 4 in black.
								switch (quanZiUtil.getItems().get(0).getIs_ding()) {
								case 0:
									MySharedPreferenceDianzan.AddORzan(true);
									if (aa) {//点赞按钮
										houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(view.getResources().getDrawable(R.drawable.yizan), null, null, null);
										houder.myding.setTextColor(context.getResources().getColor(R.color.lan));
										houder.myding.setText(quanZiUtil.getItems().get(0).getDing()+1+"");
										MySharedPreferenceDianzan.AddZanCont(quanZiUtil.getItems().get(0).getDing()+1);
										aa=false;
									} else {//取消点赞;
										houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(view.getResources().getDrawable(R.drawable.item_min_zan), null, null, null);
										houder.myding.setTextColor(context.getResources().getColor(R.color.black));
										houder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
										MySharedPreferenceDianzan.AddZanCont(quanZiUtil.getItems().get(0).getDing());
										aa=true;
									}
									break;
								// With is_ding 1 and ding 4, the first tap shows 3 in black and
								// the next shows 4 in blue again.
								case 1:
									MySharedPreferenceDianzan.AddORzan(false);
									if (bb) {
										houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(view.getResources().getDrawable(R.drawable.item_min_zan), null, null, null);
										houder.myding.setTextColor(context.getResources().getColor(R.color.black));
										houder.myding.setText(quanZiUtil.getItems().get(0).getDing()-1+"");
										MySharedPreferenceDianzan.AddZanCont(quanZiUtil.getItems().get(0).getDing()-1);
										bb=false;
									}else {
										houder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(view.getResources().getDrawable(R.drawable.yizan), null, null, null);
										houder.myding.setTextColor(context.getResources().getColor(R.color.lan));
										houder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
										MySharedPreferenceDianzan.AddZanCont(quanZiUtil.getItems().get(0).getDing());
										bb=true;
									}
									break;

								default:
									break;
								}
								
								// A like request for this post is sent after every accepted tap,
								// whichever way the display just flipped.
								Ding ding=new Ding(bbsid);
								ding.start();
								
							}
						}else {
							Intent intent=new Intent(context, LoginActivity.class);
							intent.putExtra("fanhui", -2);
							context.startActivity(intent);
						}
					}
				});
			}
			
		}else {
		// A recycled row reuses the holder stored in its tag, so none of the post-only setup above
		// runs again.
		houder=(ViweHouder) convertView.getTag();
		}
		// This listener is reset on every getView so the click reads the comment at this row's
		// current position. It opens the comment detail screen with the comment's bbs id, comment
		// id and user id.
		houder.line.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, PinLunitemActivity.class);
				intent.putExtra("bbsid", itemUtil.getItems().get(position).getBbs_id()+"");
				intent.putExtra("commentid", itemUtil.getItems().get(position).getId()+"");
				intent.putExtra("rrid", itemUtil.getItems().get(position).getUser_id()+"");//用户 user_id
				context.startActivity(intent);
			}
		});
		// Any code other than 0 or 1 leaves the icon's visibility as the view already had it.
		switch (code) {
		case 0:
			houder.quanz_img_rewen.setVisibility(View.VISIBLE);
			break;
		case 1:
			houder.quanz_img_rewen.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// With an empty comment list, the get(position) calls throw. This catch then hides the
		// comment part and returns, so the placeholder row shows only the post.
		try {
			houder.line.setVisibility(View.VISIBLE);
			// Rows other than 0 hide the post block; row 0 keeps it.
			if (position!=0) {
				houder.layout2.setVisibility(View.GONE);
			}
			try {
				//头像处理
				try {
					Gson gson2 = new Gson();
					String urlimg1 = "{ 'items': "+ itemUtil.getItems().get(position).getUserInfo().getAvatar() + "}";
					ZIBOimgUtil zibOimgUtil = gson2.fromJson(urlimg1, ZIBOimgUtil.class);
					String userimg2 = "{'thumb':"+ zibOimgUtil.getItems().get(0).getThumb() + "}";
					ZIBOimgXU oimgXU = gson2.fromJson(userimg2, ZIBOimgXU.class);

					String mmimg = UrlUtil.HEADURL	+ oimgXU.getThumb().get(0).getFile();
					ImgLoader.set_ImgLoader(mmimg,houder.imgtouxiang);
				} catch (Exception e2) {
					String zancun=itemUtil.getItems().get(position).getUserInfo().getAvatar().toString();
					String userimg=zancun.substring(zancun.indexOf("/uploads"), zancun.indexOf("\",\"width"));
					ImgLoader.set_ImgLoader(UrlUtil.HEADURL+userimg,houder.imgtouxiang);
				}
				houder.pinglun.setText(itemUtil.getItems().get(position).getContent()+"");
			} catch (Exception e3) {
				houder.imgtouxiang.setImageResource(R.drawable.touxiang);
				houder.pinglun.setText(itemUtil.getItems().get(position).getContent()+"");
			}
		try {
			String nickname=itemUtil.getItems().get(position).getUserInfo().getNickname();
			String username=itemUtil.getItems().get(position).getUserInfo().getUsername();
			Log.e("fff", username+nickname+"");
			// A null name throws and shows 游客. If both names are empty, the name view keeps
			// whatever text it already had.
			if (!nickname.equals("") || !username.equals("")) {
				Log.e("fff", username+nickname+"");
				houder.username.setText(nickname.equals("")?username:nickname);
			}
			
		} catch (Exception e) {
			houder.username.setText("游客");
		}
		houder.time.setText(MyTime.MyTite(itemUtil.getItems().get(position).getCreate_time()));//时间处理
		// The first reply hides the second line and the more link; a second reply shows them. With
		// one reply, get(1) throws and the second line and link stay hidden. With three replies,
		// the first two and the more link are shown.
		if (itemUtil.getItems().get(position).getReplies().size()>0) {
			houder.layout.setVisibility(View.VISIBLE);
			try {
				houder.name1.setText(itemUtil.getItems().get(position).getReplies().get(0).getUserInfo().getNickname()+":");
				houder.content1.setText(itemUtil.getItems().get(position).getReplies().get(0).getContent());
				houder.name2.setVisibility(View.GONE);
				houder.content2.setVisibility(View.GONE);
				houder.gengduo.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			try {
				houder.name2.setText(itemUtil.getItems().get(position).getReplies().get(1).getUserInfo().getNickname()+":");
				houder.content2.setText(itemUtil.getItems().get(position).getReplies().get(1).getContent());
				houder.gengduo.setVisibility(View.VISIBLE);
				houder.name2.setVisibility(View.VISIBLE);
				houder.content2.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				houder.name2.setVisibility(View.GONE);
				houder.content2.setVisibility(View.GONE);
				houder.gengduo.setVisibility(View.GONE);
			}
			
		}else {
			houder.layout.setVisibility(View.GONE);
		}
		} catch (Exception e) {
			houder.line.setVisibility(View.GONE);
			return convertView;
		}
		// The comment image grid is built like the post grid: thumbnails for display, full files
		// under "/uploads/" for the viewer.
		try {
			//gridview内容
			String gridimg="{'atlas':"+itemUtil.getItems().get(position).getAtlas()+"}";
			Gson gson3 = new Gson();
			Log.i("gridimg", gridimg);
			GridviewImgUtil gridviewImgUtil = gson3.fromJson(gridimg, GridviewImgUtil.class);
			String [] gridview=new String[gridviewImgUtil.getAtlas().size()];
			for (int i = 0; i < gridviewImgUtil.getAtlas().size(); i++) {
				gridview[i]=UrlUtil.HEADURL+gridviewImgUtil.getAtlas().get(i).getThumb().get(0).getFile();
				Log.i("tutu", position+gridview[i]+i);
			}
			final String[] gridview2=new String[gridviewImgUtil.getAtlas().size()];
			for (int i = 0; i < gridviewImgUtil.getAtlas().size(); i++) {
				gridview2[i]=UrlUtil.HEADURL + "/uploads/"+gridviewImgUtil.getAtlas().get(i).getFile();
			}
			QuanZhiIMGAdapter adapter=new QuanZhiIMGAdapter(context, gridview);
			houder.gridview.setAdapter(adapter);
			houder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int postion, long id) {
					Intent intent=new Intent(context, ImgShowActivity.class);
					intent.putExtra("imgurl", gridview2);
					intent.putExtra("code", 7);
					intent.putExtra("shuz", postion);
					context.startActivity(intent);//跳转到大图
				}
			});
		} catch (Exception e) {
			houder.gridview.setAdapter(null);//没有图片的评论不留复用行的图片
		}
		
		
		return convertView;
	}
	@SuppressLint("NewApi")
	public void Din( final ViweHouder holder) {
		Log.i("or  ————绻：",quanZiUtil.getItems().get(0).getIs_ding()+"");
			switch (quanZiUtil.getItems().get(0).getIs_ding()) {
			case 0:
				if (aa) {//点赞按钮
					holder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.yizan), null, null, null);
					holder.myding.setTextColor(context.getResources().getColor(R.color.lan));
					holder.myding.setText(quanZiUtil.getItems().get(0).getDing()+1+"");
					aa=false;
				} else {//取消点赞
					holder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.item_min_zan), null, null, null);
					holder.myding.setTextColor(context.getResources().getColor(R.color.black));
					holder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
					aa=true;
				}
				break;

			case 1:
				if (bb) {
					holder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.item_min_zan), null, null, null);
					holder.myding.setTextColor(context.getResources().getColor(R.color.black));
					holder.myding.setText(quanZiUtil.getItems().get(0).getDing()-1+"");
					bb=false;
				}else {
					holder.myding.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.yizan), null, null, null);
					holder.myding.setTextColor(context.getResources().getColor(R.color.lan));
					holder.myding.setText(quanZiUtil.getItems().get(0).getDing()+"");
					bb=true;
				}
				break;

			default:
				break;
			}
		
		
	}
	/**
	 * Holds the views of both row kinds. The post-only fields are filled only when a type-0 row is
	 * inflated.
	 */
	private class ViweHouder{
		TextView content1,content2,gengduo,name1,name2,myding,mypinglun;
		ImageView quanz_img_rewen;
		GridView gridview;
		LinearLayout line,layout2;
		ImageCircular imgtouxiang,userimg;
		RelativeLayout layout;
		GridViewForListView gridview2;
		TextView username,pinglun,time,myname,mytitle,mycontent,mytime;		
	}
	
	boolean zan=false;
	/**
	 * bb governs taps when the post was already liked (is_ding 1), and aa governs them when it was
	 * not. True means the next tap moves the display away from the server's state.
	 */
	boolean bb=true;
	boolean aa=true;
	boolean panduan=false;
	//点赞
	class Ding extends Thread{
		String myid;
		public Ding(String ding_id) {
			super();
			this.myid = ding_id;
		}
		@Override
		public void run() {
			super.run();
			HttpClient httpClient = new DefaultHttpClient();
			String url=UrlUtil.DingURL+MySharedPreference.GetToken(context);//点赞
			HttpPost httpPost=new HttpPost(url); //实例化了一个httppost对象。
			BasicNameValuePair nameValuePair=new BasicNameValuePair("data[bbs_id]", myid);
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(nameValuePair);
			try {
				//设置httppost请求的请求实体
				HttpEntity entity=new UrlEncodedFormEntity(params);
				httpPost.setEntity(entity);
				try {
					HttpResponse response=httpClient.execute(httpPost); //提交请求并获得服务器返回的响应
					if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						HttpEntity resEntity=response.getEntity();
						BufferedReader reader=new BufferedReader(new InputStreamReader(resEntity.getContent()));
						// Only the first response line is read, so the JSON reply has to fit on
						// one line.
						String result=reader.readLine(); //读取响应的第一行
						Message message=new Message();
						message.what=1;
						message.obj=result;
						handle.sendMessage(message);
						Log.d("HTTP", "POST:"+result+myid);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter. Message
	 * handling therefore runs on that thread, where the post row's views are changed.
	 */
	Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The reply is wrapped as {'them': ...} and parsed into DinpinOKUtil. Status 1 keeps
			// the flipped display. Status 0 or a parse failure shows a toast, undoes the flip
			// through Din and calls CleanZan. Any other status changes nothing.
			if (msg.what==1&&msg.obj!=null) {
				Gson gson=new Gson();
				// Looks up the post row's holder from the stored view, so the undo acts on the
				// post row whichever row was bound last.
				ViweHouder houder=(ViweHouder) view.getTag();//帖子所在行
				try {
					DinpinOKUtil okutil=gson.fromJson("{'them':"+msg.obj.toString()+"}", DinpinOKUtil.class);
					if (okutil.getThem().getStatus()==0) {
						zan=false;
						Toast.makeText(context, "不能点赞自己的帖子!", Toast.LENGTH_LONG).show();
						Din(houder);//没点成，行上的赞数和颜色退回去
						MySharedPreferenceDianzan.CleanZan(context);
					}else if (okutil.getThem().getStatus()==1) {
						
						zan=true;//点击时行上已改好赞数和颜色
					}
				} catch (Exception e) {
					zan=false;
					Toast.makeText(context, "不能点赞自己的帖子！", Toast.LENGTH_LONG).show();
					Din(houder);
					MySharedPreferenceDianzan.CleanZan(context);
				}
			}
		}
	};
}
