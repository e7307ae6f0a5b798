/*
 * Feeds an Android list of package-balance rows: each element of the caller's list is a map with a
 * product name under LLProdName and up to three usage entries under llInfo. getView inflates
 * list_item_tcyl_ztc only for new views, caches its widgets in ViewHolderMainType, sets each
 * sub-item's visibility from the entry count and then passes the entries to showDate, which fills
 * texts and progress bars. showDate uses getMathType for a unit suffix and setDrable for an icon,
 * both picked by the entry's llTitle. The only state kept between calls is the flag that limits
 * the empty-list toast to one showing.
 */
package cmcc.gz.gz10086.farebutler.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.gz10086.farebutler.util.DateUtils;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @类描述：TCYL套餐余量列表的适配器
 *
 */
public class FHGListViewAdapter extends BaseAdapter  {
	
	private Context mContext;//上下文
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, not copied, so the count and items follow whatever the caller's list
	 * holds when the list view asks.
	 */
	private List<Map<String,Object>> myPacList;
	/**
	 * Set once the empty-package toast appears and never reset, so later empty rows and rebinds
	 * stay silent for this adapter.
	 */
	private boolean emptyToastShown;
	
	public FHGListViewAdapter(Context context, List<Map<String,Object>> myPacList) {
		mContext = context;
		this.myPacList = myPacList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Every row reports itself disabled, so no row responds to clicks or selection.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public int getCount() {
		return myPacList.size();
	}

	@Override
	public Object getItem(int position) {
		return myPacList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same entry only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMainType viewHolderMainType = null;
		
		// A recycled view already carries its holder in the tag, so the findViewById lookups below
		// run only when a new view is inflated.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.list_item_tcyl_ztc, null);
			viewHolderMainType = new ViewHolderMainType();
			
			viewHolderMainType.tv_ztc_title = (TextView) convertView.findViewById(R.id.tv_ztc_title);
			
			
			viewHolderMainType.ll_item_first = (LinearLayout) convertView.findViewById(R.id.ll_item_first);
			viewHolderMainType.image_first_type = (ImageView) convertView.findViewById(R.id.image_first_type);
			viewHolderMainType.tv_item_type_first = (TextView) convertView.findViewById(R.id.tv_item_type_first);
			viewHolderMainType.pb_item_fitst = (ProgressBar) convertView.findViewById(R.id.pb_item_first);
			viewHolderMainType.tv_ztc_yy_bfb = (TextView) convertView.findViewById(R.id.tv_ztc_yy_bfb);
			viewHolderMainType.tv_ztc_yy_syyy = (TextView) convertView.findViewById(R.id.tv_ztc_yy_syyy);
			
			viewHolderMainType.ll_item_second = (LinearLayout) convertView.findViewById(R.id.ll_item_second);
			viewHolderMainType.image_second_type = (ImageView) convertView.findViewById(R.id.image_second_type);
			viewHolderMainType.tv_item_type_second = (TextView) convertView.findViewById(R.id.tv_item_type_second);
			viewHolderMainType.pb_item_second = (ProgressBar) convertView.findViewById(R.id.pb_item_second);
			viewHolderMainType.tv_ztc_syll_bfb = (TextView) convertView.findViewById(R.id.tv_ztc_syll_bfb);
			viewHolderMainType.tv_ztc_syll_syll = (TextView) convertView.findViewById(R.id.tv_ztc_syll_syll);
			
			viewHolderMainType.ll_item_third = (LinearLayout) convertView.findViewById(R.id.ll_item_third);
			viewHolderMainType.image_third_type = (ImageView) convertView.findViewById(R.id.image_third_type);
			viewHolderMainType.tv_item_type_third = (TextView) convertView.findViewById(R.id.tv_item_type_third);
			viewHolderMainType.pb_item_third = (ProgressBar) convertView.findViewById(R.id.pb_item_third);
			viewHolderMainType.tv_ztc_byll_bfb = (TextView) convertView.findViewById(R.id.tv_ztc_byll_bfb);
			viewHolderMainType.tv_ztc_byll_syll = (TextView) convertView.findViewById(R.id.tv_ztc_byll_syll);
			
			convertView.setTag(viewHolderMainType);
		}else{
			viewHolderMainType = (ViewHolderMainType) convertView.getTag();
		}
		// Appending an empty string turns a missing name into the text "null" instead of throwing.
		Map<String, Object> map = myPacList.get(position);
		String LLProdName = map.get("LLProdName")+"";
		viewHolderMainType.tv_ztc_title.setText(LLProdName);
		// This unchecked cast throws ClassCastException if llInfo is not an ArrayList. A missing
		// llInfo hides all of the row's sub-items.
		ArrayList<Map<String, Object>> detailedInfo = (ArrayList<Map<String, Object>>)map.get("llInfo");
		// Every branch sets all three sub-items because a recycled view keeps the previous row's
		// visibility; visibility is set before showDate runs, so showDate can still hide a
		// sub-item whose data fails to render.
		if(detailedInfo!=null){
			// An empty detail list shows a toast once for this adapter and hides all sub-items.
			if(detailedInfo.size()==0){
				if(!emptyToastShown){
					emptyToastShown = true;
					ToastUtil.showLongToast(mContext, "您没有订购任何套餐");
				}
				viewHolderMainType.ll_item_first.setVisibility(View.GONE);
				viewHolderMainType.ll_item_second.setVisibility(View.GONE);
				viewHolderMainType.ll_item_third.setVisibility(View.GONE);
			}else if(detailedInfo.size()==1){
				Map<String, Object> detailedInfomap = detailedInfo.get(0);
				viewHolderMainType.ll_item_first.setVisibility(View.VISIBLE);
				viewHolderMainType.ll_item_second.setVisibility(View.GONE);
				viewHolderMainType.ll_item_third.setVisibility(View.GONE);
				showDate(viewHolderMainType, detailedInfomap,null,null);
			}else if(detailedInfo.size()==2){
				Map<String, Object> detailedInfomap1 = detailedInfo.get(0);
				Map<String, Object> detailedInfomap2 = detailedInfo.get(1);
				viewHolderMainType.ll_item_first.setVisibility(View.VISIBLE);
				viewHolderMainType.ll_item_second.setVisibility(View.VISIBLE);
				viewHolderMainType.ll_item_third.setVisibility(View.GONE);
				showDate(viewHolderMainType, detailedInfomap1,detailedInfomap2,null);
			}else if(detailedInfo.size()==3){
				Map<String, Object> detailedInfomap1 = detailedInfo.get(0);
				Map<String, Object> detailedInfomap2 = detailedInfo.get(1);
				Map<String, Object> detailedInfomap3 = detailedInfo.get(2);
				viewHolderMainType.ll_item_first.setVisibility(View.VISIBLE);
				viewHolderMainType.ll_item_second.setVisibility(View.VISIBLE);
				viewHolderMainType.ll_item_third.setVisibility(View.VISIBLE);
				showDate(viewHolderMainType, detailedInfomap1,detailedInfomap2,detailedInfomap3);
			}else{
				// More than three entries hides every sub-item rather than showing the first
				// three.
				viewHolderMainType.ll_item_first.setVisibility(View.GONE);
				viewHolderMainType.ll_item_second.setVisibility(View.GONE);
				viewHolderMainType.ll_item_third.setVisibility(View.GONE);
			}
		}else{
			viewHolderMainType.ll_item_first.setVisibility(View.GONE);
			viewHolderMainType.ll_item_second.setVisibility(View.GONE);
			viewHolderMainType.ll_item_third.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Fills up to three sub-items from the given maps; a null map leaves its sub-item untouched,
	 * which is why getView hides unused ones first. For each map it reads llTitle, Total, User and
	 * Remain as strings and shows the title, icon, used/total text, remaining text and a progress
	 * bar with Total as maximum and User as progress. Any exception while filling a sub-item hides
	 * only that sub-item.
	 */
	private void showDate(ViewHolderMainType viewHolderMainType,Map<String, Object> detailedInfomap1,Map<String, Object> detailedInfomap2,Map<String, Object> detailedInfomap3){
		if(detailedInfomap1!=null){
			try {
				String llTitle = detailedInfomap1.get("llTitle")+"";
				String Total = detailedInfomap1.get("Total")+"";
				String User = detailedInfomap1.get("User")+"";
				String Remain = detailedInfomap1.get("Remain")+"";
				// When the parsed Total is not User plus Remain, the remaining text becomes Remain
				// plus one with a unit from getMathType; for example Total 100, User 50, Remain 49
				// under 流量 shows 剩余50M. When they match, the raw Remain string is shown unchanged.
				if(DateUtils.parseNumber(Total)!=(DateUtils.parseNumber(User)+DateUtils.parseNumber(Remain))){
					Remain = getMathType(llTitle, DateUtils.parseNumber(Remain)+1);
				}
				// Unlike the second and third sub-items, the first is filled even when Total
				// parses to zero.
				viewHolderMainType.tv_item_type_first.setText(llTitle);
				Drawable drawable = setDrable(llTitle);
				viewHolderMainType.image_first_type.setImageDrawable(drawable);
				// These texts use the raw map strings, not the parsed numbers, so they keep
				// whatever formatting the map held.
				viewHolderMainType.tv_ztc_yy_bfb.setText("已用"+User+"/"+Total);
				viewHolderMainType.tv_ztc_yy_syyy.setText("剩余"+Remain);
				// The maximum is set before the progress so the progress value is measured against
				// the new maximum rather than the recycled view's old one.
				viewHolderMainType.pb_item_fitst.setMax(DateUtils.parseNumber(Total));
				viewHolderMainType.pb_item_fitst.setProgress(DateUtils.parseNumber(User));
			} catch (Exception e) {
				viewHolderMainType.ll_item_first.setVisibility(View.GONE);
			}
		}
		if(detailedInfomap2!=null){
			try {
				String llTitle = detailedInfomap2.get("llTitle")+"";
				String Total = detailedInfomap2.get("Total")+"";
				String User = detailedInfomap2.get("User")+"";
				String Remain = detailedInfomap2.get("Remain")+"";
				if(DateUtils.parseNumber(Total)!=(DateUtils.parseNumber(User)+DateUtils.parseNumber(Remain))){
					Remain = getMathType(llTitle, DateUtils.parseNumber(Remain)+1);
				}
				// A zero Total hides the second sub-item instead of drawing an empty bar.
				if(DateUtils.parseNumber(Total)!=0){
					viewHolderMainType.tv_item_type_second.setText(llTitle);
					Drawable drawable = setDrable(llTitle);
					viewHolderMainType.image_second_type.setImageDrawable(drawable);
					viewHolderMainType.tv_ztc_syll_bfb.setText("已用"+User+"/"+Total);
					viewHolderMainType.tv_ztc_syll_syll.setText("剩余"+Remain);
					viewHolderMainType.pb_item_second.setMax(DateUtils.parseNumber(Total));
					viewHolderMainType.pb_item_second.setProgress(DateUtils.parseNumber(User));
				}else{
					viewHolderMainType.ll_item_second.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				viewHolderMainType.ll_item_second.setVisibility(View.GONE);
			}
		}
		if(detailedInfomap3!=null){
			try {
				String llTitle = detailedInfomap3.get("llTitle")+"";
				String Total = detailedInfomap3.get("Total")+"";
				String User = detailedInfomap3.get("User")+"";
				String Remain = detailedInfomap3.get("Remain")+"";
				if(DateUtils.parseNumber(Total)!=(DateUtils.parseNumber(User)+DateUtils.parseNumber(Remain))){
					Remain =getMathType(llTitle, DateUtils.parseNumber(Remain)+1);
				}
				// Same zero-Total rule as the second sub-item.
				if(DateUtils.parseNumber(Total)!=0){
					viewHolderMainType.tv_item_type_third.setText(llTitle);
					Drawable drawable = setDrable(llTitle);
					viewHolderMainType.image_third_type.setImageDrawable(drawable);
					viewHolderMainType.tv_ztc_byll_bfb.setText("已用"+User+"/"+Total);
					viewHolderMainType.tv_ztc_byll_syll.setText("剩余"+Remain);
					viewHolderMainType.pb_item_third.setMax(DateUtils.parseNumber(Total));
					viewHolderMainType.pb_item_third.setProgress(DateUtils.parseNumber(User));
				}else{
					viewHolderMainType.ll_item_third.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				viewHolderMainType.ll_item_third.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the remaining-amount text from a number and a unit chosen by title: 分钟 for 语音, M for
	 * both data titles, 条 for 短信 and 彩信. Any other title returns null, which the caller then shows
	 * as the text null after 剩余.
	 */
	private String getMathType(String llTypeTag,int math){
		String MathType = null;
		if("语音".equals(llTypeTag)){
			MathType=math+"分钟";
		}else if("流量".equals(llTypeTag)||"流量(上月结转)".equals(llTypeTag)){
			MathType=math+"M";
		}else if("短信".equals(llTypeTag)){
			MathType=math+"条";
		}else if("彩信".equals(llTypeTag)){
			MathType=math+"条";
		}
		return MathType;
	}
	/**
	 * Loads the icon for one of the same titles and sets its bounds to the drawable's minimum size
	 * so it draws at its natural size. For any other title the drawable stays null, setBounds
	 * throws, and showDate's catch turns that into a hidden sub-item.
	 */
	private Drawable setDrable(String str){
		Drawable drawable = null;
		if("语音".equals(str)){
			drawable = mContext.getResources().getDrawable(
					R.drawable.tcyl_listview_yy);
		}else if("流量".equals(str)||"流量(上月结转)".equals(str)){
			drawable = mContext.getResources().getDrawable(
					R.drawable.tcyl_listview_ll);
		}else if("短信".equals(str)){
			drawable = mContext.getResources().getDrawable(
					R.drawable.tcyl_listview_dx);
		}else if("彩信".equals(str)){
			drawable = mContext.getResources().getDrawable(
					R.drawable.tcyl_listview_cx);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}
	/**
	 * Caches one row's widgets so a recycled view skips findViewById; the first, second and third
	 * groups belong to the three sub-items in list order.
	 */
	class ViewHolderMainType{
		TextView tv_ztc_title;
		
		LinearLayout ll_item_first;
		ImageView image_first_type;
		TextView tv_item_type_first;
		ProgressBar pb_item_fitst;
		TextView tv_ztc_yy_bfb;
		TextView tv_ztc_yy_syyy;
		
		LinearLayout ll_item_second;
		ImageView image_second_type;
		TextView tv_item_type_second;
		ProgressBar pb_item_second;
		TextView tv_ztc_syll_bfb;
		TextView tv_ztc_syll_syll;
		
		LinearLayout ll_item_third;
		ImageView image_third_type;
		TextView tv_item_type_third;
		ProgressBar pb_item_third;
		TextView tv_ztc_byll_bfb;
		TextView tv_ztc_byll_syll;
		
	}
}
