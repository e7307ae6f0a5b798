/*
 * Lets the user pick one number from a pool fetched from the server and apply for it.
 * onViewCreated wires the list and the button, clears mTimeout and requests /app/getPool.app.
 * onExcute receives each response: it fills the list, shows the location and starts a 60-second
 * countdown, and when that countdown ends mTimeout blocks further selection. The apply button
 * confirms through a dialog, then sends mSelectPhone to /app/getVirApply.app, and onExcute turns
 * that reply into a toast.
 */
package cmcc.gz.gz10086.deputyphone.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.deputyphone.ui.adapter.ApplyAdapter;
import cmcc.gz.gz10086.deputyphone.ui.bean.PoolPhone;
import cmcc.gz.gz10086.deputyphone.ui.utils.JsonBinder;
import cmcc.gz.gz10086.deputyphone.ui.view.CustomDialog;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申领副号fragment
 */
public class DeputyPhoneApplyFragment extends BaseFragment {

	private ListView lv_data;
	private ApplyAdapter mAdapter;
	private TextView tv_time;
	private TextView tv_location;
	private Button bt_apply_phone;
	/**
	 * This is the progress dialog for the most recent request. Each request creates a new one, and
	 * onExcute dismisses it.
	 */
	private ProgressBarUtil mDialog;
	/**
	 * Holds the number of the selected pool entry, or null. It stays in step with the single
	 * PoolPhone whose selected flag is true.
	 */
	private String mSelectPhone;
	/**
	 * Set when the countdown runs out. After that the item click handler refuses selection, but a
	 * number picked before expiry can still be applied for.
	 */
	private boolean mTimeout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_deputy_phone_apply,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lv_data = (ListView) view.findViewById(R.id.lv_data);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		bt_apply_phone = (Button) view.findViewById(R.id.bt_apply_phone);
		bt_apply_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle("我的副号")
						.setMessage("你确定申请该副号吗？")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										// With no selection, no request is sent and the user is
										// asked to choose a number.
										if (mSelectPhone != null) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("subphone", mSelectPhone);
											startAsyncThread("/app/getVirApply.app", map);
											mDialog   =new ProgressBarUtil(getActivity());
									    	mDialog.showProgessDialog("", "", true);
										} else {
											Toast.makeText(getActivity(),
													"请选择需要办理的副号",
													Toast.LENGTH_LONG).show();
										}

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
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (mTimeout) {
					Toast.makeText(getActivity(), "当前号码失效,不能选择",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(mAdapter != null){
					// Tapping the selected row clears the selection. Tapping another row first
					// clears every flag, so at most one entry is ever selected, and then records
					// that row's number.
					if (((PoolPhone) mAdapter.getItem(position)).isSelected()) {
						mSelectPhone = null;
						((PoolPhone) mAdapter.getItem(position)).setSelected(false);
					} else {
						for (PoolPhone poolPhone : mAdapter.getValues()) {
							poolPhone.setSelected(false);
						}
						mSelectPhone = null;
						PoolPhone poolPhone = (PoolPhone) mAdapter.getItem(position);
						poolPhone.setSelected(true);
						mSelectPhone = poolPhone.getPhoneNum();
					}
					// Redraws the rows so each radio icon matches its selected flag.
					mAdapter.notifyDataSetChanged();
				}
				
			}
		});

		mTimeout = false;
		// 设置初始数据
		startAsyncThread("/app/getPool.app", null);
		mDialog   =new ProgressBarUtil(getActivity());
    	mDialog.showProgessDialog("", "", true);

	}

	@Override
	public void onExcute(Map<String, Object> responseMap, RequestBean requestBean) {
		// Responses are routed by request URL. Both branches expect Boolean success flags at two
		// levels, the outer map and responseData. A failure at either level is shown as a toast
		// built from msg, or from the status code through ErrorMessageUtil.
		if(requestBean.getReqUrl().equals("/app/getPool.app")){
			 mDialog.dismissProgessBarDialog();
			boolean success = (Boolean) responseMap.get("success");
			if (success) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				// A null responseData produces no message, although the progress dialog is already
				// dismissed.
				if (responseData != null) {
					boolean sucess = (Boolean) responseData.get("success");
					if (sucess) {
						String locationname = (String) responseData.get("Locationname");
						if( locationname != null){
							tv_location.setText("号码所在地："+locationname);
						}
						List<Map<String, Object>> poollist = (List<Map<String, Object>>) responseData
								.get("poollist");
						// If one entry fails to map, or poollist is null, the exception is caught.
						// The list then keeps only the entries mapped before the failure, which
						// may be none.
						List<PoolPhone> poolPhoneList = new ArrayList<PoolPhone>();
						PoolPhone poolPhone = null;
						try {
							for (Map<String, Object> map : poollist) {
								poolPhone = (PoolPhone) JsonBinder.mapToObject(map,PoolPhone.class);
								poolPhoneList.add(poolPhone);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mAdapter = new ApplyAdapter(getActivity(),
								poolPhoneList);
						lv_data.setAdapter(mAdapter);
						// A 60-second countdown ticking once a second, started each time the pool
						// loads. It drives tv_time and mTimeout.
						VCodeTimer timer = new VCodeTimer(1000 * 60, 1000);
						timer.start();
					} else {
						String msg = (String) responseData.get("msg");
						if (msg == null || "".equals(msg)) {
							msg = ErrorMessageUtil.getErrorMessage(""
									+ responseData.get("status"));
						}
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
							.show();
					}
				}
			}else{
				String msg = ErrorMessageUtil.getErrorMessage(""
						+ responseMap.get("status"));
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
					.show();
			}
		
		}else if(requestBean.getReqUrl().equals("/app/getVirApply.app")){
			 mDialog.dismissProgessBarDialog();
			boolean success = (Boolean) responseMap.get("success");
			if (success) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				if (responseData != null) {
					boolean sucess = (Boolean) responseData.get("success");
					if (sucess) {
						String msg = (String) responseData.get("msg");
						if (msg == null || "".equals(msg)) {
							msg = "申请成功";
						}
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					} else {
						String msg = (String) responseData.get("msg");
						if (msg == null || "".equals(msg)) {
							msg = ErrorMessageUtil.getErrorMessage(""
									+ responseData.get("status"));
						}
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
							.show();
					}
				}
			}else{
				String msg = ErrorMessageUtil.getErrorMessage(""
						+ responseMap.get("status"));
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
					.show();
			}
		}
	}

	/**
	 * Runs the visible countdown and the expiry of the pool selection by writing tv_time and
	 * mTimeout on the enclosing fragment.
	 */
	public class VCodeTimer extends CountDownTimer {
		private int time = 600;

		public VCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Seconds left, derived from the duration: 60000 ms gives 60, which replaces the 600
			// default.
			time = (int) (millisInFuture / 1000);
		}

		@Override
		public void onFinish() {
			// onFinish also zeroes the display and sets mTimeout, for the case where no tick
			// brought time down to 0.
			if (tv_time != null) {
				mTimeout = true;
				tv_time.setText("00''" + ":" + "00''");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Decrements before display, so the first tick shows 59: minutes (59 / 60) % 60 = 0
			// and seconds 59 % 60 = 59 give 00''：59''. When time reaches 0, the display is zeroed
			// and selection expires.
			time--;
			if (time > 0) {
				tv_time.setText(String.format("%02d", (time / 60) % 60) + "''"
						+ "：" + String.format("%02d", time % 60) + "''");
			} else {
				mTimeout = true;
				tv_time.setText("00''" + ":" + "00''");
			}
			millisUntilFinished = millisUntilFinished / 1000;
		}

	}

}
