package cmcc.gz.gz10086.game.helper;

import android.content.Context;
import android.graphics.Bitmap;

import cmcc.gz.gz10086.game.manager.GameManager;
import cmcc.gz.gz10086.game.model.GameSprite;

import java.util.List;

/** What the game screens ask of GameManager, under the names they use. */
public class GameHelper {

    /**
     * Shared by all game screens; createItems clears it and finish sets it.
     */
    public static boolean gameOver = false;

    public static void loadImages(Context context) {
        GameManager.initGameRes(context);
    }

    public static List createItems(Context context) {
        // Cleared before the items are made, so a new round does not start already over.
        gameOver = false;
        GameManager.initGiftInfo(context, GameManager.TOTAL_GIFT_COUNT);
        return GameManager.getTempGiftInfoList(context);
    }

    public static void finish() {
        gameOver = true;
        // Sets GameManager's own flag too, so both sides see the end.
        GameManager.isGameOver = true;
    }

    public static Bitmap getBitmap(int type) {
        return GameManager.getBitmap(type);
    }

    public static int getSpriteWidth() {
        return GameManager.getItemWidth();
    }

    public static int getSpriteHeight() {
        return GameManager.getItemHeight();
    }

    public static void collectSprite(GameSprite sprite) {
        GameManager.updateGiftInfo(sprite);
    }

    public static String buildLotteryRequest() {
        // An empty string when there is no gift info.
        return GameManager.mGiftInfoList.size() == 0 ? "" : GameManager.convertHitedGiftInfo();
    }

    public static void saveLotteryResult(String result) {
        GameManager.updatePrizeInfoList(result);
    }

    public static List getPrizeList() {
        return GameManager.getPrizeInfoList();
    }
}
