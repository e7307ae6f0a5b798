/*
 * Binds MyFlowBean rows in one of two layouts. Limited-data rows show a name and a used/total
 * value coloured through SpanTextBuilder. Other rows show price, total and amount. getItemViewType
 * and getViewTypeCount tell ListView there are two row types, so a recycled view and its
 * ViewHolder always come from the same layout as the row being bound.
 */
package cmcc.gz.gz10086.myZone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.pojo.MyFlowBean;
import cmcc.gz.gz10086.myZone.util.SpanTextBuilder;

import com.lx100.personal.activity.R;

import java.util.List;

/**
 * 
 * 我的流量Adapter
 */
public class MyFlowAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyFlowBean> mBeanList;

	public MyFlowAdapter(Context ctx,List<MyFlowBean> flowBeans) {
		mContext = ctx;
		mBeanList = flowBeans;
	}
	@Override
	public int getCount() {
		return mBeanList == null ? 0 : mBeanList.size();
	}

	@Override
	public MyFlowBean getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// 1：标量流量数据类型，0：计费流量数据类型
		return getItem(position).isLimitedDataType() ? 1 : 0 ;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values from getItemViewType. Otherwise a recycled view of the other
		// layout could arrive, and its holder would have null fields for this row.
		return 2 ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		MyFlowBean myFlowBean = getItem(position) ;
		if(convertView == null) {
			holder = new ViewHolder() ;
			// The holder fills only the fields of the inflated layout; the other layout's fields
			// stay null.
			if(myFlowBean.isLimitedDataType()) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.flow_limited_data_item, null) ;
				holder.name = (TextView)convertView.findViewById(R.id.tv_flow_name) ;
				holder.value = (TextView)convertView.findViewById(R.id.tv_flow_value) ;
			}else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_flow_out_item, null) ;
				holder.mTvFlowOutPrice = (TextView)convertView.findViewById(R.id.tv_flow_price) ;
				holder.mTvFlowOutTotal = (TextView)convertView.findViewById(R.id.tv_flow_total) ;
				holder.mTvFlowOutAmount = (TextView)convertView.findViewById(R.id.tv_flow_amount) ;
			}	
			convertView.setTag(holder) ;
		}else {
			holder = (ViewHolder)convertView.getTag() ;
		}
		// Uses the same test as getItemViewType, so the bind method matches the fields this holder
		// has.
		if(myFlowBean.isLimitedDataType()) {
			bindData(holder,getItem(position),position) ;
		}else {
			bindOutData(holder,getItem(position),position) ;
		}
		return convertView;
	}

	class ViewHolder{
		TextView name ;
		TextView value ;
		TextView mTvFlowOutAmount ;//计费流量
		TextView mTvFlowOutPrice ; //资费标准
		TextView mTvFlowOutTotal ; //总量
	}

	private void bindData(ViewHolder holder,MyFlowBean bean,int position) {
		holder.name.setText(bean.name);
		SpanTextBuilder builder = new SpanTextBuilder(mContext);
		// setColorRes(R.color.red) comes before the used value and black before "/"+total. With
		// used "1G" and total "2G" the text reads 1G/2G, with the two parts in those colours.
		builder.setColorRes(R.color.red)
		.appendText(bean.used).setColorRes(R.color.black).appendText("/"+bean.total);
		holder.value.setText(builder.getSpannable());
	}
	private void bindOutData(ViewHolder holder,MyFlowBean bean,int position) {
		// Values are copied as given; no formatting or colouring is applied.
		holder.mTvFlowOutPrice.setText(bean.price) ;
		holder.mTvFlowOutTotal.setText(bean.total) ;
		holder.mTvFlowOutAmount.setText(bean.amount) ;
		
	}
}
