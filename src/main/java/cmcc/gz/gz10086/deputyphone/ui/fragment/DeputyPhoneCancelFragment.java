/*
 * Shows one secondary number, passed in as a SubInfo, and lets the user cancel it. The button
 * opens a confirmation dialog that masks the middle of the number. Confirming sends the full
 * number to /app/getCancle.app and shows a progress dialog. onExcute dismisses that dialog and
 * shows the server's message as a toast, and when responseData reports success it adds a dialog
 * saying the request was submitted and that the SMS confirms it.
 */
package cmcc.gz.gz10086.deputyphone.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.deputyphone.ui.bean.SubInfo;
import cmcc.gz.gz10086.deputyphone.ui.view.CustomDialog;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销副号fragment
 */
@SuppressLint("ValidFragment")
public class DeputyPhoneCancelFragment extends BaseFragment {

	/**
	 * mSubInfo comes from the constructor and is kept in the arguments too, so it is read back in
	 * onCreate when the fragment is recreated by the system.
	 */
	private Button bt_cancel_phone;
	private TextView tv_phone;
	private SubInfo mSubInfo;
	private ProgressBarUtil mDialog;

	/**
	 * No arguments are set here, but onCreate dereferences getArguments(). An instance made only
	 * through this constructor therefore needs setArguments called before it is created.
	 */
	public DeputyPhoneCancelFragment() {
	}

	public DeputyPhoneCancelFragment(SubInfo subPhone) {
		mSubInfo = subPhone;
		Bundle args = new Bundle();
		args.putSerializable("subInfo", subPhone);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSubInfo = (SubInfo) getArguments().getSerializable("subInfo");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_deputy_phone_cancel,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);

		// The full number is displayed here; only the confirmation dialog masks it.
		tv_phone.setText(mSubInfo.getSubphoneNum());

		bt_cancel_phone = (Button) view.findViewById(R.id.bt_cancel_phone);
		bt_cancel_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Made final for the dialog callback, which sends this unmasked value as the
				// subphone parameter.
				final String phone = mSubInfo.getSubphoneNum();
				// The masking matches the adapters: with 11 characters, index is 5, and characters
				// 3 through 6 are hidden.
				int index = phone.length() / 2;
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle("提示")
						.setMessage(
								"该副号取消后不可恢复，确定取消副号"
										+ phone.subSequence(0, index - 2)
										+ "****"
										+ phone.substring(index + 2,
												phone.length()) + "吗？")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("subphone", phone);
										// The progress dialog is shown after the request starts
										// and stays until onExcute handles the /app/getCancle.app
										// reply.
										startAsyncThread("/app/getCancle.app",
												map);
										mDialog =  new ProgressBarUtil(
												getActivity());
										mDialog.showProgessDialog("", "", true);
									}
								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

			}
		});

	}

	@Override
	public void onExcute(Map<String, Object> responseMap,
			RequestBean requestBean) {
		if (requestBean.getReqUrl().equals("/app/getCancle.app")) {
			mDialog.dismissProgessBarDialog();
			boolean success = (Boolean) responseMap.get("success");
			if (success) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				if (responseData != null) {
					// This toast appears whatever responseData.success says. When msg is empty,
					// the text comes from the status code, even on success.
					String msg = (String) responseData.get("msg");
					if (msg == null || "".equals(msg)) {
						msg = ErrorMessageUtil.getErrorMessage(""
								+ responseData.get("status"));
					}
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
							.show();
					// Expects success to be present as a Boolean, because a missing value fails on
					// unboxing.
					boolean sucess = (Boolean) responseData.get("success");
					if (sucess) {
						// Only a successful cancellation adds this acknowledgement dialog, which
						// has a single dismiss button.
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle("提示")
								.setMessage(
										"您的副号取消申请已经提交成功，请以收到短信为准。")
								.setNegativeButton(
										"我知道了",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}
				}
			}else{
				// On outer failure, the message is looked up from the top-level status code.
				String msg = ErrorMessageUtil.getErrorMessage(""
						+ responseMap.get("status"));
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
					.show();
			}
		}
	}

}
