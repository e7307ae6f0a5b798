/*
 * Binds a list of BusinessBean rows for BookBusinessActivity. Each row shows the name, the price
 * and the effective and expiry dates, with dates converted from yyyyMMdd to yyyy-MM-dd. The
 * adapter starts with an empty list, and refresh swaps in new data together with one visibility
 * value for the price and unsubscribe views of every row. Tapping a row's unsubscribe button calls
 * the activity's offerOrder with the row position and offerId.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.myZone.BookBusinessActivity;
import cmcc.gz.gz10086.myZone.pojo.BusinessBean;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 业务办理适配器
 *
 *
 */
public class BusinessAdapter extends BaseAdapter {

	private BookBusinessActivity context;
	private List<BusinessBean> listBusiness;
	//标记退订按钮及资费标准是否可见
	private int visiable = View.GONE;   
	public BusinessAdapter(BookBusinessActivity _context) {
		super();
		this.context = _context;
		listBusiness = new ArrayList<BusinessBean>();
	}

	@Override
	public int getCount() {
		return listBusiness.size();
	}

	@Override
	public Object getItem(int position) {
		return listBusiness.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder viewHolder = ItemHolder.obtain(context, convertView, parent, R.layout.list_item_business);
		final BusinessBean bean = listBusiness.get(position);

		// 名称
		viewHolder.setText(R.id.text_offer_name,bean.offerName);
		
		//日期的处理
		String realEffectiveDate = bean.effectiveDate;
		String realExpireDate = bean.expireDate;
		//特殊情况的处理
		if(realEffectiveDate != null && !"".equals(realEffectiveDate)) {
		     Date effecDate = DateUtil.String2Date(realEffectiveDate, "yyyyMMdd");
		     realEffectiveDate = DateUtil.dateToString(effecDate, "yyyy-MM-dd");
		}
		
		if(realExpireDate != null && !"".equals(realExpireDate)) {
		     Date expireDate = DateUtil.String2Date(realExpireDate, "yyyyMMdd");
		     realExpireDate = DateUtil.dateToString(expireDate, "yyyy-MM-dd");
		}
		
		// 资费标准
		viewHolder.setText(R.id.text_price,"资费标准：" + bean.price);
		viewHolder.findView(R.id.text_price).setVisibility(visiable);
		// 生效时间
		viewHolder.setText(R.id.text_start_time,"生效时间：" + realEffectiveDate);
		// 失效时间
		viewHolder.setText(R.id.text_lose_time,"失效时间：" + realExpireDate);
		// 退订
		viewHolder.findView(R.id.btn_unsubscribe).setVisibility(visiable);
		// The listener captures this row's final position and bean. Setting it again on each bind
		// replaces any listener left from the row's previous use.
		viewHolder.findView(R.id.btn_unsubscribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.offerOrder(position,bean.offerId);
			}
		});

		return viewHolder.getRootView();
	}

	public void refresh(List<BusinessBean> data,int _visiable){
		this.visiable = _visiable;
		// Stores the caller's list itself rather than a copy, then notifies so every visible row
		// is rebound.
		this.listBusiness = data;
		this.notifyDataSetChanged();
	}
}
