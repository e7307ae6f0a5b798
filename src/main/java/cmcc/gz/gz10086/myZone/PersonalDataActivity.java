/*
 * Shows the user's credit star level and network age, taking cached values first and requesting
 * them from the server when missing. The credit level comes from the "CreditLevel" preference or
 * from the "/app/queryPhFeeAndStarLevel.app" response handled in onExcute. That response also
 * caches fee values and the level. Network age comes from the static netAge, or from a doRequest
 * tagged ID_USERNETAGE that onExecuteSuccess answers. Both level paths map the number onto the
 * RatingBar the same way, and refreshActivity reissues both requests whatever is cached.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

	Context hostContext;
	private RatingBar creditStarBar = null;
	/**
	 * Parsed credit level; it becomes 0 when the stored text is not a number or is not positive.
	 */
	private Integer creditLevel = null;
	TextView netAgeText = null;
	private TextView levelHintText = null;
	/**
	 * Static, so the value outlives this activity instance and a later opening in the same process
	 * skips the age request; it is written only by onExecuteSuccess.
	 */
	public static String netAge = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		setHeadView(R.drawable.common_return_button, "","",0, "", false,null, null, null);
		do_Calnenix_log("",null);
		
		creditStarBar = (RatingBar) findViewById(R.id.bs_pi_startbar);
		netAgeText = (TextView) findViewById(R.id.wn_text);
		levelHintText = (TextView) findViewById(R.id.wdxj);
		hostContext = this;
		// The empty default makes a missing preference fall into the else branch, which loads the
		// level from the server instead.
		String creditlevel = SharedPreferencesUtils.getStringValue("CreditLevel", "");
		if (!AndroidUtils.isEmpty(creditlevel)) {

			if (creditlevel == null || "".equals(creditlevel)) {
				levelHintText.setVisibility(View.VISIBLE);
				creditStarBar.setVisibility(View.GONE);

			} else {
				levelHintText.setVisibility(View.GONE);
				try {
					// Example: "3" gives 3; "abc" throws, becomes 0 and is then shown as the hint
					// rather than stars.
					creditLevel = Integer.valueOf(creditlevel);
				} catch (Exception e) {
					creditLevel = 0;// 等级非数字，设置默认为0
				}

				creditStarBar.setVisibility(View.VISIBLE);
				if (creditLevel != null) {
					// Example: "-2" is clamped to 0 and the bar is made INVISIBLE, keeping its
					// layout space, unlike the GONE used for an empty level.
					if (creditLevel <= 0) {
						creditLevel = 0;
						levelHintText.setVisibility(View.VISIBLE);
						creditStarBar.setVisibility(View.INVISIBLE);
					} else if (creditLevel < 5 && creditLevel > 0) {
						creditStarBar.setNumStars(creditLevel);
					} else if (creditLevel >= 5) {
						creditStarBar.setNumStars(5);
					}

				}
			}
		}else{
			loadCreditLevel();
		}
		
		// netAge is non-empty only after an earlier successful age request in this process.
		if(!AndroidUtils.isEmpty(netAge)){
			netAgeText.setText(netAge);
		}else{
			loadUserNetAge();
		}
		
		findViewById(R.id.puk_query_detail).setOnClickListener(this);
		findViewById(R.id.leftImage).setOnClickListener(this);
	       findViewById(R.id.bs_pi_detail).setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(hostContext, MyStar.class);
	                hostContext.startActivity(intent);
	            }
	        });
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		if ("/app/queryPhFeeAndStarLevel.app".equals(request.getReqUrl())) {
			// Casting and unboxing require the result to carry a Boolean under "success"; a
			// missing key throws NullPointerException.
			boolean flag = (Boolean) result.get("success");
			Log.d("daixx", "result1::"+result.toString());
			if (flag) {
				Map data = (Map) result.get("responseData");
				Log.d("daixx", "data1::"+data.toString());

				String commonFee = "";
				if (data.get("commonFee") != null) {
					commonFee = data.get("commonFee").toString();
				}
				if (!AndroidUtils.isEmpty(commonFee)) {
					SharedPreferencesUtils.setValue("", commonFee);
				}

				String realTimeFee = "";
				if (data.get("RealTimeFee") != null) {
					realTimeFee = data.get("RealTimeFee").toString();
				}
				if (!AndroidUtils.isEmpty(realTimeFee)) {
					SharedPreferencesUtils.setValue("RealTimeFee", realTimeFee);
				}

				String availableAmount = "";
				if (data.get("availableAmount") != null) {
					availableAmount = data.get("availableAmount").toString();
				}
				if (!AndroidUtils.isEmpty(availableAmount)) {
					SharedPreferencesUtils.setValue("availableAmount", availableAmount);
				}

				// The level must arrive as a String; another type throws ClassCastException here.
				String creditlevel = (String) data.get("CreditLevel");
				SharedPreferencesUtils.setValue("CreditLevel", creditlevel);
				if (creditlevel == null || "".equals(creditlevel)) {
					levelHintText.setVisibility(View.VISIBLE);
					creditStarBar.setVisibility(View.GONE);

				} else {
					SharedPreferencesUtils.setValue("CreditLevel", creditlevel);
					levelHintText.setVisibility(View.GONE);
					try {
						creditLevel = Integer.valueOf(creditlevel);
					} catch (Exception e) {
						creditLevel = 0;// 等级非数字，设置默认为0
					}

					creditStarBar.setVisibility(View.VISIBLE);
					if (creditLevel != null) {
						if (creditLevel <= 0) {
							creditLevel = 0;
							levelHintText.setVisibility(View.VISIBLE);
							creditStarBar.setVisibility(View.INVISIBLE);
						} else if (creditLevel < 5 && creditLevel > 0) {
							creditStarBar.setNumStars(creditLevel);
						} else if (creditLevel >= 5) {
							creditStarBar.setNumStars(5);
						}

					}
				}
			} else {
				// On a failed request the level is reset and the hint replaces the bar, with the
				// toast text looked up from the status code.
				creditLevel = 0;// 设置等级为0
				levelHintText.setVisibility(View.VISIBLE);
				creditStarBar.setVisibility(View.GONE);
				Toast.makeText(this,ErrorMessageUtil.getErrorMessage("" + result.get("status")), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 加载话费信息
	 */

	private void loadCreditLevel() {
		Map<String, Object> conditions = new HashMap<String, Object>();
		// The server looks the level up by the logged-in user's id, sent as phoneNum.
		conditions.put("phoneNum", UserUtil.getUserInfo().getUserId());
		// 手机号
		startAsyncThread("/app/queryPhFeeAndStarLevel.app", conditions);

	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		super.onExecuteSuccess(requestId, result);
		// Only the network-age request is handled here; other request ids get just the base class
		// handling.
		if(requestId==ID_USERNETAGE){
			if ((Boolean) result.getDataMap().get("success")) {
				Map<String, Object> response = result.getDataMap();
				netAgeText.setText(response.get("userNetAge") + "");
				// Concatenation turns a missing "userNetAge" into the text "null", which is then
				// cached and shown.
				netAge = response.get("userNetAge") + "";
			}else{
				Toast.makeText(context, result.getDataMap().get("msg") + "", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Tags the network-age doRequest so onExecuteSuccess can tell its reply apart.
	 */
	final static int ID_USERNETAGE=1;
	void loadUserNetAge(){
		Map<String, Object> conditions = new HashMap<String, Object>();
		conditions.put("userid", UserUtil.getUserInfo().getUserId());
		doRequest(ID_USERNETAGE, "/app/queryUserNetAge.app", conditions);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with FloatWindowManager; onDestroy clears it again.
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Both the floating window and the base handler run only when focus is gained; losing
		// focus does nothing.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to FloatWindowManager, and its return value decides whether the event
		// is consumed.
		return cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before it is removed, so it can be placed again
		// when focus returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cmcc.gz.gz10086.main.ui.activity.FloatWindowManager.currentActivity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			break;
		case R.id.puk_query_detail:// 查询PUK码
			PukQueryActivity.launch(this);
			break;
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新个人资料页面");
		// Refresh always hits the server for both values, ignoring the cached preference and
		// netAge.
		loadCreditLevel();
		loadUserNetAge();
	}
}
