/*
 * Runs the merge-detail screen for one duplicate group. launch stores the group as JSON in the
 * intent, initialize reads it back along with the merge type, and showContacts fills the
 * activity's name and phone options. The user picks the merge target with selectItem, and
 * mergeContacts asks the SDK to merge the group with that contact placed first. On success it
 * opens the result screen and broadcasts "margeSuccess" before finishing.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndContactsMergeDetailPresenter {

    private AndContactsMargeDetialActivity activity;

    /**
     * The list travels as a Gson JSON string under "dataString" and the type under
     * "recomposeType"; initialize reads both keys.
     */
    public static void launch(Context context, int type, List<CapacityContact> duplicateContacts) {
        Intent intent = new Intent(context, AndContactsMargeDetialActivity.class);
        intent.putExtra("recomposeType", type);
        intent.putExtra("dataString",new GsonBuilder().create().toJson(duplicateContacts));
        context.startActivity(intent);
    }
    public AndContactsMergeDetailPresenter(AndContactsMargeDetialActivity activity) {
        this.activity = activity;
    }

    private Intent intent;
    private List<SimpleRawContact> contacts;
    private int recomposeType = 0;
    /**
     * Index of the checked name option, which is also the merge target's position in contacts; it
     * starts at the first contact.
     */
    private int selectedIndex = 0;

    public void initialize(){
        activity.do_Calnenix_log("联系人合并详情页面");
        intent = activity.getIntent();
        recomposeType = intent.getIntExtra("recomposeType", 0);
        String dataString = intent.getStringExtra("dataString");
        contacts = new GsonBuilder().create().fromJson(dataString,new com.google.gson.reflect.TypeToken<List<CapacityContact>>(){}.getType());
    }

    public void showContacts(){
        // For name duplicates only the first contact's name is offered and checked, so contacts
        // must not be empty here; phone numbers from every contact are still listed.
        if (recomposeType == AndContactsRecomposePresenter.TYPE_NAME_DUPLICATE){
            activity.addNameOption(contacts.get(0).getName(),0);
            activity.checkFirstOption();
            for (SimpleRawContact contact : contacts) {
                for (String s : contact.getMobile()) {
                    activity.addPhoneOption(s,"");
                }
            }
        }else {
            // add options
            int i = 0;
            // Other types offer one name option per contact, numbered 0, 1, 2 and so on, so an
            // option index equals the contact's position in contacts.
            for (SimpleRawContact contact : contacts) {
                activity.addNameOption(contact.getName(),i);
                for (String s : contact.getMobile()) {
                    activity.addPhoneOption(s,"");
                }
                i++;
            }
            activity.setOptionChecked(selectedIndex,true);
        }
    }

    /**
     * The previous option is unchecked before the new one is checked, so only one option is ever
     * checked.
     */
    public void selectItem(int position) {
        activity.setOptionChecked(selectedIndex, false);
        activity.setOptionChecked(position, true);
        selectedIndex = position;
    }

    public void mergeContacts() {
        activity.showMerging();
        // The copy leaves contacts in its original order, so selectedIndex still points into it.
        List<SimpleRawContact> mergedList = new ArrayList<>(this.contacts);
        //将目标联系人移到首位置处
        SimpleRawContact simpleRawContact = contacts.get(selectedIndex);
        // Example: contacts [A, B, C] with selectedIndex 2 gives mergedList [C, A, B].
        mergedList.remove(selectedIndex);
        mergedList.add(0, simpleRawContact);
        if (DuplicateContactsManager.getInstance().mergeContacts(mergedList)) {
            activity.showMergeSuccess();
            // The result screen decodes a map of key to list, so the merged group is wrapped under
            // key "0".
            HashMap<String, List<SimpleRawContact>> mergedMap = new HashMap<>();
            mergedMap.put("0", mergedList);
            AndContactsRecomposeResultPresenter.launch(activity,recomposeType,mergedMap);
            // The broadcast makes the recompose screen's receiver finish that screen and sets the
            // home screen's merge flag.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("margeSuccess"));
            activity.finish();
        } else {
            activity.showMergeFailed();
        }
    }
}
