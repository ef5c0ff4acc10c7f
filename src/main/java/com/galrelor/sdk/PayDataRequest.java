/*
 * Starts a payment: a request to EjSDK.startShiming, an optional notice dialog, then
 * EjyxPaymentActivity launched with the stored PaymentInfo. All state is static and is replaced by
 * each getInstance call. Each step runs as a message on one Handler, so network callbacks only
 * post messages.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelor.activity.EjyxPaymentActivity;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.Valid;
import com.galrelor.view.Noticedialog;

public class PayDataRequest {
	
	private static Context mContext;
    private static ApiAsyncTask initTask;
    private static Noticedialog mNoticedialog;
    private static PayDataRequest mPayData;
    private static ApiListenerInfo mListener;
    private static PaymentInfo mPayInfo;
    private ApiListenerInfo listener;
    private static final int INIT = 1001,SHIMING = 1004,INIT_SUCCESS = 1002,PAY = 1003;
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that first
	 * loads this class.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				Init();
				break;
			case INIT_SUCCESS:
				Valid valid = (Valid) msg.obj;
				showNoticedialog(valid.getValid());
				break;
			case 20:
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case PAY:
				pay();
				break;
			case SHIMING:
				pay();
				break;
			}
		}

	};
	
    /**
     * Each call overwrites the shared context, listener and payment info and posts INIT, so the
     * latest arguments win; the returned object holds no state of its own.
     */
    public static PayDataRequest getInstance(Context context,PaymentInfo info,ApiListenerInfo listener){
            if (mPayData == null) {
                mPayData = new PayDataRequest();
            }
            mContext = context;
            mListener = listener;
            mPayInfo = info;
            handler.sendEmptyMessage(INIT);
            return mPayData;
        
    }
    public static void Init(){
        initHttp();
        
    }
    public static void initHttp(){
        initTask = EjSDK.get().startShiming(mContext, AppConfig.appId, AppConfig.appKey,new ApiRequestListener() {
            
            @Override
            public void onSuccess(Object result) {
                // A false result still reaches pay through SHIMING. A null result shows the
                // network toast, the same as an HTTP error.
                if (result != null) {
                   Valid valid = (Valid) result;
                   if (valid.getResult()) {
                       sendData(INIT_SUCCESS,result,handler);
                    }else {
                        sendData(SHIMING,valid.getMsg(),handler);
                    }
                }else{
                    sendData(20,"网络连接失败，请检查您的网络连接!",handler);
                }
            }              
            @Override
            public void onError(int statusCode) {
                sendData(20,"网络连接失败，请检查您的网络连接!",handler);
            }
        });
    }
    /**
     * obtainMessage binds the message to the given handler, so sendToTarget queues it there
     * instead of running the case inline.
     */
    public static void sendData(int what,Object obj,Handler handler)
    {
    	Message msg=handler.obtainMessage();
    	msg.what=what;
    	msg.obj=obj;
    	msg.sendToTarget();
    }
    
    public static void showNoticedialog(final String notice) {
    	// An empty or null notice pays at once. A dialog already showing is reused rather than
    	// stacked, and its click posts PAY before dismissing it.
    	if(TextUtils.isEmpty(notice)){pay();return;}
    	if (mNoticedialog == null || !mNoticedialog.isShowing()) {
    		mNoticedialog = new Noticedialog(mContext, AppConfig.resourceId(mContext, "ejyx_MyDialog", "style"), notice, new Noticedialog.NoticeListener() {
    			@Override
    			public void onClick(String text) {
    				handler.sendEmptyMessage(PAY);
    				mNoticedialog.dismiss();
    			}
    		});
    	}
        mNoticedialog.show();
    }
	public static void pay(){
		Intent intent = new Intent(mContext, EjyxPaymentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("pay_info", mPayInfo);
		intent.putExtras(bundle);
		// Set on the activity class before startActivity, so the static field already holds the
		// caller's listener when the activity runs.
		EjyxPaymentActivity.sListener = mListener;
		mContext.startActivity(intent);
	}
	
}
