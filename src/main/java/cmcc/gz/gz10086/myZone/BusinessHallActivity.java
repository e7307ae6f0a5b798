/*
 * Shows the details of one nearby place, which is a service hall, an after-sales repair shop or a
 * WLAN hotspot, from values passed in intent extras. start() packs the strings and a type id into
 * an Intent. onCreate reads them back in initViews, which picks the header title, the field labels
 * and which rows are visible by type, and then bindData fills in the values. The resume, focus,
 * touch and pause hooks hand control of a floating ball to FloatWindowManager and ViewUtil.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

/**
 * 描 述：我的空间营业厅*/
public class BusinessHallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Type ids are carried in TYPE_ID_EXTRA, and both initViews and bindData branch on them to
	 * pick labels, visible rows and values.
	 */
	public static final int TYPE_HALL = 0x01;  // 营业厅请求
	public static final int TYPE_WLAN = 0x02;   // WLAN热点请求
	public static final int TYPE_REPAIR = 0x03;  // 终端售后维修请求
	
	/**
	 * start() and initViews share these extra keys, so a key changed on only one side reads back
	 * as null, or as the default type.
	 */
	private static final String HALL_NAME_EXTRA = "hall_name_extra";
	private static final String WLAN_ADDRESS_EXTRA = "wlan_address_extra";
	private static final String WORK_TIME_EXTRA = "work_time_extra";
	private static final String WORK_CONTENT_EXTRA = "work_content_extra";
	private static final String TYPE_ID_EXTRA = "type_id_extra";
	
	private TextView hallNameView;
	private TextView workTimeView;
	private TextView workContentView;
	private TextView workContentTitleView;
	private TextView workTitleView;
	private TextView hallNameTitleView;
	private TextView hallAddressTitleView;
	private TextView hallAddressView;
	private LinearLayout workLayout;
	
	private String hallName;
	private String workTime;
	private String workContent;
	private String wlanAddress;
	private int typeId;
	
	/**
	 * typeId should be one of the TYPE_ constants. For a WLAN hotspot its address goes in
	 * wlanAddress, and workTime and workContent are not shown.
	 */
	public static void start(Context context, String hallName, String wlanAddress, String workTime, String workContent, int typeId){
		Intent intent = new Intent(context, BusinessHallActivity.class);
		intent.putExtra(HALL_NAME_EXTRA, hallName);
		intent.putExtra(WLAN_ADDRESS_EXTRA, wlanAddress);
		intent.putExtra(WORK_TIME_EXTRA, workTime);
		intent.putExtra(WORK_CONTENT_EXTRA, workContent);
		intent.putExtra(TYPE_ID_EXTRA, typeId);
		context.startActivity(intent);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews can find views, and initViews must run before
		// bindData because it sets typeId and the view fields.
		setContentView(R.layout.ui_business_hall);
		initViews();
		bindData();
	}
	
	private void initViews(){
		Intent intent = this.getIntent();
		// A missing type extra defaults to TYPE_HALL. Without any intent, the strings stay null
		// and typeId keeps its field default of 0.
		if(null != intent){
			hallName = intent.getStringExtra(HALL_NAME_EXTRA);
			wlanAddress = intent.getStringExtra(WLAN_ADDRESS_EXTRA);
			workTime = intent.getStringExtra(WORK_TIME_EXTRA);
			workContent = intent.getStringExtra(WORK_CONTENT_EXTRA);
			typeId = intent.getIntExtra(TYPE_ID_EXTRA, TYPE_HALL);
		}
		
		hallNameView = (TextView)findViewById(R.id.business_hall_name);
		workTimeView = (TextView)findViewById(R.id.business_work_time);
		workContentView = (TextView)findViewById(R.id.business_work_content);
		workContentTitleView = (TextView)findViewById(R.id.business_work_content_title);
		hallNameTitleView = (TextView)findViewById(R.id.business_hall_name_title);
		workTitleView = (TextView)findViewById(R.id.business_work_title);
		hallAddressTitleView = (TextView)findViewById(R.id.business_hall_address_title);
		hallAddressView = (TextView)findViewById(R.id.business_hall_address_content);
		workLayout = (LinearLayout)findViewById(R.id.business_work_layout);
		findViewById(R.id.leftImage).setOnClickListener(this);
		
		// A hall shows every row. A repair shop hides the business-content row. A WLAN hotspot
		// also hides the address row.
		if(typeId == TYPE_HALL){  			   // 附近营业厅
			setHeadView(R.drawable.common_return_button, "", "附近营业厅", 0, "", 
					true, null, null, null);
			workLayout.setVisibility(View.VISIBLE);
			workContentView.setVisibility(View.VISIBLE);
			workContentTitleView.setVisibility(View.VISIBLE);
			hallAddressTitleView.setVisibility(View.VISIBLE);
			hallAddressView.setVisibility(View.VISIBLE);
			hallNameTitleView.setText("营业厅名称：");
			workTitleView.setText("营业时间：");
			workContentTitleView.setText("可办业务：");
			hallAddressTitleView.setText("营业厅地址：");
			do_Calnenix_log("附近营业厅", null);
		} else if (typeId == TYPE_REPAIR) {    // 终端售后维修
			setHeadView(R.drawable.common_return_button, "", "终端售后维修", 0, "", 
					true, null, null, null);
			// The whole work layout is hidden together with its content label and value.
			workLayout.setVisibility(View.GONE);
			workContentView.setVisibility(View.GONE);
			workContentTitleView.setVisibility(View.GONE);
			hallAddressTitleView.setVisibility(View.VISIBLE);
			hallAddressView.setVisibility(View.VISIBLE);
			hallNameTitleView.setText("售后店名称：");
			workTitleView.setText("营业时间：");
			hallAddressTitleView.setText("售后店地址：");
			do_Calnenix_log("终端售后维修", null);
		} else{    // wlan热点
			setHeadView(R.drawable.common_return_button, "", "WLAN热点", 0, "", 
					true, null, null, null);
			workLayout.setVisibility(View.GONE);
			workContentView.setVisibility(View.GONE);
			workContentTitleView.setVisibility(View.GONE);
			hallAddressTitleView.setVisibility(View.GONE);
			hallAddressView.setVisibility(View.GONE);
			hallNameTitleView.setText("WLAN名称：");
			// The time row is relabelled as the address because bindData puts wlanAddress into
			// workTimeView for a WLAN hotspot.
			workTitleView.setText("地址：");
			do_Calnenix_log("WLAN热点", null);
		}
	}
	
	private void bindData(){
		if(typeId == TYPE_HALL){   // 附近营业厅
			// Null strings from absent extras are passed straight to setText.
			hallNameView.setText(hallName);
			workTimeView.setText(workTime);
			workContentView.setText(workContent);
			hallAddressView.setText(wlanAddress);
		}else if(typeId == TYPE_REPAIR){   // 终端售后维修
			hallNameView.setText(hallName);
			workTimeView.setText(workTime);
			hallAddressView.setText(wlanAddress);
		} else if(typeId == TYPE_WLAN){   // WLAN热点
			hallNameView.setText(hallName);
			// For example, a hotspot's address appears under the label "地址：" that was set in
			// initViews.
			workTimeView.setText(wlanAddress);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the header's left image has this activity registered as its listener, so any other
		// id falls through.
		switch (v.getId()) {
		case R.id.leftImage:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 添加浮窗功能：记录当前在前台的Activity
		FloatWindowManager.activity = this;
	}
	
	/**
	 * Android手机加入悬浮球功能
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is called only when focus is gained, and each gain of focus calls
		// createFloatWindow again.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	/**
	 * Android手机加入悬浮球功能
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the float window handler, whose result decides
		// whether the event is consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// 添加浮窗功能：保存悬浮球位置并移除悬浮球
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void refreshActivity() {
		// The refresh only re-sets the text from the stored fields. It does not reread the intent
		// or change the labels.
		do_Calnenix_log("刷新附近营业厅");
		bindData();
	}
}
