/*
 * Activity that shows a paged list of downloadable ads in two tabs: main (mode 0) and sign-in (any
 * other mode). start() resets the static paging counters and launches it. onCreate builds the list
 * with a footer and calls startLoad, which runs WallDataLoader or SignWallLoader on a background
 * thread. Those loaders call fetchAds, which requests one page, parses it into WallInfo items,
 * stores them in mainAds or secondaryAds and reports back through handler messages. Background
 * code reaches the live activity through the static instance field, so it is set in onCreate and
 * cleared in onDestroy only by the same object.
 */
package com.dorvarex.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dorvarex.escore.core.DownloadRegistry;
import com.dorvarex.escore.sdk.WallState;
import com.dorvarex.escore.sdk.common.HttpUtil;
import com.dorvarex.escore.sdk.common.ResourceManager;
import com.dorvarex.escore.sdk.task.DownloadTask;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.util.LogUtil;
import com.dorvarex.escore.sdk.util.PackageUtil;
import com.dorvarex.escore.sdk.util.Util;
import com.dorvarex.escore.sdk.view.FooterView;
import com.dorvarex.escore.sdk.widget.GeneralInfo;
import com.dorvarex.escore.sdk.widget.TextConstants;
import com.dorvarex.escore.sdk.widget.WallInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowWallActivity extends Activity {

	WallAdapter adapter = null;
	
	/**
	 * Items fetched for the main tab; background threads write it, and updateAdapter shows it when
	 * tabMode is 0.
	 */
	List mainAds = null;
	
	/**
	 * Items fetched for the sign-in tab; updateAdapter shows it when tabMode is non-zero.
	 */
	List secondaryAds = null;

	WallLayout listLayout;
	
	FooterView footerView;
	private Thread initThread;
	private Thread signThread;
	private Thread refreshThread;

	/**
	 * Page that fetchAds requests; it is static, so start and reload set it back to 1 before a new
	 * load.
	 */
	static int pageNo = 1;
	/**
	 * Guard in startLoad so only one load starts at a time; start and reload clear it so a fresh
	 * load can begin.
	 */
	public static boolean loading = false;
	
	public static boolean finished = false;
	
	int flag = 0;
	 
	public static int tabMode=0;
	
	Boolean ready = true;
	int status = 0;
	/**
	 * Comma-separated ids of the last page fetchAds parsed.
	 */
	String adIds = "";
	/**
	 * Live activity that loaders and callbacks use to post to its handler; null before onCreate
	 * and after onDestroy.
	 */
	static ShowWallActivity instance;
	
	public static ShowWallActivity getInstance() {
		return instance;
	}
	
	/**
	 * Resets every static paging value before launching, because those statics outlive any earlier
	 * instance of this activity; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
	 */
	public static void start(Context context,int tabMode) {    	
		pageNo = 1;
		WallState.isSign=tabMode;
		ShowWallActivity.tabMode=tabMode;
		ShowWallActivity.loading=false;
		finished=false;
		resultSize=0;
		pageCount=0;
		signResultSize=0;
		signPageCount=0;
		
		Intent intent = new Intent(context, ShowWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set before startLoad, so the loader threads, which post through instance.handler, find
		// this activity.
		instance = this;
		
		try{	
	     
	     listLayout=new WallLayout(this);
		 listLayout.setGravity(Gravity.CENTER_HORIZONTAL);

	      // The footer is added before setAdapter, because older ListView versions reject footers
	      // added after an adapter is set.
	      addFooterView();

		if (adapter == null) { 
			adapter = new WallAdapter(this); 
			listLayout.listView.setAdapter(adapter); 
		} 

		 listLayout.listView.setOnScrollListener(
				 new WallScrollListener(this)
		 );
			setContentView(listLayout);
		
		
		startLoad(tabMode);
		
		
		}catch(Exception e){
			// Any failure while building the screen is logged, and the activity closes rather than
			// showing a half-built list.
			LogUtil.log("[ERR]", "onCreate: "+e);
			finish();
		}
	}
	

	@Override
	protected void onResume() {
		// Re-binds the visible rows on return, so they reflect item state that changed while the
		// activity was in the background.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume(); 
	}

	/**
	 * Switches to the given tab and loads it from page 1. It stops the running init and refresh
	 * threads, detaches the adapter listener, replaces both lists with empty ones and shows the
	 * empty list before startLoad fetches again.
	 */
	public void reload(int mode) {
		
		listLayout.listView.setVisibility(View.VISIBLE);
		listLayout.statusView.setVisibility(View.GONE);
		status = 2;
		// Cleared so the loading guard in startLoad lets the new load through.
		loading=false;
		
		if(initThread!=null && initThread.isAlive()){
			initThread.interrupt();
		}
		if(refreshThread!=null && refreshThread.isAlive()){
			refreshThread.interrupt();
		}
		
		adapter.setListener(null);
		
		pageNo = 1;
		
		
		WallState.isSign=mode;
		tabMode=mode;
		
		mainAds=new ArrayList();
		secondaryAds=new ArrayList();
			
		// The footer may have been removed from the list, so it is added back only when missing,
		// which avoids a duplicate.
		if(listLayout.listView.getFooterViewsCount()==0){
			addFooterView();
		}
		updateAdapter();
		startLoad(mode);
	}

	private void addFooterView() {
		footerView =new FooterView(this);	
		// Same dark color as the row background in WallItemView.
		footerView.setBackgroundColor(Color.rgb(77, 89, 103));
		footerView.label.setTextColor(Color.WHITE);
		listLayout.listView.addFooterView(footerView,null,false);
	}

	/**
	 * Without a network it shows a toast and closes the activity. Otherwise it claims the loading
	 * flag, or returns if a load already holds it. It then resets the tab's static totals, so
	 * fetchAds records them again from the first page, and starts the matching loader thread.
	 */
	private void startLoad(int mode) {
		if(!DeviceUtil.isNetworkAvailable(this)){
			Toast.makeText(this, "当前网络不可用, 请检查网络!", Toast.LENGTH_SHORT).show();
			finish();
			return ;
		}else{
			footerView.bringToFront();
		if(!loading){
			loading = true;
		}else{
			return ;
		}	
		// Mode 0 is the main tab; every other value goes to the sign-in loader.
		if(mode==0){
			resultSize=0;
			pageCount = 0;
			loadWallData(mode);
		}else{
			signResultSize=0;
			signPageCount = 0;
			loadSignWall(mode); 
		}
		
	 
		}
	}

	protected void startRefresh() {
		refreshThread = new Thread(new RefreshTask(this));
		refreshThread.start();
	}

	 /**
	  * Points the adapter at the current tab's list and redraws; call it on the main thread, since
	  * it touches the adapter.
	  */
	 final void updateAdapter() {
			if(tabMode==0){
				adapter.setData(mainAds);
			}
			else{
				adapter.setData(secondaryAds);
			}
			adapter.notifyDataSetChanged();
	}

	/**
	 * Created as a field initializer, so it exists before onCreate and before any loader posts to
	 * it.
	 */
	Handler handler = new WallHandler(this);
	
	@Override
	protected void onDestroy() {
		status = 2;
		
		if(initThread!=null && initThread.isAlive()){
			initThread.interrupt();
		}
		if( signThread!=null && signThread.isAlive()){
			signThread.interrupt();
		}
		if(refreshThread!=null && refreshThread.isAlive()){
			refreshThread.interrupt();
		}
		
		adapter.setListener(null);
		
		//清除广告tab切换模式
		WallState.isSign=0;
		WallState.signStatus=0;//签到状态码
		ResourceManager.INSTANCE.release();
		// Cleared only while it still points at this object, so a newer activity that already
		// replaced it stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

		private void loadSignWall(int mode) {
			signThread = new Thread(new SignWallLoader(this,mode));
			signThread.start();
		}
			private void loadWallData(int mode){
				initThread = new Thread(new WallDataLoader(this,mode));
				initThread.start();
			}

	/**
	 * Main-tab total from the server. It is filled from the first page only (while it is 0) and
	 * lowered by one for each duplicate that parseWallInfo drops.
	 */
	private static int resultSize=0;
	static int pageCount = 0;
	/**
	 * The same total and page count for the sign-in tab.
	 */
	private static int signResultSize=0;
	static int signPageCount = 0;
	
	/**
	 * 从网络拉取广告列表
	 */
	List fetchAds(Context context,int page_no, int page_type,int image_type,int sign) {

		// Requests one page of 10 ads and returns the parsed list. It returns null when offline,
		// on no response, an empty result, a server error or a parse failure. The error paths also
		// post handler messages, but only for page_type 0.
		if(!DeviceUtil.isNetworkAvailable(context)){
			return null;
		}
		
		final String adListUrl = "http://ads.example/EScore_Service/visit/page_adlistE.do";
	
		// The query carries WallState.isSign rather than the sign argument; start and reload set
		// it to the tab mode.
		byte[] buf = HttpUtil.request(context, adListUrl, "sid="+ DeviceUtil.getSid(context)
				+"&uuid="+DeviceUtil.getUuid(context)+"&pageNo="+page_no + "&pageSize="+10+"&page_type="+page_type +"&image_type="+image_type+"&isSign="+WallState.isSign );
		if (buf == null) {
			return null;
		}
		
		try {
			
			JSONObject resp = Util.Bytes2Json(buf);
			// This local status is the response field, and it shadows the activity's status field.
			String status = resp.getString("status");
			JSONObject data = resp.getJSONObject("data");
			if(data!=null){
				if (status.equalsIgnoreCase("ok")) {
					// An ok response without wallPage counts as empty: message 6 is posted with a
					// text, and null is returned.
					if(!data.has("wallPage"))
						{
						//没有数据
						if(ShowWallActivity.instance!=null){
							Message msg=Message.obtain();
							msg.what=6;
							Bundle b=new Bundle();
							b.putString("message", "暂无数据!");
							msg.setData(b);
							ShowWallActivity.instance.handler.sendMessage(msg);
						}
						return null ;
						}
					
					List ads = new ArrayList();
					
					StringBuffer sb=new StringBuffer();
					
					JSONObject json = data.getJSONObject("wallPage");
					JSONObject signJson = data.getJSONObject("sign");
					WallState.signStatus = signJson.getInt("sign_status");
					// Totals are read only while still 0, so later pages do not overwrite the
					// decrements made for duplicates.
					if(sign==0){
					if(resultSize==0){
						resultSize = json.getInt("resultSize");
						pageCount=json.getInt("pageCount");
					}
					}else{
						if(signResultSize == 0){
							signResultSize= json.getInt("resultSize");
							signPageCount = json.getInt("pageCount");
						}
					}
				
					JSONArray array = data.getJSONArray("adList");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								WallInfo adinfo = parseWallInfo(array.getJSONObject(i), page_type,sign);
								if (adinfo != null) { 
									// An installed package always ends at state 3; only items
									// still at state 0 copy the state of a download task
									// registered under their id.
									if (PackageUtil.isInstalled(context, adinfo.packageName)) {
										adinfo.state = 3;
									}
									if(adinfo.state==0){
										if(DownloadRegistry.tasks!=null){
											DownloadTask item=(DownloadTask) DownloadRegistry.tasks.get(String.valueOf(adinfo.id));
											if(item!=null&&item.info!=null){
												adinfo.state=item.info.state;
											}
										}else{
											// When the registry has no table yet, an empty one is
											// created and the item keeps state 0.
											DownloadRegistry.tasks=new Hashtable();
										}
									}
									
									//普通应用列表处理
									if(sign == 0){
										if(adinfo.adimage_url==null || adinfo.adimage_url.trim().equals("") || adinfo.adimage_url.endsWith("null")){
										}else{	
											WallInfo banner_info= (WallInfo) adinfo.clone();
											banner_info.bannerTag = 1;
										}
									}else{
										if(adinfo.adimage_url==null || adinfo.adimage_url.trim().equals("") || adinfo.adimage_url.endsWith("null")){
										}else{
											WallInfo signbanner_info= (WallInfo) adinfo.clone();
											signbanner_info.bannerTag = 1;
										}
									}
									
									// Builds adIds without a leading comma; for example, ids 7
									// then 12 give "7,12".
									if (sb.toString().length() == 0) {
										sb.append(adinfo.id);
									} else {
										sb.append("," + adinfo.id);
									}
									ads.add(adinfo); 
								}
							}
						}
							
							adIds = sb.toString();
							return ads;
					} else if (status.equalsIgnoreCase("error")) {
						// For page_type 0, a code starting with "1" posts message 6, and any other
						// code except 5002 posts message 5. An empty code throws in substring, and
						// the catch sends it to the generic failure path below.
						String code = data.getString("code");
						String message = data.getString("message");
						if (page_type == 0 || page_type == 1 || page_type == 2) {
							if (code != null && code.substring(0, 1).equals("1")) {
								if (page_type == 0 && ShowWallActivity.instance != null) {
									Message msg=Message.obtain();
									msg.what=6;
									Bundle b=new Bundle();
									b.putString("message", message);
									msg.setData(b);
									ShowWallActivity.instance.handler.sendMessage(msg);
								}
							} else if ((code == null || !code.equals("5002")) && page_type == 0 && ShowWallActivity.instance != null) {
								Message msg=Message.obtain();
								msg.what=5;
								Bundle b=new Bundle();
								b.putString("message", message);
								msg.setData(b);
								ShowWallActivity.instance.handler.sendMessage(msg);
							}
						}
						return null;
					}
			}
			} catch (Exception e) {
				LogUtil.log("[ERR]", "adListFromServer: "+e.getLocalizedMessage());
			}

		// Reached after an exception or after a status other than ok or error; for page_type 0 it
		// posts message 5 with the generic load-error text.
		if (page_type == 0 || page_type == 1 || page_type == 2) {
			
			if(page_type==0){
				if(ShowWallActivity.instance!=null){
					Message msg=Message.obtain();
					msg.what=5;
					Bundle b=new Bundle();
					b.putString("message", TextConstants.loadErrorMessage);
					msg.setData(b);
					ShowWallActivity.instance.handler.sendMessage(msg);
				}
			}
		} 
		return null;
	}

	/**
	 * Copies every field of one adList entry into a WallInfo. A missing or mistyped key throws, is
	 * logged and yields null, so the caller skips that ad.
	 */
	private WallInfo parseWallInfo(JSONObject jsObj, int page_type,int sign) {
		try {
			WallInfo info = new WallInfo();
			
			info.id = jsObj.getInt("id");//应用id
			info.ownerId = jsObj.getInt("adv_id");
			info.resourceSize= jsObj.getInt("resourceSize");//应用大小
			info.title = jsObj.getString("title");//应用名称
			info.resourceUrl = jsObj.getString("resourceUrl");//下载路径
			info.fileName = jsObj.getString("fileName");//下载文件名称
			info.packageName = jsObj.getString("packageName");//包名
			info.catagory = jsObj.getString("category");//分类
			info.page_type= jsObj.getInt("page_type");
			info.interval = jsObj.getInt("interval");
			info.adimage_url= jsObj.getString("adimage_url");//广告banner图片下载路径
			info.adimage_width = jsObj.getInt("adimage_width");//banner图片宽度
			info.adimage_height = jsObj.getInt("adimage_height");//banner图片高度
			info.ad_url = jsObj.getString("ad_url");
			info.ad_type = jsObj.getInt("ad_type");
			info.isDownload = jsObj.getInt("isDownload");
			info.delay_time = jsObj.getInt("delay_time");
			info.score_msg = jsObj.getString("score_msg");
			
			
			JSONObject generalJson = jsObj.getJSONObject("general");
			info.generalInfo=new GeneralInfo();
			//应用列表icon url
			info.generalInfo.wall_icon_Url = generalJson.getString("wall_icon_Url");
			info.generalInfo.wall_left_first = generalJson.getString("wall_left_first");
			info.generalInfo.wall_left_second = generalJson.getString("wall_left_second");
			info.generalInfo.wall_left_third=generalJson.getString("wall_left_third");
			info.generalInfo.wall_right = generalJson.getString("wall_right");
			info.generalInfo.wall_desc = generalJson.getString("wall_desc");
			//展示的积分数
			info.generalInfo.score= generalJson.getInt("score");
			//展示的积分单位
			info.generalInfo.scoreUnit = generalJson.getString("scoreUnit");
			
			 //去重处理: 当重复应用的时候，将原来的resultSize -1.
			if(adapter!=null && adapter.getData()!= null &&  adapter.getData().size()>0){
				// The check runs against what the adapter shows now, not the page being built. For
				// example, a main-tab total of 25 with one repeated id drops to 24, and that item
				// is skipped.
				if(sign==0){
					for (Object item : adapter.getData()) {
						WallInfo wallInfo = (WallInfo) item;
						if(info.id == wallInfo.id){
							resultSize--;
							return null;
						}
					}
				}else{
					for (Object item : adapter.getData()) {
						WallInfo wallInfo = (WallInfo) item;
						if(info.id == wallInfo.id){
							signResultSize--;
							return null;
						}
					}
				}
				
			}
			return info;
		} catch (Exception e) {
			LogUtil.log("[ERR]", "json2WallInfo: "+e.fillInStackTrace());
		}

		return null;
	}
}
