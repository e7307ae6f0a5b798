/*
 * Shows a balance summary from the argument bundle, with warning icons that open a short tip
 * dialog when tapped. The summary covers normal and special bill balances, normal and special
 * flow, and points. onActivityCreated reads the arguments, then initViews looks up views and wires
 * clicks, then bindArguments fills texts and decides icon visibility. The flow icon shows when
 * both flow values together are at most 20, and the points icon shows at 10000 or more. The bill
 * icon is set by two separate checks that use the sign of the balance, the day of the month and
 * the package fee. Buttons open a top-up web page, a flow purchase page and the points exchange
 * screen.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralActivity;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.d.PointsDialog;

import com.lx100.personal.activity.R;

public class AssetsInventoryFragment extends BaseFragment{

	private TextView 	normalBillView;
	private TextView	specialBillView;
	private TextView 	normalFlowView;
	private TextView	specialFlowView;
	private TextView	integralView;
	private TextView	buyBillButton;
	private TextView	buyFlowButton;
	private TextView	exchangeButton;

	private ImageView 	billImage;
	private ImageView 	flowImage;
	private ImageView 	integralImage;

	private PointsDialog 	tipDialog;

	private Bundle arguments;
	/**
	 * Starts at -1. Because getInt returns 0 for a missing key, a bundle without packagebill
	 * leaves 0 here.
	 */
	private int packageBill = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkresult_assetsinventory, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			arguments = getArguments();
			initViews();
			bindArguments();
	}

	private void bindArguments(){
		if(arguments != null){
			// The raw strings are kept for the numeric checks below. They stay empty when the
			// argument is missing, and that skips those checks.
			String resideRMB = "";
			String resideSpecial = "";
			if(!AndroidUtils.isEmpty(arguments.getString("normalbill"))){
				normalBillView.setText(arguments.getString("normalbill"));
				resideRMB = arguments.getString("normalbill");
			}
			if(!AndroidUtils.isEmpty(arguments.getString("specialbill"))){
				resideSpecial = arguments.getString("specialbill");
				specialBillView.setText(resideSpecial);
			}
			String resideLiuliangRMB = "";
			String resideLiuliangSpecial = "";
			if(!AndroidUtils.isEmpty(arguments.getString("normalflow"))){
				resideLiuliangRMB = arguments.getString("normalflow");
				normalFlowView.setText(resideLiuliangRMB);
			}
			if(!AndroidUtils.isEmpty(arguments.getString("specialflow"))){
				resideLiuliangSpecial = arguments.getString("specialflow");
				specialFlowView.setText(resideLiuliangSpecial);
			}
			// Both flow values must be present. For example, 12.5 and 6 sum to 18.5, which is at
			// most 20, so the flow icon shows.
			if(AndroidUtils.isNotEmpty(resideLiuliangRMB) && AndroidUtils.isNotEmpty(resideLiuliangSpecial)){
				double flow = DateUtil2.parseFirstNumber(resideLiuliangRMB) + DateUtil2.parseFirstNumber(resideLiuliangSpecial);
				if(flow <= 20){
					flowImage.setVisibility(View.VISIBLE);
				}
			}
			if(!AndroidUtils.isEmpty(arguments.getString("integral"))){
				integralView.setText(arguments.getString("integral"));
				// The icon threshold uses the number DateUtil2.parseFirstNumber returns for the
				// points text. For example, 10000 shows the icon and 9999 does not.
				if(DateUtil2.parseFirstNumber(arguments.getString("integral")) >= 10000){
					integralImage.setVisibility(View.VISIBLE);
				}
			}
			if(-1 != arguments.getInt("packagebill")){
				packageBill = arguments.getInt("packagebill");
			}
			if(AndroidUtils.isNotEmpty(resideRMB) && AndroidUtils.isNotEmpty(resideSpecial)){
				// Each bill string loses its last character before parsing, so "30.5" followed by
				// one unit character parses as 30.5. The test below uses the sum of the two
				// balances, not each balance alone.
				double RMBnum = Double.parseDouble(resideRMB.substring(0,resideRMB.length()-1));
				double Specialnum = Double.parseDouble(resideSpecial.substring(0,resideSpecial.length()-1));
				double smallBillnum = RMBnum + Specialnum;
				// A negative sum always shows the icon. Otherwise, up to the 25th nothing happens.
				// After that, the sum is compared with the package fee: normal 30 plus special -5
				// gives 25, and on the 26th with a fee of 58 the icon shows because 25 < 58.
				if (smallBillnum < 0) {
					billImage.setVisibility(View.VISIBLE);
				} else if(DateUtil2.parseFirstNumber(DateUtil2.currentDay()) <= 25){
					// up to the 25th only a negative balance shows the warning
				} else{
					if(smallBillnum < packageBill){
						billImage.setVisibility(View.VISIBLE);
					}
				}
			}
			// This second check looks at the normal balance alone and runs whether or not the
			// first one showed the icon. A packagebill of -2 skips it. Neither check hides the
			// icon, so once either one shows it, it stays visible.
			if(!AndroidUtils.isEmpty(resideRMB) && -2 != packageBill){
				if (DateUtil2.parseFirstNumber(resideRMB) < 0) {
						billImage.setVisibility(View.VISIBLE);
				} else if(DateUtil2.needsWarning(DateUtil2.parseFirstNumber(resideRMB), packageBill)){
					billImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initViews(){
		normalBillView = (TextView) getView().findViewById(R.id.asfragment_tv_normalbill);
		specialBillView = (TextView) getView().findViewById(R.id.asfragment_tv_nonormalbill);
		normalFlowView = (TextView) getView().findViewById(R.id.asfragment_tv_normalflow);
		specialFlowView = (TextView) getView().findViewById(R.id.asfragment_tv_nonormalflow);
		integralView = (TextView) getView().findViewById(R.id.asfragment_tv_integration);
		billImage = (ImageView) getView().findViewById(R.id.zcqd_img_bill);
		flowImage = (ImageView) getView().findViewById(R.id.zcqd_img_flow);
		integralImage = (ImageView) getView().findViewById(R.id.zcqd_img_jf);
		buyBillButton = (TextView) getView().findViewById(R.id.asfragment_bt_bill_buybill);
		buyBillButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
				intent.putExtra("name", "充值");
				intent.putExtra("url", ActivityHelper.getWapUrl());
				startActivity(intent);
			}
		});
		buyFlowButton = (TextView) getView().findViewById(R.id.asfragment_bt_flow_buyflow);
		buyFlowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ParticipateActWebActivity.class);
				intent.putExtra("name", "流量购买");
				intent.putExtra("url", "http://wap.mobile-operator.example/wap/cb/khdmll.jsp");
				startActivity(intent);
			}
		});
		exchangeButton = (TextView) getView().findViewById(R.id.asfragment_bt_integration_duihuan);
		exchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),FareIntegralActivity.class));
			}
		});
		// Each icon tap creates a new PointsDialog into tipDialog. The dialog does not close on a
		// touch outside it, so it is dismissed from within the dialog.
		billImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog = new PointsDialog(getActivity(), "“存款”多多，", "才能不慌张！");
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
			}
		});

		flowImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog = new PointsDialog(getActivity(), "流量足了，", "想上网就上网就叫任性！");
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
			}
		});
		integralImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog = new PointsDialog(getActivity(), "低碳生活，拒绝浪费！"
						, "积分太多，换点实惠的东西吧！");
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.show();
			}
		});
	}
	
}
