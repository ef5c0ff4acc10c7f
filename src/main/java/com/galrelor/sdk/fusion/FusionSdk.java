/*
 * Routes game calls for init, login, pay, role upload, exit and activity lifecycle to a channel
 * SDK named in application meta-data, or to DefaultSdk when none loads. On the channel path each
 * EjSDK network response is posted to a main-thread handler that runs the next step. Init stores
 * session values in AppConfig and then initialises the channel. A channel login is checked with
 * the server and answered through the login listener. Pay places a server order and then picks
 * DefaultSdk or channel payment. Login uses the context saved by init, and pay sends the
 * parameters saved by login.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApplication;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.EjSDK;
import com.galrelor.sdk.fusion.entity.FusionPay;
import com.galrelor.sdk.fusion.entity.RhPymentInfo;
import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.LogUtil;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FusionSdk {
    private static final HashMap<String, Object> PARAMS_MAP = new HashMap<String, Object>();
    private static FusionSdk instance;
    /**
     * Message codes posted by the network and channel callbacks; handleMessage maps each one to
     * the next step of init, login or pay.
     */
    private static final int CODE_INIT_SUCCESS = 10001;
    private static final int CODE_INIT_FAIL = 10002;
    private static final int CODE_LOGIN_SUCCESS = 10003;
    private static final int CODE_FUSION_LOGIN_SUCCESS = 10004;
    private static final int CODE_FUSION_PAY_SUCCESS = 10005;
    private static final int CODE_FUSION_PAY_FAIL = 10006;
    private ChannelSdk mChannelSdk;
    private InitListener mInitListener;
    private ApiListenerInfo mLoginListener;
    private ApiListenerInfo mPayListener;
    /**
     * JSON array string built from the channel login result. fusionPay sends it with every order,
     * so it stays null until a channel login has reached fusionLogin.
     */
    private String mChannelParams;
    /**
     * Stays empty if Utils.getAgent throws during init. It is sent as the agent with the init,
     * login and pay requests.
     */
    private String mAgent = "";
    /**
     * Set only after the server accepts a login; DefaultSdk.exit receives it.
     */
    private boolean isLogin;
    private PaymentInfo mPaymentInfo;
    private Context mContext;
    private ExitListener mExitListener;
    /**
     * Bound to the main Looper, so listener callbacks, toasts and channel calls run on the UI
     * thread whatever thread the network callbacks arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            switch (msg.what) {
                case CODE_INIT_SUCCESS:
                    fusionInit(result);
                    break;
                case CODE_INIT_FAIL:
                    // mInitListener is set in init, and only init's network callback posts this
                    // code.
                    mInitListener.fail(result.toString());
                    Toast.makeText(mContext, "" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case CODE_LOGIN_SUCCESS:
                    fusionLogin(result);
                    break;
                case CODE_FUSION_LOGIN_SUCCESS:
//                    由回调构建成功或者失败的登录消息返回给开发者

                    mLoginListener.onSuccess(result);
                    break;
                case CODE_FUSION_PAY_SUCCESS:
                    // A payself of "1" pays through DefaultSdk with the game's original
                    // PaymentInfo. "0" and any other value, including null, go to the channel with
                    // the server-built RhPymentInfo. The cast needs mContext, the context given to
                    // init, to be an Activity.
                    if (result instanceof RhPymentInfo) {
                        RhPymentInfo payinfo = (RhPymentInfo) result;
                        // 聚游戏支付
                        if ("1".equals(payinfo.getPayself())) {
                            DefaultSdk.getInstance().pay((Activity) mContext, mPaymentInfo, mPayListener);
                            //渠道支付
                        } else if ("0".equals(payinfo.getPayself())) {
                            channelPay(payinfo);
                            // 其他情况同样走渠道支付
                        } else {
                            channelPay(payinfo);
                        }
                    }
                    break;
                case CODE_FUSION_PAY_FAIL:
                    // Order failures only show a toast; mPayListener is not called here.
                    Toast.makeText(mContext, "" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    };

    private FusionSdk() {
//        加载渠道SDK类
        loadChannelSdkClass();
    }

    /**
     * The constructor loads the channel class, so the SDK that handles every call is fixed once
     * for the life of the process.
     */
    public static synchronized FusionSdk getInstance() {
        if (instance == null) {
            synchronized (FusionSdk.class) {
                if (instance == null) {
                    instance = new FusionSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the server order to the channel SDK; both of its outcomes reach mPayListener with only
     * the message text.
     */
    private void channelPay(RhPymentInfo payinfo) {
        mChannelSdk.pay(mContext, payinfo, new PayListener() {

            @Override
            public void onSuccess(String msg) {
                mPayListener.onSuccess(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                mPayListener.onSuccess(msg);
            }
        });
    }

    private void sendData(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }
//    从AndroidManifest.xml的meta-data读取渠道SDK类名channel_sdk_class_name
    private void loadChannelSdkClass() {
        // ClazzUtil returns the instance used for every later call. A missing or failing class
        // leaves mChannelSdk null, and the exception below is created only to be logged. After
        // that, every public method falls back to DefaultSdk.
        Context context = EJYXApplication.getGlobalApplicationContext();
        String className = MetaUtil.getApplicationMetaValue(context, "channel_sdk_class_name");
        mChannelSdk = (ChannelSdk) ClazzUtil.newInstance(className);
        LogUtil.i("ejsdk", "load channel sdk: classname=" + className);
        if (null == mChannelSdk) {
            try {
                throw new Exception("渠道SDK类加载失败！");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i("ejsdk", e.getMessage());
            }
        }
    }

//    sdk调用初始化接口
    @SuppressWarnings("unused")
    public void init(Context context, final int fusionid, final String fusionkey, InitListener listener) {
        // Without a channel, DefaultSdk takes over, and mContext and mInitListener stay unset
        // because only the channel path uses them.
        if (null== mChannelSdk) {
            DefaultSdk.getInstance().init(context, listener);
            return;
        }
        mContext = context;
        mInitListener = listener;

        try {
            mAgent = Utils.getAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("ejsdk", "init agent = " + mAgent);
        // The response goes through the handler. A non-null result continues in fusionInit, while
        // null or an HTTP error becomes CODE_INIT_FAIL with a network-failure message.
        EjSDK.get().startFusionInit(context, fusionid, fusionkey, mAgent, new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    sendData(CODE_INIT_SUCCESS, result);
                } else {
                    sendData(CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
                }
            }

            @Override
            public void onError(int statusCode) {
                sendData(CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
            }
        });
    }

//    sdk调用登录接口
    public void login(Activity activity, ApiListenerInfo listener) {
//        渠道对象为空调用SDK登录
        if (mChannelSdk == null) {
            // DefaultSdk.login takes no listener, so the listener argument is ignored on this
            // path.
            DefaultSdk.getInstance().login(activity);
            return;
        }
        // The channel login below uses mContext from init, not the activity argument, so init must
        // already have taken the channel path. A channel failure is reported as a fail message
        // without contacting the server.
        mLoginListener = listener;
//        渠道调用登录
        mChannelSdk.login(mContext, new LoginListener() {

            @Override
            public void onSuccess(String result) {
                sendData(CODE_LOGIN_SUCCESS, result);
            }

            @Override
            public void onFailure(String message, String data) {
                wrapLoginInfo("fail", message, "", "", "", "");
            }
        });

    }

//    渠道发起注销
    public void logout(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.logout(activity);
        } else {
            DefaultSdk.getInstance().logout(activity);
        }

    }

//    渠道初始化回调
    private void fusionInit(Object result) {
        // Results of any other type are dropped without calling mInitListener.
        if (result != null && result instanceof InitMsg) {
            InitMsg msg = (InitMsg) result;
            // When the server accepts, the session id, token and reyunkey are saved for later
            // requests. The channel SDK then gets the game's own InitListener, so the channel, not
            // this class, reports init completion. Otherwise the server message goes to fail.
            if (msg.isResult()) {
//                保存初始化返回的重要参数
                AppConfig.Sessid = msg.getSessid();
                AppConfig.Token = msg.getToken();

                AppConfig.initMap.put("qq", String.valueOf(msg.getQq()));
                AppConfig.initMap.put("phone", String.valueOf(msg.getPhone()));
                AppConfig.reyunkey = msg.getDscret();
//                调用渠道SDK初始化
                mChannelSdk.init(mContext, mInitListener);
            } else {
                mInitListener.fail(msg.getMsg());
            }
        }
    }


//    渠道登录回调
    private void fusionLogin(final Object loginResult) {
        if (loginResult != null && loginResult instanceof String) {
            LogUtil.i("ejsdk", "fusionLogin begin: " + loginResult);
            // The channel result is wrapped as a one-element array: for example {"uid":"7"}
            // becomes [{"uid":"7"}]. If the string is not a JSON object, the array stays empty and
            // [] is sent.
            JSONArray array = new JSONArray();
            try {
                array.put(new JSONObject((String) loginResult));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String returnJson = array.toString();
            // Kept so that fusionPay can send the same channel parameters with each order.
            mChannelParams = returnJson;
            LogUtil.i("ejsdk", "fusionLogin returnJson: " + returnJson);
            LogUtil.i("ejsdk", "fusionLogin: agent=" + mAgent);
            EjSDK.get().startFusionLogin(mContext, AppConfig.appId,
                    AppConfig.appKey, mAgent,
                    returnJson, new ApiRequestListener() {

                        @Override
                        public void onSuccess(Object result) {
                            // A null result is handled like an HTTP error, as a fail message with
                            // every field empty.
                            if (result != null) {
                                LoginMessage loginMessage = (LoginMessage) result;
                                LogUtil.i("ejsdk", "login result: " + loginMessage);
                                // An accepted login fills AppConfig and returns the Sessid saved
                                // at init together with uid, time and gametoken.
                                if (loginMessage.getResult()) {
                                    AppConfig.gametoken = loginMessage.getGametoken();
                                    AppConfig.time = loginMessage.getTime();
                                    AppConfig.uid = loginMessage.getUid();
                                    AppConfig.USERURL = loginMessage.getUserurl();
                                    AppConfig.ORDERURL = loginMessage.getOrderurl();
                                    AppConfig.userName = loginMessage.getUname();
                                    AppConfig.accountId = loginMessage.getAccountId();
                                    wrapLoginInfo("success", loginMessage.getMsg(), loginMessage.getUid(), loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);
                                    isLogin = true;
                                } else {
                                    wrapLoginInfo("fail", loginMessage.getMsg(), "", "", "", "");
                                }
                            } else {
                                wrapLoginInfo("fail", "", "", "", "", "");
                            }
                        }

                        @Override
                        public void onError(int statusCode) {
                            wrapLoginInfo("fail", "", "", "", "", "");
                        }
                    });
        }
    }


//    融合支付：先向服务器下单，再按payself选择支付方式
    public void fusionPay(Activity activity, final PaymentInfo paymentInfo, ApiListenerInfo listener) {
        // With no channel, payment goes straight to DefaultSdk without a server order.
        if (mChannelSdk == null) {
            DefaultSdk.getInstance().pay(activity, paymentInfo, listener);
            return;
        }

        // Stored for the handler, which uses them only after the order response arrives; a second
        // call before then replaces them.
        mPayListener = listener;
        mPaymentInfo = paymentInfo;
        EjSDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, mAgent,
                mChannelParams, paymentInfo.getBillno(), paymentInfo.getAmount(), paymentInfo.getExtrainfo(),
                paymentInfo.getServerid(), paymentInfo.getIstest(), paymentInfo.getRolename(),
                paymentInfo.getRolelevel(), paymentInfo.getRoleid(), new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Any other result, including null, is reported as a network failure.
                        if (result instanceof FusionPay) {
                            FusionPay pay = (FusionPay) result;
                            if (pay.isResult()) {
                                // Combines server order fields with the game's payment data:
                                // billno becomes the server orderid, while the game's own billno
                                // moves to cpBillno.
                                RhPymentInfo info = new RhPymentInfo();
                                info.setPayself(pay.getPayself());
                                info.setUid(pay.getUid());
                                info.setBillno(pay.getOrderid());
                                info.setCpBillno(paymentInfo.getBillno());
                                info.setAgent(paymentInfo.getAgent());
                                info.setAmount(paymentInfo.getAmount());
                                info.setExtrainfo(paymentInfo.getExtrainfo());
                                info.setIstest(paymentInfo.getIstest());
                                info.setRoleid(paymentInfo.getRoleid());
                                info.setRolelevel(paymentInfo.getRolelevel());
                                info.setRolename(paymentInfo.getRolename());
                                info.setServerid(paymentInfo.getServerid());
                                info.setSubject(paymentInfo.getSubject());
                                info.setPurl(pay.getPurl());
                                info.setOrderSign(pay.getOrderSign());
                                sendData(CODE_FUSION_PAY_SUCCESS, info);
                            } else {
                                sendData(CODE_FUSION_PAY_FAIL, pay.getMsg());
                            }
                        } else {
                            sendData(CODE_FUSION_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
                        }

                    }

                    @Override
                    public void onError(int statusCode) {
                        sendData(CODE_FUSION_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
                    }
                });

    }

//    渠道上传游戏数据接口
    public void uploadRoleInfo(Context context, String serverId,
                               String serverName, String roleId,
                               String roleName, String roleLevel,
                               String experience, String gameCoin2,
                               String money2, String balance,
                               String viplevel, String party) {
        // The same arguments are forwarded unchanged to whichever SDK is active.
        if (mChannelSdk == null) {
            DefaultSdk.getInstance().uploadRoleInfo(context,serverId,serverName,roleId,roleName,roleLevel,experience,gameCoin2,money2,balance,viplevel,party);
        } else{
            mChannelSdk.uploadRoleInfo(context,serverId,serverName,roleId,roleName,roleLevel,experience,gameCoin2,money2,balance,viplevel,party);
        }
    }

//    退出接口
    public void exit(final Activity activity, final ExitListener exitlistener) {
        // Stored so that the channel callback below can reach it.
        mExitListener=exitlistener;
        if(mChannelSdk==null){
            DefaultSdk.getInstance().exit(activity, isLogin, exitlistener);
            return ;
        }
        mChannelSdk.exit(activity, new ChannelExitListener() {
            @Override
            public void onSuccess(boolean success) {
                // true means the channel finished the exit itself. false falls back to
                // DefaultSdk's exit, which receives the current login state.
                if(success){
                    if(mExitListener!=null)
                        mExitListener.ExitSuccess("success");
                }else{
                    DefaultSdk.getInstance().exit(activity, isLogin, exitlistener);
                }
            }
            @Override
            public void onFailure() {
            }

        });
    }

    /**
     * 生命周期函数
     */
    public void onCreate(Activity activity) {
        // Each lifecycle hook forwards to the channel SDK when one loaded and to DefaultSdk
        // otherwise.
        if (mChannelSdk != null) {
            mChannelSdk.onCreate(activity);
        } else {
            DefaultSdk.getInstance().onCreate(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.onRestart(activity);
        } else {
            DefaultSdk.getInstance().onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.onResume(activity);
        } else {
            DefaultSdk.getInstance().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.onPause(activity);
        } else {
            DefaultSdk.getInstance().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.onStop(activity);
        } else {
            DefaultSdk.getInstance().onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mChannelSdk != null) {
            mChannelSdk.onDestroy(activity);
        } else {
            DefaultSdk.getInstance().onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mChannelSdk != null) {
            mChannelSdk.onNewIntent(intent);
        } else {
            DefaultSdk.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity mActivity,
                                 int requestCode, int resultCode, Intent data) {
        if (mChannelSdk != null) {
            mChannelSdk.onActivityResult(mActivity, requestCode, resultCode, data);
        } else {
            DefaultSdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }

    }


//     封装登录返回消息
    private void wrapLoginInfo(String result, String msg, String uid,
                                String time, String gametoken, String sessid) {
        // Success and failure are both posted under CODE_FUSION_LOGIN_SUCCESS, and the listener's
        // onSuccess receives either one. Only the result text, "success" or "fail", tells them
        // apart, and failures carry an empty uid, time, token and sessid.
        LoginMessageinfo info = new LoginMessageinfo();
        info.setMsg(msg);
        info.setResult(result);
        info.setTime(time);
        info.setGametoken(gametoken);
        info.setUid(uid);
        info.setSessid(sessid);
        sendData(CODE_FUSION_LOGIN_SUCCESS, info);
    }

}
