/*
 * Shows the user's profile: masked phone number, region, star level, network age and a list of
 * operating items. onCreate sets up the views, fills the number and region from UserUtil, then
 * starts three requests. The star level and operating items go through startAsyncThread, and their
 * responses arrive in onExcute, which branches on the request URL. The network age goes through
 * doRequest with action 1 and is answered in onExecuteSuccess. onExcute also caches fee values in
 * SharedPreferences and splits operating items into the type-4 link and the list rows.
 * refreshActivity repeats all three requests.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.util.OperatingJumper;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.adapter.CouponAdapter;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalData2Activity extends BaseActivity implements View.OnClickListener {
    private TextView mobileText;//号码
    private TextView cityText;//城市，即归属地
    private TextView levelDescText;
    private LinearLayout starLayout;//星级
    private View levelView;
    private TextView netAgeText; //网龄
    private TextView netAgeTextView,caicaiText;
    /**
     * Holds this activity so the anonymous level listener and the star ImageViews can use it as
     * their context.
     */
    Context activityContext;
    private MyListView listView ;
    private CouponAdapter operatingAdapter;
    /**
     * Set from the type-4 operating item and used when netAgeTextView is clicked. It stays null
     * until that response arrives.
     */
    private String operatingHref;
    private String operatingTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data2);
        setHeadView(R.drawable.common_return_button, "", "", 0, "", true, null,null,null);
        do_Calnenix_log("", null);
        levelView = findViewById(R.id.v_level);
        caicaiText = (TextView) findViewById(R.id.caicai_tv);
        starLayout = (LinearLayout) findViewById(R.id.ll_star);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        cityText = (TextView) findViewById(R.id.tv_city);
        netAgeText = (TextView) findViewById(R.id.tv_net_age);
        levelDescText = (TextView) findViewById(R.id.tv_1);
        netAgeTextView = (TextView) findViewById(R.id.net_age_tv);
        listView = (MyListView) findViewById(R.id.listview);
        // The adapter starts with no data. setCoupons fills it when the operating items arrive.
        operatingAdapter = new CouponAdapter(this, null);
        listView.setAdapter(operatingAdapter);


        activityContext = this;
        SharedPreferencesUtils.getStringValue("CreditLevel", "");
        if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            // Masks the middle of the user id: the first three characters, then four asterisks,
            // then everything from index 7. For example, abcdefghijk becomes abc****hijk. The id
            // needs at least seven characters for substring(7).
            String mobile = UserUtil.getUserInfo().getUserId().substring(0, 3) + "****" + UserUtil.getUserInfo().getUserId().substring(7);
            mobileText.setText(mobile + "");
            cityText.setText(RegionUtil.getCurrentRegionName() + "");
        } else {
            mobileText.setText("");
        }
        loadStarLevel();
        loadOperating(); 
        loadNetAge();
        findViewById(R.id.puk_query_detail).setOnClickListener(this);
        findViewById(R.id.leftImage).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        netAgeTextView.setOnClickListener(this);
        // Tapping the level area opens MyStar.
        levelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intnet = new Intent(activityContext, MyStar.class);
                activityContext.startActivity(intnet);
            }
        });
    }
    
    private void loadOperating() {
        Map<String, Object> request = new HashMap<String, Object>();
        // Asks for types 4 and 5, joined by "#". In onExcute, type 4 becomes the net-age link and
        // every other type becomes a list row.
        request.put("operatingType", "4#5");
        startAsyncThread("/app/getOperatingByType.app", request);
    }
    @Override
    public void onExcute(Map<String, Object> optionsData, RequestBean requestBean) {
        super.onExcute(optionsData, requestBean);
        if ("/app/queryPhFeeAndStarLevel.app".equals(requestBean.getReqUrl())) {
            // The outer success flag covers the request itself. When it is false, this branch
            // shows nothing, unlike the operating branch.
            boolean isSuccess = (Boolean) optionsData.get("success");
            if (isSuccess) {
                Map<String, Object> responseData = (Map<String, Object>) optionsData.get("responseData");
                String commonFee = "";
                // Each fee is cached only when it is present and non-empty, so a missing value
                // leaves the earlier cached value in place.
                if (responseData.get("commonFee") != null) {
                    commonFee = responseData.get("commonFee").toString();
                }
                if (!AndroidUtils.isEmpty(commonFee)) {
                    SharedPreferencesUtils.setValue("", commonFee);
                }
                String realTimeFee = ""; //RealTimeFee
                if (responseData.get("RealTimeFee") != null) {
                    realTimeFee = responseData.get("RealTimeFee").toString();
                }
                if (!AndroidUtils.isEmpty(realTimeFee)) {
                    SharedPreferencesUtils.setValue("RealTimeFee", realTimeFee);
                }
                String availableAmount = "";//availableAmount
                if (responseData.get("availableAmount") != null) {
                    availableAmount = responseData.get("availableAmount").toString();
                }
                if (!AndroidUtils.isEmpty(availableAmount)) {
                    SharedPreferencesUtils.setValue("availableAmount", availableAmount);
                }
                String scorelevel = (String) responseData.get("CreditLevel");
                // CreditLevel is stored even when it is null or empty, unlike the fee values
                // above.
                SharedPreferencesUtils.setValue("CreditLevel", scorelevel);

                if (!AndroidUtils.isEmpty(scorelevel)) {
                    int scorelevelInt = 0;
                    // A non-numeric level leaves the value at 0, so it gets the zero-level text.
                    try {
                        scorelevelInt = Integer.valueOf(scorelevel);
                    } catch (Exception e) {
                    }
                    if (scorelevelInt == 0) {
                        levelDescText.setText("我的星级：准星");
                    } else {
                        // Caps the number of star images at 5; for example, a level of 7 draws
                        // five stars.
                        if (scorelevelInt > 5) {
                            scorelevelInt = 5;
                        }

                        // Clears the stars from an earlier response, so a refresh replaces the row
                        // instead of adding a second one.
                        if (starLayout != null && starLayout.getChildCount() > 0) {
                            starLayout.removeAllViews();
                        }

                        for (int index = 0; index < scorelevelInt; index++) {
                            ImageView iv = new ImageView(activityContext);
                            LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            iv.setLayoutParams(lll);
                            iv.setImageResource(R.drawable.my_data_level_star_rating_bar);
                            iv.setPadding(5, 5, 5, 5);
                            starLayout.addView(iv);
                        }
                    }
                }
            }
        } else if ("/app/getOperatingByType.app".equals(requestBean.getReqUrl())) {
            boolean isSuccess = (Boolean) optionsData.get("success");
            if (isSuccess) {
                Map<String, Object> responseData = (Map<String, Object>) optionsData.get("responseData");
                    // Inner business flag. When it is false, nothing on the page changes.
                    if ((Boolean) responseData.get("success")) {
                        @SuppressWarnings("unchecked")
                        List<Map<String, Object>> list = (List<Map<String, Object>>) responseData.get("operatingList");
                        if (list != null && list.size() > 0) {
                            List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
                            caicaiText.setVisibility(View.VISIBLE);
                            for (int index = 0; index < list.size(); index++) {
                                Map<String, Object> map = list.get(index);
                                // A type-4 item supplies the title and href for netAgeTextView,
                                // and if several are type 4 the last one wins. All other items go
                                // to the list.
                                if (Integer.parseInt(map.get("type") + "") == 4) {
                                    operatingTitle = map.get("title") + "";
                                    operatingHref = map.get("goto_href") + "";
                                    netAgeTextView.setText(AndroidUtils.isEmpty(operatingTitle) ? "" : operatingTitle);
                                } else {
                                    listdata.add(map);
                                }
                            }
                            // caicaiText, made visible above, is hidden again when only type-4
                            // items came back.
                            if (listdata != null && listdata.size() > 0) {
                                operatingAdapter.setCoupons(listdata);
                            } else {
                                caicaiText.setVisibility(View.GONE);
                            }
                        } else {
                            caicaiText.setVisibility(View.GONE);
                        }
                    } 
            } else {
                // On a failed request, shows the message mapped from the status code.
                showInfo(ErrorMessageUtil.getErrorMessage(optionsData.get("status") + ""));
            }
        }
    }

    private void loadStarLevel() {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("operatingType", "4");
        startAsyncThread("/app/queryPhFeeAndStarLevel.app", request);
    }
    /**
     * Handles doRequest results. Only action 1, the network-age request, is acted on.
     */
    @Override
    protected void onExecuteSuccess(int action, ResultObject resultCode) {
        super.onExecuteSuccess(action, resultCode);
        switch (action) {
            case 1: {
                // When the inner flag is true, userNetAge is shown as given; otherwise the
                // server's msg is shown in a toast.
                if ((Boolean) resultCode.getDataMap().get("success")) {
                        Map<String, Object> dataMap = resultCode.getDataMap();
                        netAgeText.setText(dataMap.get("userNetAge") + "");
 
                } else {
                    Toast.makeText(context, resultCode.getDataMap().get("msg") + "", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                break;
        }

    }
    
    void loadNetAge(){
        // Without user info no request is sent, and the net-age text keeps its layout value.
        if (UserUtil.getUserInfo() == null) {
            return;
        }
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("userid", UserUtil.getUserInfo().getUserId());
        doRequest(1, "/app/queryUserNetAge.app", request);
    }
    
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.puk_query_detail) {
        	PukQueryActivity.launch(this);
    	} else if (id == R.id.net_age_tv) {
        	 OperatingJumper.jump(PersonalData2Activity.this,operatingHref,operatingTitle,0);
    	} else if (id == R.id.bt_logout) {
            // The logout steps run only after the confirm dialog is clicked. They call
            // LogoutHelper.logoutDefault, open the login screen, close this page, then send 101002
            // through HandlerRegistry.
            dialogConfirm("", "", "", null, new CommonDialogClick() {
                public void dialogClick(View view) {
                    LogoutHelper.logoutDefault();
                    SsoAuthManager.startLoginActivity(context);
                    finish();
                    HandlerRegistry.send(101002);
                }
            });
        } else if (id == R.id.leftImage) {
            // The header's left image closes the page.
            finish();
        }
    }

	@Override
	public void refreshActivity() {
		// Repeats the three requests from onCreate. The star branch clears the old star images
		// before adding new ones.
		do_Calnenix_log("刷新个人资料页面");
		//查询用户的星级
	   loadStarLevel();
	   //查询用户的网龄
       loadNetAge();
       loadOperating(); 
	}
}
