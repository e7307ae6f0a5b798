/*
 * Loads one optional package from the server, sorts its levels into three grids, lets the user
 * pick one flow level, one voice level and at most one message level, and submits the chosen
 * codes. onCreate and refreshActivity both post "/app/get4GProfessionInfo.app", and onExcute fills
 * the lists and adapters from the reply. onItemClick keeps the level codes, prices, summary texts
 * and otherOfferIds current, and onClick confirms the choice and posts offerId with otherOfferIds
 * to "/app/handle4GProfession.app". A successful submission then posts
 * "/app/getGoldByOperateType.app". The price and code fields are shared state: onItemClick writes
 * them, and onClick and the result handlers read them.
 */
package cmcc.gz.gz10086.optionalpackage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.myZone.view.MyGridView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionalPackageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView imageView;
	private TextView titleText, introduceText, ruleText, descText, flowText,
			connectText, messageText, totalText;
	private MyGridView gridView1, gridView2, gridView3;
	private OptionalPackageAdapter flowAdapter, connectAdapter, messageAdapter;
	private LinearLayout tableLayout;
	private RadioGroup radioGroup;
	private RadioButton radioButton1, radioButton2;
	private List<Map<String, Object>> flowList, connectList, messageList;
	/**
	 * Maps each message-grid position to its checked flag. The same map is handed to
	 * messageAdapter, so toggling an entry here changes that cell's background after
	 * notifyDataSetChanged.
	 */
	private Map<Integer, Boolean> selectionStates;
	/**
	 * offerId comes from the reply's "servicecode" and each level code from an item's "levelcode".
	 * An empty messageLevelCode means no message level is chosen, and that picks the two-part form
	 * of otherOfferIds.
	 */
	private String offerId = "",flowLevelCode,connectLevelCode,messageLevelCode = "",otherOfferIds;
	/**
	 * Prices are whole numbers parsed from "levelprice", and totalPrice is recomputed after every
	 * grid click.
	 */
	int totalPrice = 0,flowPrice = 0,connectPrice = 0,messagePrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_optional_package);
		setHeadView(R.drawable.common_return_button, "", "", 0, "", true, null,
				null, null);
		flowList = new ArrayList<Map<String, Object>>();
		connectList = new ArrayList<Map<String, Object>>();
		messageList = new ArrayList<Map<String, Object>>();
		selectionStates = new HashMap<Integer, Boolean>();
		new SparseBooleanArray();

		// initViews must run before setListeners, because setListeners dereferences the grid and
		// radio-group fields it assigns.
		initViews();
		setListeners();

		Map<String, Object> map = new HashMap<String, Object>();
		// servicename为空
		map.put("servicename", "");
		// The reply arrives in onExcute; until then the grids have no adapter and show nothing.
		startAsyncThread("/app/get4GProfessionInfo.app", map);
	}

	private void setListeners() {
		gridView1.setOnItemClickListener(this);
		gridView2.setOnItemClickListener(this);
		gridView3.setOnItemClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.activity_optional_package_submit).setOnClickListener(
				this);

	}

	private void initViews() {
		descText = (TextView) findViewById(R.id.activity_optional_package_desc);
		titleText = (TextView) findViewById(R.id.activity_optional_package_txTitle);
		flowText = (TextView) findViewById(R.id.activity_optional_package_flow);
		connectText = (TextView) findViewById(R.id.activity_optional_package_connect);
		messageText = (TextView) findViewById(R.id.activity_optional_package_message);
		totalText = (TextView) findViewById(R.id.activity_optional_package_total);
		introduceText = (TextView) findViewById(R.id.activity_optional_package_txIntroduce);
		ruleText = (TextView) findViewById(R.id.activity_optional_package_txRule);
		imageView = (ImageView) findViewById(R.id.activity_optional_package_imageview);
		gridView1 = (MyGridView) findViewById(R.id.activity_optional_package_gridview1);
		gridView2 = (MyGridView) findViewById(R.id.activity_optional_package_gridview2);
		gridView3 = (MyGridView) findViewById(R.id.activity_optional_package_gridview3);
		radioButton1 = (RadioButton) findViewById(R.id.activity_optional_package_rb1);
		radioButton2 = (RadioButton) findViewById(R.id.activity_optional_package_rb2);
		radioGroup = (RadioGroup) findViewById(R.id.activity_optional_package_rg);
		tableLayout = (LinearLayout) findViewById(R.id.activity_optional_package_table);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (ValidUtil.isNullOrEmpty(flowText.getText().toString())) {
			dialogShow("您还没有选中上网流量，\n\r 暂不能办理此业务哟!", "", "");
			return;
		}
		if (ValidUtil.isNullOrEmpty(connectText.getText().toString())) {
			dialogShow("您还没有选中语音通话，\n\r 暂不能办理此业务哟!", "", "");
			return;
		}

       if(SsoAuthManager.checkLogin(this)){
    	   // 自定义套餐弹出框信息
			ActivityHelper.trackPage("",connectText.getText().toString()+flowText.getText().toString()+messageText.getText().toString(), "", "", "");
    	   dialogConfirm("您的自选套餐为"+totalPrice+"",null,null,new CommonDialogClick() {
   			
   			@Override
   			public void dialogClick(View v) {
   				 
   				// 自定义套餐弹出框信息
   				ActivityHelper.trackPage("",connectText.getText().toString()+flowText.getText().toString()+messageText.getText().toString(), "", "", "");
   				 
   			}
   		},new CommonDialogClick() {
   			
   			@Override
   			public void dialogClick(View v) {
   				
   				// This dialog is dismissed at the start of the handle4GProfession branch in
   				// onExcute.
   				progressDialog.showProgessDialog("", "", true);
   				Map<String, Object> map = new HashMap<String, Object>();
   				map.put("offerId", offerId);
   				// otherOfferIds has the form "flow#voice" or "flow#voice#message", built in
   				// onItemClick.
   				map.put("otherOfferIds", otherOfferIds);
   				startAsyncThread("/app/handle4GProfession.app", map);
   				//自定义套餐办理
   				ActivityHelper.trackPage("",connectText.getText().toString()+flowText.getText().toString()+messageText.getText().toString(), "", "", "");
   				 
   			}
   		});
       }
	}

	@Override
	public void onExcute(Map<String, Object> data, RequestBean bean) {
		super.onExcute(data, bean);
		if ("/app/get4GProfessionInfo.app".equals(bean.getReqUrl())) {

			if ((Boolean) data.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) data
						.get("responseData");
				if (responseData != null) {
					if ((Boolean) responseData.get("success")) {
						Log.i("TAG", responseData.toString());

						String speciPic = (String) responseData
								.get("listiconurl");
						ImageLoader.loadImage(UrlManager.appRemoteFileUrl
								+ speciPic, imageView, this);
						offerId = (String) responseData
								.get("servicecode");

						String servicename = (String) responseData
								.get("servicename");
						titleText.setText(servicename);

						String servicedetail = (String) responseData
								.get("servicedetail");
						ruleText.setText(servicedetail);

						String servicerule = (String) responseData
								.get("servicerule");
						introduceText.setText(servicerule);

						String servicedesc = (String) responseData
								.get("servicedesc");
						descText.setText(servicedesc);

						// Levels are appended to the three lists by their "levelinterface" value,
						// and entries with any other value are dropped. Because the lists are
						// appended to, refreshActivity clears them before it refetches.
						List<Map<String, Object>> list = (List<Map<String, Object>>) responseData
								.get("level");

						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> map = list
									.get(i);
							// 按levelinterface分到流量、语音、短信三组
							String itVal = (String) list.get(i).get("levelinterface");
							if ("113".equals(itVal)) {
								flowList.add(map);

							} else if ("112".equals(itVal)) {
								connectList.add(map);

							} else if ("114".equals(itVal)) {
								messageList.add(map);
							}
						}

						// Adds one false entry per message item so the adapter finds a flag for
						// every position it draws.
						for (int i = 0; i < messageList.size(); i++) {
							selectionStates.put(i, false);
						}

						// Passing null puts the flow and voice adapters in single-selection mode;
						// passing the map puts the message adapter in toggle mode.
						flowAdapter = new OptionalPackageAdapter(flowList,
								this, null);
						connectAdapter = new OptionalPackageAdapter(
								connectList, this, null);
						messageAdapter = new OptionalPackageAdapter(
								messageList, this, selectionStates);

						gridView1.setAdapter(flowAdapter);
						gridView2.setAdapter(connectAdapter);
						gridView3.setAdapter(messageAdapter);
					}else {
                        showInfo((String)responseData.get("msg"));
                    }
				}
			} else {
				showInfo(ErrorMessageUtil.getMessage((String) data.get("status")));
			}

		} else if ("/app/handle4GProfession.app".equals(bean.getReqUrl())) {
			// Dismissed before branching, so the progress dialog closes whatever the outcome.
			progressDialog.dismissProgessBarDialog();
			String msg = "";
			if ((Boolean) data.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) data
						.get("responseData");
				if (responseData == null)
					return;
				if ((Boolean) responseData.get("success")) {
					dialogShow("您的4G自选套餐已办理成功，请关注10086随后下发的短信", "", "");
					// 办理成功后获取金币
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", "4");
					// Sends the total as a string, for example 63 becomes "63".
					map.put("levelPrice", "" + totalPrice);
					startAsyncThread("/app/getGoldByOperateType.app", map);

				}

				else {
					msg = responseData.get("msg") + "";
					dialogShow(msg);
				}
			} else {
				showInfo(ErrorMessageUtil.getMessage((String) data.get("status")));
				msg = data.get("msg") + "";

			}
			// msg stays "" on success; on failure it holds the server's message.
			ActivityHelper.trackPage("",connectText.getText().toString()+flowText.getText().toString()+messageText.getText().toString(), "", "", msg);
		} else if (bean.getReqUrl().equals("/app/getGoldByOperateType.app")) {
			if ((Boolean) data.get("success")) {
				Map<String, Object> responseData = (Map<String, Object>) data
						.get("responseData");
				if ((Boolean) responseData.get("success")) {
					// The key joins the current month in "yyyy-MM" form, "_Main_" and the user id,
					// and the stored value is the reply's "flag" as text.
					SharedPreferencesUtils.setValue(AndroidUtils.getCurDate("yyyy-MM") + "_Main_" + UserUtil.getUserInfo().getUserId(),
							responseData.get("flag") + "");

					// A scoreAdded of "100" starts the gold service with "1" and "200" with "2";
					// any other value starts nothing.
					if (AndroidUtils.isNotEmpty(responseData.get("scoreAdded") + "")) {
						if ((responseData.get("scoreAdded") + "").equals("100")) {
							ActivityHelper.startGoldService("1");
						}
						else if ((responseData.get("scoreAdded") + "").equals("200")) {
							ActivityHelper.startGoldService("2");
						}
					}
				}
			}
		}
	}

	@Override
	public void refreshActivity() {
		tableLayout.setVisibility(View.GONE);
		flowText.setText("");
		connectText.setText("");
		messageText.setText("");
		totalText.setText("");
		flowList.clear();
		connectList.clear();
		messageList.clear();
		totalPrice = 0;
		flowPrice = 0;
		connectPrice = 0;
		messagePrice = 0;
		messageLevelCode = "";
		Map<String, Object> map = new HashMap<String, Object>();
		// servicename为空
		map.put("servicename", "");
		startAsyncThread("/app/get4GProfessionInfo.app", map);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		switch (parent.getId()) {
		case R.id.activity_optional_package_gridview1: {
			tableLayout.setVisibility(View.VISIBLE);
			flowAdapter.setSelectedPosition(position);
			Map<String, Object> levelMap = flowList.get(position);
			flowLevelCode = (String)levelMap.get("levelcode");
			flowText.setText(""+levelMap.get("levelname")
					.toString()
					+ "  "
					+ levelMap.get("levelprice")
							.toString()
					+ levelMap.get(
							"levelunit").toString());
			// "levelprice" must parse as an int, for example "38" gives 38.
			flowPrice = Integer.parseInt(levelMap.get("levelprice").toString());
			break;
		}
		case R.id.activity_optional_package_gridview2: {
			tableLayout.setVisibility(View.VISIBLE);
			connectAdapter.setSelectedPosition(position);
			Map<String, Object> levelMap = connectList.get(position);
			connectLevelCode = (String)levelMap.get("levelcode");
			connectText
					.setText(""+levelMap.get(
							"levelname").toString()
							+ "  "
							+ levelMap.get(
									"levelprice")
									.toString()
							+ levelMap
									.get("levelunit")
									.toString());
			connectPrice = Integer.parseInt(levelMap.get("levelprice")
					.toString());

			break;
		}
		case R.id.activity_optional_package_gridview3: {
			Map<String, Object> levelMap = messageList.get(position);
			// The clicked position is flipped and every other one is forced to false, so at most
			// one message level is checked at a time. For example, states {0:true, 1:false} become
			// {0:false, 1:true} after clicking 1, and messageLevelCode takes item 1's code.
			for (int i = 0; i < selectionStates.size(); i++) {
				Boolean state = selectionStates.get(i);
				if (i == position) {
					state = !state;
					/*
					 * put会覆盖原key值,这里的作用是改选中状态,(点击变换状态)
					 */
					selectionStates.put(i, state);
					if (state) {					
						tableLayout.setVisibility(View.VISIBLE);
						messageLevelCode = (String)levelMap.get("levelcode");
						messageText.setText(levelMap.get("levelname")
								.toString()
								+ "  "
								+ levelMap.get("levelprice").toString()
								+ levelMap.get("levelunit").toString());
						messagePrice = Integer.parseInt(levelMap.get(
								"levelprice").toString());
					} else {												
						// Unchecking hides the summary table only when neither flow nor voice has
						// been chosen.
						if ("".equals(connectText.getText().toString())
								&& "".equals(flowText.getText().toString())) {
							tableLayout.setVisibility(View.GONE);
						}else {
							tableLayout.setVisibility(View.VISIBLE);
						}
						messageLevelCode = "";
						messageText.setText("");
						messagePrice = 0;
					}
				} else {
					selectionStates.put(i, false);
				}
			}
			/*
			 * 此句作用在于刷新布局中元素,(若不刷新点击后,状态不会改变)
			 */
			messageAdapter.notifyDataSetChanged();
			break;
		}
		}

		//办理业务的流量Id+语音Id+短信Id(若有短信)
		if("".equals(messageLevelCode)) {
			otherOfferIds = flowLevelCode+"#"+connectLevelCode;
		}else {
			otherOfferIds = flowLevelCode+"#"+connectLevelCode+"#"+messageLevelCode;
		}
		// For example, 38 + 20 + 5 = 63, shown as "您的自选套餐为63元/月，将于下月生效".
		totalPrice = flowPrice + connectPrice + messagePrice;
		totalText.setText("您的自选套餐为" + totalPrice + "元/月，将于下月生效");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.activity_optional_package_rb1:
			introduceText.setVisibility(View.VISIBLE);
			ruleText.setVisibility(View.GONE);
			radioButton1
					.setBackgroundResource((R.drawable.green_left));
			radioButton1.setTextColor(Color
					.parseColor(""));
			radioButton2.setBackgroundResource(
					(R.drawable.white_right));
			radioButton2.setTextColor(Color
					.parseColor(""));
			break;
		case R.id.activity_optional_package_rb2:
			ruleText.setVisibility(View.VISIBLE);
			introduceText.setVisibility(View.GONE);
			radioButton1.setBackgroundResource(
					(R.drawable.white_left));
			radioButton1.setTextColor(Color
					.parseColor(""));
			radioButton2
					.setBackgroundResource((R.drawable.green_right));
			radioButton2.setTextColor(Color
					.parseColor(""));
			break;
		}
	}

}
