/*
 * Shows one row per family-network member with the full number and the short number. Each row has
 * a recharge button, which opens a web page at the charge URL followed by the member number. When
 * IsClientUser is "true", the row also shows an invitation flag that opens a confirmation dialog
 * and then the share screen. The caller supplies the list, and addListByEnd swaps it out.
 */
package cmcc.gz.gz10086.businesshandle.friends.net;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.AppShareActivity;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class FriendListViewAdapter extends BaseAdapter{

	static class ListViewObject{
		View btnCharge,ivFlag;
		TextView tv_member_num,tv_member_shortnum;
	}

	private Activity activity;
	private List<Map<String,Object>> list;
	public FriendListViewAdapter(Activity activity, List<Map<String,Object>> list) {
		this.activity=activity;
		this.list=list;

	}

	@Override
	public int getCount() {

		// A null list and an empty list both count as 0 rows.
		return list==null?0:list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, because the tag stores the row's data map rather
		// than the holder, so the views are looked up again each time.
		ListViewObject holder = new ListViewObject();//声明对象
		//判断布局View是否为空
		if (convertView==null) {

			convertView=activity.getLayoutInflater().inflate(R.layout.activity_friendsnet_check_list_item, null);
		}
		convertView.setTag(list.get(position));
		holder.tv_member_num= (TextView) convertView.findViewById(R.id.tv_member_num);//绑定id
		holder.tv_member_shortnum= (TextView) convertView.findViewById(R.id.tv_member_cornet);
		holder.ivFlag = convertView.findViewById(R.id.invitation);
		holder.btnCharge = convertView.findViewById(R.id.btnCharge);

		holder.tv_member_num.setText((String)list.get(position).get("MemberNum"));
		holder.tv_member_shortnum.setText((String)list.get(position).get("ShortNum"));
		
		holder.btnCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ParticipateActWebActivity.class);
				// The member number is appended directly to ActionClickUtil.chargeUrl, so the web
				// page gets the number at the end of that URL.
				intent.putExtra("url", ActionClickUtil.chargeUrl + list.get(position).get("MemberNum"));//充值地址
				intent.putExtra("name", "充值");
				activity.startActivity(intent);
			}
		});

		// The flag shows only for the exact string "true"; a Boolean value fails this equals check
		// and hides the flag.
		if("true".equals(list.get(position).get("IsClientUser"))){
			holder.ivFlag.setVisibility(View.VISIBLE);
		}else{
			holder.ivFlag.setVisibility(View.GONE);
		}
		// The listener is attached even when the flag is hidden, but a GONE view gets no clicks.
		holder.ivFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionClickUtil.dialogShowResult(activity, "亲，邀请您的亲友安装客户端，新客户端首登就有50元话费送哦，快邀请亲友吧！", "", "马上邀请", new CommonDialogClick() {

					@Override
					public void dialogClick(View v) {
						Intent intent = new Intent(activity,AppShareActivity.class);
						intent.putExtra("phoneNum", ""+list.get(position).get("MemberNum"));
						intent.putExtra("name","应用分享");
						activity.startActivity(intent);
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Replaces the whole list reference with lst rather than appending to it, and does not call
	 * notifyDataSetChanged, so the caller must refresh the list.
	 */
	public void addListByEnd(List<Map<String, Object>> lst) {
		list=lst;
	}
}
