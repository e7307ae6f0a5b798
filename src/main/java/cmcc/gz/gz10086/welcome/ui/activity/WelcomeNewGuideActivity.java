/*
 * Runs the startup guide screen: it compares the app's signing certificate against two fixed hash
 * values, records any deep-link host and query into static fields of Gz10086Application, and
 * either jumps straight to WelcomeActivity or shows guide pictures in a ViewPager first. Guide
 * pictures come from unzipped downloaded files when a guide URI and name are stored in
 * preferences, otherwise from bundled resources. Leaving for WelcomeActivity marks this version's
 * guide as seen and asks the server for a guide file. onExcute downloads and unzips that file, and
 * the stored keys make the next launch show it. Decoded bitmaps are held in one list that
 * onDestroy recycles.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.FileUtil2;
import cmcc.gz.gz10086.common.GuideImages;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.TransferListener;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.welcome.model.WelcomeItem;
import cmcc.gz.gz10086.welcome.pager.GuideAdapter;
import cmcc.gz.gz10086.welcome.file.WelcomeFileHelper;

import cn.evledex.dm.DMSDK;

import com.qq.mid.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 欢迎引导页
 */
@SuppressLint("Override")
public class WelcomeNewGuideActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Set to this in onCreate; the page listener, click handler and enterMainActivity start and
     * finish activities through it.
     */
    private Activity activity;
    private Button startButton;
    private View guideLayout;
    private TextView agreementText;
    private ViewPager pager;
    private GuideAdapter adapter;

    /**
     * Filled by the load methods and handed to GuideAdapter; it becomes null after an
     * OutOfMemoryError in loadResourceBitmaps and after recycleBitmaps, which is why onCreate
     * checks it for null.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Set in initViews from the bitmap count so the page listener can tell when the last page is
     * selected.
     */
    private int pageCount;
    private static final String guideImageDir = "guideimage";

    public static final String GUIDE_URI_KEY = "guide_uri_key";
    public static final String GUIDE_NAME_KEY = "guide_name_key";
    /**
     * The key embeds the value of AndroidUtils.getAppCurVersionNum(), so a different value gives a
     * different, still unset key and the guide is shown again.
     */
    private static final String firstShowKey = AndroidUtils.getAppCurVersionNum() + "_firstshow";
    /**
     * Set true only after a downloaded guide unzips successfully, and reset to false whenever a
     * getFileUrl response arrives.
     */
    public static final String NEW_GUIDE_KEY = "new_guide_key";

    // 校验应用签名是否为官方签名
    boolean checkSignature() throws Exception {
        PackageInfo lPackageInfo = getPackageManager().getPackageInfo(
                WelcomeNewGuideActivity.this.getPackageName(), PackageManager.GET_SIGNATURES);

        // Only the hash code of the first signature is compared; it must equal one of two fixed
        // values. Exceptions from the package lookup propagate to the caller, and both callers
        // catch them and carry on as if the check had passed.
        int lSign = lPackageInfo.signatures[0].hashCode();
        if (lSign != -131602822 && lSign != -1017251135)
            return false;
        else
            return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        {
            // An exception from checkSignature is only printed, so startup continues on the normal
            // path.
            try {
                if (!checkSignature()) {
                    dialogConfirm("该版本非官方"+getResources().getString(R.string.app_name)+"客户端，禁止访问！请卸载该版本后下载正版！下载地址\n http://www.client-download.example/", "退出", "卸载", new CommonDialogClick() {
                        @Override
                        public void dialogClick(View view) {
                            // Each button finishes this screen, exits SysApplication, then ends
                            // the process with System.exit, so no later code in this activity
                            // runs.
                            WelcomeNewGuideActivity.this.finish();
                            SysApplication.getInstance().exit();
                            System.exit(0);
                        }
                    }, new CommonDialogClick() {
                        @Override
                        public void dialogClick(View view) {
                            // A "package:" URI with ACTION_DELETE asks the system to uninstall
                            // this app.
                            Uri packageUri = Uri.parse("package:"+getPackageName());
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageUri);
                            startActivity(uninstallIntent);
                            WelcomeNewGuideActivity.this.finish();
                            SysApplication.getInstance().exit();
                            System.exit(0);
                        }
                    });
                    // Leaves before logging, deep-link parsing, the permission request and any
                    // layout, so the screen only shows the dialog.
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.do_Calnenix_log("引导页", null);

        // Runs before any branch that finishes the activity, so lastName and lastUrl are set on
        // every path past the signature check.
        initDeepLink();
        // Request code 110; the result arrives in onRequestPermissionsResult, which initialises
        // DMSDK whatever the answer was.
        if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE},110);
        } else {
            DMSDK.init(this);
        }
        // Skips the guide only when it was already shown for this version and no new guide is
        // flagged. A first launch has firstShowKey false and sees the guide. A returning user sees
        // it again only when NEW_GUIDE_KEY is true.
        if (SharedPreferencesUtils.getBooleanValue(firstShowKey, false) && !SharedPreferencesUtils.getBooleanValue(NEW_GUIDE_KEY, false))
            enterMainActivity();
        else {
            loadGuideImages();
            // An empty list (no usable downloaded files) or a null list (out of memory) goes
            // straight to WelcomeActivity instead of showing an empty pager.
            if (bitmaps != null && bitmaps.size() > 0) {
                // Only a user who has already seen a guide for this version and is now shown a
                // newly downloaded one triggers this install log.
                if (SharedPreferencesUtils.getBooleanValue(firstShowKey, false))
                    startAsyncThread("/app/writeUserInstallLog.app", null);
                setContentView(com.lx100.personal.activity.R.layout.welcomeguideactivity, false);
                hideBaseTitle();
                initViews();
            } else {
                enterMainActivity();
            }
        }
    }

    /**
     * Description: 解析第三方跳转过来的数据
     */
    private void initDeepLink() {
        Intent intent = getIntent();
        // Both the full data string and the parsed Uri are read. The host comes from the Uri, and
        // the query is cut from the raw string after the first "?".
        String scheme = intent.getDataString();
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            Gz10086Application.lastName = host;

            if (scheme.indexOf("?") != -1 && (scheme.length() - 1) != scheme.indexOf("?")) {
                String content = scheme.substring(scheme.indexOf("?") + 1);
                Gz10086Application.lastUrl = URLDecoder.decode(content);
            } else {
                Gz10086Application.lastUrl = "";
            }
        } else {
            Gz10086Application.lastName = "";
            Gz10086Application.lastUrl = "";
        }
    }

    private void initViews() {
        startButton = findViewById(com.lx100.personal.activity.R.id.btn_start);
        guideLayout = findViewById(com.lx100.personal.activity.R.id.layout);
        agreementText = findViewById(com.lx100.personal.activity.R.id.agreement);
        pager = findViewById(com.lx100.personal.activity.R.id.vp_pager);
        adapter = new GuideAdapter(activity, bitmaps);
        pageCount = bitmaps.size();
        pager.setAdapter(adapter);
        // The start button layout is made visible only on the last page. With three bitmaps
        // pageCount is 3, so position 2 shows it, and swiping back to 0 or 1 hides it again.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == pageCount - 1) {
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        startButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    private void loadGuideImages() {
        // Both values are written together only after a successful download and unzip, so a
        // missing one means no usable downloaded guide and the bundled resource images are used.
        String uri = SharedPreferencesUtils.getStringValue(GUIDE_URI_KEY);
        String name = SharedPreferencesUtils.getStringValue(GUIDE_NAME_KEY);
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(name)) {
            Log.i("chen", "getBitmapOfAssets: 111");
            loadResourceBitmaps();
        } else {
            Log.i("chen", "getLocalGuideBitmap: 111");
            loadDownloadedGuides(name);
        }
    }

    //UI加载引导页垫图
    private void loadDownloadedGuides(String name) {
        // Each file in the welcome directory must end in a single digit before its extension to be
        // used; that digit becomes its page order, so orders run from 0 to 9.
        List<String> list = WelcomeFileHelper.listChildPaths(WelcomeFileHelper.getWelcomeDir());
        Log.i("chen", "displayDownLoa:  list: " + list);
        List<WelcomeItem> welcomeItems = new ArrayList<>();
        List<Bitmap> bitmapList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            String index = "";
            if (path.contains(".png")) {
                // Example: ".../guide_2.png" takes the character just before ".png", which is "2".
                // For ".jpeg" the extension is one character longer, so "a3.jpeg" takes "3". Only
                // ".png", ".jpg", ".jpeg" and ".JPEG" are matched.
                index = path.substring(path.length() - 5, path.length() - 4);
            } else if (path.contains(".jpg")) {
                index = path.substring(path.length() - 5, path.length() - 4);
            } else if (path.contains(".jpeg") || path.contains(".JPEG")) {
                index = path.substring(path.length() - 6, path.length() - 5);
            }
            Log.i("chen", "diaplay--chen  index: " + index);
            int indexInt = -1;
            if (!TextUtils.isEmpty(index) && TextUtils.isDigitsOnly(index)) {
                indexInt = Integer.valueOf(index);
            }
            Log.i("chen", "diaplay--chen11" + "  position:: " + indexInt);
            // Files whose extension was not recognised, or with no digit before it, keep the order
            // -1 and are left out.
            if (indexInt >= 0) {
                WelcomeItem welcomeItem = new WelcomeItem();
                welcomeItem.setOrder(indexInt);
                welcomeItem.setTitle(path);
                welcomeItems.add(welcomeItem);
            }
        }

        // Items are sorted with WelcomeFileHelper's comparator before decoding, so bitmaps
        // receives them in that sorted order.
        Collections.sort(welcomeItems, WelcomeFileHelper.newComparator());
        if (welcomeItems != null && welcomeItems.size()>0 ) {
            for (int j = 0; j < welcomeItems.size(); j++) {
                    // A file that fails to decode is skipped, so the pager can have fewer pages
                    // than there are matched files.
                    Bitmap bitmap = decodeScaledFile(welcomeItems.get(j).getTitle());
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        }
    }

    /**
     * Decodes a file scaled down towards the screen size. It returns null if decoding fails or
     * throws.
     */
    private Bitmap decodeScaledFile(String pathName) {
        Bitmap bitmap = null;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            int targetWidth = display.getWidth();
            int targetHeight = display.getHeight();
            // 根据实际分辨率宽度/屏幕宽度按照比例对图片进行缩放加载
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, opts);
            int heightRate = (int) Math.ceil((float) opts.outHeight / (float) targetHeight);
            int widthRate = (int) Math.ceil((float) opts.outWidth / (float) targetWidth);
            // Sampling applies only when both dimensions exceed the screen. Example: a 2160x3840
            // file on a 1080x1920 screen gives rates 2 and 2, so inSampleSize is 2. A 2160x1500
            // file gives widthRate 2 and heightRate 1, so it is decoded at full size.
            if (heightRate > 1 && widthRate > 1) {
                opts.inSampleSize = heightRate > widthRate ? heightRate : widthRate;
            }
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void loadResourceBitmaps() {
        try {
            // Resource images are decoded at full size. An OutOfMemoryError drops the whole list,
            // including images already decoded, so onCreate moves on to WelcomeActivity.
            int[] guideImageIds = GuideImages.getGuideImageIds();
            for (int i = 0; i < guideImageIds.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        guideImageIds[i]);
                bitmaps.add(bitmap);
            }
        } catch (OutOfMemoryError e) {
            bitmaps = null;
            e.printStackTrace();
        }
    }

    private void loadAssetBitmaps() {
        try {
            String[] fileNames = getResources().getAssets().list(guideImageDir);
            for (int i = 0; i < fileNames.length; i++) {
                Bitmap bitmap = loadAssetBitmap(guideImageDir + "/" + fileNames[i]);
                bitmaps.add(bitmap);
            }
        } catch (IOException e) {
            bitmaps = null;
            e.printStackTrace();
        }
    }

    private Bitmap loadAssetBitmap(String fileName) {
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(fileName);
            bitmap = decodeScaledStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap decodeScaledStream(InputStream is) {
        Bitmap bitmap = null;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            int targetWidth = display.getWidth();
            int targetHeight = display.getHeight();
            // 根据实际分辨率宽度/屏幕宽度按照比例对图片进行缩放加载
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            int heightRate = (int) Math.ceil((float) opts.outHeight / (float) targetHeight);
            int widthRate = (int) Math.ceil((float) opts.outWidth / (float) targetWidth);
            if (heightRate > 1 && widthRate > 1) {
                opts.inSampleSize = heightRate > widthRate ? heightRate : widthRate;
            }
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The response is handled in onExcute under the same request URL.
     */
    private void requestGuideFile() {
        startAsyncThread("/app/getFileUrl.app", null);
    }

    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
        super.onExcute(resultMap, reqBean);
        Log.i("chen", "onExtute:  resultMap: " + resultMap + "    reqBean: " + reqBean.getReqUrl());
        if ("/app/getFileUrl.app".equals(reqBean.getReqUrl())) {
            // Cleared on every response to this request, before success is checked. It becomes
            // true again only if the download and unzip below succeed.
            SharedPreferencesUtils.setValue(NEW_GUIDE_KEY, false);
            boolean result = (Boolean) resultMap.get("success");
            if (result) {
                Map<String, Object> retMap = (Map<String, Object>) resultMap
                        .get("responseData");
                if (retMap != null && retMap.get("success") != null
                        && (Boolean) retMap.get("success")) {
                    List<?> guideList = (List<?>) retMap.get("data");
                    if (guideList != null && guideList.size() > 0) {
                        // Only the first entry of "data" is used. Concatenating with "" turns a
                        // missing url or filename into the text "null".
                        Map<String, Object> glideMap = (Map<String, Object>) guideList
                                .get(0);
                        final String uri = glideMap.get("url") + "";
                        final String name = glideMap.get("filename") + "";
                        String localUri = SharedPreferencesUtils.getStringValue(GUIDE_URI_KEY);
                        // Downloads only when the server URI differs from the one last installed,
                        // so an unchanged guide is not fetched again.
                        if (TextUtils.isEmpty(localUri) || !localUri.equals(uri)) {
                            downloadGuide(uri, name);
                        }
                    }
                }
            }
        }
    }

    private void downloadGuide(final String uri, final String name) {
        // The archive is saved into the welcome directory under the server's file name and
        // unzipped into the same directory. The remote address is UrlManager.appRemoteFileUrl
        // followed by the relative URI.
        FileUtil2.makeDirs(WelcomeFileHelper.getWelcomeDir());
        String filePath = WelcomeFileHelper.getWelcomeDir() + "/" + name;
        WelcomeFileHelper.loadWelcomeFileAsync(UrlManager.appRemoteFileUrl + uri, filePath,
                new TransferListener() {
                    @Override
                    public void onStateChanged(boolean result) {
                        if (result) {
                            boolean unzip = WelcomeFileHelper.unzip(WelcomeFileHelper.getWelcomeDir(), name,
                                    WelcomeFileHelper.getWelcomeDir());
                            // The URI and name are stored only after a successful unzip, so
                            // loadGuideImages switches to downloaded files only when they are in
                            // place.
                            if (unzip) {
                                SharedPreferencesUtils.setValue(NEW_GUIDE_KEY, true);
                                SharedPreferencesUtils.setValue(GUIDE_URI_KEY, uri);
                                SharedPreferencesUtils.setValue(GUIDE_NAME_KEY, name);
                            }
                        }
                    }

                    @Override
                    public void onProgress(long transferedBytes, long totalBytes) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The check is repeated here so that when it fails, and onCreate returned before any
            // layout was set, the agreement view is left alone.
            if (checkSignature()) {
                updateAgreementText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAgreementText() {
        // An unset preference counts as accepted. Status 0 means accepted and 1 means refused. It
        // is reported on every resume, including the return from AgreementActivity.
        if (SharedPreferencesUtils.getBooleanValue(AgreementActivity.agreementKey, true)) {
            agreementText.setText(Html.fromHtml("我已阅读并同意<u>《手机客户端业务使用协议》</u>"));

            reportAgreementStatus(0);
        } else {
            agreementText.setText(Html.fromHtml("我已拒绝<u>《手机客户端业务使用协议》</u>"));
            reportAgreementStatus(1);
        }
    }

    private void reportAgreementStatus(int agreement) {
        HashMap params = new HashMap();
        params.put("status", agreement + "");
        startAsyncThread("/app/writeUserRejectedPushlLog.app", params);
    }

    private void enterMainActivity() {
        // Marked before leaving, so later launches of this version skip the guide unless
        // NEW_GUIDE_KEY is set. The guide-file request then prepares the guide for a later launch.
        SharedPreferencesUtils.setValue(firstShowKey, true);
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        requestGuideFile();
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Tapping the agreement text opens AgreementActivity. On return, onResume refreshes the
        // text and reports the current status.
        int id = v.getId();
        switch (id) {
            case com.lx100.personal.activity.R.id.agreement:
                activity.startActivity(new Intent(activity, AgreementActivity.class));
                break;
            case com.lx100.personal.activity.R.id.btn_start:
                enterMainActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }

    /**
     * Recycles each bitmap not already recycled, drops the list and requests garbage collection.
     * Any exception is swallowed after a second collection request.
     */
    private void recycleBitmaps() {
        try {
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (!bitmaps.get(i).isRecycled()) {
                        if (bitmaps != null) {
                            bitmaps.get(i).recycle();
                        }
                    }
                }
                bitmaps = null;
                System.gc();
            }
        } catch (Exception e) {
            System.gc();
        }
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // DMSDK is initialised here whether or not the storage permission was granted, and the
        // result is then forwarded to it.
        DMSDK.init(this);
        DMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }
}
