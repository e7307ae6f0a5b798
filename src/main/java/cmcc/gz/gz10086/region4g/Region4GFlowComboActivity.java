/*
 * Shows the 4G data-plan categories from the server as an expandable list, in the same way as
 * Region4GComboActivity but without the fixed entry views. onCreate and refreshActivity request
 * getProfessionInfoNew for two '#'-joined service names, and onExcute turns the matching reply
 * into an outer list adapter with a NoScrollGridView of levels per row. Row headers toggle their
 * grid through a flag stored in the row's ViewHolder, and grid cells open the level detail screen
 * with the level code. Lifecycle overrides register the activity with FloatWindowManager and
 * create, save and remove the floating window.
 */
package cmcc.gz.gz10086.region4g;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Region4GFlowComboActivity extends BaseActivity {
	private ListView listView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_4g_combo);
		progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
		setHeadView(R.drawable.common_return_button, "", "4G流量套餐", 0, "", true, null, null, null);
		Map<String, Object> params = new HashMap<>();
		// The two category names are joined with '#' into one parameter; refreshActivity repeats
		// the same string and must match it.
		params.put("servicename", "数据流量套餐#数据流量加油包");
		startAsyncThread("/app/getProfessionInfoNew.app", params);
		listView = (ListView) findViewById(R.id.region4g_combo_list);
	}

	@Override
	public void onExcute(Map<String, Object> map, RequestBean req) {
		super.onExcute(map, req);
		// Dismissed before the URL check, so any reply delivered here closes the dialog.
		progressDialog.dismissProgessBarDialog();
		if (req.getReqUrl().equals("/app/getProfessionInfoNew.app")) {
			listView.setVisibility(View.VISIBLE);
			Log.d("Region4G", "getProfessionInfoNew::" + map.toString());
			// The unboxing cast throws a NullPointerException if the reply carries no "success"
			// key.
			if ((boolean) map.get("success")) {
				List<Map> info = (List<Map>) map.get("responseData");
				// A null or empty list shows the "暂无数据" toast instead of an adapter.
				if (info != null && info.size() > 0) {
					listView.setAdapter(new BaseListAdapter2<Map>(getApplicationContext(), info, R.layout.region_4g_combo_item) {
						@Override
						public void bindView(final ViewHolder holder, Map item) {
							// Null values become the text "null" through the "" concatenation, for
							// the icon URL and the title alike.
							String imgurl = "" + item.get("listiconurl");
							final String serviceName = "" + item.get("servicename");
							String servicecode = "" + item.get("servicecode");
							holder.setText3(R.id.tv_title, serviceName);
							holder.loadImage(R.id.iv_icon, imgurl);
							RelativeLayout clickView = (RelativeLayout) holder.findView(R.id.rl_click);

							// expanded/collapsed state of this row's level grid
							Map<String, Object> temp = new HashMap<>();
							// A new map with flag false is attached to the holder on every bind,
							// so each rebind starts in the collapsed state.
							temp.put("flag", false);
							holder.setExtras(temp);

							final NoScrollGridView gridView = (NoScrollGridView) holder.findView(R.id.li_gridview);
							final List<Map> levels = (List<Map>) item.get("level");
							gridView.setAdapter(new BaseListAdapter2<Map>(listView.getContext(), levels, R.layout.gridview_item_businesshandle) {
								@Override
								public void bindView(ViewHolder holder, Map item) {
									String str = "" + item.get("levelname");
									// Runs of spaces separate the two labels: "1GB  30元" fills
									// both buttons, while a single word fills the first and hides
									// the second.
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
									Log.d("Region4G", "4g data-->" + levels.get(position).toString());
									Intent i = new Intent(Region4GFlowComboActivity.this, BusinessHandelLevelData.class);
									Map map = levels.get(position);
									// Only the levelcode string is passed on to the detail screen.
									i.putExtra("levelcode", "" + map.get("levelcode"));

									// The analytics label combines servicename and levelname from
									// the tapped level map.
									do_Calnenix_log("4G专区流量套餐", "业务详情页面跳转_" + map.get("servicename") + "_" + map.get("levelname"));
									startActivity(i);
								}
							});
							clickView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Map tempMap = holder.getExtras();
									// Reads the flag stored at bind time; true means the grid is
									// showing.
									boolean flag = (boolean) tempMap.get("flag");
									Log.d("Region4G", "我点了" + serviceName + "   " + flag);
									if (flag) {
										holder.setImageResource3(R.id.arraw, R.drawable.r4g_arrow);
										gridView.setVisibility(View.GONE);
									} else {
										holder.setImageResource3(R.id.arraw, R.drawable.r4g_arrow1);
										gridView.setVisibility(View.VISIBLE);
									}
									// Flipped only after the view update, so alternate taps expand
									// and collapse.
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
			// A failed reply shows the message that ErrorMessageUtil maps from the stringified
			// status.
			showInfo(ErrorMessageUtil.getErrorMessage("" + map.get("status")));
		}
	}

	/**
	 * Fetches the level list and, on success, closes the dialog on asyncHandler and opens the
	 * detail screen only if the response map is non-empty, using the levelcode from the request
	 * params.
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
								Intent intent = new Intent(Region4GFlowComboActivity.this, BusinessHandelLevelData.class);
								intent.putExtra("levelcode", "" + params.get("levelcode"));

								do_Calnenix_log("4G专区流量套餐", "业务详情页面跳转_" + params.get("servicename") + "_" + params.get("levelname"));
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
		// Makes this the current activity for FloatWindowManager until onDestroy clears it.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Recreates the floating window whenever the activity regains focus.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events go to FloatWindowManager, which decides whether they count as consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the float view's position before removing it on pause.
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
		// Shows the dialog first, then resends the same two-category request.
		progressDialog.showProgessDialog(null, null, true);
		Map<String, Object> params = new HashMap<>();
		params.put("servicename", "数据流量套餐#数据流量加油包");
		startAsyncThread("/app/getProfessionInfoNew.app", params);
	}
}
