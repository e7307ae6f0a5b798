/*
 * Shopping cart screen. On creation, if the network is available, it sends RequestTask a query for
 * the user's items at the chosen shop and staff member; the result comes back through handler to
 * CartHandlerCallback. CartAdapter shares the selectedItems map with this activity, so selections
 * made in the list decide whether delete is offered. The right header button steps through
 * editMode: the first press enters edit mode, and the next press either asks to confirm deleting
 * the selection or, with nothing selected, leaves edit mode.
 */
package cmcc.gz.gz10086.store;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.ImageLoadUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.SysGlobalVar;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;
import cmcc.gz.gz10086.store.adapter.CartAdapter;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 *
 */
public class ShoppingCartActivity extends BaseActivity {
	
	List goodsList = new ArrayList();
	
	private ListView listView;

	CartAdapter cartAdapter;

	/**
	 * The request started in onCreate with code 1 reports back through this handler to
	 * CartHandlerCallback.
	 */
	Handler handler = new Handler(new CartHandlerCallback(this));
	
	/**
	 * The same instance is given to CartAdapter in onCreate. Keep it rather than replacing it, or
	 * the adapter and the delete check would see different maps.
	 */
	Map selectedItems = new HashMap();
	List itemList = new ArrayList();
	
	//编辑的标识位 8代表编辑未开启， 0代表编辑开启
	int editMode = 8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		setHeadView(R.drawable.common_return_button, "", "购物车", 0,
                "删除", false, null, null,
               this);
		super.do_Calnenix_log("购物车",null);
		listView = (ListView)findViewById(R.id.list_merchandise);
		cartAdapter = new CartAdapter(this, selectedItems);
		listView.setAdapter(cartAdapter);
		listView.setOnItemClickListener(new CartItemClickListener(this));
		if (ImageLoadUtil.isNetworkAvailable(this)) {
			Map<String,Object> map = new HashMap<String,Object>();
			// shopId and staffId come from SysGlobalVar as last set by ShopListActivity's
			// itemClick.
			map.put("billId", UserUtil.getUserInfo().getUserId());
			map.put("certNumber", "");
			map.put("staffId", SysGlobalVar.staffId);
			map.put("shopId", SysGlobalVar.shop_id);
			RequestBean bean = new RequestBean();
			bean.setReqUrl("/app/query_buy.json.app");
			bean.setReqParamMap(map);
			new RequestTask(this, handler, 1).execute(bean);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		//返回按钮事件处理
		if (v.getId() == R.id.leftImage) {
			super.doWebtrend_do_onButtonClick("购物车", null, "-20", "/gwc", "back", "click");
			ShoppingCartActivity.this.finish();
			ImageLoadUtil.exitAnimation(this);
		} else if (v.getId() == R.id.rightImage) { //删除事件
			// The first press only switches the adapter into edit mode and deletes nothing.
			if (editMode == 8) {
				editMode = 0;
				cartAdapter.setEditMode(editMode);
			} else {
				super.doWebtrend_do_onButtonClick("购物车", null, "20", "/gwc", "submit", "click");
				//处理删除数据
				if(selectedItems.size() > 0){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("是否确定删除所选的订单？");
					builder.setNegativeButton("确定", new CartDeleteListener(this));
					builder.setNeutralButton("取消", new CartCancelListener(this));
					builder.create();
					builder.show();
				} else {
					// Pressing delete with nothing selected simply leaves edit mode.
					editMode = 8;
					cartAdapter.setEditMode(editMode);
				}
			}
		}
	}

	@Override
	public void refreshActivity() {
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
