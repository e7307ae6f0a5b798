package cmcc.gz.gz10086.game.tongren.helper;

import android.content.Context;
import android.graphics.Bitmap;

import cmcc.gz.gz10086.game.model.GameSprite;
import cmcc.gz.gz10086.game.tongren.manager.TRGameManager;

import java.util.List;

/** What the tongren game screens ask of TRGameManager, under the names they use. */
public class TRGameHelper {

    /**
     * Read by TickTask.over(); init clears it and finish sets it.
     */
    public static boolean gameOver = false;

    public static void init(Context context) {
        // Clears both game-over flags and the shown bitmap ids, so a new round starts fresh.
        gameOver = false;
        TRGameManager.isGameOver = false;
        TRGameManager.mTempDisplayBitmapIds.clear();
    }

    public static void loadConfig(Context context) {
        TRGameManager.initDisplayGiftRes(context);
        TRGameManager.initHittedGiftRes(context);
    }

    public static void setup(Context context) {
        TRGameManager.initGiftInfo(context, TRGameManager.TOTAL_GIFT_COUNT);
    }

    public static void loadImages(Context context) {
        TRGameManager.initGameRes(context);
    }

    public static List createElements(Context context) {
        return TRGameManager.getTempGiftInfoList(context);
    }

    public static void finish() {
        gameOver = true;
        // Sets TRGameManager's own flag too, so both sides see the end.
        TRGameManager.isGameOver = true;
    }

    public static Bitmap getBitmap(int type, int imageIndex) {
        return TRGameManager.getBitmap(type, imageIndex);
    }

    public static int getSpriteWidth() {
        return TRGameManager.getItemWidth();
    }

    public static int getSpriteHeight() {
        return TRGameManager.getItemHeight();
    }

    public static void collectSprite(GameSprite sprite) {
        TRGameManager.updateGiftInfo(sprite);
    }

    public static String getSign() {
        // An empty string when there is no gift info.
        return TRGameManager.mGiftInfoList.size() == 0 ? "" : TRGameManager.convertHitedGiftInfo();
    }
}
