package cmcc.gz.gz10086.deputyphone.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.deputyphone.ui.bean.SubInfo;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/** 定时开关机: the times (HH:mm) at which the secondary number is switched on and off. */
@SuppressLint("ValidFragment")
public class DeputyPhoneTimingSettingFragment extends BaseFragment {
	private SubInfo mSubInfo;
	private EditText et_ontime, et_offtime;
	private ProgressBarUtil mDialog;

	public DeputyPhoneTimingSettingFragment() {
	}

	public DeputyPhoneTimingSettingFragment(SubInfo subInfo) {
		mSubInfo = subInfo;
		Bundle args = new Bundle();
		args.putSerializable("subInfo", subInfo);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSubInfo = (SubInfo) getArguments().getSerializable("subInfo");
		View view = inflater.inflate(R.layout.fragment_deputy_phone_timing, container, false);
		et_ontime = (EditText) view.findViewById(R.id.et_ontime);
		et_offtime = (EditText) view.findViewById(R.id.et_offtime);
		et_ontime.setText(mSubInfo.getOntime());
		et_offtime.setText(mSubInfo.getOfftime());
		view.findViewById(R.id.bt_timing_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String on = et_ontime.getText().toString().trim();
				String off = et_offtime.getText().toString().trim();
				if (!on.matches("([01]\\d|2[0-3]):[0-5]\\d") || !off.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
					Toast.makeText(getActivity(), "请输入正确的时间，如08:00", Toast.LENGTH_LONG).show();
					return;
				}
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("subphone", mSubInfo.getSubphoneNum());
				paramMap.put("ontime", on);
				paramMap.put("offtime", off);
				startAsyncThread(UrlManager.getTiming, paramMap);
				mDialog = new ProgressBarUtil(getActivity());
				mDialog.showProgessDialog("", "", true);
			}
		});
		return view;
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean requestBean) {
		mDialog.dismissProgessBarDialog();
		Map<String, Object> dataMap = Boolean.TRUE.equals(resultMap.get("success"))
				? (Map<String, Object>) resultMap.get("responseData") : null;
		if (dataMap == null) {
			Toast.makeText(getActivity(), ErrorMessageUtil.getErrorMessage("" + resultMap.get("status")), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getActivity(), "" + dataMap.get("msg"), Toast.LENGTH_LONG).show();
		if (Boolean.TRUE.equals(dataMap.get("success"))) {
			mSubInfo.setOntime("" + requestBean.getReqParamMap().get("ontime"));
			mSubInfo.setOfftime("" + requestBean.getReqParamMap().get("offtime"));
			mSubInfo.setIsTiming("1");
			getFragmentManager().popBackStack();
		}
	}
}
