/*
 * Holds the shared state of a tap-the-gift game in static fields: the state bitmaps, the current
 * round's gifts, and the prizes parsed from a result string. initGameRes must run before getBitmap
 * or the item size getters. initGiftInfo fills both gift collections with randomly placed gifts
 * whose timing depends on their index. During play, gifts are read and written back through
 * getGiftInfo and updateGiftInfo under a lock on the sparse array. convertHitedGiftInfo turns the
 * hit flags into a comma string, and updatePrizeInfoList turns a comma string of counts into
 * PrizeInfo entries by position.
 */
package cmcc.gz.gz10086.game.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import cmcc.gz.gz10086.game.model.PrizeInfo;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @Description:游戏相关设置
 * 
 */
public class GameManager {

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
    public static final int FIRST_DISPLAY_TIME = 700;
    /**
     * 第二阶段图标显示时间
     */
    public static final int SECOND_DISPLAY_TIME = 600;
    /**
     * 第三阶段图标显示时间
     */
    public static final int THIRD_DISPLAY_TIME = 580;

    /**
     * 电话费标识
     */
    public static final int TELEPHONE_FARE_TAG = 1;
    /**
     * 流量标识
     */
    public static final int MOBILE_DATA_TAG = 2;
    /**
     * 通话时长标识
     */
    public static final int CALL_DURATION_TAG = 3;
    /**
     * 积分标识
     */
    public static final int POINTS_TAG = 4;

    /**
     * 图标宽度设置
     */
    public static final int COLUMS_WIDTH = 130;

    /**
     * Keyed by the GiftInfo.State values 1, 0 and -1. It is null until initGameRes runs, so
     * getBitmap throws before that.
     */
    public static Map<Integer, Bitmap> stateMap;

    public static boolean isGameOver = false;

    /**
     * Gifts keyed by id 0..count-1, holding the same objects as mTempGiftList. It is also the
     * monitor used by the synchronized methods below.
     */
    public static SparseArray<GiftInfo> mGiftInfoList = new SparseArray<GiftInfo>(0);
    /**
     * The same gift objects in creation order, cleared and refilled together with mGiftInfoList.
     */
    public static List<GiftInfo> mTempGiftList = new ArrayList<GiftInfo>();

    /**
     * 奖励的礼品的相关信息
     */
    public static List<PrizeInfo> mPrizeInfoList = new ArrayList<PrizeInfo>();

    /**
     * Replaces the map on each call. Every state bitmap is a square of COLUMS_WIDTH dp, so all
     * three share one size.
     */
    public static void initGameRes(Context context) {
        stateMap = new HashMap<Integer, Bitmap>();
        stateMap.put(new Integer(1), getbitmap(context, context.getResources(), R.drawable.game_spirit_icon));
        stateMap.put(new Integer(0), getbitmap(context, context.getResources(), R.drawable.game_normal_icon));
        stateMap.put(new Integer(-1), getbitmap(context, context.getResources(), R.drawable.game_hited_icon));
    }

    /**
     * Divides by screen density and adds 0.5 before truncating, which rounds to the nearest dp;
     * e.g. 300 px at density 2.0 gives 150. The rounding holds for non-negative input.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Scales by density and rounds, e.g. 130 dp at density 3.0 gives 390 px.
     */
    public static int dp2px(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
        return px;
    }

    /**
     * Looks the bitmap up by state value; a state with no entry returns null.
     */
    public static Bitmap getBitmap(int state) {
        return stateMap.get(state);
    }

