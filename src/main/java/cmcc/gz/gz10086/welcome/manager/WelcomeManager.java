/*
 * Static helpers used for welcome assets: unpacking a zip archive into a folder, finding the app's
 * storage folder and its "welcome" subfolder, listing a folder's entries, downloading a file on a
 * shared thread pool with a listener callback, and sorting WelcomeItems by their order value. The
 * helpers keep no shared state, so each call stands on its own. unZip returns false only when the
 * archive is missing or empty, and turns every I/O failure into a RuntimeException.
 */
package cmcc.gz.gz10086.welcome.manager;

import android.util.Log;

import cmcc.gz.gz10086.common.FileLoadUtils;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.StorageUtil;
import cmcc.gz.gz10086.common.WebRequestListener;
import cmcc.gz.gz10086.common.thread.CommonThreadPool;
import cmcc.gz.gz10086.welcome.model.WelcomeItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class WelcomeManager {
	/**
	 * 1 MiB copy buffer, allocated anew on each unZip call.
	 */
	private static final int FILE_BUFFER_SIZE = 1024 * 1024;

	/**
	 * 解压缩zip包
	 * 
	 * @param zipFilePath
	 *            压缩文件存放路径
	 * @param zipFileName
	 *            压缩文件名称
	 * @param targetFileDir
	 *            目标文件存放目录
	 */
	public static boolean unZip(String zipFilePath, String zipFileName,
			String targetFileDir) {
		boolean flag = false;
		File zipFile = new File(zipFilePath + "/" + zipFileName);
		Log.i("chen", " >>>>>>解压文件【"+zipFilePath+"/"+zipFileName+"】到【"+targetFileDir+"】目录下<<<<<<");
		if (!zipFile.exists()) {
			Log.i("chen", ">>>>>>压缩文件【"+zipFilePath+"/"+zipFileName+"】不存在<<<<<<");
			return false;
		}
		
		if (0 == zipFile.length()) {
			Log.i("chen", ">>>>>>压缩文件【"+zipFilePath+"/"+zipFileName+"】大小为0不需要解压<<<<<<");
			return false;
		}
		byte[] buf = new byte[FILE_BUFFER_SIZE];
		ZipInputStream zipInStream = null;
		FileOutputStream fos = null;

		try {
			// Opening and closing a ZipFile checks that the archive can be read. A corrupt file
			// throws ZipException here, before the target folder is created.
			ZipFile zFile = new ZipFile(zipFile);
			zFile.close();

			File outPutFileDir = new File(targetFileDir);
			if (!outPutFileDir.exists()) {
				outPutFileDir.mkdirs();
			}

			zipInStream = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry zipEntry = zipInStream.getNextEntry();
			while (zipEntry != null) {
				String szName = zipEntry.getName();
				// Backslash separators are changed to '/', so entries written with Windows paths
				// become subfolders.
				szName = szName.replace('\\', '/');
				if (zipEntry.isDirectory()) {
					// get the folder name of the widget
					szName = szName.substring(0, szName.lastIndexOf('/'));
					// A folder entry such as "img/a/" ends in '/', so the substring above cuts it
					// to "img/a" before mkdirs.
					File folder = new File(targetFileDir + "/" + szName);
					folder.mkdirs();
				} else {
					// 跳过会写到目标目录之外的条目
					String outCanonical = new File(targetFileDir + "/" + szName).getCanonicalPath();
					// Joins the entry path to the target and resolves it. With target
					// "/d/welcome", the entry "../x.png" resolves to "/d/x.png" and is skipped.
					// The added separator stops a sibling such as "/d/welcome2/x" from matching
					// the prefix.
					if (!outCanonical.startsWith(outPutFileDir.getCanonicalPath() + File.separator)) {
						zipEntry = zipInStream.getNextEntry();
						continue;
					}
					try {
						// Parent folders are created here because a file entry may come before its
						// folder entry, or have no folder entry at all.
						new File(targetFileDir + "/" + szName).getParentFile().mkdirs();
						fos = new FileOutputStream(targetFileDir + "/"
								+ szName);
						int readSize = -1;
						while (true) {
							// read returns -1 at the end of the current entry, not the end of the
							// archive; getNextEntry then moves to the next one.
							readSize = zipInStream.read(buf, 0,
									FILE_BUFFER_SIZE);
							if (readSize == -1) {
								break;
							}
							fos.write(buf, 0, readSize);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A failure on one entry stops the whole unzip. Files already written stay
						// on disk, and flag is never set.
						throw new RuntimeException(e.getCause());
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
								throw new RuntimeException(e.getCause());
							}
						}
					}

				}
				zipEntry = zipInStream.getNextEntry();
			}
			// Reached only after every entry has been read without an exception.
			flag = true;
		} catch (ZipException zipException) {
			zipException.printStackTrace();
			throw new RuntimeException(zipException.getCause());
		} catch (IOException ioException) {
			ioException.printStackTrace();
			throw new RuntimeException(ioException.getCause());
		} finally {
			try {
				if (zipInStream != null) {
					zipInStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new RuntimeException(ex.getCause());
			}
		}
		return flag;
	}
	
	public static String getAppDir() {
		File targetFilesDir = Gz10086Application.getContext().getExternalFilesDir(null);
		// getExternalFilesDir can return null when external storage is unavailable, so internal
		// storage is used instead.
		if (targetFilesDir==null)
		{
			targetFilesDir = Gz10086Application.getContext().getFilesDir();
		}
		return targetFilesDir.getAbsolutePath();
	}
	
	/**
	 * 获取图片解压目录
	 */
	public static String getZipImgDir() {
		// The result is getAppDir() plus "/welcome", passed through StorageUtil.ensureDirExist.
		return StorageUtil.ensureDirExist(getAppDir()+"/welcome");
	}
	
	/**
	 * 获取指定文件夹内所有文件路径列表
	 * 
	 * @param srcPath
	 * @return
	 */
	public static List<String> getFileChildList(String srcPath) {
		Log.i("chen", "getFileChildList:  srcPath: " + srcPath);
		List<String> fileList = new ArrayList<String>();
		File dir = new File(srcPath);// 目录
		Log.i("chen", "getFileChildList:  file: " + dir);
		File[] files = dir.listFiles();// 目录下的所有文件和文件夹
		// null means the path could not be listed, while an empty folder gives an empty list, so
		// callers must tell the two apart.
		if (files == null) {// 不是目录或无法读取时返回null
			return null;
		}
		Log.i("chen", "getFileChildList:  f: " + files);
		for (int i = 0; i < files.length; i++) { // 遍历
			String fileName = files[i].getPath();
			fileList.add(fileName);
		}
		return fileList;
	}
	
	/**
	 * 下载文件
	 * @param urlStr
	 * @param path
	 */
	public static void loadWelcomeFile(final String urlStr, final String path,
			final WebRequestListener listener) {
		// Returns at once. The download and the onComplete callback run on a pool thread, not the
		// caller's thread.
		CommonThreadPool.getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				Log.i("chen", "loadWelcomeFile: urlStr: " + urlStr);
				boolean resFalg = false;
				try {
					resFalg = FileLoadUtils.getFile(urlStr, path,listener);
				} catch (Exception e) {
					// If getFile throws, the exception is swallowed and the listener still
					// receives onComplete(false).
					e.printStackTrace();
				}
				if(listener!=null){
					listener.onComplete(resFalg);
				}
			}
			
		});
		
	}
	
	/**
	 * @Description 　创建一个StringComparator对象
	 * @return StringComparator
	 */
	public static StringComparator getInstance() {
		// The constructor is private, so this method is the only way to get a comparator; each
		// call builds a new one.
		return new StringComparator();
	}
	
	/**
	 * @Description 定义比较器类
	 */
	public static class StringComparator implements Comparator<WelcomeItem> {
		private StringComparator() {}

		@Override
		public int compare(WelcomeItem object1, WelcomeItem object2) {
			int position1 = object1.getOrder();
			int position2 = object2.getOrder();
			// Sorts in ascending order: for orders 3 and 1 the difference is 2, so the result is 1
			// and order 3 goes after order 1.
			return 0 < (position1 - position2) ? 1 : ((0 == position1
					- position2) ? 0 : -1);
		}
	}
}
