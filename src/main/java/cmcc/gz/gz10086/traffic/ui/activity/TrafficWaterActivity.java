/*
 * Presents the user's data plan. After a login check it requests mobile flow info, and onExcute
 * fills three ring charts (total, general and dedicated allowance) with remaining-to-total angles
 * and MB/GB labels. onExcute dispatches on the request URL; its allowance-query branch instead
 * sets remainMb and totalMb, the used label, a progress bar and the wave view's water level.
 * Clicks on the bound rows open the ranking, details, report and flow-housekeeper screens, and
 * some of them pass remainMb and totalMb as extras. A floating window is attached while the screen
 * has focus and removed on pause.
 */
package cmcc.gz.gz10086.traffic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.view.horProgressBarCir;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.traffic.view.WaveView;

import com.lx100.personal.activity.R;

import data.graph.DataCircle;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TrafficWaterActivity extends BaseActivity {
	Context context;
	WaveView waveView;
	TextView usedLabel = null, remainText = null;
	horProgressBarCir progressBar = null;
	/**
	 * Only the allowance-query branch of onExcute fills these; until then both stay 0 and are sent
	 * as extras with that value.
	 */
	double remainMb = 0, totalMb = 0;
	/**
	 * Cleared once allowance data has been parsed, and checked in onCreate.
	 */
	boolean needLoad = true;// 前台需要加载余量信息
	private DataCircle countCircle = null, commonCircle = null, dedicateCircle = null;
	private TextView countNum = null, countUnit = null, countText = null, commonUsed = null, commonCount = null, dedicateUsed = null, dedicateCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficwater_main);
		setHeadView(R.drawable.common_return_button, "", "流量专区", 0, "", true, null, null, null);
		super.do_Calnenix_log(centerTitle, null);
		// 控件初始化
		usedLabel = (TextView) findViewById(R.id.ysyll);
		remainText = (TextView) findViewById(R.id.syll);
		
		countCircle = (DataCircle) this.findViewById(R.id.dc_count);
		commonCircle = (DataCircle) this.findViewById(R.id.dc_common);
		dedicateCircle = (DataCircle) this.findViewById(R.id.dc_dedicate);
		countNum = (TextView) this.findViewById(R.id.tv_count_num);
		countUnit = (TextView) this.findViewById(R.id.tv_count_unit);
		countText = (TextView) this.findViewById(R.id.tv_count);
		commonUsed = (TextView) this.findViewById(R.id.tv_common_used);
		commonCount = (TextView) this.findViewById(R.id.tv_common_count);
		dedicateUsed = (TextView) this.findViewById(R.id.tv_dedicate_used);
		dedicateCount = (TextView) this.findViewById(R.id.tv_dedicate_count);

		// 按钮绑定
		int[] ids = new int[] { R.id.llph_lay, R.id.llxq_lay, R.id.llsy_lay,R.id.ll_bg, R.id.ll_cx };
		// Clicks on these five rows are routed to onClick.
		ClickBinder.bind(this,this, ids);
		context = this;
		waveView = (WaveView) findViewById(R.id.waterView);// 水纹波浪
		
		// Without a login the screen closes before any request is made.
		if (SsoAuthManager.checkLoginOrRedirect(this)) {
			if (needLoad)
				loadFlowInfo();
		} else
			finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Static host reference for the floating window, cleared in onDestroy.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	private void loadFlowInfo() {// 加载流量信息
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> paraMap = new HashMap<String, Object>();
		String reqUrl = "/app/getMyMobileFlowInfo.app";
		// The response is delivered to onExcute, which branches on this URL.
		startAsyncThread(reqUrl, paraMap);
	}

	public void onExcute(Map<String, Object> response, RequestBean reqBean) {
		super.onExcute(response, reqBean);
		progressDialog.dismissProgessBarDialog();
		// Amounts arrive as text ending in a one-character unit, which is cut off before parsing.
		// A missing value falls back to a zero amount with a unit.
		if ("/app/queryUserSurplusNet.app".equals(reqBean.getReqUrl())) {// 余量信息
			try {
				Map<String, Object> map = (Map<String, Object>) response.get("responseData");
				String availableAmount, totleAmount;
				if (map.get("availableAmount") != null) {
					availableAmount = map.get("availableAmount") + "";
				} else {
					availableAmount = "0元";
				}
				if (map.get("totleAmount") != null) {
					totleAmount = map.get("totleAmount") + "";
				} else {
					totleAmount = "0元";
				}
				remainMb = Double.parseDouble(availableAmount.substring(0, availableAmount.length() - 1));
				totalMb = Double.parseDouble(totleAmount.substring(0,totleAmount.length() - 1));

				remainText.setText(trimZeros("" + remainMb) + "M");
				// Used share in percent, kept between 3 and 97 for the bar. With a total of 1000,
				// remaining 990 gives 1, which is shown as 3; remaining 5 gives 99, which is shown
				// as 97.
				int l = (int) ((totalMb - remainMb) / totalMb * 100);// 使用进度
				if (l < 2) {// 根据使用进度显示已使用百分比
					l = 3;
				} else if (l > 98) {
					l = 97;
				}
				progressBar.setProgress(l);
				usedLabel.setText("已使用流量：" + trimZeros("" + (totalMb - remainMb)) + "M");

				// Ratio of used to total; for example, 250 used out of 1000 gives 0.25.
				waveView.waterLevel = (totalMb - remainMb) / totalMb;
				waveView.startWave();

				needLoad = false;// 不需要重新加载信息
			} catch (Exception e) {
				Toast.makeText(this, "当前网络不稳定，连接超时，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		} else if("/app/getMyMobileFlowInfo.app".equals(reqBean.getReqUrl())){
			//重组我的移动接口
			if ((Boolean) response.get("success")) {
				Map<String,Object> data=(Map)response.get("responseData");
				if(data!=null&&data.size()>0){
					Log.d("dxx", "我的移动接口调用成功"+data.toString());
					Map<String,Object> gprsMap=(Map)data.get("gprsFlowDetailMap");
					if(gprsMap!=null&&gprsMap.size()>0){
						String specialGPRS=(String)gprsMap.get("specialGPRS");
						String currentGPRS=(String)gprsMap.get("currentGPRS");
						String commonGPRS=(String)gprsMap.get("commonGPRS");
						String surplusGPRS=(String)gprsMap.get("surplusGPRS");
						String totalCommonGPRS=(String)gprsMap.get("totalCommonGPRS");
						String totalSpecialGPRS=(String)gprsMap.get("totalSpecialGPRS");
						// Each value loses its trailing unit, and a missing or empty string
						// becomes 0.
						Float specialgprs=this.parseFloatValue(specialGPRS);
						Float currentgprs=this.parseFloatValue(currentGPRS);
						Float commongprs=this.parseFloatValue(commonGPRS);
						Float surpluSgprs=this.parseFloatValue(surplusGPRS);
						Float commonTotalgprs=this.parseFloatValue(totalCommonGPRS);
						Float specialTotalgprs=this.parseFloatValue(totalSpecialGPRS);
						
						// Angle of the remaining part of each ring: 300 remaining out of 1200
						// gives 90 degrees. A zero total fills the whole 360.
						int countAngle = (int) (currentgprs.floatValue() == 0 ? 360 : surpluSgprs.floatValue() * 360 / currentgprs.floatValue());// 流量总额		
						int commonAngle = (int) (commonTotalgprs.floatValue() == 0 ? 360 : commongprs.floatValue() * 360 / commonTotalgprs.floatValue());// 通用流量
						int dedicateAngle = (int) (specialTotalgprs.floatValue() == 0 ? 360 : specialgprs.floatValue() * 360 / specialTotalgprs.floatValue());// 专用流量
										
						countText.setText("流量总额"+formatMb(currentgprs));// 流量总额
						String surplusString=formatMb(surpluSgprs);
						// formatMb always ends in a one-letter unit, so that last character splits
						// number from unit: "1.5G" shows "1.5" and "G".
						countNum.setText(surplusString.substring(0,surplusString.length()-1));
						Log.d("dxx", "剩余量："+surpluSgprs+"   总量："+currentgprs+"  比例值："+countAngle);
						countUnit.setVisibility(View.VISIBLE);
						countUnit.setText(surplusString.substring(surplusString.length()-1,surplusString.length()));// 流量总额剩余
						
						commonCount.setText("/" + formatMb(commonTotalgprs.floatValue()));
						commonUsed.setText(formatMb(commongprs.floatValue()));// 通用流量
						
						dedicateCount.setText("/" + formatMb( specialTotalgprs.floatValue()));
						dedicateUsed.setText(formatMb(specialgprs.floatValue()));// 专用流量
						int centerColor = Color.parseColor("#78EB82");// 中间已经使用的流量
						int lineColor = Color.parseColor("#DBF4DD");// 外层剩余流量	
											
						// Each ring takes a map from color to angle, and its two parts add up to
						// 360.
						Map<Integer, Integer> countMap = new HashMap<Integer, Integer>();
						countMap.put(centerColor, countAngle);
						countMap.put(lineColor, 360 - countAngle);
						countCircle.setData(countMap, 45);
						
						Map<Integer, Integer> dedicateMap = new HashMap<Integer, Integer>();
						dedicateMap.put(centerColor, dedicateAngle);
						dedicateMap.put(lineColor, 360 - dedicateAngle);
						dedicateCircle.setData(dedicateMap, 20);
						
						Map<Integer, Integer> commonMap = new HashMap<Integer, Integer>();
						commonMap.put(centerColor, commonAngle);
						commonMap.put(lineColor, 360 - commonAngle);
						commonCircle.setData(commonMap, 20);
												
					}
				}
			}else{
				// A failure status is turned into a user message.
				Object resultCode = response.get("status");
				//操作失败
				showInfo(ErrorMessageUtil.getErrorMessage(resultCode+""));
			}
		}
	}

	/**
	 * Same trailing-zero trimming as the report screen: "250.0" becomes "250", and "12.50" becomes
	 * "12.5".
	 */
	public static String trimZeros(String number) {
		if (number.indexOf(".") > 0) {
			number = number.replaceAll("0+?$", "");// 去掉后面无用的零
			number = number.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llph_lay:// 流量排行
			super.do_Calnenix_log(centerTitle, "流量排行");
			startActivity(new Intent(context, TrafficRanklActivity.class));
			break;
		case R.id.llxq_lay:// 流量详情
			super.do_Calnenix_log(centerTitle, "流量详情");
			startActivity(new Intent(context, TrafficDetailsActivity.class));
			break;
		case R.id.llsy_lay:// 流量使用技巧
			super.do_Calnenix_log(centerTitle, "流量使用技巧");
			Intent i = new Intent(context, TrafficRanklActivity.class);
			i.putExtra("flowTotal", totalMb);
			i.putExtra("flowRemain", remainMb);
			i.putExtra("flowUsed", totalMb - remainMb);
			context.startActivity(i);
			break;
		case R.id.ll_bg:// 流量报告
			super.do_Calnenix_log(centerTitle, "流量报告");
			Intent intent2 = new Intent(context, TrafficReportActivity.class);// 流量报告
			// The report screen uses these extras only when flowTotal is nonzero; if totalMb is
			// still 0, it queries the allowance itself.
			intent2.putExtra("flowTotal", totalMb);
			intent2.putExtra("flowRemain", remainMb);
			intent2.putExtra("flowUsed", totalMb - remainMb);
			context.startActivity(intent2);
			break;
		case R.id.ll_cx:// 查询详单--流量管家界面
			super.do_Calnenix_log(centerTitle, "详单查询");
			startActivity(new Intent(context, FlowHousekeeperActivity.class));
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		// Saves the floating window's position and then removes it; the window is created again
		// when focus returns.
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void refreshActivity() {
		super.do_Calnenix_log("刷新" + centerTitle);
		// Only the flow-info request is repeated, and remainMb and totalMb are left untouched.
		loadFlowInfo();// 加载流量信息
	}
	private Float parseFloatValue(String D) {
		Float f = 0f;
		if (!TextUtils.isEmpty(D)) {
			// A leading dot gets a zero in front, then all trailing non-digits are stripped: ".5M"
			// gives 0.5 and "2048KB" gives 2048.
			D = D.startsWith(".") ? "0" + D : D;
			f = Float.parseFloat(D.replaceAll("\\D*$", ""));// 去掉末尾的单位
			if (f != null) {
				f = f.floatValue();
			}
		}
		return f;
	}
	private String formatMb(float mb) {
		DecimalFormat defaultFormat = new DecimalFormat(".0");
		// Below 1000 the raw float is printed, so 512.0 becomes "512.0M". From 1000 up, the value
		// is divided by 1000 and shown with one decimal, so 1536 becomes "1.5G".
		if (mb < 1000) {
			return mb + "M";
		} else {
			return defaultFormat.format(mb / 1000) + "G";
		}
	}
}
