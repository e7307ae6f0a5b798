/*
 * Shows a package assessment result from the arguments Bundle. The Bundle is captured when the
 * view is created and supplies the current package's title, bill, voice and flow, the recent usage
 * figures and a recommended package name. Each value is written into its TextView only when
 * non-empty. A boolean argument picks whether the qualified or the unqualified layout is shown.
 * Three clickable texts open the settings screen, the business handling screen, or a web page for
 * choosing packages.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

public class AssessmentFragment extends BaseFragment {

	private TextView mTextNowPager; // 当前套餐
	private TextView mTextNowPagerBill; // 当前套餐话费
	private TextView mTextNowPagerVoice; // 当前套餐语音
	private TextView mTextNowPagerFlow; // 当前套餐流量
	private TextView mTextLatelyPagerBill; // 最近套餐话费
	private TextView mTextLatelyPagerVoice; // 最近套餐语音
	private TextView mTextLatelyPagerFlow; // 最近套餐流量
	private TextView mTextRecommendPagName; // 推荐套餐名称
	private TextView mTextSetCheck; // 管家设置
	private TextView mTextChangePag; // 更改套餐
	private TextView mTextMorePag; // 更多套餐
	private LinearLayout mLayoutQualified; // 合格布局
	private LinearLayout mLayoutUnqualified; // 不合格布局

	private Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_checkresult_assessment,
				container, false);
		// Arguments are only read here; they are applied later in initData, after the views exist.
		bundle = getArguments();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews fills the fields that initData writes into, and getView()
		// returns the inflated layout only after onCreateView has returned, so both run here
		// rather than in onCreateView.
		initViews();
		initData();
	}

	private void initData() {
		// With no arguments, every text keeps its layout default and neither layout's visibility
		// is changed.
		if (bundle != null) {
			// Each value is set only when non-empty, so an absent key leaves the layout's own text
			// in place.
			if (!AndroidUtils.isEmpty(bundle.getString("nowPackageTitle"))) {
				mTextNowPager.setText(bundle.getString("nowPackageTitle"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("nowTotalBill"))) {
				mTextNowPagerBill.setText("话费：" + bundle.getString("nowTotalBill"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("nowTotalVoice"))) {
				mTextNowPagerVoice.setText("通话：" + bundle.getString("nowTotalVoice"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("nowTotalFlow"))) {
				mTextNowPagerFlow.setText("流量：" + bundle.getString("nowTotalFlow"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("outBill"))) {
				mTextLatelyPagerBill.setText("话费：" + bundle.getString("outBill"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("outVoice"))) {
				// Only the recent voice figure gets a minutes unit appended; the other values are
				// shown with whatever units the caller put in the string.
				mTextLatelyPagerVoice.setText("通话：" + bundle.getString("outVoice") + "分钟");
			}
			if (!AndroidUtils.isEmpty(bundle.getString("outFlow"))) {
				mTextLatelyPagerFlow.setText("流量：" + bundle.getString("outFlow"));
			}
			if (!AndroidUtils.isEmpty(bundle.getString("recommendPageName"))) {
				mTextRecommendPagName.setText(bundle.getString("recommendPageName"));
			}
			// getBoolean returns false for a missing key, so an absent flag shows the unqualified
			// layout.
			if (bundle.getBoolean("isqualified")) {
				mLayoutQualified.setVisibility(View.VISIBLE);
				mLayoutUnqualified.setVisibility(View.GONE);
			} else {
				mLayoutQualified.setVisibility(View.GONE);
				mLayoutUnqualified.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews() {
		mLayoutQualified = (LinearLayout) getView().findViewById(
				R.id.atfragment_ll_result_success);
		mLayoutUnqualified = (LinearLayout) getView().findViewById(
				R.id.atfragment_ll_fail);
		mTextNowPager = (TextView) getView().findViewById(
				R.id.atfragment_tv_nowuerpager);
		mTextNowPagerBill = (TextView) getView().findViewById(
				R.id.atfragment_tv_nowuerpager_bill);
		mTextNowPagerVoice = (TextView) getView().findViewById(
				R.id.atfragment_tv_nowuerpager_voice);
		mTextNowPagerFlow = (TextView) getView().findViewById(
				R.id.atfragment_tv_nowuerpager_flow);

		mTextLatelyPagerBill = (TextView) getView().findViewById(
				R.id.atfragment_tv_latelyuerpager_bill);
		mTextLatelyPagerVoice = (TextView) getView().findViewById(
				R.id.atfragment_tv_latelyuerpager_voice);
		mTextLatelyPagerFlow = (TextView) getView().findViewById(
				R.id.atfragment_tv_latelyuerpager_flow);
		mTextRecommendPagName = (TextView) getView().findViewById(
				R.id.atfragment_tv_recommendpagername);

		mTextSetCheck = (TextView) getView().findViewById(
				R.id.atfragment_tv_setcheck);
		mTextChangePag = (TextView) getView().findViewById(
				R.id.atfragment_tv_changepager);
		mTextMorePag = (TextView) getView().findViewById(
				R.id.atfragment_bt_morepage);
		// The settings and change-package listeners start a new screen from the host activity and
		// pass no extras.
		mTextSetCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						MobileButlerSetActivity.class));
			}
		});
		mTextChangePag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						BusinessHandleActivity.class));
			}
		});
		mTextMorePag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page URL is the shared remote WAP base URL plus a fixed path; the title goes
				// under the name extra and the address under url.
				String url = UrlManager.appRemoteWapUrl + "/10086/wap/x4g/index.jsp";
				Intent intent = new Intent(getActivity(),
						ParticipateActWebActivity.class);
				intent.putExtra("name", "选购套餐");
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}
}
