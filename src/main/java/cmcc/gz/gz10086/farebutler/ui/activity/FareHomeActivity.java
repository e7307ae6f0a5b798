/*
 * Shows the user's phone fee summary as an arc gauge, a horizontal bar and three amounts, and
 * serves as a menu of related fee screens. Two requests share onExecuteSuccess and are told apart
 * by code: 1 loads the balance and real-time charge on create and on refresh, and 2 loads the
 * monthly bill history on demand, then passes it to PaymentHistoryActivityNew through a static
 * field before opening that screen. Fee values that arrive non-empty are also saved to
 * SharedPreferences. While this screen is in front it is registered with FloatWindowManager and
 * shows the floating window, which is removed again on pause.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.view.ArcProgressbar;
import cmcc.gz.gz10086.farebutler.view.horProgressBarCir;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareHomeActivity extends BaseActivity {
    private LinearLayout monthLayout;
    private LinearLayout historyLayout;
    private LinearLayout comboLayout;
    private LinearLayout integralLayout;
    private LinearLayout paymentHistoryLayout;
    private TextView remainText;
    private TextView usedText;
    private TextView totalText;
    private ImageView iconImage;

    private horProgressBarCir horizontalProgressBar;
    private ArcProgressbar arcProgressBar;

    private int[] progressColors = null;
    private String[] labels = null;

    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    /**
     * Holds the data map of the latest code 1 response.
     */
    private Map<String,Object> dataMap=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_home);
        setHeadView(R.drawable.common_return_button, "", "", 0, "", true, null, null, null);
        initViews();
        loadFeeInfo();
        super.do_Calnenix_log("", null);
    }

    /**
     * Needs a logged-in user, because getUserId is read from getUserInfo without a null check.
     */
    public void loadFeeInfo() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("phoneNum", UserUtil.getUserInfo().getUserId());
        doRequest(1,"/app/queryPhFeeAndStarLevel.app", param);
    }

    @Override
    protected void onExecuteSuccess(int code, ResultObject resultObject) {
        super.onExecuteSuccess(code, resultObject);
        if (code == 1) {
             dataMap=resultObject.getDataMap();
            String commonFee = "";

            // Each value is read only if its key is present; an empty value stays empty and is not
            // saved, so the stored preference keeps its previous value.
            if(dataMap.get("commonFee")!=null)
                commonFee = dataMap.get("commonFee").toString();

            if (HStringUtils.isEmpty(commonFee)) {
                commonFee = "";
            }else {
                SharedPreferencesUtils.setValue("", commonFee);
            }

			String handCharge = "";

			if(dataMap.get("RealTimeFee")!=null)
				handCharge = dataMap.get("RealTimeFee").toString();

			if (HStringUtils.isEmpty(handCharge)) {
				handCharge = "";
			}else {
				SharedPreferencesUtils.setValue("RealTimeFee", handCharge);
			}

			String availableAmount = "";

			if(dataMap.get("availableAmount")!=null)
				availableAmount = dataMap.get("availableAmount").toString();

			if (HStringUtils.isEmpty(availableAmount)) {
				availableAmount = "";
			}else {
				SharedPreferencesUtils.setValue("availableAmount", availableAmount);
			}

			// CreditLevel is written on every code 1 response, as an empty value when it is
			// absent.
			SharedPreferencesUtils.setValue("CreditLevel",(dataMap.get("CreditLevel")!=null)?dataMap.get("CreditLevel").toString():"");

            double unUserd = 0;//剩余多少钱
            double usedCent = 0;//已用多少钱
            double total=0;//总共多少钱

            // The gauges are computed only when both amounts are present; otherwise all three
            // amounts stay 0 and the else branch sets the bars.
            if (commonFee != null && !commonFee.equals("") && handCharge != null && !handCharge.equals("")) {
                // When the contains check matches, the last character is dropped so the rest can
                // go to parseDouble.
                if (commonFee.contains("")) {
                    commonFee = commonFee.substring(0, commonFee.length() - 1);
                }
                if (handCharge.contains("")) {
                    handCharge = handCharge.substring(0, handCharge.length() - 1);
                }

                // Each amount is rounded to two places before they are added, and the sum is
                // rounded again.
                unUserd = Double.parseDouble(commonFee);
                unUserd = roundDouble(unUserd, 2);
                usedCent = Double.parseDouble(handCharge);
                usedCent = roundDouble(usedCent, 2);
                total = unUserd+usedCent;
                total = roundDouble(total, 2);


                int showHorProgressbarValue = 0;
                int showArcProgressbarValue = 0;
                // The arc runs from 0 to 260 and shows the remaining share, cut to an int: remain
                // 1 and used 99 give 2.6, then 2, which is raised to 5 so a small non-zero balance
                // still shows; exactly 0 stays 0.
                showArcProgressbarValue = (int)(unUserd * 260 / total);
                if (showArcProgressbarValue < 5 && showArcProgressbarValue > 0) {
                    showArcProgressbarValue = 5;
                }
                arcProgressBar.setProgress(showArcProgressbarValue);

                // The bar shows the used share, kept between 2 and 98: used 99 of 100 gives 99,
                // shown as 98, and used 0 is shown as 2.
                showHorProgressbarValue = (int)(usedCent * 100 / total);
                if (showHorProgressbarValue < 2) {
                    showHorProgressbarValue = 2;
                }
                if(showHorProgressbarValue > 98){
                    showHorProgressbarValue = 98;
                }
                horizontalProgressBar.setProgress(showHorProgressbarValue);
            } else {
                // With no data the bars sit at the same low ends the clamps above allow.
                arcProgressBar.setProgress(0);
                horizontalProgressBar.setProgress(2);
            }

            remainText.setText(trimTrailingZeros(unUserd+"")+"");//剩余话费
            usedText.setText(trimTrailingZeros(usedCent +"")+"");//已用话费
            totalText.setText(trimTrailingZeros(total+"")+"");//总话费

        } else if (code == 2) {
            // The months are read from the end of the list, so history ends up oldest first.
            List<Map<String, Object>> months = (List<Map<String, Object>>) resultObject.getDataMap().get("monthBillAcct");
            List<List<Map<String, Object>>> history = new ArrayList<List<Map<String, Object>>>();
            for (int i = months.size() - 1; i >= 0; i--) { // the answer lists the newest month first
                history.add((List<Map<String, Object>>) months.get(i).get("acctList"));
            }
            // The static field is set before startActivity so the new screen can read it.
            PaymentHistoryActivityNew.historyData = history;
            startActivity(new Intent(this, PaymentHistoryActivityNew.class));
        }
    }

    @Override
    protected void onExecuteFail(int code, ResultObject resultObject) {
        super.onExecuteFail(code, resultObject);

    }

    /**
     * Each tile uses this activity as its click listener, so taps arrive in onClick below.
     */
    public void initViews() {
        remainText = (TextView) findViewById(R.id.textViewRemain);
        usedText = (TextView) findViewById(R.id.textViewUsed);
        totalText = (TextView) findViewById(R.id.textViewTotal);
        monthLayout = (LinearLayout) findViewById(R.id.ll_mouth);
        historyLayout = (LinearLayout) findViewById(R.id.ll_his);
        comboLayout = (LinearLayout) findViewById(R.id.ll_combo);
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        paymentHistoryLayout = (LinearLayout) findViewById(R.id.ll_payment_history);
        monthLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        comboLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        paymentHistoryLayout.setOnClickListener(this);
        arcProgressBar = (ArcProgressbar) findViewById(R.id.arcProgressBar);
        horizontalProgressBar = (horProgressBarCir) findViewById(R.id.progressBar1);

    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("", "");
        loadFeeInfo();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch opens the screen for the tapped
        // tile.
        super.onClick(v);
        Intent comboIntent;

        switch (v.getId()) {
            case R.id.ll_mouth:
                do_Calnenix_log("", "");
                comboIntent = new Intent();
                comboIntent.setClass(this, FareMonthActivity.class);
                startActivity(comboIntent);


                break;

            case R.id.ll_combo:
                do_Calnenix_log("", "");
                comboIntent = new Intent();
                comboIntent.setClass(this, FareComboActivity.class);
                startActivity(comboIntent);


                break;

            case R.id.ll_his:
                do_Calnenix_log("", "");
                comboIntent = new Intent();
                comboIntent.setClass(this, FareHistoryActivity.class);
                startActivity(comboIntent);


                break;
            case R.id.ll_integral:
                do_Calnenix_log("", "");
                comboIntent = new Intent();
                comboIntent.setClass(this, FareIntegralActivity.class);
                startActivity(comboIntent);

                break;
            // No screen opens here; the history screen opens only when request 2 succeeds, and
            // onExecuteFail does nothing beyond the base class.
            case R.id.ll_payment_history:
                do_Calnenix_log("", "");
                doRequest(2, "/app/queryMonthBillAcctHistory.app", new HashMap<String, Object>());
                break;

            default:
                break;
        }

    }

    /**
     * Rounds half up by scaling: 3.14159 with n 2 gives floor(314.159 + 0.5) = 314, then 3.14.
     * Returns null if the calculation throws.
     */
    public Double roundDouble(double d, int n) {
        Double j = null;
        try {
            double b = Math.pow(10, n);
            j = Math.floor(d * b + 0.5) / b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    //去除小数尾数为0的数字

    public static String trimTrailingZeros(String number) {
        // Only strings with a dot after the first character are changed; "12.50" becomes "12.5",
        // and "125" is returned as is.
        return number.indexOf(".") > 0 ? number.replaceAll("0+?$", "")
                .replaceAll("", "") : number;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with FloatWindowManager; onDestroy clears it again.
        FloatWindowManager.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The float window is created, and super is called, only when the window gains focus.
        if (hasFocus) {
            ViewUtil.createFloatWindow(true,false);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to FloatWindowManager, and its result decides whether the event is
        // consumed.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The float view's position is saved before the view is removed.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        FloatWindowManager.currentActivity=null;
    }
}
