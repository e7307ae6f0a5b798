/*
 * Gift center screen for a logged-in user, showing a masked user id, a list of gift categories and
 * an auto-scrolling banner gallery. onCreate, and later refreshActivity, sends two requests, one
 * for the category list and one for banner images, and onExcute tells the replies apart by request
 * URL. The banner reply builds one indicator icon per banner, sets up the gallery and starts a
 * timer whose thread posts message 1 to handler, which moves the gallery; each selection restarts
 * the timer and moves the highlight. The float window is shown in onResume and removed in onPause,
 * and onDestroy stops the timer.
 */
package cmcc.gz.gz10086.giftcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.R;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.giftcenter.adapter.GiftCategoryAdapter;
import cmcc.gz.gz10086.giftcenter.entity.GiftRequest;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.main.ui.activity.index.util.UserIdEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼品中心
 */
public class NewMainGiftActivity extends BaseActivity {

    private LinearLayout iconLayout;
    /**
     * 轮播图片gallery
     */
    private MyGallery gallery;

    private Timer timer;

    private TimerTask timerTask;
    private TextView tipView;
    private TextView nameView;
    private ListView listView;


    public final String ocsAppPackage = "com.asiainfo.cs.ocsapp";
    public final String ocsActivityClass = "com.asiainfo.cs.ocsapp.activity.Ocs4lxActivity";
    public final String greenpointPackage = "com.greenpoint.android.mc10086.activity";
    public final String greenpointStartActivity = "com.greenpoint.android.mc10086.activity.StartPageActivity";
    public static String rechargeAction = "act.recharge";

    /**
     * Banner rows from the image reply; every gallery position is mapped onto them with position %
     * banners.size().
     */
    private List<Map<String, Object>> banners = new ArrayList<>();

    /**
     * Gallery position for the next timer tick; after each selection it holds that position modulo
     * the banner count, and each tick adds one before posting.
     */
    private int bannerIndex = 0;

    /**
     * True while a banner request is in flight; timer ticks are skipped meanwhile, so the gallery
     * does not move while its data is being replaced.
     */
    private boolean loading = false;
    /**
     * Built from responseList in the same order, so one list position indexes both lists.
     */
    List<GiftRequest> giftItems = new ArrayList<>();


    private List<Map<String, Object>> responseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(com.lx100.personal.activity.R.layout.ui_gift_center_main_new);
        //设置上方标题栏
        setHeadView(com.lx100.personal.activity.R.drawable.common_return_button, "", "礼品中心", 0, "", true, null, null, null);