    /**
     * Renders the drawable stretched into a new square bitmap of COLUMS_WIDTH dp per side,
     * whatever the drawable's own size.
     */
    private static Bitmap getbitmap(Context context, Resources resources, int id) {
        int dp = dp2px(context, COLUMS_WIDTH);
        Log.i("chen", "getBitMap:  bitmap: size: " + dp);
        Drawable d = resources.getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap(dp, dp, Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, dp, dp);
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
        // Horizontal range for a random x, e.g. 960 on a 1080 px screen at density 3.0.
        // Random.nextInt throws if this is not positive.
        int rW = getGameWidth(context) - dp2px(context, 40);
        // 游戏区域的高度必须是减去标题栏（headerBar）和底部图标块的高度
        int rH = getGameHeight(context) - dp2px(context, 80) - 130 - 80;
        Log.i("chen", "initGiftInfo:  gameHeight: " + rH + "    gameWidth: " + rW);
        for (int i = 0; i < count; i++) {
            GiftInfo giftInfo = new GameSprite();
            giftInfo.setGiftId(i);
            giftInfo.setGiftState(GiftInfo.State.NORMAL);
            int x = ran.nextInt(rW);
            int y = ran.nextInt(rH);
            // Keeps a full icon on screen: at 1080 px and density 3.0, any x of 690 or more
            // becomes 670, and values under 20 are then raised to 20.
            if (x >= getGameWidth(context) - dp2px(context, COLUMS_WIDTH)) {
                x = getGameWidth(context) - dp2px(context, COLUMS_WIDTH) - 20;
            }
            if (x < 20) {
                x = 20;
            }
            // Caps y at the screen height minus two icon heights. No lower bound is needed because
            // nextInt never returns a negative value.
            if (y >= getGameHeight(context) - dp2px(context, COLUMS_WIDTH * 2)) {
                y = getGameHeight(context) - dp2px(context, COLUMS_WIDTH * 2);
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
            // The id doubles as the sparse-array key, which convertHitedGiftInfo relies on when it
            // reads keys 0..size-1.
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

    /**
     * Locks the same object as updateGiftInfo and convertHitedGiftInfo. Returns null for an id
     * that was never created.
     */
    public static GiftInfo getGiftInfo(int giftId) {
        synchronized (mGiftInfoList) {
            return mGiftInfoList.get(giftId);
        }
    }

    /**
     * Copies only the state and hit flag onto the stored gift, keeping its position and timing. An
     * id not in the array is ignored, and the put re-stores the same object under the same key.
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
     * Produces one 1 or 0 per gift in id order, e.g. three gifts with only the middle one hit give
     * "0,1,0".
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
        // Drops the trailing comma. With no gifts the buffer is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so at least one gift must exist.
        activityString = activityString.substring(0, activityString.length() - 1);
        Log.i("chen", "convert--->  result: " + activityString);
        return activityString;
    }

    public static int getItemWidth() {
        // Requires initGameRes. The state bitmap is square, so width and height are equal.
        return getBitmap(GiftInfo.State.DISPLAY).getWidth();
    }

    public static int getItemHeight() {
        return getBitmap(GiftInfo.State.DISPLAY).getHeight();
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

    /**
     * 根据取得的奖品信息，创建奖品对象列表
     * 
     * @param giftString
     */
    public static void updatePrizeInfoList(String giftString) {
        // Clears first, so a string with no nonzero entries leaves the list empty.
        mPrizeInfoList.clear();
        String[] prizeArray = giftString.split(",");
        if (prizeArray == null || prizeArray.length <= 0) {
            return;
        }
        for (int i = 0; i < prizeArray.length; i++) {
            // Each entry's position is its prize index and its value is the count. A blank or
            // non-numeric entry makes Integer.valueOf throw NumberFormatException; an empty input
            // string does this too, since split turns it into one empty entry.
            int content = Integer.valueOf(prizeArray[i].trim());
            // 不等0为有奖品
            if (content != 0) {
                PrizeInfo info = new PrizeInfo(i);
                info.setNumber(content);
                // For example, "0,2,0,0,0,0,0,1,0" yields two prizes: index 1 with number 2 and
                // content 20分钟, and index 7 with number 1 and content 0.2元.
                info.setPrizeContent(getPrizeValueForIndex(i));
                // 0为上网流量620M，5为10M定向流量，6为3M定向流量
                if (i == 0 || i == 5 || i == 6) {
                    info.setPrizeType(MOBILE_DATA_TAG);
                    // 7，8为0.2元和0.1元电话费
                } else if (i == 7 || i == 8) {
                    info.setPrizeType(TELEPHONE_FARE_TAG);
                    // 1,2为20分钟和10分钟通话时长
                } else if (i == 1 || i == 2) {
                    info.setPrizeType(CALL_DURATION_TAG);
                    // 3,4为10分和5分积分
                } else if (i == 3 || i == 4) {
                    info.setPrizeType(POINTS_TAG);
                }
                // Indices from 9 up are still added, with empty content and no prize type set.
                mPrizeInfoList.add(info);
            }
        }

    }

    public static List<PrizeInfo> getPrizeInfoList() {
        return mPrizeInfoList;
    }

    /**
     * Maps positions 0 to 8 to display text; any other index gives an empty string.
     */
    private static String getPrizeValueForIndex(int index) {
        String prizeValue = "";
        switch (index) {
        case 0:
            prizeValue = "620M";
            break;
        case 1:
            prizeValue = "20分钟";
            break;
        case 2:
            prizeValue = "10分钟";
            break;
        case 3:
            prizeValue = "10分";
            break;
        case 4:
            prizeValue = "5分";
            break;
        case 5:
            prizeValue = "10M";
            break;
        case 6:
            prizeValue = "3M";
            break;
        case 7:
            prizeValue = "0.2元";
            break;
        case 8:
            prizeValue = "0.1元";
            break;

        default:
            break;
        }
        return prizeValue;
    }

}
