/*
 * Fills the home-page grid of frequently used tools, each cell showing a name and an
 * asynchronously loaded icon. The cell count comes from mTotalList, capped at two rows of five,
 * while cells are bound from mBeanList, so positions past mBeanList's end are drawn as blank,
 * non-clickable placeholders. A tap logs the function name and dispatches the row map through
 * ActionClickUtil.actionClick. For logged-in users whose isLocalProvince preference is empty or
 * "0", setIsLocalProvince blocks nine named functions with a dialog and lets the rest through.
 */
package cmcc.gz.gz10086.main.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 常用工具GridView
 */
public class OftenUsedToolGridViewAdapter extends BaseAdapter {
	
	private MainUITabMainNew mContext;
	
	private List<Map<String, Object>> mBeanList;
	private List<Map<String, Object>> mTotalList;
	
	/**
	 * Cells per row; getCount never returns more than twice this.
	 */
	int gridNum = 5; // 最多显示2行，每行5个功能
	public OftenUsedToolGridViewAdapter(MainUITabMainNew paramContext, List<Map<String, Object>> beanList, List<Map<String, Object>> totalList) {
		this.mContext = paramContext;
		this.mBeanList = beanList;
		this.mTotalList = totalList;
	}
	
	/**
	 * Only mBeanList is replaced; mTotalList keeps the constructor's list and still drives
	 * getCount.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> list){
		this.mBeanList = list;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		// Once mBeanList is non-empty, the count is sized from mTotalList: 3 entries give 3, 7
		// give 5 (the partial second row is dropped), and 10 or more give 10. A null or empty
		// mBeanList gives 0, and an exception such as a null mTotalList is caught and also leaves
		// 0.
		int num = 0;
		try{
			if (mBeanList != null && mBeanList.size() > 0) {
				int size = mTotalList.size();
				if (size <= gridNum) {
					num = size;
				} else if ((size > gridNum) && (size < gridNum * 2)) {
					num = gridNum;
				} else {
					num = gridNum * 2;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_ui_new_often_used_tool_gridview_item_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tV = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Placeholder cells hide their content, and the else branch makes it visible again because
		// a recycled view may have been a placeholder.
		if (position >= mBeanList.size()) {
			convertView.setClickable(false);
			holder.tV.setVisibility(View.INVISIBLE);
			holder.img.setVisibility(View.INVISIBLE);
		} else {
			final Map<String,Object>  map = getItem(position);
			holder.tV.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.VISIBLE);

			String actionname = "" + map.get("actionname");

			holder.tV.setText(HStringUtils.isEmpty(actionname) ? "" : actionname);

	    	// Unlike the coupon adapter, the icon path is always prefixed with appRemoteFileUrl,
	    	// with no check for a full URL.
	    	String imageUrl = UrlManager.appRemoteFileUrl+map.get("imageurl")+"";
			ImageViewTool.getAsyncImageBg(imageUrl, holder.img,mContext);
			
			// Restores the clickability that was cleared while this view served as a placeholder.
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  String functionName = HStringUtils.isEmpty("" + map.get("actionname")) ? ""
				                : actionname;
					
					// Anonymous users skip the province check and dispatch directly.
					if (UserUtil.getUserInfo() == null
							|| !AndroidUtils.isNotEmpty(UserUtil.getUserInfo()
									.getUserId())) {

						mContext.setLog("首页功能区", functionName);

						ActionClickUtil.actionClick(mContext, map);
						
						ActionClickUtil.submitLogForBusiness("首页功能区_" + functionName);
					
					} else {
						String isLocalProvince = SharedPreferencesUtils
								.getStringValue("isLocalProvince");
						Log.i("TAG", "===============" + isLocalProvince);
						if (AndroidUtils.isEmpty(isLocalProvince)
								|| "0".equals(isLocalProvince)) {

							setIsLocalProvince(functionName, map);
						} else {
							mContext.setLog("首页功能区", functionName);

							ActionClickUtil.actionClick(mContext, map);
							
							ActionClickUtil.submitLogForBusiness("首页功能区_" + functionName);
						}
					}
				}
			});

		}

		return convertView;
	}
	
	/**
	 * Names are compared exactly. Each of the nine listed names, such as "流量红包", shows the same
	 * not-a-Guizhou-Mobile-user dialog, and any other name takes the same log-and-dispatch path as
	 * a local user.
	 */
	private void setIsLocalProvince(String functionName, final Map<String,Object>  map) {

		if ("选购套餐".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("办理业务".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("套餐余量".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("已开业务".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("和多号".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("兑换积分".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("国际漫游".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("流量红包".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else if ("电子发票".equals(functionName)) {
			mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
		} else {
			mContext.setLog("首页功能区", functionName);

			ActionClickUtil.actionClick(mContext, map);
			
			ActionClickUtil.submitLogForBusiness("首页功能区_" + functionName);
		}
	}
	
	
	class ViewHolder{
		ImageView img;
		TextView tV;
	}
}
