/*
 * Lists family network members one per row. Each row shows a sequence number, short number,
 * effective time, a masked member number labelled main or secondary, and an invite icon for
 * members who do not use the client. The exchange button opens a top-up web page. The invite icon
 * opens a confirmation dialog whose action starts the app share screen for that member's full
 * number. The main number must be supplied through setMainNumber before rows are drawn, or the
 * main or secondary label is not set.
 */
package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.ui.activity.index.AppShareActivity;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: FamilyMemberAdapter
 * @Description: 亲情网成员适配器
 * 
 */
public class FamilyMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mTotalList;
	/**
	 * Compared with each member number after trimming both; the label is only set when
	 * HStringUtils.isEmpty reports this as non-empty.
	 */
	private String MainNumber;

	public FamilyMemberAdapter(Context context,
			List<Map<String, Object>> totalList) {
		super();
		this.mContext = context;
		this.mTotalList = totalList;
	}

	public void notifyDataSetChanged(List<Map<String, Object>> list) {
		this.mTotalList = list;
		notifyDataSetChanged();
	}

	/**
	 * 传递主号码过来
	 * 
	 * @param mainNumber
	 */
	public void setMainNumber(String mainNumber) {
		MainNumber = mainNumber;
	}

	@Override
	public int getCount() {
		return mTotalList != null ? mTotalList.size() : 0;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mTotalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_main_family_network_look_item_layout,
					null);

			holder.xvhao_tv = (TextView) view.findViewById(R.id.xvhao_tv);
			holder.ShortNum = (TextView) view.findViewById(R.id.ShortNum);
			holder.member_type = (TextView) view.findViewById(R.id.member_type);
			holder.EffectTime = (TextView) view.findViewById(R.id.EffectTime);
			holder.MemberNum = (TextView) view.findViewById(R.id.MemberNum);
			holder.exchange_btn = (Button) view.findViewById(R.id.exchange_btn);
			holder.icon_yaoqing = (ImageView) view
					.findViewById(R.id.icon_yaoqing);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		Map<String, Object> map = getItem(position);
		// The sequence number is one-based, so the first row shows 1.
		holder.xvhao_tv.setText(String.valueOf(position + 1));

		String ShortNum = "" + map.get("ShortNum");
		String EffectTime = "" + map.get("EffectTime");

		holder.ShortNum.setText(HStringUtils.isEmpty(ShortNum) ? "" : ShortNum);
		holder.EffectTime
				.setText(HStringUtils.isEmpty(EffectTime) ? "" : EffectTime);

		String MemberNum = "" + map.get("MemberNum");
		// Keeps the unmasked number for the invite action, because MemberNum is rewritten with
		// asterisks below.
		final String phoneNum = MemberNum;
		if (!HStringUtils.isEmpty(MemberNum)) {
			if (!HStringUtils.isEmpty(MainNumber)) {
				boolean isMainNumber = (MainNumber.trim()).equals(MemberNum
						.trim());
				holder.member_type.setText(isMainNumber ? "主号" : "副号");
			}
			// Masks the middle: "13812345678" becomes "138" + "****" + "5678" = "138****5678". The
			// number needs at least seven characters or substring throws. The first three
			// characters come from the trimmed value, the tail from the untrimmed one.
			String first = MemberNum.trim().substring(0, 3);
			String last = MemberNum.substring(7, MemberNum.length());
			MemberNum = first + "****" + last;
		}
		holder.MemberNum.setText(HStringUtils.isEmpty(MemberNum) ? "" : MemberNum);

		// Each map must carry a Boolean under "IsClientUser"; members who do not use the client
		// get the invite icon.
		boolean IsClientUser = (Boolean) map.get("IsClientUser");
		if (!IsClientUser) {
			holder.icon_yaoqing.setVisibility(View.VISIBLE);
		}else{
			holder.icon_yaoqing.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind so a recycled row acts for the member it now shows.
		holder.exchange_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent  = new Intent(mContext,ParticipateActWebActivity.class);
				intent.putExtra("name", "充值");
				intent.putExtra("url", ActionClickUtil.getChargeUrl());
				mContext.startActivity(intent);
			}
		});
		holder.icon_yaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActionClickUtil.dialogShowResult(mContext, "亲，邀请您的亲友安装客户端，新客户端首登就有50元话费送哦，快邀请亲友吧！", "", "马上邀请",
						new CommonDialogClick() {

							@Override
							public void dialogClick(View v) {
								Intent intent = new Intent(mContext,
										AppShareActivity.class);
								// Passes the full unmasked number captured above to the share
								// screen.
								intent.putExtra("phoneNum", phoneNum);
								intent.putExtra("name", "应用分享");
								mContext.startActivity(intent);
							}
						});
			}
		});
		return view;
	}

	class ViewHolder {
		TextView xvhao_tv;
		TextView ShortNum;
		TextView member_type;
		TextView EffectTime;
		TextView MemberNum;
		Button exchange_btn;
		ImageView icon_yaoqing;
	}

}
