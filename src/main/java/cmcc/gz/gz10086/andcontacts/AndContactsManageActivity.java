/*
 * Drives the contact tidy-up screen. On creation it builds an AndContactsManagePresenter, lets it
 * initialize and then load the contacts, so the collections read in onClick come from that
 * presenter. Each of the four category rows passes a type code from 11 to 14 and the matching
 * collection to AndContactsRecomposePresenter.launch. If that collection is empty, the row shows a
 * "nothing to tidy" toast instead. setRepeatCounts is the public hook that fills the four count
 * labels.
 */
package cmcc.gz.gz10086.andcontacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.util.ToastHelper;

import com.lx100.personal.activity.R;

import java.util.HashMap;

//整理界面
public class AndContactsManageActivity extends BaseActivity {


    /**
     * Created in onCreate and used by every later callback, including onResume and onDestroy, so
     * none of them may run before onCreate.
     */
    private AndContactsManagePresenter manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_contacts_manage,false);

        setupHeader();
        // initialize runs before loadContacts; the load is the last step of onCreate, after the
        // header is set.
        manager = new AndContactsManagePresenter(this);
        manager.initialize();
        manager.loadContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first one right after onCreate, so
        // the presenter's finish check sees the state left by a merge on a screen opened from
        // here.
        manager.finishIfMergeSucceeded();
    }

    private void setupHeader(){
        setHeadView(R.drawable.common_return_button,
                "","通讯录整理",0,"",true,null,null,null);
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // All four rows follow the same pattern: an empty collection gives a toast, and any
            // other size opens the list screen with that collection plus the shared duplicate
            // raw-id data.
            case R.id.and_contacts_manage_all_repeat_textView:
                if (manager.getCapacityContacts().size() == 0){
                    showNoContactsToast();
                }else {
                    AndContactsRecomposePresenter.launch(AndContactsManageActivity.this,
                            11,manager.getCapacityContacts(),manager.getDuplicateRawIds());
                }
                break;
            case R.id.and_contacts_manage_name_repeat_textView:
                if (manager.getNameGroups().size() == 0){
                    showNoContactsToast();
                }else{
                    AndContactsRecomposePresenter.launch(AndContactsManageActivity.this,
                            12,manager.getNameGroups(),manager.getDuplicateRawIds());

                }
                break;
            case R.id.and_contacts_manage_phone_repeat_textView:
                if (manager.getPhoneGroups().size() == 0){
                    showNoContactsToast();
                }else{
                    AndContactsRecomposePresenter.launch(AndContactsManageActivity.this,
                            13,manager.getPhoneGroups(),manager.getDuplicateRawIds());
                }
                break;
            case R.id.and_contacts_manage_info_lack_textView:
                if (manager.getContactsById().size() == 0){
                    showNoContactsToast();
                }else{
                    AndContactsRecomposePresenter.launch(AndContactsManageActivity.this,
                            14,manager.getContactsById(),manager.getDuplicateRawIds());
                }
                break;
            // Any other clicked view still opens the list screen, with type 0 and an empty map.
            default:
                AndContactsRecomposePresenter.launch(AndContactsManageActivity.this,
                        0,new HashMap(),manager.getDuplicateRawIds());
                break;
        }

    }
    /**
     * The arguments are already-formatted text, taken in row order: all duplicates, duplicate
     * names, duplicate phones, and missing info.
     */
    public void setRepeatCounts(String counts1,String counts2,String counts3,String counts4){
        ((TextView)findViewById(R.id.and_contacts_manage_all_repeat_counts_textView)).setText(counts1);
        ((TextView)findViewById(R.id.and_contacts_manage_name_repeat_counts_textView)).setText(counts2);
        ((TextView)findViewById(R.id.and_contacts_manage_phone_repeat_counts_textView)).setText(counts3);
        ((TextView)findViewById(R.id.and_contacts_manage_info_lack_counts_textView)).setText(counts4);
    }
    public void showNoContactsToast(){
        View nocontacts =ToastHelper.createOkView(this,"没有需要整理的联系人" );
        ToastHelper.show(this, nocontacts);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's receiver when the screen is destroyed.
        manager.unregisterReceiver2();
    }
}
