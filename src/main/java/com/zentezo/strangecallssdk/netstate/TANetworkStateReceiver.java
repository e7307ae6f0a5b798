/*
 * Broadcast receiver that keeps connectivity in static state and starts a background sync whenever
 * the device is online. register attaches one shared instance to the application context for the
 * system connectivity action and a custom action that sendConnectivityBroadcast fires to force a
 * re-check. Each broadcast updates connected and networkInfo, notifies listeners, then calls
 * scheduleUpload. At most once per 10 seconds, that runs a task on StrangeCallsManager.executor
 * which pushes unmarked numbers through PhoneApi, registers once through RegisterApi and uploads
 * the hit log file through DataUploader.
 */
package com.zentezo.strangecallssdk.netstate;

import com.zentezo.strangecallssdk.util.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.database.dao.MarkNumberDao;
import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.rpc.DataUploader;
import com.zentezo.strangecallssdk.rpc.PhoneApi;
import com.zentezo.strangecallssdk.rpc.RegisterApi;
import com.zentezo.strangecallssdk.util.FileLogWriter;
import com.zentezo.strangecallssdk.util.Logger;
import com.zentezo.strangecallssdk.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class TANetworkStateReceiver extends BroadcastReceiver {
	private static final String ACTION_CONNECTIVITY_CHANGE =	"android.net.conn.CONNECTIVITY_CHANGE";
	public final static String ACTION_TA_CONNECTIVITY_CHANGE =	"ta.android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Instance passed to registerReceiver; onReceive overwrites it with whichever instance
     * actually received, so unregister targets that one.
     */
    private static BroadcastReceiver receiver;
    /**
     * Static and shared by all instances; false until the first broadcast arrives.
     */
    private static Boolean connected = false;
    /**
     * Updated only while connected, so after a loss it still holds the last connected network
     * type.
     */
    private static NetworkUtils.NetType networkInfo;
    /**
     * Gate for scheduleUpload: cleared when a sync starts and set back by a Handler 10 seconds
     * later, so broadcasts in between start no sync.
     */
    private static Boolean canRequest = true;
    private static ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();
    private static String TAG = TANetworkStateReceiver.class.getSimpleName();
    private static BroadcastReceiver getReceiver(){
    	if(receiver == null){
    		receiver = new TANetworkStateReceiver();
    	}
    	return receiver;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	if (intent == null || intent.getAction() == null){
			return;
		}
    	TANetworkStateReceiver.receiver = this;
    	// Both actions run the same refresh; the custom one lets code trigger it without a real
    	// connectivity change.
    	if(intent.getAction().equalsIgnoreCase(ACTION_CONNECTIVITY_CHANGE)){
    		if(!NetworkUtils.isNetworkConnected(context)){
    			connected = false;
    		}else{
    			networkInfo = NetworkUtils.getNetworkInfo(context);
    			connected =true;
    		}
    		notifyListeners();
    	}else if(intent.getAction().equalsIgnoreCase(ACTION_TA_CONNECTIVITY_CHANGE)){
    		if(!NetworkUtils.isNetworkConnected(context)){
    			connected = false;
    		}else{
    			networkInfo = NetworkUtils.getNetworkInfo(context);
    			connected =true;
    		}
    		notifyListeners();
    	}
    	// Runs after the state refresh; exceptions are caught so onReceive itself does not throw.
    	try {
    		scheduleUpload(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }


    private void scheduleUpload(final Context context) {
    	// Connectivity is checked live here rather than through the cached connected flag.
    	if(NetworkUtils.isNetworkConnected(context) && canRequest){
    		canRequest = false;
    		// The Handler binds to the calling thread's Looper, which is the main thread when
    		// called from onReceive, so the reset runs there.
    		Handler han = new Handler();
    		han.postDelayed(new Runnable() {
				public void run() {
					canRequest = true;
				}
			}, 10*1000);
    		
			// Network work runs off the receiver thread; one try wraps all steps, so an exception
			// in marking skips registration and upload.
			StrangeCallsManager.executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						MarkNumberDao mD = new MarkNumberDao(context);
						// Each unmarked number is sent separately; only successes are set to
						// MARKED_TAG, so failed ones are retried on a later broadcast.
						List<CallerInfo> numbers = mD.listByStatus(CallerInfo.UNMARK_TAG);
						for(int i = 0; i < numbers.size(); i++){
							CallerInfo number = numbers.get(i);
							String name = number.name;
							String phone = number.phone;
							PhoneApi phoneApi = new PhoneApi(context);
							boolean isSuccess = phoneApi.markPhone(name, phone);
							if(isSuccess){
								mD.updateStatus(name, CallerInfo.MARKED_TAG);
							}
						}
						
						reportRegistration(context);
						
						uploadAllRecords(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
    	}
	}

    /**
     * Calls register until it succeeds once; the KEY_REGISTER_GEN flag then stops any further
     * attempts.
     */
    protected void reportRegistration(Context context) {
        SettingsStore settingsStore = new SettingsStore(context);
        boolean done = settingsStore.getBoolean(SettingsStore.KEY_REGISTER_GEN, false);
        if(!done) {
        	RegisterApi registerApi = new RegisterApi(context);
			boolean result = registerApi.register();
            if(result) {
              // do not register again if register done
                settingsStore.setBoolean(SettingsStore.KEY_REGISTER_GEN, true);
            }
          }
      }

    /**
     * Joins the hit-log lines with "^|&", e.g. lines a, b, c become "a^|&b^|&c"; a single line is
     * sent as is, and an empty list sends an empty string.
     */
    protected void uploadAllRecords(Context context){
    	List<String> listLines = FileLogWriter.readLines(context, FileLogWriter.HIT_LOG_FILE_NAME);
    	if(listLines != null){
    		int size = listLines.size();
        	if(size != 1){
        		StringBuilder tempSb = new StringBuilder();
        		for(int i = 0; i < size; i++){
        			if(i == size - 1){
        				tempSb.append(listLines.get(i));
        			}else{
        				tempSb.append(listLines.get(i)).append("^|&");
        			}
        		}
        		uploadRecords(context,tempSb.toString());
        	}else{
        		uploadRecords(context,listLines.get(0));
        	}
    	}
    }
    
    /**
     * The log file is deleted only after a successful upload; otherwise it stays and is resent
     * with the next sync.
     */
    private void uploadRecords(Context context,String records){
    	DataUploader dataUploader = new DataUploader(context);
    	boolean isSuccess = dataUploader.uploadContent(records);
    		Logger.error("打印全部：", records);
    		if(isSuccess){
    			FileLogWriter.deleteFile(context, FileLogWriter.HIT_LOG_FILE_NAME);
        		Logger.error("打印全部：", "上传成功");
    		}
    }
    /**
     * 监听网络状态
     * @param context
     */
    public static void register(Context context){
    	IntentFilter connectFilter = new IntentFilter();
    	connectFilter.addAction(ACTION_TA_CONNECTIVITY_CHANGE);
    	connectFilter.addAction(ACTION_CONNECTIVITY_CHANGE);
    	// The application context keeps the registration alive beyond any single activity.
    	context.getApplicationContext().registerReceiver(getReceiver(), connectFilter);
    }
    
    public static void sendConnectivityBroadcast(Context context){
    	Intent intent = new Intent();
    	intent.setAction(ACTION_TA_CONNECTIVITY_CHANGE);
    	context.sendBroadcast(intent);
    }
    public static void unregister(Context context){
    	if(receiver != null){
    		try {
    			// An exception from unregistering a receiver that is not registered is caught;
    			// receiver is not cleared, so a later register reuses it.
    			context.getApplicationContext().unregisterReceiver(receiver);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    /**
     * Reflects the last broadcast received, not a live check.
     */
    public static Boolean isConnected(){
    	return connected;
    }
    public static NetworkUtils.NetType getNetworkInfo(){
    	return networkInfo;
    }
    /**
     * Connected listeners get onNetworkChanged with the cached type, otherwise onNetworkLost; null
     * entries are skipped.
     */
    private void notifyListeners(){
    	for(int i=0;i<listeners.size();i++){
    		NetworkStateListener listener = listeners.get(i);
    		if(listener != null){
    			if(isConnected()){
    				listener.onNetworkChanged(networkInfo);
    			}else{
    				listener.onNetworkLost();
    			}
    		}
    	}
    }
    /**
     * Duplicates are allowed, so a listener added twice is notified twice; ArrayList.remove drops
     * only the first occurrence.
     */
    public static void addListener(NetworkStateListener listener){
    	if(listeners == null){
    		listeners = new ArrayList<NetworkStateListener>();
    	}
    	listeners.add(listener);
    }
    public static void removeListener(NetworkStateListener listener){
    	if(listeners != null){
    		listeners.remove(listener);
    	}
    }
}
