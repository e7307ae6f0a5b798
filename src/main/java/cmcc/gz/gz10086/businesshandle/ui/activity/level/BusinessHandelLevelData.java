/*
 * Turns a business level code into either a native screen or server-fetched detail data, then
 * opens the next screen and closes itself. onCreate takes the code from the intent, and a JSON
 * "wapData" extra may replace it. When logged in, it saves the recommendation extras in per-user
 * prefs. It then either launches a mapped native activity after a one-second delay or posts the
 * code to the detail endpoint. onExcute flattens the response's "level" sub-map into the static
 * levelData, chooses the next activity from levelinterface and finishes. Later screens, such as
 * the password-reset activity, read that shared map.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity.level;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseActivity;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.RingActivity;
import cmcc.gz.gz10086.common.PrefsStore;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.roaming.InterRoamingActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务办理  二级详情
 * Java文件创建在  businesshandle.ui.activity.level包中
 */

public class BusinessHandelLevelData extends BaseActivity {
	/**
	 * Static and shared with the screens opened next; each successful detail response replaces it,
	 * so readers always see the most recently fetched service.
	 */
	public static Map levelData = new HashMap();
	private String levelCode;
	private String levelInterface;
	private TextView infoText;
	private ProgressBar progressBar;
	/**
	 * Stays "0" unless the extra supplies a value; only "1" makes getNextIntent pass recomId and
	 * compInstId on.
	 */
	private String channel = "0";
	private String recomId = "";
	private String compInstId = "";
	private PrefsStore paramStore;

	private String flowData = "";// 流量叠加包中的已叠加叠加数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesshandle_detail_data);
		infoText = (TextView) findViewById(R.id.textView1);
		progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
		progressBar.setVisibility(View.GONE);

		Intent intent = getIntent();
		levelCode = intent.getStringExtra("levelcode");
		if(SsoAuthManager.isLoggedIn()){
			paramStore = PrefsStore.getInstance(this,UserUtil.getUserInfo().getUserId());
			// Concatenating with "" turns a missing extra into the string "null" instead of a null
			// reference.
			channel = "" + intent.getExtras().get("channel");
			recomId = "" + getIntent().getExtras().get("recomId");
			compInstId = "" + getIntent().getExtras().get("compInstId");
			// The "1"-suffixed keys live in the per-user store until onDestroy clears them.
			paramStore.putString("recomId1", recomId);
			paramStore.putString("offerId1", levelCode);
			paramStore.putString("compInstId1", compInstId);
		}

