/*
 * Shows a 4G check result and an operating banner. Two booleans from the arguments Bundle choose
 * the status texts and which of the change-card and VoLTE buttons appear: whether the card is 4G
 * and whether VoLTE is enabled. initData then starts an asynchronous request for operating items
 * of type 22. onExcute reads a result map whose responseData may list such items; it shows the
 * first item's image and makes a tap open that item's link. Other buttons open the shop,
 * nearby-outlet search and VoLTE screens.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.VolteActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;
import cmcc.gz.gz10086.main.util.OperateLink;
import cmcc.gz.gz10086.myZone.BusinessHallAndWlanActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inspect4GFragment extends BaseFragment {

	private TextView mTextPhone; // 手机型号
	private TextView mText4G; // 4G卡状态
	private TextView mTextNet; // 是否开通高速上网！
	private TextView mTextRemind4G; // 手机4G信息
	private TextView mTextRemindVolte; // 是否开通VOLTE
	private TextView mBtNearNet; // 附近网点查询
	private TextView mBtVolte; // voLTE
	private TextView mBtBuyPhone; // 购买手机
	private LinearLayout mLayoutYYW; // 运营位布局
	private ImageView mImageLeft; // 运营位图片

	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkresult_4ginspect,
				container, false);
		bundle = getArguments();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because initData writes into the fields it fills, and getView()
		// is only available once onCreateView has returned.
		initViews();
		initData();

	}

	private void initData() {
		if (bundle != null) {
			// Missing keys read as false, so absent flags are treated as a non-4G card without
			// VoLTE.
			boolean isVolte = bundle.getBoolean("VoLTE");
			boolean isUser4G = bundle.getBoolean("Is4G");
			// Cases: 4G with VoLTE hides every prompt and button; 4G without VoLTE shows only the
			// VoLTE button; non-4G shows the 4G reminder and the nearby-outlet button, with the
			// VoLTE button hidden.
			if (isUser4G) {
				mText4G.setText("4G卡");
				mTextRemind4G.setVisibility(View.GONE);
				mBtNearNet.setVisibility(View.GONE);
				if (isVolte) {
					mTextNet.setText("已经开通4G+高速上网功能");
					mTextRemindVolte.setVisibility(View.GONE);
					mBtVolte.setVisibility(View.GONE);
				} else {
					mTextNet.setText("尚未开通4G+上网功能");
					mTextRemindVolte.setVisibility(View.GONE);
					mBtVolte.setVisibility(View.VISIBLE);
				}
			} else {
				mText4G.setText("非4G卡");
				mTextRemind4G.setVisibility(View.VISIBLE);
				mBtNearNet.setVisibility(View.VISIBLE);
				mTextNet.setText("尚未加入4G高速上网群体，赶快换卡变身成网络达人吧");
				mTextRemindVolte.setVisibility(View.GONE);
				mBtVolte.setVisibility(View.GONE);
			}
		}
		// 请求运营位数据
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("operatingType", "22");
		startAsyncThread("/app/getOperatingByType.app", params);
	}

	private void initViews() {
		mTextPhone = (TextView) getView().findViewById(
				R.id.fragment4g_tv_is4gphone);
		mText4G = (TextView) getView().findViewById(R.id.fragment4g_tv_is4g);
		mTextNet = (TextView) getView().findViewById(R.id.fragment4g_tv_net);
		mTextRemind4G = (TextView) getView().findViewById(
				R.id.fragment4g_tv_is4g_remind);
		mTextRemindVolte = (TextView) getView().findViewById(
				R.id.fragment4g_tv_net_remind);
		mBtNearNet = (TextView) getView().findViewById(
				R.id.fragment4g_btn_change4g);
		mBtVolte = (TextView) getView().findViewById(R.id.fragment4g_btn_volte);
		mBtBuyPhone = (TextView) getView().findViewById(
				R.id.fragment4g_btn_buyphone);
		mLayoutYYW = (LinearLayout) getView().findViewById(
				R.id.itfragment_ll_isshow);
		mImageLeft = (ImageView) getView().findViewById(
				R.id.fragment_image_left);
		mBtBuyPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						ShopWebViewActivity.class));
			}
		});
		mBtNearNet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BusinessHallAndWlanActivity.class);
				intent.putExtra("name", "附近网点查询");
				startActivity(intent);
			}
		});
		mBtVolte.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), VolteActivity.class));
			}
		});
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		// The outer success flag reports on the call itself; responseData carries its own success
		// flag and the operatingList.
		boolean success = (Boolean) resultMap.get("success");
		if (success) {
			Map<String, Object> data = (Map<String, Object>) resultMap
					.get("responseData");
			Log.e("cx", "运营位---------" + data.toString());
			// A null or false inner flag hides the banner; on outer failure the banner's
			// visibility is left unchanged.
			if (data.get("success") != null && (Boolean) data.get("success")) {
				List<Map<String, Object>> operatingList = (List<Map<String, Object>>) data
						.get("operatingList");
				// Only the first item of the list is used; an empty or null list leaves the banner
				// as it is.
				if (operatingList != null && operatingList.size() != 0) {
					Map<String, Object> map = operatingList.get(0);
					// Concatenating with an empty string turns each value into a String; title and
					// goto_href are final so the click listener can capture them.
					String icon_url = "" + map.get("icon_url");
					final String title = "" + map.get("title");
					final String goto_href = "" + map.get("goto_href");
					// The banner layout is shown only when there is an image URL; the image loads
					// asynchronously into mImageLeft.
					if (!AndroidUtils.isEmpty(icon_url)) {
						mLayoutYYW.setVisibility(View.VISIBLE);
						ImageViewTool.getAsyncImageBg(icon_url, mImageLeft,
								getActivity());
						mImageLeft.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								OperateLink.toLinkByUrl(getActivity(),
										goto_href, title,
										1011);
							}
						});
					} else {
						mLayoutYYW.setVisibility(View.GONE);
					}
				}
			} else {
				mLayoutYYW.setVisibility(View.GONE);
			}
		}
	}
}
