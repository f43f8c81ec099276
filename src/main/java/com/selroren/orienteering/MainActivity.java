/*
 * Main screen after login. onCreate first posts a version check, registers a receiver for JPush
 * message broadcasts and starts JPush, then builds the bottom navigation from the local menu.json:
 * each menu entry becomes either a RadioButton that pages the view pager or, for pageCode dialog,
 * an image button that opens a bottom dialog. That dialog offers the task screen or the QR
 * scanner, and a scan result comes back through onActivityResult. Both the version check and the
 * scan upload go through scanToServer to the updateData endpoint, and the type string passed along
 * picks which handler reads the reply.
 */
package com.selroren.orienteering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.selroren.orienteering.adapter.MainPagerAdapter;
import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.bean.Menus;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.JPushUtil;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.ReadLocalJson;
import com.selroren.orienteering.util.ScanBeaconOkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;
import com.selroren.orienteering.view.MyViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MainActivity extends JaPage {

	
	private MyViewPager mPager;
	private RadioGroup mGroup;
	private int[] btn_ids,btn_bgs;
	
	private Dialog dialog;
	
	
	// 用于二维码扫码返回串码
	private String keyvalue_OrderNO;

	private LinearLayout ll_titlebar,main_button_rl;
	
	
	private static final int SCANNING_REQUEST_CODE = 1;
	
	/**
	 * Shared by the version check and the scan upload; the target field inside the JSON payload
	 * tells the two requests apart.
	 */
	private String QRcode_url = VariableUtil.prefUrl + "updateData";
	
	// 极光推送测试
    public static  boolean isForeground = false;
	/**
	 * Action the receiver listens for; the message text and extras travel under KEY_MESSAGE and
	 * KEY_EXTRAS.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.selroren.orienteering.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;
	/** 进度条*/
	private ProgressDialog pBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 检查版本更新
		Map<String,String> map1 =new HashMap<String, String>();
		// Version check payload: keyvalue is the installed versionCode, and userid falls back to
		// the string fault when no login was saved. The map is serialised to JSON and sent as the
		// single form field jsons.
		map1.put("appcode", VariableUtil.appcode);
		map1.put("fkname", "1");
		map1.put("keyvalue", ""+getPackageInfo(this).versionCode);
		map1.put("userid", (String) SharedpreferencesUtil.getData(getApplicationContext(),"userid", "fault"));
		map1.put("target", "Version");
		String jsons1 = Map2JsonUtil.mapToJson(map1);
		Log.e("1031", jsons1);
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("jsons", jsons1);
		// The type checkversion routes the reply to processCheckVersion.
		scanToServer(params1,"checkversion");
		// 注册JPush的广播
		registerMessageReceiver();
		// 初始化 JPush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		mPager = (MyViewPager)findViewById(R.id.content);
		
		mGroup = (RadioGroup)findViewById(R.id.main_radiogroup);
		
		ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
		ll_titlebar.setVisibility(View.GONE);
		main_button_rl = (LinearLayout) findViewById(R.id.main_button_rl);
		// Builds the navigation only after mPager, mGroup and main_button_rl are bound, since
		// ProcessData adds views to them and sets the pager adapter.
		getData();
		
	}
	
	@Override
	protected void onResume() {
		
		isForeground = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		isForeground = false;
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		
		 // Pairs with registerMessageReceiver in onCreate, which keeps the receiver in
		 // mMessageReceiver for this call.
		 unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
/** 测试动态加载JavaBean对象*/
	private void getData() {
		// Menu definitions come from a bundled JSON file read by ReadLocalJson, not from the
		// server, and are mapped onto Menus with Gson.
		String json = ReadLocalJson.getJson(this, "menu.json");
		Gson mgson = new Gson();
		Menus menus  = mgson.fromJson(json, Menus.class);
		ProcessData(this,menus);
	}
	private void ProcessData(MainActivity mainActivity,Menus menus) {
		// Both arrays are indexed by the menu position i, not by a count of RadioButtons. For
		// example, with a dialog entry at position 2, the entries at 0, 1 and 3 get main_button0,
		// main_button1 and main_button3 and the background at the same index.
		btn_ids = new int[]{R.id.main_button0,R.id.main_button1,R.id.main_button2,R.id.main_button3};
		btn_bgs = new int[]{R.drawable.button_main_selector,R.drawable.button_main_selector,R.drawable.button_main_selector,R.drawable.button_me_selector};
		// 拿到菜单集合
		ArrayList<Menus.Menu> menusList = menus.getMenus();
		for(int i =0;i < menusList.size();i ++){
			// An entry whose pageCode is dialog becomes a plain image button added to
			// main_button_rl, not a RadioButton in mGroup, so it is never checked and never
			// changes the pager page.
			if ("dialog".equals(menusList.get(i).getPageCode())) {
				RadioGroup.LayoutParams rbp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
				ImageButton imgBtn = new ImageButton(this);
				imgBtn.setBackground(getResources().getDrawable(android.R.color.transparent));
				imgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_go));
				imgBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 动态创建dialog布局文件
						LayoutInflater factory= (LayoutInflater)MainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		    			View dialoglayout = factory.inflate(R.layout.dialog_go_layout, null);
		    			
		    			
		    			AnimationSet set = new AnimationSet(true);
		    			// Slides the two buttons up from 500 pixels below their place to their
		    			// place over 500 ms as the dialog opens; both buttons share this one
		    			// animation set.
		    			TranslateAnimation translate =new TranslateAnimation(0, 0, 500,0 );
		    			translate.setDuration(500);
		    			set.addAnimation(translate);
		    			
		    			// 给两个按钮添加动画
		    			ImageButton ib_bt2 =  (ImageButton) dialoglayout.findViewById(R.id.ib_bt2);
		    			ImageButton ib_bt3 =  (ImageButton) dialoglayout.findViewById(R.id.ib_bt3);
		    			ib_bt2.startAnimation(set);
		    			ib_bt3.startAnimation(set);
		    			
		    			
		    			ib_bt2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MainActivity.this,ProcessingTaskActivity.class);
								startActivity(intent);
							}
						});
		    			
		    			ib_bt3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// MainActivity.this 当前页面的activity
								// MipcaActivityCapture 跳转到扫描页面
								intent.setClass(MainActivity.this, MipcaActivityCapture.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The scanner's reply is handled in onActivityResult under
								// SCANNING_REQUEST_CODE.
								startActivityForResult(intent, SCANNING_REQUEST_CODE);
							}
						});
		    			
		    			
		    			RelativeLayout rl_dialog_go = (RelativeLayout) dialoglayout.findViewById(R.id.rl_dialog_go);
		    			
		    			// Kept in the field so the delayed dismiss below can reach it; each tap on
		    			// the image button inflates a new layout and builds a new dialog.
		    			dialog = new Dialog(MainActivity.this, R.style.DialogStyle);
		    			dialog.setContentView(dialoglayout);
		    			dialog.getWindow().setGravity(Gravity.BOTTOM);
		    			dialog.show();
		    			
		    			rl_dialog_go.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								AnimationSet set = new AnimationSet(true);
				    			// Reverse slide, from their place to 500 pixels down, started when
				    			// the dialog's background layout is tapped.
				    			TranslateAnimation translate =new TranslateAnimation(0,0,0,500);                  
				    			translate.setDuration(500);         
				    			set.addAnimation(translate);
				    			

				    			ib_bt2.startAnimation(set);
				    			ib_bt3.startAnimation(set);
				    			
				    			// The dialog is dismissed 300 ms after the slide-out starts, while
				    			// that animation is set to 500 ms.
				    			new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										dialog.dismiss();
									}
								}, 300);
								
								
							}
						});
						
						
						
						
					}
				});
				// 方法,添加button 和参数
				main_button_rl.addView(imgBtn, rbp);
			}else{
				// Zero width with weight 1.5 lets the RadioButtons share the row's spare width by
				// weight.
				RadioGroup.LayoutParams rbp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.5f);
				// 生成动态RadioButton
				RadioButton rb = new RadioButton(this);
				rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
				rb.setGravity(Gravity.CENTER);
				// 设置数据的menuName 
				rb.setText(menusList.get(i).getMemuName());
				// 设置字体大小
				rb.setTextSize(12f);
				// The id ties this button to a pager page through CheckedChangeListener.
				rb.setId(btn_ids[i]);
				// 设置内边距
				rb.setPadding(0, 20, 0, 20);
				rb.setTextColor(getResources().getColorStateList(R.color.button_text_selector));
				
				Drawable btn_bg = getResources().getDrawable(btn_bgs[i]);
				rb.setCompoundDrawablesWithIntrinsicBounds(null, btn_bg, null, null);
				
				// Only the first menu entry starts checked; if entry 0 is the dialog entry, no
				// button starts checked.
				if (i == 0) {
					// 设置点击状态
					rb.setChecked(true);
				}
				// 设置按钮参数,添加进线性布局
				mGroup.addView(rb, rbp);
			}
			
			
		}
		
		// The listener is attached after the initial setChecked, so that first check does not
		// trigger a page change.
		mGroup.setOnCheckedChangeListener(new CheckedChangeListener());
		
		// The adapter receives the full menu list, including any dialog entry.
		mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), menusList));
	}
	
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each RadioButton id to the pager position with the same number; ids not listed
			// here leave the page unchanged.
			switch (checkedId) {
			case R.id.main_button0:	
				mPager.setCurrentItem(0);
				break;
			case R.id.main_button1:
				mPager.setCurrentItem(1);
				break;
			case R.id.main_button3:	
				mPager.setCurrentItem(3);
				break;
			case R.id.main_button4:	
				mPager.setCurrentItem(4);
				break;
			default:
				break;
			}			
		}
	}
	
	
	// 为JPUSH 注册广播接收
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		
		IntentFilter filter = new IntentFilter();
        // The filter gets system-high priority and accepts only MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
	}
	
	
	
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Shows the message, plus an extras line when extras are not empty, as a long toast.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " +message +"\n");
				if (!JPushUtil.isEmpty(extras)) {
					showMsg.append("extras : " +extras +"\n");
				}
				Toast.makeText(context, showMsg.toString(), Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Only a RESULT_OK scan is uploaded: the returned result string is sent as keyvalue
			// with target 2DOL and an empty fkname, wrapped in the jsons field like the version
			// check.
			if(resultCode == RESULT_OK){
				keyvalue_OrderNO = data.getExtras().getString("result");
				Map<String, String> map =new HashMap<String, String>();
				map.put("appcode", VariableUtil.appcode);
				map.put("fkname", "");
				map.put("keyvalue", keyvalue_OrderNO);
				map.put("userid", (String) SharedpreferencesUtil.getData(MainActivity.this,"userid", "fault"));
				map.put("target", "2DOL");
				String jsons = Map2JsonUtil.mapToJson(map);
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsons", jsons);
				// The type scanQR routes the reply to ProcessScanData.
				scanToServer(params,"scanQR");
				break;
			}
		}
		
	}
	

	
	/**
	 * 请求服务器返回服务器的扫描处理
	 * 
	 * @param type 
	 */
	private void scanToServer(Map<String, String> map,final String type) {
		// Non-empty replies go to the handler chosen by type; an empty reply or an unknown type
		// does nothing, and a network failure only shows a toast.
		ScanBeaconOkHttpManager.postAsync(QRcode_url, map, new ScanBeaconOkHttpManager.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(MainActivity.this, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				Log.e("7.22", result);
				if (!TextUtils.isEmpty(result)) {
					
					if ("scanQR".equals(type)) {
						ProcessScanData(result);
					}else if ("checkversion".equals(type)){
						processCheckVersion(result);
					}
				}
				
			}
		});
		
	}
	/**
	 * 处理检查版本
	 */
	private void processCheckVersion(String result) {
		Gson mgson = new Gson();
		Result scanResult  = mgson.fromJson(result, Result.class);
		String success = scanResult.getSuccess();
		String message =scanResult.getMessage();
		String refreshtype = scanResult.getRefreshtype();
		String keyvalue = scanResult.getKeyvalue();
		
		// Only success 1 prompts the user; the reply's message becomes the dialog title and
		// keyvalue the link to open.
		if ("1".equals(success)) {
			// 弹出dialog 提示
			showUpdateDialog(message,keyvalue);
		}
		
	}
	
	
	
	
	/**
	 * 处理扫描后的请求
	 * 
	 * @param result json数据
	 */
	private void ProcessScanData(String result) {
		Gson mgson = new Gson();
		Result scanResult  = mgson.fromJson(result, Result.class);
		String success = scanResult.getSuccess();
		String message =scanResult.getMessage();
		/*
		 * success为"1"时跳转到任务页面，否则提示错误信息
		 */
		if ("1".equals(success)) {
			// 跳转到任务页面
			Intent intent = new Intent(MainActivity.this, ProcessingTaskActivity.class);
			startActivity(intent);
		}else{
			Toast.makeText(MainActivity.this,message,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 *  获取当前应用程序的包信息。 
	 */
	   private static PackageInfo getPackageInfo(Context context) {  
	       // GET_CONFIGURATIONS is requested only to obtain the package record; if the lookup
	       // throws, the stack trace is printed and null is returned.
	       PackageInfo pi = null;  
	       
	       try {  
	    	   PackageManager pm = context.getPackageManager();  
	           pi = pm.getPackageInfo(context.getPackageName(),  
	                   PackageManager.GET_CONFIGURATIONS);  
	       } catch (Exception e) {  
	           e.printStackTrace();  
	       }  
	       return pi;  
	   }
	   
	   /**
	 * 显示Dialog的update
	 */
	private void showUpdateDialog(String message,final String keyvalue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setIcon(android.R.drawable.ic_dialog_info);    
		builder.setTitle(message);    
		builder.setMessage("\u6709\u65b0\u7684\u5e94\u7528\u7248\u672c,\u662f\u5426\u73b0\u5728\u66f4\u65b0?");
		// Not cancelable, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new DialogInterface.OnClickListener() {  
		                 
		  public void onClick(DialogInterface dialog, int whichButton) {  
		   // keyvalue from the version reply is parsed as a URI and opened with ACTION_VIEW,
		   // leaving the download to whatever app handles that link.
		   Uri uri = Uri.parse(keyvalue);  
		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		   startActivity(intent);  
		                 }  
		             });  
		             builder.setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new DialogInterface.OnClickListener() {  
		                 
		  // The negative button only closes the dialog.
		  public void onClick(DialogInterface dialog, int whichButton) {  
		                 } 
		             });   
		             builder.create().show(); 
		
	}	
}
