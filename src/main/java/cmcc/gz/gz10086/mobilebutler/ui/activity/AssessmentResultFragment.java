/*
 * Shows a plan assessment screen built from the fragment's argument bundle: current plan totals,
 * amounts over the plan, a recommended plan, and either a qualified panel or a not-qualified
 * panel. onCreateView inflates the layout and keeps the arguments. onActivityCreated then looks up
 * every view in initViews, and only after that fills them in bindArguments, because the binding
 * writes to view fields that stay null until they are looked up. Each block of three figures is
 * hidden unless all three are non-empty and not the exact string "0". Three links open the butler
 * settings screen, the business level screen with the stored offerId, and a web page for choosing
 * plans.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

public class AssessmentResultFragment extends BaseFragment{
	/**
	 * Recommended-plan figures are kept from the arguments because the end of bindArguments reads
	 * them again to decide whether recommendLayout stays visible.
	 */
	private String recommendFee;
	private String recommendHoldTime;
	private String recommendGprs;
	private Bundle arguments;

	private LinearLayout 	successLayout;
	private LinearLayout 	failLayout;
	private TextView		nowPackageView;

	private TextView		nowBillView;
	private TextView		nowVoiceView;
	private TextView		nowFlowView;
	private TextView		outBillView;
	private TextView		outVoiceView;
	private TextView		outFlowView;
	private TextView		recommendPageNameView;
	private TextView		recommendFeeView;
	private TextView		recommendHoldTimeView;
	private TextView		recommendGprsView;
	private TextView		setCheckView;
	private TextView		changePagerView;
	private TextView		morePageButton;
	
	private LinearLayout 	nowLayout;
	private LinearLayout 	outLayout;
	private LinearLayout 	recommendLayout;
	private LinearLayout 	nowUseLayout;

	/**
	 * Current and over-plan figures are kept only for the visibility checks at the end of
	 * bindArguments. Each stays null when its argument is empty, and null counts as empty in those
	 * checks.
	 */
	private String nowTotalBill;
	private String nowTotalVoice;
	private String nowTotalFlow;
	private String outBill;
	private String outVoice;
	private String outFlow;

	/**
	 * Starts as empty text, so the change-plan tap does nothing until a non-empty offerId argument
	 * arrives.
	 */
	private String offerId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkresult_assessment, container, false);
		// The arguments are captured here but only read in onActivityCreated, once getView() can
		// return the inflated layout.
		arguments = getArguments();
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because bindArguments calls setText and setVisibility on the
		// fields it fills.
		initViews();
		bindArguments();
	}

	/**
	 * Each text is set only when its argument is non-empty, so a missing key leaves the layout's
	 * own text in place. Units differ by field: the current bill and recommended fee get 元, the
	 * over-plan and recommended call time get 分钟, and the other values are shown as passed in.
	 */
	private void bindArguments(){
		if(arguments != null){
			if(!AndroidUtils.isEmpty(arguments.getString("nowPackageTitle"))){
				nowPackageView.setText(arguments.getString("nowPackageTitle"));
			}
			if(!AndroidUtils.isEmpty(arguments.getString("nowTotalBill"))){
				nowTotalBill = arguments.getString("nowTotalBill");
				nowBillView.setText("话费：" + nowTotalBill + "元");
			}
			if(!AndroidUtils.isEmpty(arguments.getString("nowTotalVoice"))){
				nowTotalVoice = arguments.getString("nowTotalVoice");
				nowVoiceView.setText("通话：" + nowTotalVoice);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("nowTotalFlow"))){
				nowTotalFlow = arguments.getString("nowTotalFlow");
				nowFlowView.setText("流量：" + nowTotalFlow);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("outBill"))){
				outBill = arguments.getString("outBill");
				outBillView.setText("话费：" + outBill);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("outVoice"))){
				outVoice = arguments.getString("outVoice");
				outVoiceView.setText("通话：" + outVoice+"分钟");
			}
			if(!AndroidUtils.isEmpty(arguments.getString("outFlow"))){
				outFlow = arguments.getString("outFlow");
				outFlowView.setText("流量：" + outFlow);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("recommendFee"))){
				recommendFee = arguments.getString("recommendFee");
				recommendFeeView.setText("话费：" + recommendFee+"元");
			}
			if(!AndroidUtils.isEmpty(arguments.getString("recommendHoldTime"))){
				recommendHoldTime = arguments.getString("recommendHoldTime");
				recommendHoldTimeView.setText("通话：" + recommendHoldTime+"分钟");
			}
			if(!AndroidUtils.isEmpty(arguments.getString("recommendGPRS"))){
				recommendGprs = arguments.getString("recommendGPRS");
				recommendGprsView.setText("流量：" + recommendGprs);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("recommendPageName"))){
				recommendPageNameView.setText(arguments.getString("recommendPageName"));
			}
			// offerId is only replaced by a non-empty value, so it keeps its empty-string start
			// otherwise.
			if(!AndroidUtils.isEmpty(arguments.getString("offerId"))){
				offerId = arguments.getString("offerId");
			}
			// The current block hides if any of its three figures is empty or exactly "0". For
			// example, bill "58", voice "0" and flow "2GB" hide it, while "0.0" would not match
			// the "0" test.
			if(AndroidUtils.isEmpty(nowTotalBill) ||"0".equals(nowTotalBill)
					|| AndroidUtils.isEmpty(nowTotalVoice)
					||"0".equals(nowTotalVoice)
					|| AndroidUtils.isEmpty(nowTotalFlow)
					|| "0".equals(nowTotalFlow)){
				nowLayout.setVisibility(View.GONE);
			}
			// One test on the over-plan figures controls two layouts: the current-use section and
			// the over-plan section hide together.
			if(AndroidUtils.isEmpty(outBill)||"0".equals(outBill)
					|| AndroidUtils.isEmpty(outVoice)||"0".equals(outVoice)
					|| AndroidUtils.isEmpty(outFlow)||"0".equals(outFlow)){
				nowUseLayout.setVisibility(View.GONE);
				outLayout.setVisibility(View.GONE);
			}
			if(AndroidUtils.isEmpty(recommendFee)||"0".equals(recommendFee)
					|| AndroidUtils.isEmpty(recommendHoldTime)||"0".equals(recommendHoldTime)
					|| AndroidUtils.isEmpty(recommendGprs)||"0".equals(recommendGprs)){
				recommendLayout.setVisibility(View.GONE);
			}
			// getBoolean returns false for a missing key, so without isqualified the fail panel
			// shows and the success panel hides.
			if(arguments.getBoolean("isqualified")){
				successLayout.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.GONE);
			}else {
				successLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews(){
		successLayout = (LinearLayout) getView().findViewById(R.id.atfragment_ll_result_success);
		failLayout = (LinearLayout) getView().findViewById(R.id.atfragment_ll_fail);
		nowPackageView = (TextView) getView().findViewById(R.id.atfragment_tv_nowuerpager);
		nowBillView = (TextView) getView().findViewById(R.id.atfragment_tv_nowuerpager_bill);
		nowVoiceView = (TextView) getView().findViewById(R.id.atfragment_tv_nowuerpager_voice);
		nowFlowView = (TextView) getView().findViewById(R.id.atfragment_tv_nowuerpager_flow);
		outBillView = (TextView) getView().findViewById(R.id.atfragment_tv_latelyuerpager_bill);
		outVoiceView = (TextView) getView().findViewById(R.id.atfragment_tv_latelyuerpager_voice);
		outFlowView = (TextView) getView().findViewById(R.id.atfragment_tv_latelyuerpager_flow);
		recommendPageNameView = (TextView) getView().findViewById(R.id.atfragment_tv_recommendpagername);
		recommendFeeView = (TextView) getView().findViewById(R.id.atfragment_tv_recommendpager_bill);
		recommendHoldTimeView = (TextView) getView().findViewById(R.id.atfragment_tv_recommendpager_voice);
		recommendGprsView = (TextView) getView().findViewById(R.id.atfragment_tv_recommendpager_flow);
		nowLayout = (LinearLayout)getView().findViewById(R.id.new_ll);
		outLayout = (LinearLayout)getView().findViewById(R.id.out_ll);
		recommendLayout = (LinearLayout)getView().findViewById(R.id.recommend_ll);
		nowUseLayout = (LinearLayout) getView().findViewById(R.id.atfragment_ll_nowuse);
		setCheckView = (TextView) getView().findViewById(R.id.atfragment_tv_setcheck);
		changePagerView = (TextView) getView().findViewById(R.id.atfragment_tv_changepager);
		morePageButton = (TextView) getView().findViewById(R.id.atfragment_bt_morepage);

		// Each link starts a new activity from the hosting activity; none of them passes any
		// result back.
		setCheckView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MobileButlerSetActivity.class));
			}
		});

		changePagerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an offerId the tap is ignored rather than opening the level screen with
				// an empty levelcode.
				if (AndroidUtils.isNotEmpty(offerId)) {
					Intent intent = new Intent(getActivity(),BusinessHandelLevelData.class);
					intent.putExtra("levelcode", offerId);
					startActivity(intent);
				}
			}
		});

		morePageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address is built from UrlManager.appRemoteWapUrl at tap time, so it follows
				// whatever that static field holds at that moment.
				String url = UrlManager.appRemoteWapUrl
						+ "/10086/wap/x4g/index.jsp";

				Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
				intent.putExtra("name", "选购套餐");
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

		
		
	}
	
}
