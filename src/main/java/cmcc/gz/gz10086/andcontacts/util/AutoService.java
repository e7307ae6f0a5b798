/*
 * Watches the contacts Data table and starts a contact sync once changes settle. Each change
 * reaches the observer through the handler, cancels a sync message that is still pending and
 * queues a new one ten seconds out, so a burst of edits yields one sync ten seconds after the last
 * edit. The observer is registered in onCreate and unregistered in onDestroy.
 */
package cmcc.gz.gz10086.andcontacts.util;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

//监听联系人数据变化，延迟触发自动同步的服务
public class AutoService extends Service
{
    private final static String TAG = "AutoService";
    private ContactsChangeObserver observer;
    
    private SyncMessageHandler handler;
    private static long lastTriggerTime = 0L;
    
    private final static int MSG_DELAYED_SYNC = 1;
    
    //保存上一个pending的msg
    private Message pendingMessage;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    public AutoService()
    {
        // The handler binds to the looper of the thread constructing the service, and the observer
        // delivers callbacks through it, so onChange and handleMessage share pendingMessage on one
        // thread.
        handler = new SyncMessageHandler();
        observer = new ContactsChangeObserver(handler);
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        registerObserver();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the observer again in onCreate.
        return START_STICKY;
    }
    
    private void registerObserver()
    {
        if (ContactSyncManager.debug)
            Log.e(TAG, "初始化监听器操作");
        // true also reports changes to URIs beneath the Data URI.
        getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true, observer);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (observer != null)
        {
            if (ContactSyncManager.debug)
                Log.e(TAG, "注销监听器操作");
            getContentResolver().unregisterContentObserver(observer);
        }
        if (ContactSyncManager.debug)
            Log.e(TAG, "销毁联系人监听服务");
    }
    
    class ContactsChangeObserver extends ContentObserver
    {
        public ContactsChangeObserver(Handler handler)
        {
            super(handler);
        }
        
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            // The platform's default two-argument onChange calls the one-argument version, which
            // holds the scheduling logic.
            super.onChange(selfChange, uri);
        }
        
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            if (ContactSyncManager.debug)
                Log.e(TAG, "已经开启自动同步");
            
            if (pendingMessage != null)
            {
                // Example: a change at 0 s queues a sync for 10 s; another at 4 s finds it still
                // pending, removes it and queues one for 14 s.
                if (pendingMessage.getWhen() - SystemClock.uptimeMillis() > 0)
                {
                    handler.removeMessages(MSG_DELAYED_SYNC);
                }
            }
            pendingMessage = handler.obtainMessage(MSG_DELAYED_SYNC);
            handler.sendMessageDelayed(pendingMessage, 10 * 1000);
            
        }
    }
    
    private class SyncMessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // msg.what is not checked, so any message starts the sync.
            ContactSyncHelper.getInstance().startSync(AutoService.this, ContactSyncManager.SyncAction.CONTACT_SYNC2);
        }
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }
    
    
}