		String wapData = getIntent().getStringExtra("wapData");
		try {
			// A non-empty levelcode inside wapData overrides the intent's code; a parse failure is
			// only printed, so the intent's code is kept.
			if (AndroidUtils.isNotEmpty(wapData)) {
				Map parseWapData = JsonUtil.json2object(wapData, Map.class);
				if (AndroidUtils.isNotEmpty("" + parseWapData.get("levelcode"))) {
					levelCode = "" + parseWapData.get("levelcode");
					flowData = "" + parseWapData.get("flowdata");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//针对部分业务直接进入原生页面
		if (null != getTargetIntent()) {
			// getTargetIntent is called again here and builds a fresh Intent; the return below
			// skips the detail request for these codes.
			asyncHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(getTargetIntent());
					finish();
				}
			}, 1000);
			return;
		}
		// With no code at all, no request is sent and only the message is shown.
		if (AndroidUtils.isNotEmpty(levelCode)) {
			Map<String, Object> postDataMap = new HashMap<String, Object>();
			postDataMap.put("levelcode", levelCode);
			startAsyncThread("/app/getProfessionLevelDetailList.app", postDataMap);
		} else {
			infoText.setText("无该业务信息！");
		}
	}

	
	/**
	 * 针对部分业务直接进入原生页面
	 * @return 对应原生页面的intent，没有则为null
	 */
	public Intent getTargetIntent() {

		// Stays null for any code not listed, so those codes go through the server request;
		// several codes share the same target class, and no extras are added.
		Intent intent = null;

		if ("201606301214".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkOpenActivity.class);
		}else if ("201606301216".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkAddActivity.class);
		}else if ("201606301218".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkDeleteActivity.class);
		}else if ("201606301220".equals(levelCode)) {
			intent = new Intent(BusinessHandelLevelData.this, FamilyNetworkLookActivity.class);

		}else if ("201607281622".equals(levelCode)) {
			intent = new Intent(BusinessHandelLevelData.this, FamilyNetworkAddActivity.class);

		}else if ("201607281623".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkDeleteActivity.class);

		}else if ("201607281624".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkLookActivity.class);

		}else if ("201607281621".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, FamilyNetworkOpenActivity.class);

		}else if ("212030512201".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, RingActivity.class);

		}else if ("305004".equals(levelCode)) {
			intent= new Intent(BusinessHandelLevelData.this, InterRoamingActivity.class);

		}


		return intent;
	}

	
	@Override
	public void onExcute(Map<String, Object> responseData, RequestBean requestBean) {
		super.onExcute(responseData, requestBean);
		//查询业务办理二级详情
		if (requestBean.getReqUrl().equals("/app/getProfessionLevelDetailList.app")) {
			// Success is checked twice: the outer flag covers the request, the inner one inside
			// responseData covers the business lookup.
			Boolean isListSuc = (Boolean) responseData.get("success");
			if (isListSuc) {
				Map<String, Object> dataMap = (Map<String, Object>) responseData.get("responseData");
				Boolean isResultSuc = (Boolean) dataMap.get("success");
				if (isResultSuc) {
					// The old shared map is emptied before the reference is swapped, so a screen
					// still holding the previous map sees it empty.
					levelData.clear();
					levelData = dataMap;

					// Flattening example: {success:true, level:{levelname:"A",
					// levelinterface:"B"}} becomes {success:true, levelname:"A",
					// levelinterface:"B"}.
					Map<String,Object> levelInfo = (Map<String, Object>) levelData.get("level");
					if(levelInfo!=null){
						levelInterface = (String) levelInfo.get("levelinterface");
						levelData.remove("level");
						levelData.putAll(levelInfo);
						// flowData is only non-empty when wapData supplied it.
						if (AndroidUtils.isNotEmpty(flowData)) {
							levelData.put("flowdata", flowData);//业务信息中存放流量叠加包中的已叠加叠加数据
						}
						startNextActivity(levelInterface);
					}
					// Runs even when "level" is absent, so the screen closes without navigating in
					// that case.
					finish();
				} else {
					infoText.setText("无该业务信息");
					progressBar.setVisibility(View.GONE);
				}

			} else {
				infoText.setText("数据加载失败！");
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除此页面存入的参数
		if (SsoAuthManager.isLoggedIn() && paramStore != null) {
			paramStore.clearAll();
		}
	}

	/**
	 * 获取下一层的intent
	 * @return
     */
	private Intent getNextIntent() {
		Intent nextIntent ;
		// "resetUserPassword" and "setCallForwardingNumber" get dedicated screens; any other
		// value, including null, opens the generic BusinessHandelLevelActivity.
		if ("resetUserPassword".equals(levelInterface)) {
			nextIntent= SsoAuthManager.getPasswordResetIntent(BusinessHandelLevelData.this);
		} else if ("setCallForwardingNumber".equals(levelInterface)){
			nextIntent = new Intent(BusinessHandelLevelData.this, BusinessHandelLevelCallForwardingActivity.class) ;
		}
		else {
			nextIntent = new Intent(BusinessHandelLevelData.this, BusinessHandelLevelActivity.class) ;
		}

		// Only channel "1" forwards the three recommendation extras.
		if(AndroidUtils.isNotEmpty(channel) && channel.equals("1")) {
			nextIntent.putExtra("channel",channel);
			nextIntent.putExtra("recomId",recomId);
			nextIntent.putExtra("compInstId",compInstId);
		}
		return nextIntent;
	}

	/**
	 * 根据接口名称，打开下一层的页面
	 * @param levelInterface
     */
	private void startNextActivity(String levelInterface) {
		Intent nextIntent =getNextIntent();
		startActivity(nextIntent);
	}


	
}
