package cmcc.gz.gz10086.main.operating;

import android.content.Context;
import android.content.Intent;

import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.main.util.OperateLink;

/** Opens what an operating position or a recommended offer points at. */
public class OperatingJumper {

    public static void jump(Context context, String href, String title, int flag) {
        // href and flag are handed on unchanged.
        OperateLink.toLinkByUrl(context, href, title, flag);
    }

    /** A recommended offer opens its business screen, carrying the recommendation ids along. */
    public static void jump(Context context, String offerName, int flag, String offerId,
                            String channel, String recomId, String compInstId) {
        // A missing id, an empty one or the text "null" means no screen opens.
        if (offerId == null || offerId.length() == 0 || "null".equals(offerId)) {
            return;
        }
        Intent intent = new Intent(context, BusinessHandelLevelData.class);
        // Every '#' is removed, for example "#1234#" becomes "1234".
        intent.putExtra("levelcode", offerId.replace("#", ""));
        intent.putExtra("channel", channel);
        intent.putExtra("recomId", recomId);
        intent.putExtra("compInstId", compInstId);
        context.startActivity(intent);
    }

    public static void jumpToOffer(Context context, String offerName, int flag, String offerId,
                                   String channel, String recomId, String compInstId) {
        jump(context, offerName, flag, offerId, channel, recomId, compInstId);
    }
}
