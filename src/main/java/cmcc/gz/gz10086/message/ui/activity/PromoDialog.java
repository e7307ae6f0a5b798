/*
 * Dialog that shows a promotion image from the remote file server and, when the image is tapped,
 * opens the activity details page in WebShareActivity. The image path is prefixed with
 * UrlManager.appRemoteFileUrl when the dialog is created. Both the close button and a tap on the
 * image dismiss it.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

/**
 * 弹出广告
 *
 */
public class PromoDialog extends Dialog implements View.OnClickListener {
    // 弹出广告的图片
    private ImageView promoImage;

    private Context context;
    private String imageUrl;
    String activityId;

    /**
     * Themed form that also takes the activity id used for the detail link; the two-argument form
     * leaves activityId null.
     */
    public PromoDialog(Context context, int theme, String imageUrl, String acid) {
        super(context, theme);
        this.context = context;
        this.imageUrl = imageUrl;
        activityId = acid;
    }

    public PromoDialog(Context context, String imageUrl) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act_dialog);

        promoImage = (ImageView) findViewById(R.id.imageView);
        findViewById(R.id.btn_close).setOnClickListener(this);
        promoImage.setOnClickListener(this);
        // The image loads when the dialog is first created, not in the constructor.
        ImageLoader.loadImage(UrlManager.appRemoteFileUrl + imageUrl, promoImage, context);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.imageView:
                // The detail URL is the wap base plus the activity id as acid, which is also
                // passed as its own extra.
                String url = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + activityId;
                Intent intent = new Intent(context, WebShareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", url);
                intent.putExtra("acid", activityId);
                intent.putExtra("name", "优惠活动详情");
                context.startActivity(intent);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
