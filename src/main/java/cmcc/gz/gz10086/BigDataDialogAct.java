/*
 * Shows a full-screen carousel of popup promotion items taken from the application-wide item list,
 * advancing every three seconds, and records which items were shown or clicked for reporting to a
 * server endpoint. onCreate sorts the shared items into per-type queues by their "type" code and
 * seeds displayList with the head of each queue. Clicking an item opens a screen chosen by its
 * type and swaps that slot for the next item of the same queue, or drops the slot when the queue
 * is empty. A Timer raises currentPosition on its own thread and posts message 1 to scrollHandler,
 * which applies the selection on the main thread. Ids of shown items collect in clickedIds and in
 * shared preferences until the close button reports them.
 */
package cmcc.gz.gz10086;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.app.library.R;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BigDataDialogAct extends BaseActivity {
    /**
     * Items the gallery shows, each a copy of a queue head; every seeding or replacement adds at
     * most one entry per queue, so it never holds more than five.
     */
    public List<Map> displayList = new ArrayList();
    /**
     * Per-type queues filled in onCreate: type 2 goes to lifeItems, 1 and 4 to promoItems, 3 to
     * enterpriseItems, 5 to terminalItems and 6 to levelItems.
     */
    public List<Map> lifeItems = new ArrayList();
    public List<Map> promoItems = new ArrayList();
    public List<Map> enterpriseItems = new ArrayList();
    public List<Map> terminalItems = new ArrayList();
    public List<Map> levelItems = new ArrayList();
    /**
     * Labels keyed by type code; the code only tests whether the looked-up label, turned into a
     * string, is non-empty.
     */
    public Map<String, Object> typeLabels = new HashMap<String, Object>() {{
        put("1", "最新优惠");
        put("2", "惠生活");
        put("3", "集团服务");
        put("4", "最新优惠");
        put("5", "猜你喜欢");
        put("6", "达人必备");
    }};
    /**
     * Keyed by slot index (position modulo displayList size), not by item id, so an item that
     * later takes over an already flagged slot is not recorded again.
     */
    private Map<String, String> shownFlags = new HashMap();
    /**
     * Underscore-delimited id list that starts with "_" and gains "id_" per recorded item, e.g.
     * "_12_34_".
     */
    private String clickedIds = "_";
    /**
     * Both null means auto-scroll is stopped; startAutoScroll only builds a new timer while
     * refreshTimer is null.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    private TextView titleView;
    /**
     * Gallery index driven by the arrows, the timer and onItemSelected; the timer raises it off
     * the main thread, and the handler wraps it back to 0.
     */
    private int currentPosition = 0;
    public Handler scrollHandler = new Handler() {

        // Runs on the thread that built the activity, so the gallery is only touched there even
        // though the TimerTask fires on the Timer thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Wraps at the end, e.g. with three items a tick taking the position from 2 to
                    // 3 selects index 0.
                    if (BigDataDialogAct.this.currentPosition >= BigDataDialogAct.this.displayList.size()) {
                        BigDataDialogAct.this.currentPosition = 0;
                    }
                    BigDataDialogAct.this.gallery.setSelection(BigDataDialogAct.this.currentPosition);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Loads the icon of item position modulo list size into the cell's image view with Glide.
     */
    BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

        public void handleItemView(BaseAdapter arg0, int position, View convertView, ViewGroup parent) {
            if (BigDataDialogAct.this.displayList.size() != 0) {
                String url = BigDataDialogAct.this.displayList.get(position % BigDataDialogAct.this.displayList.size()).get("icon_url") + "";
                // Only URLs that start with "http" are used as they are; a relative path such as
                // "img/a.png" is prefixed with appRemoteFileUrl.
                if (url.indexOf("http") != 0) {
                    url = UrlManager.appRemoteFileUrl + url;
                }
                ImageView image = (ImageView) convertView.findViewById(R.id.image);
                if (convertView != null) {
                    // -1 is MATCH_PARENT in both directions, so each cell fills the gallery.
                    convertView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
                }
                Glide.with(BigDataDialogAct.this).load(url).into(image);
            }
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return FloatWindowManager.handleTouchEvent(ev);
    }

    @Override
    public void refreshActivity() {
    }

    /**
     * Back is swallowed; the dialog leaves through the close button, which reports ids first, or
     * through finish() in onCreate and openItem.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer so the carousel does not advance while the screen is hidden.
        stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also the first start, since onResume follows onCreate.
        startAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending scroll message and the delayed restart runnables posted by the arrow
        // buttons, which would otherwise call startAutoScroll after destruction.
        this.scrollHandler.removeCallbacksAndMessages(null);
        stopAutoScroll();
        FloatWindowManager.instance = null;
    }
    /**
     * Count follows displayList; getView only inflates or reuses the cell layout, and the image is
     * bound by itemViewHandler.
     */
    class DialogImageAdapter extends BaseAdapter {
        private Context context;

        public DialogImageAdapter(Context context2) {
            this.context = context2;
        }

        public int getCount() {
            return BigDataDialogAct.this.displayList != null ? BigDataDialogAct.this.displayList.size() : 0;
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(BigDataDialogAct.this, com.lx100.personal.activity.R.layout.dialog_img_item_new, null);
            } else {
                view = convertView;
            }
            return view;
        }
    }
    /**
     * Pages come from a fixed view list; instantiateItem returns the view itself, so
     * isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        ViewPagerAdapter(List<View> views2) {
            this.views = views2;
        }

        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView(this.views.get(arg1));
        }

        public Object instantiateItem(ViewGroup arg0, int arg1) {
            arg0.addView(this.views.get(arg1), 0);
            return this.views.get(arg1);
        }

        public int getCount() {
            return this.views.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
    /**
     * Schedules the task with a 3000 ms delay and a 3000 ms period; calls made while a timer
     * exists do nothing, so several pending restarts still yield one timer.
     */
    public void startAutoScroll() {
        if (this.refreshTimer == null) {
            if (this.refreshTimer == null) {
                this.refreshTimer = new Timer();
            }
            if (this.refreshTask == null) {
                this.refreshTask = new TimerTask() {

                    @Override
                    public void run() {
                        BigDataDialogAct.this.currentPosition++;
                        BigDataDialogAct.this.scrollHandler.obtainMessage(1).sendToTarget();
                    }
                };
            }
            // A cancelled Timer or TimerTask cannot be scheduled again, which is why
            // stopAutoScroll nulls both and this method rebuilds them.
            this.refreshTimer.schedule(this.refreshTask, 3000, 3000);
        }
    }
    /**
     * Cancels and clears both fields; a second call finds them null and does nothing.
     */
    public void stopAutoScroll() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }
    // Ids that occur more than once are reported; the others are stored back for later.
    private void reportClickedPopups() {
        // Merges this session's ids with the stored list, e.g. "_7_" plus stored "_7_9_" gives
        // "_7__7_9_", which splits into "", "7", "", "7", "9"; 7 repeats and is reported with
        // values read from "7_order" and "7_type", while 9 is stored back as "_9_".
        this.clickedIds += SharedPreferencesUtils.getStringValue("ids", "");
        String[] clickedIdArray = this.clickedIds.split("_");
        // Zero when the merged string holds only underscores, as split drops trailing empty
        // strings; prefs are then left unchanged.
        if (clickedIdArray.length != 0) {
            String redundantIds = "_";
            String remainingIds = "_";
            String types = "";
            String intOrder = "";
            for (int i = 0; i < clickedIdArray.length; i++) {
                if (!clickedIdArray[i].equals("")) {
                    for (int j = i + 1; j < clickedIdArray.length; j++) {
                        // Wrapping the id in underscores keeps "1" from matching inside "_11_",
                        // and a repeated id is added only once however often it occurs.
                        if (clickedIdArray[i].equals(clickedIdArray[j]) && !redundantIds.contains("_" + clickedIdArray[i] + "_")) {
                            redundantIds = redundantIds + clickedIdArray[i] + "_";
                            intOrder = intOrder + SharedPreferencesUtils.getStringValue(clickedIdArray[i] + "_order") + "_";
                            types = types + SharedPreferencesUtils.getStringValue(clickedIdArray[i] + "_type") + "_";
                        }
                    }
                    if (!redundantIds.contains("_" + clickedIdArray[i] + "_")) {
                        remainingIds = remainingIds + clickedIdArray[i] + "_";
                    }
                }
            }
            // Overwrites the stored list, so reported ids are removed from it.
            SharedPreferencesUtils.setValue("ids", remainingIds);
            // Length above 1 means at least one id follows the leading "_"; substring(1) then
            // sends e.g. "7_", matching the order and type lists built in the same sequence.
            if (redundantIds != null && redundantIds.length() > 1) {
                Map<String, Object> params = new HashMap<>();
                params.put("phoneNum", UserUtil.getUserInfo().getUserId());
                params.put("int_order", intOrder);
                params.put("type", types);
                params.put("id", redundantIds.substring(1));
                params.put("areacode", SharedPreferencesUtils.getStringValue("areacode", RegionUtil.getRegionId() + ""));
                startAsyncThread("/app/popupsInfoClick.app", params);
            }
        }
    }

    private MyGallery gallery;
    private View leftButton;
    private View multiLayout;
    private View rightButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is sized to the full display width and height.
        View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(com.lx100.personal.activity.R.layout.big_data_act_new, null);
        Display display = getWindowManager().getDefaultDisplay();
        setContentView(view, new ViewGroup.LayoutParams(display.getWidth() * 1, display.getHeight() * 1));
        this.titleView = (TextView) findViewById(R.id.title);
        this.leftButton = findViewById(com.lx100.personal.activity.R.id.btn_left);
        // Pauses auto-scroll, steps back one without going below 0, and restarts the timer 3000 ms
        // later through scrollHandler.
        this.leftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                BigDataDialogAct.this.stopAutoScroll();
                if (BigDataDialogAct.this.currentPosition > 0) {
                    BigDataDialogAct.this.currentPosition--;
                }
                BigDataDialogAct.this.gallery.setSelection(BigDataDialogAct.this.currentPosition);
                BigDataDialogAct.this.scrollHandler.postDelayed(new Runnable() {

                    public void run() {
                        BigDataDialogAct.this.startAutoScroll();
                    }
                }, 3000);
            }
        });

        this.rightButton = findViewById(com.lx100.personal.activity.R.id.btn_right);
        this.rightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                BigDataDialogAct.this.stopAutoScroll();
                // The position may reach displayList.size(); the scroll handler resets it to 0 on
                // its next tick.
                if (BigDataDialogAct.this.currentPosition < BigDataDialogAct.this.displayList.size()) {
                    BigDataDialogAct.this.currentPosition++;
                }
                BigDataDialogAct.this.gallery.setSelection(BigDataDialogAct.this.currentPosition);
                BigDataDialogAct.this.scrollHandler.postDelayed(new Runnable() {

                    public void run() {
                        BigDataDialogAct.this.startAutoScroll();
                    }
                }, 3000);
            }
        });
        // Reports recorded ids before closing.
        findViewById(com.lx100.personal.activity.R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                BigDataDialogAct.this.reportClickedPopups();
                BigDataDialogAct.this.finish();
            }
        });
        // finish() does not return, so the rest of onCreate still runs on an empty list.
        if (Gz10086Application.itemList.size() == 0) {
            finish();
        }
        for (Map map2 : Gz10086Application.itemList) {
            // The type is compared as text, so an Integer 1 and a String "1" both match; codes
            // outside 1 to 6 are dropped.
            if ((map2.get("type") + "").equals("1") || (map2.get("type") + "").equals("4")) {
                this.promoItems.add(map2);
            } else if ((map2.get("type") + "").equals("5")) {
                this.terminalItems.add(map2);
            } else if ((map2.get("type") + "").equals("2")) {
                this.lifeItems.add(map2);
            } else if ((map2.get("type") + "").equals("3")) {
                this.enterpriseItems.add(map2);
            } else if ((map2.get("type") + "").equals("6")) {
                this.levelItems.add(map2);
            }
        }
        // Seeding order fixes the gallery order, e.g. items of types 2, 1, 1 give [first type 1,
        // type 2], with the second type 1 waiting in promoItems.
        replaceDisplayItem(this.promoItems, -1);
        replaceDisplayItem(this.levelItems, -1);
        replaceDisplayItem(this.lifeItems, -1);
        replaceDisplayItem(this.enterpriseItems, -1);
        replaceDisplayItem(this.terminalItems, -1);
        if (this.displayList.size() == 0) {
            finish();
        }
        this.gallery = (MyGallery) findViewById(com.lx100.personal.activity.R.id.gallery);
        this.adapterWrapper = new BaseAdapterWrapper(new DialogImageAdapter(this), this.itemViewHandler);
        this.gallery.setAdapter(this.adapterWrapper);
        this.gallery.setSelection(0);
        this.gallery.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Action 0 (down) stops and 1 (up) restarts auto-scroll; returning false leaves
                // flings and clicks to the gallery.
                switch (arg1.getAction()) {
                    case 0:
                        BigDataDialogAct.this.stopAutoScroll();
                        return false;
                    case 1:
                        BigDataDialogAct.this.startAutoScroll();
                        return false;
                    default:
                        return false;
                }
            }
        });
        this.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("devlog", "position:" + i);
                // Keeps currentPosition in step with swipes, so the next timer tick advances from
                // the item the user reached.
                BigDataDialogAct.this.currentPosition = i;
                // The first selection of a slot sets its flag; an item with a labelled type, type
                // not 5 and show_type not "2" appends its id and stores "<id>_order" and
                // "<id>_type" for reportClickedPopups.
                if (BigDataDialogAct.this.displayList.size() != 0 && (!AndroidUtils.isNotEmpty(BigDataDialogAct.this.shownFlags.get(i % BigDataDialogAct.this.displayList.size() + "")) || !BigDataDialogAct.this.shownFlags.get(i % BigDataDialogAct.this.displayList.size() + "").equals("true"))) {
                    BigDataDialogAct.this.shownFlags.put(i % BigDataDialogAct.this.displayList.size() + "", "true");
                    if (AndroidUtils.isNotEmpty(BigDataDialogAct.this.typeLabels.get(BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("type") + "") + "") && !(BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("type") + "").equals("5") && !(BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("show_type") + "").equals("2")) {
                        BigDataDialogAct bigDataDialogAct = BigDataDialogAct.this;
                        bigDataDialogAct.clickedIds = bigDataDialogAct.clickedIds + BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("id") + "_";
                        SharedPreferencesUtils.setValue(BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("id") + "_order", BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("int_order") + "");
                        SharedPreferencesUtils.setValue(BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("id") + "_type", BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size()).get("type") + "");
                    }
                }
            }
        });
        this.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (BigDataDialogAct.this.displayList.size() > 0) {
                    Map<String, Object> item = BigDataDialogAct.this.displayList.get(i % BigDataDialogAct.this.displayList.size());
                    BigDataDialogAct.this.openItem(item, i);
                }
            }
        });
        this.multiLayout = findViewById(com.lx100.personal.activity.R.id.mutil_layout);
        // With a single item the arrows are hidden (8 is GONE) and the item is recorded directly,
        // with slot 0 flagged so onItemSelected does not record it a second time.
        if (this.displayList != null && this.displayList.size() == 1) {
            this.leftButton.setVisibility(8);
            this.rightButton.setVisibility(8);
            String url = this.displayList.get(0).get("icon_url") + "";
            if (url.indexOf("http") != 0) {
                url = UrlManager.appRemoteFileUrl + url;
            }
            if (AndroidUtils.isNotEmpty(this.typeLabels.get(this.displayList.get(0).get("type") + "") + "")) {
                Log.e("devlog", "imageUrldevlog:" + url);
            }
            if (!(this.displayList.get(0).get("type") + "").equals("5") && !(this.displayList.get(0).get("show_type") + "").equals("2")) {
                this.clickedIds += this.displayList.get(0).get("id") + "_";
                this.shownFlags.put("0", "true");
                SharedPreferencesUtils.setValue(this.displayList.get(0).get("id") + "_order", this.displayList.get(0).get("int_order") + "");
                SharedPreferencesUtils.setValue(this.displayList.get(0).get("id") + "_type", this.displayList.get(0).get("type") + "");
            }
        }
    }

    public BaseAdapterWrapper adapterWrapper = null;
    public int reservedCount = 0;
    /**
     * Type 1 opens WebShareActivity with goto_href as the activity id and FLAG_ACTIVITY_CLEAR_TOP
     * (67108864); other types build a ParticipateActWebActivity intent that gets goto_href as its
     * URL only when it starts with "http".
     */
    private void openItem(Map<String, Object> data, int position) {
        int type = 0;
        if (AndroidUtils.isNotEmpty(data.get("type") + "")) {
            type = (Integer) data.get("type");
        }
        String go = data.get("goto_href") + "";
        String appName = data.get("title") + "";
        Intent intent = null;
        if (type == 1) {
            intent = new Intent(this.context, WebShareActivity.class);
            String url = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + go;
            intent.addFlags(67108864);
            intent.putExtra("handleurl", go);
            intent.putExtra("name", appName);
            intent.putExtra("url", url);
        } else {
            intent = new Intent(this.context, ParticipateActWebActivity.class);
            if (!AndroidUtils.isEmpty(go) && go.startsWith("http")) {
                intent.putExtra("name", appName);
                intent.putExtra("url", go);
            }
        }
        String popWindowType = null;
        // Each handled type swaps the clicked slot for its queue's next item before starting its
        // screen; type 6 opens BusinessHandelLevelData with goto_href minus "#" as levelcode, and
        // other codes start nothing, logging the type label as "null".
        switch (type) {
            case 1:
            case 4:
                popWindowType = "营销活动";
                intent.putExtra("acid", go + "");
                replaceDisplayItem(this.promoItems, position % this.displayList.size());
                startActivity(intent);
                break;
            case 2:
                popWindowType = "惠生活";
                replaceDisplayItem(this.lifeItems, position % this.displayList.size());
                startActivity(intent);
                break;
            case 3:
                popWindowType = "政企推广";
                replaceDisplayItem(this.enterpriseItems, position % this.displayList.size());
                startActivity(intent);
                break;
            case 5:
                popWindowType = "终端营销";
                replaceDisplayItem(this.terminalItems, position % this.displayList.size());
                startActivity(intent);
                break;
            case 6:
                ActivityHelper.trackCustom("大数据弹窗_" + appName);
                popWindowType = "一体化推荐";
                replaceDisplayItem(this.levelItems, position % this.displayList.size());
                Intent intent2 = new Intent(this, BusinessHandelLevelData.class);
                intent2.putExtra("levelcode", go.replace("#", ""));
                startActivity(intent2);
                break;
        }
        do_Calnenix_log("首页", "大数据弹窗_" + popWindowType + "_" + appName);
        // The click is reported right away for the same items onItemSelected records: type not 5
        // and show_type not "2".
        if (!(data.get("type") + "").equals("5") && !(data.get("show_type") + "").equals("2")) {
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNum", UserUtil.getUserInfo().getUserId());
            params.put("int_order", data.get("int_order") + "");
            params.put("type", data.get("type") + "");
            params.put("id", data.get("id") + "");
            params.put("areacode", SharedPreferencesUtils.getStringValue("areacode", RegionUtil.getRegionId() + ""));
            startAsyncThread("/app/popupsInfoClick.app", params);
        }
        // Closes once a click empties the list; with one labelled item left, auto-scroll stops and
        // the arrows are hidden.
        if (this.displayList.size() == 0) {
            finish();
        } else {
            this.adapterWrapper.notifyDataSetChanged();
            if (AndroidUtils.isNotEmpty(this.typeLabels.get(this.displayList.get(0).get("type") + "") + "") && this.displayList != null && this.displayList.size() == 1) {
                stopAutoScroll();
                this.leftButton.setVisibility(8);
                this.rightButton.setVisibility(8);
                String url2 = this.displayList.get(0).get("icon_url") + "";
                if (url2.indexOf("http") != 0) {
                    String fullUrl = UrlManager.appRemoteFileUrl + url2;
                }
            }
        }
    }
    @Override
    public void onExcute(Map<String, Object> result, RequestBean requestBean) {
        super.onExcute(result, requestBean);
        if (((Boolean) result.get("success")).booleanValue()) {
            Map<String, Object> data = (Map) result.get("responseData");
            if (((Boolean) data.get("success")).booleanValue()) {
                return;
            }
            return;
        }
        showInfo(ErrorMessageUtil.getErrorMessage(result.get("status") + ""));
    }
    /**
     * With -1 the queue head is appended; otherwise the slot is replaced in place, e.g. [A,B,C]
     * with a click at 1 and queue [D] becomes [A,D,C], or [A,C] when the queue is empty.
     */
    public void replaceDisplayItem(List<Map> sourceItems, int visiblePosition) {
        if (visiblePosition != -1) {
            this.displayList.remove(this.displayList.get(visiblePosition % this.displayList.size()));
        }
        if (sourceItems.size() > 0) {
            if (visiblePosition == -1) {
                // Adds a new HashMap built from the head, so changes to the shown entry do not
                // reach the queued map.
                this.displayList.add(new HashMap(sourceItems.get(0)));
            } else {
                this.displayList.add(visiblePosition, new HashMap(sourceItems.get(0)));
            }
            sourceItems.remove(0);
        }
    }
}
