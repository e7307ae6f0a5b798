/*
 * Lets a user send a recommendation to one or more phone numbers and blocks repeat sends with a
 * 60-second countdown. onCreate fills the header, title, bill and logo from the launching intent's
 * extras. It also resumes any countdown still running, using the "countTime" timestamp kept in
 * shared preferences. The contact button fetches a number from ContactListActivity into the edit
 * field; the send button checks the comma-separated numbers and posts them with the intent's
 * smsid. onExcute handles the reply, and on success stores a new timestamp and restarts the timer.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.myZone.ContactListActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessRecommendActivity extends BaseActivity {

    /**
     * Same object as this, kept as a field so the click handler, toasts and the contact intent can
     * pass it as the Context.
     */
    public Context activityContext;
    private EditText contactsEdit;
    private TextView countTimeText;
    private TextView rightImageText;
    private TextView titleText;
    private TextView billText;

    private Bundle intentExtras;
    /**
     * Created in onCreate on both branches, so onDestroy can cancel it without a null check;
     * replaced by a fresh full-length timer after each successful send.
     */
    private ResendCountDownTimer countDownTimer;

    /**
     * Used as the header title and as the first argument of every do_Calnenix_log call; the fixed
     * label applies unless the intent carries a "name" extra.
     */
    private String pageName;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_business_recommend);

        activityContext = this;

        contactsEdit = (EditText) findViewById(R.id.et_contacts);

        pageName = "推荐办理";
        intentExtras = getIntent().getExtras();
        if (intentExtras != null && intentExtras.get("name") != null)
            pageName = intentExtras.get("name") + "";
        do_Calnenix_log(pageName);
        setHeadView(R.drawable.common_return_button, "", pageName, 0, "", true, null, null,
                null);

        countTimeText = (TextView) findViewById(R.id.count_time);
        rightImageText = (TextView) findViewById(R.id.rightImage);

        titleText = (TextView) findViewById(cmcc.app.library.R.id.title);
        billText = (TextView) findViewById(R.id.bill_et);

        ImageView logoIv = (ImageView) findViewById(R.id.logo);
        if (intentExtras != null) {
            titleText.setText(intentExtras.get("title") + "");
            billText.setText(intentExtras.get("bill") + "");
            // A remote logo path wins: it is appended to the remote file base URL and loaded by
            // ImageLoader. Otherwise the "logo" extra must hold a drawable resource id in text
            // form for parseInt.
            if (intentExtras.get("logoNet") != null) {
                ImageLoader.loadImage(UrlManager.appRemoteFileUrl + intentExtras.get("logoNet"), logoIv, this);
            } else {
                logoIv.setBackgroundResource(Integer.parseInt(intentExtras.get("logo") + ""));
            }
        }

        long currentTime = System.currentTimeMillis();
        long countTime = SharedPreferencesUtils.getLongValue("countTime", 0l);
        // countTime is stamped only after a successful send and defaults to 0, so a first visit
        // falls in this branch. Example: a send 20,000 ms ago leaves 60,000 − 20,000 = 40,000 ms,
        // and the timer starts at once showing about 40 seconds. After 60 s or more the timer is
        // only built, not started, and the resend control stays enabled.
        if (currentTime - countTime > 60 * 1000) {
            countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
        } else {
            countDownTimer = new ResendCountDownTimer(60 * 1000 - (currentTime - countTime), 1000);
            countDownTimer.start();
        }
        findViewById(R.id.leftImage).setOnClickListener(this);
        findViewById(R.id.btn_contact).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);

    }

    /**
     * While running, it disables the resend control and shows the remaining seconds; onFinish
     * hides the label and re-enables the control. A CountDownTimer runs once, so a new instance is
     * built for every countdown.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            countTimeText.setVisibility(View.GONE);
            rightImageText.setEnabled(true);
            rightImageText.setClickable(true);
        }

        public void onTick(long millisUntilFinished) {
            countTimeText.setVisibility(View.VISIBLE);
            rightImageText.setClickable(false);
            rightImageText.setEnabled(false);
            // Integer division floors the value, so 39,500 ms remaining shows as 39.
            countTimeText.setText((millisUntilFinished / 1000) + "秒后可再次推荐！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views of a destroyed activity. Clearing
        // currentActivity drops the reference that onResume set.
        countDownTimer.cancel();
        FloatWindowManager.currentActivity = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImage:
                this.finish();
                break;
            case R.id.btn_contact:
                do_Calnenix_log(pageName, "联系人");
                Intent intent = new Intent(activityContext, ContactListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 100 is never checked on return: onActivityResult reads a "number"
                // extra from any result that carries data.
                startActivityForResult(intent, 100);
                break;
            case R.id.send:
                sendRecommend();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.currentActivity = this;
    }

    /**
     * The floating window is recreated whenever focus returns and removed in onPause after its
     * position is saved, so it follows this screen in and out of the foreground.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.createFloatWindow(true, false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that no view consumes go to the floating window manager, and its return value is
        // passed straight back.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            // The picked number replaces the whole field rather than being appended.
            String number = bundle.getString("number");
            contactsEdit.setText(number);
        }
    }

    /**
     * Returns true for empty input. Otherwise each comma-separated part must pass
     * ValidUtil.isMobile and differ from the logged-in user's id. The first part that fails shows
     * a long toast and ends the check: for "a,b" where b fails, the toast names b and false is
     * returned.
     */
    boolean checkRecipients(String recipients) {
        if (!ValidUtil.isNullOrEmpty(recipients)) {
            String[] numbers = recipients.split(",");
            for (int i = 0; i < numbers.length; i++) {
                if (!ValidUtil.isMobile(numbers[i])) {
                    Toast.makeText(this, "对不起，您选择的" + numbers[i] + "号码不正确，请重新选择！",
                            Toast.LENGTH_LONG).show();
                    return false;
                } else if (numbers[i].equals(UserUtil.getUserInfo().getUserId())) {
                    Toast.makeText(this, "对不起，不能推荐给自己，请重新选择！", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }

    private void sendRecommend() {
        String recipients = contactsEdit.getText().toString().trim();
        HashMap<String, String> sendMap = new HashMap<String, String>();
        if (!ValidUtil.isNullOrEmpty(recipients)) {
            if (!ValidUtil.isNullOrEmpty(recipients)) {
                recipients = recipients + "";
                // One leading and one trailing comma are stripped before the check, so ",x,y,"
                // becomes "x,y"; a doubled comma as in ",,x" keeps one.
                recipients = recipients.startsWith(",") ? recipients.replaceFirst(",", "") : recipients;
            }
            recipients = recipients.endsWith(",") ? recipients.substring(0, recipients.length() - 1)
                    : recipients;
            if (checkRecipients(recipients)) {
                // Reached only when every number passed; the request itself re-reads the edit
                // field.
                sendRecommendRequest();
            }
        } else {
            ToastUtil.showLongToast(activityContext, "请先选择您要分享的小伙伴");
        }
    }

    private void sendRecommendRequest() {
        do_Calnenix_log(pageName, "发送");
        // The non-cancelable progress dialog stays up until onExcute dismisses it.
        progressDialog.showProgessDialog("", "", false);
        Map<String, Object> recommendMap = new HashMap<String, Object>();
        recommendMap.put("receivephone", contactsEdit.getText().toString());
        recommendMap.put("smsid", intentExtras.get("smsid") + "");
        startAsyncThread("/app/orderProfessionBySms.app", false, recommendMap);
    }

    /**
     * Expects an outer "success" flag plus a "responseData" map that has its own "success" and
     * "msg". When the outer flag is false or missing, the "status" text is shown instead.
     */
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        super.onExcute(data, requestBean);
        progressDialog.dismissProgessBarDialog();
        if (data.get("success") != null && (Boolean) data.get("success")) {
            Map<String, Object> responData = (Map<String, Object>) data.get("responseData");
            if ((Boolean) responData.get("success")) {
                String message = (String) responData.get("msg");
                ToastUtil.showShortToast(context, message);
                // Saving the send time lets a reopened screen resume the remaining countdown in
                // onCreate.
                SharedPreferencesUtils.setValue("countTime", System.currentTimeMillis());
                countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            } else {
                String message = (String) responData.get("msg");
                ToastUtil.showShortToast(context, message);
            }
        } else {
            String status = (String) data.get("status");
            ToastUtil.showShortToast(context, status);
        }
    }

    public void refreshActivity() {
        this.onCreate(null);
    }
}
