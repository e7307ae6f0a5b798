/*
 * Runs the first-launch guide. On creation it goes straight to WelcomeActivity when the stored
 * first-show flag is set. Otherwise it decodes every image in the guideimage asset folder, posts
 * an install log, and shows a ViewPager of fixed drawable pages with a continue button and an
 * agreement link. Each resume reads the stored agreement choice, rewrites the agreement text and
 * reports that choice. Once enterMainAndFinish records the flag, onCreate skips the guide on later
 * launches, and onDestroy recycles the decoded bitmaps.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.welcome.pager.GuidePagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 引导图
 * 
 */
public class WelcomeGuideActivity extends BaseActivity  {

    private Activity host = this;

    private Bitmap[] guideBitmaps = null;

    private GuidePagerAdapter guideAdapter;

    /**
     * When false, onCreate ignores the stored first-show flag and always builds the guide.
     */
    private boolean checkFirstShow = true;

    /**
     * Preference key of the boolean that enterMainAndFinish sets and onCreate reads, defaulting to
     * false.
     */
    private String firstShowKey = "firstshow";

    private String guideImagePathKey = "guideimagepath";

    private String separatorSymbol = "≌";

    private String guideImageDir = "guideimage";

    private Button continueButton;

    private TextView agreementText;

    View guideLayout;

    /**
     * 指定页码
     */
    private int pageIndex = 1;


    /**
     * 此方法用来输入流解析图片，防止OOM的发生
     */
    private Bitmap decodeSampledStream(InputStream is) {
        // Decodes the same stream twice: first only the bounds, then the pixels. inSampleSize is
        // set only when the image is larger than the display in both directions, and it takes the
        // larger ratio. A 2160x3840 image on a 1080x1920 display gives ratios 2 and 2, so it
        // decodes at 1080x1920. A 1200x1000 image gives ratios 2 and 1, so it is decoded at full
        // size. Any exception, including a failed reset, yields null.
        Bitmap bitmap = null;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            int dw = display.getWidth();
            int dh = display.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // First pass only reads the image size into options; the same stream is rewound to
            // its mark and read again below.
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(is, null, options);
            is.reset();
            int heightRatio = (int) Math.ceil(options.outHeight / (float) dh);
            int widthRatio = (int) Math.ceil(options.outWidth / (float) dw);
            if (heightRatio > 1 && widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * 读取assets图片
     */
    private Bitmap loadAssetBitmap(String filename) {
        // Returns the downsampled bitmap of the named asset, or null when opening or decoding
        // fails.
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            is = am.open(filename);
            bitmap = decodeSampledStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    final void enterMainAndFinish() {
        // The flag is also set when the guide images fail to load, so later launches skip the
        // guide in that case too.
        SharedPreferencesUtils.setValue(firstShowKey, true);
        startActivity(new Intent(host, WelcomeActivity.class));
        host.finish();
        return;
    }

    private void reportAgreementChoice(int status) {
        // The status goes as a string under the key status; onResume passes 0 for an accepted
        // agreement and 1 for a refused one.
        Map<String, Object> parts = new HashMap<String, Object>();
        parts.put("status", "" + status);
        startAsyncThread("/app/writeUserRejectedPushlLog.app", parts);
    }

    @Override
    public void refreshActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.do_Calnenix_log("引导页", null);
        if (checkFirstShow) {
            // With no stored value the default false applies, so a fresh install goes on to show
            // the guide.
            boolean isFirst = SharedPreferencesUtils.getBooleanValue(firstShowKey,false);
            if (isFirst) {// 已经使用
                // Returning early keeps the layout from being inflated. Because finish is called
                // inside onCreate, Android skips onResume, which would otherwise use the unset
                // agreementText.
                enterMainAndFinish();
                return;
            }
        }
        try {
            final String[] files = getResources().getAssets().list(guideImageDir);
            // An empty asset folder gives a zero-length array rather than null, so the guide is
            // still shown; a null element marks an image that failed to decode.
            guideBitmaps = new Bitmap[files.length];

            for (int i = 0; i < files.length; i++) {
                guideBitmaps[i] = loadAssetBitmap(guideImageDir + "/" + files[i]);
            }
        } catch (IOException e) {
            guideBitmaps = null;
            e.printStackTrace();
        }
        // 若引导图片加载失败或不存在，进入主页
        if (guideBitmaps == null) {
            enterMainAndFinish();
            return;
        }
        startAsyncThread("/app/writeUserInstallLog.app", null);
        setContentView(R.layout.guide_view_v2);


        continueButton = (Button) findViewById(R.id.guide_continue_text);
        continueButton.setOnClickListener(new ContinueClickListener(this));

        guideLayout = findViewById(R.id.guide_viewpager_relativelayout);
        agreementText = (TextView) findViewById(R.id.guide_agreement_text);
        agreementText.setOnClickListener(new AgreementClickListener(this));

        // The pager pages come from these four drawables, not from guideBitmaps, and the same
        // array is handed to the page-change listener.
        int[] res = { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_06 };

        // 导航图适配器
        guideAdapter = new GuidePagerAdapter(host, res);
        ViewPager vpPager = (ViewPager) findViewById(R.id.guide_viewpager);
        // 导航图适配器
        vpPager.setAdapter(guideAdapter);
        // 设置监听
        vpPager.setOnPageChangeListener(new GuidePageChangeListener(this, res));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // guideBitmaps is null when onCreate left early; null entries and already recycled
            // bitmaps are skipped.
            if (guideBitmaps != null) {
                for (int i = 0; i < guideBitmaps.length; i++) {
                    if (guideBitmaps[i] != null) {
                        if (guideBitmaps[i].isRecycled() != true) {
                            guideBitmaps[i].recycle();
                        }
                    }
                }
                System.gc();
            }
        } catch (Exception e) {
            System.gc();
            String msgString = "error:" + e.getMessage();
        }

    }

    @Override
    protected void onExecuteSuccess(int tag, ResultObject rObj) {
        super.onExecuteSuccess(tag, rObj);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing preference counts as accepted. This runs on every resume, so the choice is
        // reported each time the activity returns to the foreground.
        if (SharedPreferencesUtils.getBooleanValue(AgreementActivity.agreementKey, true)) {// 同意协议
            agreementText.setText(Html.fromHtml("我已阅读并同意<u>《手机客户端业务使用协议》</u>"));
            reportAgreementChoice(0);
        } else {// 不同意协议
            agreementText.setText(Html.fromHtml("我已拒绝<u>《手机客户端业务使用协议》</u>"));
            reportAgreementChoice(1);
        }
    }

}
