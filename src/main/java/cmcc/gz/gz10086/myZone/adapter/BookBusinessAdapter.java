/*
 * Lists business offers for BookBusinessActivity, converting each offer's effective and expire
 * dates from yyyyMMdd to yyyy-MM-dd and wiring an unsubscribe button back to the activity's
 * offerOrder. updateData sets the data and the shared visibility of the price line and button
 * together; until it runs, the list is empty and both are hidden.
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
import java.util.List;

public class BookBusinessAdapter extends BaseAdapter {
	private BookBusinessActivity activity;
	/**
	 * One visibility value applies to the price text and the unsubscribe button of every row.
	 */
	private int visibility = View.GONE;
	private List<BusinessBean> items;

	public BookBusinessAdapter(BookBusinessActivity context) {
		this.activity = context;
		this.items = new ArrayList<BusinessBean>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ItemHolder inflates a new row or returns the holder stored in a recycled convertView's
		// tag.
		ItemHolder holder = ItemHolder.obtain(activity, convertView, parent,
				R.layout.list_item_business);
		final BusinessBean offer = items.get(position);
		holder.setText(R.id.text_offer_name, offer.offerName);
		String startTime = offer.effectiveDate;
		String loseTime = offer.expireDate;
		// Null or empty dates skip conversion and are added to the label unchanged.
		if (null != startTime && !"".equals(startTime)) {
			startTime = DateUtil.dateToString(
					DateUtil.String2Date(startTime, "yyyyMMdd"), "yyyy-MM-dd");
		}
		if (null != loseTime && !"".equals(loseTime)) {
			loseTime = DateUtil.dateToString(
					DateUtil.String2Date(loseTime, "yyyyMMdd"), "yyyy-MM-dd");
		}
		holder.setText(R.id.text_price, "资费标准：" + offer.price);
		holder.findView(R.id.text_price).setVisibility(visibility);
		holder.setText(R.id.text_start_time, "生效时间：" + startTime);
		holder.setText(R.id.text_lose_time, "失效时间：" + loseTime);
		holder.findView(R.id.btn_unsubscribe).setVisibility(visibility);
		// The listener is replaced on every bind, so a recycled row reports the current position
		// and offer id.
		holder.findView(R.id.btn_unsubscribe).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.offerOrder(position, offer.offerId);
					}
				});
		return holder.getRootView();
	}

	/**
	 * Stores the given list itself and the new visibility, then redraws all rows.
	 */
	public void updateData(List<BusinessBean> items, int visibility) {
		this.visibility = visibility;
		this.items = items;
		notifyDataSetChanged();
	}

}
