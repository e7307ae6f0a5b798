/*
 * Shows the outcome of a merge. launch stores the merged map as JSON in the intent, initialize
 * decodes it by merge type, and createAdapter hands it to a list adapter. openDetail opens the
 * contact detail screen for a tapped row.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import cmcc.gz.gz10086.andcontacts.adapter.ContactListAdapter;

public class AndContactsRecomposeResultPresenter {

    private AndContactsRecomposeResultActivity activity;

    public static void launch(Context context,int type, HashMap dataMap) {
        Intent intent = new Intent(context, AndContactsRecomposeResultActivity.class);
        intent.putExtra("recomposeType", type);
        intent.putExtra("dataString",new GsonBuilder().create().toJson(dataMap));
        context.startActivity(intent);
    }

    public AndContactsRecomposeResultPresenter(AndContactsRecomposeResultActivity activity) {
        this.activity = activity;
    }

    private Intent intent;
    private int recomposeType = 0;
    private HashMap dataMap;
    private ContactListAdapter adapter;

    public void initialize(){
        activity.do_Calnenix_log("联系人合并结果页");
        intent = activity.getIntent();
        recomposeType = intent.getIntExtra("recomposeType", 0);
        String dataString = intent.getStringExtra("dataString");
        // Full duplicates and incomplete info map each key to one CapacityContact, while name and
        // phone duplicates map each key to a list, matching what the merge screens send.
        if (recomposeType == AndContactsRecomposePresenter.TYPE_ALL_DUPLICATE || recomposeType == AndContactsRecomposePresenter.TYPE_INCOMPLETE_INFO){
            this.dataMap = new GsonBuilder().create().fromJson(dataString,new com.google.gson.reflect.TypeToken<HashMap<String,CapacityContact>>(){}.getType());
        }else{
            this.dataMap = new GsonBuilder().create().fromJson(dataString,new com.google.gson.reflect.TypeToken<HashMap<String,List<CapacityContact>>>(){}.getType());
        }
    }

    public ContactListAdapter createAdapter(){
        adapter = new ContactListAdapter(recomposeType);
        // Both branches pass the decoded map unchanged, since initialize has already fixed the
        // shape of its values.
        if (recomposeType == AndContactsRecomposePresenter.TYPE_ALL_DUPLICATE || recomposeType == AndContactsRecomposePresenter.TYPE_INCOMPLETE_INFO){
            adapter.setContactMap(dataMap);
        }else{
            adapter.setContactMap(dataMap);
        }
        return adapter;
    }

    public void openDetail(int position) {
        HashMap<String,Object> dataMap = new HashMap<>();
        // The position becomes a key through the key set's iteration order, and that entry is sent
        // on under key "0".
        dataMap.put("0",adapter.getContactMap().get(adapter.getContactMap().keySet().toArray()[position]));
        ContactDetailPresenter.launch(activity,recomposeType,dataMap);
    }
}
