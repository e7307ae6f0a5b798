/*
 * Shows the list of contacts or groups that can be merged. onCreate creates and initializes the
 * AndContactsRecomposePresenter before initRecycler, because the RecyclerView's adapter, title and
 * error text all come from the presenter. The presenter calls back into the public setters to fill
 * the header, tips, the select-all box and the batch-merge button. Clicks are sorted by view id:
 * select-all and per-item boxes update the presenter's selection, and the batch-merge button asks
 * for confirmation before calling merge. Per-item buttons read the adapter position from the view
 * tag to open a group detail or a single-contact preview.
 */
package cmcc.gz.gz10086.andcontacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.util.ToastHelper;
import cmcc.gz.gz10086.widgets.ConfirmDialog;

import com.lx100.personal.activity.R;

//联系人整理列表
public class AndContactsRecomposeActivity extends BaseActivity
{
    /**
     * Batch-merge button; select-all enables or disables it, and setMergeAllEnabled lets the
     * presenter do the same.
     */
    private TextView mergeAllButton;

    /**
     * Must be initialized before initRecycler, since createAdapter, setupTitle and
     * showErrorMessage all run there.
     */
    private AndContactsRecomposePresenter controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_contacts_recompose,false);

        controller = new AndContactsRecomposePresenter(this);
        controller.initialize();

        //设置RecyclerView
        initRecycler();
    }

    private void initRecycler(){
        mergeAllButton = (TextView) findViewById(R.id.and_contacts_all_marge_TextView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.and_contacts_recompose_recyclerView);
        // Turns off change animations so that rows redrawn after a check box toggle do not
        // flicker.
        SimpleItemAnimator itemAnimator=(SimpleItemAnimator)recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached first, and only then are the title and error message set.
        recyclerView.setAdapter(controller.createAdapter());
        controller.setupTitle();
        controller.showErrorMessage();
    }

    public void setHeadTitle(String title){
        setHeadView(R.drawable.common_return_button,"",title,0,"",true,null,null,null);
    }
    /**
     * The two visibility arguments take View.VISIBLE, INVISIBLE or GONE values; the second one
     * shows or hides the whole bottom work bar.
     */
    public void setTipsAndVisibility(String tips,int tipsViewVisibile,int enableAllViewVisible){
        ((TextView)findViewById(R.id.and_contacts_recompose_tips_textView)).setText(tips);
        findViewById(R.id.and_contacts_recompose_tips_work_textview).setVisibility(tipsViewVisibile);
        findViewById(R.id.work_bar_constraintLayout).setVisibility(enableAllViewVisible);
    }
    public void setSelectAll(String title,boolean isChecked){
        CheckBox cb = (CheckBox) findViewById(R.id.and_contacts_recompose_all_select_checkBox);
        cb.setText(title);
        cb.setChecked(isChecked);
    }
    public void setMergeAllEnabled(boolean isEnable){
        mergeAllButton.setEnabled(isEnable);
    }
    public void showConfirmDialog(String title,String text,ConfirmDialog.ConfirmDialogListener listener){
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(title);
        confirmDialog.setMessageText(text);
        confirmDialog.setConfirmListener(listener);
        confirmDialog.show();
    }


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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The box has already flipped by the time onClick runs, so isChecked is the new state.
            // That state sets the label (select all or cancel all) and the batch button's enabled
            // flag, and is passed on to the presenter.
            case R.id.and_contacts_recompose_all_select_checkBox: {
                boolean isChecked = ((CheckBox)v).isChecked();
                setSelectAll(getString(isChecked?R.string.cancel_select_all:R.string.select_all),isChecked);
                setMergeAllEnabled(isChecked);
                controller.selectAll(isChecked);
                break;
            }
            case R.id.item_and_contacts_recompose_select_checkBox: {
                // The item box carries its adapter position as an Integer tag, and the presenter
                // gets both the new checked state and that position.
                boolean isChecked = ((CheckBox)v).isChecked();
                int position = (Integer)v.getTag();
                controller.updateSelection(isChecked,position);
                break;
            }
            case R.id.and_contacts_all_marge_TextView: {
                // The merge runs only after the user confirms; cancelling just closes the dialog.
                showConfirmDialog("温馨提示", "确定批量合并联系人？", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        //合并
                        controller.merge();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
                break;
            case R.id.contacts_select_marge_button: {
                // The tag on this button is the row position, and the presenter opens the detail
                // screen for that group.
                int position = (Integer) v.getTag();
                controller.openDetail(position);
                break;
            }
            case R.id.and_contacts_item_preview_TextView: {
                // Preview opens one contact's detail for the row at this position.
                int position = (Integer) v.getTag();
                controller.openSingleDetail(position);
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's merge receiver when the screen is destroyed.
        controller.unregisterMergeReceiver();
    }

    @Override
    public void refreshActivity() {

    }
}
