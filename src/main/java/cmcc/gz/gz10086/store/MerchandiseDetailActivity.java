/*
 * Shows one product's details and lets the user pick options and a contract, then place an order.
 * onCreate binds the views and builds a full-screen popup that holds the contract list. It then
 * reads the goods, shop and shop boss ids from the intent and requests the detail with code 1. The
 * handler callback and every listener class receive this activity, and the package-visible fields
 * hold the selection state they work on. The static helpers build option buttons from
 * "label|option" strings, map the chosen memory and color to a SKU id, and request that SKU's live
 * data with code 5.
 */
package cmcc.gz.gz10086.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AccessChecker;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;
import cmcc.gz.gz10086.store.adapter.ContractAdapter;
import cmcc.gz.gz10086.store.adapter.TerminalAdapter;
import cmcc.gz.gz10086.store.model.ContractInfo;
import cmcc.gz.gz10086.store.view.StickyListHeadersListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 *
 */
public class MerchandiseDetailActivity extends StoreFragmentActivity implements View.OnClickListener {

	ImageView merchandiseImage;
	TextView nameView;
	TextView priceView;
	TextView marketPriceView;
	TextView stockView;
	private ImageView minusButton;
	private ImageView addButton;
	TextView quantityView;
	RadioGroup colorGroup;
	RadioGroup romGroup;

	RadioGroup typeGroup;

	RadioGroup comboGroup;
	private Button payButton;

	PagerSlidingTabStrip terminalTabStrip;

	private StickyListHeadersListView contractList;

	ContractAdapter contractAdapter;

	TerminalAdapter spareAdapter;

	PopupWindow contractPopup;
	
	public ScrollView scrollView;
	
	private View alphaView;
	
	private View contractLayout;
	
	private ImageView closeButton;
	
	private Button confirmButton;
	
	TextView contractPriceView;
	TextView refPriceView;
	TextView contractText;
	ImageView merchandiseIcon;
	
	/**
	 * Stays null until a contract is chosen, and onClick refuses to order while it is null.
	 */
	ContractInfo selectedContract;
	
	ViewPager pager;

	String shopId;
	String shopBossId;
	String goodsId;

	List goodsList = new ArrayList();
	/**
	 * findSelectedSku reads each entry as part#part#skuId, where the first two parts are the
	 * memory and the color in either order.
	 */
	List skuList = new ArrayList();

	List terminalList = new ArrayList();
	String selectedColor;
	String selectedMemory;
	String selectedSkuId;
	String colorLabel = "";
	/**
	 * Kept as a string: the exact value "0" blocks ordering in onClick, while any other value,
	 * even an empty one, lets the order go ahead.
	 */
	String stockCount = "0";
	int spareCount = 0;
	String skuLabel;
	String selectedSpec = "";

	Map colorMap = new HashMap();

	Map romMap = new HashMap();

	/**
	 * Shared by the detail request (code 1) and the live SKU request (code 5).
	 * DetailHandlerCallback receives this activity to apply the replies.
	 */
	Handler handler = new Handler(new DetailHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_merchandise_detail);
		setupHeadView("", "商品详情", 0, "", new HeaderClickListener(this), this);		
		do_Calnenix_log("商品详情", null);
		scrollView = (ScrollView) this.findViewById(R.id.scroll_content);
		merchandiseImage = (ImageView) this.findViewById(R.id.img_merchandise);
		nameView = (TextView) this.findViewById(R.id.text_merchandise_name);
		priceView = (TextView) this.findViewById(R.id.text_merchandise_price);
		marketPriceView = (TextView) this.findViewById(R.id.text_merchandise_market_price);
		stockView = (TextView) this.findViewById(R.id.text_stock);
		minusButton = (ImageView) this.findViewById(R.id.btn_minus);
		minusButton.setOnClickListener(new MinusClickListener(this));

		addButton = (ImageView) this.findViewById(R.id.btn_add);
		addButton.setOnClickListener(new AddClickListener(this));

