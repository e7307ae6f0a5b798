package cmcc.gz.gz10086.game.model;

/** A gift as the game views see it: its state is the sprite type, its id picks the image. */
public class GameSprite extends GiftInfo {

    public int getType() {
        // The type is stored as the gift state, so setType and setGiftState change the same value.
        return getGiftState();
    }

    public void setType(int type) {
        setGiftState(type);
    }

    public void setTouched(boolean touched) {
        setHasHitted(touched);
    }

    public int getImageIndex() {
        return getGiftId();
    }
}
