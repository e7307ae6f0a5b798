package cmcc.gz.gz10086.common;

import java.io.File;
import java.io.IOException;

/** Files and folders for downloads. */
public class FileUtil2 {
    /** Creates the folder and its parents if missing; returns its path. */
    public static String ensureDir(String dir) {
        // Returns the path whether or not the folder could be made.
        makeDirs(dir);
        return dir;
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // Checks for an existing folder first, because mkdirs returns false when the folder is
        // already there.
        return file.isDirectory() || file.mkdirs();
    }

    /** An empty or existing file at path, its folders made; null when it can't be made. */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent and needs no folders.
        if (parent != null && !makeDirs(parent.getPath())) {
            return null;
        }
        try {
            // An existing file is returned as it is, not emptied.
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
