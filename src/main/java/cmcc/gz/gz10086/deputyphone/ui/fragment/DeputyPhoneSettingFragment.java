/*
 * Shows and changes the settings of one secondary number held in a SubInfo: four switches for
 * on/off options, a label for the timing state, and two rows that open the timing and cancel
 * screens. onViewCreated sets the switches from the SubInfo fields, where "0" means off. A tap on
 * a switch row sends the opposite state to one of four server paths through startAsyncThread and
 * shows a progress dialog, and onExcute later receives the reply. Only when both the outer and the
 * inner success flags are true are the switch and the matching SubInfo field set to the requested
 * status, so the two stay in step. The same SubInfo object is handed to the fragments opened from
 * here.
 */
package cmcc.gz.gz10086.deputyphone.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.deputyphone.ui.activity.DeputyPhoneMainActivity;
import cmcc.gz.gz10086.deputyphone.ui.bean.SubInfo;
import cmcc.gz.gz10086.deputyphone.ui.view.SwitchButton;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The subscription info given to the constructor is also kept in the fragment's arguments, so a
 * fragment that the system creates again through the no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class DeputyPhoneSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows that take the taps. Each row's background follows its switch through the listeners set
     * in onViewCreated.
     */
    private View v_user, v_refuse_tel, v_refuse_sms, v_remind_tel, v_timing_setting, v_cancel_phone;
    /**
     * The switches only display state. A tap on the row does not flip them; onExcute sets them
     * once the server confirms.
     */
    private SwitchButton sb_user, sb_refuse_tel, sb_refuse_sms, sb_remind_tel;
    private TextView tv_timing;
    /**
     * Subscription whose flags are shown. onExcute updates it in place after a confirmed change,
     * and this same object is passed to the timing and cancel fragments.
     */
    private SubInfo mSubInfo;
    /**
     * Progress dialog for the latest request. onClick creates it and onExcute dismisses it, so one
     * field serves all four request paths.
     */
    private ProgressBarUtil mDialog;

    public DeputyPhoneSettingFragment() {
    }

    /**
     * The "subInfo" key written here must match the key onCreate reads.
     */
    public DeputyPhoneSettingFragment(SubInfo subInfo) {
        mSubInfo = subInfo;
        Bundle args = new Bundle();
        args.putSerializable("subInfo", subInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mSubInfo from the "subInfo" argument, so the field is filled whichever constructor
        // built the fragment, provided the arguments were set.
        mSubInfo = (SubInfo) getArguments().getSerializable("subInfo");
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_deputy_phone_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v_user = view.findViewById(R.id.v_user);
        v_refuse_tel = view.findViewById(R.id.v_refuse_tel);
        v_refuse_sms = view.findViewById(R.id.v_refuse_sms);
        v_remind_tel = view.findViewById(R.id.v_remind_tel);
        v_timing_setting = view.findViewById(R.id.v_timing_setting);
        v_cancel_phone = view.findViewById(R.id.v_cancel_phone);

        sb_user = (SwitchButton) view.findViewById(R.id.sb_user);
        sb_refuse_tel = (SwitchButton) view.findViewById(R.id.sb_refuse_tel);
        sb_refuse_sms = (SwitchButton) view.findViewById(R.id.sb_refuse_sms);
        sb_remind_tel = (SwitchButton) view.findViewById(R.id.sb_remind_tel);

        tv_timing = (TextView) view.findViewById(R.id.tv_timing);

        // Taps on the rows, not on the switches, reach onClick.
        v_user.setOnClickListener(this);
        v_refuse_tel.setOnClickListener(this);
        v_refuse_sms.setOnClickListener(this);
        v_remind_tel.setOnClickListener(this);
        v_timing_setting.setOnClickListener(this);
        v_cancel_phone.setOnClickListener(this);


        // A checked switch paints its row in the highlight color and an unchecked one paints it
        // white. Because setChecked is called here and in onExcute, the row color follows the
        // state reported by the server.
        sb_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v_user.setBackgroundResource(R.color.item_deputy_phone_checked_bf);
                } else {
                    v_user.setBackgroundResource(R.color.white);
                }
            }
        });

        sb_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v_user.setBackgroundResource(R.color.item_deputy_phone_checked_bf);
                } else {
                    v_user.setBackgroundResource(R.color.white);
                }
            }
        });

        sb_refuse_tel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v_refuse_tel.setBackgroundResource(R.color.item_deputy_phone_checked_bf);
                } else {
                    v_refuse_tel.setBackgroundResource(R.color.white);
                }
            }
        });

        sb_refuse_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v_refuse_sms.setBackgroundResource(R.color.item_deputy_phone_checked_bf);
                } else {
                    v_refuse_sms.setBackgroundResource(R.color.white);
                }
            }
        });

        sb_remind_tel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v_remind_tel.setBackgroundResource(R.color.item_deputy_phone_checked_bf);
                } else {
                    v_remind_tel.setBackgroundResource(R.color.white);
                }
            }
        });
        // A flag of "0" turns the switch off, and any other value turns it on. The listeners above
        // are attached before these calls, so the initial state can also recolor the rows.
        if (mSubInfo.getIsPower().equals("0")) {
            sb_user.setChecked(false);
        } else {
            sb_user.setChecked(true);
        }

        if (mSubInfo.getIsVironoff().equals("0")) {
            sb_refuse_tel.setChecked(false);
        } else {
            sb_refuse_tel.setChecked(true);
        }

        if (mSubInfo.getIsMsgonoff().equals("0")) {
            sb_refuse_sms.setChecked(false);
        } else {
            sb_refuse_sms.setChecked(true);
        }

        if (mSubInfo.getIsCallreminder().equals("0")) {
            sb_remind_tel.setChecked(false);
        } else {
            sb_remind_tel.setChecked(true);
        }

        // A timing flag of "0" shows one fixed label and any other value shows the other. onExcute
        // never refreshes this label.
        if (mSubInfo.getIsTiming().equals("0")) {
            tv_timing.setText("未设置");
        } else {
            tv_timing.setText("已设置");
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new map. onExcute reads it back through requestBean.getReqParamMap
        // to learn which status was requested.
        Map<String, Object> paramMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.v_user:
                paramMap.put("subphone", mSubInfo.getSubphoneNum());
                // The status sent is the inverse of the current switch: checked sends "0" to turn
                // the option off, and unchecked sends "1" to turn it on.
                if (sb_user.isChecked()) {
                    paramMap.put("status", "0");
                } else {
                    paramMap.put("status", "1");
                }
                // The request starts before the dialog is created. The dialog stays up until
                // onExcute dismisses it for this path.
                startAsyncThread("/app/getPoweronoff.app", paramMap);
                mDialog = new ProgressBarUtil(getActivity());
                mDialog.showProgessDialog("", "", true);
                break;
            // Same pattern as the v_user case, for the flag stored by setIsVironoff.
            case R.id.v_refuse_tel:
                paramMap.put("subphone", mSubInfo.getSubphoneNum());
                if (sb_refuse_tel.isChecked()) {
                    paramMap.put("status", "0");
                } else {
                    paramMap.put("status", "1");
                }
                startAsyncThread("/app/getVironoff.app", paramMap);
                mDialog = new ProgressBarUtil(getActivity());
                mDialog.showProgessDialog("", "", true);
                break;
            // Same pattern, for the flag stored by setIsMsgonoff.
            case R.id.v_refuse_sms:
                paramMap.put("subphone", mSubInfo.getSubphoneNum());
                if (sb_refuse_sms.isChecked()) {
                    paramMap.put("status", "0");
                } else {
                    paramMap.put("status", "1");
                }
                startAsyncThread("/app/getMsgonoff.app", paramMap);
                mDialog = new ProgressBarUtil(getActivity());
                mDialog.showProgessDialog("", "", true);
                break;
            // Same pattern, for the flag stored by setIsCallreminder.
            case R.id.v_remind_tel:
                paramMap.put("subphone", mSubInfo.getSubphoneNum());
                if (sb_remind_tel.isChecked()) {
                    paramMap.put("status", "0");
                } else {
                    paramMap.put("status", "1");
                }
                startAsyncThread("/app/getCallreminder.app", paramMap);
                mDialog = new ProgressBarUtil(getActivity());
                mDialog.showProgessDialog("", "", true);
                break;
            // The cast requires the host activity to be a DeputyPhoneMainActivity; any other host
            // throws ClassCastException. The new fragment gets this same SubInfo instance.
            case R.id.v_timing_setting:
                ((DeputyPhoneMainActivity) getActivity()).switchFragment(new DeputyPhoneTimingSettingFragment(mSubInfo), "timing_setting", true);
                break;
            // Opens the cancel screen with the same SubInfo instance, under the tag "cancel".
            case R.id.v_cancel_phone:
                ((DeputyPhoneMainActivity) getActivity()).switchFragment(new DeputyPhoneCancelFragment(mSubInfo), "cancel", true);
                break;
        }
    }

    /**
     * Dispatches on the request URL to one of four branches of the same shape and ignores replies
     * for any other URL. Each branch first dismisses mDialog, then reads an outer "success" flag,
     * then a "responseData" map with its own "success".
     */
    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean requestBean) {
        String responseMessage;
        if (requestBean.getReqUrl().equals("/app/getPoweronoff.app")) {
            mDialog.dismissProgessBarDialog();
            // The cast unboxes directly, so "success" must be present as a Boolean; a missing
            // value throws NullPointerException.
            boolean result = (boolean) resultMap.get("success");
            if (result) {
                // A null data map ends the branch with no toast and no state change. Only the
                // dialog has been dismissed.
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("responseData");
                if (dataMap != null) {
                    String msgString = (String) dataMap.get("msg");
                    // The server's "msg" is shown when it is non-empty. Otherwise ErrorMessageUtil
                    // maps the data map's "status", and the "" + turns a null status into the text
                    // "null".
                    if (msgString == null || "".equals(msgString)) {
                        responseMessage = ErrorMessageUtil.getErrorMessage("" + dataMap.get("status"));
                    } else {
                        responseMessage = msgString;
                    }
                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                    // The toast shows whatever the outcome. This inner flag alone decides whether
                    // the change is applied locally.
                    result = (boolean) dataMap.get("success");
                    if (result) {
                        // Example: the switch was on, so the tap sent "0". On success "0" is read
                        // back here, the switch is unchecked, and setIsPower("0") is stored, so
                        // the next tap sends "1".
                        String status = (String) requestBean.getReqParamMap().get("status");
                        if (status.equals("0")) {
                            sb_user.setChecked(false);
                        } else {
                            sb_user.setChecked(true);
                        }
                        mSubInfo.setIsPower(status);
                    }
                }
            } else {
                // When the outer call fails, the message comes from the outer "status" and neither
                // the switch nor mSubInfo changes.
                responseMessage = ErrorMessageUtil.getErrorMessage("" + resultMap.get("status"));
                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
            }
        } else if (requestBean.getReqUrl().equals("/app/getVironoff.app")) {
            // Same flow as the power branch, driving sb_refuse_tel.
            mDialog.dismissProgessBarDialog();
            boolean result = (boolean) resultMap.get("success");
            if (result) {
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("responseData");
                if (dataMap != null) {
                    String msgString = (String) dataMap.get("msg");
                    if (msgString == null || "".equals(msgString)) {
                        responseMessage = ErrorMessageUtil.getErrorMessage("" + dataMap.get("status"));
                    } else {
                        responseMessage = msgString;
                    }

                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                    result = (boolean) dataMap.get("success");
                    if (result) {
                        String status = (String) requestBean.getReqParamMap().get("status");
                        if (status.equals("0")) {
                            sb_refuse_tel.setChecked(false);
                        } else {
                            sb_refuse_tel.setChecked(true);
                        }
                        // Keeps mSubInfo in step with the confirmed switch state, so a SubInfo
                        // passed on later carries the new value.
                        mSubInfo.setIsVironoff(status);
                    }
                }
            } else {
                responseMessage = ErrorMessageUtil.getErrorMessage("" + resultMap.get("status"));
                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
            }
        } else if (requestBean.getReqUrl().equals("/app/getMsgonoff.app")) {
            // Same flow again, driving sb_refuse_sms.
            mDialog.dismissProgessBarDialog();
            boolean result = (boolean) resultMap.get("success");
            if (result) {
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("responseData");
                if (dataMap != null) {
                    String msgString = (String) dataMap.get("msg");
                    if (msgString == null || "".equals(msgString)) {
                        responseMessage = ErrorMessageUtil.getErrorMessage("" + dataMap.get("status"));
                    } else {
                        responseMessage = msgString;
                    }

                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();

                    result = (boolean) dataMap.get("success");
                    if (result) {
                        String status = (String) requestBean.getReqParamMap().get("status");
                        if (status.equals("0")) {
                            sb_refuse_sms.setChecked(false);
                        } else {
                            sb_refuse_sms.setChecked(true);
                        }
                        // Stores the confirmed status so the next tap on this row sends the
                        // opposite value.
                        mSubInfo.setIsMsgonoff(status);
                    }
                }
            } else {
                responseMessage = ErrorMessageUtil.getErrorMessage("" + resultMap.get("status"));
                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
            }
        } else if (requestBean.getReqUrl().equals("/app/getCallreminder.app")) {
            // Same flow for the last path, driving sb_remind_tel.
            mDialog.dismissProgessBarDialog();
            boolean result = (boolean) resultMap.get("success");
            if (result) {
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("responseData");
                if (dataMap != null) {
                    String msgString = (String) dataMap.get("msg");
                    if (msgString == null || "".equals(msgString)) {
                        responseMessage = ErrorMessageUtil.getErrorMessage("" + dataMap.get("status"));
                    } else {
                        responseMessage = msgString;
                    }

                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();

                    result = (boolean) dataMap.get("success");
                    if (result) {
                        String status = (String) requestBean.getReqParamMap().get("status");
                        if (status.equals("0")) {
                            sb_remind_tel.setChecked(false);
                        } else {
                            sb_remind_tel.setChecked(true);
                        }
                        // Stores the confirmed call-reminder status in the shared SubInfo.
                        mSubInfo.setIsCallreminder(status);
                    }
                }
            } else {
                // Outer failure: the error text comes from the outer "status" and no state
                // changes.
                responseMessage = ErrorMessageUtil.getErrorMessage("" + resultMap.get("status"));
                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
            }
        }

    }
}
