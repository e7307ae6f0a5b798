/*
 * Handles the files behind the welcome screen. It picks a storage root and a welcome subdirectory
 * under it, downloads a file on a background pool, unpacks a zip archive into a directory, and
 * orders WelcomeItem objects by their order value. Downloading and unzipping are separate calls:
 * loadWelcomeFileAsync reports through its listener, and a caller can then pass the saved file's
 * directory and name to unzip. The class keeps no state beyond a constant buffer size.
 */
package cmcc.gz.gz10086.welcome.file;

import android.util.Log;

import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.HttpHelper;
import cmcc.gz.gz10086.common.FileUtil2;
import cmcc.gz.gz10086.common.TransferListener;
import cmcc.gz.gz10086.common.threadpool.CommonThreadPool;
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

public class WelcomeFileHelper {

    /**
     * Size of the copy buffer used by unzip, one MiB (1,048,576 bytes), allocated anew for each
     * non-empty archive.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * 优先使用外部存储的应用目录，不可用时使用内部存储的应用目录
     */
    public static String getBaseDir() {
        File externalFilesDir = Gz10086Application.getAppContext().getExternalFilesDir(null);
        return (externalFilesDir == null ? Gz10086Application.getAppContext().getFilesDir() : externalFilesDir).getAbsolutePath();
    }

    /**
     * With a base directory X this builds X/welcome and returns whatever FileUtil2.ensureDir gives
     * back for it.
     */
    public static String getWelcomeDir() {
        String welcomeDir = getBaseDir() + "/welcome";
        return FileUtil2.ensureDir(welcomeDir);
    }

    /**
     * 获取一个目录下的所有文件的路径。
     *
     * @param srcPath 目录路径
     * @return 文件路径列表，无法列出目录内容时为null
     */
    public static List<String> listChildPaths(String srcPath) {
        Log.i("dev", "getFileChildList:  srcPath: " + srcPath);
        List<String> paths = new ArrayList<String>();
        File file = new File(srcPath);
        Log.i("dev", "getFileChildList:  file: " + file);
        // listFiles returns null when the path is not a readable directory, and that null is
        // passed on; an existing empty directory gives an empty list. The order follows listFiles
        // and is not sorted.
        File[] fs = file.listFiles();
        if (fs == null) {
            return null;
        }
        Log.i("dev", "getFileChildList:  f: " + fs);
        for (int i = 0; i < fs.length; i++) {
            paths.add(fs[i].getPath());
        }
        return paths;
    }

    /**
     * 加载欢迎文件的异步方法
     *
     * @param url             下载路径
     * @param fileName        保存的本地文件
     * @param transferListener 状态监听器
     */
    public static void loadWelcomeFileAsync(final String url, final String fileName, final TransferListener transferListener) {
        // The download runs on the shared CommonThreadPool, so this method returns at once and the
        // listener is called on a pool thread, not the caller's.
        CommonThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Log.i("dev", "loadWelcomeFile: urlStr: " + url);
                boolean success = false;
                // An exception from the download is printed and leaves success false, so the
                // listener gets onStateChanged(false) instead of the error.
                try {
                    success = HttpHelper.downloadFile(url, fileName, transferListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (transferListener != null) {
                    transferListener.onStateChanged(success);
                }
            }
        });
    }

    /**
     * Returns false without extracting when the archive is missing or zero bytes long, and true
     * after every entry is written. Any zip or I/O failure is turned into a RuntimeException
     * instead of returning false.
     */
    public static boolean unzip(String srcPath, String fileName, String outFileDir) {
        boolean success = false;
        ZipFile zipFile = null;
        FileOutputStream out = null;
        ZipInputStream zipIn = null;
        File file = new File(srcPath + "/" + fileName);
        ZipEntry entry;
        Log.i("dev", " >>>>>>解压文件【" + srcPath + "/" + fileName + "】到【" + outFileDir + "】目录下<<<<<<");
        if (!(file.exists())) {
            Log.i("dev", ">>>>>>压缩文件【" + srcPath + "/" + fileName + "】不存在<<<<<<");
        } else {
            if (0 != file.length()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                try {
                    // 先用ZipFile打开一次，校验是否为有效的压缩文件
                    zipFile = new ZipFile(file);
                    // The ZipFile is opened only so its constructor rejects a corrupt archive
                    // before any output directory is made; the entries are read through
                    // ZipInputStream below.
                    zipFile.close();
                    File fOut = new File(outFileDir);
                    if (!fOut.exists())
                        fOut.mkdirs();
                    zipIn = new ZipInputStream(new FileInputStream(file));
                    entry = zipIn.getNextEntry();
                    while (entry != null) {
                        // Backslash separators become slashes, so "img\a.png" is written as
                        // img/a.png under outFileDir.
                        String zipName = entry.getName().replace('\\', '/');

                        if (entry.isDirectory()) {
                            // Directory names end with a slash, so cutting at the last slash drops
                            // only that one: "img/sub/" becomes "img/sub".
                            int index = zipName.lastIndexOf('/');
                            resolveEntryFile(fOut, zipName.substring(0, index)).mkdirs();
                        } else {
                            // This call sits outside the inner try, so an entry resolving outside
                            // outFileDir raises ZipException to the outer handler, which rethrows
                            // it as RuntimeException; entries extracted before it stay on disk.
                            File outFile = resolveEntryFile(fOut, zipName);
                            try {
                                // Parents are created here too, since an archive may list files
                                // without separate directory entries.
                                outFile.getParentFile().mkdirs();
                                out = new FileOutputStream(outFile);

                                while (true) {
                                    // ZipInputStream.read returns data for the current entry only
                                    // and -1 at its end, so this loop copies exactly one entry.
                                    int b = zipIn.read(buffer, 0, BUFFER_SIZE);
                                    if (b == -1) {
                                        break;
                                    } else {
                                        out.write(buffer, 0, b);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException(e.getCause());
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        throw new RuntimeException(e.getCause());
                                    }
                                }
                            }
                        }
                        entry = zipIn.getNextEntry();
                    }
                    success = true;
                } catch (ZipException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getCause());
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getCause());
                } finally {
                    try {
                        if (zipIn != null) {
                            zipIn.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e.getCause());
                    }
                }
            } else {
                Log.i("dev", ">>>>>>压缩文件【" + srcPath + "/" + fileName + "】大小为0不需要解压<<<<<<");
            }
        }
        return success;
    }

    /**
     * Compares canonical paths so a name like "../x" that resolves outside baseDir is refused with
     * ZipException. The separator is appended before the prefix test so that "/data/out2" is not
     * accepted for base "/data/out"; a target equal to baseDir is allowed.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new ZipException("Entry is outside the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Sorts WelcomeItem objects ascending by getOrder; the private constructor means instances
     * come from newComparator.
     */
    public static class WelcomeItemComparator implements Comparator<WelcomeItem> {
        private WelcomeItemComparator() {
        }

        @Override
        public int compare(WelcomeItem item1, WelcomeItem item2) {
            int num = item1.getOrder();
            int num2 = item2.getOrder();
            // Only the sign of the difference is kept: orders 3 and 5 give -2, returned as -1;
            // equal orders give 0.
            int result = num - num2;
            return (result > 0) ? 1 : (result == 0) ? 0 : -1;
        }
    }

    public static WelcomeItemComparator newComparator() {
        return new WelcomeItemComparator();
    }

}
