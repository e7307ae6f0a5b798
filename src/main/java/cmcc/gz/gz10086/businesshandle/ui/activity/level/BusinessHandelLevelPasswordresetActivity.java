/*
 * Shows a service detail taken from BusinessHandelLevelData.levelData and guides the user through
 * four sections: SMS verification, agreement, ID details and result. onCreate copies levelData
 * values into display strings, binds them, and restores any SMS cooldown still running. onClick
 * drives the flow: send a code, ask the server to validate it, then advanceStep hides the current
 * section and reveals the next. onExcute handles both SMS endpoints and advances only after a
 * successful validation. The string fields and step are shared state; refreshActivity resets them
 * before rerunning onCreate. The lifecycle methods also show, save and remove a floating window.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity.level;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.businesshandle.confirm.BusinessHandleDialog;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.myZone.ContactListActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务办理  三级详情  网上营业厅重置 密码
 * Java文件创建在  businesshandle.ui.activity.level包中
 */
public class BusinessHandelLevelPasswordresetActivity extends BaseActivity {
    private String logTag = BusinessHandelLevelPasswordresetActivity.class.getSimpleName();

    /**
     * These strings are built with +=, so they must be "" before onCreate runs; refreshActivity
     * resets them for that reason.
     */
    private String title = ""; // 二级小标题     ---标题
    private String iconUrl = ""; // 二级小标题前图标的链接
    private String levelName = ""; // 三级名字
    private String priceText = ""; // 三级资费
    private String detailText = ""; // 三级详情     业务介绍
    private String ruleText = ""; // 三级详情     常见问题和使用规则
    private String levelType = ""; // levelType 为2 时显示资费和三级详情
    private Map<String, Object> levelData = null;
    private String levelInterface = ""; // 办理业务时提交的接口名称
    private boolean showRule = false; // 是否显示使用规则 ，默认是不显示的
    // 是否使用自定义名称作为标题和三级名字
    private boolean useCustomName = false;
    private String customName = "";

    private TextView levelNameView; // 三级名字
    private TextView levelPriceView; // 三级资费
    private TextView detailView; // 业务介绍
    private TextView ruleView; // 常见问题和使用规则
    private ImageView levelImage; // 二级小标题前图标
    private Button submitButton;
    private Button exitButton;
    private Button nextButton;
    private EditText resetNumberInput;
    private EditText idNumInput;
    private Button checkButton;

    /**
     * Indexed by step, so sectionIds[0..3] line up with step values 0 to 3.
     */
    private int[] sectionIds;// 四个部分的id，分别为详情，协议，身份信息，结果
    private View currentSection;//当前显示的一部分
    private View nextSection; // 下一部分
    /**
     * Ranges from 0 (detail and SMS) to 3 (result); advanceStep never moves past 3.
     */
    private int step = 0; // 表明是第几步，要打开几个界面
    private String phoneNum = ""; // 用户输入的重置号码
    private String dynamicCode = ""; // 用户输入的验证码

    /**
     * Replaced on every startCountDown call.
     */
    private CountDownTimer countDownTimer = null;
    private BusinessHandleDialog pageHelper = null;

    /**
     * Keys read from the shared levelData map.
     */
    private static final String LEVEL_CODE = "levelcode";
    private static final String LEVEL_TYPE = "leveltype";
    private static final String LEVEL_INTERFACE = "levelinterface";
    private static final String LEVEL_NAME = "levelname";
    private static final String LEVEL_UNIT = "levelunit";
    private static final String LEVEL_PRICE = "levelprice";
    private static final String LEVEL_DETAIL = "leveldetail";
    private static final String CONTENT_ICON_URL = "contenticonurl";
    private static final String SERVICE_RULE = "servicerule";
    private static final String SERVICE_NAME = "servicename";
    private static final String SERVICE_DETAIL = "servicedetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取三级详情数据
        levelData = BusinessHandelLevelData.levelData;
        // 页面处理帮助类
        pageHelper = new BusinessHandleDialog(levelData, this, progressDialog);

        // Appending to "" turns a missing interface into the string "null".
        levelInterface += levelData.get(LEVEL_INTERFACE);
        setContentView(R.layout.activity_businesshandle_detail_passwordreset, false);
        do_Calnenix_log("业务办理二级详情页面");

