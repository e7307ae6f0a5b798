/*
 * Ranks user-installed apps by the network traffic their uid has sent and received, in kilobytes
 * from TrafficStats. onCreate, the refresh button and refreshActivity each start a background
 * thread. That thread runs loadInstalledApps, which replaces appTrafficList with a new sorted
 * list, then posts message 1 to updateHandler. The handler runs on the main thread: it sums the
 * traffic, builds a TrafficRankAdapter with the screen width and total, updates the app count and
 * closes the progress dialog. appTrafficList is shared between the worker thread and the handler,
 * which expects the list to be complete when message 1 arrives.
 */
package cmcc.gz.gz10086.traffic.ui.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.traffic.adapter.TrafficRankAdapter;
import cmcc.gz.gz10086.traffic.model.AppTraffic;

import com.lx100.personal.activity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TrafficRanklActivity extends BaseActivity {
    private String tag = "FloeUserActivity";
    /**
     * Passed to TrafficRankAdapter when the handler builds the list.
     */
    private Context activityContext = TrafficRanklActivity.this;

    ArrayList<HashMap<String, Object>> appMaps;//APP流量信息
    ArrayList<AppTraffic> appTrafficList;
    private AppTraffic currentAppInfo;//当前APP信息
    private ListView appListView;
    private TextView appNumText, titleText, unusedText, unusedText2, unusedText3;

    //更新流量排行界面
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The compound assignment narrows each long KB value into an int total; apps
                    // of 300 and 100 KB give 400, which the adapter receives with the list.
                    int totalTraffic = 0;
                    for (int i = 0; i < appTrafficList.size(); i++) {
                        totalTraffic += appTrafficList.get(i).getTraffic();
                    }
                    //获取手机屏宽
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenW = dm.widthPixels;//获取屏幕宽
                    //填充APP列表
                    TrafficRankAdapter appAdapter = new TrafficRankAdapter(activityContext,
                            appTrafficList, screenW, totalTraffic);
                    appListView.setAdapter(appAdapter);
                    //APP流量信息
                    appNumText.setText("产生流量的软件( " + appTrafficList.size() + " )");
                    // Both flags become true once the list is shown; isCancel is what onCreate and
                    // the refresh button pass to showProgessDialog.
                    isShowDialog = true;
                    isCancel = true;
                    progressDialog.dismissProgessBarDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_rank);
        setHeadView(R.drawable.common_return_button, "", "流量排行", 0, "", true, this, this, this);
        super.do_Calnenix_log("流量排行", null);

        initViews();

        // Shown before the thread starts and dismissed by updateHandler after message 1.
        progressDialog.showProgessDialog("", "", isCancel);
        new Thread(new Runnable() {
            public void run() {
                loadInstalledApps();
                updateHandler.sendEmptyMessage(1);
            }
        }
        ).start();
    }

    public void initViews() {
        appNumText = (TextView) findViewById(R.id.traffic_app_num);
        appListView = (ListView) findViewById(R.id.pullListView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftImage:
                finish();
                break;

            case R.id.rightImage:
                this.do_Calnenix_log("流量详情", "刷新页面数据");
                progressDialog.showProgessDialog("", "", isCancel);
                new Thread(new Runnable() {
                    public void run() {
                        setShowDialog(true);
                        loadInstalledApps();
                        updateHandler.sendEmptyMessage(1);
                    }
                }
                ).start();
                break;

            default:
                break;
        }
    }

    //获取已安装应用的流量信息
    private void loadInstalledApps() {
        // Flag 0 asks for basic package info only.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        appTrafficList = new ArrayList<>();
        HashMap<String, Object> urMap = null;
        DecimalFormat df = new DecimalFormat("######0.00");
        for (PackageInfo packageInfo : packages) {
            currentAppInfo = new AppTraffic();
            //只显示用户安装的应用程序的流量
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                    int uid;
                    uid = packageInfo.applicationInfo.uid;
                    // Integer division by 1024 turns bytes into KB: 1536 bytes gives 1, and the
                    // unsupported value -1 gives 0.
                    long downloadAppTraffic = TrafficStats.getUidRxBytes(uid) / 1024;
                    long uploadAppTraffic = TrafficStats.getUidTxBytes(uid) / 1024;
                    long totalAppTraffic = uploadAppTraffic + downloadAppTraffic;

                    urMap = new HashMap<>();
                    packageInfo.applicationInfo.loadIcon(getPackageManager());

                    currentAppInfo.setIcon(packageInfo.applicationInfo.loadIcon(getPackageManager()));
                    currentAppInfo.setName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
                    currentAppInfo.setTraffic(totalAppTraffic);
                    appTrafficList.add(currentAppInfo);
                }
            }
        }
        // 按消耗的流量降序排序
        TrafficComparator comparator = new TrafficComparator();
        // Sorting happens before the message is sent, so the handler always gets a descending
        // list.
        Collections.sort(appTrafficList, comparator);
    }

    /* 浮动窗口相关的方法 */
    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy clears this reference again.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // super is called only when focus is gained.
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to FloatWindowManager and its result is returned.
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
    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("刷新流量排行");
        // Same load as onCreate, but this dialog is always cancelable.
        progressDialog.showProgessDialog("", "", true);
        new Thread(new Runnable() {
            public void run() {
                loadInstalledApps();
                updateHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    public class TrafficComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AppTraffic user0 = (AppTraffic) o1;
            AppTraffic user1 = (AppTraffic) o2;

            //跟据降序比较流量
            return (int) (user1.getTraffic() - user0.getTraffic());
        }
    }
}
