/*
 * Shop home screen that lists business areas on top of BaseListShopActivity. initParams supplies
 * the layouts, the column-to-view mapping and the request path; onResume and refreshActivity rerun
 * doSearch; handleItemView adds each row's logo image. Tapping a row opens ShopListActivity for
 * that area's code. The back key must be pressed twice within two seconds to exit the app.
 */
package cmcc.gz.gz10086.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.ImageLoadUtil;
import cmcc.gz.gz10086.common.AppExitManager;
import cmcc.gz.gz10086.common.parent.BaseListShopActivity;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;

import com.androidquery.AQuery;
import com.lx100.personal.activity.R;

import java.util.Map;

/**
 *商城首页（商圈列表）
 */
public class ShopAreaListActivity extends BaseListShopActivity{

	private long lastBackPressTime = 0;
	
	private Context imageContext;

    @Override
    public void exit() {
    	// lastBackPressTime starts at 0, so the first press always shows the prompt. Example: a
    	// press at time t records t; another press at t+1500 exits, while one at t+2500 prompts
    	// again and restarts the window.
    	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
    		Toast.makeText(getApplicationContext(), "再点一次返回将退出系统", Toast.LENGTH_SHORT).show();
    		lastBackPressTime = System.currentTimeMillis();
    	} else {
    		AppExitManager.getInstance().exitApp();
    	}
    }
	//重写
	public void handleItemView(BaseAdapter adapter, int i, View v, ViewGroup vg) {
		String img_url = "" + ((Map<String,Object>)datalist.get(i)).get("pic_url");
		if(!"".equals(img_url)){
			ImageLoadUtil.load(img_url, (ImageView)v.findViewById(R.id.logo_image), imageContext);
		}
	};
	//重写
	@Override
	public void initParams() {
		parentResId = R.layout.activity_shop_area_list;
		listItemResId = R.layout.shop_area_item_list;
		// from and ids pair by index: ad_word fills R.id.desc and area_name fills
		// R.id.address_name.
		from = new String[] { "ad_word", "area_name"};
		ids = new int[] { R.id.desc, R.id.address_name};
		url = "/app/queryAreaList.app";
	}
	//重写
	@Override
	public void itemClick(AdapterView parent, View view, int position, long id) {
		super.do_Calnenix_log("手机商城", ((Map<String,Object>)datalist.get(position)).get("area_name") + "");
		String area_code = ((Map<String,Object>)datalist.get(position)).get("area_code") + "";
		Intent it = new Intent();
		it.setClass(ShopAreaListActivity.this, ShopListActivity.class);
		// ShopListActivity reads this extra in its initParams to pick the area's shops.
		it.putExtra("area_code", area_code);
		
		startActivity(it);
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	//重写
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHeadView(0, "", "手机商城", 0,
                "", false, null, null,
               null);
		aq = new AQuery(this);
		imageContext = this;
		super.do_Calnenix_log("手机商城",null);
	}
	//重写
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this activity as current in TouchDispatcher, which onTouchEvent forwards every
		// touch to.
		TouchDispatcher.currentActivity = this;
		isShowDialog = false;
		// Reloads the list on every return to this screen, not only on first creation.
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
