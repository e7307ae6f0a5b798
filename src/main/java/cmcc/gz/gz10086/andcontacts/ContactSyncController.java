/*
 * A process-wide singleton that links this app's login to the contact cloud-sync helper. init
 * keeps the application context, sets up ContactSyncHelper and then checks the cached login. If
 * the cached phone is missing, is for another user, or has no session, it requests a phonebook
 * token, and the callback stores the session and phone before counting remote contacts. Otherwise
 * it counts at once. The count is fetched on a background thread and announced by posting
 * "getRemoteContactCountsSuccess" on the default EventBus. Upload, download and download-append
 * each start the helper's sync on a new thread.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;
import android.text.TextUtils;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.andcontacts.util.ContactSyncHelper;
import request.QuestionnaireRequest;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.util.HashMap;
import java.util.Map;

public class ContactSyncController implements AsyncExecuteCallback {

    /**
     * Set in init; every method that touches preferences or starts a sync needs init to have run
     * first.
     */
    private Context appContext;
    /**
     * Written by the counting thread. Readers should wait for the EventBus notice before trusting
     * it.
     */
    private int contactCount;

    private ContactSyncController() {}
    private static volatile ContactSyncController instance = null;
    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads from each creating one. The volatile field makes the finished object
     * visible to other threads.
     */
    public static ContactSyncController getInstance(){
        if (instance == null){
            synchronized (ContactSyncController.class) {
                if (instance == null){
                    instance = new ContactSyncController();
                }
            }
        }

        return instance;
    }

    public void init(Context context){
        appContext = context.getApplicationContext() ;
        ContactSyncHelper.initialize(context);

        checkLogin();
    }

    //检查是否有登录
    private void checkLogin(){
        String phoneNumber = appContext.getSharedPreferences("loginSP",Context.MODE_PRIVATE).getString("phone",null);
        String session = appContext.getSharedPreferences("loginSP",Context.MODE_PRIVATE).getString("session",null);
        // The cache counts only if it belongs to the current user's mobile number and has a
        // non-empty session; otherwise a new token is requested, with this object as the callback.
        if (TextUtils.isEmpty(phoneNumber) || ! phoneNumber.equals(UserUtil.getUserInfo().getUserMobile()) || TextUtils.isEmpty(session)){
            QuestionnaireRequest.getPhonebookToken(UserUtil.getUserInfo().getUserMobile(),this);
        }else{
            loadRemoteContactCount();
        }


    }

    @Override
    public void asyncExcute(Map<String, Object> data, RequestBean rbinput) {
        // Only the token request's replies are handled; any other URL is ignored.
        if(rbinput.getReqUrl().equals("/app/getHePhonebookToken.app")){
            if(data!=null){
                // There are two success flags: the outer one for the request itself and the inner
                // one in responseData for the token service. When the inner one is false, its msg
                // is shown as a long toast.
                if((Boolean) data.get("success")){
                    HashMap<String,Object> responseData = (HashMap<String,Object>)data.get("responseData");
                    if((Boolean)responseData.get("success")){
                        // 获取token成功
                        HashMap<String,Object> tokeninfo = (HashMap<String,Object>) responseData.get("tokeninfo");
                        String st = tokeninfo.get("st")+"";
                        if(!TextUtils.isEmpty(st)) {
                            // The session and the requesting phone number are saved together, so
                            // the next checkLogin finds a matching cache and skips the token
                            // request.
                            appContext.getSharedPreferences("loginSP",Context.MODE_PRIVATE).edit()
                                    .putString("session", st)
                                    .apply();
                            appContext.getSharedPreferences("loginSP",Context.MODE_PRIVATE).edit()
                                    .putString("phone", rbinput.getReqParamMap().get("phonenum").toString())
                                    .apply();
                            loadRemoteContactCount();
                        }
                    }else{
                        String msg = responseData.get("msg")+"";
                        ToastUtil.showLongToast(appContext,msg);
                    }
                }
            }
        }
    }

    //获取云端联系人数量
    public int getContactCount(){
        // Any negative value is reported as 0; before the first count finishes, the field is still
        // 0.
        return contactCount>0?contactCount:0;
    }

    public void loadRemoteContactCount(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The helper call blocks, so it runs off the calling thread. The event is posted
                // after the field is set, so listeners can read getContactCount.
                contactCount = ContactSyncHelper.getInstance().getRemoteContactCount();
                org.greenrobot.eventbus.EventBus.getDefault().post("getRemoteContactCountsSuccess");
            }
        }).start();

    }

    //获取本地联系人数量
    public int getLocalContactCount(){
        int count = ContactSyncHelper.getInstance().getLocalContactCount();
        // Negative results from the helper are reported as 0.
        return count>0?count:0;
    }

    //上传联系人到云端
    public void uploadContacts(){
        new Thread(){
            @Override
            public void run() {
                // Each call starts its own thread, and nothing here stops two syncs from running
                // at once.
                ContactSyncHelper.getInstance().startSync(appContext, ContactSyncManager.SyncAction.CONTACT_UPLOAD);
            }
        }.start();
    }

    //下载云端联系人到本地
    public void downloadContacts(){
        new Thread(){
            @Override
            public void run() {
                ContactSyncHelper.getInstance().startSync(appContext, ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
            }
        }.start();
    }

    //下载并追加联系人到本地
    public void downloadAndAppendContacts(){
        new Thread(){
            @Override
            public void run() {
                ContactSyncHelper.getInstance().startSync(appContext, ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
            }
        }.start();
    }

    public void release(){
        // Only clears the singleton reference; the next getInstance creates a new object, which
        // needs init again.
        instance = null;
    }

    public void clearLoginCache(){
        // Clears every key in "loginSP", both session and phone, so the next checkLogin requests a
        // new token.
        appContext.getSharedPreferences("loginSP",Context.MODE_PRIVATE).edit().clear().apply();
    }
}