        gallery = (MyGallery) findViewById(com.lx100.personal.activity.R.id.gallery);
        iconLayout = (LinearLayout) findViewById(com.lx100.personal.activity.R.id.iconLayout);
        tipView = (TextView) findViewById(com.lx100.personal.activity.R.id.tv_tip);
        nameView = (TextView) findViewById(com.lx100.personal.activity.R.id.tv_name);
        listView= (ListView) findViewById(com.lx100.personal.activity.R.id.lv_datas);
        // Without a logged-in user that has an id, the screen closes at once and no request is
        // sent.
        if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {

            String name = UserUtil.getUserInfo().getUserId();
            // Masks four characters around the middle: for an 11-character id, half is 5, so
            // characters 0 to 2 and 7 to 10 stay and 3 to 6 become ****.
            int half = name.length() / 2;
            nameView.setText("当前登录：" + name.subSequence(0, half - 2) + "****"
                    + name.substring(half + 2, name.length()));

            // Created here and dismissed when the category list reply arrives.
            progressDialog = new ProgressBarUtil(this);
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("actionType", "6");
            startAsyncThread("/app/getFunctionalAreaServiceList.app", paramMap);


            // Set before the banner request so that a running auto-scroll timer pauses until the
            // reply is handled.
            loading = true;
            Map<String, Object> paramGifts = new HashMap<String, Object>();
            paramGifts.put("acareacode", RegionUtil.getRegionId());
            paramGifts.put("themeid", "16");
            startAsyncThread("/app/getCommonImgInfo.app", paramGifts);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checks the position against the parsed items; the action itself is taken
                    // from the raw row at the same position in responseList.
                    if(giftItems.size()>0&&giftItems.size()>position){
                        GiftRequest g=giftItems.get(position);
                        if(g!=null){
                            // The logged label comes from getEndTime, which onExcute filled with
                            // the row's actionname.
                            do_Calnenix_log("礼品中心",g.getEndTime());

                            ActivityHelper.handleAction(NewMainGiftActivity.this, responseList.get(position));
                        }
                    }

                }
            });


        } else {
            finish();
        }
    }


    @Override
    public void onExcute(Map<String, Object> response, RequestBean requestBean) {
        super.onExcute(response, requestBean);

        if (requestBean.getReqUrl().equals("/app/getFunctionalAreaServiceList.app")) {

            // Dismissed before the success check, so the dialog also closes on failure.
            progressDialog.dismissProgessBarDialog();
            boolean success = (boolean) response.get("success");
            if (success) {
                responseList.clear();
                // The field is replaced by the reply's list, so it and giftItems describe the same
                // rows in the same order.
                responseList = (List<Map<String, Object>>) response.get("responseData");
                try {

                    String menuName;
                    String acId;
                    String picUrl;
                    String linkUrl;
                    GiftRequest request;
                    giftItems.clear();
                    // GiftRequest fields carry other data here: accountId holds actiongoal,
                    // startTime holds actioncode, endTime holds actionname, token holds actiontype
                    // and channel holds imageurl.
                    for (Map<String, Object> item : responseList) {
                        menuName = (String) item.get("actiongoal");
                        acId = (String) item.get("actiontype");
                        picUrl = (String) item.get("imageurl");
                        linkUrl = (String) item.get("actioncode");
                        String actionName = (String) item.get("actionname");
                        request = new GiftRequest();

                        request.setAccountId(menuName);
                        request.setStartTime(linkUrl);
                        request.setEndTime(actionName);
                        request.setToken(acId);
                        request.setChannel(picUrl);
                        giftItems.add(request);
                    }

                    TextView mTextView=new TextView(this);

                    GiftCategoryAdapter adapter=new GiftCategoryAdapter(getBaseContext(),giftItems);
                    listView.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The reply status is turned into a user message by ErrorMessageUtil and shown as
                // a toast.
                String errorCode = "" + response.get("status");
                String errorMessage = ErrorMessageUtil.getErrorMessage(errorCode);
                Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        } else if (requestBean.getReqUrl().equals("/app/getCommonImgInfo.app")) {
            boolean success = (boolean) response.get("success");
            if (success) {
                //初始化图片数据
                List<Map<String, Object>> newBanners = (List<Map<String, Object>>) response.get("responseData");
                // A missing or empty banner list leaves the previous banners and gallery as they
                // were.
                if (newBanners != null && newBanners.size() > 0) {
                    banners = newBanners;
                    //添加图标数
                    iconLayout.removeAllViews();
                    // One indicator icon per banner, all starting unselected; highlightIcon then
                    // marks the first.
                    for (int i = 0; i < banners.size(); i++) {
                        View v = View.inflate(this, com.lx100.personal.activity.R.layout.img_icon, null);
                        v.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
                        iconLayout.addView(v);
                    }
                    //加载图标默认选中第一项
                    highlightIcon(0);
                    //加载图片数据到轮播图中
                    initGallery();
                    // Does nothing if a timer already exists, so a repeated reply does not stack
                    // timers.
                    startAutoScroll();
                }
                loading = false;
            }
        }

    }

    /**
     * Sizes the list to show all rows at once: each row is measured without constraints and the
     * heights are summed, plus one divider between each pair; three rows of 100 px with a 2 px
     * divider give 304 px.
     */
    public void  setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len =listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Sends only for a logged-in user, otherwise nothing is sent; the encoded phone number goes
     * out as both phone and token under request id 5.
     */
    public void saveToken() {
        boolean isLogined = SsoAuthManager.checkLoginOrRedirect(this);
        if (isLogined) {
            String phone = UserUtil.getUserInfo().getUserId();
            Map<String, Object> paramObj = new HashMap<String, Object>();
            paramObj.put("phone", UserIdEncoder.encode(phone));
            paramObj.put("token", UserIdEncoder.encode(phone));
            doRequest(5, "/app/saveToken.app", paramObj);
        }
    }

    /**
     * 设置轮播图标高亮置顶位置
     *
     * @param selectedIndex 轮播图索引
     */
    public void highlightIcon(int selectedIndex) {
        // The icon at selectedIndex gets the new_icon_w background and every other icon gets
        // new_icon_g; an index past the last icon leaves all of them unselected.
        for (int i = 0; i < iconLayout.getChildCount(); i++) {
            View icon = iconLayout.getChildAt(i);
            if (i == selectedIndex) {
                icon.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_w);
            } else {
                icon.findViewById(R.id.image).setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
            }
        }
    }

    public void startAutoScroll() {
        if (timer == null) {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                // Runs on the timer's own thread, so it only bumps the index and leaves the view
                // change to handler.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (loading) {
                            return;
                        }
                        bannerIndex++;
                        handler.obtainMessage(1).sendToTarget();
                    }
                };
                // First tick after 3 seconds, then every 3 seconds.
                timer.schedule(timerTask, 3000, 3000);
            }
        }
    }

    public void stopAutoScroll() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startAutoScroll
            // builds a new one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Created along with the activity, so its messages run on the main thread, where the gallery
     * may be changed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Selecting the position fires onItemSelected, which folds bannerIndex back
                    // into range and restarts the timer.
                    gallery.setSelection(bannerIndex);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化轮播图片
     */
    public void initGallery() {
        BannerAdapter adapter = new BannerAdapter(this);
        gallery.setAdapter(new BaseAdapterWrapper(adapter, itemViewHandler));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AndroidUtils.networkStatusOK()) {
                    Toast.makeText(NewMainGiftActivity.this, "无法连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Positions run far past the banner count, so each lookup folds the position with
                // the modulo.
                String handleUrl = (String) banners.get(position % banners.size()).get("imagelinkurl");
                String wapUrl = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + banners.get(position % banners.size()).get("acid");
                // The detail screen receives the link URL, a wap page URL built from the banner's
                // acid, the acid itself and the banner name.
                Intent intent = new Intent(NewMainGiftActivity.this, WebShareActivity.class);
                intent.putExtra("handleurl", handleUrl);
                intent.putExtra("url", wapUrl);
                intent.putExtra("acid", banners.get(position % banners.size()).get("acid") + "");
                intent.putExtra("name", banners.get(position % banners.size()).get("acname") + "");
                startActivity(intent);
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (banners.size() == 0) {
                    return;
                }
                // Restarting the timer here means a manual swipe also resets the 3-second wait
                // before the next automatic move.
                bannerIndex = position % banners.size();
                stopAutoScroll();
                startAutoScroll();
                highlightIcon(position % banners.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
        @Override
        public void handleItemView(BaseAdapter adapter, int position, View itemView, ViewGroup parent) {
            if (banners.size() == 0) {
                return;
            }
            String imgUrl = "" + banners.get(position % banners.size()).get("imageurl");
            ImageView image = (ImageView) itemView.findViewById(R.id.image);
            // Image URLs that do not start with http are treated as relative and prefixed with the
            // remote file base URL.
            if (imgUrl.indexOf("http") != 0) {
                imgUrl = UrlManager.appRemoteFileUrl + imgUrl;
            }
            ImageLoader.displayImage(imgUrl, image, NewMainGiftActivity.this);
        }
    };

    class BannerAdapter extends BaseAdapter {

        private Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A near-endless count lets the gallery keep scrolling one way, while the real banners
            // repeat through the modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only inflates the item layout; the image is set by itemViewHandler, which
                // initGallery passes to the wrapper with this adapter.
                convertView = View.inflate(NewMainGiftActivity.this, com.lx100.personal.activity.R.layout.img_item, null);
            }
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        ViewUtil.createFloatWindow(true,false);
        // On each resume the float window is created and FloatWindowManager is pointed at this
        // activity; onPause saves its position and removes it.
        FloatWindowManager.activity = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so no new tick is posted, then queued ticks are cleared so
        // setSelection is not called after destroy.
        stopAutoScroll();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events go to FloatWindowManager, and its result is returned.
        return FloatWindowManager.handleTouch(event);
    }

    @Override
    public void refreshActivity() {
        // Repeats the two requests from onCreate, again marking banners as loading so auto-scroll
        // pauses until the banner reply is handled.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("actionType", "6");
        startAsyncThread("/app/getFunctionalAreaServiceList.app", paramMap);

        loading = true;
        Map<String, Object> paramGifts = new HashMap<String, Object>();
        paramGifts.put("acareacode", RegionUtil.getRegionId());
        paramGifts.put("themeid", "16");
        startAsyncThread("/app/getCommonImgInfo.app", true, paramGifts);
    }
}
