/*
 * Background service that asks the server for the current welcome-page images each time it is
 * started, sending this screen's size and region. It then downloads each image on its own thread.
 * The raw image list is stored as JSON under LIST_JSON_KEY, and each finished download stores its
 * local file path under a key built from the image id. Any unsuccessful or empty response stores
 * an empty string under LIST_JSON_KEY instead. The service cannot be bound: work begins in
 * onStart, and the request callback drives startDownload, DownloadTask and saveImagePath in that
 * order.
 */
package cmcc.gz.gz10086.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.FileTransferManager;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.RegionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeDownImageService extends Service {
	/**
	 * Holds only the most recently started task. Each call to startDownload replaces it, while
	 * earlier threads keep running.
	 */
	private DownloadTask downloadTask;
	public static final String LIST_JSON_KEY = "welcomeListJson";
    public static final String INDEX_KEY = "welcomeIndex";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
    public void onCreate() {
        super.onCreate();
    }
	
	

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("hrx", "WelcomeDownImageService==>onStart()");
        // Runs on every start command, so starting the service again issues a fresh request and
        // fresh downloads.
        getServerImages();
    }

    /**
     * 异步从服务端获取新版图片信息
     */
    private void getServerImages() {
        Map<String, Object> params = new HashMap<String, Object>();
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen width and height in pixels are sent as decimal strings, together with the region
        // id.
        metrics = getResources().getDisplayMetrics();
        int with = metrics.widthPixels;
        int height = metrics.heightPixels;
        params.put("phoneWidthPixels", "" + with);
        params.put("phoneHeightPixels", "" + height);
        params.put("acareacode", RegionUtil.getRegionId());
        RequestHelper.request("/app/getWelcomeImgList.app", params, new AsyncExecuteCallback() {
            @SuppressWarnings("unchecked")
			@Override
            public void asyncExcute(Map<String, Object> responseMap, RequestBean reqBean) {
                // Two success flags are checked: the outer one for the request and the one inside
                // responseData for the business result. The list is kept only when both are true
                // and welcomePageImg has entries; every other branch stores an empty string.
                boolean isSuccess = (Boolean) responseMap.get("success");
                if (isSuccess) {
                    Map<String, Object> responseData = (Map<String, Object>) responseMap
                            .get("responseData");
                    if (responseData.get("success") != null) {
                        boolean success = (Boolean) responseData.get("success");
                        if (success) {
                            // 欢迎页面图片处理
                            List<Map<String, Object>> welcomeList = (List<Map<String, Object>>) responseData
                                    .get("welcomePageImg");
                            if (welcomeList != null && welcomeList.size() > 0) {
                            	 for (Map welcomemap : welcomeList) {
                                     String logoUrl = (String) welcomemap.get("imageurl");
                                     String imgLinkUrl = (String) welcomemap.get("imgLinkUrl");
                                     String imgTitle = (String) welcomemap.get("imgTitle");
                                     Long startDate = (Long) welcomemap.get("startDate");
                                     Long endDate = (Long) welcomemap.get("endDate");
                                     // Concatenation turns a numeric id into its text form; a
                                     // missing id becomes the text null.
                                     String id = welcomemap.get("id")+"";
                                     startDownload(logoUrl, startDate, endDate, imgLinkUrl, imgTitle, id);
                                }
                            	// The list is saved right after the download threads are started,
                            	// so it can be present before any image file path has been stored.
                            	SharedPreferencesUtils.setValue(LIST_JSON_KEY, JsonUtil.toJson(welcomeList));
                            }else{
                            	SharedPreferencesUtils.setValue(LIST_JSON_KEY,"");
                            }
                        }else{
                        	SharedPreferencesUtils.setValue(LIST_JSON_KEY,"");
                        }
                    }else{
                    	SharedPreferencesUtils.setValue(LIST_JSON_KEY,"");
                    }
                }else{
                	SharedPreferencesUtils.setValue(LIST_JSON_KEY,"");
                }
            }
        });
    }
    
    private void saveImagePath(String path,Long startDate,Long endDate,String kk,String tt,String id){
        // Only the path is kept, keyed as welcomeimagepath_ plus the id. The date, link and title
        // arguments are not stored here.
        SharedPreferencesUtils.setValue("welcomeimagepath_"+id, path);
    }
    
    private boolean startDownload(String path,Long startDate,Long endDate,String kk,String tt,String id){
        // Every slash in the root path is doubled before the directory is used. If the directory
        // neither exists nor can be created, no thread is started and false is returned.
        String savedir = AndroidUtils.getRootDirPath().replace("/", "//");
        File saveDir = new File(savedir);
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            return false;
        }
        downloadTask = new DownloadTask(path, saveDir,startDate,endDate,kk,tt,id);
        new Thread(downloadTask).start();
        return true;
    }
	
	private final class DownloadTask implements Runnable {
	    String url;
	    File saveDir;
	    FileTransferManager downloader;
        Long endDate; //结束时间
        Long startDate; //开始时间
        String linkUrl;
        String title;
        String id;

	    public DownloadTask(String path, File saveDir,Long startDate, Long endDate,String linkUrl,String title,String id) {
	        this.url = path;
	        this.saveDir = saveDir;
	        this.startDate = startDate;
            this.endDate = endDate;
            this.linkUrl = linkUrl;
            this.id = id;
            this.title = title;
	    }

	    @Override
	    public void run() {
	        try {
	            Log.e("hrx", "l_path:" + url + "  l_savedir:" + saveDir);
	            Map<String, String> options = new HashMap<String, String>();
	            options.put("1", "1");
	            options.put("2", "1");
	            options.put("3", "2");
	            downloader = new FileTransferManager(WelcomeDownImageService.this);
	            downloader.download(new FileTransferManager.ProgressListener() {
	                @Override
	                public void onProgress(int progress) {
	                    // Completion is detected when the reported progress equals the total size;
	                    // only then is the file path saved.
	                    if (progress == downloader.getTotalSize()) {
	                        //下载完成
	                        File imagefile = downloader.getDownloadFile();
	                        saveImagePath(imagefile.getPath(),startDate,endDate,linkUrl,title,id);
	                        
	                    }
	                }
	            }, url, saveDir, options);
	        } catch (Exception e) {
	            // A download error is printed and ends this thread only. Other downloads and the
	            // stored list are not touched.
	            e.printStackTrace();
	        }
	    }
	}
}
