/*
 * Displays the result of a full check: a total score, four category tabs with their scores, and a
 * detail area showing the fragment of the selected tab. onCreate reads the scores from the
 * launching Intent's extras. showResult fills the labels and attaches the first fragment, and
 * onClick swaps fragments when a tab is clicked. The privilege fragment reports earned points
 * through getTextById, which rewrites the privilege label and recomputes the total. The
 * return-to-check button enforces a daily limit kept in per-user preferences and shows TimesDialog
 * when the stored count reaches three.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;
import cmcc.gz.gz10086.mobilebutler.d.TimesDialog;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键体检结果展示界面
 * 点击结果详情显示对应的结果fragment
 */

public class AllCheckResultActivity extends BaseFragmentActivity implements View.OnClickListener,
        PrivilegeTrackFragment.PointsChangeListener {
    private RelativeLayout privilegeButton, assetsButton, assessmentButton, fourGButton;
    private TextView returnCheckButton; // "返回体检"Button
    private TextView shareButton; // "分享得分"Button
    private TextView returnMainButton;  // "返回首页"Button

    /**
     * Each tab has a selected label and a normal label that hold the same score; selectTab shows
     * one and hides the other.
     */
    private TextView privilegeSelectText, assetsSelectText, assessmentSelectText, fourGSelectText;
    private TextView privilegeNormalText, assetsNormalText, assessmentNormalText, fourGNormalText;
    /**
     * These lists are indexed 0 to 3 in the order privilege, assets, assessment, 4G. selectTab(i)
     * uses index i-1, so all three lists must keep that same order.
     */
    private List<TextView> selectTexts = new ArrayList<>();
    private List<TextView> normalTexts = new ArrayList<>();
    private ImageView privilegeSelectImage, assetsSelectImage, assessmentSelectImage, fourGSelectImage; // 4个Tab的小箭头
    private List<ImageView> selectImages = new ArrayList<>();

    private TextView totalScoreText; // 显示总分的TextView
    /**
     * Set once from the extras. Points added later change only the labels, never these fields.
     */
    private int totalScore, privilegeScore, assetsScore, assessmentScore, fourGScore;
    /**
     * Launch extras, also handed to each of the four result fragments as its arguments.
     */
    private Bundle extras;

    private PrivilegeTrackFragment privilegeFragment;
    private AssetsInventoryFragment assetsFragment;
    private AssessmentResultFragment assessmentFragment;
    private FourGInspectFragment fourGFragment;

    private PrefsHelper checkPrefs; // 每天一键体检次数的文件
    /**
     * The prefs file name is this key plus the user id, so each user keeps a separate count.
     */
    private String checkTimesKey = "checktimes"; // 每天一键体检次数文件的Key值
    private int checkTimes = 0; // 一键体检次数
    private String today = ""; // 今天的日期
    private TimesDialog timesDialog;
    /**
     * Holds the isDifferent result comparing the stored last check day with today.
     */
    private boolean checkedToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcheck_result);

        String userId = UserUtil.getUserInfo().getUserId();
        checkPrefs = new PrefsHelper(this, checkTimesKey + userId);
        // extras is read without a null check in showResult, which also needs the views that
        // initViews looks up, so initViews must run first.
        extras = getIntent().getExtras();
        initViews();
        showResult();
    }

    /**
     * 显示一键体检结果 ---> 总分及总分下方4个分项的得分
     */
    private void showResult() {
        // Selects the first tab to match initFragments, which puts the privilege fragment in the
        // detail area.
        selectTab(1);

        // Bundle.getInt returns 0 for a missing key, so an absent score shows as 0分.
        privilegeScore = extras.getInt("ptScore");
        assetsScore = extras.getInt("aiScore");
        assessmentScore = extras.getInt("atScore");
        fourGScore = extras.getInt("4gScore");
        // Total uses the same weighting as getTextById, so both places must change together.
        totalScore = DateUtil2.weightedScore(privilegeScore, assetsScore, assessmentScore, fourGScore);

        totalScoreText.setText("" + totalScore);
        privilegeSelectText.setText(privilegeScore + "分");
        privilegeNormalText.setText(privilegeScore + "分");
        assetsSelectText.setText(assetsScore + "分");
        assetsNormalText.setText(assetsScore + "分");
        // The assessment tab shows a verdict instead of a number. A missing isqualified reads as
        // false and shows 不合适.
        if (extras.getBoolean("isqualified")) { // 套餐合适
            assessmentSelectText.setText("合适");
            assessmentNormalText.setText("合适");
        } else { // 不合适
            assessmentSelectText.setText("不合适");
            assessmentNormalText.setText("不合适");
        }
        fourGSelectText.setText(fourGScore + "分");
        fourGNormalText.setText(fourGScore + "分");

        initFragments();
    }

    private void initViews() {
        do_Calnenix_log("一键体检");
        totalScoreText = (TextView) findViewById(R.id.result_allcheck_tv_totalscore);

        // Tab及指示箭头
        privilegeButton = (RelativeLayout) findViewById(R.id.result_rl_privilegetrack_btn);
        assetsButton = (RelativeLayout) findViewById(R.id.result_rl_assetsinventory_btn);
        assessmentButton = (RelativeLayout) findViewById(R.id.result_rl_assessment_btn);
        fourGButton = (RelativeLayout) findViewById(R.id.result_rl_4ginspect_btn);
        privilegeSelectImage = (ImageView) findViewById(R.id.allresult_image_privilegetrack_select);
        assetsSelectImage = (ImageView) findViewById(R.id.allresult_image_assetsinventoryt_select);
        assessmentSelectImage = (ImageView) findViewById(R.id.allresult_image_assessment_select);
        fourGSelectImage = (ImageView) findViewById(R.id.allresult_image_4ginspect_select);
        selectImages.add(privilegeSelectImage);
        selectImages.add(assetsSelectImage);
        selectImages.add(assessmentSelectImage);
        selectImages.add(fourGSelectImage);
        // Tab上文字
        privilegeSelectText = (TextView) findViewById(R.id.result_tv_privilegetrack_select);
        assetsSelectText = (TextView) findViewById(R.id.result_tv_assetsinventory_select);
        assessmentSelectText = (TextView) findViewById(R.id.result_tv_assessment_select);
        fourGSelectText = (TextView) findViewById(R.id.result_tv_4ginspect_select);
        selectTexts.add(privilegeSelectText);
        selectTexts.add(assetsSelectText);
        selectTexts.add(assessmentSelectText);
        selectTexts.add(fourGSelectText);
        // 未选中Tab上的文字
        privilegeNormalText = (TextView) findViewById(R.id.result_tv_privilegetrack_normal);
        assetsNormalText = (TextView) findViewById(R.id.result_tv_assetsinventory_normal);
        assessmentNormalText = (TextView) findViewById(R.id.result_tv_assessment_normal);
        fourGNormalText = (TextView) findViewById(R.id.result_tv_4ginspect_normal);
        normalTexts.add(privilegeNormalText);
        normalTexts.add(assetsNormalText);
        normalTexts.add(assessmentNormalText);
        normalTexts.add(fourGNormalText);

        privilegeButton.setOnClickListener(this);
        assetsButton.setOnClickListener(this);
        assessmentButton.setOnClickListener(this);
        fourGButton.setOnClickListener(this);

        // "返回体检"按钮初始化
        returnCheckButton = (TextView) findViewById(R.id.result_bt_returncheck);
        returnCheckButton.setOnClickListener(this);

        shareButton = (TextView) findViewById(R.id.result_bt_sharemark);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(AllCheckResultActivity.this, ShareScoreActivity.class);
                // The score is read back from the displayed text, so it includes any points added
                // later through getTextById.
                shareIntent.putExtra("totalScore", DateUtil2.parseFirstNumber(totalScoreText.getText().toString()));
                startActivity(shareIntent);
            }
        });

        returnMainButton = (TextView) findViewById(R.id.result_bt_returnmain);
        returnMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and finishes this one, while btn_back only finishes.
                Intent intent = new Intent(AllCheckResultActivity.this, MobileButlerMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The limit dialog is built once here and only shown later from onClick.
        initTimesDialog();
    }

    /**
     * All four fragments are created up front with the same extras, but only the privilege
     * fragment is added; the others wait for their tab. commit runs asynchronously, so the
     * fragment's views appear after onCreate returns.
     */
    private void initFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        privilegeFragment = new PrivilegeTrackFragment();
        privilegeFragment.setArguments(extras);
        assetsFragment = new AssetsInventoryFragment();
        assetsFragment.setArguments(extras);
        assessmentFragment = new AssessmentResultFragment();
        assessmentFragment.setArguments(extras);
        fourGFragment = new FourGInspectFragment();
        fourGFragment.setArguments(extras);

        fragmentTransaction.replace(R.id.result_fragment_details, privilegeFragment);
        fragmentTransaction.commit();
    }

    /**
     * 特权分项得分增加后更新分项得分及总分
     * @param points 增加的分数
     */
    @Override
    public void getTextById(int points) {
        // Reads the current privilege score back from the label rather than from privilegeScore,
        // so repeated calls add up. For example, a label of 20分 with points 5 becomes 25分. The
        // other three scores still come from the fields set in showResult.
        int privilegeScoreCaculated = DateUtil2.parseFirstNumber(privilegeSelectText.getText().toString()) + points;
        privilegeSelectText.setText(privilegeScoreCaculated + "分");
        privilegeNormalText.setText(privilegeScoreCaculated + "分");
        totalScoreText.setText(DateUtil2.weightedScore(privilegeScoreCaculated, assetsScore, assessmentScore, fourGScore) + "");
    }

    @Override
    public void onClick(View v) {
        // One transaction is opened for every click and committed at the end, including the
        // return-check click, where it holds no operations.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.result_bt_returncheck:
                if (AndroidUtils.networkStatusOK()) {
                    // The limit is checked only while the network is up; offline only the toast is
                    // shown.
                    today = DateUtil2.currentDay();
                    // When isDifferent reports that the stored outAllCheckDay differs from today,
                    // the count is not consulted and checking starts directly. Otherwise
                    // allCheckTime is compared with the limit.
                    checkedToday = DateUtil2.isDifferent(checkPrefs.getString("outAllCheckDay"), today);
                    if (!checkedToday) { // 判断已使用的一键体检次数
                        checkTimes = checkPrefs.getInt("allCheckTime");
                        // Example: an allCheckTime of 3 shows the dialog, and 2 opens
                        // AllCheckingActivity. This screen only reads the day and the count; it
                        // writes neither.
                        if (checkTimes >= 3) { // 体检次数达到三次显示Dialog
                            showCheckLimitDialog();
                        } else { // 体检不足三次进入体检界面
                            startActivity(new Intent(this, AllCheckingActivity.class));
                        }
                    } else { // 直接进入体检界面
                        startActivity(new Intent(this, AllCheckingActivity.class));
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络已断开，请重新连接");
                }
                break;
            case R.id.result_rl_privilegetrack_btn:
                selectTab(1);
                if (null == privilegeFragment) {
                    privilegeFragment = new PrivilegeTrackFragment();
                    assetsFragment.setArguments(extras);
                }
                // replace puts the stored fragment instance back, so switching tabs reuses the
                // fragments made in initFragments.
                fragmentTransaction.replace(R.id.result_fragment_details, privilegeFragment);
                break;
            case R.id.result_rl_assetsinventory_btn:
                selectTab(2);
                if (null == assetsFragment) {
                    assetsFragment = new AssetsInventoryFragment();
                    assetsFragment.setArguments(extras);
                }
                fragmentTransaction.replace(R.id.result_fragment_details, assetsFragment);
                break;
            case R.id.result_rl_assessment_btn:
                selectTab(3);
                if (null == assessmentFragment) {
                    assessmentFragment = new AssessmentResultFragment();
                    assessmentFragment.setArguments(extras);
                }
                fragmentTransaction.replace(R.id.result_fragment_details, assessmentFragment);
                break;
            case R.id.result_rl_4ginspect_btn:
                selectTab(4);
                if (null == fourGFragment) {
                    fourGFragment = new FourGInspectFragment();
                    fourGFragment.setArguments(extras);
                }
                fragmentTransaction.replace(R.id.result_fragment_details, fourGFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    protected void refreshActivity() {

    }

    private void showCheckLimitDialog() {
        // show comes first because it triggers TimesDialog.onCreate, which creates the view that
        // setTimesClickListener writes to.
        timesDialog.show();
        timesDialog.setTimesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then opens MobileButlerSetActivity; this activity stays open
                // beneath it.
                timesDialog.dismiss();
                startActivity(new Intent(AllCheckResultActivity.this, MobileButlerSetActivity.class));
            }
        });
    }

    private void initTimesDialog() {
        timesDialog = new TimesDialog(this);
        timesDialog.setCanceledOnTouchOutside(false); // 设置点击Dialog外部不取消Dialog
        timesDialog.getWindow();

        // 设置Dialog的宽
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = timesDialog.getWindow().getAttributes();
        // Sets the dialog width to the default display's full pixel width so it spans the screen.
        lp.width = display.getWidth();
        timesDialog.getWindow().setAttributes(lp);
    }

    /**
     * i is 1-based: 1 privilege, 2 assets, 3 assessment, 4 4G. For i = 2, index 1 shows its arrow
     * and selected label and the other three show their normal labels. A value outside 1 to 4
     * leaves every tab unselected.
     */
    private void selectTab(int i) {
        for (int j = 0; j < selectImages.size(); j++) {
            if (i == j + 1) { // 选中
                selectImages.get(j).setVisibility(View.VISIBLE);
                selectTexts.get(j).setVisibility(View.VISIBLE);
                normalTexts.get(j).setVisibility(View.GONE);
            } else { // 未选中
                selectImages.get(j).setVisibility(View.GONE);
                selectTexts.get(j).setVisibility(View.GONE);
                normalTexts.get(j).setVisibility(View.VISIBLE);
            }
        }
    }
}
