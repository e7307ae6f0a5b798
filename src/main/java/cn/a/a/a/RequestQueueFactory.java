package cn.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import cn.a.a.o;

import java.io.File;

public class RequestQueueFactory {


    public static o newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    public static o newRequestQueue(Context context, f stack) {
        return newRequestQueue(context, stack, -1);
    }

    public static o newRequestQueue(Context context, f stack, int maxDiskCacheBytes) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new g();
            } else {
                stack = new d( AndroidHttpClient.newInstance(userAgent));
            }
        }

        a_2 network = new a_2(stack);

        o queue;
        if (maxDiskCacheBytes <= -1)
        {
            // No maximum size specified
            queue = new o(new c(cacheDir), network);
        }
        else
        {
            // Disk cache size specified
            queue = new o(new c(cacheDir, maxDiskCacheBytes), network);
        }

        queue.a();

        return queue;
    }

}
