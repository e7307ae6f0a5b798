/*
 * Entry screen for secondary numbers. The apply button opens a dialog, and tapping that dialog's
 * content switches the host activity to the number-selection screen. The help view opens a web
 * page in ParticipateActWebActivity.
 */
package cmcc.gz.gz10086.deputyphone.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.deputyphone.ui.activity.DeputyPhoneMainActivity;
import cmcc.gz.gz10086.deputyphone.ui.view.CustomDialog;

import com.lx100.personal.activity.R;

/**
 * 副号fragment
 */
public class DeputyPhoneMainFragment extends BaseFragment {

	private Button bt_apply_phone;
	/**
	 * Holds the dialog opened by the apply button, so the content's click handler can dismiss it
	 * before switching screens.
	 */
	private Dialog mDialog;

	private View v_help;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_deputy_phone_main,
				container, false);
		return view;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
				// The button is disabled while paused and re-enabled on resume. Both steps rely on
				// onViewCreated having assigned the button, and the fragment lifecycle runs it
				// before onResume.
				bt_apply_phone.setEnabled(false);
	}
	@Override
	public void onResume() {
		super.onResume();
			bt_apply_phone.setEnabled(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		v_help = view.findViewById(R.id.v_help);

		bt_apply_phone = (Button) view.findViewById(R.id.bt_apply_phone);
		bt_apply_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View contentView = inflater.inflate(R.layout.dp_dialog_item,
						null);
				contentView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						//跳转
						((DeputyPhoneMainActivity) getActivity())
						.switchFragment(new DeputyPhoneApplyFragment(),
								"apply", true);
					}
				});
				// The dialog's only button dismisses it; moving on to apply happens by tapping the
				// content view.
				mDialog = new CustomDialog.Builder(getActivity())
						.setTitle("我的副号").setContentView(contentView)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

			}
		});

		v_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// 帮助界面
				Intent intent = new Intent(getActivity(),
						ParticipateActWebActivity.class);
				// The help page address is the configured remote base URL plus a fixed path,
				// passed under the url extra.
				intent.putExtra("url", UrlManager.appRemoteWapUrl
						+ "/10086/wap/fuhao/index.html");
				startActivity(intent);

			}
		});

	}

}
