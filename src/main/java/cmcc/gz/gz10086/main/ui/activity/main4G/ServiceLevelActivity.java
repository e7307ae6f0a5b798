/*
 * Shows the details of one service level and lets the user apply for it. onCreate fills the texts
 * and icon from intent extras, then loadLevelInfo requests /app/getServiceLevelList.app by levelid
 * as request type 1. onExecuteSuccess shows the price and builds one row per attribute. The apply
 * button, the confirm dialog and the result dialog are handled by separate listener classes that
 * receive this activity. A reply handled as type 2 carries the apply outcome, which is shown in a
 * non-cancelable dialog. Webtrends codes come in pairs: 21/-21 for entering and leaving, 22/-22
 * for confirm and cancel, 99/-99 for success and failure.
 */
package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceLevelActivity extends BaseActivity {

	private ImageView iconView;
	private TextView detailView;
	private TextView descView;
	private TextView priceView;
	private LinearLayout attrContainer;

	/**
	 * This default is replaced in onCreate by the levelname extra, which is null if that extra is
	 * absent.
	 */
	String levelName = "套餐档次详情";
	String serviceCode;
	Intent intent;
	String packageTitle = "";
	/**
	 * Collects name:value; pairs from showAttributes and is quoted in the success message.
	 */
	String attrSummary ="";
	AlertDialog dialog = null;

	/**
	 * Webtrends统计：用户在确认对话框中选择办理或取消
	 */
	static void trackApplyChoice(ServiceLevelActivity activity, boolean confirmed, String code) {
		// Static, so the listener classes can report the user's choice. Only a confirmation passes
		// the service code; a cancel sends null.
		if (confirmed) {
			activity.doWebtrend_do_onButtonClick(activity.levelName, code, "22", "/ywbl", "ywbl", "click");
		} else {
			activity.doWebtrend_do_onButtonClick(activity.levelName, null, "-22", "/ywbl", "ywbl", "click");
		}
	}
	
	private void showAttributes(List<Map<String, Object>> list) {
		// Clearing first keeps a repeated reply from stacking duplicate rows.
		attrContainer.removeAllViews();
		// 遍历属性列表
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(ServiceLevelActivity.this, R.layout.layout_4g_item_attr, null);
			// A missing attrname or attrvalue becomes the text "null" through the ""
			// concatenation.
			String attr_name = "" + list.get(i).get("attrname");
			String attr_value = "" + list.get(i).get("attrvalue");

			TextView nameLabel = (TextView) view
					.findViewById(R.id.attrNameLabel);
			nameLabel.setText(attr_name);
			TextView valueLabel = (TextView) view
					.findViewById(R.id.attrValueLabel);
			valueLabel.setText(attr_value);

			// 当前要添的属性
			View attributeItem = view;
			attrContainer.addView(attributeItem);
			
			// For example, attributes (Data, 1GB) and (Calls, 100) produce "Data:1GB;Calls:100;".
			attrSummary = attrSummary+attr_name+":"+attr_value+";";
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_head_back:
			//记录Webtrends
			super.doWebtrend_do_onButtonClick(levelName, serviceCode, "-21", "/dcxq", "dcxq", "click");
			break;	
		default:
			break;
		}

	}
	
	

	/**
	 * 加载套餐档次信息
	 */
	private void loadLevelInfo() {
		
		Map map = new HashMap();
		// levelid comes from the intent captured in onCreate, so this must not run before onCreate
		// assigns intent.
		map.put("levelid", intent.getStringExtra("levelid"));

		doRequest(1, "/app/getServiceLevelList.app", map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_4g_level_main);
		intent = getIntent();
		intent.getStringExtra("servicecode");
		levelName = intent.getStringExtra("levelname");
		iconView = (ImageView) findViewById(R.id.levelIcon);
		attrContainer = (LinearLayout) findViewById(R.id.attributeContainer);
		detailView = (TextView) findViewById(R.id.levelDetailLabel);
		descView = (TextView) findViewById(R.id.levelDescLabel);
		priceView = (TextView) findViewById(R.id.levelPriceLabel);

		setHeadView(R.drawable.ic_webtrnads_back, "", intent
				.getStringExtra("levelname"), 0, "", true, null,
				null, null);
		// 给申办按钮赋Click事件
		aq.id(R.id.applyButton).clicked(new ApplyClickListener(this));
		// 加载图片
		String imgPath = intent.getStringExtra("contenticonurl");
		String imgUrl = UrlManager.appRemoteFileUrl + imgPath;

		ImageLoader.display(imgUrl, iconView, ServiceLevelActivity.this);
		// 设置业务描述，详情和办理规则
		String serviceDesc = intent.getStringExtra("servicedesc");
		String serviceDetail = intent
				.getStringExtra("servicedetail");
		String serviceRule = intent.getStringExtra("servicerule");
		// These extras are required: calling trim on a missing one throws.
		descView.setText(serviceDesc.trim());
		detailView.setText(serviceDetail.trim());

		aq.id(R.id.levelRuleLabel).text(serviceRule.trim());
		loadLevelInfo();
		//记录Webtrends
		serviceCode = intent.getStringExtra("servicecode");
		packageTitle = intent.getStringExtra("packageTile");
		super.doWebtrend_do_onButtonClick(levelName, serviceCode, "21", "/dcxq", "dcxq", "click");
	}

	@SuppressWarnings("unchecked")
	protected void onExecuteSuccess(int httpType, ResultObject result) {
		if (httpType == 1) {
			Map map = result.getDataMap();
			// 设置价格，并显示属性列表
			String price = "" + map.get("levelprice");
			String unit = "" + map.get("levelunit");

			// For example, levelprice 30 and levelunit /month show "30/month"; a missing value
			// shows as "null".
			priceView.setText(price + unit);
			List<Map<String, Object>> attributes = (List<Map<String, Object>>) map
					.get("attr");

			showAttributes(attributes);
		} else if (httpType == 2) {
			Map map = result.getDataMap();
			// Unboxing requires a Boolean under the success key of the reply.
			boolean flag = (Boolean) map.get("success");
			// The title reuses the price text already on screen plus packageTitle, so it reflects
			// the type 1 reply only if that reply arrived first. For example, "30/month" and
			// "Plan" give "30/monthPlan".
			String fullTitle = priceView.getText().toString()+packageTitle;
			String title = "";
			String msg = "";
			if (flag) {
				super.doWebtrend_do_onButtonClick(levelName, serviceCode, "99", "/dcxq", "dcxq", "click");
				title = "办理" + fullTitle + "成功";
				msg = "您已办理" + fullTitle + "成功，套餐包含有"+attrSummary;
			} else {
				super.doWebtrend_do_onButtonClick(levelName, serviceCode, "-99", "/dcxq", "dcxq", "click");
				title = "办理" + fullTitle + "失败";
				msg = "原因是：" + result.getDataMap().get("msg");
			}
			Log.e(">>>>>>>>>>>>", msg);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog can only be closed through its confirm button, which
			// is handled by DialogOkListener; the dialog is also kept in the dialog field.
			builder.setTitle(title)
					.setCancelable(false)
					.setIcon(R.drawable.ic_success)
					.setMessage(msg)
					.setPositiveButton("确定",
							new DialogOkListener(ServiceLevelActivity.this));
			this.dialog = builder.create();

			dialog.show();

		}
	}

	/**
	 * 显示确认对话框
	 */
	public final void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示")
				.setMessage("确认办理" + intent.getStringExtra("levelname") + "套餐？")
				.setPositiveButton("是",
						new ConfirmClickListener(ServiceLevelActivity.this))
				.setNegativeButton("否",
						new CancelClickListener(ServiceLevelActivity.this))
				.create().show();
	}

	protected void onResume() {
		super.onResume();
		FloatWindowManager.activity = ServiceLevelActivity.this;
	}

	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void refreshActivity() {
		// Refresh repeats only the level request; the texts set from intent extras stay as they
		// are.
		loadLevelInfo();
	}

}
