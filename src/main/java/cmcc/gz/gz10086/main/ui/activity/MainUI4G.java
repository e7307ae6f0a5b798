/*
 * Shows a list of services from the server under an auto-scrolling image banner. onCreate finds
 * the views, sends the service-list request and rebuilds the banner from a JSON string cached in
 * shared preferences. onResume asks for fresh banner images for the stored region.
 * onExecuteSuccess builds the service rows, while onExcute replaces imageList and either rebuilds
 * the banner through refreshGallery or hides it and clears the cache. A Timer task started by
 * refreshGallery fires every 3 seconds until onDestroy stops it.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 4G专区
 *
 */
public class MainUI4G extends BaseActivity {

    private LinearLayout listLayout;
    private RelativeLayout galleryLayout;
    private LinearLayout indicatorLayout;
    MyGallery gallery;
    public int currentIndex = 0;

    /**
     * A null timer or task means auto-scroll is not running; the start and stop methods rely on
     * these null checks, so both can be called repeatedly.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Set when the banner request is sent and cleared only when onExcute sees a successful
     * response, so a failed request leaves it true.
     */
    public boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4G);
        setHeadView(R.drawable.change_package, "", "4G专区", 0, "", true, null, null, null);
        aq = new AQuery(this);
        listLayout = (LinearLayout)aq.id(R.id.activity_4G_list_layout_id).getView();
        gallery = (MyGallery)aq.id(R.id.activity_4G_gallery_id).getView();
        indicatorLayout = (LinearLayout)aq.id(R.id.activity_4G_gallery_indicator_layout_id).getView();
        galleryLayout = (RelativeLayout)aq.id(R.id.activity_4G_gallery_layout_id).getView();
        requestServiceList();
        // The list is cleared before the cache is read, so an empty cache leaves an empty list and
        // the banner keeps its layout default.
        imageList.clear();
        String cache = SharedPreferencesUtils.getStringValue("4GImageList");
        if(!ValidUtil.isNullOrEmpty(cache)){
            galleryLayout.setVisibility(View.VISIBLE);
            imageList = JsonUtil.jsonArray2List(cache);
            refreshGallery();
        }
        super.do_Calnenix_log("4G专区", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.activity = this;
        loading = true;
        Map<String,Object> params = new HashMap<String, Object>();
        // When no region is stored, "000" is sent as the area code.
        params.put("acareacode", SharedPreferencesUtils.getStringValue("regionId","000"));
        startAsyncThread("/app/get4GImgInfo.app",params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the view is removed; onWindowFocusChanged creates the float
        // window again when focus returns.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so the scroll task no longer fires once the activity is destroyed.
        stopAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the float-window manager, and its return value
        // decides whether the event is consumed.
        return FloatWindowManager.onTouch(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Asks for the first page of up to 20 services of type 1, tagged with request type 1.
     */
    private void requestServiceList(){
        Map<String,Object> requestBody = new HashMap<String, Object>();
        requestBody.put("page",1);
        requestBody.put("rows",20);
        requestBody.put("servicetype",1);
        doRequest(1,"/app/getServiceList.app",requestBody);
    }

    List serviceList = new ArrayList();
    /**
     * 成功
     * @param reqType
     * @param result
     */
    @Override
    protected void onExecuteSuccess(int reqType, ResultObject result) {
        super.onExecuteSuccess(reqType, result);
        serviceList = result.getListMap();
        // An empty result keeps the rows already shown, because views are removed only when there
        // is at least one entry.
        if(serviceList.size() > 0){
            listLayout.removeAllViews();
            for(int i = 0; i < serviceList.size(); i++){
                View childView = View.inflate(this, R.layout.activity_4G_item, null);
                AQuery aq = new AQuery(childView);
                aq.id(R.id.activity_4G_item_name_id).text(("" + ((Map)serviceList.get(i)).get("servicename")));
                aq.id(R.id.activity_4G_item_message_id).text(("" + ((Map)serviceList.get(i)).get("servicedesc")));
                // A missing icon URL becomes "" instead of "null", so the loader gets only the
                // base file URL.
                String iconUrl  = "";
                if(((Map)serviceList.get(i)).get("listiconurl") != null){
                    iconUrl = ("" + ((Map)serviceList.get(i)).get("listiconurl"));
                }
                ImageView logo = (ImageView)aq.id(R.id.activity_4G_item_logo_id).getView();
                ImageLoader.load(UrlManager.appRemoteFileUrl +iconUrl, logo, this);
                // The row index is handed to the listener so a click can be matched to its entry
                // in serviceList.
                childView.setOnClickListener(new ServiceClickListener(this,i));
                listLayout.addView(childView);
            }
        }
    }

    @Override
    public void onExcute(Map result,RequestBean param){
        super.onExcute(result,param);
        if((Boolean)result.get("success")){
            imageList = (List)result.get("responseData");
            if(imageList != null && imageList.size() > 0) {
                galleryLayout.setVisibility(View.VISIBLE);
                refreshGallery();
                handler.post(new GalleryRefreshRunnable(this));
            }else{
                galleryLayout.setVisibility(View.GONE);
                // Clears the cached list so the next onCreate does not restore a banner the server
                // no longer returns.
                SharedPreferencesUtils.setValue("4GImageList",null);
            }
            loading = false;
        }
    }

    Handler handler = new GalleryHandler(this);

    @Override
    public void refreshActivity(){
        requestServiceList();
    }

    /**
     * 刷新广告条
     */
    private void refreshGallery(){
        // Builds one plain dot per image; for example, three images give three dots, and
        // updateIndicator(0) then focuses the first.
        indicatorLayout.removeAllViews();
        for(int i = 0; i < imageList.size(); i++){
            View childView = View.inflate(this, R.layout.main_gallery_indicatorpoint, null);
            childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg);
            indicatorLayout.addView(childView);
        }
        updateDescription(0);
        updateIndicator(0);
        GalleryAdapter adapter = new GalleryAdapter(this, this);
        gallery.setAdapter(new BaseAdapterWrapper(adapter,itemViewHandler));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        // If a task is already scheduled, for example from the cached list, this call keeps the
        // existing schedule instead of adding a second task.
        startAutoScroll();
    }

    private BaseAdapterWrapper.ItemViewHandler itemViewHandler = new GalleryItemViewHandler(this);

    /**
     * Sets the tip to the "acdesc" of the entry at position; a position outside the list leaves
     * the text unchanged.
     */
    public final void updateDescription(int position) {
        for (int i = 0; i < imageList.size(); i++) {
            if (i == position) {
                aq.id(R.id.main_gallery_tip).text(("" + ((Map)imageList.get(i)).get("acdesc")));
                break;
            }
        }
    }

    /**
     * Focuses only the dot at position; a position past the last dot leaves every dot plain.
     */
    public final void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View childView = indicatorLayout.getChildAt(i);
            if (i == position) {
                childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg_focus);
            } else {
                childView.findViewById(R.id.main_gallery_indicator).setBackgroundResource(R.drawable.main_gallery_point_bg);
            }
        }
    }

    public List imageList = new ArrayList();

    public final void startAutoScroll() {
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new AutoScrollTask(this);
            // The first run comes after 3000 ms, then one run every 3000 ms.
            timer.schedule(timerTask, 3000, 3000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are nulled to let
     * startAutoScroll create new ones.
     */
    public final void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
