/*
 * Shows the 4G main-plan categories fetched from the server as a list whose rows expand into a
 * grid of plan levels, each opening a level detail screen. onCreate and refreshActivity send the
 * same getProfessionInfoNew request, and onExcute handles the reply whose request URL matches by
 * building an outer adapter per category and an inner NoScrollGridView adapter per row's "level"
 * list. A row header toggles its grid through a flag kept in that row's ViewHolder extras. onClick
 * handles three fixed entry views, and the lifecycle overrides keep FloatWindowManager pointed at
 * this activity and create or remove the floating window.
 */
package cmcc.gz.gz10086.region4g;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.multiterminal.MultiTerminalShareActivity;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Region4GComboActivity extends BaseActivity {
	private ListView listView;
	private ProgressBar progressBar;
	private LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_4g_combo);
		progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
		mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		mainLayout.setVisibility(View.VISIBLE);
		setHeadView(R.drawable.common_return_button, "", "4G主套餐", 0, "", true, null, null, null);
		Map<String, Object> params = new HashMap<>();
		// One request covers four categories by joining their service names with '#';
		// refreshActivity sends the identical string, so the two must stay in sync.
		params.put("servicename", "4G飞享套餐#4G上网套餐#4G商旅套餐#4G流量卡");
		startAsyncThread("/app/getProfessionInfoNew.app", params);
		listView = (ListView) findViewById(R.id.region4g_combo_list);
	}

	@Override
	public void onClick(View v) {
		// Stays empty if the view id matches none of the three cases, so the log and analytics
		// call below still run, with an empty label.
		String type = "";
		switch (v.getId()) {
			case R.id.rl_click1:
				Intent i = new Intent(getBaseContext(), ParticipateActWebActivity.class);
				i.putExtra("name", "VolTE百科");
				i.putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/volte/index.html");
				startActivity(i);
				type = "volte";
				break;
			case R.id.rl_click2://多终端流量共享
				Intent i2 = new Intent(this, MultiTerminalShareActivity.class);
				startActivity(i2);
				type = "多终端流量共享";
				break;
			case R.id.rl_click3:
				type = "自选套餐";
				Intent i3 = new Intent(this, OptionalPackageActivity.class);
				startActivity(i3);
				break;
		}
		Log.d("Region4G", type + "被点击了");
		// Every handled tap is reported under the "4G主套餐" category, with the label chosen in the
		// switch.
		do_Calnenix_log("4G主套餐", type);
	}

	@Override
	public void onExcute(Map<String, Object> map, RequestBean request) {
		super.onExcute(map, request);
		// The dialog is dismissed before the URL check, so any reply routed here closes it.
		progressDialog.dismissProgessBarDialog();
		if (request.getReqUrl().equals("/app/getProfessionInfoNew.app")) {
			listView.setVisibility(View.VISIBLE);
			Log.d("Region4G", "getProfessionInfoNew::" + map.toString());
			// The Boolean is unboxed directly, so a reply without a "success" key throws a
			// NullPointerException here.
			if ((boolean) map.get("success")) {
				List<Map> info = (List<Map>) map.get("responseData");
				// A null or empty list falls through to the "暂无数据" toast; a failed reply skips to
				// the showInfo call instead.
				if (info != null && info.size() > 0) {
					listView.setAdapter(new BaseListAdapter2<Map>(getApplicationContext(), info, R.layout.region_4g_combo_item) {
						@Override
						public void bindView(final ViewHolder holder, Map item) {
							// Concatenating with "" turns a missing key into the text "null", so a
							// row without an icon URL passes "null" to loadImage.
							String imgurl = "" + item.get("listiconurl");
							final String serviceName = "" + item.get("servicename");
							String servicecode = "" + item.get("servicecode");
							holder.setText3(R.id.tv_title, serviceName);
							holder.loadImage(R.id.iv_icon, imgurl);
							RelativeLayout clickView = (RelativeLayout) holder.findView(R.id.rl_click);

							// expanded/collapsed state of this row's level grid
							Map<String, Object> temp = new HashMap<>();
							// Each bind stores a fresh map with flag false in the holder, so the
							// toggle state belongs to the ViewHolder and starts collapsed on every
							// rebind.
							temp.put("flag", false);
							holder.setExtras(temp);

							final NoScrollGridView gridView = (NoScrollGridView) holder.findView(R.id.li_gridview);
							final List<Map> levels = (List<Map>) item.get("level");
							gridView.setAdapter(new BaseListAdapter2<Map>(listView.getContext(), levels, R.layout.gridview_item_businesshandle) {
								@Override
								public void bindView(ViewHolder holder, Map item) {
									String str = "" + item.get("levelname");
									// Splits on runs of spaces: "58元  套餐" gives ["58元", "套餐"],
									// filling both labels, while "58元" gives one element and hides
									// the second label; a leading space yields an empty first
									// element.
									String[] strings = str.split(" +");
									if (strings != null) {
										holder.setText3(R.id.bh_gv_button1, strings[0]);
									}
									if (strings.length > 1) {
										holder.setText3(R.id.bh_gv_button, strings[1]);
									} else {
										holder.setVisibility2(R.id.bh_gv_button, View.GONE);
									}
								}
							});
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// position indexes the same levels list that backs the grid
									// adapter, so cell and data line up.
									Log.d("Region4G", "4g data-->" + levels.get(position).toString());
									Intent i = new Intent(Region4GComboActivity.this, BusinessHandelLevelData.class);
									Map map = levels.get(position);
									// Only the level code is handed to the detail screen, as a
									// string extra.
									i.putExtra("levelcode", "" + map.get("levelcode"));

									// servicename and levelname are read from the level map, not
									// the outer item; if either is absent, the label contains
									// "null".
									do_Calnenix_log("4G专区流量套餐", "业务详情页面跳转_" + map.get("servicename") + "_" + map.get("levelname"));
									startActivity(i);
								}
							});
							clickView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Map tempMap = holder.getExtras();
									// true means the grid is currently shown, so the branch below
									// hides it and resets the arrow.
									boolean flag = (boolean) tempMap.get("flag");
									Log.d("Region4G", "我点了" + serviceName + "   " + flag);
									if (flag) {
										holder.setImageResource3(R.id.arraw, R.drawable.r4g_arrow);
										gridView.setVisibility(View.GONE);
									} else {
										holder.setImageResource3(R.id.arraw, R.drawable.r4g_arrow1);
										gridView.setVisibility(View.VISIBLE);
									}
									// The flag is flipped after the views change, so the next tap
									// takes the opposite branch.
									tempMap.put("flag", !flag);
								}
							});
						}
					});
					return;
				}
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// The status is stringified before lookup, so a missing status is looked up as "null".
			showInfo(ErrorMessageUtil.getErrorMessage("" + map.get("status")));
		}
	}

	/**
	 * Requests getProfessionLevelList and, on success, posts through asyncHandler to close the
	 * dialog and open the detail screen only when the response map is non-empty, passing the
	 * levelcode from params, not from the response.
	 */
	private void loadLevelList(final Map<String, Object> params) {
		progressDialog.showProgessDialog("", "", true);
		RequestHelper.request("/app/getProfessionLevelList.app", params, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(Map<String, Object> map, RequestBean requestBean) {
				if ((boolean) map.get("success")) {
					final Map<String, Object> responseMap = (Map<String, Object>) map.get("responseData");
					asyncHandler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismissProgessBarDialog();
							if (responseMap != null && responseMap.size() > 0) {
								Intent intent = new Intent(Region4GComboActivity.this, BusinessHandelLevelData.class);
								intent.putExtra("levelcode", "" + params.get("levelcode"));

								do_Calnenix_log("4G专区主套餐", "业务详情页面跳转_" + params.get("servicename") + "_" + params.get("levelname"));
								startActivity(intent);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with FloatWindowManager; onDestroy clears the reference.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The floating window is created again each time focus returns, matching its removal
			// in onPause.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches reaching the activity are handed to FloatWindowManager, and its result
		// decides whether the event counts as consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before the float view is removed, while the view still exists.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void refreshActivity() {
		// Unlike onCreate, a refresh shows the progress dialog itself before repeating the
		// request.
		progressDialog.showProgessDialog(null, null, true);
		Map<String, Object> params = new HashMap<>();
		params.put("servicename", "4G飞享套餐#4G上网套餐#4G商旅套餐#4G流量卡");
		startAsyncThread("/app/getProfessionInfoNew.app", params);
	}
}
