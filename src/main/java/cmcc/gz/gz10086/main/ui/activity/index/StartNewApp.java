/*
 * Runs the shared logic behind a home screen: a looping banner gallery, a paged grid of function
 * entries (five per page, each page with a dot indicator), a fee and balance readout, and
 * launching or installing two companion apps. Network loads go through doRequest with numeric
 * operation codes (1 banners, 2 actions, 4 news, 5 token), while the fee query reports back
 * through onResult2. Subclasses fill banners and actions, then call initBannerGallery or
 * showActionData to build the views. A Timer thread advances currentBanner every three seconds and
 * posts message 1 to handler, which moves the gallery on the UI thread. actionIndex is a cursor
 * shared across fillFunctionPage calls, so it must be reset before each rebuild.
 */
package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cmcc.app.library.R;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseAdapterWrapper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.main.ui.activity.BaseAppActivity;
import cmcc.gz.gz10086.main.ui.activity.MainTabHost;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.main.ui.activity.index.util.UserIdEncoder;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.myZone.request.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：首页抽象基类
 */
public abstract class StartNewApp extends BaseAppActivity implements ResultCallback<Map> {

    /**
     * Created by startTimer and cancelled and nulled by stopTimer, so null means no rotation is
     * scheduled.
     */
    public Timer timer;
    public TimerTask timerTask;

    //功能块
    public LinearLayout pageIndicator;
    private View functionView;
    public static String cachedUrl = null;
    public static String domain = "http://wap.cmread.com";

    public static View messageView;
    public static Intent launchIntent;
    public static Intent backupIntent;
    public static String rechargeActionCode="act.recharge";
    public static String rechargeGoal="";
    public ViewFlipper viewFlipper;
    public MyGallery gallery;
    public LinearLayout newsDotLayout;
    public ViewPager functionPager;
    public LinearLayout dotLayout;
    /**
     * Directory that bundled APKs are copied into before installation, read once when the activity
     * is constructed.
     */
    public final String rootDirPath = AndroidUtils.getRootDirPath();

    /**
     * Package and activity names that launchApp and launchOcsApp use to build explicit intents
     * into the two companion apps.
     */
    public final String ocsPackageName = "com.asiainfo.cs.ocsapp";
    public final String ocsActivityClass = "com.asiainfo.cs.ocsapp.activity.Ocs4lxActivity";
    public final String greenPointPackageName = "com.greenpoint.android.mc10086.activity";
    public final String greenPointStartActivity = "com.greenpoint.android.mc10086.activity.StartPageActivity";

    /**
     * Index of the function page now shown, kept current by PageChangeListener.
     */
    public int functionPage = 0;

    /**
     * Ceiling of actions.size() / 5; for example 12 actions give 3 pages.
     */
    public int functionPageCount = 0;

    /**
     * @Description: 展示区正在展示的广告位置
     */
    public int currentBanner = 0;

    /**
     * @Description: 展示广告的列表
     */
    public List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();

    /**
     * Created during construction, so it is bound to the UI thread's looper, which lets the timer
     * thread move the gallery through message 1.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // currentBanner holds the wrapped index set in onItemSelected plus the timer's
                    // increment. For example, 3 banners, selected position 4, currentBanner 1,
                    // timer tick 2, so the gallery selects position 2.
                    gallery.setSelection(currentBanner);
                    break;
            }
        }
    };

    /**
     * @Description: itemView管理器
     */
    BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

