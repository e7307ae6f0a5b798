/*
 * Shows the result of one of four single checks (privilege track, asset inventory, assessment, 4G
 * inspection) and lets the user run the remaining ones from the same screen. onCreate reads the
 * check type and result bundle from the launching Intent. initViews binds the four item rows into
 * index-aligned lists, and showCheckResult selects the matching row, writes its result and puts a
 * fragment built from that bundle into the detail container. Tapping an unfinished row checks the
 * network and a per-user, per-day count in PrefsHelper before starting that check for a result.
 * onActivityResult records the returned type and renders it again; once all four types are
 * recorded, the screen switches to a combined view with a weighted total that later point
 * callbacks keep up to date.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click handler for the four item rows and the recheck and full-check buttons, and
 * as the listener that PrivilegeTrackFragment reports added points to.
 */
public class OneCheckResultActivity extends BaseFragmentActivity implements View.OnClickListener, PrivilegeTrackFragment.PointsChangeListener {

    private TextView goAllCheckButton, returnMainButton, returnCheckButton;
    private TextView shareMarkButton, totalScoreText;
    private LinearLayout totalHeightLayout, allResultLayout, oneResultLayout;
    private RelativeLayout privilegeTrackButton, assetsInventoryButton, assessmentButton, inspect4GButton;
    /**
     * Each row has a normal label, visible while unselected, and a selected image and label,
     * visible while selected; showCheckResult writes the same result text into both labels so it
     * reads the same in either state.
     */
    private TextView privilegeTrackNormalText, assetsInventoryNormalText, assessmentNormalText, inspect4GNormalText;
    private ImageView privilegeTrackSelectImage, assetsInventorySelectImage, assessmentSelectImage, inspect4GSelectImage;
    private TextView privilegeTrackSelectText, assetsInventorySelectText, assessmentSelectText, inspect4GSelectText;
    private PrivilegeTrackFragment privilegeTrackFragment;
    private AssetsInventoryFragment assetsInventoryFragment;
    private AssessmentResultFragment assessmentResultFragment;
    private FourGInspectFragment fourGInspectFragment;
    /**
     * Type of the result now shown: 1 privilege track, 2 asset inventory, 3 assessment, 4 4G
     * inspection. It starts from the Intent's type extra and is replaced by each returned result.
     */
    private int checkType;
    /**
     * Types finished while this screen lives. onActivityResult keeps each type at most once, so a
     * size of 4 means all four checks are done and the total can be shown.
     */
    private List<Integer> checkedTypes = new ArrayList<>();
    /**
     * Per-check scores read from result bundles. ptScore does not follow added points; the
     * privilege label text is used as the running value instead.
     */
    private int totalScore = 0, ptScore, aiScore, atScore, inspect4GScore;

    /**
     * Index-aligned with the types: index i holds the views for type i+1, in the order initViews
     * adds them. selectItem, the recheck loop and goCheck(j + 1) all depend on that order.
     */
    private List<ImageView> selectImages = new ArrayList<>();
    private List<TextView> selectTexts = new ArrayList<>();
    private List<TextView> normalTexts = new ArrayList<>();

    /**
     * Bundle of the latest result, handed whole as arguments to the fragment that showCheckResult
     * creates.
     */
    private Bundle resultExtras;
    private TimesDialog limitDialog;// 次数提示框
    /**
     * A set flag makes a row tap only switch the detail fragment back, instead of starting the
     * check again.
     */
    private boolean privilegeTrackDone, assetsInventoryDone, assessmentDone, inspect4GDone;
    private PrefsHelper checkPrefs;// 保存检测次数与日期
    /**
     * Each counter is re-read from checkPrefs right before it is compared with the limit of 3;
     * this class does not write them back.
     */
    private int allCheckTime = 0, ptCheckTime = 0, aiCheckTime = 0, atCheckTime = 0, itCheckTime = 0;//记录全体检测的次数，以及专项检测的次数
    private String today;// 记录今天的日期
    /**
     * Holds only the latest day comparison; every tap recomputes it before use.
     */
    private boolean crossedDay;// 判断是否跨天

    private String prefsNamePrefix = "checktimes";

