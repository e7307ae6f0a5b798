/*
 * Plain mutable record of one gift in the game: its id, display state, hit flag, screen position
 * and timing, filled in and updated by the game managers.
 */
package cmcc.gz.gz10086.game.model;

/**
 * @Description:礼物信息
 * 
 */
public class GiftInfo {

    /**
     * 礼物的编号
     */
    private int mGiftId = 0;

    /**
     * 礼物当前的状态
     */
    private int mGiftState = State.NORMAL;

    /**
     * 是否点击获取到了该礼物
     */
    private boolean isHasHitted = false;

    /**
     * Screen position in pixels, chosen and clamped by the managers' initGiftInfo.
     */
    private int x;
    private int Y;
    /**
     * Set per stage by initGiftInfo to 1000, 666 or 500.
     */
    private int mDuration;
    private int startTime;
    
    /**
     * 图片显示的时间
     */
    private int displayTime;

    public int getGiftId() {
        return mGiftId;
    }

    /**
     * The id also serves as the gift's key in the managers' sparse arrays.
     */
    public void setGiftId(int id) {
        mGiftId = id;
    }

    public boolean isHasHitted() {
        return isHasHitted;
    }

    public void setHasHitted(boolean hited) {
        this.isHasHitted = hited;
    }

    public int getGiftState() {
        return mGiftState;
    }

    public void setGiftState(int state) {
        this.mGiftState = state;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return Y;
    }

    public void setY(int y) {
        Y = y;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * These values are used directly as keys into the managers' gameStateBitmap and stateMap maps.
     * They must stay 1, 0 and -1 to match the entries put there.
     */
    public static class State {
        public final static int DISPLAY = 1;
        public final static int NORMAL = 0;
        public final static int HITED = -1;
    }

}