        @Override
        public void handleItemView(BaseAdapter adapter, int i, View view, ViewGroup viewGroup) {
            // With no banners the recycled view keeps whatever it showed. Otherwise the adapter
            // position wraps, so position 7 with 3 banners shows banner 1.
            if (banners.size() != 0) {
                String url = "" + banners.get((i) % banners.size()).get("imageurl");
                // Image paths that do not start with "http" are treated as relative and prefixed
                // with UrlManager.appRemoteFileUrl, while absolute ones are used as given.
                String fullPath = (url.indexOf("http") != 0) ? UrlManager.appRemoteFileUrl + url : url;
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageLoader.loadImage(fullPath, image, StartNewApp.this);
            }
        }
    };

    /**
     * Function entries. fillFunctionPage reads actionname, actiongoal, imageurl and actioncode
     * from each map.
     */
    public List<Map<String, Object>> actions = new ArrayList<Map<String, Object>>();
    public boolean isAutoPlay = true;
    /**
     * Set by loadHomeImages. While it is true, timer ticks leave currentBanner unchanged and post
     * nothing.
     */
    public boolean startRequest = false;
    public ViewPager viewPager;
    public LinearLayout broadcastLayout;
    public LinearLayout bottomBar;
    public boolean isFirstShow = true;
    public boolean isBannerLoading = false;
    public Intent timerIntent;
    public Intent noticeSmsIntent;

    /**
     * whichApp 1 targets the ocs package and any other value targets the greenPoint package. With
     * 0, every installed package is scanned and a greenPoint match is started directly. Other
     * values launch only when both package and versionName match. If nothing matched, the bundled
     * APK is installed instead.
     */
    public void launchApp(int whichApp) {
      //1,根据参数区分不同的app
        final String targetPkgName = (whichApp == 1) ? ocsPackageName : greenPointPackageName;

        boolean hasInstalled = false;

        getPackageManager();

        final List<PackageInfo> allApps = getAllApps();
        for (int i = 0; i < allApps.size(); i++) {
          //2,获取应用信息
            final PackageInfo pkgInfo = allApps.get(i);
            final String packageName = pkgInfo.packageName;
            final String versionName = pkgInfo.versionName;
          //3,whichApp为0时直接启动已安装的应用
            if (whichApp == 0) {
                if (greenPointPackageName.equals(packageName)) {
                    try {
                        Context greenPointApp = getPackageContext(greenPointPackageName);
                        Intent intent = new Intent();
                        intent.setClassName(greenPointApp, greenPointStartActivity);
                        startActivity(intent);
                        hasInstalled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasInstalled = true;
                    }
                }
            } else {
                // The version is checked before the package, so a target installed in any other
                // version falls through to installApk.
                if ("1.22".equals(versionName)) {
                    if (targetPkgName.equals(packageName)) {
                        launchOcsApp(whichApp);
                        hasInstalled = true;
                        // Stops at the first match. The whichApp 0 branch has no break and scans
                        // the whole list.
                        break;
                    }
                }
            }

        }

        if (!hasInstalled) {
          //4,未安装时从assets安装
            installApk(whichApp);
        }
    }

    /**
     * Builds an explicit intent from a context of the other package and passes the user id and a
     * fixed appid as extras. Both exceptions are printed and swallowed, so launchApp still counts
     * the app as installed.
     */
    protected void launchOcsApp(int whichApp) {
        try {
            Context ocsApp = getPackageContext(ocsPackageName);
            Intent intent = new Intent();
            intent.setClassName(ocsApp, ocsActivityClass);
            intent.putExtra("userPhone", UserUtil.getUserInfo().getUserId());
            intent.putExtra("token", UserUtil.getUserInfo().getUserId());
            intent.putExtra("appid", "com.lx100.personal.activity.MainActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * createPackageContext with flags 0 gives a plain context for the package and throws
     * NameNotFoundException when it is not installed.
     */
    private Context getPackageContext(String packageName) throws PackageManager.NameNotFoundException {
        return createPackageContext(packageName, 0);
    }

    /**
     * Creates the directory on demand and returns the File in every case, without checking whether
     * mkdirs succeeded.
     */
    public File getRootDir() {
        File rootDir = new File(rootDirPath);
        if ((!rootDir.exists()) && !rootDir.isDirectory()) {
            rootDir.mkdirs();
        }

        return rootDir;
    }

    /**
     * Copies the asset of the same name into the root directory in 1 KB chunks. On IOException the
     * trace is printed and the path is still returned, even though the file may be absent or
     * partial.
     */
    public File copyAssetToFile(Context context, String fileName) {
        File outputFile = new File(getRootDir(), fileName);
        InputStream inputStream;

        try {
            inputStream = context.getAssets().open(fileName);
            final FileOutputStream outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((i = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, i);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputFile;
    }

    /**
     * Picks the bundled APK asset by whichApp the same way launchApp picks the package.
     * ACTION_VIEW with the package-archive MIME type on a file URI hands the APK to the system
     * installer. FLAG_ACTIVITY_NEW_TASK starts it as its own task.
     */
    public void installApk(int whichApp) {
        final File dir = copyAssetToFile(this, (whichApp == 1) ? "OcsAppGZ.apk" : "ChinaMobile10086.apk");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(dir), "application/vnd.android.package-archive");

        startActivity(intent);
    }

    /**
     * Runs only when checkLoginOrRedirect reports a logged-in user, then sends the encoded phone
     * as operation 5.
     */
    public void savelToken() {
        if (SsoAuthManager.checkLoginOrRedirect(this)) {
            String phone = UserUtil.getUserInfo().getUserId();

            Map params = new HashMap();
            params.put("phone", UserIdEncoder.encode(phone));
            params.put("token", UserIdEncoder.encode(phone));
            doRequest(5, "/app/saveToken.app", params);
        }
    }

    /**
     * 获取资讯热点列表
     */
    public void loadNewsList() {
        // Loads quietly, with no progress dialog.
        setShowDialog(false);
        Map params = new HashMap();
        doRequest(4, "/app/getNewsList.app", params);
    }

    /**
     * 首页 加载广告图片
     */
    public void loadHomeImages() {
        setShowDialog(false);

        // Pauses automatic banner rotation while the banner list is loading.
        startRequest = true;
        Map params = new HashMap();
        // The region id scopes which banners the server returns.
        params.put("acareacode", RegionUtil.getRegionId());
        doRequest(1, "/app/getHomePageImages.app", params);
    }

    /**
     * 加载功能区列表
     */
    public void loadActionList() {

        Map params = new HashMap();
        doRequest(2, "/app/getActionList.app", params);

    }

    /**
     * 初始化功能块
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public void initFunctionViews() {

        findViewById(com.lx100.personal.activity.R.id.function_lay).setVisibility(View.VISIBLE);

        final List<View> views = new ArrayList<View>();
        final LayoutInflater mLi = getLayoutInflater();
        // Integer division plus one for any remainder. For example, 12 actions give 2 + 1 = 3
        // pages, 10 give 2, and 0 give no pages.
        functionPageCount = actions.size() / 5;
        if (actions.size() % 5 >= 1) {
            functionPageCount++;
        }

        // Clears old dots so a rebuild does not duplicate them.
        pageIndicator.removeAllViews();
        for (int i = 0; i < functionPageCount; i++) {
            functionView = mLi.inflate(com.lx100.personal.activity.R.layout.function_view, null);
            // Each call consumes up to five actions through actionIndex, so page k receives
            // actions 5k to 5k+4 only if actionIndex started at 0.
            fillFunctionPage(functionView);
            views.add(functionView);
            View tempView = View.inflate(this, com.lx100.personal.activity.R.layout.img_icon, null);

            View image = tempView.findViewById(R.id.image);
            image.setBackgroundResource(com.lx100.personal.activity.R.drawable.function_page_icon_normal);
            pageIndicator.addView(tempView);
        }

        // Highlights the first dot to match setCurrentItem(0) below.
        selectFunctionDot(0);
        functionPager.setOnPageChangeListener(new PageChangeListener());

        functionPager.setAdapter(new FunctionPagerAdapter(views));
        functionPager.setCurrentItem(0);
        if (MainTabHost.slideMenu != null)
            MainTabHost.slideMenu.registerViewPager(functionPager);
    }

    /**
     * Gives the selected drawable to the dot at index i and the normal one to all others. An index
     * outside the range leaves every dot normal.
     */
    public void selectFunctionDot(int i) {
        for (int k = 0; k < pageIndicator.getChildCount(); k++) {
            View view = pageIndicator.getChildAt(k);
            if (k == i) {
                View image = view.findViewById(R.id.image);
                image.setBackgroundResource(com.lx100.personal.activity.R.drawable.function_page_icon_select);
            } else {
                View image = view.findViewById(R.id.image);
                image.setBackgroundResource(com.lx100.personal.activity.R.drawable.function_page_icon_normal);
            }
        }
    }

    /**
     * 查询月消费、可用金额、星级
     */
    @SuppressWarnings("deprecation")
    protected void queryPhoneFeeInfo() {
        DataManager dataM = DataManager.getInstance();
        // Without a logged-in user id the method returns before any dialog or request, so
        // onResult2 is not called.
        if (UserUtil.getUserInfo() == null || !AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {

            return;
        }

        // Suppresses the progress dialog while the app is in the background.
        if (AppTool.isApplicationBroughtToBackground(this)) {
            isShowDialog = false;
        }
        if (isShowDialog) {
            progressDialog.showProgessDialog("", "", isCancel);
        }
        // The result arrives in onResult2 through the ResultCallback interface.
        dataM.fetchMyInfo(this, "/app/queryPhFeeAndStarLevel.app", UserUtil.getUserInfo().getUserId());
    }

    /**
     * Restores isShowDialog and isCancel to true for the next query and dismisses the dialog
     * before reading the result. On success, each figure is shown and also cached in
     * SharedPreferences under its own key.
     */
    @Override
    public void onResult2(Map map) {
        isShowDialog = true;
        isCancel = true;
        progressDialog.dismissProgessBarDialog();
        boolean s = (Boolean) map.get("success");
        if (s) {
            Map data = (Map) map.get("responseData");

            String commonFee;
            // A missing commonFee or RealTimeFee is shown and cached as "0元".
            if (data.get("commonFee") == null) {
                commonFee = "0元";
            } else {
                commonFee = (String.valueOf(data.get("commonFee")));
            }
            final TextView textView = (TextView) findViewById(com.lx100.personal.activity.R.id.commonFee);
            textView.setText("余额" + commonFee);
            SharedPreferencesUtils.setValue("commFee", commonFee);
            String rt;
            if (data.get("RealTimeFee") == null) {
                rt = "0元";
            } else {
                rt = String.valueOf(data.get("RealTimeFee"));
            }
            SharedPreferencesUtils.setValue("RealTimeFee", rt);

            // availableAmount has no default, so a missing value becomes the string "null" through
            // String.valueOf.
            String money = String.valueOf(data.get("availableAmount"));
            final TextView textView1 = (TextView) findViewById(com.lx100.personal.activity.R.id.availableAmount);
            textView1.setText("剩余" + money);
            SharedPreferencesUtils.setValue("availableAmount", money);
            // A missing CreditLevel is cached as an empty string.
            SharedPreferencesUtils.setValue("CreditLevel", data.get("CreditLevel") != null ? data.get("CreditLevel").toString() : "");
        } else {
            String errorMsg = String.valueOf(map.get("msg"));
            // On failure the toast text is mapped from the response status, not from msg.
            Toast.makeText(this, ErrorMessageUtil.getErrorMessage(map.get("status") + ""), Toast.LENGTH_LONG).show();
        }
    }

    /** Shows the function list: the screen's function pager, or the home tab's view pager. */
    public void showActionData() {
        if (functionPager == null) {
            // Falls back to viewPager and broadcastLayout when the subclass has no functionPager
            // of its own.
            functionPager = viewPager;
            pageIndicator = broadcastLayout;
        }
        // Resets the shared cursor so the rebuilt pages start from the first action.
        actionIndex = 0;
        initFunctionViews();
    }

    /** After the token is saved: the fee and data left shown in the status bar are fetched again. */
    public void showRemind(int type) {
        refreshData(type);
    }

    /**
     * Only type 1 triggers the fee query. Any other type does nothing.
     */
    public void refreshData(int type) {
        if (type == 1) {
            queryPhoneFeeInfo();
        }
    }

    /**
     * Stops the timer and drops any pending message 1, so the gallery does not move after release.
     */
    public void releaseResources() {
        stopTimer();
        handler.removeCallbacksAndMessages(null);
    }

    public static final int MODULE_DEFAULT = 0;

    public void logCalnenix(String moduleName, String title, String actionName) {
        super.do_Calnenix_log(moduleName, title, actionName);
    }

    public void logCalnenix(String moduleName, String actionName) {
        super.do_Calnenix_log(moduleName, actionName);
    }

    /**
     * Does nothing while a timer exists, so repeated calls do not stack schedules. The first tick
     * comes after 3000 ms, then one every 3000 ms on the Timer thread.
     */
    public void startTimer() {
        if (timer == null) {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    public void run() {
                        if (!startRequest) {
                            currentBanner++;
                            handler.obtainMessage(1).sendToTarget();
                        }

                    }
                };
            }

            timer.schedule(timerTask, 3000, 3000);
        }
    }

    /**
     * Both objects are nulled because a cancelled Timer or TimerTask cannot be scheduled again, so
     * startTimer must build fresh ones.
     */
    public void stopTimer() {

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
     * 初始化图片轮播
     */
    public void initBannerGallery() {

        context = this;
        final LoopImageAdapter adapter = new LoopImageAdapter(this);
        // The wrapper calls itemViewHandler for each view, which is where the banner images are
        // actually loaded.
        gallery.setAdapter(new BaseAdapterWrapper(adapter, itemViewHandler));
        gallery.setFocusable(true);
        // 设置监听器
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 图片切换可以点击的处理
                if (!AndroidUtils.networkStatusOK()) {
                    Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
                } else if (banners.size() != 0) {
                    // Positions wrap into the banner list. For example, position 5 with 3 banners
                    // opens banner 2 and logs "首页广告位_2".
                    String moduleReportName = "" + banners.get(i % banners.size()).get("acname");
                    ActivityHelper.openActivity(context, banners.get(i % banners.size()));
                    logCalnenix("首页轮播图", moduleReportName, "首页广告位_" + i % banners.size());
                }

            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (banners.size() == 0) {
                    return;
                }

                // Keeps currentBanner in step with manual swipes. Restarting the timer makes the
                // next automatic advance come a full 3 seconds after the swipe.
                currentBanner = (i) % banners.size();

                stopTimer();
                startTimer();

                markBannerPosition((i) % banners.size());
                updateBannerDots((i) % banners.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void markBannerPosition(int position) {
        int checkedPosition = -1;
        for (int i = 0; i < banners.size(); i++) {
            if (i == position) {
                checkedPosition = position;
                break;
            }
        }
    }

    /**
     * The parameter shadows the field. Only the dot at that index gets the highlighted drawable.
     */
    public void updateBannerDots(int currentBanner) {
        for (int j = 0; j < newsDotLayout.getChildCount(); j++) {
            View view = newsDotLayout.getChildAt(j);

            if (j == currentBanner) {
                View image = view.findViewById(R.id.image);
                image.setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_w);
            } else {
                View image = view.findViewById(R.id.image);
                image.setBackgroundResource(com.lx100.personal.activity.R.drawable.new_icon_g);
            }
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    public void updateMessageCount(int messageNum) {
        if (messageView != null) {
            // 总消息数减去已读数即为未读数
            int msgCount = messageNum - Integer.parseInt(Gz10086Application.messageHelper.getMsgReadCount());
            TextView tv = (TextView) messageView.findViewById(com.lx100.personal.activity.R.id.messageLogo);
            if (msgCount <= 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(msgCount + "");
            }
        }
    }

    @Override
    protected void onExecuteFail(int opt, ResultObject resultObject) {
        if (opt != 1) {
            super.onExecuteFail(opt, resultObject);
        }

    }

    /**
     * Cursor into actions that carries over between consecutive fillFunctionPage calls.
     */
    int actionIndex = 0;

    /**
     * Fills five slots from actions starting at actionIndex. Slots past the end are skipped by
     * continue, so the last page may hold fewer children; for example, the third of 12 actions
     * holds 2.
     */
    private void fillFunctionPage(View functionView) {

        LinearLayout layout = ((LinearLayout) (functionView));
        final LayoutInflater mLi = getLayoutInflater();

        for (int i = 0; i < 5; i++) {

            View view;

            Map data = new HashMap();

            Map<String, Object> action = new HashMap<String, Object>();

            if (actions.size() > 0 && actions.size() > actionIndex) {
                action = actions.get(actionIndex);

                data.put("actionname", "" + action.get("actionname"));
                data.put("actiongoal", "" + action.get("actiongoal"));
                data.put("imageurl", "" + action.get("imageurl"));
                String actioncode = actions.get(actionIndex).get("actioncode") != null ? actions.get(actionIndex).get("actioncode").toString() : "";
                // Records the recharge entry's actiongoal in the static rechargeGoal as that entry
                // is placed.
                if(rechargeActionCode.equals(actioncode)){
                    rechargeGoal = actions.get(actionIndex).get("actiongoal") != null ? actions.get(actionIndex).get("actiongoal").toString() : "";
                }

                actionIndex++;

            } else {
                continue;
            }

            view = mLi.inflate(com.lx100.personal.activity.R.layout.page_view_child, null);

            final View viewFinal = view;
            // Usable width is the screen width minus 8 dp, shared by the five slots.
            final int widthFinal = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - AndroidUtils.dp2px(8.0F);

           final RelativeLayout child = ((RelativeLayout) view.findViewById(com.lx100.personal.activity.R.id.RL_rl));
            ViewTreeObserver vto = child.getViewTreeObserver();
            // The child's width is known only after measuring, so spacing is set just before
            // drawing. Leftover space above 10 px is split into six gaps, one applied as left
            // padding; for example, width 1072 and child 200 leave 72, giving 12 px. Otherwise 5
            // dp is applied on both sides. Returning true lets the draw proceed.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int childSize = child.getMeasuredWidth();
                    int margin = widthFinal - childSize * 5;
                    if (margin > 10) {
                        margin = margin / 6;
                        viewFinal.setPadding(margin, 0, 0, 0);
                    } else {
                        margin = AndroidUtils.dp2px(5.0F);
                        viewFinal.setPadding(margin, 0, margin, 0);
                    }
                    return true;
                }
            });

            final TextView title = (TextView) view.findViewById(com.lx100.personal.activity.R.id.functionName);
            final String itemName = action.get("actionname").toString();
            title.setText(itemName);

            final ImageView functionIcon = (ImageView)view.findViewById(com.lx100.personal.activity.R.id.function_icon);
            // Unlike the banners, the remote prefix is always added to the icon path.
            ImageLoader.loadImage(UrlManager.appRemoteFileUrl +action.get("imageurl"), functionIcon, StartNewApp.this);

             // The tag carries the action map, which the click handler reads back.
             view.setTag(action);

            layout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map = (Map) v.getTag();

                    logCalnenix("首页功能区", "" + map.get("actionname"));

                    ActivityHelper.handleAction(context, map);
                }
            });
        }
    }

    /**
     * Serves a fixed list of pre-inflated pages, adding and removing the same View objects rather
     * than creating new ones. Each page's view is its own key.
     */
    class FunctionPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        FunctionPagerAdapter(List<View> views) {
            pageViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps functionPage and the dot indicator in step with swipes.
            functionPage = position;
            selectFunctionDot(functionPage);
        }
    }

    /**
     * An item count of Integer.MAX_VALUE makes the gallery scroll practically without end. Each
     * view is a blank inflated layout whose image is set by itemViewHandler through the wrapper.
     */
    class LoopImageAdapter extends BaseAdapter {
        private Context context;

        public LoopImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int i) {
            // The position itself serves as both item and id.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = View.inflate(StartNewApp.this, com.lx100.personal.activity.R.layout.img_item, null);
            }

            return view;

        }
    }
}
