package cmcc.gz.gz10086.giftcenter_new.entity;

import android.support.annotation.Keep;

/**
 * One gift class of the drop-down: its label and the value sent as gClass.
 */
@Keep
public class GiftType {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
