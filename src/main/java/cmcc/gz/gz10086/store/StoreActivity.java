/*
 * Product screen of one shop. A ViewPager filled by StorePagerAdapter shows the product pages,
 * with a SegmentedGroup of default, sales and price buttons above it and listeners attached to
 * both. On creation it reads the shop address passed by ShopListActivity and shows a notice naming
 * that shop as the pickup place. It also sets up a header whose right button opens
 * ShoppingCartActivity. Touches go to TouchDispatcher, as on the other store screens.
 */
package cmcc.gz.gz10086.store;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cmcc.gz.app.common.base.util.ImageLoadUtil;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;
import cmcc.gz.gz10086.store.adapter.StorePagerAdapter;

import com.lx100.personal.activity.R;

/**
 * 商城商品
 *
 */
public class StoreActivity extends StoreFragmentActivity implements View.OnClickListener {

	/**
	 * Static, so it keeps the last opened shop's address for the life of the process; onCreate
	 * overwrites it each time.
	 */
	public static String storeAddress = "";
	
	private SegmentedGroup segmentGroup;
	
	ViewPager viewPager;
    RadioButton defaultRadio, saleRadio, priceRadio;
	
	public StoreActivity() {
		new Handler(new StoreHandlerCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		// 获取营业厅地址
		storeAddress = getIntent().getStringExtra("address");
		defaultRadio = (RadioButton) findViewById(R.id.rb_default);
		saleRadio = (RadioButton) findViewById(R.id.rb_sale);
		priceRadio = (RadioButton) findViewById(R.id.rb_price);
		// 初始化按钮分组
		segmentGroup = (SegmentedGroup) findViewById(R.id.segment_category);
		segmentGroup.setOnCheckedChangeListener(new SegmentCheckListener(this));
		
		viewPager = (ViewPager) findViewById(R.id.pager_list);
		// Keeps up to three pages on each side of the current one alive, so switching pages does
		// not recreate them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new StorePageChangeListener(this));
		
		//初始化头布局
		setupHeadView("", "商品列表", R.drawable.btn_shopping_cart, "", this, this);
		
		do_Calnenix_log("商品列表", null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Built from storeAddress, so the address must be read from the intent before this line.
		builder.setMessage("尊敬的客户，目前手机商城暂不支持线上支付和货到付款，下单成功后需在24小时内持购买人的有效证件到" + storeAddress + "营业厅取机，谢谢！");
		builder.setNegativeButton("确定", new DialogOkListener());
		builder.create();
		builder.show();
		
		StorePagerAdapter storePagerAdapter = new StorePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(storePagerAdapter);

	}
	
 	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.leftImage:
			do_Calnenix_log("商品列表", "手机商城列表页面返回");
			finish();
			break;
		// 查看购物车
		case R.id.rightImage:
			do_Calnenix_log("商品列表", "购物车列表页面");
			// Without a network, the tap only logs and does not open the cart.
			if (ImageLoadUtil.isNetworkAvailable(this)) {
				Intent intent = new Intent();
				intent.setClass(this, ShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
 	
 	@Override
 	protected void onResume() {
 		super.onResume();
 		TouchDispatcher.currentActivity = this;
 	}
 	
 	@Override
	public boolean onTouchEvent(MotionEvent event){
		return TouchDispatcher.dispatchTouch(event);
	}
}
