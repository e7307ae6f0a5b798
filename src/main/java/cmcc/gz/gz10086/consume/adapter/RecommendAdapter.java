/*
 * Binds a list of RecommendInfo offers to list rows and turns a tap on a row's operate view into a
 * HandlerRegistry message. The display mode, fixed at construction, decides which text views show
 * and what a tap sends. Mode 1 sends code 11 with the user's phone number and the offer id. Any
 * other mode sends code 10 with the offer's type, id and user id. Rows are recycled through a
 * ViewHolder kept in the view tag, and setItems swaps the backing list and redraws.
 */
package cmcc.gz.gz10086.consume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.consume.model.RecommendInfo;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter {

	private Context context;
	//操作类型， 1 为推荐套餐，其他为推荐业务
	private int displayMode;
	/**
	 * Replaced by the constructor's list, which may be null, in which case getCount reports zero
	 * rows.
	 */
	private List<RecommendInfo> items = new ArrayList<RecommendInfo>();

	public RecommendAdapter(Context context, int showType, List<RecommendInfo> recommends) {
		this.context = context;
		displayMode = showType;
		this.items = recommends;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null instead of throwing when there is no list or the index is at or past the
		// end.
		return items == null || items.size() <= i ? null : items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are just positions, so an item's id changes when the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder ;
         // A recycled row already carries its holder in its tag, so the findViewById lookups run
         // once per inflated row.
         if(view == null){
        	 holder = new ViewHolder();
        	 view = LayoutInflater.from(context).inflate(R.layout.item_recommend_info,null); 
        	 holder.idView = (TextView) view.findViewById(R.id.recommend_offerid);
        	 holder.nameView = (TextView) view.findViewById(R.id.recommend_offername);
	         holder.kindView = (TextView) view.findViewById(R.id.recommend_offer_kind);
	         holder.operateView = (TextView) view.findViewById(R.id.custom_option_handle);
	         holder.iconView = (ImageView) view.findViewById(R.id.custom_option_icon);
			 view.setTag(holder);
		 }else{
			 holder = (ViewHolder) view.getTag(); 
		 }
		Log.i("dev", "getView:  mrecommendist: "+items.size()) ;
        final RecommendInfo offer = items.get(i);
        if (offer != null) {
            holder.idView.setText(offer.getOfferCode());
            holder.nameView.setText(offer.getOfferName());

            // displayMode has no setter, so every recycled row was laid out in the same mode and
            // the hidden views never need restoring.
            if (displayMode == 1) { // 推荐套餐
                holder.kindView.setText(offer.getOfferCategory());
            } else {  // 推荐业务
                holder.kindView.setText(offer.getOfferName());
                holder.nameView.setVisibility(View.GONE);
                holder.idView.setVisibility(View.GONE);
            }
            
            // Offers whose category contains "语音" get the mobile icon; blank or other categories
            // get the other one.
            if (!TextUtils.isEmpty(offer.getOfferCategory()) && offer.getOfferCategory().contains("语音")){
            	holder.iconView.setImageResource(R.drawable.custom_mobile_option_icon);
            }else{
            	holder.iconView.setImageResource(R.drawable.consume_rgps_icon);
            }
          
        }
        
        // The listener is replaced on each bind, so it always captures the offer at the current
        // position.
        holder.operateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (displayMode == 1) {
					Map<String, Object> params = new HashMap<>();
					params.put("phoneNum", UserUtil.getUserInfo().getUserId());
			        params.put("offerId", offer.getOfferId());
			        params.put("operType", "0");
			        params.put("flag", "1");
			        HandlerRegistry.send(11, params);
				} else {
					Map<String, Object> params = new HashMap<>();
			        params.put("OFFER_TYPE", offer.getOfferType());
			        params.put("OFFER_ID", offer.getOfferId());
			        params.put("USER_ID", offer.getUserId());
			        params.put("opr_pos_code", "0401010100");
			        HandlerRegistry.send(10, params);
				}
			}
		});

		return view;
	}
	
	/**
	 * Keeps the caller's list by reference; later edits to it appear only after another
	 * notifyDataSetChanged.
	 */
	public void setItems(List<RecommendInfo> items){
		this.items = items;
		notifyDataSetChanged();
	}

	class ViewHolder{
		TextView idView;
		TextView nameView;
		TextView kindView;
		TextView operateView;
		ImageView iconView;
	}

}
