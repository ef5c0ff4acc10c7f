/*
 * Wires eight buttons of a full-screen activity to calls on EJYXApi: initialisation, login,
 * account switch, role data reporting, two test payments, exit and removal of a floating view.
 * onCreate hands the activity to EJYXApi.onCreate before it binds the buttons and registers a
 * logout listener. The lifecycle callbacks overridden here, activity results and new intents are
 * forwarded to the matching EJYXApi method after the superclass call. Exit, from its button or the
 * back key, ends the process with System.exit(0) only when the exit listener reports success.
 */
package com.example.ejyxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.aew.xysz.huawei.R;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.common.UserApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PaymentInfo;
import com.galrelor.utils.FloatManager;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * The same appid and appkey are passed to initialisation, login and both payment requests.
	 */
	private int appid = 1;
	private String appkey = "YOUR_APP_KEY";
	
	public Button mBtninit;
	public Button mBtnlogin;
	public Button mBtninfo;
	public Button mBtnpay;
	public Button mBtnexit;
	public Button mBtaccount;
	public Button mbpayyuan;
	public Button mBcesi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView on the line
		// below, otherwise it throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		EJYXApi.onCreate(this);
		initView();
		// The logout listener calls the base handler first, then shows a long toast built from
		// obj.toString().
		EJYXApi.setUserListener(new UserApiListenerInfo(){
			@Override
			public void onLogout(Object obj) {
				super.onLogout(obj);
				Toast.makeText(MainActivity.this, obj.toString()+"登出", Toast.LENGTH_LONG).show();
			}
		});
		Log.i("kk", "重启");
	}
	/**
	 * Binds each button by resource id and registers this activity as the one click listener, so
	 * onClick tells the buttons apart only by view id.
	 */
	private void initView() {
		mBtninit = findViewById(com.sijiu.dntg.sj.R.id.pb);
		mBtnlogin = findViewById(com.sijiu.dntg.sj.R.id.webView1);
		mBtninfo = findViewById(com.sijiu.dntg.sj.R.id.iv_bg);
		mBtnpay = findViewById(com.sijiu.dntg.sj.R.id.action0);
		mBtnexit = findViewById(com.sijiu.dntg.sj.R.id.status_bar_latest_event_content);
		mBtaccount = findViewById(com.sijiu.dntg.sj.R.id.test_atr);
		mbpayyuan = findViewById(com.sijiu.dntg.sj.R.id.cancel_action);
		mBcesi = findViewById(com.sijiu.dntg.sj.R.id.media_actions);
		mBtninit.setOnClickListener(this);
		mBtnlogin.setOnClickListener(this);
		mBtninfo.setOnClickListener(this);
		mBtnpay.setOnClickListener(this);
		mBtnexit.setOnClickListener(this);
		mBtaccount.setOnClickListener(this);
		mbpayyuan.setOnClickListener(this);
		mBcesi.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Ids are checked in an if-else chain; a view whose id matches none of the branches is
		// ignored.
		if(v.getId()==com.sijiu.dntg.sj.R.id.pb){
			// Success and failure are only logged under tag "kk", and no flag is kept, so later
			// login or payment clicks do not wait for initialisation.
			EJYXApi.initInterface(this, appid, appkey, new InitListener() {	
				@Override
				public void fail(String failMsg) {
					Log.i("kk", failMsg );
				}
				@Override
				public void Success(String paramString) {
					Log.i("kk", "初始化成功"+paramString);
				}
			});
		}else if(v.getId()==com.sijiu.dntg.sj.R.id.webView1){
			EJYXApi.login(this, appid, appkey, new ApiListenerInfo(){
				@Override
				public void onSuccess(Object obj) {
					// A null result skips logging; otherwise obj is cast to LoginMessageinfo, and
					// its result, message, time and uid are logged together with the game URL.
					if(obj!=null){
						LoginMessageinfo info = (LoginMessageinfo)obj;
						String result = info.getResult();
						String msg = info.getMsg();
						String time = info.getTime();
						String uid = info.getUid();
						// session token and id are not logged
						Log.i("kk", "登录结果:"+result+"|"+"msg"+msg+"|time"+time+"|uid"+uid+EJYXApi.getGameurl(MainActivity.this));
					}
				}
			});
		}else if(v.getId()==com.sijiu.dntg.sj.R.id.test_atr){
			EJYXApi.switchAccount();
		} else if (v.getId() == com.sijiu.dntg.sj.R.id.iv_bg) {
			// Sends a fixed set of role and server values as positional strings, tagged with the
			// event name "enterServer".
			EJYXApi.setExtData(this, "enterServer", "11", "奇遇天下", "99", "1", "1区", "80", "8", "逍遥",
					"21322220", "54456588");
		} else if (v.getId() == com.sijiu.dntg.sj.R.id.action0) {
			// Builds a test order for amount "1" with fixed role and server values; the agent,
			// bill number, extra info and uid are left empty.
			PaymentInfo ps = new PaymentInfo();
			ps.setAppid(appid); // 游戏appid
			ps.setAppKey(appkey);
			ps.setAgent(""); // 渠道号
			ps.setAmount("1"); //购买金额
			ps.setBillno(""); // 订单号
			ps.setExtrainfo(""); //扩展信息
			ps.setSubject("元宝");//购买物品
			ps.setIstest("1"); //是否为测试订单
			ps.setRoleid("1111"); // 游戏角色ID 
			ps.setRolename("jq");// 游戏角色名称
			ps.setRolelevel("100"); // 游戏角色等级
			ps.setServerid("8888");  // 游戏区服ID
			ps.setUid(""); // 不填
			// The listener logs only when the payment screen closes with a non-null result.
			EJYXApi.payment(this, ps, new ApiListenerInfo(){
				
				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					if(obj != null) {
						Log.i("kk", "充值界面关闭"+obj.toString());
					}
				}
			});
		}else if(v.getId()==com.sijiu.dntg.sj.R.id.cancel_action){
			// Same order as the other payment branch except that the amount is "50".
			PaymentInfo ps = new PaymentInfo();
			ps.setAppid(appid);// 游戏appid
			ps.setAppKey(appkey);
			ps.setAgent(""); // 渠道号
			ps.setAmount("50"); // 购买金额
			ps.setBillno(""); // 订单号
			ps.setExtrainfo(""); //扩展信息
			ps.setSubject("元宝");//购买物品
			ps.setIstest("1"); //是否为测试订单
			ps.setRoleid("1111"); // 游戏角色ID 
			ps.setRolename("jq");// 游戏角色名称
			ps.setRolelevel("100"); // 游戏角色等级
			ps.setServerid("8888");  // 游戏区服ID
			ps.setUid(""); // 不填
			EJYXApi.payment(this, ps, new ApiListenerInfo(){
				
				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					if(obj != null) {
						Log.i("kk", "充值界面关闭"+obj.toString());
					}
				}
			});
		}else if(v.getId()==com.sijiu.dntg.sj.R.id.status_bar_latest_event_content){
			// The fail callback is empty, so a refused exit leaves the app running without any
			// message.
			EJYXApi.exit(this,new  ExitListener(){
				@Override
				public void ExitSuccess(String paramString) {
					System.exit(0);
				}
				@Override
				public void fail(String failMsg) {
					
				}
				
			});
		}else if(v.getId()==com.sijiu.dntg.sj.R.id.media_actions){
			FloatManager.destroyFloat();
		}
	}
	/**
	 * Resets the shared static token, session id and URL fields in AppConfig to empty strings.
	 */
	private void clean() {
		AppConfig.Token = "";
		AppConfig.Sessid = "";
		AppConfig.USERURL = "";
		AppConfig.ORDERURL = "";
		AppConfig.LIBAOURL = "";
		AppConfig.SERVICEURL = "";
		AppConfig.TUIJIANURL = "";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to EJYXApi after the superclass has handled it.
		EJYXApi.onActivityResult(this, requestCode,resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EJYXApi.onDestroy(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		EJYXApi.onPause(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		EJYXApi.onRestart(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EJYXApi.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EJYXApi.onstop(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EJYXApi.onNewIntent(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the exit flow and returns true whatever the outcome, so the default
		// back handling never closes the activity; other keys go to the superclass.
		boolean isback = false;
		if(keyCode== KeyEvent.KEYCODE_BACK){
			EJYXApi.exit(this,new  ExitListener(){
				@Override
				public void ExitSuccess(String paramString) {
					System.exit(0);
				}
				@Override
				public void fail(String failMsg) {
					
				}
			});
			isback= true;
		}else{
			isback = super.onKeyDown(keyCode, event);
		}
		return isback;
	}
}
