/*
 * Shows a server-supplied list of recommended apps, each row with a download-or-open button and a
 * share button, on top of BaseListActivity. initParams gives the base class its layouts,
 * field-to-view mapping and request path; handleItemView binds each row's views, and itemClick
 * handles taps on a row. Both the share button and a row tap rebuild the static shareParams map
 * from that row and turn relative URLs into absolute ones, then go on to a web page, the browser,
 * a share dialog or AppShareActivity. While the screen is in front it registers itself with
 * FloatWindowManager and shows a floating view, which is removed again in onPause.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.AppShareActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareDialog;
import cmcc.gz.gz10086.message.util.ShareEncoder;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationRecommendActivity extends BaseListActivity {

    /**
     * 记录当前推荐的应用的信息，供下载和分享使用
     */
    public static Map<String, String> shareParams;

    /**
     * Created on the thread that builds the activity, so runnables posted to it in
     * setupDownloadButton run later on that thread's message loop rather than inside
     * handleItemView.
     */
    private Handler handler = new Handler();

    /**
     * activity属性
     */
    private String title = "应用推荐";
    /**
     * Saved in onCreate for the intents and toasts built inside listeners, where "this" refers to
     * the listener object.
     */
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "name" extra replaces the default title unless AndroidUtils.isEmpty reports it
            // empty; without any extras the default title stays.
            if (!AndroidUtils.isEmpty("" + bundle.get("name"))) {
                title = "" + bundle.get("name");
            }
        }

        setHeadView(
                R.drawable.common_return_button, "",
                title, 0, "", true, null, null, null);

        activityContext = this;

        // Logs the page visit under the title that is actually shown.
        super.do_Calnenix_log(title, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one for the floating window; onDestroy clears it
        // again.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Only gaining focus creates the floating window; losing focus does nothing here.
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to FloatWindowManager, and its result decides
        // whether the event counts as handled.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onWindowFocusChanged: the floating view created on focus gain is saved and
        // removed on every pause.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
    }

    @Override
    public void initParams() {
        // Configures the base list: the page and row layouts, the row fields "appname" and
        // "appsize" bound in order to the two text views, and the request path for the app list.
        parentResId = R.layout.activity_recommend;
        listItemResId = R.layout.item_recommend_list;
        from = new String[]{"appname", "appsize"};
        ids = new int[]{R.id.display_app_name,
                R.id.display_app_size};
        url = "/app/getAppList.app";
    }


    @Override
    public void handleItemView(BaseAdapter adapt, final int position, View view, ViewGroup parent) {
        // String concatenation turns a missing value into the text "null", so only an empty
        // imageurl skips loading; the path is appended to the remote file base.
        String imagePath = "" + datalist.get(position).get("imageurl");
        if (!"".equals(imagePath)) {
            ImageView imageView = (ImageView) view.findViewById(R.id.logo_title_image);
            ImageLoader.loadImage(UrlManager.appRemoteFileUrl + imagePath, imageView, this);
        }

        ((TextView) view.findViewById(R.id.display_app_size)).setText(datalist.get(position).get("appsize") + "M");

        //设置应用分享按钮
        TextView shareTextView = (TextView) view.findViewById(R.id.recommend_app_share);
        // The listener is set again on each bind, so a recycled row view always shares the row at
        // its current position.
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces the static shareParams with a new map for this row; being
                // static, it is shared by every instance and outlives the activity.
                shareParams = new HashMap<String, String>();
                shareParams.put("imageurl", "" + datalist.get(position).get("imageurl"));
                shareParams.put("appcode", "" + datalist.get(position).get("appcode"));
                shareParams.put("appname", "" + datalist.get(position).get("appname"));
                shareParams.put("appdesc", "" + datalist.get(position).get("appdesc"));
                shareParams.put("appShareInfoo", "" + datalist.get(position).get("sharetext"));
                shareParams.put("appid", "" + datalist.get(position).get("appid"));

                String wapurl = "" + datalist.get(position).get("wapurl");
                // A URL not starting with "http" is treated as relative: "/app/x.html" becomes
                // appRemoteWapUrl + "/app/x.html", while a value beginning with http is kept as is
                // and an empty one is left unchanged.
                if (!ValidUtil.isNullOrEmpty(wapurl) && wapurl.indexOf("http") != 0) {
                    wapurl = UrlManager.appRemoteWapUrl + wapurl;
                }
                shareParams.put("wapurl", wapurl);

                String downloadurl = "" + datalist.get(position).get("downloadurl");
                if (!ValidUtil.isNullOrEmpty(downloadurl) && downloadurl.indexOf("http") != 0) {
                    downloadurl = UrlManager.appRemoteFileUrl + downloadurl;
                }
                shareParams.put("downloadurl", downloadurl);

                //  调用分享接口

                //  应用分享
                String appname = "" + datalist.get(position).get("appname");
                String userId = "";
                if (UserUtil.getUserInfo() != null) {
                    userId = UserUtil.getUserInfo().getUserId();
                }
                // Share link: the share path resource on the wap base plus the encoded text
                // appid#userId#mm:ss; for appid 42 and no logged-in user the encoded text is
                // "42##" followed by the current minutes and seconds.
                String shareUrl = UrlManager.appRemoteWapUrl + getResources().getString(R.string.http_url_share) +
                        ShareEncoder.encode("" + datalist.get(position).get("appid") + "#" + userId + "#" + AndroidUtils.getCurDate("mm:ss"));
                // When the row's app name equals the app_name string resource, the share goes to
                // AppShareActivity instead of the dialog.
                if (context.getResources().getString(com.qq.mid.R.string.app_name).equals(appname)) {
                    Intent intent1 = new Intent(ApplicationRecommendActivity.this, AppShareActivity.class);
                    intent1.putExtra("name", "分享应用");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    String appDownloadUrl = shareUrl;
                    // For download type "1", the raw wapurl from the row, without the base prefix,
                    // becomes the dialog's link; any other type uses the share link built above.
                    if ("1".equals(datalist.get(position).get("downloadtype").toString())) {
                        appDownloadUrl = datalist.get(position).
                                get("wapurl").toString();
                    }
                    showShareDialog(appname, "" +
                            datalist.get(position).get("appdesc"), shareParams, appDownloadUrl);
                }
            }
        });

        /**
         * 设置下载/打开应用按钮
         */
        TextView downloadTextView = (TextView) view.findViewById(R.id.recommend_app_down);
        // The button is set up through the handler, so the installed-package check runs after this
        // row has been bound.
        setupDownloadButton(downloadTextView, position);
    }



    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 埋点，普通应用推荐
         */
        super.do_Calnenix_log("应用下载", "应用下载页面加载");
        // The log call above runs even without a network; in that case only a toast appears, and
        // shareParams keeps its earlier value.
        if (!AndroidUtils.networkStatusOK()) {
            Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
        } else {


            // 记录应用信息
            shareParams = new HashMap<String, String>();
            shareParams.put("imageurl", ""+ datalist.get(position).get("imageurl"));
            shareParams.put("appcode", ""+ datalist.get(position).get("appcode"));
            shareParams.put("appname", ""+ datalist.get(position).get("appname"));
            shareParams.put("appdesc",""+ datalist.get(position).get("appdesc"));
            shareParams.put("appShareInfoo",""+ datalist.get(position).get("sharetext"));
            shareParams.put("appid",""+datalist.get(position).get("appid"));

            String wapurl= ""+datalist.get(position).get("wapurl");
            if (!ValidUtil.isNullOrEmpty(wapurl) && wapurl.indexOf("http") != 0) {
                wapurl = UrlManager.appRemoteWapUrl + wapurl;
            }
            shareParams.put("wapurl",wapurl);

            String downloadurl= ""+ datalist.get(position).get("downloadurl");
            if (!ValidUtil.isNullOrEmpty(downloadurl) && downloadurl.indexOf("http") != 0) {
                downloadurl = UrlManager.appRemoteFileUrl + downloadurl;
            }
            shareParams.put("downloadurl",downloadurl);

            // Type "1" opens the row's wapurl in WebShareActivity; any other type opens the app
            // detail page for the appid and also passes the app name, share link and description.
            if ("1".equals(datalist.get(position).get("downloadtype").toString())) {
                String downloadUrl = datalist.get(position).
                        get("wapurl").toString();
                if (downloadUrl.indexOf("http") != 0) {
                    downloadUrl = UrlManager.appRemoteWapUrl + downloadUrl;
                }
                Intent intent = new Intent(activityContext, WebShareActivity.class);
                // With CLEAR_TOP, activities above an existing WebShareActivity in the task are
                // closed instead of a second copy being stacked on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", downloadUrl);
                intent.putExtra("name", "应用下载");
                startActivity(intent);
            } else {
                String downloadUrl = UrlManager.appRemoteWapUrl +
                        "/10086/wap/appBaseInfo_wap.jsp?appid=" +
                        datalist.get(position).get("appid");
                Intent intent = new Intent(activityContext, WebShareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", downloadUrl);
                intent.putExtra("name", "应用下载");
                String appname = "" + datalist.get(position).get("appname");
                String userId="";
                if (UserUtil.getUserInfo() != null) {
                    userId = UserUtil.getUserInfo().getUserId();
                }
                String shareUrl = UrlManager.appRemoteWapUrl + getResources().getString(R.string.http_url_share) +
                        ShareEncoder.encode(datalist.get(position).get("appid") + "#" + userId + "#" + AndroidUtils.getCurDate("mm:ss"));
                intent.putExtra("appname", appname);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("content", "" +
                        datalist.get(position).get("appdesc"));
                startActivity(intent);
            }

        }
    }

    public void setupDownloadButton(final TextView button, final int position) {
        // Each button is first reset to "下载" with tag 0, then, if an installed package's name
        // equals the row's sdkname, switched to "打开" with that PackageInfo as its tag; the click
        // handler reads the tag to choose between downloading and launching.
        handler.post(new Runnable() {

            @Override
            public void run() {
                String downloadUrl = UrlManager.appRemoteWapUrl +
                        "/10086/wap/appBaseInfo_wap.jsp?appid=" +
                        datalist.get(position).get("appid");
                String packageName = "" + datalist.get(position).get("sdkname");
                PackageInfo mInfo;
                button.setText("下载");
                button.setTextColor(getResources()
                        .getColor(R.color.white));
                button.setTag(0);
                // Scans the packages returned by getAllApps and stops at the first match.
                List<PackageInfo> pkgAppsList = getAllApps();
                for (int j = 0; j < pkgAppsList.size(); j++) {
                    mInfo = pkgAppsList.get(j);
                    if (packageName.equals(mInfo.packageName)) {
                        button.setText("打开");
                        button.setTextColor(getResources().getColor(
                                R.color.white));
                        button.setBackgroundResource(R.drawable.share_contacts_bg);
                        button.setTag(mInfo);
                        break;
                    }
                }

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tag 0 prints as "0", while a PackageInfo tag prints as its own
                        // description, so this test separates the download path from the launch
                        // path.
                        if ("0".equals("" + v.getTag())) {
                            if ("1".equals(datalist.get(position).get("downloadtype").toString())) {
                                if (!AndroidUtils.networkStatusOK()) {
                                    Toast.makeText(activityContext, "无法连接网络", Toast.LENGTH_SHORT).show();
                                } else {
                                    String downloadUrl = datalist.get(position).
                                            get("wapurl").toString();
                                    if (downloadUrl.indexOf("http") != 0) {
                                        downloadUrl = UrlManager.appRemoteWapUrl + downloadUrl;
                                    }
                                    Intent intent = new Intent(activityContext, WebShareActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("url", downloadUrl);
                                    intent.putExtra("name", "应用下载");
                                    startActivity(intent);
                                }
                            } else {
                                String downloadUrl = "" + datalist.get(position).get("downloadurl");
                                if (downloadUrl.indexOf("http") != 0) {
                                    downloadUrl = UrlManager.appRemoteFileUrl + downloadUrl;
                                }
                                // ACTION_VIEW on the URL hands the download to whichever app
                                // handles it; a failure such as no matching app is caught and only
                                // printed.
                                try {
                                    // 调用浏览器下载应用
                                    Uri uri = Uri.parse(downloadUrl);
                                    Intent sintent = new Intent("android.intent.action.VIEW", uri);
                                    startActivity(sintent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // getLaunchIntentForPackage returns null for packages without a
                            // launcher activity, and nothing is started then.
                            Intent intent = getPackageManager()
                                    .getLaunchIntentForPackage(
                                            ((PackageInfo) v.getTag()).packageName);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享对话框显示
     *
     * @param title
     * @param content
     * @param downloadUrl
     */
    public void showShareDialog(String title, String content,
                                Map<String, String> params, String downloadUrl) {
        // The dialog is shown, pinned to the bottom with its animation style, shown again, and
        // then stretched to the full display width through its window attributes.
        ShareDialog dialog = new ShareDialog(this, R.style.dialog,
                title, content, true, params, downloadUrl, 0);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog
                .getWindow().getAttributes();
        // Display width in pixels; a 1080-pixel-wide screen gives a 1080-pixel-wide dialog.
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("刷新应用推荐列表");
        // Logs the refresh and reruns the list request through the base class's doSearch.
        doSearch();
    }

}
