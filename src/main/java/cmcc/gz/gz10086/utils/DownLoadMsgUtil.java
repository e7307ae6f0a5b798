/*
 * Downloads a file from a URL through the system DownloadManager into the app's external files
 * directory and saves the download id in SharedPreferences. When the completion broadcast arrives,
 * it looks up that id's status and, if the download succeeded, opens the file with the package
 * installer. downloadFile must run first, because it sets the downloadManager and downloadId
 * fields that checkStatus and installAPK read later. The receiver is registered on the application
 * context and is removed only after a successful download.
 */
package cmcc.gz.gz10086.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.lx100.personal.activity.R;

public class DownLoadMsgUtil
{
    
    private DownloadManager downloadManager;
    
    /**
     * Id returned by enqueue; a second downloadFile call on the same instance overwrites it, so
     * the receiver then follows only the newest download.
     */
    private long downloadId;
    
    private String filePath="";
    
    private Context mContext;
    
    
    public DownLoadMsgUtil(Context context)
    {
        this.mContext = context;
        filePath=context.getExternalFilesDir(null).getAbsolutePath();
    }
    
    /**
     * @param downloadUrl
     *            下载路径URL
     * @Description 文件下载
     */
    public void downloadFile(String downloadUrl)
    {
        // An empty URL returns before anything is queued or registered, so no receiver is left
        // behind.
        if (downloadUrl.length() < 1)
        {
            return;
        }
        String name=getFileName(downloadUrl);
        String type=getExpandedName(downloadUrl);
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(" "+name);
        request.setDescription(mContext.getResources().getText(R.string.app_name));
        request.setVisibleInDownloadsUi(true);
        // The file is saved in the app's external files directory, the same folder the constructor
        // reads into filePath.
        request.setDestinationInExternalFilesDir(mContext, null, name+type);
        filePath+="/"+name+type;
        
        downloadManager=(DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service does the transfer and later sends
        // ACTION_DOWNLOAD_COMPLETE.
        downloadId=downloadManager.enqueue(request);
        // 注册广播接收者，监听程序下载完成状态。
        mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
         // 存储下载Id
        SharedPreferences sp=mContext.getSharedPreferences("downList", Context.MODE_PRIVATE);
        // apply() writes in the background, so the id may not be on disk yet when this method
        // returns.
        sp.edit().putLong("downloadId",downloadId).apply();
    }
    
    /**
     * @param path
     * @return
     * @Description 获取文件名称
     */
    private String getFileName(String path)
    {
        String name="";
        int start=path.lastIndexOf("/");
        int end=path.lastIndexOf(".");
        if (start != -1 && end > start)
        {
            name=path.substring(start + 1, end);
        }
        return name;
        
    }
    
    /**
     * @param path
     * @return
     * @Description 获取文件后缀名
     */
    private String getExpandedName(String path)
    {
        String type="";
        int start=path.lastIndexOf(".");
        int end=path.length();
        if (start != -1 && end > start)
        {
            type=path.substring(start, end);
        }
        return type;
    }
    
    // 广播监听下载的各个状态
    private  BroadcastReceiver receiver=new BroadcastReceiver()
                                        {
                                            @Override
                                            public void onReceive(Context context, Intent intent)
                                            {
                                                // The intent's extras are not read; every broadcast
                                                // queries the one stored downloadId again.
                                                checkStatus();
                                            }
                                        };
    
    /**
     * @Description 检查下载状态
     */
    private void checkStatus()
    {
        DownloadManager.Query query=new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c=downloadManager.query(query);
        // If the download no longer exists, the cursor has no row and nothing happens.
        if (c.moveToFirst())
        {
            int status=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status)
            {
                
                // Paused, pending and running states take no action and leave the receiver
                // registered for the next broadcast.
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    // The receiver is unregistered only after the installer is launched, so later
                    // completion broadcasts cannot open it again.
                    mContext.getApplicationContext().unregisterReceiver(receiver);
                    // 下载完成安装APK
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    // 下载失败
                    break;
            }
        }
    }
    
    /**
     * @Description 安装APK
     */
    private void installAPK()
    {
        // The URI is taken from DownloadManager, so the installer gets the downloaded file and not
        // the filePath field.
        Uri uri=downloadManager.getUriForDownloadedFile(downloadId);
        if (uri != null)
        {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed when mContext is not an Activity; the read grant lets the
            // installer open the download's content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }
    }
}