    @Override
    protected void refreshActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onecheck_result);
        String userId = UserUtil.getUserInfo().getUserId();
        // The prefs file name joins the prefix with the logged-in user id, so counts and days are
        // kept separately for each user.
        checkPrefs = new PrefsHelper(this, prefsNamePrefix + userId);
        Intent intent = getIntent();
        // Falls back to type 1 when the launcher set no type extra.
        checkType = intent.getIntExtra("type", 1);
        resultExtras = intent.getExtras();
        // Seeds the finished list with the opening type, so the total appears once the other three
        // results have come back.
        checkedTypes.add(checkType);
        // initViews must run before showCheckResult: it fills the view fields and index lists that
        // showCheckResult and selectItem use, and it reads checkType to label the other rows.
        initViews();
        showCheckResult();
    }

    private void showCheckResult() {
        // Refreshed on every render. The row taps compare stored check days against it, and they
        // can only happen after onCreate has called this at least once.
        today = DateUtil2.currentDay();
        // One transaction per call. A type outside 1 to 4 leaves it empty, and only an empty
        // commit runs.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each branch follows the same steps: select the row, mark the type done, write the result
        // into both labels, and swap in a new fragment that receives the whole result bundle.
        if (checkType == 1) {
            selectItem(1);
            privilegeTrackDone = true;
            ptScore = resultExtras.getInt("ptScore");
            privilegeTrackNormalText.setText(ptScore + "分");
            privilegeTrackSelectText.setText(ptScore + "分");
            privilegeTrackFragment = new PrivilegeTrackFragment();
            privilegeTrackFragment.setArguments(resultExtras);
            ft.replace(R.id.result_fragment_details, privilegeTrackFragment);
        } else if (checkType == 2) {
            selectItem(2);
            assetsInventoryDone = true;
            aiScore = resultExtras.getInt("aiScore");
            assetsInventoryNormalText.setText(aiScore + "分");
            assetsInventorySelectText.setText(aiScore + "分");
            assetsInventoryFragment = new AssetsInventoryFragment();
            assetsInventoryFragment.setArguments(resultExtras);
            ft.replace(R.id.result_fragment_details, assetsInventoryFragment);
        } else if (checkType == 3) {
            selectItem(3);
            assessmentDone = true;
            // The assessment row shows a suitable or unsuitable verdict taken from isqualified,
            // not its score; atScore is kept only for the weighted total.
            atScore = resultExtras.getInt("atScore");
            if (resultExtras.getBoolean("isqualified")) {
                assessmentSelectText.setText("合适");
                assessmentNormalText.setText("合适");
            } else {
                assessmentSelectText.setText("不合适");
                assessmentNormalText.setText("不合适");
            }
            assessmentResultFragment = new AssessmentResultFragment();
            assessmentResultFragment.setArguments(resultExtras);
            ft.replace(R.id.result_fragment_details, assessmentResultFragment);
        } else if (checkType == 4) {
            selectItem(4);
            inspect4GDone = true;
            inspect4GScore = resultExtras.getInt("4gScore");
            inspect4GNormalText.setText(inspect4GScore + "分");
            inspect4GSelectText.setText(inspect4GScore + "分");
            fourGInspectFragment = new FourGInspectFragment();
            fourGInspectFragment.setArguments(resultExtras);
            ft.replace(R.id.result_fragment_details, fourGInspectFragment);
        }
        ft.commit();
    }

    private void initViews() {
        do_Calnenix_log("一键体检");
        goAllCheckButton = (TextView) findViewById(R.id.onecheck_bt_goallcheck);
        returnMainButton = (TextView) findViewById(R.id.result_bt_returnmain);
        returnCheckButton = (TextView) findViewById(R.id.result_bt_returncheck);
        totalHeightLayout = (LinearLayout) findViewById(R.id.oncheck_ll_totalheight);
        allResultLayout = (LinearLayout) findViewById(R.id.oncheck_ll_allresult);
        oneResultLayout = (LinearLayout) findViewById(R.id.oncheck_ll_oneresult);
        privilegeTrackButton = (RelativeLayout) findViewById(R.id.result_rl_privilegetrack_btn);
        assetsInventoryButton = (RelativeLayout) findViewById(R.id.result_rl_assetsinventory_btn);
        assessmentButton = (RelativeLayout) findViewById(R.id.result_rl_assessment_btn);
        inspect4GButton = (RelativeLayout) findViewById(R.id.result_rl_4ginspect_btn);
        // 以下是正常检测
        privilegeTrackNormalText = (TextView) findViewById(R.id.result_tv_privilegetrack_normal);
        assetsInventoryNormalText = (TextView) findViewById(R.id.result_tv_assetsinventory_normal);
        assessmentNormalText = (TextView) findViewById(R.id.result_tv_assessment_normal);
        inspect4GNormalText = (TextView) findViewById(R.id.result_tv_4ginspect_normal);
        normalTexts.add(privilegeTrackNormalText);
        normalTexts.add(assetsInventoryNormalText);
        normalTexts.add(assessmentNormalText);
        normalTexts.add(inspect4GNormalText);
        // 以下是选中状态
        privilegeTrackSelectImage = (ImageView) findViewById(R.id.result_image_privilegetrack_select);
        assetsInventorySelectImage = (ImageView) findViewById(R.id.result_image_assetsinventoryt_select);
        assessmentSelectImage = (ImageView) findViewById(R.id.result_image_assessment_select);
        inspect4GSelectImage = (ImageView) findViewById(R.id.result_image_4ginspect_select);
        selectImages.add(privilegeTrackSelectImage);
        selectImages.add(assetsInventorySelectImage);
        selectImages.add(assessmentSelectImage);
        selectImages.add(inspect4GSelectImage);
        // 以下是选中状态下的结果
        privilegeTrackSelectText = (TextView) findViewById(R.id.result_tv_privilegetrack_select);
        assetsInventorySelectText = (TextView) findViewById(R.id.result_tv_assetsinventory_select);
        assessmentSelectText = (TextView) findViewById(R.id.result_tv_assessment_select);
        inspect4GSelectText = (TextView) findViewById(R.id.result_tv_4ginspect_select);
        selectTexts.add(privilegeTrackSelectText);
        selectTexts.add(assetsInventorySelectText);
        selectTexts.add(assessmentSelectText);
        selectTexts.add(inspect4GSelectText);

        privilegeTrackButton.setOnClickListener(this);
        assetsInventoryButton.setOnClickListener(this);
        assessmentButton.setOnClickListener(this);
        inspect4GButton.setOnClickListener(this);
        // Rows other than the opening type start with a 去体检 prompt; the opening type's label is
        // filled with its result by showCheckResult.
        if (checkType == 1) {
            assetsInventoryNormalText.setText("去体检");
            assessmentNormalText.setText("去体检");
            inspect4GNormalText.setText("去体检");
        } else if (checkType == 2) {
            privilegeTrackNormalText.setText("去体检");
            assessmentNormalText.setText("去体检");
            inspect4GNormalText.setText("去体检");
        } else if (checkType == 3) {
            privilegeTrackNormalText.setText("去体检");
            assetsInventoryNormalText.setText("去体检");
            inspect4GNormalText.setText("去体检");
        } else if (checkType == 4) {
            privilegeTrackNormalText.setText("去体检");
            assetsInventoryNormalText.setText("去体检");
            assessmentNormalText.setText("去体检");
        }
        totalScoreText = (TextView) findViewById(R.id.result_allcheck_tv_totalscore);
        shareMarkButton = (TextView) findViewById(R.id.result_bt_sharemark);
        shareMarkButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(OneCheckResultActivity.this, ShareScoreActivity.class);
                // Passes the number parsed from the total label, which onActivityResult and
                // getTextById fill in once all four checks are done.
                i.putExtra("totalScore", DateUtil2.parseFirstNumber(totalScoreText.getText().toString()));
                startActivity(i);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        goAllCheckButton.setOnClickListener(this);
        returnMainButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the main screen and finishes this one, so going back from the main screen
                // does not return here.
                startActivity(new Intent(OneCheckResultActivity.this, MobileButlerMainActivity.class));
                finish();
            }
        });
        returnCheckButton.setOnClickListener(this);
        // Built once here and reused by every limit prompt.
        initLimitDialog();
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click and committed at the end, even when the branch
        // only starts an activity or shows a toast; in that case the commit is empty.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
        case R.id.onecheck_bt_goallcheck:// 全体检测
            if (AndroidUtils.networkStatusOK()) {
                startActivity(new Intent(OneCheckResultActivity.this, AllCheckingActivity.class));
                // This result screen is finished so the full check replaces it.
                finish();
            } else {
                ToastUtil.showShortToast(this, "网络已断开，请重新连接");
            }
            break;
        case R.id.result_bt_returncheck:
            if (AndroidUtils.networkStatusOK()) {
                // A recheck is gated by the whole-check counter. Unlike the per-item counters, it
                // is compared without any stored-day check.
                allCheckTime = checkPrefs.getInt("allCheckTime");
                if (allCheckTime >= 3) {
                    showLimitDialog();
                } else {
                    // Only the selected row has its normal label hidden (see selectItem), so this
                    // loop re-runs exactly the check on screen. The bound uses selectTexts because
                    // all four lists have the same size.
                    for (int j = 0; j < selectTexts.size(); j++) {
                        if (normalTexts.get(j).getVisibility() == View.GONE) {
                            goCheck(j + 1);
                        }
                    }
                }
            } else {
                ToastUtil.showShortToast(this, "网络已断开，请重新连接");
            }
            break;
        case R.id.result_rl_privilegetrack_btn:// 特权轨迹
            // Also marks the row done if its type is in checkedTypes; showCheckResult already sets
            // the flag, so both paths lead to the same state.
            for (int i = 0; i < checkedTypes.size(); i++) {
                if (checkedTypes.get(i) == 1) {
                    privilegeTrackDone = true;
                    break;
                }
            }
            // A finished check only switches back to its detail. If no fragment is held, a new one
            // is created without arguments.
            if (privilegeTrackDone) {
                selectItem(1);
                if (privilegeTrackFragment == null) {
                    privilegeTrackFragment = new PrivilegeTrackFragment();
                }
                ft.replace(R.id.result_fragment_details, privilegeTrackFragment);
            } else {
                if (AndroidUtils.networkStatusOK()) {
                    // Per-item limit: if the stored day for this check differs from today, the
                    // count is ignored and the check starts. On the same day, a count of 3 or more
                    // opens the limit dialog. For example, same day with ptCheckTime 2 starts the
                    // check; ptCheckTime 3 shows the dialog.
                    crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outPTCheckDay"), today);
                    if (!crossedDay) {
                        ptCheckTime = checkPrefs.getInt("ptCheckTime");
                        if (ptCheckTime >= 3) {
                            showLimitDialog();
                        } else {
                            // Started with isFirst false and request code 1. The outcome arrives
                            // in onActivityResult, which looks only at resultCode 1.
                            Intent intent = new Intent(OneCheckResultActivity.this, PrivilegeTrackActivity.class);
                            intent.putExtra("isFirst", false);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(OneCheckResultActivity.this, PrivilegeTrackActivity.class);
                        intent.putExtra("isFirst", false);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络已断开，请重新连接");
                }
            }
            break;
        case R.id.result_rl_assetsinventory_btn:// 资产盘点
            // Same flow as the privilege track row, using the asset inventory day key, counter and
            // activity.
            for (int i = 0; i < checkedTypes.size(); i++) {
                if (checkedTypes.get(i) == 2) {
                    assetsInventoryDone = true;
                    break;
                }
            }
            if (assetsInventoryDone) {
                selectItem(2);
                if (assetsInventoryFragment == null) {
                    assetsInventoryFragment = new AssetsInventoryFragment();
                }
                ft.replace(R.id.result_fragment_details, assetsInventoryFragment);
            } else {
                if (AndroidUtils.networkStatusOK()) {
                    crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outAICheckDay"), today);
                    if (!crossedDay) {
                        aiCheckTime = checkPrefs.getInt("aiCheckTime");
                        if (aiCheckTime >= 3) {
                            showLimitDialog();
                        } else {
                            Intent intent = new Intent(OneCheckResultActivity.this, AssetsInventoryActivity.class);
                            intent.putExtra("isFirst", false);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(OneCheckResultActivity.this, AssetsInventoryActivity.class);
                        intent.putExtra("isFirst", false);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络已断开，请重新连接");
                }
            }
            break;

        case R.id.result_rl_assessment_btn:// 评估
            // Same flow as the privilege track row, using the assessment day key, counter and
            // activity.
            for (int i = 0; i < checkedTypes.size(); i++) {
                if (checkedTypes.get(i) == 3) {
                    assessmentDone = true;
                    break;
                }
            }
            if (assessmentDone) {
                selectItem(3);
                if (assessmentResultFragment == null) {
                    assessmentResultFragment = new AssessmentResultFragment();
                }
                ft.replace(R.id.result_fragment_details, assessmentResultFragment);
            } else {
                if (AndroidUtils.networkStatusOK()) {
                    crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outAtCheckDay"), today);
                    if (!crossedDay) {
                        atCheckTime = checkPrefs.getInt("atCheckTime");
                        if (atCheckTime >= 3) {
                            showLimitDialog();
                        } else {
                            Intent intent = new Intent(OneCheckResultActivity.this, AssessmentActivity.class);
                            intent.putExtra("isFirst", false);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(OneCheckResultActivity.this, AssessmentActivity.class);
                        intent.putExtra("isFirst", false);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络已断开，请重新连接");
                }
            }
            break;
        case R.id.result_rl_4ginspect_btn:

            // Same flow as the privilege track row, using the 4G inspection day key, counter and
            // activity.
            for (int i = 0; i < checkedTypes.size(); i++) {
                if (checkedTypes.get(i) == 4) {
                    inspect4GDone = true;
                    break;
                }
            }
            if (inspect4GDone) {
                selectItem(4);
                if (fourGInspectFragment == null) {
                    fourGInspectFragment = new FourGInspectFragment();
                }
                ft.replace(R.id.result_fragment_details, fourGInspectFragment);
            } else {
                if (AndroidUtils.networkStatusOK()) {
                    crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outItCheckDay"), today);
                    if (!crossedDay) {
                        itCheckTime = checkPrefs.getInt("itCheckTime");
                        if (itCheckTime >= 3) {
                            showLimitDialog();
                        } else {
                            Intent intent = new Intent(OneCheckResultActivity.this, Inspect4GActivity.class);
                            intent.putExtra("isFirst", false);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Intent intent = new Intent(OneCheckResultActivity.this, Inspect4GActivity.class);
                        intent.putExtra("isFirst", false);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络已断开，请重新连接");
                }
            }

            break;
        }

        ft.commit();
    }

    private void showLimitDialog() {
        // Shows the shared dialog and sets its button listener on every call; the button dismisses
        // the dialog and starts MobileButlerSetActivity.
        limitDialog.show();
        limitDialog.setTimesClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                limitDialog.dismiss();
                startActivity(new Intent(OneCheckResultActivity.this, MobileButlerSetActivity.class));
            }
        });

    }

    private void initLimitDialog() {
        limitDialog = new TimesDialog(this);
        // Touches outside do not dismiss the dialog; only its own button closes it.
        limitDialog.setCanceledOnTouchOutside(false);
        limitDialog.getWindow();
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = limitDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog window is widened to the full display width.
        p.width = d.getWidth();
        limitDialog.getWindow().setAttributes(p);
    }

    private void goCheck(int position) {//点击去体检判断次数与日期
        // Position 1 to 4 matches the type, and the day-and-count rule is the same as in the row
        // taps. Unlike them, this does no network check; the recheck caller has already done one.
        // Positions outside 1 to 4 do nothing.
        switch (position) {
        case 1:
            crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outPTCheckDay"), today);
            if (!crossedDay) {
                ptCheckTime = checkPrefs.getInt("ptCheckTime");
                if (ptCheckTime >= 3) {
                    showLimitDialog();
                } else {
                    Intent intent = new Intent(OneCheckResultActivity.this, PrivilegeTrackActivity.class);
                    intent.putExtra("isFirst", false);
                    startActivityForResult(intent, 1);
                }
            } else {
                Intent intent = new Intent(OneCheckResultActivity.this, PrivilegeTrackActivity.class);
                intent.putExtra("isFirst", false);
                startActivityForResult(intent, 1);
            }
            break;
        case 2:
            crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outAICheckDay"), today);
            if (!crossedDay) {
                aiCheckTime = checkPrefs.getInt("aiCheckTime");
                if (aiCheckTime >= 3) {
                    showLimitDialog();
                } else {
                    Intent i = new Intent(OneCheckResultActivity.this, AssetsInventoryActivity.class);
                    i.putExtra("isFirst", false);
                    startActivityForResult(i, 1);
                }
            } else {
                Intent i = new Intent(OneCheckResultActivity.this, AssetsInventoryActivity.class);
                i.putExtra("isFirst", false);
                startActivityForResult(i, 1);
            }
            break;
        case 3:
            crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outAtCheckDay"), today);
            if (!crossedDay) {
                atCheckTime = checkPrefs.getInt("atCheckTime");
                if (atCheckTime >= 3) {
                    showLimitDialog();
                } else {
                    Intent i = new Intent(OneCheckResultActivity.this, AssessmentActivity.class);
                    i.putExtra("isFirst", false);
                    startActivityForResult(i, 1);
                }
            } else {
                Intent i = new Intent(OneCheckResultActivity.this, AssessmentActivity.class);
                i.putExtra("isFirst", false);
                startActivityForResult(i, 1);
            }
            break;
        case 4:
            crossedDay = DateUtil2.isDifferent(checkPrefs.getString("outItCheckDay"), today);
            if (!crossedDay) {
                itCheckTime = checkPrefs.getInt("itCheckTime");
                if (itCheckTime >= 3) {
                    showLimitDialog();
                } else {
                    Intent i = new Intent(OneCheckResultActivity.this, Inspect4GActivity.class);
                    i.putExtra("isFirst", false);
                    startActivityForResult(i, 1);
                }
            } else {
                Intent i = new Intent(OneCheckResultActivity.this, Inspect4GActivity.class);
                i.putExtra("isFirst", false);
                startActivityForResult(i, 1);
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on resultCode 1 whatever the request code. The returned Intent must then carry
        // extras with a type, since data.getExtras() is read directly.
        if (resultCode == 1) {
            checkType = data.getExtras().getInt("type");
            // Drops earlier entries of the returned type before appending, so repeating a check
            // keeps the list free of duplicates. For example, [2,1] with a returned 1 stays [2,1];
            // a returned 3 then gives [2,1,3].
            for (Iterator<Integer> iterator = checkedTypes.iterator(); iterator.hasNext(); ) {
                Integer checkedType = iterator.next();
                // Integer against int unboxes, so this compares values.
                if (checkedType == checkType) {
                    iterator.remove();
                }
            }
            checkedTypes.add(checkType);
            resultExtras = data.getExtras();
            // Renders again with the new bundle, replacing the detail fragment and that row's
            // labels.
            showCheckResult();
            if (checkedTypes.size() == 4) {// 当所有体检完成时,显示总分
                // Lets the outer layout wrap its content and swaps the single-result panel for the
                // combined one.
                totalHeightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                allResultLayout.setVisibility(View.VISIBLE);
                oneResultLayout.setVisibility(View.GONE);
                // The privilege part is parsed from its label rather than taken from ptScore, so
                // points added through getTextById count; the other three come from the fields set
                // in showCheckResult.
                totalScore = DateUtil2.weightedScore(DateUtil2.parseFirstNumber(privilegeTrackSelectText.getText().toString()), aiScore, atScore, inspect4GScore);
                totalScoreText.setText(totalScore + "");
            }
        }
    }

    /**
     * 传入对应完成项目的type，将该项目改为选中状态
     *
     * @param type 项目类型
     */
    private void selectItem(int type) {
        // Type t maps to index t-1. For example, type 3 shows the third row's selected image and
        // text and hides its normal label, while the other three rows return to normal. A type
        // outside 1 to 4 leaves every row unselected.
        for (int i = 0; i < selectImages.size(); i++) {
            if (type == i + 1) {
                selectImages.get(i).setVisibility(View.VISIBLE);
                selectTexts.get(i).setVisibility(View.VISIBLE);
                //设置为选中状态
                normalTexts.get(i).setVisibility(View.GONE);
            } else {
                selectImages.get(i).setVisibility(View.GONE);
                selectTexts.get(i).setVisibility(View.GONE);
                //设置为未选中状态
                normalTexts.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callback from PrivilegeTrackFragment: it adds points to the privilege result shown in both
     * labels. For example, a label parsed as 80 with points 5 becomes 85分.
     */
    @Override
    public void getTextById(int points) {
        //特权轨迹结果分数加上传入的分数
        int preResultScore = DateUtil2.parseFirstNumber(privilegeTrackSelectText.getText().toString());
        privilegeTrackSelectText.setText((preResultScore + points) + "分");
        privilegeTrackNormalText.setText((preResultScore + points) + "分");
        // The total is recomputed only when all four checks are done, using the new privilege
        // value and the stored other three scores.
        if (checkedTypes.size() == 4) {// 当所有体检完成时,重新计算分数
            int total = DateUtil2.weightedScore(preResultScore + points, aiScore, atScore, inspect4GScore);
            totalScoreText.setText(total + "");
        }
    }
}
