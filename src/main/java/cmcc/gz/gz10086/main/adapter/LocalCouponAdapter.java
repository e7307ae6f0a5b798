/*
 * Shows home-page local offer banners as tappable images, each loaded asynchronously from its
 * imageurl entry. A tap logs the click and hands the row's map to ActionClickUtil.bannerClick.
 * Anonymous users go straight through. Logged-in users must have a stored isLocalProvince value
 * that is neither empty nor "0"; otherwise the host activity shows a dialog saying the account is
 * not a Guizhou Mobile user. The context is typed as MainUITabMainNew because that dialog method
 * lives there.
 */
package cmcc.gz.gz10086.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class LocalCouponAdapter extends BaseAdapter {
	private List<Map<String, Object>> mBeanList;
	private MainUITabMainNew mContext;
	
	public LocalCouponAdapter(MainUITabMainNew ctx, List<Map<String, Object>> list ){
		this.mContext = ctx;
		this.mBeanList = list;
	}
	public void setmBeanList(List<Map<String, Object>> mBeanList) {
		this.mBeanList = mBeanList;
	}

	public void notifyDataSetChanged(List<Map<String, Object>> list){
		this.mBeanList = list;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mBeanList == null ? 0 : mBeanList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_ui_new_local_coupon_listview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.local_conpon_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final Map<String,Object>  localCouponMap = getItem(position);
    	String imageUrl = localCouponMap.get("imageurl")+"";
		// 相对地址补全为远程文件地址
		if(imageUrl.indexOf("http")!=0){
		 imageUrl =UrlManager.appRemoteFileUrl+imageUrl;
		}
		ImageViewTool.getAsyncImageBg(imageUrl, holder.img,mContext);
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No user info or an empty user id counts as not logged in, and the province check
				// is then skipped.
				if (UserUtil.getUserInfo() == null
						|| !AndroidUtils.isNotEmpty(UserUtil.getUserInfo()
								.getUserId())) {

					ActionClickUtil.do_Calnenix_log(
							"首页", "本地优惠_"+localCouponMap.get("acname"), position+"");
					ActionClickUtil.bannerClick(
							mContext,
							localCouponMap);
					return;
				} else {
					String isLocalProvince = SharedPreferencesUtils
							.getStringValue("isLocalProvince");
					// A missing preference is treated the same as "0", so a logged-in user is
					// blocked until it holds some other value.
					if (AndroidUtils.isEmpty(isLocalProvince)
							|| "0".equals(isLocalProvince)) {
						mContext.dialogShow("您当前登录账号为非贵州移动用户，暂无法为您提供服务，建议您使用贵州移动号码登录。");
					} else {
						ActionClickUtil.do_Calnenix_log(
								"首页", "本地优惠_"+localCouponMap.get("acname"), position+"");
						ActionClickUtil.bannerClick(
								mContext,
								localCouponMap);
					}

				}

			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
	}
}
