/*
 * Lists the shops of one area. The area_code extra set by ShopAreaListActivity is added as a
 * request parameter, next to the path and layouts set in initParams. Rows show ad_word text and a
 * logo, and each resume reloads the list. Choosing a row stores the shop's ids in SysGlobalVar
 * static fields, where ShoppingCartActivity later reads staffId and shop_id. It then opens
 * StoreActivity with the row's ad_word as the address.
 */
package cmcc.gz.gz10086.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.app.common.base.util.ImageLoadUtil;
import cmcc.gz.gz10086.common.parent.BaseListShopActivity;
import cmcc.gz.gz10086.common.parent.util.SysGlobalVar;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;

import com.androidquery.AQuery;
import com.lx100.personal.activity.R;

import java.util.Map;

/**
 *商场列表
 */
public class ShopListActivity extends BaseListShopActivity{
	
	//重写
	@Override
	public void handleItemView(BaseAdapter adapter, int i, View v, ViewGroup vg) {
		String img_url = "" + ((Map<String,Object>)datalist.get(i)).get("pic_url");
		if(!"".equals(img_url)){
			ImageLoadUtil.load(img_url, (ImageView)v.findViewById(R.id.logo_image), ShopListActivity.this);
		}
	};
	//重写
	@Override
	public void initParams() {
		parentResId = R.layout.activity_shop_list;
		listItemResId = R.layout.shop_list_item;
		from = new String[] { "ad_word"};
		ids = new int[] { R.id.desc};
		url = "/app/queryShopList.app";
		
		String area_code = this.getIntent().getStringExtra("area_code");
		// Stored in the inherited map after the path and layouts are set. initParams depends on
		// the launching intent carrying area_code; without it, null is put here.
		map.put("area_code", area_code);
	}
	//重写
	@Override
	public void itemClick(AdapterView parent, View view, int position, long id) {
		super.do_Calnenix_log("营业厅", ((Map<String,Object>)datalist.get(position)).get("ad_word") + "");
		// These statics outlive this screen and each tap overwrites them, so the store and cart
		// screens act on the shop chosen last.
		SysGlobalVar.shop_id=((Map<String,Object>)datalist.get(position)).get("shop_id")+"";
		SysGlobalVar.shop_boss_id=((Map<String,Object>)datalist.get(position)).get("shop_boss_id")+"";
		SysGlobalVar.staffId = ((Map<String,Object>)datalist.get(position)).get("recommended_id")+"";
		Intent it = new Intent();
		it.setClass(ShopListActivity.this, StoreActivity.class);
		// StoreActivity shows this text as the pickup location in its notice dialog.
		it.putExtra("address", ((Map<String,Object>)datalist.get(position)).get("ad_word") + "");
		startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadView(R.drawable.common_return_button, "", "营业厅", 0,
                "", false, null, null,
               null);
		aq = new AQuery(this);
		super.do_Calnenix_log("营业厅",null);
	}
	//重写
	@Override
 	protected void onResume() {
 		super.onResume();
 		// Makes this screen the target of TouchDispatcher before the list reloads.
 		TouchDispatcher.currentActivity = this;
 		isShowDialog = false;
 		doSearch();
 	}
	@Override
	public void refreshActivity() {
		doSearch();
	}
	//重写
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return TouchDispatcher.dispatchTouch(event);
	}
}