		quantityView = (TextView) this.findViewById(R.id.et_num);
		colorGroup = (RadioGroup) this.findViewById(R.id.layout_color);
		comboGroup = (RadioGroup) this.findViewById(R.id.layout_combo);
		romGroup = (RadioGroup) this.findViewById(R.id.layout_rom);
		typeGroup = (RadioGroup) this.findViewById(R.id.layout_type);

		pager = (ViewPager) this.findViewById(R.id.pager_list);

		payButton = (Button) this.findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		terminalTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tab_terminal);

		// The contract popup is built once here and reused. It fills the screen, and a background
		// drawable is set so that outside touches can dismiss it.
		contractLayout = LayoutInflater.from(this).inflate(R.layout.layout_contract, null);
		contractPopup = new PopupWindow(this);
		contractPopup.setTouchable(true);
		contractPopup.setOutsideTouchable(true);
		contractPopup.setFocusable(true);
		contractPopup.setContentView(contractLayout);
		contractPopup.setBackgroundDrawable(new BitmapDrawable());
		contractPopup.setWidth(LayoutParams.MATCH_PARENT);
		contractPopup.setHeight(LayoutParams.MATCH_PARENT);
		contractPopup.setAnimationStyle(R.style.Popupwindow_Anim);

		closeButton = (ImageView)contractLayout.findViewById(R.id.img_close_dialog);
		closeButton.setOnClickListener(new CloseDialogListener(this));
		
		// This area of the popup layout has its own click listener, separate from the close icon
		// above.
		alphaView = contractLayout.findViewById(R.id.view_alpha);
		alphaView.setOnClickListener(new AlphaClickListener(this));
		
		contractPriceView = (TextView)contractLayout.findViewById(R.id.text_merchandise_price);
		refPriceView = (TextView)contractLayout.findViewById(R.id.text_merchandise_refprice);		
		contractText = (TextView)contractLayout.findViewById(R.id.text_contract);
		merchandiseIcon = (ImageView)contractLayout.findViewById(R.id.icon_merchandise);
		
		confirmButton = (Button)contractLayout.findViewById(R.id.btn_comfire);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
		contractList = (StickyListHeadersListView)contractLayout.findViewById(R.id.list_contract);
		contractList.setOnItemClickListener(new ContractItemListener(this));
		contractAdapter = new ContractAdapter(this);
		contractList.setAdapter(contractAdapter);

		Intent intent = getIntent();
		goodsId = intent.getStringExtra("param_id");
		shopId = intent.getStringExtra("param_shopid");
		shopBossId = intent.getStringExtra("param_bossid");

		Map params = new HashMap();
		params.put("goods_id", goodsId);
		params.put("shop_id", shopId);
		params.put("shop_boss_id", shopBossId);
		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/merchantDetail.app");
		bean.setReqParamMap(params);
		// Code 1 marks the detail request for the shared handler. The ids go in as read from the
		// intent, and getStringExtra gives null for a missing extra.
		RequestTask task = new RequestTask(this, handler, 1);
		task.execute(bean);
	}

	public void onClick(View v) {		
		// AccessChecker must pass before any other check. Stock is tested before the contract, so
		// an item with zero stock reports the stock message even when no contract is chosen.
		if (v.getId() == R.id.btn_pay&& AccessChecker.check((Context) this)) {
			if ("0".equals(stockCount)) {
				Toast.makeText(this, "当前存库为0，下单失败", Toast.LENGTH_SHORT).show();
			}else if(selectedContract == null){
				Toast.makeText(this, "请选择商品合约!", Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				// The "是" (yes) answer is on the negative button and "否" (no) is on the neutral
				// one, so NegativeButtonListener handles the confirmation.
				alertDialogBuilder.setMessage("尊敬的客户，您下单成功后需在24小时内持购买人的有效证件到" + StoreActivity.storeAddress + "营业厅取机，确定下单?");
				alertDialogBuilder.setNegativeButton("是", new NegativeButtonListener(this));
				alertDialogBuilder.setNeutralButton("否",new NeutralButtonListener(this));
				alertDialogBuilder.create();
				alertDialogBuilder.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TouchDispatcher.currentActivity = this;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return TouchDispatcher.dispatchTouchEvent(ev);
	}

	// 选项值以逗号分隔时逐个添加按钮
	static void addOptionButtons(MerchandiseDetailActivity activity, String optionTitle, RadioGroup group, String optionValues, View.OnClickListener listener) {
		int index = 0;
		// A value with no comma becomes one button at index 0. For example, "64G|a1,128G|a2" gives
		// two buttons with indexes 0 and 1, and "64G|a1" gives one.
		if (optionValues.contains(",")) {
			String[] values = optionValues.split(",");
			for (String value : values) {
				activity.addOptionButton(optionTitle, group, value, listener, index);
				index++;
			}
			return;
		}
		activity.addOptionButton(optionTitle, group, optionValues, listener, 0);
	}

	private void addOptionButton(String optionTitle, RadioGroup group, String optionValue, View.OnClickListener listener, int index) {
		// Each value must have the form label|option. The label becomes the button text and the
		// part after the bar becomes its tag. A label of 预存优惠 gets no button at all.
		String optionlabel = optionValue.split("\\|")[0];
		if ("预存优惠".equals(optionlabel)) {
			return;
		}
		String skuOption = optionValue.split("\\|")[1];
		RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_terminal_radiobutton, null);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		button.setText(optionlabel);
		button.setTag(skuOption);
		if (listener != null) {
			button.setOnClickListener(listener);
		}
		group.addView(button, params);
		// Only the first button of a memory (机身内存) or color (颜色) group is preselected, and doing
		// so sets selectedMemory or selectedColor. If the first value was skipped as 预存优惠, nothing
		// in that group is preselected.
		if (index == 0) {
			if ("机身内存".equals(optionTitle)) {
				selectedMemory = optionlabel;
				button.setChecked(true);
			} else if ("颜色".equals(optionTitle)) {
				selectedColor = optionlabel;
				button.setChecked(true);
			}
		}

	}

	// 按等级1到5的顺序排列合约，出错时返回原列表
	static List filterByGrade(List contractData){
		// Collects grade 1, then grade 2, up to grade 5, keeping the input order within each
		// grade, and drops grades outside 1 to 5. For example, grades [3,1,3,7] give [1,3,3]. Any
		// exception, such as one raised by an element that is not a ContractInfo, returns the
		// input list unchanged.
		List values = new ArrayList();
		try {
			for(int i=1;i<6;i++){
				for(ContractInfo contract : (List<ContractInfo>)contractData){
					if(contract.grade == i ){
						values.add(contract);
					}
				}
			}
		} catch (Exception e) {
			return contractData;
		}	
		return values;
	}

	static void requestRealtimeSku(MerchandiseDetailActivity activity, String skuId) {
		// Sends the chosen SKU together with the same goods and shop ids as the detail request.
		// Code 5 marks this request for the shared handler.
		Map params = new HashMap();
		params.put("goods_sku_id", skuId);
		params.put("goods_id", activity.goodsId);
		params.put("shop_id", activity.shopId);
		params.put("shop_boss_id", activity.shopBossId);
		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/goodsDtlRealtime.app");
		bean.setReqParamMap(params);
		new RequestTask(activity, activity.handler, 5).execute(bean);
	}

	// 根据已选的内存和颜色查找对应的SKU编号
	static void findSelectedSku(MerchandiseDetailActivity activity) {
		// Both orders are tried, so an entry matches whether memory or color comes first. For
		// example, memory 64G and color Black match "Black#64G#s9" through colorFirst, which gives
		// s9. The trailing # stops a label from matching the start of a longer one.
		String memoryFirst = activity.selectedMemory + "#" + activity.selectedColor + "#";
		String colorFirst = activity.selectedColor + "#" + activity.selectedMemory + "#";
		// Cleared first, so it stays null when no entry matches; the first matching entry wins.
		activity.selectedSkuId = null;
		for (String sku : (List<String>) activity.skuList) {
			if (!sku.startsWith(memoryFirst) && !sku.startsWith(colorFirst)) {
				continue;
			}
			activity.selectedSkuId = sku.split("#")[2];
			break;
		}
	}

}
