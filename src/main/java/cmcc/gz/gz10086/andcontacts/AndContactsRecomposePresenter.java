/*
 * Runs the screen that lists duplicate groups of one kind and merges the ones the user checks.
 * launch packs the type, the groups as a Gson JSON map and the raw-id map into an intent.
 * initialize unpacks them, reading each map value as a single contact for full duplicates and
 * incomplete info, or as a list for name and phone duplicates. The adapter built by createAdapter
 * holds that map and the checked states; selectAll and updateSelection change those states and
 * merge reads them. A successful merge opens the result screen and broadcasts "margeSuccess", and
 * this presenter's own receiver answers it by finishing the activity.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.google.gson.GsonBuilder;
import com.lx100.personal.activity.R;

import cmcc.gz.gz10086.andcontacts.adapter.RecomposeContactAdapter;

import java.util.HashMap;
import java.util.List;

public class AndContactsRecomposePresenter {

    /**
     * Merge types are passed between screens as the "recomposeType" extra; they decide how the
     * data map is decoded and which SDK call merge uses.
     */
    public static final int TYPE_ALL_DUPLICATE = 11;
    public static final int TYPE_NAME_DUPLICATE = 12;
    public static final int TYPE_PHONE_DUPLICATE = 13;
    public static final int TYPE_INCOMPLETE_INFO = 14;

    private AndContactsRecomposeActivity activity;

    public static void launch(Context context, int type,
                              HashMap dataMapCapacityContact,
                              HashMap<String, List<Long>> duplicateIds) {
        Intent intent = new Intent(context, AndContactsRecomposeActivity.class);
        intent.putExtra("recomposeType", type);
        intent.putExtra("dataMapString", new GsonBuilder().create().toJson(dataMapCapacityContact));
        // HashMap is Serializable, so the raw-id map is stored as it is; initialize reads it back
        // only for full duplicates and incomplete info.
        intent.putExtra("completeDuplicationRawIdData",duplicateIds);
        context.startActivity(intent);
    }

    AndContactsRecomposePresenter(AndContactsRecomposeActivity activity) {
        this.activity = activity;
    }

    private Intent intent;
    private int recomposeType = 0;
    private HashMap dataMap;
    private RecomposeContactAdapter adapter;
    private HashMap<String,List<Long>> duplicateRawIds;

    private BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("margeSuccess".equals(intent.getAction())) {
                activity.finish();
            }
        }
    };

    /**
     * Number of checked rows, kept in step with the adapter by selectAll and updateSelection.
     */
    private int checkedCount = 0;

    public void initialize() {
        activity.do_Calnenix_log("选择合并联系人页");
        intent = activity.getIntent();
        recomposeType = intent.getIntExtra("recomposeType", 0);
        this.dataMap = new HashMap();
        // Full duplicates and incomplete info map each key to one CapacityContact and need
        // duplicateRawIds for removal. Other types map each key to a list, and duplicateRawIds
        // stays null for them.
        if (recomposeType == TYPE_ALL_DUPLICATE || recomposeType == TYPE_INCOMPLETE_INFO) {
            duplicateRawIds = (HashMap<String, List<Long>>) intent.getSerializableExtra("completeDuplicationRawIdData");
            String dataMapString = intent.getStringExtra("dataMapString");
            dataMap = new GsonBuilder().create().fromJson(dataMapString,new com.google.gson.reflect.TypeToken<HashMap<String,CapacityContact>>(){}.getType());
        } else {
            String dataMapString = intent.getStringExtra("dataMapString");
            dataMap = new GsonBuilder().create().fromJson(dataMapString,new com.google.gson.reflect.TypeToken<HashMap<String,List<CapacityContact>>>(){}.getType());
        }
        // Removed again by unregisterMergeReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mergeReceiver, new IntentFilter("margeSuccess"));
    }

    void setupTitle() {
        String title = "";
        // The four known types keep the selection control hidden; only an unrecognised type shows
        // it, and its title stays empty. Incomplete info also hides the tips.
        int showSelect = View.GONE;
        int showTips = View.VISIBLE;
        switch (recomposeType) {
            case TYPE_ALL_DUPLICATE:
                title = activity.getString(R.string.and_contacts_all_repeat);
                break;
            case TYPE_NAME_DUPLICATE:
                title = activity.getString(R.string.and_contacts_name_repeat);
                break;
            case TYPE_PHONE_DUPLICATE:
                title = activity.getString(R.string.and_contacts_phone_repeat);
                break;
            case TYPE_INCOMPLETE_INFO:
                showTips = View.GONE;
                title = activity.getString(R.string.and_contacts_info_local);
                break;
            default:
                showSelect = View.VISIBLE;
                break;
        }
        activity.setTipsAndVisibility(title,showSelect,showTips);
    }

    public RecomposeContactAdapter createAdapter() {
        adapter = new RecomposeContactAdapter(recomposeType);
        adapter.setContactMap(dataMap);
        return adapter;
    }

    void showErrorMessage() {
        // An unrecognised type leaves the head title empty.
        String msg = "";
        switch (recomposeType) {
            case TYPE_ALL_DUPLICATE:
                msg = "完全重复联系人";
                break;
            case TYPE_NAME_DUPLICATE:
                msg = "姓名重复联系人";
                break;
            case TYPE_PHONE_DUPLICATE:
                msg = "号码重复联系人";
                break;
            case TYPE_INCOMPLETE_INFO:
                msg = "联系人资料不完整";
                break;
        }
        activity.setHeadTitle(msg);
    }

    /**
     * @param isChecked 是否全选或全不选
     */
    public void selectAll(boolean isChecked) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.setChecked(i, isChecked);
        }
        // Every row now has the same state, so the count is either the row count or 0.
        checkedCount = isChecked ? adapter.getItemCount() : 0;
    }

    public void updateSelection(boolean isChecked, int position) {
        adapter.setChecked(position, isChecked);

        // The count is moved by one instead of recounted, so each call must report a real change
        // in that row's state.
        if (isChecked) {
            checkedCount++;
        } else {
            checkedCount--;
        }

        // Example with 3 rows: checking two gives a count of 2, so merge is enabled and the label
        // reads select all. Checking the third makes the count equal 3 and switches the label to
        // cancel select all.
        if (checkedCount == 0) {
            activity.setMergeAllEnabled(false);
        } else {
            activity.setMergeAllEnabled(true);
        }

        if (checkedCount == adapter.getItemCount()) {
            activity.setSelectAll(activity.getString(R.string.cancel_select_all), true);
        } else {
            activity.setSelectAll(activity.getString(R.string.select_all), false);
        }
    }

    public void openDetail(int position) {
        // The position becomes a key by indexing the map's key set in iteration order, and that
        // group's list is sent to the detail screen.
        HashMap<String, List<CapacityContact>> contactMap = adapter.getContactMap();
        List<CapacityContact> contactCapacities =
                contactMap.get(contactMap.keySet().toArray()[position]);
                AndContactsMergeDetailPresenter.launch(activity,recomposeType,contactCapacities);
    }

    public void merge() {
        boolean successMergedAll = true;
        // Rows never set in states read as false, so they are skipped.
        SparseBooleanArray states = adapter.getCheckedStates();
        HashMap<String,Object> mergedMap = new HashMap<>();

        switch (recomposeType) {
            case TYPE_NAME_DUPLICATE:
            case TYPE_PHONE_DUPLICATE:
                HashMap<String, List<SimpleRawContact>> dataMapCapacity = adapter.getContactMap();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (states.get(i)) {
                        activity.showMerging();
                        String key = (String) dataMapCapacity.keySet().toArray()[i];
                        List<SimpleRawContact> list = dataMapCapacity.get(key);
                        // Once one merge fails, && skips the SDK call for every later checked
                        // group, but those groups are still put into mergedMap. Example: rows 0
                        // and 2 are checked and row 0 fails, so row 2 is not merged and failure is
                        // shown.
                        if (successMergedAll && DuplicateContactsManager.getInstance().mergeContacts(list)) {
                            successMergedAll = true;
                        } else {
                            successMergedAll = false;
                        }
                        mergedMap.put(key,list);
                    }
                }
                break;
            case TYPE_ALL_DUPLICATE:
            case TYPE_INCOMPLETE_INFO:
                HashMap<String, CapacityContact> dataMapSimple = adapter.getContactMap();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (states.get(i)) {
                        activity.showMerging();
                        String key = (String) dataMapSimple.keySet().toArray()[i];
                        CapacityContact contact = dataMapSimple.get(key);
                        // For these types the extra raw contacts are removed through
                        // removeContacts with the raw-id map, instead of merging a list.
                        if (successMergedAll && DuplicateContactsManager.getInstance().removeContacts(contact, duplicateRawIds)) {
                            successMergedAll = true;
                        } else {
                            successMergedAll = false;
                        }
                        mergedMap.put(key,contact);
                    }
                }
                break;
        }

        // The result screen opens only when every checked group succeeded, and it decodes
        // mergedMap by the same type rule as initialize.
        if (successMergedAll) {
            activity.showMergeSuccess();
            AndContactsRecomposeResultPresenter.launch(activity,recomposeType,mergedMap);
            // This presenter's own receiver also hears the broadcast and finishes the activity.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("margeSuccess"));
        }else {
            activity.showMergeFailed();
        }
    }

    public void unregisterMergeReceiver(){
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mergeReceiver);
    }

    public void openSingleDetail(int position) {
        // The chosen entry is wrapped under key "0" for the detail screen, whatever the shape of
        // its value.
        HashMap<String,Object> dataMap = new HashMap<>();
        dataMap.put("0",adapter.getContactMap().get(adapter.getContactMap().keySet().toArray()[position]));
        ContactDetailPresenter.launch(activity,recomposeType,dataMap);
    }
}
