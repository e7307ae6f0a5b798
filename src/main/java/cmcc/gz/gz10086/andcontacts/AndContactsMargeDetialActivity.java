/*
 * Shows the merge-detail screen for one group of contacts. The AndContactsMergeDetailPresenter is
 * created and initialized before initViews, and initViews binds the two containers before it calls
 * showContacts, because the presenter fills them through addNameOption and addPhoneOption. Name
 * options are check boxes tagged with their position: a click reports that position to the
 * presenter, which can then call setOptionChecked. Phone options are always shown checked and
 * disabled. The merge button hands off to the presenter's mergeContacts, and three toast methods
 * report the merge state.
 */
package cmcc.gz.gz10086.andcontacts;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.util.ToastHelper;

import com.lx100.personal.activity.R;

//联系人合并界面详情
public class AndContactsMargeDetialActivity extends BaseActivity {

    /**
     * Holds one inflated option row per candidate name; child index equals the position stored in
     * each check box tag.
     */
    private LinearLayout nameGroupsLayout;
    /**
     * Holds one row per phone number; these rows are display-only.
     */
    private LinearLayout phoneGroupsLayout;

    private AndContactsMergeDetailPresenter mergeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_contacts_marge_detial,false);

        mergeController = new AndContactsMergeDetailPresenter(this);
        mergeController.initialize();

        initViews();
    }

    private void initViews(){
        setHeadView(R.drawable.common_return_button,"","合并详情",0,"",true,null,null,null);

        nameGroupsLayout = (LinearLayout) findViewById(R.id.name_groups_linearLayout);
        phoneGroupsLayout = (LinearLayout) findViewById(R.id.phone_groups_linearLayout);

        // Must come after both containers are found, because the presenter's callbacks add rows to
        // them.
        mergeController.showContacts();
    }

    /**
     * The position becomes the check box tag, and onClick reads it back as an Integer to tell the
     * presenter which name was tapped. The "belongs to" label is hidden because it only applies to
     * phone rows.
     */
    public void addNameOption(String name,int position){
        View item = getLayoutInflater().inflate(R.layout.layout_and_contacts_marge_detial_nama_or_phone_option,nameGroupsLayout,false);
        CheckBox cb = (CheckBox) item.findViewById(R.id.name_or_phone_option_checkBox);
        cb.setTag(position);
        ((TextView)item.findViewById(R.id.name_or_phone_textView22)).setText(name);
        item.findViewById(R.id.belong_to_textView25).setVisibility(View.GONE);
        nameGroupsLayout.addView(item);
    }

    public void addPhoneOption(String phone,String belongTo){
        View item = getLayoutInflater().inflate(R.layout.layout_and_contacts_marge_detial_nama_or_phone_option,phoneGroupsLayout,false);
        CheckBox cb = (CheckBox) item.findViewById(R.id.name_or_phone_option_checkBox);
        // Every phone number is fixed as included: the box is checked and cannot be toggled.
        cb.setChecked(true);
        cb.setEnabled(false);
        ((TextView)item.findViewById(R.id.name_or_phone_textView22)).setText(phone);
        TextView tv = (TextView)item.findViewById(R.id.belong_to_textView25);
        // A null or empty owner hides the label instead of showing blank text.
        if (belongTo != null && belongTo.length()>0){
            //设置所属联系人的对象：
            tv.setText(belongTo);
        }else{
            tv.setVisibility(View.GONE);
        }

        phoneGroupsLayout.addView(item);
    }

    /**
     * Position indexes into the name container's children. A checked option is also disabled, so
     * the user cannot untick the current choice directly; only another selection clears it by
     * calling this method with false, which re-enables it.
     */
    public void setOptionChecked(int position,boolean chcked){
        View item = nameGroupsLayout.getChildAt(position);
        CheckBox cb = (CheckBox) item.findViewById(R.id.name_or_phone_option_checkBox);
        cb.setChecked(chcked);
        if (chcked){
            cb.setEnabled(false);
        }else{
            cb.setEnabled(true);
        }
    }

    /**
     * Marks the first name as the default choice and locks it. At least one name row must already
     * exist, or getChildAt(0) returns null.
     */
    public void checkFirstOption(){
        View item = nameGroupsLayout.getChildAt(0);
        CheckBox cb = (CheckBox) item.findViewById(R.id.name_or_phone_option_checkBox);
        cb.setChecked(true);
        cb.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.marge_button5:
                mergeController.mergeContacts();
                break;
            case R.id.name_or_phone_option_checkBox:
                // The tag was set in addNameOption, so only name check boxes reach this case.
                int position = (Integer) v.getTag();
                mergeController.selectItem(position);
                break;
        }
    }


    @Override
    public void refreshActivity() {

    }


    /**
     * Uses the sync-style toast view; a failure uses the failed-style view instead.
     */
    public void showMergeSuccess(){
        View mergeSuccess =ToastHelper.createSyncView(this,"联系人合并完成" );
        ToastHelper.show(this, mergeSuccess);
    }

    public void showMerging(){
        View merging =ToastHelper.createSyncView(this,"联系人合并中" );
        ToastHelper.show(this, merging);
    }
    public void showMergeFailed(){
        View mergefailed =ToastHelper.createFailedView(this,"联系人合并失败" );
        ToastHelper.show(this,mergefailed);
    }

}
