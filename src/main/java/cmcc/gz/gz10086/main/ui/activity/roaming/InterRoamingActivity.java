/*
 * Shows the global roaming country list and lets a logged-in user order international roaming or
 * send a change request, using three server requests. onCreate builds the views, sets the header,
 * then loads the list; every request goes through startAsyncThread and comes back to onExcute,
 * which closes the progress dialog and dispatches on the request URL. The loaded list is held
 * twice: roamList keeps every entry and allRoamList the first twelve, and the more button switches
 * the adapter between them.
 */
package cmcc.gz.gz10086.main.ui.activity.roaming;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.adapter.CountryExpandableAdapter;
import cmcc.gz.gz10086.main.ui.activity.BaseAppActivity;
import cmcc.gz.gz10086.main.view.MyExpandListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterRoamingActivity extends BaseAppActivity {
	private CountryExpandableAdapter roamAdapter;
	private MyExpandListView roamListView;
	private ArrayList<Map<String, Object>> roamList;
	private Button doBusinessButton;
	private List<Map<String, Object>> allRoamList;
	private TextView moreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_inter_roaming);
		initViews();
		initHeader();
		loadData();
	}

	@Override
	protected String getShareAct() {
		return "11";
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	// 初始化页面
	private void initViews() {
		roamListView = (MyExpandListView) findViewById(R.id.country_grid);
		doBusinessButton = (Button) findViewById(R.id.do_business_btn);
		// Starts empty so the adapter has a list before data arrives; handleRoamInfoResult later
		// replaces this field with the server list.
		roamList = new ArrayList<Map<String, Object>>();
		roamAdapter = new CountryExpandableAdapter(this, roamListView, roamList);
		roamListView.setAdapter(roamAdapter);
		roamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
			}
		});
		doBusinessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes on to the confirmation dialog only when checkLoginOrRedirect returns true.
				if (SsoAuthManager
						.checkLoginOrRedirect(InterRoamingActivity.this)) {
					showConfirmDialog();
				}
			}
		});
		moreButton = (TextView) findViewById(R.id.hot_activity_more_but);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label doubles as the toggle state: while it reads 更多> the full list is shown
				// and the label becomes 收起, otherwise the adapter goes back to the first twelve
				// entries.
				if ("更多>".equals(moreButton.getText().toString())) {
					roamAdapter.notifyDataSetChanged(roamList);
					moreButton.setText("收起");
				} else {
					roamAdapter.notifyDataSetChanged(allRoamList);
					moreButton.setText("更多>");
				}
			}
		});

		findViewById(R.id.imagebtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the roaming zone page in the in-app web activity with a fixed title and
				// URL.
				Intent intent = new Intent(InterRoamingActivity.this,
						ParticipateActWebActivity.class);
				intent.putExtra("name", "国漫专区");
				intent.putExtra(
						"url",
						"http://www.carrier.example/jump.html?url=http%3a%2f%2fwww.carrier.example%2froaming%2f&prov=851&city=851&WT.ac=APP851GJMY");
				startActivity(intent);
			}
		});

        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.showProgessDialog("", "", false);
				// Sends operType 1 to the change-roaming endpoint; onExcute shows the reply
				// message or a status error.
				Map<String,Object> param = new HashMap<>();
				param.put("operType","1");
				startAsyncThread("/app/changeInternationalRoaming.app",param);

            }
        });
	}

    /**
     * Asks for confirmation first; orderRoam runs only from the dialog's confirm click.
     */
    protected void showConfirmDialog() {
        dialogConfirm(
                "您即将开通国际(含港澳台)漫游业务",
                "", "", null, new CommonDialogClick() {
                    @Override
                    public void dialogClick(View v) {
                        orderRoam();
                    }

                });
    }
    // 办理全球国漫业务
	protected void orderRoam() {
		progressDialog.showProgessDialog("", "", true);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Orders the service with a fixed servId; the reply is handled by handleOrderResult.
		map.put("servId", "305004");
		startAsyncThread("/app/orderInterRoam.app", map);
	}

	private void initHeader() {
		do_Calnenix_log("国际漫游");
		setHeadView(R.drawable.common_return_button, "", "国际漫游", 0,
				"", true, null, null, null);
	}

	private void loadData() {
		loadRoamInfo(true);
	}

	/**
	 * showProgress is true on the first load and false on refresh, so a refresh updates quietly;
	 * the list request carries no parameters.
	 */
	private void loadRoamInfo(boolean showProgress) {
		if (showProgress) {
			progressDialog.showProgessDialog("", "", true);
		}
		startAsyncThread("/app/getAllGlobalRoamInfo.app", null);
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean request) {
		super.onExcute(result, request);
		// Dismissed for every response before dispatch, since any of the three requests may have
		// opened it.
		progressDialog.dismissProgessBarDialog();
		if (request.getReqUrl().equals("/app/getAllGlobalRoamInfo.app")) {
			handleRoamInfoResult(result);
		} else if (request.getReqUrl().equals("/app/orderInterRoam.app")) {
			handleOrderResult(result);
		}else if(request.getReqUrl().equals("/app/changeInternationalRoaming.app")){
            // A successful reply with responseData shows its msg; otherwise the status code is
            // turned into text by ErrorMessageUtil.
            if((Boolean) result.get("success") && result.get("responseData")!=null){
                showInfo(""+((Map)result.get("responseData")).get("msg"));
            }else{
                showInfo(ErrorMessageUtil.getErrorMessage(""+result.get("status")));
            }
        }
	}

	private void handleOrderResult(Map<String, Object> result) {
		// The outer success flag reports the request itself, and the inner one in responseData
		// reports whether the order went through; on an inner failure the user is offered a
		// recharge page opened with their user id.
		Log.e("roaming", "result:" + result);
		if ((Boolean) result.get("success")) {
			Map map = (Map) result.get("responseData");
			boolean success = (Boolean) map.get("success");
			Log.e("roaming", "success:" + success);
			if (success) {
				dialogShow(
						""+map.get("msg"),
						"温馨提醒\n开通国际(含港澳台)漫游业务后,不同国家/地区漫游资费标准不一,具体收费标准可咨询5550100","确定"
						);
			} else {
				dialogShow(""+map.get("msg"), "暂不能办理此业务，是否立即交费", "去交费",new CommonDialogClick(){
						@Override
						public void dialogClick(View v) {
							Intent intent = new Intent(InterRoamingActivity.this,ParticipateActWebActivity.class);
							String phoneNum = UserUtil.getUserInfo().getUserId();
							intent.putExtra("name", "充值页面");
							intent.putExtra("url", "http://wap.carrier.example/wap/cb/khdhfczEC.jsp?phoneNum="+phoneNum);
							startActivity(intent);
						}
				});
			}
		} else {
			showInfo("" + result.get("msg"));
		}
	}

	@SuppressWarnings("unchecked")
	private void handleRoamInfoResult(Map<String, Object> result) {
		Log.e("roaming", "result:" + result);
		if ((Boolean) result.get("success")) {
			Map map = (Map) result.get("responseData");
			// responseData is null-checked before it is read, so a missing responseData or success
			// flag falls through to the error branch.
			if (map != null && Boolean.TRUE.equals(map.get("success"))) {
				// Replaces the field holding all entries, so the more button's full view shows
				// this list; each entry starts with choice set to false.
				roamList = (ArrayList<Map<String, Object>>) map.get("roamInfo");
				if (roamList != null && roamList.size() > 0) {
					for (Map<String, Object> m : roamList) {
						m.put("choice", false);
					}
					// collapsed view shows at most the first 12 entries
					allRoamList = roamList.subList(0, Math.min(12, roamList.size()));
					roamAdapter.notifyDataSetChanged(allRoamList);
				} else {
					// An empty or missing roamInfo list is reported as a busy server.
					ToastUtil.showShortToast(context,
							"服务端繁忙,请稍后重试！");
				}
			} else {
				// Falls back to the status message when responseData itself is missing.
				showInfo(map != null ? ""+map.get("msg")
						: ErrorMessageUtil.getErrorMessage(""+result.get("status")));
			}
		} else {
			showInfo(ErrorMessageUtil.getErrorMessage(""+result.get("status")));
		}
	}

	@Override
	public void refreshActivity() {
		// Reloads the list without showing a progress dialog.
		loadRoamInfo(false);
	}

}
