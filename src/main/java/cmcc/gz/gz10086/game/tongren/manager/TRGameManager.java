/*
 * Holds the shared state of a variant of the gift game in which each displayed gift shows one of
 * six images, and its hit image is paired with it by the same index. The three init*Res methods
 * build the bitmap maps and must run before getBitmap. getBitmap picks and remembers a random
 * variant per gift id in mTempDisplayBitmapIds. initGiftInfo creates the randomly placed,
 * stage-timed gifts. These are read and written back under a lock on the sparse array, and
 * convertHitedGiftInfo encodes the hit flags as a comma string.
 */
package cmcc.gz.gz10086.game.tongren.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.WindowManager;

import cmcc.gz.gz10086.game.model.GiftInfo;
import cmcc.gz.gz10086.game.model.GameSprite;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TRGameManager {
    /**
     * 第一阶段显示个数
     */
    public static final int FIRST_COUNT = 7;
    /**
     * 第二阶段显示个数
     */
    public static final int SECOND_COUNT = 12;
    /**
     * 第三阶段显示个数
     */
    public static final int THIRD_COUNT = 10;

    /**
     * 游戏中礼品总数
     */
    public static final int TOTAL_GIFT_COUNT = FIRST_COUNT + SECOND_COUNT + THIRD_COUNT;

    /**
     * 第一阶段图标显示时间
     */
    public static final int FIRST_DISPLAY_TIME = 750;
    /**
     * 第二阶段图标显示时间
     */
    public static final int SECOND_DISPLAY_TIME = 630;
    /**
     * 第三阶段图标显示时间
     */
    public static final int THIRD_DISPLAY_TIME = 500;
    /**
     * Sizes in dp used by initGiftInfo to keep gifts away from the right and bottom edges.
     */
    public static final int HITTED_COLUMS_WIDTH = 120;
    public static final int HITTED_COLUMS_HEIGHT = 140;
    /**
     * 多几个图片进行动画显示
     */
    public static final int GAME_DIFF_DISPLAY_COUNT = 6;

    /**
     * Keyed by state 1, 0 and -1, and filled by initGameRes.
     */
    public static Map<Integer, Bitmap> gameStateBitmap;
    /**
     * Display variants keyed 0-5, read by getBitmap for DISPLAY gifts.
     */
    public static Map<Integer, Bitmap> displayGameStateBitmap;
    /**
     * 当点中对应的礼物时，显示出来的图片类型
     */
    public static Map<Integer, Bitmap> mHittedGameStateBitmap;

    public static boolean isGameOver = false;
    /**
     * Id of the gift that last received a random variant. It starts at 0, so gift 0's first
     * DISPLAY lookup picks no variant and falls back to variant 0.
     */
    private static int mGameId = 0;
    /**
     * Last variant index picked, from 0 to 5.
     */
    private static int mDisplayId = 0;
    public static List<GiftInfo> mTempGiftList = new ArrayList<GiftInfo>();
    public static SparseArray<GiftInfo> mGiftInfoList = new SparseArray<GiftInfo>(0);

    /**
     * Maps each gift id to its chosen variant index and is shared by the display and hit lookups,
     * so a hit shows the image with the same index as the displayed one. initGiftInfo does not
     * clear it.
     */
    public static Map<Integer, Integer> mTempDisplayBitmapIds = new HashMap<Integer, Integer>();

    /**
     * Each bitmap keeps its resource's own pixel size. The DISPLAY and HITED entries reuse the
     * first variant images.
     */
    public static void initGameRes(Context context) {
        gameStateBitmap = new HashMap<Integer, Bitmap>();
        gameStateBitmap.put(new Integer(1),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon1, GiftInfo.State.DISPLAY));
        gameStateBitmap.put(new Integer(0),
                getSourceBitmap(context, context.getResources(), R.drawable.game_normal_icon, GiftInfo.State.NORMAL));
        gameStateBitmap.put(new Integer(-1),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon1, GiftInfo.State.HITED));
    }

    /**
     * Must run before DISPLAY lookups in getBitmap, or those lookups return null.
     */
    public static void initDisplayGiftRes(Context context) {
        displayGameStateBitmap = new HashMap<Integer, Bitmap>();
        displayGameStateBitmap.put(new Integer(0),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon1, GiftInfo.State.DISPLAY));
        displayGameStateBitmap.put(new Integer(1),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon2, GiftInfo.State.DISPLAY));
        displayGameStateBitmap.put(new Integer(2),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon3, GiftInfo.State.DISPLAY));
        displayGameStateBitmap.put(new Integer(3),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon4, GiftInfo.State.DISPLAY));
        displayGameStateBitmap.put(new Integer(4),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon5, GiftInfo.State.DISPLAY));
        displayGameStateBitmap.put(new Integer(5),
                getSourceBitmap(context, context.getResources(), R.drawable.game_display_state_icon6, GiftInfo.State.DISPLAY));
    }

    /**
     * Hit images use the same 0-5 indexing as the display images, so the two can be paired by
     * variant.
     */
    public static void initHittedGiftRes(Context context) {
        mHittedGameStateBitmap = new HashMap<Integer, Bitmap>();
        mHittedGameStateBitmap.put(new Integer(0),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon1, GiftInfo.State.DISPLAY));
        mHittedGameStateBitmap.put(new Integer(1),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon2, GiftInfo.State.DISPLAY));
        mHittedGameStateBitmap.put(new Integer(2),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon3, GiftInfo.State.DISPLAY));
        mHittedGameStateBitmap.put(new Integer(3),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon4, GiftInfo.State.DISPLAY));
        mHittedGameStateBitmap.put(new Integer(4),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon5, GiftInfo.State.DISPLAY));
        mHittedGameStateBitmap.put(new Integer(5),
                getSourceBitmap(context, context.getResources(), R.drawable.game_hitted_state_icon6, GiftInfo.State.DISPLAY));
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncating, e.g. 390 px at density 3.0 gives
     * 130.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Scales by density and rounds, e.g. 120 dp at density 3.0 gives 360 px.
     */
    public static int dp2px(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
        return px;
    }

    /**
     * A DISPLAY lookup picks a random variant only when the id differs from the previous DISPLAY
     * call, so consecutive calls for one gift keep one image. Alternating ids A, B, A gives A a
     * fresh random pick. HITED reuses the stored variant, or 0 if none is stored, and other states
     * read gameStateBitmap. The result is null when the needed map has not been built.
     */
    public static Bitmap getBitmap(int state, int giftId) {
        Bitmap bitmap = null;
        if (state == GiftInfo.State.DISPLAY) {
            Random random = new Random();
            if (mGameId != giftId) {
                mDisplayId = random.nextInt(GAME_DIFF_DISPLAY_COUNT);
                mTempDisplayBitmapIds.put(giftId, mDisplayId);
                mGameId = giftId;
            }
            if (mTempDisplayBitmapIds.containsKey(giftId)) {
                bitmap = getDisplayStateBitmap(mTempDisplayBitmapIds.get(giftId));
            } else {
                bitmap = getDisplayStateBitmap(0);
            }
        } else if (state == GiftInfo.State.HITED) {
            if (mTempDisplayBitmapIds != null && mTempDisplayBitmapIds.containsKey(giftId)) {
                bitmap = getHittedStateBitmap(mTempDisplayBitmapIds.get(giftId));
            } else {
                bitmap = getHittedStateBitmap(0);
            }
        } else {
            if (gameStateBitmap != null) {
                bitmap = gameStateBitmap.get(state);
            }
        }
        return bitmap;
    }

    public static Bitmap getDisplayStateBitmap(int tag) {
        if (displayGameStateBitmap != null) {
            return displayGameStateBitmap.get(tag);
        }
        return null;
    }

    public static Bitmap getHittedStateBitmap(int tag) {
        if (mHittedGameStateBitmap != null) {
            return mHittedGameStateBitmap.get(tag);
        }
        return null;
    }

    /**
     * Decodes only the header (inJustDecodeBounds), so no pixels are allocated; the tag argument
     * does not affect the result.
     */
    public static int getBitmapHeight(final Context context, int resId, int tag) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options.outHeight;
    }

    public static int getBitmapWidth(final Context context, int resId, int tag) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options.outWidth;
    }

    /**
     * Renders the drawable at the size measured from its resource; the state argument only passes
     * through to the size helpers. Bitmap.createBitmap throws if either measured size is not
     * positive.
     */
    private static Bitmap getSourceBitmap(Context context, Resources resources, int id, int state) {
        int width = getBitmapWidth(context, id, state);
        int height = getBitmapHeight(context, id, state);
        Drawable d = resources.getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, width, height);
        d.setBounds(rect);
        Canvas canvas = new Canvas(bitmap);
        d.draw(canvas);
        return bitmap;
    }

    public static void initGiftInfo(Context context, int count) {
        Random ran = new Random();
        isGameOver = false;
        mGiftInfoList.clear();
        mTempGiftList.clear();
        // At 1080 px and density 3.0 this is 720, so x starts in 0..719.
        int rW = getGameWidth(context) - dp2px(context, 120);
        // 游戏区域的高度必须是减去标题栏（headerBar）和底部图标块的高度
        int rH = getGameHeight(context) - dp2px(context, 200) - 80;
        for (int i = 0; i < count; i++) {
            GiftInfo giftInfo = new GameSprite();
            giftInfo.setGiftId(i);
            giftInfo.setGiftState(GiftInfo.State.NORMAL);
            int x = ran.nextInt(rW);
            int y = ran.nextInt(rH);
            // Caps x at the width minus 130 dp: at 1080 px and density 3.0 the cap is 690, so x
            // values of 690..719 all become 690. Values below 30 are then raised to 30.
            if (x >= getGameWidth(context) - dp2px(context, HITTED_COLUMS_WIDTH + 10)) {
                x = getGameWidth(context) - dp2px(context, HITTED_COLUMS_WIDTH + 10);
            }
            if (x < 30) {
                x = 30;
            }
            // Caps y at the height minus 290 dp, e.g. 1920 - 870 = 1050 at density 3.0.
            if (y >= getGameHeight(context) - dp2px(context, HITTED_COLUMS_HEIGHT + 150)) {
                y = getGameHeight(context) - dp2px(context, HITTED_COLUMS_HEIGHT + 150);
            }

            giftInfo.setX(x);
            giftInfo.setY(y);
            // 根据第几阶段定义显示时间
            // 第一阶段
            if (i < FIRST_COUNT) {
                giftInfo.setDuration(1000);
                giftInfo.setDisplayTime(FIRST_DISPLAY_TIME);
            } else if (i >= FIRST_COUNT && i < FIRST_COUNT + SECOND_COUNT) {
                giftInfo.setDuration(666);
                giftInfo.setDisplayTime(SECOND_DISPLAY_TIME);
            } else {
                // 最后一个阶段较快
                giftInfo.setDuration(500);
                giftInfo.setDisplayTime(THIRD_DISPLAY_TIME);
            }
            // The id is also the key, which convertHitedGiftInfo relies on when it reads keys
            // 0..size-1.
            mGiftInfoList.put(i, giftInfo);
            mTempGiftList.add(giftInfo);
        }
    }

    /**
     * Builds the gifts only when the field is null; otherwise it returns the current contents,
     * which are empty until initGiftInfo runs.
     */
    public static SparseArray<GiftInfo> getGiftInfoList(Context context) {
        if (mGiftInfoList == null) {
            initGiftInfo(context, TOTAL_GIFT_COUNT);
        }
        return mGiftInfoList;
    }

    public static List<GiftInfo> getTempGiftInfoList(Context context) {
        if (mTempGiftList == null) {
            initGiftInfo(context, TOTAL_GIFT_COUNT);
        }
        return mTempGiftList;
    }

    public static GiftInfo getGiftInfo(int giftId) {
        synchronized (mGiftInfoList) {
            return mGiftInfoList.get(giftId);
        }
    }

    /**
     * Copies only the state and hit flag onto the stored gift, under the same lock as getGiftInfo.
     * An id not in the array is ignored.
     */
    public static void updateGiftInfo(GiftInfo giftInfo) {
        synchronized (mGiftInfoList) {
            GiftInfo tempGiftInfo = mGiftInfoList.get(giftInfo.getGiftId());
            if (tempGiftInfo != null) {
                tempGiftInfo.setGiftState(giftInfo.getGiftState());
                tempGiftInfo.setHasHitted(giftInfo.isHasHitted());
                mGiftInfoList.put(tempGiftInfo.getGiftId(), tempGiftInfo);
            }
        }
    }

    /**
     * Produces one 1 or 0 per gift in id order, e.g. "1,0,0" when only gift 0 was hit.
     */
    public static String convertHitedGiftInfo() {
        StringBuffer sbBuffer = new StringBuffer();
        synchronized (mGiftInfoList) {
            for (int i = 0; i < mGiftInfoList.size(); i++) {
                GiftInfo giftInfo = mGiftInfoList.get(i);
                sbBuffer.append(giftInfo.isHasHitted() ? 1 : 0).append(",");
            }
        }
        String activityString = sbBuffer.toString();
        // With no gifts the buffer is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so at least one gift must exist.
        activityString = activityString.substring(0, activityString.length() - 1);
        Log.i("chen", "convert--->  result: " + activityString);
        return activityString;
    }

    public static int getItemWidth() {
        // If the last DISPLAY lookup was for another gift, this picks a new random variant for
        // gift 0 and makes 0 the current id. It needs initDisplayGiftRes, and the size is that of
        // whichever variant is chosen.
        return getBitmap(GiftInfo.State.DISPLAY, 0).getWidth();
    }

    public static int getItemHeight() {
        return getBitmap(GiftInfo.State.DISPLAY, 0).getHeight();
    }

    /**
     * Reads the default display's width in pixels on every call rather than caching it.
     */
    public static int getGameWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getGameHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
