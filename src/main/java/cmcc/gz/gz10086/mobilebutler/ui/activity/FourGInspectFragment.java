/*
 * Shows whether the SIM is a 4G card and whether 4G+ (VoLTE) is on, using the Is4G and VoLTE
 * booleans in the arguments. It offers matching actions: a nearby-outlet search for changing
 * cards, a VoLTE activation screen and a phone shop. After initViews looks up views and wires
 * clicks, bindState sets texts and visibility and then asks the server for an operating slot of
 * type 22. When onExcute gets a response whose outer and inner success flags are true and whose
 * operatingList is not empty, the first entry's icon is loaded into leftImage, and tapping it
 * jumps to that entry's link.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.VolteActivity;
import cmcc.gz.gz10086.main.util.OperatingJumper;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.mobilebutler.d.PointsDialog;
import cmcc.gz.gz10086.myZone.BusinessHallAndWlanActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourGInspectFragment extends BaseFragment{

	private TextView is4gView;

	private TextView netView;

	private TextView is4gRemindView;

	private TextView netRemindView;

	private TextView change4gButton;

	private TextView volteButton;

	private TextView buyPhoneButton;

	private LinearLayout showLayout;

	private ImageView leftImage;

	private ImageView volteImage;

	private PointsDialog tipDialog;

	private Bundle arguments;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkresult_4ginspect, container, false);
		// The arguments are taken here and read only in bindState, after initViews has filled the
		// view fields.
		arguments = getArguments();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			initViews();
			bindState();
	}

	private void bindState(){
		if(arguments != null){
			// Both flags default to false when missing, which leads to the non-4G branch.
			boolean volters = arguments.getBoolean("VoLTE");
			if (arguments.getBoolean("Is4G")) {
				is4gView.setText("4G卡");
				is4gRemindView.setVisibility(View.GONE);
				change4gButton.setVisibility(View.GONE);
				// The VoLTE state matters only for a 4G card. The non-4G branch hides the VoLTE
				// button whatever VoLTE holds.
				if (volters) {
					netView.setText("已经开通4G+高速上网功能");
					netRemindView.setVisibility(View.GONE);
					volteButton.setVisibility(View.GONE);
				} else {
					netView.setText("尚未开通4G+上网功能");
					netRemindView.setVisibility(View.GONE);
					volteButton.setVisibility(View.VISIBLE);
					// This is the only place volteImage is made visible. The other branches leave
					// it as the layout declares it.
					volteImage.setVisibility(View.VISIBLE);

				}
			} else {
				is4gView.setText("非4G卡");
				is4gRemindView.setVisibility(View.VISIBLE);
				change4gButton.setVisibility(View.VISIBLE);
				netView.setText("尚未加入4G高速上网群体，赶快换卡变身成网络达人吧");
				netRemindView.setVisibility(View.GONE);
				volteButton.setVisibility(View.GONE);
			}
		}
		// This call sits outside the null check, so the operating request goes out even when there
		// are no arguments.
		requestOperating();
	}

	private void requestOperating() {

		// The request carries only operatingType and is sent to /app/getOperatingByType.app
		// through BaseFragment's startAsyncThread.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("operatingType", "22");
		startAsyncThread("/app/getOperatingByType.app", map);
	}

	private void initViews(){
		is4gView = (TextView) getView().findViewById(R.id.fragment4g_tv_is4g);
		netView = (TextView) getView().findViewById(R.id.fragment4g_tv_net);
		is4gRemindView = (TextView) getView().findViewById(R.id.fragment4g_tv_is4g_remind);
		netRemindView = (TextView) getView().findViewById(R.id.fragment4g_tv_net_remind);
		change4gButton = (TextView) getView().findViewById(R.id.fragment4g_btn_change4g);
		volteButton = (TextView) getView().findViewById(R.id.fragment4g_btn_volte);
		buyPhoneButton = (TextView) getView().findViewById(R.id.fragment4g_btn_buyphone);
		showLayout = (LinearLayout) getView().findViewById(R.id.itfragment_ll_isshow);
		leftImage = (ImageView) getView().findViewById(R.id.fragment_image_left);
		volteImage = (ImageView)getView().findViewById(R.id.g4_img_volte);
		// Each button opens another screen. The change-card button passes a title for the outlet
		// search screen.
		buyPhoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ShopWebViewActivity.class));
			}
		});
		
		change4gButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BusinessHallAndWlanActivity.class);
				intent.putExtra("name", "附近网点查询");
				startActivity(intent);
			}
		});
		
		volteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),VolteActivity.class));
			}
		});

		volteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap creates a new PointsDialog into tipDialog that does not close on a
				// touch outside it.
				tipDialog = new PointsDialog(getActivity(), "开通volte", "享受飞一般的上网感觉！");
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
			}
		});
	
	}

	@Override
	public void onExcute(Map<String, Object> map, RequestBean bean) {
		super.onExcute(map, bean);
		boolean isSuccess = (Boolean) map.get("success");
		if (isSuccess) {
			Map<String, Object> reslove = (Map<String, Object>) map.get("responseData");
			Log.e("cx","4G运营位---------" +reslove.toString());
			if (reslove.get("success") != null && (Boolean) reslove.get("success")) {

				List<Map<String, Object>> list = (List<Map<String, Object>>) reslove.get("operatingList");
				// Only the first entry of operatingList is used; later entries are ignored.
				if (list != null && list.size() != 0) {

					Map<String, Object> maplist = list.get(0);
					String path = "" + maplist.get("icon_url");
					// title and href are final because the click listener below captures them.
					final String title = "" + maplist.get("title");
					final String href = "" + maplist.get("goto_href");
					if (!AndroidUtils.isEmpty(path)) {
						// showLayout becomes visible only when an icon path is present, so the
						// slot keeps its layout visibility when the list is empty or the request
						// fails.
						showLayout.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(path, leftImage, getActivity());
						leftImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The jump receives the hosting activity, the entry's link and
								// title, and the fixed value 1011.
								OperatingJumper.jump(getActivity(), href, title, 1011);

							}
						});
					}
				}

			}
		}
	}
}
