/*
 * Wraps the support library's LruCache for bitmaps and weighs each entry by its pixel memory in
 * KiB, so the limit is a memory budget rather than an entry count.
 */
package cmcc.gz.gz10086.myZone.store;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache {
    private LruCache<String, Bitmap> cache;

    /**
     * geshu is the largest allowed total in sizeOf units, i.e. KiB.
     */
    public BitmapLruCache(int geshu) {
        cache = new LruCache<String, Bitmap>(geshu) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            // Integer division rounds down: 400 bytes per row times 100 rows is 40000 bytes, which
            // counts as 39 KiB, and a bitmap under 1 KiB weighs 0.
            protected int sizeOfBitmap(String key, Bitmap value) {
                // 计算value实际占用的空间大小，单位k
                return value.getRowBytes() * value.getHeight() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                // 元素被移除之后
                onEntryRemoved(evicted, key, oldValue,
                        newValue);
            }

            protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue,
                                          Bitmap newValue) {
                // 移除时不做额外处理
            }

        };
    }

    public void put(String key, Bitmap value) {
        // LruCache.put throws on a null key or value, so such calls are dropped silently here
        // instead.
        if (key == null || value == null || cache == null) {
            return;
        }
        cache.put(key, value);
    }

    public Bitmap get(String key) {
        if (cache != null) {
            return cache.get(key);
        }
        return null;
    }

    public void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }

    public boolean contains(String key) {
        return cache != null && get(key) != null;
    }

    public int maxSize() {
        return cache.maxSize();
    }

    /**
     * Total weight in KiB, not the number of entries; snapshotSize gives the count.
     */
    public int size2() {
        return cache.size();
    }

    public int snapshotSize() {
        return cache.snapshot().size();
    }

    public int evictionCount() {
        return cache.evictionCount();
    }

    public int hitCount() {
        return cache.hitCount();
    }
}
