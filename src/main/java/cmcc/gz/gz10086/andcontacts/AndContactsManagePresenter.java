/*
 * Drives the contact-cleanup home screen. initialize creates the result maps, registers this
 * object with the SDK duplicate manager as its merge callback, and listens for the local
 * "margeSuccess" broadcast. loadContacts then starts a duplicate scan on a worker thread. When the
 * SDK reports its findings, the maps are filled and four of their sizes are shown as group counts.
 * A merge broadcast from another screen sets a flag, and finishIfMergeSucceeded later uses that
 * flag to restart the screen.
 */
package cmcc.gz.gz10086.andcontacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.HashMap;
import java.util.List;

public class AndContactsManagePresenter implements DuplicateContactsManager.MergeCallback {

    private AndContactsManageActivity activity;

    /**
     * Starts the manage activity; finishIfMergeSucceeded also uses it to open a fresh instance of
     * this screen.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AndContactsManageActivity.class));
    }

    /**
     * These maps, and the two declared further down, stay null until initialize creates them and
     * are filled by onDuplicatesFound; the getters return these same map objects, not copies.
     */
    private HashMap<String, CapacityContact> capacityContacts;
    private HashMap<String, List<Long>> duplicateRawIds;
    private HashMap<String, List<SimpleRawContact>> nameGroups;

    public HashMap<String, List<SimpleRawContact>> getPhoneGroups() {
        return phoneGroups;
    }

    public HashMap<Long, CapacityContact> getContactsById() {
        return contactsById;
    }

    public HashMap<String, CapacityContact> getCapacityContacts() {
        return capacityContacts;
    }

    public HashMap<String, List<SimpleRawContact>> getNameGroups() {
        return nameGroups;
    }

    public HashMap<String, List<Long>> getDuplicateRawIds() {
        return duplicateRawIds;
    }

    private HashMap<String, List<SimpleRawContact>> phoneGroups;
    private HashMap<Long, CapacityContact> contactsById;

    /**
     * Set by mergeReceiver when "margeSuccess" arrives and never cleared in this class, so once it
     * is true every later finishIfMergeSucceeded call restarts the screen.
     */
    private boolean mergeSucceeded = false;

    AndContactsManagePresenter(AndContactsManageActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("UseSparseArrays")
    public void initialize() {
        activity.do_Calnenix_log("联系人整理主页");

        // The maps must exist before a scan is started, because onDuplicatesFound calls putAll on
        // them.
        capacityContacts = new HashMap<>();
        duplicateRawIds = new HashMap<>();
        nameGroups = new HashMap<>();
        phoneGroups = new HashMap<>();
        contactsById = new HashMap<>();

        // The SDK manager is initialised with the activity before getInstance is called, and this
        // presenter is registered so that scan results and errors come back to onDuplicatesFound
        // and onError.
        DuplicateContactsManager.init(activity);
        DuplicateContactsManager instance = DuplicateContactsManager.getInstance();
        instance.setMergeCallback(this);
        // Pairs with unregisterReceiver2, which removes this receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mergeReceiver, new IntentFilter("margeSuccess"));
    }

    private BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("margeSuccess".equals(intent.getAction())) {
                mergeSucceeded = true;
            }
        }
    };

    public void loadContacts() {
        // scanDuplicates runs on a new thread so the caller is not blocked; its results come back
        // only through the callback methods.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DuplicateContactsManager.getInstance().scanDuplicates();
            }
        }).start();
    }

    @Override
    public void onDuplicatesFound(HashMap<String, CapacityContact> contacts,
                                  HashMap<String, List<Long>> bothDuplicateRawIds,
                                  HashMap<String, List<SimpleRawContact>> nameSame,
                                  HashMap<String, List<SimpleRawContact>> phoneSame,
                                  HashMap<Long, CapacityContact> incompleteCapacityContacts) {
        // putAll merges into the existing maps, so a second scan keeps the earlier keys and
        // overwrites entries that have the same key.
        capacityContacts.putAll(contacts);
        duplicateRawIds.putAll(bothDuplicateRawIds);
        nameGroups.putAll(nameSame);
        phoneGroups.putAll(phoneSame);
        contactsById.putAll(incompleteCapacityContacts);
        // runOnUiThread moves the view update onto the UI thread, whichever thread delivers the
        // callback. Each count is a map size with 组 appended; for example, 3 name groups gives
        // "3组". duplicateRawIds is not counted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRepeatCounts(
                        capacityContacts.size() + "组",
                        nameGroups.size() + "组",
                        phoneGroups.size() + "组",
                        contactsById.size() + "组"
                );
            }
        });
    }

    @Override
    public void onError(final String message, Exception e) {
        // The SDK's message is shown on the UI thread; the exception itself is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showInfo(message);
            }
        });
    }

    public void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mergeReceiver);
    }

    /**
     * After a merge has been broadcast, a new manage activity is started and the current one is
     * finished.
     */
    public void finishIfMergeSucceeded() {
        if (mergeSucceeded) {
            launch(activity);
            activity.finish();
        }
    }
}
