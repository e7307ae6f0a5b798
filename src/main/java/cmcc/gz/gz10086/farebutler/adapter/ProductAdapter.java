/*
 * Shows one row per product with its name and up to three usage slots. Each slot has an icon, a
 * title, a used/total text, a remaining text and a progress bar. getView hides all slots, picks a
 * branch by the size of the "llInfo" list and passes up to three maps to bindRow. bindRow fills
 * the slots and hides any slot whose binding throws. formatRemain and loadIcon both choose by the
 * same slot titles, one returning a unit suffix and the other an icon.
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

public class ProductAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	/**
	 * This flag is set once the empty-package toast has been shown and is never reset, so that
	 * toast appears at most once per adapter.
	 */
	private boolean emptyToastShown;

	public ProductAdapter(Context con, List<Map<String, Object>> list) {
		this.context = con;
		items = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returning false for every position makes no row selectable or clickable.
	 */
	public boolean isEnabled(int position) {
	     return false;
	}

	public int getCount() {
		// items must not be null, since the count comes straight from its size.
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * All three slots are hidden at the start of each bind; the 1, 2 and 3 size branches then show
	 * the slots they fill, so an empty or missing "llInfo" shows no slots.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		if (convertView == null) {
			// The holder caches all nineteen views so that recycled rows skip the lookups.
			convertView = inflater.inflate(R.layout.list_item_tcyl_ztc, null);
			holder = new ProductViewHolder();
			holder.title= (TextView) convertView.findViewById(R.id.tv_ztc_title);
			
			holder.firstLayout =  (LinearLayout) convertView.findViewById(R.id.ll_item_first);
			holder.firstIcon =  (ImageView) convertView.findViewById(R.id.image_first_type);
			holder.firstType  = (TextView) convertView.findViewById(R.id.tv_item_type_first);
			holder.firstProgress = (ProgressBar) convertView.findViewById(R.id.pb_item_first);
			holder.firstPercent = (TextView) convertView.findViewById(R.id.tv_ztc_yy_bfb);
			holder.firstRemain= (TextView) convertView.findViewById(R.id.tv_ztc_yy_syyy);
			
			holder.secondLayout =  (LinearLayout) convertView.findViewById(R.id.ll_item_second);
			holder.secondIcon =  (ImageView) convertView.findViewById(R.id.image_second_type);
			holder.secondType  = (TextView) convertView.findViewById(R.id.tv_item_type_second);
			holder.secondProgress = (ProgressBar) convertView.findViewById(R.id.pb_item_second);
			holder.secondPercent = (TextView) convertView.findViewById(R.id.tv_ztc_syll_bfb);
			holder.secondRemain = (TextView) convertView.findViewById(R.id.tv_ztc_syll_syll);
			
			holder.thirdLayout =  (LinearLayout) convertView.findViewById(R.id.ll_item_third);
			holder.thirdIcon =  (ImageView) convertView.findViewById(R.id.image_third_type);
			holder.thirdType  = (TextView) convertView.findViewById(R.id.tv_item_type_third);
			holder.thirdProgress = (ProgressBar) convertView.findViewById(R.id.pb_item_third);
			holder.thirdPercent = (TextView) convertView.findViewById(R.id.tv_ztc_byll_bfb);
			holder.thirdRemain = (TextView) convertView.findViewById(R.id.tv_ztc_byll_syll);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		Map<String, Object> mApplication = items.get(position);
		// String concatenation turns a missing "LLProdName" into the text "null" rather than
		// throwing.
		String llProdName = mApplication.get("LLProdName") + "";
		holder.title.setText(llProdName);
		
		// The cast needs an ArrayList, so any other list type throws ClassCastException here. A
		// missing key gives null, which skips every branch below and leaves all slots hidden.
		ArrayList<Object> packageArr = (ArrayList<Object>) mApplication.get("llInfo");
		holder.firstLayout.setVisibility(View.GONE);
		holder.secondLayout.setVisibility(View.GONE);
		holder.thirdLayout.setVisibility(View.GONE);
		if(packageArr!=null){
			// An empty list shows a long toast once for this adapter.
			if (packageArr.size() == 0) {
				if (!emptyToastShown) {
					emptyToastShown = true;
					ToastUtil.showLongToast(context, "您没有订购任何套餐");
				}
			}else if(packageArr.size() == 1){
				Map<String, Object> firstMap = (Map<String, Object>) packageArr.get(0);
				holder.firstLayout.setVisibility(View.VISIBLE);
				holder.secondLayout.setVisibility(View.GONE);
				holder.thirdLayout.setVisibility(View.GONE);
				bindRow(holder,firstMap,null,null);				
			}else if(packageArr.size() == 2){
				Map<String, Object> firstMap = (Map<String, Object>) packageArr.get(0);
				Map<String, Object> secondMap = (Map<String, Object>) packageArr.get(1);
				holder.firstLayout.setVisibility(View.VISIBLE);
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.thirdLayout.setVisibility(View.GONE);
				bindRow(holder,firstMap,secondMap,null);
			}else if(packageArr.size() == 3){
				Map<String, Object> firstMap = (Map<String, Object>) packageArr.get(0);
				Map<String, Object> secondMap = (Map<String, Object>) packageArr.get(1);
				Map<String, Object> thirdMap = (Map<String, Object>) packageArr.get(2);
				holder.firstLayout.setVisibility(View.VISIBLE);
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.thirdLayout.setVisibility(View.VISIBLE);
				bindRow(holder,firstMap,secondMap,thirdMap);
			}else{
				holder.firstLayout.setVisibility(View.GONE);
				holder.secondLayout.setVisibility(View.GONE);
				holder.thirdLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	class ProductViewHolder {
		TextView title;
		LinearLayout firstLayout,secondLayout,thirdLayout;
		ImageView firstIcon,secondIcon,thirdIcon;
		TextView firstType,secondType,thirdType;
		ProgressBar firstProgress,secondProgress,thirdProgress;
		TextView firstPercent,secondPercent,thirdPercent;
		TextView firstRemain,secondRemain,thirdRemain;
	}
	
	/**
	 * Fills each slot whose map is non-null from its "llTitle", "Total", "User" and "Remain"
	 * entries, which concatenation reads as text. Any exception inside a slot's try block,
	 * including one from loadIcon, hides just that slot and leaves the others as they are. The
	 * second and third slots are also hidden when the parsed Total is zero. The first slot has no
	 * such check and is filled even then.
	 */
	private void bindRow(ProductViewHolder holder,
			Map<String, Object> first,Map<String, Object> second,
			Map<String, Object> third){
		if(first!= null){
			try{
		        String llTitle = "" + first.get("llTitle");  //服务项
		        String total = "" + first.get("Total");  //总数
		        String user = "" + first.get("User");//已用
		        String remain = "" + first.get("Remain"); //剩余
		        // When the parsed Total differs from User plus Remain, Remain is rebuilt as the
		        // parsed Remain plus one, with a unit. For example, Total 100, User 40 and Remain
		        // 59 sum to 99 rather than 100, so for the title "语音" the remaining text becomes
		        // "60分钟". When the sum matches, the raw Remain text is kept with no unit.
		        if (DateUtils.parseNumber(total) != DateUtils.parseNumber(user) + DateUtils.parseNumber(remain)) {
		        	remain = this.formatRemain(llTitle, DateUtils.parseNumber(remain)+1);
		        } 
		        holder.firstType.setText(llTitle);
				Drawable drawable = this.loadIcon(llTitle);
				holder.firstIcon.setImageDrawable(drawable);
				holder.firstPercent.setText("已用"+user+"/"+total);
				holder.firstRemain.setText("剩余"+remain);
				// The bar's maximum is the total and its progress is the used amount, so 40 used
				// out of 100 fills two fifths of the bar.
				holder.firstProgress.setMax(DateUtils.parseNumber(total));
				holder.firstProgress.setProgress(DateUtils.parseNumber(user));
			}catch (Exception e) {
				holder.firstLayout.setVisibility(View.GONE);
			}
		}
		if(second!= null){
			try{
		        String llTitle =  "" + second.get("llTitle");  //服务项
		        String total = "" + second.get("Total");  //总数
		        String user = "" + second.get("User");//已用
		        String remain = "" + second.get("Remain"); //剩余
		        
		        if (DateUtils.parseNumber(total) != DateUtils.parseNumber(user) + DateUtils.parseNumber(remain)) {
		        	remain = this.formatRemain(llTitle, DateUtils.parseNumber(remain)+1);
		        }
		        if(DateUtils.parseNumber(total) !=0){
		        	holder.secondType.setText(llTitle);
					Drawable drawable2 = this.loadIcon(llTitle);
					holder.secondIcon.setImageDrawable(drawable2);
					holder.secondPercent.setText("已用"+user+"/"+total);
					holder.secondRemain.setText("剩余"+remain);
					holder.secondProgress.setMax(DateUtils.parseNumber(total));
					holder.secondProgress.setProgress(DateUtils.parseNumber(user));
		        }else{
		        	holder.secondLayout.setVisibility(View.GONE);
		        }
			}catch (Exception e) {
				holder.secondLayout.setVisibility(View.GONE);
			}
		}
		if(third!= null){
			try{
		        String llTitle = "" + third.get("llTitle");  //服务项
		        String total = "" + third.get("Total");  //总数
		        String user = "" + third.get("User");//已用
		        String remain = "" + third.get("Remain"); //剩余
		        
		        if (DateUtils.parseNumber(total) != DateUtils.parseNumber(user) + DateUtils.parseNumber(remain)) {
		        	remain = this.formatRemain(llTitle, DateUtils.parseNumber(remain)+1);
		        }
		        if(DateUtils.parseNumber(total) !=0){
			     	holder.thirdType.setText(llTitle);
			 		Drawable drawable3 = this.loadIcon(llTitle);
			 		holder.thirdIcon.setImageDrawable(drawable3);
			 		holder.thirdPercent.setText("已用"+user+"/"+total);
			 		holder.thirdRemain.setText("剩余"+remain);
			 		holder.thirdProgress.setMax(DateUtils.parseNumber(total));
			 		holder.thirdProgress.setProgress(DateUtils.parseNumber(user));
		        }else{
		        	holder.thirdLayout.setVisibility(View.GONE);
		        }

			}catch (Exception e) {
				holder.thirdLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the remaining count with a unit chosen by slot title: 分钟 for "语音", M for both "流量"
	 * titles, and 条 for "短信" and "彩信". Any other title returns null.
	 */
	private String formatRemain(String type,int remain){
		String ret = null;
		if("语音".equals(type)){
			ret = remain +"分钟";
		}else if("流量".equals(type)||"流量(上月结转)".equals(type)){
			ret = remain +"M";
		}else if("短信".equals(type)){
			ret = remain +"条";
		}else if("彩信".equals(type)){
			ret = remain +"条";
		}
		return ret;
	}
	
	/**
	 * Picks the icon by the same titles that formatRemain uses. For any other title the drawable
	 * stays null and setBounds throws, and bindRow's catch then hides that slot.
	 */
	private Drawable loadIcon(String llTitle){
		Drawable drawable = null;
		if("语音".equals(llTitle)){
			drawable = context.getResources().getDrawable(R.drawable.tcyl_listview_yy);
		}else if("流量".equals(llTitle)||"流量(上月结转)".equals(llTitle)){
			drawable = context.getResources().getDrawable(R.drawable.tcyl_listview_ll);
		}else if("短信".equals(llTitle)){
			drawable = context.getResources().getDrawable(R.drawable.tcyl_listview_dx);
		}else if("彩信".equals(llTitle)){
			drawable = context.getResources().getDrawable(R.drawable.tcyl_listview_cx);
		}
		//设置图片参数
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

}
