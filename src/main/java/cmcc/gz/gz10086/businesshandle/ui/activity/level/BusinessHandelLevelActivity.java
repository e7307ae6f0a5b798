/*
 * Shows the detail page for one business item and runs its ordering actions. onCreate reads the
 * item map shared through BusinessHandelLevelData.levelData, picks a layout from its interface
 * key, binds views and builds the display strings. It then hands the same map to a
 * BusinessHandleDialog, which carries out the submit, start/stop and free-trial orders.
 * Cancellation, the total-score query and the promotion-slot query go out through
 * startAsyncThread, and their replies come back through onExcute, which dispatches on the request
 * URL. The channel extra decides whether recommendation ids reach the handler and whether
 * marketing feedback is sent on exit.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity.level;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.confirm.BusinessHandleDialog;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessRecommendActivity;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.ShareMessageHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.operating.OperatingJumper;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.myZone.ContactListActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessHandelLevelActivity extends BaseActivity {

	private Button submitBtn;
	private Button recommendBtn ;
	private Button freeTrialBtn;
	private Button cancelBtn;
	private TextView levelNameView;
	private Button openBtn,stopBtn;
	private TextView levelPriceView;
	private TextView detailView;
	private LinearLayout ruleLayout;
	private ImageView levelImage;
	private TextView ruleView;
	private LinearLayout attrLayout;
	private LinearLayout introduceLayout;
	private LinearLayout detailLayout;
	private ImageView detailImage;

    /**
     * Only the value "1" turns on the recommendation ids and the feedback in
     * sendMarketingFreeBack; the default "0" and any other value skip both.
     */
    public String channel = "0";
    private int layoutId;
    /**
     * These strings are built with += from "", so a key missing from the map shows up as the text
     * "null", not as a null reference.
     */
    private String serviceName = "";
    private String iconUrl ="";
    private String levelName= "";
    private String priceText="";
    private String detailText="";
    private String ruleText="";
    private String levelType="";
    private boolean isSecondLevel = false;
    private String smsDeal="";
    private Map<String, Object> levelData = null;
    private Map<String, Object> resultData = null;
    private String levelInterface = "";
    /**
     * Set only by layoutFor for the generic layout. Only then are the rule, introduce, detail and
     * image views looked up; otherwise those fields stay null, so every use of them is guarded by
     * this flag.
     */
    private boolean viewFlag = false;
    private boolean isCallForwarding = false;
    private String forwardTypeStr = "";
    private String levelCode = "";

    private static final String SERVICE_NAME_KEY = "servicename";
    private static final String CONTENT_ICON_URL_KEY = "contenticonurl";
    private static final String LEVEL_NAME_KEY = "levelname";
    private static final String LEVEL_PRICE_KEY = "levelprice";
    private static final String LEVEL_UNIT_KEY = "levelunit";
    private static final String LEVEL_DETAIL_KEY = "leveldetail";
    private static final String SERVICE_RULE_KEY = "servicerule";
    private static final String LEVEL_TYPE_KEY = "leveltype";
    private static final String SERVICE_DETAIL_KEY = "servicedetail";
    private static final String LEVEL_INTERFACE_KEY = "levelinterface";
    private static final String LEVEL_CODE_KEY = "levelcode";

    /**
     * Receives the same levelData map, so keys put into the map before setParams/start reach the
     * order.
     */
    private BusinessHandleDialog levelHandler = null;

    /**
     * Static, so isFreeTrial can read it without an instance; freeTrialBtn sets it true and
     * submitBtn resets it before the same levelHandler.start call.
     */
    private static boolean freeTrialFlag = false;


    private String recomId = "";

    private String compInstId = "";


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The map is taken from a shared static, not from the intent, so any put on levelData here
        // is visible to every other holder of that map.
        levelData = BusinessHandelLevelData.levelData;

        Log.d("dxx", "详细页面已接收" + levelData.toString());

        // If extras exist but hold no "channel", the concatenation yields the text "null", not an
        // empty string.
        if (getIntent().getExtras() != null) {
            channel = "" + getIntent().getExtras().get("channel");
        }
        if (AndroidUtils.isEmpty(channel)) {
            channel = "0";
        }

        // For channel "1" the two ids are read from the extras and passed to the handler; every
        // other channel uses the three-argument constructor.
        if (AndroidUtils.isNotEmpty(channel) && channel.equals("1")) {
            recomId = "" + getIntent().getExtras().get("recomId");
            compInstId = "" + getIntent().getExtras().get("compInstId");
            levelHandler = new BusinessHandleDialog(levelData,this,progressDialog,recomId,compInstId);
        } else {
            levelHandler = new BusinessHandleDialog(levelData,this,progressDialog);
        }

        levelInterface += levelData.get(LEVEL_INTERFACE_KEY);

        // Must run before the viewFlag-guarded lookups below, because layoutFor is what sets
        // viewFlag.
        layoutId = layoutFor(levelInterface);
		setContentView(layoutId,false);

        do_Calnenix_log("业务办理二级详情页面");

        levelNameView = (TextView) findViewById(R.id.level_name);
		levelPriceView = (TextView) findViewById(R.id.level_price);
		detailView = (TextView) findViewById(R.id.detail);

		if(viewFlag){
			ruleView = (TextView) findViewById(R.id.rule);
			detailImage = (ImageView) findViewById(R.id.details_page_imgv);
			ruleLayout = (LinearLayout) findViewById(R.id.ll_rule);
			introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);
			detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		}

		levelImage = (ImageView) findViewById(R.id.level_image);
		attrLayout = (LinearLayout) findViewById(R.id.attr_layout);

		submitBtn = (Button) findViewById(R.id.submitBtn);
		recommendBtn = (Button) findViewById(R.id.recommendBtn);
		freeTrialBtn = (Button) findViewById(R.id.freeTrialBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		openBtn =(Button) findViewById(R.id.btn_open);
		stopBtn = (Button) findViewById(R.id.btn_stop);

        levelType += levelData.get(LEVEL_TYPE_KEY);

        // A trimmed levelType of "2" marks a second-level item, which shows a price and uses
        // leveldetail. Any other value uses servicedetail and servicerule and hides the price
        // view.
        isSecondLevel = ("2".equals(levelType.trim()));

        if ("setCallForwardingNumber".equals(levelInterface)) {   //如果是呼叫转移业务
            isCallForwarding = true;
        } else if ("exchangeScoreToFee".equals(levelInterface)) {    //积分兑换业务
            // The score query is sent only after a successful login check; its reply fills the
            // exchange fields in onExcute.
            if (SsoAuthManager.checkLoginOrRedirect(this)) {
                HashMap<String, Object> totalMap = new HashMap<String, Object>();
                startAsyncThread("/app/queryTotalScore.app",totalMap);
            }
        }

        serviceName += levelData.get(SERVICE_NAME_KEY);

        forwardTypeStr += levelData.get("forwardTypeStr");
        // For call forwarding, the title is the transfer type chosen on the previous page
        // (forwardTypeStr), not levelname.
        if (isCallForwarding) {
            levelName += forwardTypeStr;
        } else {
            levelName += levelData.get(LEVEL_NAME_KEY);
        }

		iconUrl += levelData.get(CONTENT_ICON_URL_KEY);

		if(isSecondLevel){
			String price =""+levelData.get(LEVEL_PRICE_KEY);
			// Example: levelprice "0" gives "免费". Levelprice "5" with levelunit "元/月" gives
			// "5元/月".
			if("0".equals(price)){
	        	priceText = "免费";
	        }else{
	        	priceText+=price;
	        	priceText+= levelData.get(LEVEL_UNIT_KEY);
	        }
	        detailText += levelData.get(LEVEL_DETAIL_KEY);
			levelPriceView.setVisibility(View.VISIBLE);
		}else{
			detailText += levelData.get(SERVICE_DETAIL_KEY);
			ruleText += levelData.get(SERVICE_RULE_KEY);
			levelPriceView.setVisibility(View.GONE);
		}
		smsDeal+=levelData.get("smsdeal");
		 // The recommend button is shown only for smsdeal "1", and its click opens goRecommend
		 // only after a login check.
		 if("1".equals(smsDeal)){
    		 recommendBtn.setVisibility(View.VISIBLE);
    		 recommendBtn.setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View arg0) {
					if (SsoAuthManager.checkLoginOrRedirect(BusinessHandelLevelActivity.this)) {
						goRecommend();
					}
     			}
     		 });
    	 }
		
        levelCode = "" + levelData.get(LEVEL_CODE_KEY);
		// The code is also published in ShareMessageHelper's static field, where share logic
		// outside this class can read it.
		ShareMessageHelper.levelCode = levelCode;
		//如果是来电提醒业务增加“免费体验”按钮
		if("212030503005".equals(levelCode)){
			freeTrialBtn.setVisibility(View.VISIBLE);
		}
		initViews();

        List<Map<String,Object>> attrs = (List<Map<String,Object>>)levelData.get("attr");
        showAttrs(attrs);
        // The promotion-slot query is sent only on the generic layout and only for a logged-in
        // user with a non-empty id, because its reply writes into detailImage, which only that
        // layout binds.
        if (viewFlag && UserUtil.getUserInfo() !=null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            queryOperating();
        }
	}
	
	/**
	 * Chooses the share code by exact match on levelName; any name other than the two listed gives
	 * "4".
	 */
	@Override
	protected String getShareAct() {
		if("Volte".equals(levelName)){
			return "14";
		}else if("来电提醒".equals(levelName)){
			return "12";
		}else{
			return "4";
		}
	}



    /**
     * Requests operating type "19"; onExcute uses only the first entry of the returned list.
     */
    private void queryOperating() {
        Map<String, Object> map = new HashMap<>();
        map.put("operatingType", "19");
        startAsyncThread("/app/getOperatingByType.app",map);
    }

    /**
     * Maps three interface names to their own layouts. Anything else, including the text "null",
     * gets the generic layout and sets viewFlag as a side effect.
     */
    private int layoutFor(String levelInterface) {
        int layoutID;
        if ("updateUserPassword".equals(levelInterface)) {
            layoutID = R.layout.activity_businesshandle_detail_passwordchange;
        } else if ("setCallForwardingNumber".equals(levelInterface)) {
            layoutID = R.layout.activity_businesshandle_detail_callforwarding;
        } else if ("exchangeScoreToFee".equals(levelInterface)) {
            layoutID = R.layout.activity_businesshandle_detail_integralexchange;
        } else {
            layoutID = R.layout.activity_businesshandle_detail_new1;
            viewFlag = true;
        }

        return layoutID;
    }

    /**
     * 初始化页面
     */
	private void initViews() {
		setHeadView(R.drawable.common_return_button, "", serviceName, 0, "",true, null, null, null);

        ImageLoader.display(UrlManager.appRemoteFileUrl + iconUrl, levelImage, this);

		levelNameView.setText(levelName);
		levelPriceView.setText(priceText);
		// An empty detail text hides the whole detail block, but only on the generic layout; other
		// layouts keep their default text.
		if(!AndroidUtils.isEmpty(detailText)){
			detailView.setText(detailText);
		}else{
			if(viewFlag)
				detailLayout.setVisibility(View.GONE);
		}
		// Rule text exists only for non-second-level items and is shown only on the generic
		// layout; otherwise the rule block is hidden there.
		if(AndroidUtils.isNotEmpty(ruleText) && viewFlag){
			Log.d("dxx","str_rule-->" + ruleText + "   viewFlag-->" + viewFlag + "   t_rule-->" + ruleView);
			ruleView.setText(ruleText);
		}else{
			if(viewFlag)
				ruleLayout.setVisibility(View.GONE);
		}
        // A main-offer change hides cancel and relabels submit. Start/stop replaces both buttons
        // with the open and stop pair.
        if ("updateUserMainOffer".equals(levelInterface)) {
            cancelBtn.setVisibility(View.GONE);
            submitBtn.setText("换套餐");
        } else if ("stopOrStartUser".equals(levelInterface)) {
	        submitBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			openBtn.setVisibility(View.VISIBLE);
			stopBtn.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * 属性显示
	 * @param attrs 属性集合
	 */
	@SuppressWarnings("unchecked")
	public void showAttrs(List<Map<String, Object>> attrs) {
		// Rebuilds attrLayout from scratch, one inflated row per entry, so repeated calls do not
		// stack rows. A null or empty list hides the introduce section on the generic layout.
		if(attrs!=null && attrs.size()>0){
			attrLayout.removeAllViews();
			for (int i = 0; i < attrs.size(); i++) {
				View attrView = View.inflate(this, R.layout.serviceinfo_4g_level_attrs_sub_item, null);
				String name = "" + attrs.get(i).get("attrname");
				String value = "" + attrs.get(i).get("attrvalue");
				((TextView)attrView.findViewById(R.id.serviceinfo_4g_level_attr_name)).setText(name);
				((TextView)attrView.findViewById(R.id.serviceinfo_4g_level_attr_value)).setText(value);
				attrLayout.addView(attrView);
			}
		}else{
			Log.d("dxx","ll_introduce::" + introduceLayout);
			if(viewFlag)
				introduceLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this page as the floating window's current activity; onPause saves the float
		// position and removes it, and regaining focus creates it again.
		FloatWindowManager.activity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			 ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the page goes to the floating window manager, and its result is returned
		// unchanged.
		return FloatWindowManager.handleTouch(event);
	}


	@Override
	public void onClick(View view) {
		String remark = "";
		
		
		// Each case sets remark for the click statistic logged after the switch; ids with no case
		// log an empty remark.
		switch (view.getId()) {
		case R.id.leftImage:
			sendMarketingFreeBack();//发送被动营销免费下发的反馈信息
			this.finish();
			remark = "退出当前业务详情页面";
			break;
		case R.id.submitBtn:	//业务下单
			freeTrialFlag = false;
			levelHandler.start();
			remark = "办理业务";
			break;
		case R.id.btn_open:
            // The operation type is written into the shared map ("3" open, "2" stop) and passed
            // again through setParams before start. cancelOrder sends "1" on its own request.
            levelData.put("operType", "3");
            levelHandler.setParams(levelData);
            levelHandler.start();
			remark = "开机业务";
			break;
		case R.id.btn_stop:
            levelData.put("operType", "2");
            levelHandler.setParams(levelData);
            levelHandler.start();
			remark = "停机业务";
			break;
		case R.id.freeTrialBtn:	
			Log.d("dxx", "我在办理来电提醒的免费体验");
			freeTrialFlag = true;
			levelHandler.start();
			remark = "来电提醒免费体验";
			break;
		case R.id.cancelBtn:	//取消订购
			// Cancelling needs confirmation: cancelOrder runs only from the dialog's click.
			dialogConfirm("您即将取消 "+levelName+" 业务","", "", null,new CommonDialogClick() {
			
				@Override
				public void dialogClick(View view) {
					cancelOrder();
				}
			});
				remark = "取消业务";
			break;
		case R.id.btn_contact:
			// Opens the contact picker with request code 100; the picked number comes back in
			// onActivityResult.
			Intent intent = new Intent(this,ContactListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent,100);
			remark = "退出当前业务详情页面";
			break;
		}
		//点击事件统计
		do_Calnenix_log("业务办理二级详情页面",""+remark+""+serviceName+levelName);
		
		
	}

	/**
	 * Sends feedback only on channel "1", using the recommendation ids and levelCode. It is called
	 * from both exit paths, the back arrow and onBackPressed.
	 */
	public void sendMarketingFreeBack(){
		if(AndroidUtils.isNotEmpty(channel) && channel.equals("1")) {
			Map<String, Object> params = RecommendUtil.buildRecomMap(recomId, "13", levelCode, compInstId);
			startAsyncThread("/app/marketingFreeBack.app", params);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendMarketingFreeBack();//发送被动营销免费下发的反馈信息
		this.finish();
	}

	/**
	 * 跳转到推荐给朋友界面
	 */
	private void goRecommend() {
		Intent intent = new Intent(this,BusinessRecommendActivity.class);
		String smsid= ""+levelData.get("smsid");
		String logologo;
		// The logo extra carries the image view id only when no icon URL is set; otherwise it is
		// empty, and logoNet carries the URL.
		if(iconUrl==null || iconUrl==""){
			logologo=""+levelImage.getId();
		}else{
			logologo="";
		}
		intent.putExtra("smsid", smsid);
		// Second-level items use their own name as the title; others use the parent service name.
		intent.putExtra("title", isSecondLevel? levelName:serviceName);
		intent.putExtra("bill", priceText);
		intent.putExtra("logo",logologo);
		intent.putExtra("logoNet", iconUrl);
		startActivity(intent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. A returned number goes into editText1 only when the
        // current layout contains that field.
        if(data != null){
			
			String number = data.getExtras().getString("number");
			EditText edittext = (EditText)findViewById(R.id.editText1);
			if(edittext != null){
				edittext.setText(number);
			}
			
		}
    }

    /**
     * 取消业务退订
     */
	private void cancelOrder() {
		// Requires login. The progress dialog is shown before sending, and the reply is handled in
		// onExcute under the same URL.
		if(SsoAuthManager.checkLoginOrRedirect(context)){
			progressDialog.showProgessDialog("","",false);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNum", UserUtil.getUserInfo().getUserId());
			params.put("offerId", levelCode);
			params.put("operType", "1");
			startAsyncThread("/app/crm_orderVasOffer.app",params);
		}
	}
	@Override
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
		super.onExcute(result, requestBean);
		// The outer flag means the request itself succeeded. Each branch then checks the inner
		// responseData success flag, and a failed request shows the message mapped from its
		// status.
		if((Boolean)result.get("success")){
			if ("/app/crm_orderVasOffer.app".equals(requestBean.getReqUrl())) { //取消业务
				Map<String, Object> re = (Map<String, Object>) result.get("responseData");
				String title = "";
				String desp = "";
				String leftbtn = "";
				// Success and failure both show a dialog titled with the item name; only a failure
				// adds the server's msg as the description.
				if( (Boolean)re.get("success")){
					title = this.levelName+"业务取消成功！";
				}else{
					title = this.levelName+"业务取消失败";
					desp = re.get("msg")+"";

				}
				dialogShow(title, desp, leftbtn);
			}
			//运营位查询返回信息
			if (requestBean.getReqUrl().equals("/app/getOperatingByType.app")) {
				Map<String, Object> data = (Map<String, Object>) result.get("responseData");
				// A missing inner success flag is treated as failure and leaves the image
				// unchanged.
				if (data.get("success") != null && (Boolean)data.get("success")) {
					List<Map<String,Object>> operatingList = (List<Map<String, Object>>) data.get("operatingList");
					if (operatingList != null && operatingList.size() > 0) {
						// Only the first slot is used. A non-empty icon_url shows the image and
						// makes it jump to goto_href; otherwise the image is hidden.
						Map<String, Object> map = operatingList.get(0);
						String icon_url = ""+map.get("icon_url");
						final String title = ""+map.get("title");
						final String gotoHref = ""+map.get("goto_href");
						if (!AndroidUtils.isEmpty(icon_url)) {
							ImageLoader.display(icon_url, detailImage, context);
							detailImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									OperatingJumper.jump(BusinessHandelLevelActivity.this, gotoHref, title, 1007);
								}
							});
						} else {
							detailImage.setVisibility(View.GONE);
						}
					} else {
						detailImage.setVisibility(View.GONE);
					}
				}
			}
			//积分兑换业务返回信息
			if ("/app/queryTotalScore.app".equals(requestBean.getReqUrl())) {
				Map<String, Object> re = (Map<String, Object>) result.get("responseData");
				if ((Boolean) re.get("success")) {
					if (re != null && re.size() > 0) {
						String exchange_amount = ""+re.get("changeFee"); //可兑换费用
						String residue_score = ""+re.get("totalBalance"); //可用积分数
						// Writes the exchangeable fee and the remaining score into views held by
						// the handler.
						levelHandler.setViewText(R.id.change_bill,exchange_amount);
						levelHandler.setViewText(R.id.change_integral,residue_score);
					} else {
						String toastMsg = "" + re.get("msg");
						// Falls back to "兑换失败" when the server sends no message text.
						toastMsg = AndroidUtils.isEmpty(toastMsg) ? "兑换失败" : toastMsg;
						levelHandler.showToast(toastMsg);
					}
				} else {
					String toastMsg = "" + re.get("msg");
					toastMsg = AndroidUtils.isEmpty(toastMsg) ? "兑换失败" : toastMsg;
					levelHandler.showToast(toastMsg);
				}

			}

		}else{
			String errorCode = "" + result.get("status");
			showInfo(ErrorMessageUtil.getErrorMessage(errorCode));
		}
	}

    public static boolean isFreeTrial() {
        return freeTrialFlag;
    }

    /**
     * Intentionally left empty: this page does nothing on refresh.
     */
    @Override
	public void refreshActivity() {

	}

}
