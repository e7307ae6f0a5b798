/*
 * Builds the mobile-business home screen from three server requests started in onCreate and
 * repeated in refreshActivity. These fetch banner images with theme 21, menu images with theme 22
 * and the service list. onExcute tells the replies apart by URL and, for the shared image URL, by
 * the themeid in the request. It then fills the flipper, the top grid and the bottom grid. The
 * click handler logs each tap and opens the matching screen only after LoginGuard.checkLogin
 * passes.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import com.Flipper.FlipperGroup;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMobileBusiness extends BaseActivity {

	private FlipperGroup flipper;// banner广告图片切换控件
	private NoScrollGridView topGrid;
	private NoScrollGridView bottomGrid;
	private List topItems;

	public int pageIndex = 0;
	public List bottomItems = new ArrayList();
	public int pageCount = 0;
	int retryCount = 0;

	private void requestServiceList() {
		Map reqParamMap = new HashMap();
		// An actionType of 9 selects which functional-area service list the server returns.
		reqParamMap.put("actionType", 9);
		startAsyncThread("/app/getFunctionalAreaServiceList.app", reqParamMap);
	}

	private void loadBannerImages() {
		Map reqParamMap = new HashMap();
		reqParamMap.put("acareacode",
				SharedPreferencesUtils.getStringValue("regionId", "000"));
		reqParamMap.put("themeid", 21);
		startAsyncThread("/app/getCommonImgInfo.app", reqParamMap);
		// Only the banner request shows the loading dialog, but onExcute dismisses it on every
		// reply, so whichever response arrives first closes it.
		progressDialog.showProgessDialog("", "", isCancel);

	}

	private void loadMenuImages() {
		Map reqParamMap = new HashMap();
		reqParamMap.put("acareacode",
				SharedPreferencesUtils.getStringValue("regionId", "000"));
		String regionId = "RegionUtil.getCurRegionCode()"
				+ "::"
				+ SharedPreferencesUtils.getStringValue("regionId", "000");

		reqParamMap.put("themeid", 22);
		startAsyncThread("/app/getCommonImgInfo.app", reqParamMap);
	}

	

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch below then handles this screen's own
		// buttons.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.help_btn:
			do_Calnenix_log(centerTitle, "更多");
			// Each entry logs the tap before checking login, so taps are logged even when the user
			// is not logged in.
			if(LoginGuard.checkLogin(MainMobileBusiness.this)){
				Intent intent = new Intent(MainMobileBusiness.this, BusinessQueryActivity.class);
				startActivity(intent);
			}
			
			
			break;
		case R.id.item_life1://话费管家
			do_Calnenix_log(centerTitle, "话费管家");

			if(LoginGuard.checkLogin(MainMobileBusiness.this)){
				startActivity(new Intent(this,
						FareHomeActivityNew.class));
			}
			
			break;
		case R.id.item_life2://流量管家
			do_Calnenix_log(centerTitle, "流量管家");
			
			if(LoginGuard.checkLogin(MainMobileBusiness.this)){
				startActivity(new Intent(this,
						TrafficWaterActivity.class));
			}

			
			break;
		case R.id.item_life3://我的积分
			do_Calnenix_log(centerTitle, "我的积分");
			if(LoginGuard.checkLogin(MainMobileBusiness.this)){
				startActivity(new Intent(this,
						FareIntegralNewActivity.class));
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_life);
		
		setHeadView(R.drawable.title_bar_logo_bg, "", "移动业务",
				0, "", true, null, null, null);
		do_Calnenix_log(centerTitle);
		flipper = (FlipperGroup) this.findViewById(R.id.flipper_group);// banner广告图片切换控件

		topGrid = (NoScrollGridView) findViewById(R.id.grid_view);
		bottomGrid = (NoScrollGridView) findViewById(R.id.grid_view_bottom);
		loadBannerImages();
		loadMenuImages();
		requestServiceList();
	}

	@Override
	public void onExcute(Map responseParamMap, RequestBean reqBean) {
		super.onExcute(responseParamMap, reqBean);
		progressDialog.dismissProgessBarDialog();
		// The success flag is unboxed for every reply before the URL is checked, so each response
		// must carry it.
		boolean isSuccess = (Boolean) responseParamMap.get("success");
		if (reqBean.getReqUrl().equals("/app/getCommonImgInfo.app")) {
			// Banner and menu requests share one URL, so the themeid stored in the request tells
			// them apart.
			String theme = ((Integer) reqBean.getReqParamMap().get("themeid"))
					.toString();
			if ("21".equals(theme))// 顶部图片
			{
				if (isSuccess) {
					if (responseParamMap.get("responseData") != null) {
						List imageList = (List) responseParamMap.get("responseData");// 不会空对象
						if (imageList != null && imageList.size() > 0) {
							flipper.showImages(imageList, centerTitle);
						} else {
							flipper.showMessage("无数据");
						}
					} else {
						flipper.showMessage("无数据");
					}
				} else {
					flipper.showMessage("数据加载失败");
				}
			} else if ("22".equals(theme)) {// 菜单图片
				if (isSuccess) {
					if (responseParamMap.get("responseData") != null) {
						List imageList = (List) responseParamMap.get("responseData");
						if (imageList != null && imageList.size() > 0) {
							topItems = new ArrayList();
							// At most three menu images are shown. For example, 5 images give 3
							// columns and the first three images, while 2 images give 2 columns
							// holding both.
							if (imageList.size() > 3) {
								topGrid.setNumColumns(3);
								topItems = imageList.subList(0, 3);
							} else {
								topGrid.setNumColumns(imageList.size());
								topItems.addAll(imageList);
							}
							// The adapter handles both rendering and item clicks for the top grid.
							ThemeGridAdapter themeAdapter = new ThemeGridAdapter(
									this, getBaseContext(), topItems);
							topGrid.setAdapter(themeAdapter);
							topGrid.setOnItemClickListener(themeAdapter);
						}
					}
				}
			}
		} else if (reqBean.getReqUrl().equals("/app/getFunctionalAreaServiceList.app")) {
			// An empty or failed service list leaves the bottom grid untouched, with no message
			// shown.
			if (isSuccess && responseParamMap.get("responseData")!=null) {
				List bottomDatas = (List)responseParamMap.get("responseData");
				if (bottomDatas != null && bottomDatas.size() > 0) {
					ServiceGridAdapter serviceAdapter = new ServiceGridAdapter(
							this, getBaseContext(), bottomDatas);
					bottomGrid.setAdapter(serviceAdapter);
					bottomGrid.setOnItemClickListener(serviceAdapter);

				}
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存此时浮窗图标位置
		ViewUtil.saveFloatviewPosition();
		// The float icon's position is saved before it is removed; onResume creates the float
		// window again.
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ViewUtil.createFloatWindow(true,true);
	}
	
	@Override
	public void refreshActivity() {
		// A refresh repeats all three requests in the same order as onCreate, including the
		// loading dialog shown by the banner request.
		loadBannerImages();
		loadMenuImages();
		requestServiceList();
		
	}

}
