/*
 * Shows the points-exchange home screen: a looping banner gallery with dot indicators that
 * advances every three seconds, a grid of exchange categories, the user's point balance, and links
 * to shop, lottery, transfer and balance pages. onCreate wires the views and sends the
 * category-icon and banner requests, and onResume sends the balance request. Every reply arrives
 * in onExcute, which picks a handler by request path. Banner state (bannerList, currentPage,
 * bannerLoading) is shared by the timer thread, the main-thread handler and the gallery listeners.
 * The balance and the banner list are also cached in shared preferences.
 */
package cmcc.gz.gz10086.farebutler.integralexchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.R;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.HshWapActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeHomeActivity extends BaseActivity {

    private int savedIndex;
    private TextView myIntegralText;
    public MyGallery gallery;
    public LinearLayout iconContainer;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Replaced as a whole by handleBannerResponse; each entry is read by the keys imageurl,
     * imagelinkurl, acid and acname, always at position % size because the gallery reports an
     * effectively endless count.
     */
    public List<Map<String, Object>> bannerList = new ArrayList<Map<String, Object>>();
    /**
     * Raised by the timer thread on each tick and folded back to position % size by the gallery's
     * selection listener, so it can briefly exceed the banner count.
     */
    public int currentPage = 0;
    /**
     * True while a banner request is outstanding; the timer task skips advancing the gallery
     * during that time.
     */
    public boolean bannerLoading = false;
    private TextView transferText;
    private TextView lotteryText;
    private LinearLayout onlineShopLayout;
    private LinearLayout offlineShopLayout;

    private LinearLayout myIntegralLayout;
    /**
     * Shop page addresses handed as the "url" extra to HshWapActivity by onClick.
     */
    public String offlineShopUrl = "http://203.0.113.10:9080/hsh/dzq/dzq.html";
    public String onlineShopUrl = "http://203.0.113.10:9080/hsh/wap/html/pages/jifen/index.html";
    public String lotteryUrl = "/10086/wap/jfcj/index.jsp";


    private NoScrollGridView exchangeGridView;
    private FunctionItemAdapter functionAdapter;
    private List<Map<String, Object>> functionItems;
    private LinearLayout mainContainer;

    /**
     * Built on the main thread, so messages sent from the Timer thread land here and can touch
     * views; handleBannerResponse also posts work to it.
     */
    public Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1: {

                    // Uses the raw, growing currentPage; the selection listener then maps it back.
                    // Example: 3 banners, currentPage 2, a tick makes it 3, setSelection(3) fires
                    // onItemSelected, which sets currentPage to 0 and lights dot 0.
                    gallery.setSelection(currentPage);
                }
                default:
                    break;
            }
        }
    };

    /**
     * Called by BaseAdapterWrapper for each banner view the gallery creates; maps the unbounded
     * gallery position onto bannerList (position 7 with 3 banners shows entry 1) and loads its
     * image.
     */
    BaseAdapterWrapper.ItemViewHandler bannerItemHandler = new BaseAdapterWrapper.ItemViewHandler() {
        @Override
        public void handleItemView(BaseAdapter baseAdapter, final int position, View convertView, ViewGroup parent) {
            // Guards the modulo below against a division by zero while no banners are loaded.
            if (bannerList.size() != 0) {
                String icon = "" + bannerList.get(position % bannerList.size()).get("imageurl");
                // Paths that do not start with "http" are treated as relative and prefixed with
                // the remote file base URL.
                if (!(icon.indexOf("http") == 0)) {
                    icon = UrlManager.appRemoteFileUrl + icon;
                }
                ImageLoader.display(icon, (ImageView) convertView.findViewById(R.id.image), IntegralExchangeHomeActivity.this);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lx100.personal.activity.R.layout.activity_integral_exchange_main);
        setHeadView(com.lx100.personal.activity.R.drawable.common_return_button, "", "积分专区", 0, "", true, null, null, null);
        mainContainer = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.main_container);
        gallery = (MyGallery) findViewById(com.lx100.personal.activity.R.id.gallery);
        iconContainer = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.iconLayout);
        myIntegralText = (TextView) findViewById(com.lx100.personal.activity.R.id.tv_my_integral);
        transferText = (TextView) findViewById(com.lx100.personal.activity.R.id.tv_jfzz);
        lotteryText = (TextView) findViewById(com.lx100.personal.activity.R.id.tv_jfcj);
        exchangeGridView = (NoScrollGridView) findViewById(com.lx100.personal.activity.R.id.jfdh_gridView);
        onlineShopLayout = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.lv_local_online);
        offlineShopLayout = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.lv_local_offline);
        myIntegralLayout = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.lv_myIntegral);

        // Starts with no items, so getCount is 0 until onExcute hands the list over with
        // replaceItems.
        functionAdapter = new FunctionItemAdapter(this, null);
        exchangeGridView.setAdapter(functionAdapter);
        exchangeGridView.setOnItemClickListener(functionAdapter);
        transferText.setOnClickListener(this);
        lotteryText.setOnClickListener(this);
        onlineShopLayout.setOnClickListener(this);
        offlineShopLayout.setOnClickListener(this);
        myIntegralLayout.setOnClickListener(this);
        requestIntegralIcons();
        requestBanners();
        do_Calnenix_log("积分兑换首页");
    }

    /**
     * Sends an empty parameter map; the reply is routed by onExcute to handleUserPointResponse.
     */
    private void requestUserPoint() {
        Map<String, Object> reqVals = new HashMap<String, Object>();
        startAsyncThread("/app/getUserPoint.app", reqVals);
    }

    /**
     * Checks two flags: the outer "success" for the call and the inner one in responseData for the
     * business result. On both, shows totalBalance and caches it as "totleScore", which onResume
     * shows at once and grid clicks pass to ExchangeActivity; an inner failure shows the message
     * mapped from "status", and an outer failure does nothing.
     */
    private void handleUserPointResponse(Map<String, Object> remap) {
        boolean success = (Boolean) remap.get("success");

        if (success) {
            Map<String, Object> responseData = (Map<String, Object>) remap.get("responseData");
            boolean isOk = (Boolean) responseData.get("success");

            if (isOk) {
                if (responseData != null && responseData.size() > 0) {
                    String totleScore = "" + responseData.get("totalBalance");
                    myIntegralText.setText(totleScore);
                    SharedPreferencesUtils.setValue("totleScore", totleScore);
                }
            } else {
                ToastUtil.showLongToast(IntegralExchangeHomeActivity.this, ErrorMessageUtil.getErrorMessage("" + remap.get("status")));
            }
        }

    }

    /**
     * Must be called after bannerList is filled: adds one grey dot per banner, lights the first,
     * installs a fresh gallery adapter and starts auto-scrolling.
     */
    void setupBanner() {
        iconContainer.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            View imgIcon = View.inflate(this, com.lx100.personal.activity.R.layout.img_icon, null);
            imgIcon.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
            iconContainer.addView(imgIcon);
        }
        highlightIndicator(0);
        setupBannerGallery();
        startBannerTimer();
    }

    /**
     * i is a banner index (0 to size-1); the matching dot turns white and all others grey, so an
     * index out of range leaves every dot grey.
     */
    public void highlightIndicator(int i) {
        for (int x = 0; x < iconContainer.getChildCount(); x++) {
            View child = iconContainer.getChildAt(x);
            if (x == i) {
                child.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_w);
            } else {
                child.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
            }
        }
    }

    /**
     * Only acts when timer is null, so repeated calls never stack timers; a restart therefore
     * needs stopBannerTimer first to null both fields. The first tick comes after 3000 ms and then
     * repeats every 3000 ms on the Timer's own thread, which is why the task only bumps the
     * counter and posts a message.
     */
    public void startBannerTimer() {

        if (timer == null) {

            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!bannerLoading) {
                            currentPage++;
                            Message msg = mainHandler.obtainMessage(1);
                            msg.sendToTarget();
                        }
                    }
                };
                long period = 3 * 1000;
                timer.schedule(timerTask, period, period);
            }
        }
    }

    /**
     * Cancels and nulls both the Timer and its task so that the next startBannerTimer builds new
     * ones; a cancelled Timer cannot be scheduled again.
     */
    public void stopBannerTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * LoopPagerAdapter supplies endless empty item views and the wrapper fills each one through
     * bannerItemHandler.
     */
    public void setupBannerGallery() {
        LoopPagerAdapter myAdapter = new LoopPagerAdapter(this);
        BaseAdapterWrapper adapter = new BaseAdapterWrapper(myAdapter, bannerItemHandler);
        gallery.setAdapter(adapter);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no network only a toast is shown and no page opens.
                if (!AndroidUtils.networkStatusOK()) {
                    Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The detail page gets the banner's link as "handleurl", an activity-info page
                    // built from the wap base URL and acid as "url", plus acid and acname as
                    // strings.
                    String videoUrl = (String) bannerList.get(position % bannerList.size()).get("imagelinkurl");
                    String pageUrl = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" +
                            bannerList.get(position % bannerList.size()).get("acid");
                    Intent intent = new Intent(IntegralExchangeHomeActivity.this.context, WebShareActivity.class);
                    intent.putExtra("handleurl", videoUrl);
                    intent.putExtra("url", pageUrl);
                    intent.putExtra("acid", "" + bannerList.get(position % bannerList.size()).get("acid"));
                    intent.putExtra("name", "" + bannerList.get(position % bannerList.size()).get("acname"));
                    IntegralExchangeHomeActivity.this.startActivity(intent);
                    // The slot logged is the folded index, so position 4 with 3 banners is logged
                    // as slot 1.
                    logPageEventDetail("积分专区轮播图",
                            (String) bannerList.get(position % bannerList.size()).get("acname"),
                            "积分专区广告位_" + (position % bannerList.size()));
                }

            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Returning here avoids a modulo by zero while the list is empty.
                if (bannerList.size() == 0) {
                    return;
                }

                currentPage = position % bannerList.size();

                // Restarting the timer gives a manual swipe a full three seconds before the next
                // automatic step.
                stopBannerTimer();
                startBannerTimer();

                highlightIndicator(position % bannerList.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Thin wrappers that forward event logging to BaseActivity.
     */
    public void logPageEvent(String category, String eventCode) {
        super.do_Calnenix_log(category, eventCode);
    }

    public void logPageEventDetail(String category, String eventCode, String eventDetail) {
        super.do_Calnenix_log(category, eventCode, eventDetail);
    }

    /**
     * The progress dialog shown here is dismissed in onExcute when the icon reply arrives, whether
     * or not it succeeded.
     */
    public void requestIntegralIcons() {
        progressDialog.showProgessDialog("", "", true);
        startAsyncThread("/app/getIntegralIconInfo.app", null);
    }


    /**
     * Lays out the items in rows of three: rows is the ceiling of count / 3. Example: 7 items give
     * 7 / 3 = 2 and a remainder of 1, so 3 rows; rows 0 and 1 fill all three cells from index i *
     * 3 + j, and the last row fills only index 6 and hides its other two cells. When the count is
     * a multiple of three, the last row is filled completely.
     */
    public void buildFunctionGrid() {

        // rows、columns : 需要创建的行、列数
        if (functionItems == null)
            return;
        int columns = 3;
        int count = functionItems.size();
        int rows = count / columns;
        int other = functionItems.size() % columns;
        if (other > 0) {
            rows = rows + 1;
        }
        for (int i = 0; i < rows; i++) {
            final LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setHorizontalGravity(0);
            linearLayout.setLayoutParams(params);
            // 循环，在每一行上添加item项

            for (int j = 0; j < columns; j++) {
                final View layout = View.inflate(this, com.lx100.personal.activity.R.layout.integral_func_item, null);
                // Width 0 with weight 1 gives each cell an equal third of the row.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layout.setLayoutParams(params1);

                // 当i＜rows-1时，说明不是最下面一行，皆可添加布局
                if (i < rows - 1) {
                    String name = functionItems.get(i * columns + j)
                            .get("int_type_name").toString();
                    ImageView functionLogo = (ImageView) layout.findViewById(com.lx100.personal.activity.R.id.functionLogo);
                    ImageLoader.display(UrlManager.appRemoteFileUrl + functionItems.get(i * columns + j).get("int_list_icon"), functionLogo, this);
                    TextView functionName = (TextView) layout
                            .findViewById(com.lx100.personal.activity.R.id.functionName);
                    functionName.setText(name);
                } else {// 最下面一行，functionItems.size()比columns*rows小1～(columns-1)
                    if (other > 0) {
                        if (j < other) {
                            String name = functionItems.get(i * columns + j)
                                    .get("int_type_name").toString();
                            ImageView functionLogo = (ImageView) layout.findViewById(com.lx100.personal.activity.R.id.functionLogo);
                            ImageLoader.display(UrlManager.appRemoteFileUrl + functionItems.get(i * columns + j).get("int_list_icon"), functionLogo, this);
                            TextView functionName = (TextView) layout
                                    .findViewById(com.lx100.personal.activity.R.id.functionName);
                            functionName.setText(name);
                        } else {
                            // INVISIBLE rather than GONE keeps the empty cell's space, so the
                            // filled cells in the last row stay one third wide.
                            layout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        String name = functionItems.get(i * columns + j)
                                .get("int_type_name").toString();
                        ImageView functionLogo = (ImageView) layout.findViewById(com.lx100.personal.activity.R.id.functionLogo);
                        ImageLoader.display(UrlManager.appRemoteFileUrl + functionItems.get(i * columns + j).get("int_list_icon"), functionLogo, this);
                        TextView functionName = (TextView) layout
                                .findViewById(com.lx100.personal.activity.R.id.functionName);
                        functionName.setText(name);
                    }
                }
                linearLayout.addView(layout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lx100.personal.activity.R.id.leftImage://返回按钮
                this.finish();
                ActivityAnimator.overrideSlideRight(this);
                break;
            // Both shop entries open HshWapActivity with a title, their shop address and
            // activityType "integral".
            case com.lx100.personal.activity.R.id.lv_local_offline://本地线下商户
                do_Calnenix_log("积分兑换", "本地线下商户");
                Intent jifenOffIntent = new Intent(context, HshWapActivity.class);
                jifenOffIntent.putExtra("name", "本地线下商户");
                jifenOffIntent.putExtra("url", offlineShopUrl);
                jifenOffIntent.putExtra("activityType", "integral");
                startActivity(jifenOffIntent);
                break;
            case com.lx100.personal.activity.R.id.lv_local_online://本地线上商城
                do_Calnenix_log("积分兑换", "本地线上商城");
                Intent jifenOnIntent = new Intent(context, HshWapActivity.class);
                jifenOnIntent.putExtra("name", "本地线上商城");
                jifenOnIntent.putExtra("url", onlineShopUrl);
                jifenOnIntent.putExtra("activityType", "integral");
                startActivity(jifenOnIntent);
                break;
            // Opens the balance page with no extras.
            case com.lx100.personal.activity.R.id.lv_myIntegral://我的积分
                do_Calnenix_log("积分兑换", "我的积分");
                Intent myIntegralIntent = new Intent();
                myIntegralIntent.setClass(IntegralExchangeHomeActivity.this, FareIntegralActivity.class);
                startActivity(myIntegralIntent);
                break;
            // Opens the lottery web page with a title and a fixed address.
            case com.lx100.personal.activity.R.id.tv_jfcj:
                do_Calnenix_log("积分兑换", "积分抽奖");
                Intent mintent = new Intent(IntegralExchangeHomeActivity.this, ParticipateActWebActivity.class);
                mintent.putExtra("name", "积分抽奖");
                mintent.putExtra("url", "http://203.0.113.20/10086Client/10086/wap/jfcj/index.jsp?t=" + "new Date().getTime()" + "&");
                startActivity(mintent);

                break;
            // Opens the points transfer page with no extras.
            case com.lx100.personal.activity.R.id.tv_jfzz:
                do_Calnenix_log("积分兑换", "积分转赠");
                Intent jfzzIntent = new Intent();
                jfzzIntent.setClass(IntegralExchangeHomeActivity.this, TransferActivity.class);
                startActivity(jfzzIntent);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.currentActivity = this;
        requestUserPoint();
        myIntegralText.setText(SharedPreferencesUtils.getStringValue("totleScore"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Sets bannerLoading so that the timer stops advancing until the reply is handled, and sends
     * the region id as "acareacode".
     */
    public void requestBanners() {
        bannerLoading = true;
        Map<String, Object> params = new HashMap<String, Object>();
        // 获取地区id
        params.put("acareacode", RegionUtil.getRegionId());
        startAsyncThread("/app/getIntegralImgInfo.app", true, params);
    }

    @Override
    public void onExcute(Map<String, Object> remap, RequestBean reqBean) {
        super.onExcute(remap, reqBean);
        if (("/app/getIntegralImgInfo.app").equals(reqBean.getReqUrl())) {
            handleBannerResponse(remap);
        }

        if ("/app/getUserPoint.app".equals(reqBean.getReqUrl())) {
            handleUserPointResponse(remap);
        }
        if ("/app/getIntegralIconInfo.app".equals(reqBean.getReqUrl())) {
            progressDialog.dismissProgessBarDialog();
            boolean success = (Boolean) remap.get("success");
            if (success) {
                // A fresh list is built on each reply, so a refresh replaces the earlier items
                // instead of appending to them.
                functionItems = new ArrayList<Map<String, Object>>();
                Log.d("lyy", remap.toString());

                // Items come from responseData.data; a missing or empty list leaves functionItems
                // empty.
                Map<String, Object> responseData = (Map<String, Object>) remap.get("responseData");
                if (responseData != null && responseData.get("data") != null) {
                    List<Map<String, Object>> tempPairs = (List<Map<String, Object>>) responseData.get("data");
                    if (tempPairs != null && tempPairs.size() > 0) {
                        for (Map<String, Object> map : tempPairs) {
                            functionItems.add(map);
                        }
                    }
                }
                // Only a non-empty result reaches the adapter, so an empty reply keeps whatever
                // the grid showed before.
                if (functionItems.size() > 0) {
                    buildFunctionGrid();
                    functionAdapter.replaceItems(functionItems);
                    functionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Here responseData is the banner list itself, not a map. A non-empty list shows the
     * container, rebuilds the banner and caches the list; a null or empty one hides the container
     * and clears the cache. bannerLoading is reset only when the outer success flag is true.
     */
    void handleBannerResponse(Map<String, Object> remap) {
        boolean success = (Boolean) remap.get("success");
        if (success) {
            bannerList = (List<Map<String, Object>>) remap.get("responseData");
            if (bannerList != null && bannerList.size() > 0) {
                mainContainer.setVisibility(View.VISIBLE);
                setupBanner();
                // Posting defers the JSON caching until the current message has finished, after
                // the banner is already on screen.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 记录积分专区信息
                        try {
                            JSONArray jsonList = new JSONArray();
                            // Each banner map becomes one JSON object with the same keys, and the
                            // whole array is stored as a string under "integralImageList".
                            for (Map<String, Object> map : bannerList) {
                                JSONObject json = new JSONObject();
                                for (Map.Entry<String, Object> entry : map.entrySet()) {
                                    json.put("" + entry.getKey(), entry.getValue());
                                }
                                jsonList.put(json);
                            }
                            SharedPreferencesUtils.setValue("integralImageList", jsonList.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                mainContainer.setVisibility(View.GONE);
                SharedPreferencesUtils.setValue("integralImageList", null);
            }

            bannerLoading = false;
        }
    }

    /**
     * Every touch is passed to FloatWindowManager, and its result is returned as whether the event
     * was consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
        stopBannerTimer();
        mainHandler.removeMessages(1);
    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("积分专区", "刷新页面数据");
        requestIntegralIcons();
        requestUserPoint();
        requestBanners();
    }

    /**
     * 轮播图
     *
     */
    class LoopPagerAdapter extends BaseAdapter {
        private Context context;

        public LoopPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE items so the gallery can keep scrolling forward; every
            // position is mapped onto bannerList elsewhere by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View recycle, ViewGroup viewGroup) {
            // Only inflates or reuses the frame; the image is set afterwards by the wrapper's
            // bannerItemHandler.
            return recycle == null ? View.inflate(IntegralExchangeHomeActivity.this, com.lx100.personal.activity.R.layout.img_item, null) : recycle;
        }

    }

    /**
     * Serves as the category grid's adapter and also as its item click listener.
     */
    private class FunctionItemAdapter extends BaseAdapter implements
            View.OnClickListener, AdapterView.OnItemClickListener {

        private Activity activity;
        private List<Map<String, Object>> items;
        private TextView functionNameView;
        private View flagView;
        private ImageView functionLogoView;

        public FunctionItemAdapter(Activity activity,
                                   List<Map<String, Object>> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero items.
            if (null != items && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = activity.getLayoutInflater().inflate(
                        com.lx100.personal.activity.R.layout.integral_func_item, null);
            // The item map is stored on the view so that onItemClick can read it back without the
            // position.
            convertView.setTag(items.get(position));
            flagView = convertView.findViewById(com.lx100.personal.activity.R.id.bh_flag);
            // Hides the divider flag on every third cell, the last column of a row.
            if ((position + 1) % 3 == 0) {
                flagView.setVisibility(View.GONE);
            }
            functionLogoView = (ImageView) convertView
                    .findViewById(com.lx100.personal.activity.R.id.functionLogo);
            functionNameView = (TextView) convertView
                    .findViewById(com.lx100.personal.activity.R.id.functionName);
            // int_type must be a numeric string here, or parseInt throws; type 6 hides both the
            // logo and the name.
            if (Integer.parseInt((String) items.get(position).get("int_type")) == 6) {
                functionLogoView.setVisibility(View.GONE);
                functionNameView.setVisibility(View.GONE);
            }
            ImageLoader.display(UrlManager.appRemoteFileUrl + items.get(position).get("int_list_icon"), functionLogoView, IntegralExchangeHomeActivity.this);
            functionNameView.setText((String) items.get(position).get(
                    "int_type_name"));
            return convertView;
        }

        public List<Map<String, Object>> getItems() {
            return items;
        }

        /**
         * Both setters only swap the list reference; callers must call notifyDataSetChanged
         * afterwards, as onExcute does.
         */
        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        public void replaceItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> itemMap = (Map<String, Object>) view.getTag();

            String title = (String) itemMap.get("int_type_name");
            String type = (String) itemMap.get("int_type");

            if (type.equals(ExchangeActivity.TYPE_FLOW_PACKAGE) ||
                    type.equals(ExchangeActivity.TYPE_FLOW_TOPUP) ||
                    type.equals(ExchangeActivity.TYPE_FEE_PACKAGE) || type.equals(ExchangeActivity.TYPE_SMS_PACKAGE) ||
                    type.equals(ExchangeActivity.TYPE_COUPON)) {
                Intent intent = new Intent(IntegralExchangeHomeActivity.this, ExchangeActivity.class);
                intent.putExtra("int_type", type);
                intent.putExtra("TotalBalance", SharedPreferencesUtils.getStringValue("totleScore"));
                startActivity(intent);
                do_Calnenix_log("积分兑换", title);
            }
        }
    }
}
