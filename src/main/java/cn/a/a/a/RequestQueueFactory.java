/*
 * Builds and starts a Volley RequestQueue backed by a disk cache in the app's cache directory. The
 * shorter overloads pass a null stack and a size of -1, and the full overload picks a default HTTP
 * stack when none is given.
 */
package cn.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.impl.client.HttpClients;

import java.io.File;

public class RequestQueueFactory {


    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return newRequestQueue(context, stack, -1);
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int maxDiskCacheBytes) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // Fallback agent kept if the app's own package cannot be looked up; otherwise it becomes
        // the package name, a slash and the version code.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            // API level 9 and later use HurlStack; older levels use an Apache client with the user
            // agent built above, the only place it is used.
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(HttpClients.custom().setUserAgent(userAgent).build());
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue;
        // Any value of -1 or lower keeps DiskBasedCache's default size limit.
        if (maxDiskCacheBytes <= -1)
        {
            // No maximum size specified
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        }
        else
        {
            // Disk cache size specified
            queue = new RequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes), network);
        }

        // Starts the dispatcher threads, so callers get a queue that already processes added
        // requests.
        queue.start();

        return queue;
    }

}
