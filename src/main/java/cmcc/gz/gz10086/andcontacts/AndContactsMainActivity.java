package cmcc.gz.gz10086.andcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.gz10086.andcontacts.config.SessionInfo;
import cmcc.gz.gz10086.andcontacts.config.SyncConfig;
import cmcc.gz.gz10086.andcontacts.util.AutoService;
import cmcc.gz.gz10086.andcontacts.util.ContactSyncHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.lx100.personal.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//和通讯录：备份、恢复、同步设置、来电身份、整理
public class AndContactsMainActivity extends BaseActivity {

    private ContactSyncController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_contacts_main, false);
        setHeadView(R.drawable.common_return_button, "", "和通讯录", 0, "", true, null, null, null);
        do_Calnenix_log("和通讯录");
        EventBus.getDefault().register(this);
        controller = ContactSyncController.getInstance();
        controller.init(this);
        ContactSyncHelper helper = ContactSyncHelper.getInstance();
        check(R.id.and_contacts_auto_sync_checkBox, helper.isAutoSyncEnabled());
        check(R.id.and_contacts_wifi_only_checkBox, helper.isOnlySyncViaWifi());
        check(R.id.and_contacts_call_identity_checkBox, new CallIdentitySetting(this).isCallIdentityEnabled());
        showCounts();
    }

    private void check(int id, boolean on) {
        ((CheckBox) findViewById(id)).setChecked(on);
    }

    private void showCounts() {
        ((TextView) findViewById(R.id.and_contacts_local_count_textView)).setText(String.valueOf(controller.getLocalContactCount()));
        ((TextView) findViewById(R.id.and_contacts_remote_count_textView)).setText(String.valueOf(controller.getContactCount()));
    }

    private void showStatus(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.and_contacts_status_textView)).setText(text);
                showCounts();
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        if ("getRemoteContactCountsSuccess".equals(event)) {
            showStatus("");
        }
    }

    @Subscribe
    public void onEvent(SyncConfig result) {
        showStatus(result.getAccountName());
        if (Boolean.TRUE.equals(result.getLoggedIn())) {
            controller.loadRemoteContactCount();
        }
    }

    @Subscribe
    public void onEvent(SessionInfo info) {
        showStatus(info.getToken());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ContactSyncHelper helper = ContactSyncHelper.getInstance();
        boolean on = v instanceof CheckBox && ((CheckBox) v).isChecked();
        switch (v.getId()) {
            case R.id.and_contacts_backup_button:
                showStatus("正在备份…");
                controller.uploadContacts();
                break;
            case R.id.and_contacts_restore_button:
                showStatus("正在恢复…");
                controller.downloadContacts();
                break;
            case R.id.and_contacts_merge_restore_button:
                showStatus("正在合并同步…");
                controller.downloadAndAppendContacts();
                break;
            case R.id.and_contacts_auto_sync_checkBox:
                helper.setAutoSyncEnabled(on);
                Intent service = new Intent(this, AutoService.class);
                if (on) startService(service); else stopService(service);
                break;
            case R.id.and_contacts_wifi_only_checkBox:
                helper.setOnlySyncViaWifi(on);
                break;
            case R.id.and_contacts_interval_sync_checkBox:
                if (on) {
                    helper.startIntervalSync(ContactSyncManager.SyncAction.CONTACT_SYNC2,
                            ContactSyncManager.IntervalAction.INTERVAL_SYNC_ONE_WEEK, 0);
                } else {
                    helper.cancelIntervalSync();
                }
                break;
            case R.id.and_contacts_call_identity_checkBox:
                new CallIdentitySetting(this).setCallIdentityEnabled(on);
                if (on) {
                    new NumberLibraryUpdater(this).updateNumberLibrary();
                }
                break;
            case R.id.and_contacts_manage_textView:
                AndContactsManagePresenter.launch(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshActivity() {
    }
}
