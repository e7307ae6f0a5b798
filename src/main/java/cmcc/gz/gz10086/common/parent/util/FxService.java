/*
 * Shows a small floating button over other apps for the logged-in user, with their remaining data
 * as a percentage, and opens a full-screen summary dialog when it is tapped. onStart adds or
 * removes the button according to the "isShow" extra, and the home-key broadcast receiver calls
 * createFloatView again. Touches on the button first pass through the touch listener, then the
 * long-click and click listeners: a long press starts a drag, and a tap opens the dialog or the
 * guide activity. The static fields let static resetFlow update the button, and every network
 * callback posts its UI change through the shared dragHandler. The dialog buttons set
 * Gz10086Application.lastName and lastUrl and then launch WelcomeNewGuideActivity.
 */
package cmcc.gz.gz10086.common.parent.util;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.welcome.ui.activity.WelcomeNewGuideActivity;

import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FxService extends Service implements View.OnClickListener{
    /**
     * Obtained only after addView succeeds, and used for the drag-start vibration on long press.
     */
    private static Vibrator mVibrator;
    /**
     * 浮动窗口布局
     */
    private static RelativeLayout mFloatLayout;
    /**
     * Static so that static resetFlow can write the percentage; it is swapped with iv_nologin
     * depending on the login state.
     */
    private static TextView tv;
    private static ImageView iv_nologin;
    private TextView tv_detail,tv_pay,tv_rest,tv_date;
    private RelativeLayout rl;
    /**
     * 浮动窗口布局参数
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    /**
     * Set by the long-click listener and cleared on ACTION_UP; while true, ACTION_MOVE repositions
     * the window.
     */
    private static boolean isDrag = false;
    /**
     * Every request callback posts its view updates here instead of touching views directly inside
     * the callback.
     */
    private static Handler dragHandler = new Handler();
    /**
     * Vibration length in milliseconds passed to Vibrator.vibrate when a drag starts.
     */
    private long dragResponse = 500;

    /**
     * Display width and height are captured once when the window is created, and turn raw touch
     * coordinates into offsets from the right and bottom edges.
     */
    private int width;

    private int height;

    /**
     * Half the display width, used as the threshold that decides which side the button snaps to on
     * release.
     */
    private int _width;
    /**
     * Set on ACTION_UP when no drag happened and read by the click listener, which fires after the
     * touch listener for the same event; a release that ends a drag leaves it false, so that click
     * does nothing.
     */
    private boolean isClick = false;
    /**
     * True only after an advert response has filled map_ad; tapping the advert uses it once and
     * clears it.
     */
    private boolean flag = false;
    private final String TAG = "FxService";
    private WindowManager.LayoutParams layoutParams;



    /**
     * Builds the dialog and binds its views only on the first call, then on every call stamps the
     * time, shows the dialog and sends the data, balance and advert requests. TYPE_SYSTEM_ALERT
     * lets the dialog appear from the service's application context.
     */
    private  void showDialog()
    {
        if(viewDialog==null) {
            viewDialog = new Dialog(ctx, R.style.FullHeightDialog);
            viewDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewView = inflater.inflate(com.lx100.personal.activity.R.layout.float_window, null);
            WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


            viewView.setOnClickListener(this);
            viewView.findViewById(R.id.iv_set).setOnClickListener(this);
            viewView.findViewById(R.id.btn_flow).setOnClickListener(this);
            viewView.findViewById(R.id.btn_hall).setOnClickListener(this);

            viewView.findViewById(R.id.ll_pay).setOnClickListener(this);
            viewView.findViewById(R.id.ll_search).setOnClickListener(this);
            viewView.findViewById(R.id.ll_handle).setOnClickListener(this);
            viewView.findViewById(R.id.iv_advertise).setOnClickListener(this);


            iv_advertise = (ImageView) viewView.findViewById(R.id.iv_advertise);
            tv_date = (TextView) viewView.findViewById(R.id.tv_date);

            tv_detail = (TextView) viewView.findViewById(R.id.tv_detail);
            tv_pay = (TextView) viewView.findViewById(R.id.tv_pay);
            tv_rest = (TextView) viewView.findViewById(R.id.tv_rest);
            viewDialog.addContentView(viewView, param);

        }

        // The timestamp records when the requests were sent, not when their responses arrive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        long date_time = System.currentTimeMillis();
        Date date = new Date(date_time);
        tv_date.setText("最近更新 " + sdf.format(date));
        viewDialog.show();
        RequestHelper.request("/app/getMyMobileFlowInfo.app", null,new AsyncExecuteCallback() {//流量信息查询
            @Override
            public void asyncExcute(final Map<String, Object> resultMap, final RequestBean reqBean) {

                if (mFloatLayout == null)
                    return;

                dragHandler.post(new Runnable() {
                    public void run() {

                        // Used data is currentGPRS minus surplusGPRS; for example currentGPRS 1024
                        // and surplusGPRS 300 give "used 724Mb" and 300*100/1024 = 29% by integer
                        // division.
                        if(reqBean.getReqUrl().equals("/app/getMyMobileFlowInfo.app")){
                            Map respMap = (Map) resultMap.get("responseData");
                            if (respMap != null) {
                                Map result=(Map)respMap.get("gprsFlowDetailMap");
                                Log.d("dxx", "流量信息::" + result.toString());
                                Boolean success = (Boolean) result.get("success");
                                if (success) {
                                    StringBuffer buffer = new StringBuffer();

                                    int c = changeInt(result.get("commonGPRS") + "");
                                    int s = changeInt(result.get("surplusGPRS") + "");
                                    int sp = changeInt(result.get("specialGPRS") + "");
                                    int curr = changeInt(result.get("currentGPRS") + "");

                                    buffer.append("亲，您本月已使用流量").append(curr - s).append("Mb，剩余").append(s).append("Mb(通用流量剩余").append(c).append("Mb，专属流量剩余").append(sp).append("Mb)");
                                    tv_detail.setText(buffer.toString());

                                    // Skips the percentage when the total is zero, which avoids
                                    // division by zero.
                                    if(curr!=0) {
                                        tv_rest.setText(s * 100 / curr + "%");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        RequestHelper.request("/app/getUserAccount.app", null,new AsyncExecuteCallback() {//余额信息查询
            @Override
            public void asyncExcute(final Map<String, Object> resultMap, final RequestBean reqBean) {
                if (mFloatLayout == null)
                    return;
                dragHandler.post(new Runnable() {
                    public void run() {
                        if(reqBean.getReqUrl().equals("/app/getUserAccount.app")){
                            Map<String, Object> responseMap = (Map<String, Object>) resultMap.get("responseData");
                            // The balance is written only when the response has a non-null success
                            // flag that is true; commonFee is shown as returned.
                            if (responseMap != null&&responseMap.get("success")!=null&&(Boolean)responseMap.get("success")){
                                tv_pay.setText(""+responseMap.get("commonFee"));
                            }
                        }
                    }
                });
            }
        });
        // The advert query carries the current region id and a fixed theme id.
        Map<String, Object> rMap = new HashMap<String, Object>();
        rMap.put("acareacode", RegionUtil.getRegionId());
        rMap.put("themeid", 24);
        RequestHelper.request("/app/getCommonImgInfo.app", rMap, new AsyncExecuteCallback() {//广告信息
            @Override
            public void asyncExcute(final Map<String, Object> resultMap, final RequestBean reqBean) {

                if (mFloatLayout == null)
                    return;

                dragHandler.post(new Runnable() {
                    public void run() {
                        // Only the first advert in the list is used; its fields are copied into
                        // map_ad with "isService" set to "yes", and that map is handed to
                        // ActivityHelper.openActivity on tap.
                        if (reqBean.getReqUrl().equals("/app/getCommonImgInfo.app") && (Boolean) resultMap.get("success")) {
                            List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("responseData");
                            if(list!=null&&list.size()>0){

                                String contenticonurl = UrlManager.appRemoteFileUrl + list.get(0).get("imageurl");
                                map_ad = new HashMap<>();
                                map_ad.putAll((Map) list.get(0));
                                map_ad.put("isService","yes");
                                Log.d("dxx", "contenticonurl:"+map_ad.toString());
                                flag = true;
                                ImageLoader.loadImage(contenticonurl, iv_advertise, ctx);
                            }
                        }
                    }
                });
            }
        });

    }
    private View viewView;
    private Dialog viewDialog;
    private ImageView iv_advertise;
    private Map map_ad;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // The application context is used for the dialog, inflation and starting activities, so
        // none of these depend on an activity being alive.
        ctx = Gz10086Application.getAppContext();

        // Registered for the whole service lifetime and unregistered in onDestroy.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Concatenating with an empty string lets either a Boolean true or the string "true" show
        // the window; any other value removes the window if it is currently added.
        if(intent!=null&&intent.getExtras()!=null) {
            Object isShow = intent.getExtras().get("isShow");
            String isfloat=""+isShow;
            if(AndroidUtils.isNotEmpty(isfloat))
            {
                if(("true").equals(isfloat))
                {
                    createFloatView();
                }
                else if(!("true").equals(isfloat))
                {
                    // A non-null mWindowManager marks the button as added; resetting it to null
                    // lets createFloatView add it again later.
                    if(mWindowManager!=null)
                    {
                        mWindowManager.removeView(mFloatLayout);
                        mWindowManager=null;
                    }
                }
            }
        }


    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * 创建浮动窗口
     */
    private void createFloatView(){
        // The "floatwindow" preference defaults to true; when false, any existing button is
        // removed instead of created.
        boolean isfloat= SharedPreferencesUtils.getBooleanValue("floatwindow",true);//侧边栏默认显示
        Log.i(TAG, "isfloatwindow:"+isfloat);
        if(!isfloat)
        {
            if(mWindowManager!=null)
            {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager=null;
            }
        }
        else {
            // Because mWindowManager stays set while the button is shown, repeated calls such as
            // one per home-key press do nothing.
            if (mWindowManager == null) {
                wmParams = new WindowManager.LayoutParams();
                // 获取WindowManagerImpl.CompatModeWrapper
                mWindowManager = (WindowManager) getSystemService(getApplication().WINDOW_SERVICE);

                width = mWindowManager.getDefaultDisplay().getWidth();
                _width = width / 2;
                height = mWindowManager.getDefaultDisplay().getHeight();

                // TYPE_PHONE places the button above other apps, and FLAG_NOT_FOCUSABLE leaves key
                // input to the windows underneath.
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

                wmParams.format = PixelFormat.RGBA_8888;

                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // With right-bottom gravity, x and y count from the right and bottom edges, so 0,0
                // puts the button in the bottom-right corner.
                wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

                wmParams.x = 0;
                wmParams.y = 0;
                final float scale = getResources().getDisplayMetrics().density;
                // 30dp converted to pixels and rounded; for example density 3.0 gives 90.5,
                // truncated to 90.
                int size = (int) (30 * scale + 0.5f);
                wmParams.width = size;
                wmParams.height = size;

                LayoutInflater inflater = LayoutInflater.from(getApplication());

                mFloatLayout = (RelativeLayout) inflater.inflate(com.lx100.personal.activity.R.layout.float_layout, null);
                // If addView fails, listeners and the Vibrator are never set up. mWindowManager
                // is reset to null, so a later call tries creation again.
                try {
                    mWindowManager.addView(mFloatLayout, wmParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    mWindowManager = null;
                    return;
                }
                mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rl = (RelativeLayout) mFloatLayout
                        .findViewById(com.lx100.personal.activity.R.id.rl);
                rl.setOnClickListener(this);
                iv_nologin = (ImageView) mFloatLayout.findViewById(com.lx100.personal.activity.R.id.iv_nologin);
                tv = (TextView) mFloatLayout.findViewById(com.lx100.personal.activity.R.id.tv);

                // Measuring up front makes rl.getMeasuredWidth and getMeasuredHeight available for
                // the drag math before layout.
                mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // Fills in the percentage, or shows the not-logged-in icon, as soon as the button
                // appears.
                resetFlow();

                // Returning false keeps the press unconsumed, so the click listener still runs on
                // release and resets isClick.
                rl.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (v == rl) {
                            isDrag = true;
                            mVibrator.vibrate(dragResponse);
                        }
                        return false;
                    }
                });
                // This replaces the listener set a few lines earlier, so taps on rl land here
                // rather than in onClick(View).
                rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(isClick){
                            // A logged-in user gets the summary dialog and a refreshed percentage;
                            // anyone else is sent to the guide activity.
                            if(UserUtil.getUserInfo()!=null&& AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){

                                showDialog();
                                resetFlow();
                            }else{
                                myIntent();
                            }


                        }
                        // Cleared after every click so that a later click ending a drag cannot
                        // reuse a stale value.
                        isClick = false;
                    }

                });

                rl.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (isDrag) {
                                    // On release the button snaps by its offset from the right:
                                    // with width 1080, x 700 becomes 1080 and x 400 becomes 0.
                                    wmParams.x = wmParams.x-_width>0?width:0;
                                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                    isDrag = false;
                                } else {
                                    isClick = true;
                                    Log.d("dxx", "我是up中isclick"+isClick);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (isDrag) {
                                    // Centres the button under the finger: with width 1080, raw x
                                    // 800 and a measured width of 90, x = 1080 - 800 - 45 = 235.
                                    wmParams.x = (int) (width - event.getRawX() - rl.getMeasuredWidth() / 2);
                                    wmParams.y = (int) (height - event.getRawY()
                                            - rl.getMeasuredHeight() / 2);

                                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                }
                                break;
                        }
                        // Returning false lets the view's own long-press and click detection see
                        // every event.
                        return false;
                    }
                });

            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button is removed only if it is currently added, and the receiver is unregistered
        // here to match the registration in onCreate.
        if (mFloatLayout != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatLayout);
            mWindowManager = null;
        }
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
    }

    /**
     * 获取剩余流量
     */
    public static void resetFlow() {
        // Runs the surplus query only for a user with a non-empty user id; otherwise it just
        // switches the button to the not-logged-in icon.
        if(UserUtil.getUserInfo()!=null&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            RequestHelper.request("/app/queryUserSurplusNet.app", null, new AsyncExecuteCallback() {
                @Override
                public void asyncExcute(final Map<String, Object> resultMap, final RequestBean reqBean) {

                    if (mFloatLayout == null)
                        return;

                    dragHandler.post(new Runnable() {
                        public void run() {
                            if (reqBean.getReqUrl().equals("/app/queryUserSurplusNet.app")) {
                                Log.d("dxx", "resultMap::" + resultMap.toString());
                                if ((Boolean) resultMap.get("success")) {
                                    Map<String, Object> map = (Map<String, Object>) resultMap.get("responseData");
                                    String surplusligs = "" + map.get("availableAmount");

                                    String alls = "" + map.get("totleAmount");

                                    int sur = changeInt(surplusligs);
                                    int a = changeInt(alls);
                                    int percent = 0;
                                    // The percentage stays 0 unless both amounts are positive; for
                                    // example 512 available of 2048 total gives 25%.
                                    if (sur > 0 && a > 0) {
                                        percent = sur * 100 / a;
                                    }
                                    Log.d("dxx", "percent::" + percent + "%");
                                    tv.setText(percent + "%");
                                    tv.setVisibility(View.VISIBLE);
                                    iv_nologin.setVisibility(View.GONE);
                                }
                            }

                        }
                    });
                }
            });
        }else{
            tv.setVisibility(View.GONE);
            iv_nologin.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 将流量字符串转换为整数，空值返回0
     */

    private static int changeInt(String str) {
        // Keeps only digits, dots and minus signs, parses the result as a double and truncates it;
        // "1,024.7MB" gives 1024, while a missing value ("null"), an empty result or "1.2.3"
        // throws NumberFormatException and gives 0.
        int re = 0;
        if (!ContactUtils.isBlank(str)) {
            try {
                re = (int) Double.parseDouble(str.replaceAll("[^0-9.\\-]", "").trim());
            } catch (NumberFormatException e) {
                re = 0;
            }
        }
        return re;
    }
    private Context ctx=null;


    @Override
    public void onClick(View v) {
        // Each destination button stores a target name and URL in Gz10086Application before
        // opening the guide activity; iv_set and btn_hall leave the previous values unchanged.
        switch (v.getId()) {
            case com.lx100.personal.activity.R.id.iv_set:
                Log.d("dxx", "跳转设置页面");
                myIntent();
                break;
            case com.lx100.personal.activity.R.id.btn_flow:
                Gz10086Application.lastName= "flowKeeper";
                Gz10086Application.lastUrl= "";
                Log.d("dxx", "跳转流量管家页面");
                myIntent();
                break;
            case com.lx100.personal.activity.R.id.btn_hall:
                Log.d("dxx", "跳转首页页面");
                myIntent();
                break;
            case com.lx100.personal.activity.R.id.ll_pay:
                Log.d("dxx", "跳转交费页面");
                Gz10086Application.lastName= "activity";
                Gz10086Application.lastUrl="url="+ ActivityHelper.wapUrl;
                myIntent();
                if(viewDialog!=null)
                {
                    viewDialog.dismiss();
                }
                break;
            case R.id.ll_search:
                Log.d("dxx", "跳转查询页面");
                Gz10086Application.lastName= "businessQuery";
                Gz10086Application.lastUrl= "";
                myIntent();
                break;
            case com.lx100.personal.activity.R.id.ll_handle:
                Log.d("dxx", "跳转办理页面");
                Gz10086Application.lastName= "businesshandler";
                Gz10086Application.lastUrl= "";
                myIntent();
                break;

            case R.id.iv_advertise://广告页
                Log.d("dxx", "跳转广告页面");
                // Opens the advert only once per loaded response, because flag is cleared here and
                // set again only by the next advert callback.
                if(flag){
                    ActivityHelper.openActivity(ctx,map_ad);
                    flag =false;
                    if(viewDialog!=null){
                        viewDialog.dismiss();
                    }

                }


                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context; the
     * dialog is dismissed so it does not stay over the new screen.
     */
    private void myIntent() {
        Intent intent = new Intent(ctx, WelcomeNewGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        if(viewDialog!=null)
        {
            viewDialog.dismiss();
        }
    }
    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey" or "recentapps" by
     * calling createFloatView, which does nothing if the button is already shown.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    Log.i(TAG, "程序到了后台");
                    createFloatView();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                    Log.i(TAG, "最近使用的程序列表");
                    createFloatView();
                }
            }
        }
    };

}