        // 页面对象初始化
        levelNameView = (TextView) findViewById(R.id.level_name);    //   三级标题
        levelPriceView = (TextView) findViewById(R.id.level_price);   //   三级标题价格
        detailView = (TextView) findViewById(R.id.detail);
        // ruleView is only looked up when showRule is true, which is why bindLevelData checks the
        // same flag before using it.
        if (showRule) ruleView = (TextView) findViewById(R.id.rule);
        levelImage = (ImageView) findViewById(R.id.level_image);   //   二级小标题前图标

        submitButton = (Button) findViewById(R.id.submitBtn);
        nextButton = (Button) findViewById(R.id.nextBtn);
        exitButton = (Button) findViewById(R.id.exitBtn);

        resetNumberInput = (EditText) findViewById(R.id.resetnumber);
        idNumInput = (EditText) findViewById(R.id.id_num);

        checkButton = (Button) findViewById(R.id.btn_check);

        // Restores a cooldown left over from a code sent less than 60 seconds earlier, even across
        // screen re-creation.
        startCountDown();

        sectionIds = new int[]{R.id.ll_detail, R.id.ll_passwordprotocal, R.id.ll_id, R.id.ll_thelast};

        // 设置标题和详情内容
        if (useCustomName) {
            title += customName;
            levelName += customName;
        } else {
            title += levelData.get(SERVICE_NAME);
            levelName += levelData.get(LEVEL_NAME);
        }
        iconUrl += levelData.get(CONTENT_ICON_URL);
        priceText += levelData.get(LEVEL_PRICE);
        priceText += levelData.get(LEVEL_UNIT);
        levelType += levelData.get(LEVEL_TYPE);
        // Type "2" shows price plus unit, e.g. price "5" and unit "元" give "5元", while price "0"
        // gives "免费". Other types hide the price view and use the service detail and rules
        // instead.
        if ("2".equals(levelType)) {
            String price = "" + levelData.get(LEVEL_PRICE);
            if ("0".equals(price)) priceText = "免费";
            else {
                priceText = price;
                priceText += levelData.get(LEVEL_UNIT);
            }
            detailText += levelData.get(LEVEL_DETAIL);
            levelPriceView.setVisibility(View.VISIBLE);
        } else {
            detailText += levelData.get(SERVICE_DETAIL);
            ruleText += levelData.get(SERVICE_RULE);
            levelPriceView.setVisibility(View.GONE);
        }
        bindLevelData();
    }

    /**
     * 绑定二级详情页面
     */
    private void bindLevelData() {
        // Title
        setHeadView(R.drawable.common_return_button, "", title, 0, "", true, null, null, null);
        // 图片
        ImageLoader.loadImage(UrlManager.appRemoteFileUrl + iconUrl, levelImage, BusinessHandelLevelPasswordresetActivity.this);
        // 三级标题
        levelNameView.setText(levelName);
        // 三级标题价格
        levelPriceView.setText(priceText);
        // 三级详情

        detailView.setText(detailText);


        if (showRule) {
            //常见问题
            ruleView.setText(ruleText);
        }
    }

    /**
     * 浮层恢复展示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the floating window's current owner.
        FloatWindowManager.currentActivity = this;
    }

    /**
     * 浮层显示
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * 浮层销毁
     */
    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    /**
     * 浮层移动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is handed to FloatWindowManager, and its return value decides whether the
        // event is consumed.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Stays empty for actions that are not named, but the log call after the switch still runs
        // for every click.
        String calnenixType = "";

        switch (v.getId()) {
            //  副标题的返回
            case R.id.leftImage:
                BusinessHandelLevelPasswordresetActivity.this.finish();
                calnenixType = "退出当前业务详情页面";
                break;
            //退出当前页面
            case R.id.exitBtn:
                BusinessHandelLevelPasswordresetActivity.this.finish();
                calnenixType = "退出当前业务详情页面";
                break;
            //确认办理
            case R.id.submitBtn:
                pageHelper.start();
                break;
            //发送验证码
            case R.id.btn_check:
                // The number saved here is reused when the code is validated, so validation
                // targets the number the SMS was sent to.
                if (pageHelper.checkPhoneNumber(pageHelper.getViewText(R.id.resetnumber))) {
                    Map<String, Object> postDataMap = new HashMap<String, Object>();
                    phoneNum = pageHelper.getViewText(R.id.resetnumber);
                    postDataMap.put("phoneNum", phoneNum);
                    Log.d("dxx", "sendDynamicCode:" + postDataMap.toString());
                    progressDialog.showProgessDialog("", "", true);
                    startAsyncThread("/app/sendDynamicCode.app", postDataMap);
                }
                break;
            //下一步
            case R.id.nextBtn:
                // At step 0 the screen does not advance here; onExcute advances only after the
                // server accepts the code. At step 1, "接受" on the agreement section swaps to the
                // submit button and moves to the ID section.
                if (step == 0) {
                    if (pageHelper.checkPhoneNumber(pageHelper.getViewText(R.id.resetnumber))) {
                        Map<String, Object> postDataMap = new HashMap<String, Object>();
                        //验证验证码
                        dynamicCode = "" + pageHelper.getViewText(R.id.smchecknum);
                        if (AndroidUtils.isEmpty(dynamicCode)) {
                            pageHelper.showToast("请输入正确的短息验证码");
                            // Leaves the switch before calnenixType is set, so the click is logged
                            // with an empty action.
                            break;
                        } else {
                            // If no code was sent during this visit, phoneNum is still empty, so
                            // it is read from the input instead.
                            if ("".equals(phoneNum)) phoneNum = pageHelper.getViewText(R.id.resetnumber);
                            postDataMap.put("phoneNum", phoneNum);
                            postDataMap.put("code", dynamicCode);
                            startAsyncThread("/app/validateDynamicCode.app", postDataMap);
                        }
                    }

                } else if (step == 1) {
                    exitButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    advanceStep();
                }
                calnenixType = "下一步";
                break;
            //点击文本，打开联系人界面
            case R.id.btn_contact:
                Intent intent = new Intent(BusinessHandelLevelPasswordresetActivity.this, ContactListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 100; onActivityResult copies the chosen number into the
                // reset-number field.
                startActivityForResult(intent, 100);
                break;
            //默认添加X
            case R.id.btn_x:
                // Appends a trailing X to the ID, e.g. "12345" becomes "12345X".
                String content = idNumInput.getText().toString();
                idNumInput.setText(content + "X");
                break;
            default:
                break;
        }
        do_Calnenix_log("业务办理二级详情页面",
                calnenixType + title + levelName);
    }

    /**
     * 办理业务
     */
    public void showOrderConfirmDialog() {
        // certType is fixed to "1", and the cert code is read from the ID input when the dialog is
        // built, not when "是" is pressed.
        String levelCode = "" + levelData.get(LEVEL_CODE);
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("levelinterface", levelInterface);
        params.put("offerId", levelCode);
        params.put("certType", "1");
        params.put("certCode", "" + pageHelper.getViewText(R.id.id_num));

        AlertDialog dialog = new AlertDialog.Builder(
                BusinessHandelLevelPasswordresetActivity.this)
                .setTitle("温馨提示").setMessage("确认办理" + levelName + "套餐？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continues only when the user is logged in; otherwise
                        // checkLoginOrRedirect handles the redirect.
                        if (SsoAuthManager.checkLoginOrRedirect(BusinessHandelLevelPasswordresetActivity.this)) {
                            RequestBean bean = new RequestBean();
                            bean.setReqUrl("/app/orderProfession.app");
                            bean.setReqParamMap(params);
                        }
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * advanceStep 向前切换界面，并将下一个界面显示
     * 网上营业厅重置并 进行界面切换
     */
    public void advanceStep() {
        // The guard keeps sectionIds[step] and sectionIds[step + 1] within 0 to 3, so a call at
        // step 3 does nothing. Example: at step 1 it hides ll_passwordprotocal, sets step to 2 and
        // shows ll_id.
        if (step < 3) {
            //协议信息
            if (step == 2) {
                // Filled in just before leaving the ID section, so the result section shows the
                // number entered in step 0.
                String hint = "     尊敬的用户，新的密码已下发到您的手机（ #resetnumber#），请注意查收，若你需要重新修改密码，请发送PW#旧密码#新密码#确认新密码#到10086#或者点击修改密码进行修改！ ";
                hint = hint.replace("#resetnumber#", phoneNum);
                Log.d("dxx", "hint" + hint);
                pageHelper.setViewText(R.id.password_hint, hint);
            }

            // 切换界面
            currentSection = findViewById(sectionIds[step]);
            currentSection.setVisibility(View.GONE);

            step++;

            // On the result section, the exit button becomes "返回" and submit is hidden.
            if (step == 3) {
                exitButton.setText("返回");
                exitButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }

            nextSection = findViewById(sectionIds[step]);
            nextSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled contact pick returns no data and leaves the input unchanged.
        if (null != data) {
            Bundle bundle = data.getExtras();
            String mobNumber = bundle.getString("number");
            resetNumberInput.setText(mobNumber);
        }
    }

    /**
     * 异步请求
     */
    @Override
    public void onExcute(Map<String, Object> mapResponseData, RequestBean reqBean) {
        super.onExcute(mapResponseData, reqBean);
        // The progress dialog is dismissed for every response, including validation responses that
        // never showed it.
        progressDialog.dismissProgessBarDialog();
        Log.d("dxx", "levelresult" + mapResponseData.toString());
        //  是否获取列表成功
        Boolean isListSuc = (Boolean) mapResponseData.get("success");
        if (isListSuc) {
            Map<String, Object> dataMap = (Map<String, Object>) mapResponseData.get("responseData");
            // A missing or empty responseData is ignored, with no toast.
            if (dataMap != null && dataMap.size() > 0) {
                boolean isResultSuc = (Boolean) dataMap.get("success");
                if ("/app/sendDynamicCode.app".equals(reqBean.getReqUrl())) {
                    String msg = "" + dataMap.get("msg");
                    if (isResultSuc) {
                        pageHelper.showToast("请求成功,请等待短信稍后下发");
                        // The send time is stored before startCountDown recomputes the cooldown.
                        // If less than 1 ms has passed, mills is exactly 60000 and startCountDown
                        // does not start the timer, so it is started explicitly here.
                        SharedPreferencesUtils.setValue("businessHandel_countTime_passwordReset", System.currentTimeMillis());
                        startCountDown();
                        countDownTimer.start();
                    } else {
                        pageHelper.showToast(msg);
                    }
                } else if ("/app/validateDynamicCode.app".equals(reqBean.getReqUrl())) {
                    if (isResultSuc) {
                        // These labels belong to the agreement section that advanceStep is about
                        // to show.
                        exitButton.setText("不接受");
                        nextButton.setText("接受");
                        exitButton.setVisibility(View.VISIBLE);
                        advanceStep();
                    } else {
                        String msg = "" + dataMap.get("msg");
                        pageHelper.showToast(msg);
                    }
                }
            }
        } else {
            // The status code is turned into readable text by ErrorMessageUtil.
            String errCode = "" + mapResponseData.get("status");
            String errMsg = ErrorMessageUtil.getErrorMessage(errCode);
            pageHelper.showToast(errMsg);
        }
    }

    /**
     * 60秒倒计时
     */
    private void startCountDown() {
        long currentTime = System.currentTimeMillis();
        // With no stored send time the default is now, so the difference is 0 and mills is a full
        // 60000. Example: a send 20 s ago gives mills = 40000, and the button counts down from
        // about 40 s.
        long lastVerifyTime = SharedPreferencesUtils.getLongValue("businessHandel_countTime_passwordReset", currentTime);
        long mills;
        if (currentTime - lastVerifyTime < 60 * 1000) {
            mills = 60 * 1000 - (currentTime - lastVerifyTime);

        } else {
            mills = 60 * 1000;
        }
        countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkButton.setClickable(false);
                checkButton.setEnabled(false);
                checkButton.setText("获取 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                checkButton.setClickable(true);
                checkButton.setEnabled(true);
                checkButton.setText("重新获取");
            }
        };
        // The timer starts here only when a cooldown remains; a full 60-second timer waits for the
        // next successful send.
        if (mills < 60 * 1000) {
            countDownTimer.start();
        }
    }

    @Override
    public void refreshActivity() {
        // Clears the appended fields and step, then reruns onCreate with a null bundle, which
        // re-reads levelData, re-inflates the layout and rebinds the views.
        Log.d("lyy", "refreshActivity" + "   " + logTag);
        title = "";
        iconUrl = "";
        levelName = "";
        priceText = "";
        detailText = "";
        ruleText = "";
        levelType = "";
        levelInterface = "";
        step = 0;
        onCreate(null);
    }
}
