/*
 * Runs the 4G multi-terminal share screen: it checks login, shows the phone input panel, then
 * fetches the current share group from /app/get4GFlowShareInfo.app. onExcute handles every
 * response by its request URL. A successful group load swaps to the member list, stores the main
 * card number in mainUserPhone, rebuilds members and sets the "volte" preference to false, while a
 * failed load sets it to true. Adding and deleting both post to /app/deal4GFlowShare.app, with an
 * operType picked from that preference or from mainUserPhone, and a successful operation reloads
 * the group.
 */
package cmcc.gz.gz10086.myZone.multiterminal;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.myZone.adapter.ShareNumberAdapter;
import cmcc.gz.gz10086.myZone.bean.MultiTerminalShareGroupBean;
import cmcc.gz.gz10086.myZone.util.AssetTextReader;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiTerminalShareActivity extends BaseActivity {
    //  自定义一个简单的适配器
    private ShareNumberAdapter adapter;
    private MyListView memberListView;
    private Button addButton;
    private EditText phoneInput;
    private Button submitButton;
    private LinearLayout listLayout;
    private LinearLayout inputLayout;
    //共享群成员列表
    private ArrayList<MultiTerminalShareGroupBean> members;
    //主卡号码
    private String mainUserPhone = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!SsoAuthManager.checkLoginOrRedirect(this)){
            finish();
        }
        // The layout must be set before initViews looks up views, and initViews must run before
        // bindListeners and loadShareInfo because both use the views it finds.
        setContentView(R.layout.activity_my_mobile_multiterminal_share_layout);
        setHeadView(R.drawable.common_return_button, "", "4G多终端共享", 0, "", true, null, null, null);
        initViews();
        bindListeners();
        loadShareInfo();
    }

    private void initViews() {
        TextView indroduceTV = (TextView) findViewById(R.id.multiterminal_share_indroduce_tv);
        TextView shareTv = (TextView) findViewById(R.id.multiterminal_wengxing_tips_tv);
        phoneInput = (EditText) findViewById(R.id.multiterminal_share_phone_et);
        submitButton = (Button) findViewById(R.id.do_handle_btn);


        listLayout = (LinearLayout) findViewById(R.id.listview_layout);
        inputLayout = (LinearLayout) findViewById(R.id.inpute_share_phone_layout);
        memberListView = (MyListView) findViewById(R.id.multiterminal_share_lv);
        addButton = (Button) findViewById(R.id.btn_add);

        // The screen starts on the input panel, and the list appears only after a load or an
        // operation reports success in onExcute.
        inputLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        initAdapter();

        indroduceTV.setText(getResources().getString(R.string.my_mobile_multiterminal_indroduce));
        // The tips asset arrives as one string with its line breaks removed, so any layout comes
        // from the HTML markup that Html.fromHtml renders.
        String str = AssetTextReader.readAsset(this, "multiterminal_share_tips.txt");
        shareTv.setText(Html.fromHtml(str));
    }

    private void initAdapter() {
        // members is still null at this point because it is created only in onExcute, and the
        // loaded list is handed over later through adapter.setNumbers.
        adapter = new ShareNumberAdapter(this, members);
        memberListView.setAdapter(adapter);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                showInputPanel();
                break;
            case R.id.btn_delete:
                onDeleteClick();
                break;
            case R.id.do_handle_btn:
                onSubmitClick();
                break;
            default:
                break;
        }
    }

    private void onDeleteClick() {
        if(AndroidUtils.isEmpty(adapter.selectedNumbers)) {
            Toast.makeText(MultiTerminalShareActivity.this,"请选择号码！",1000).show();
        }else {
            String title = "";
            // contains is a substring test on the adapter's selection string, and when the main
            // card is among the selected numbers the dialog asks to delete the whole group.
            if(AndroidUtils.isNotEmpty(mainUserPhone)&&adapter.selectedNumbers.contains(mainUserPhone)) {
                title = "您确定要删除多终端共享群吗，删除后下个周期将取消4G多终端共享功能？";
            }else {
                // Drops the last character of selectedNumbers for the dialog text only, and the
                // full string is still sent as members below.
                title = "您确定要删除成员"+adapter.selectedNumbers.substring(0,adapter.selectedNumbers.length()-1)+" 吗？";
            }
            dialogConfirm(title, "", "", null, new CommonDialogClick() {
                @Override public void dialogClick(View view) {
                    progressDialog.showProgessDialog("", "", true);
                    Map<String, Object> parasMap = new HashMap<String, Object>();
                    // Repeats the dialog's test: operType "1" when the main card is selected and
                    // "3" when only members are selected.
                    if (AndroidUtils.isNotEmpty(mainUserPhone) && adapter.selectedNumbers.contains(mainUserPhone)) {
                        parasMap.put("operType", "1");
                    } else {
                        parasMap.put("operType", "3");
                    }
                    parasMap.put("members", adapter.selectedNumbers);
                    startAsyncThread("/app/deal4GFlowShare.app", parasMap);
                }
            });
        }
    }

    private void showInputPanel() {
        listLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
    }

    private void onSubmitClick() {
        // String.valueOf converts the Editable, and trim removes surrounding spaces before the
        // checks.
        final String phone=String.valueOf(phoneInput.getText()).trim();
        if(ContactUtils.isBlank(phone)) {
            ToastUtil.showShortToast(this,"请输入办理的手机号码！");
        }else if(phone.length()!=11) {
            ToastUtil.showShortToast(this,"请输入正确的手机号码！");
        }else if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")
                && UserUtil.getUserInfo().getUserId().trim().equals(phone)){
            dialogShow("共享号码不能添加自己的号码哟");
        }
        else {
            String title;
            // "volte" defaults to true and stays true until a group load succeeds, so a user
            // without a group sees the create-group wording.
            if (SharedPreferencesUtils.getBooleanValue("volte", true)) {
                title = "您正在创建4G多终端共享群，确定要添加成员" + phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11) + " 吗？";
            } else {
                title = "确定要添加成员" + phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11) + " 吗？";
            }
            dialogConfirm(title, "", "", null, new CommonDialogClick() {
                @Override public void dialogClick(View view) {
                    progressDialog.showProgessDialog("", "", true);
                    Map<String, Object> parasMap = new HashMap<String, Object>();
                    // operType is "0" while the flag is true and "2" once a group load has
                    // succeeded.
                    if (SharedPreferencesUtils.getBooleanValue("volte", true)) {
                        parasMap.put("operType", "0");
                    } else {
                        parasMap.put("operType", "2");
                    }
                    parasMap.put("members", phone);
                    startAsyncThread("/app/deal4GFlowShare.app", parasMap);
                }
            });
        }
    }

    private void loadShareInfo() {
        // Sends an empty parameter map, and onExcute dismisses the progress dialog before handling
        // the reply.
        progressDialog.showProgessDialog("", "", true);
        Map<String, Object> parasMap = new HashMap<String, Object>();
        startAsyncThread("/app/get4GFlowShareInfo.app", parasMap);
    }

    @Override public void onExcute(Map<String, Object> responseMap, RequestBean requestBean) {
        super.onExcute(responseMap, requestBean);
        progressDialog.dismissProgessBarDialog();
        // The outer success reports the request itself, while responseData carries its own success
        // and msg for the business result.
        boolean success = (Boolean) responseMap.get("success");
        if (requestBean.getReqUrl().equals("/app/deal4GFlowShare.app")) {
            if (success) {
                Map resMap = (Map) responseMap.get("responseData");
                // On success the view switches to the list and the group is fetched again, which
                // shows the progress dialog once more.
                if ((Boolean)resMap.get("success")) {
                    listLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    loadShareInfo();
                }
                // msg is turned into a string before the isNotEmpty test.
                if (AndroidUtils.isNotEmpty(resMap.get("msg")+"")) {
                    Toast.makeText(this,resMap.get("msg")+"",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, ErrorMessageUtil.getErrorMessage(responseMap.get("status")+""), Toast.LENGTH_SHORT).show();
            }
        }

        if (requestBean.getReqUrl().equals("/app/get4GFlowShareInfo.app")) {
            if (success) {
                // members is created on the first load response so that adapter.setNumbers
                // receives a list.
                if(members == null) {
                    members = new ArrayList<>();
                }
                Map resMap = (Map) responseMap.get("responseData");
                if (resMap.get("success")!=null && (Boolean)resMap.get("success")) {
                    // Records that a group exists, so a later add uses the member-add wording and
                    // operType "2".
                    SharedPreferencesUtils.setValue("volte", false);
                    listLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    mainUserPhone = resMap.get("mainUserBillId")+"";
                    // Rows are made checkable and btn_layout is shown only when the logged-in user
                    // is the main card holder.
                    if(mainUserPhone.equals(UserUtil.getUserInfo().getUserId())) {
                        adapter.setCheckable(true);
                        findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
                    }else {
                        adapter.setCheckable(false);
                        findViewById(R.id.btn_layout).setVisibility(View.GONE);
                    }
                    ArrayList<Map> shareMemberList = (ArrayList<Map>) resMap.get("memberInfo");
                    // An empty or missing memberInfo leaves the previous members and the adapter's
                    // contents unchanged.
                    if (shareMemberList != null && shareMemberList.size() > 0) {
                        members.clear();
                        for (Map groupMap : shareMemberList) {
                            MultiTerminalShareGroupBean multiTerminalGroupBean = new MultiTerminalShareGroupBean();
                            // An entry whose phoneNum equals mainUserBillId is marked as the main
                            // card, and every other entry as a member.
                            if (mainUserPhone.equals(groupMap.get("phoneNum")+"")) {
                                multiTerminalGroupBean.setPhoneType("主卡");
                            } else {
                                multiTerminalGroupBean.setPhoneType("成员");
                            }
                            // Each field becomes "" when ContactUtils.isBlank rejects its string
                            // form.
                            multiTerminalGroupBean.setPhone(ContactUtils.isBlank(groupMap.get("phoneNum")+"") ? "" : groupMap.get("phoneNum")+"");
                            multiTerminalGroupBean.setCreateTime(ContactUtils.isBlank(groupMap.get("effTime")+"") ? "" : groupMap.get("effTime")+"");
                            multiTerminalGroupBean.setFailureTime(ContactUtils.isBlank(groupMap.get("expTime")+"") ? "" : groupMap.get("expTime")+"");

                            members.add(multiTerminalGroupBean);
                        }
                        adapter.setNumbers(members);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // A failed group load resets the flag, so the next add uses the create wording
                    // and operType "0".
                    SharedPreferencesUtils.setValue("volte", true);
                    if (AndroidUtils.isNotEmpty(resMap.get("msg") + "")) {
                        Toast.makeText(this, resMap.get("msg")+"", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, ErrorMessageUtil.getErrorMessage(responseMap.get("status")+""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override public void refreshActivity() {
        // A refresh only re-fetches the group, and the views change when the response arrives.
        loadShareInfo();
    }
}
