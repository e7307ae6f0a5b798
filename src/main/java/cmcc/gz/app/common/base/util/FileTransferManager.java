/*
 * Uploads a local file as a multipart POST and downloads a URL into a local file over one or more
 * parallel ranged connections. The upload methods validate input, Base64-encode every text part,
 * and turn validation failures and exceptions into a result map with success, status and msg. The
 * download fixes a thread count and buffer size, checks the response length and free space, and
 * presizes the target file. It then starts one DownloadThread per block and polls them until all
 * finish. The threads report bytes back through synchronized methods on this manager, and
 * per-block offsets are saved in SharedPreferences under the file name so a later call can resume.
 */
package cmcc.gz.app.common.base.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 文件上传及多线程断点下载
 */

public class FileTransferManager {
	/**
	 * Thread count used when neither the caller's map nor the stored configuration names one for
	 * the current network type.
	 */
	private final int defaultThreadCount = 1;
	private final int largeBufferSize = 65536;
	private final int smallBufferSize = 1024;
	
	/**
	 * Used only to show Toast messages on upload validation failures.
	 */
	private Context context;
	
	public FileTransferManager(Context context){
		this.context=context;
	}
	
	/**
	 * Returns the server's JSON reply parsed into a map on success. Otherwise it returns a local
	 * map with success false and a status code: a missing save path, a missing file and a reserved
	 * extra key are each checked before any request is sent.
	 */
	public Map<String, Object> uploadFileToUrl(String url, String filePath, String saveFilePath, Map<String, String> p) {
		Map<String, Object> reMap = new HashMap<String, Object>();
		
		if(null == saveFilePath || "".equals(saveFilePath)){
			String msg = PropertyUtil.getPropertyValue("ui.properties", "base_upload_tips_save_path_not_defined","文件保存路径未定义！");
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			reMap.put("success", false);
			reMap.put("status", "1308");
			reMap.put("msg", msg);
			return reMap;
		}
		
		File file = new File(filePath);
		if(!file.exists()){
			String msg = PropertyUtil.getPropertyValue("ui.properties", "base_upload_tips_file_not_exists","上传文件不存在！");
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			reMap.put("success", false);
			reMap.put("status", "1309");
			reMap.put("msg", msg);
			return reMap;
		}
		
		try {
			// 附加额外的请求参数：
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
			entity.addPart("appparam", new StringBody(CryptoUtil.encodeBase64(JsonUtil.toJson(BaseApplication.getInstance().appParams))));
			entity.addPart("file", new FileBody(file));
			entity.addPart("saveFilePath", new StringBody(CryptoUtil.encodeBase64(saveFilePath)));
			entity.addPart("appCurName", new StringBody(CryptoUtil.encodeBase64(AndroidUtils.getAppCurName())));
			
			if (null != p && !p.isEmpty()) {
				for(Map.Entry<String, String> entry:p.entrySet()){
					// The extra parameters share the multipart namespace with the fixed parts, so
					// these keys are refused. Parts already added for earlier entries are
					// discarded because the request is never posted.
					if(entry.getKey().equals("file") || entry.getKey().equals("saveFilePath") || entry.getKey().equals("appCurName")){
						String msg = PropertyUtil.getPropertyValue("ui.properties", "base_upload_tips_req_param_key_word","请求参数中包含特定的关键字！");
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						msg += "("+"file"+","+"saveFilePath"+","+"appCurName"+")";
						reMap.put("success", false);
						reMap.put("status", "1310");
						reMap.put("msg", msg);
						return reMap;
					}
					
					entity.addPart(entry.getKey(), new StringBody(CryptoUtil.encodeBase64(entry.getValue())));
				}
			}
			String json = HttpUploadUtil.post(url, entity);
			// Any failure in posting or parsing the reply lands in the generic catch below, so a
			// server error and malformed JSON both yield status 1304.
			reMap = JsonUtil.json2object(json, Map.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reMap.put("success", false);
			reMap.put("status", "1301");
			reMap.put("msg", "请求编码异常");
			return reMap;
		}
		catch (Exception e) {
			e.printStackTrace();
			reMap.put("success", false);
			reMap.put("status", "1304");
			reMap.put("msg", "解析返回数据出现异常");
			return reMap;
		} 
		return reMap;
	}

	/**
	 * Uses the configured remote base URL plus the upload path, with no extra parameters.
	 */
	public Map<String, Object> uploadFile(String filePath, String saveFilePath) {
		String url = AndroidUtils.getRemoteUrl()+AndroidUtils.getAppFileUploadUrl();
		return uploadFileToUrl(url, filePath, saveFilePath, null);
	}
	
	public interface ProgressListener {
		/**
		 * Receives the total bytes written so far, not a percentage, about every 900 ms from the
		 * polling loop in download.
		 */
		public void onProgress(int progressCount);
	}
	
	/** 下载线程数 */
	private DownloadThread[] threads;
	/**
	 * 每块大小 偏移量
	 */
	private int blockSize;
	/**
	 * 已经下载长度 默认初始化为0
	 */
	private int downloadedSize = 0;
	/**
	 * 总长度 默认初始化为0
	 */
	private int totalSize = 0;
	/**
	 * 是否被中断
	 */
	private boolean stopped;
	/**
	 * 下载文件保存的地址信息
	 */
	private File downloadFile;
	/**
	 * 下载地址
	 */
	private String downloadUrl;
	/**
	 * 下载文件名称
	 */
	private String fileName;

	/* 每个线程的已经下载长度 默认都是0 格式为： {1:0, 2:0, 3:0} */
	private Map blockProgress = new ConcurrentHashMap();
	
	/**
	 * Blocks the calling thread until every block thread finishes, polling rather than joining,
	 * because threads that fail after partial progress are replaced in place.
	 */
	public Map<String, Object> download(final ProgressListener listener, String path, File saveDir, Map<String, String> dlwtMap) {
		Map<String, Object> reMap;
		int curNetWorkType = AndroidUtils.getNetWorkType();
		int threadCount = 0;
		int sumBufferSize = smallBufferSize;
		// Network type code 3 or above on a fast mobile network reads 64 KiB per call; every other
		// case reads 1 KiB.
		if(AndroidUtils.isFastMobileNetwork() && curNetWorkType>=3){
			sumBufferSize = largeBufferSize;
		}
		
		if (null != dlwtMap && !dlwtMap.isEmpty()) {
			// 获取当前下载的线程数
			for(Map.Entry<String, String> entry:dlwtMap.entrySet()){
				// Keys are network type codes as strings and values are thread counts; the first
				// key equal to the current type wins.
				if(entry.getKey().equals(curNetWorkType+"")){
					threadCount = Integer.valueOf(entry.getValue());
					break;
				}
			}
		}
		downloadUrl = path;
		try {
			// 未指定线程数时从配置中读取
			if(threadCount == 0){
				threadCount = defaultThreadCount;
				// The stored configuration is a JSON object of the same shape, and an empty string
				// leaves the default of one thread.
				String dlwtJson = AndroidUtils.getAppfiledownloadthread();
				if(!"".equals(dlwtJson)){
					Map<String, String> dlwtJsonMap = new HashMap<String, String>();
					dlwtJsonMap = (Map<String, String>) JsonUtil.json2object(dlwtJson, Map.class);
					for(Map.Entry<String, String> entry:dlwtJsonMap.entrySet()){
						if(entry.getKey().equals(curNetWorkType+"")){
							threadCount = Integer.valueOf(entry.getValue());
							break;
						}
					}
				}
			}
			URL url = new URL(downloadUrl);
			if (!saveDir.exists())
				saveDir.mkdirs();
			// 利用HttpURLConnection对象从网络中获取网页数据
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置超时间为5秒
			conn.setConnectTimeout(5 * 1000);
			// 设置请求方式为GET
			conn.setRequestMethod("GET");
			// 设置请求头
			conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			// 设置客户端语言
			conn.setRequestProperty("Accept-Language", "zh-CN");
			// 设置来源
			conn.setRequestProperty("Referer", path);
			// 设置客户端编码
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置用户代理
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			// 设置连接状态
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			if (200 != conn.getResponseCode()) {
				reMap = new HashMap<String, Object>();
				reMap.put("success", false);
				reMap.put("status", "1401");
				reMap.put("msg", "服务器没有响应，请检查网络设置~");
				return reMap;
			}
			// 根据响应获取文件大小
			totalSize = conn.getContentLength();
			// getContentLength gives -1 when the length is unknown, so chunked replies are refused
			// here.
			if (this.totalSize <= 0) {
				reMap = new HashMap<String, Object>();
				reMap.put("success", false);
				reMap.put("status", "1402");
				reMap.put("msg", "获取文件大小失败，请检查网络设置~");
				return reMap;
			}
			
			// 校验当前设备剩余空间大小
			if(getAvailableStorage() <= totalSize){
				reMap = new HashMap<String, Object>();
				reMap.put("success", false);
				reMap.put("status", "1403");
				reMap.put("msg", "手机内存空间不足，请检查内存情况~");
				return reMap;
			}
			
			// 获取URL资源定位符信息
			conn.getURL();
			// 获取文件名称
			fileName = resolveFileName(conn);
			// 生成文件保存地址信息
			downloadFile = new File(saveDir, fileName);
			
			/**
			 * 获取已经下载的文件大小信息。
			 */
			String sharePrefString = SharedPreferencesUtils.getStringValue(fileName);
			// A saved entry means an earlier run of the same file name was interrupted. Its block
			// count overrides the computed thread count so block boundaries stay the same as
			// before.
			if (!"".equals(sharePrefString))
			{
				blockProgress = JsonUtil.json2object(sharePrefString, Map.class);
				threadCount = blockProgress.size();
			} else {
				blockProgress.clear();
			}
			
			threads = new DownloadThread[threadCount];
			this.downloadedSize = 0;
			// 确定每个线程的起始位置
			if (blockProgress.size() == threads.length) {
				// Resuming starts the byte counter at the sum of saved offsets, so progress
				// reports include bytes written before.
				for (int i = 0; i < threads.length; i++) {
					this.downloadedSize += Integer.parseInt(blockProgress.get(String.valueOf(i + 1)).toString());
				}
			} else {
				// A fresh start records every block, keyed "1" to "n", at offset 0.
				blockProgress.clear();
				for (int i = 0; i < threads.length; i++) {
					blockProgress.put(String.valueOf(i + 1), "0");
				}
				this.downloadedSize = 0;
			}
			
			// 计算每个线程每次处理的字节数 偏移量
			this.blockSize = (this.totalSize % threads.length) == 0 ? this.totalSize / threads.length :this.totalSize / threads.length + 1;
			/*
			 * 创建每个线程的实例
			 */
			/**
			 * 先初始化文件大小，再开启多个线程并发下载
			 */
			RandomAccessFile raf = new RandomAccessFile(downloadFile, "rw");
			// Presizing lets each thread seek to its own region and write independently of the
			// others.
			raf.setLength(this.totalSize);
			raf.close();
			
			// For example, totalSize 10 with 3 threads gives blockSize 4, so blocks cover bytes
			// 0–3, 4–7 and 8–11. The server trims the last range to 8–9.
			for (int i = 0; i < threads.length; i++) {
				int downLength = Integer.parseInt(blockProgress.get(String.valueOf(i + 1)).toString());
				// 表示第i+1个线程没有完成下载任务
				if (downLength < this.blockSize && this.downloadedSize < this.totalSize) {
					threads[i] = new DownloadThread(this, url, this.downloadFile, this.blockSize, downLength, i + 1, sumBufferSize);
					// 设定线程的优先级
					threads[i].setPriority(7);
					threads[i].start();
				} else {
					threads[i] = null;
				}
			}

			/*
			 * 将目前每个线程的已经下载大小 写入到SharedPreferences中
			 */
			SharedPreferencesUtils.setValue(this.fileName,JsonUtil.toJson(blockProgress).toString());
			// 循环遍历监听每个下载任务的状态
			boolean notFinished = true;
			// The first sleep comes before any check, so even a quick download takes at least 900
			// ms to return.
			while (notFinished) {
				Thread.sleep(900);
				notFinished = false;
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] != null && !threads[i].isFinished()) {
						notFinished = true;
						// 端点续传
						if (threads[i].getDownloadedBytes() == -1) {
							// The replacement resumes from the offset last saved by
							// saveBlockProgress, not from the failed thread's counter, which is
							// now -1.
							int downLength = Integer.parseInt(blockProgress.get(String.valueOf(i + 1)).toString());
							threads[i] = new DownloadThread(this, url,this.downloadFile, this.blockSize, downLength, i + 1, sumBufferSize);
							threads[i].setPriority(7);
							threads[i].start();
						}
					}
				}
				if(listener!=null){
					listener.onProgress(this.downloadedSize);
				}
			}
			// 如果下载完成后要将SharedPreferences中的跟文件名关联的信息清空
			if (this.downloadedSize == this.totalSize) {
				// Clearing the saved entry makes the next download of this name start from zero
				// instead of resuming.
				SharedPreferencesUtils.setValue(fileName, "");
			}
		} catch (Exception e) {
			// A failure in setup, in the connection or in parsing saved progress returns here.
			// Offsets already saved stay for a later resume.
			reMap = new HashMap<String, Object>();
			reMap.put("success", false);
			reMap.put("status", "1404");
			reMap.put("msg", "文件下载失败，请检查网络设置！");
			return reMap;
		}
		// After stop(), a short byte count is not treated as a failure, so an interrupted download
		// falls through to the 1400 result.
		if (!this.stopped && this.downloadedSize != this.totalSize) {
			reMap = new HashMap<String, Object>();
			reMap.put("success", false);
			reMap.put("status", "1404");
			reMap.put("msg", "文件下载失败，请检查网络设置！");
			return reMap;
		}
		reMap = new HashMap<String, Object>();
		reMap.put("success", true);
		reMap.put("status", "1400");
		reMap.put("msg", "文件下载完毕");
		return reMap;
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * 下载线程，负责下载文件的一个分块
	 *
	 */
	public class DownloadThread extends Thread {
		private static final String TAG = "DownloadThread";
		/** 下载文件保存位置 */
		private File file;
		/** 需要下载的地址信息 */
		private URL url;
		/** 每次下载块的大小 */
		private int blockLength;
		/** 块索引 */
		private int blockIndex = -1;
		/** 块偏移量 */
		private int blockOffset;
		/** 是否下载完成 */
		private boolean finished = false;

		/**
		 * Receives progress through addDownloadedSize and saveBlockProgress, and supplies the stop
		 * flag and the total size.
		 */
		private FileTransferManager owner;
		
		private int bufferSize = 0;

		/**
		 * blockLength is the shared block size, blockIndex is 1-based, and blockOffset counts
		 * bytes of this block already written.
		 */
		public DownloadThread(FileTransferManager owner, URL url, File file,
				int blockLength, int blockOffset, int blockIndex, int bufferSize) {
			this.url = url;
			this.file = file;
			this.blockLength = blockLength;
			this.owner = owner;
			this.blockIndex = blockIndex;
			this.blockOffset = blockOffset;
			this.bufferSize = bufferSize;
		}

		@Override
		public void run() {
			// Both positions are relative to the block, so startPos equal to endPos means the
			// block is complete.
			int startPos = this.blockOffset;
			int endPos = this.blockLength;
			InputStream in = null;
			// A block already fully done does nothing and is marked finished.
			if (startPos < endPos) {
				try {
					// 利用HttpURLConnection对象从网络中获取网页数据
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置超时间为5秒
					conn.setConnectTimeout(5 * 1000);
					// 设置请求方式为GET
					conn.setRequestMethod("GET");
					// 设置请求头
					conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
					// 设置客户端语言
					conn.setRequestProperty("Accept-Language", "zh-CN");
					// 设置来源
					conn.setRequestProperty("Referer", url.toString());
					// 设置客户端编码
					conn.setRequestProperty("Charset", "UTF-8");
					// With block index 2, blockSize 4 and offset 1, the request asks for bytes 5
					// to 7.
					int startLength = (this.blockIndex - 1) * this.blockLength + this.blockOffset;
					int endLength = this.blockIndex * this.blockLength - 1;
					// 设置获取实体数据的范围 如果超过了实体数据的大小会自动返回实际的数据大小
					conn.setRequestProperty("Range", "bytes=" + startLength + "-" + endLength);
					// 设置请求头
					conn.setRequestProperty("Connection", "Keep-Alive");
					// 获取网络流对象
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
							&& (startLength != 0 || endLength < this.owner.getTotalSize() - 1)) {
						// A plain 200 reply is accepted only when the range covers the whole file.
						// Otherwise the block ends unwritten and download reports a failure
						// because the byte count falls short.
						conn.disconnect();
						this.finished = true;
						return;
					}
					in = conn.getInputStream();
					byte[] buffer = new byte[this.bufferSize];
					int offset = 0;
					// Mode "rwd" writes content through to storage on each write, so the offset
					// saved afterwards never runs ahead of the data.
					RandomAccessFile threadfile = new RandomAccessFile(file, "rwd");
					threadfile.seek(startLength);
					// Stopping is checked before each read, so a stop takes effect after at most
					// one buffer.
					while (!this.owner.isStopped() && (offset = in.read(buffer, 0, this.bufferSize)) != -1) {
						threadfile.write(buffer, 0, offset);
						this.blockOffset += offset;
						/**
						 * 将目前的下载完成的文件大小保存到SharedPreferences中。
						 */
						this.owner.saveBlockProgress(this.blockIndex, this.blockOffset);
						/* 累加已经下载的字节数 */
						this.owner.addDownloadedSize(offset);
					}
					threadfile.close();
					in.close();
					// A stopped thread is marked finished too, so the polling loop ends instead of
					// restarting it.
					this.finished = true;
				} catch (Exception e) {
					// -1 tells the monitor loop in download to start a replacement thread for this
					// block; an attempt that got no bytes ends the block instead, so download
					// returns its failure while the network stays down.
					if (this.blockOffset == startPos) {
						this.finished = true;
					} else {
						this.blockOffset = -1;
					}
				}
			} else {
				this.finished = true;
			}
		}

		public boolean isFinished() {
			return finished;
		}

		/**
		 * A value of -1 signals the polling loop to start a replacement thread for this block.
		 */
		public long getDownloadedBytes() {
			return blockOffset;
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public File getDownloadFile() {
		return downloadFile;
	}
	
	/**
	 * Several block threads add at once, so the increment must not interleave.
	 */
	protected synchronized void addDownloadedSize(int size) {
		downloadedSize += size;
	}

	/**
	 * Every buffer rewrites the whole map as JSON, so the stored offsets are at most one buffer
	 * behind the file.
	 */
	protected synchronized void saveBlockProgress(int blockIndex, int blockOffset) {
		blockProgress.put(String.valueOf(blockIndex), String.valueOf(blockOffset));
		SharedPreferencesUtils.setValue(this.fileName, JsonUtil.toJson(blockProgress).toString());
	}

	private String resolveFileName(HttpURLConnection conn) {
		// Takes everything after the last '/', query string included. A URL ending in '/' gets a
		// random UUID name with ".apk".
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);

		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			filename = UUID.randomUUID() + ".apk";
		}
		return filename;
	}
	
    private long getAvailableStorage() {
  
        String storageDirectory = null;
        try {
            // Uses external storage when an SD card is available, otherwise the system root
            // directory.
            if (AndroidUtils.isSDCardAvailable()) {
                storageDirectory = Environment.getExternalStorageDirectory().toString();
            } else {
            	storageDirectory = Environment.getRootDirectory().toString();
            }
            File f = new File(storageDirectory);
            StatFs stats = new StatFs(f.getPath());
            if (stats != null) {
                // The multiplication is done in long because block size times free blocks can
                // exceed the int range.
                long avaliableSize = (long) stats.getBlockSize()*(long)stats.getAvailableBlocks();
                return avaliableSize;
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        return 0;
    }
}
