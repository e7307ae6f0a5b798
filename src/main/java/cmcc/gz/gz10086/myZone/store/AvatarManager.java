/*
 * Maps avatar indices to drawable resource IDs and shows avatars in ImageViews, using a shared
 * BitmapLruCache keyed by the index as a string. The avatar list is filled lazily from the icon
 * table; each QueryBean stores the index in its pageIndex and the resource ID in its pageSize.
 * showAvatar draws from the cache when it can. Otherwise it sets the resource directly and starts
 * a background task that decodes the same resource into the cache, so later calls for that index
 * hit the cache.
 */
package cmcc.gz.gz10086.myZone.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import cmcc.gz.gz10086.myZone.bean.QueryBean;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用：findAvatar根据头像索引寻找对应的头像图标，avatarList存储头像索引和对应的图标资源ID，AVATAR_INDEX_KEY是头像索引键值。
 */
public class AvatarManager {
    /**
     * 存入头像索引的键值
     */
    public static final String AVATAR_INDEX_KEY = "avater_index_key";

    /**
     * Array position is the avatar index, so valid indices run from 0 to 12.
     */
    private static final int[] AVATAR_ICONS = {
            R.drawable.my_avater_setting_icon1,
            R.drawable.my_avater_setting_icon2,
            R.drawable.my_avater_setting_icon3,
            R.drawable.my_avater_setting_icon4,
            R.drawable.my_avater_setting_icon5,
            R.drawable.my_avater_setting_icon6,
            R.drawable.my_avater_setting_icon7,
            R.drawable.my_avater_setting_icon8,
            R.drawable.my_avater_setting_icon9,
            R.drawable.my_avater_setting_icon10,
            R.drawable.my_avater_setting_icon11,
            R.drawable.my_avater_setting_icon12,
            R.drawable.my_avater_setting_icon13
    };

    /**
     * Measured in the cache's KiB units (see BitmapLruCache sizeOf), so 3 * 1024 caps all decoded
     * bitmaps together at 3072 KiB.
     */
    public static final int CACHE_SIZE = 3 * 1024;

    public static BitmapLruCache bitmapCache;

    static {
        if (bitmapCache == null) {
            bitmapCache = new BitmapLruCache(CACHE_SIZE);
        }
    }

    /**
     * 头像列表
     */
    public static List<QueryBean> avatarList = new ArrayList<QueryBean>();

    /**
     * Clears first, so repeated calls rebuild the 13 entries instead of appending duplicates.
     */
    public static void loadAvatars() {
        avatarList.clear();
        for (int i = 0; i < AVATAR_ICONS.length; i++) {
            final QueryBean avatar = new QueryBean();
            avatar.setPageIndex(i);
            avatar.setPageSize(AVATAR_ICONS[i]);
            avatarList.add(avatar);
        }
    }

    public static BitmapLruCache getBitmapCache() {
        return bitmapCache;
    }

    public static List<QueryBean> getAvatars() {
        if (avatarList == null || avatarList.size() == 0) {
            loadAvatars();
        }
        return avatarList;
    }

    /**
     * Linear scan after a lazy load; an index outside 0 to 12 yields null.
     */
    public static QueryBean findAvatar(int avatarIndex) {
        if (avatarList == null || avatarList.size() == 0) {
            loadAvatars();
        }
        for (QueryBean avatar : avatarList) {
            if (avatar.getPageIndex() == avatarIndex) {
                return avatar;
            }
        }
        return null;
    }

    public static QueryBean fromIndex(int avatarIndex) {
        return findAvatar(avatarIndex);
    }

    /**
     * 在后台解码头像图标并放入缓存
     */
    private static class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private int avatarIndex;
        private Context context;

        public AvatarLoadTask(Context context, ImageView imageView, int avatarIndex) {
            super();
            this.imageView = imageView;
            this.context = context;
            this.avatarIndex = avatarIndex;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeAvatar(params);
        }

        /**
         * Runs off the main thread and caches the bitmap under the same string key that showAvatar
         * checks, e.g. index 4 under "4".
         */
        protected Bitmap decodeAvatar(Void... params) {
            QueryBean tempBean = findAvatar(avatarIndex);
            int avatarResId = tempBean.getPageSize();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), avatarResId);
            if (bitmap != null) {
                getBitmapCache().put("" + avatarIndex, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap av) {
            onAvatarLoaded(av);
        }

        protected void onAvatarLoaded(Bitmap av) {
        }
    }

    public static void showAvatar(Context context, ImageView imageView, int avatarIndex) {
        // contains goes through get, so a check that finds the entry counts as a cache hit and
        // marks the entry recently used before the second get fetches it.
        if (getBitmapCache().contains("" + avatarIndex)) {
            imageView.setImageBitmap(getBitmapCache().get("" + avatarIndex));
        } else {
            QueryBean tempBean = findAvatar(avatarIndex);
            int avatarResId = tempBean.getPageSize();
            imageView.setImageResource(avatarResId);
            new AvatarLoadTask(context, imageView, avatarIndex).execute();
        }
    }
}
