/*
 * Downloads a file from a URL through the system DownloadManager into the app's external files
 * directory, then opens it with the package installer when the download finishes. download
 * enqueues the request, saves its id in private preferences and registers a completion receiver.
 * The receiver looks up that id's status and either starts the install and unregisters itself, or
 * shows a failure toast. download must run first, because the receiver path uses the
 * downloadManager and downloadId it sets.
 */
package cmcc.gz.gz10086.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.qq.mid.R;

/**
 * ApkDownloader
 * <p>
 * apk下载器，根据url下载apk
 */
public class ApkDownloader {

    private Context context;
    /**
     * Id returned by enqueue. checkDownloadStatus and installApk use it to find this download.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private String filePath = "";


    public ApkDownloader(Context context) {
        this.context = context;
        filePath = context.getExternalFilesDir(null).getAbsolutePath();
    }

    public void download(String url) {
        // An empty URL returns before anything is enqueued or registered.
        if (url.length() < 1) {
            return;
        }
        String fileName = getFileName(url);
        String fileType = getFileExtension(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(" " + fileName);
        request.setDescription(context.getResources().getText(R.string.app_name));
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(context, null, fileName + fileType);
        filePath = filePath + "/" + fileName + fileType;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // Registered on the application context, which is the same context checkDownloadStatus
        // unregisters from.
        context.getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        SharedPreferences preferences = context.getSharedPreferences("downList", Context.MODE_PRIVATE);
        // Stores the id under "downloadId" in the "downList" preferences file.
        preferences.edit().putLong("downloadId", downloadId).apply();
    }

    /**
     * Returns the text between the last '/' and the last '.', or "" if either is absent.
     */
    private String getFileName(String url) {
        int suffixIndex = url.lastIndexOf("/");
        int typeIndex = url.lastIndexOf(".");
        if (suffixIndex == -1 || typeIndex == -1) {
            return "";
        }
        if (typeIndex < suffixIndex) {
            typeIndex = url.length();
        }
        return url.substring(suffixIndex + 1, typeIndex);
    }

    /**
     * Returns everything from the last '.' to the end, dot included, or "" when there is no dot.
     */
    private String getFileExtension(String url) {
        int typeIndex = url.lastIndexOf(".");
        int length = url.length();
        if (typeIndex != -1 && length > typeIndex) {
            return url.substring(typeIndex, length);
        } else {
            return "";
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * 查看下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Only the first row is read; the id filter matches just this download.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installApk();
                    context.getApplicationContext().unregisterReceiver(downloadReceiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void installApk() {
        // A null URI means no downloaded file is available, so no installer is launched.
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (downloadFileUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = downloadFileUri;
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the install activity may be started from a non-Activity
            // context. The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }

    }

}
