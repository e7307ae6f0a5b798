package cmcc.gz.gz10086.main.operating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

/** Shows one operating position (getOperatingByType.app) in a banner: text, optional icon, link. */
public class OperatingBannerBinder {

    /**
     * Each view may be null and is then skipped.
     */
    public static void bind(final Context context, Map<String, Object> operating, ImageView image,
                            TextView content, View link, final int flag) {
        // A missing title or goto_href becomes the text "null" through string concatenation.
        final String title = operating.get("title") + "";
        final String href = operating.get("goto_href") + "";
        Object text = operating.get("content");
        if (content != null) {
            // Without content, the title is shown.
            content.setText(text == null ? title : text + "");
        }
        Object icon = operating.get("icon_url");
        // The icon loads only for a non-empty icon_url. Otherwise the image keeps what it already
        // showed.
        if (image != null && icon != null && (icon + "").length() > 0) {
            ImageViewTool.getAsyncImageBg(icon + "", image, context);
        }
        if (link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before login does nothing.
                    if (LoginUtil.IsLogin(context)) {
                        OperatingJumper.jump(context, href, title, flag);
                    }
                }
            });
        }
    }

    public static void bindOperating(Context context, Map<String, Object> operating, ImageView image,
                                     TextView content, View link, int flag) {
        bind(context, operating, image, content, link, flag);
    }
}
