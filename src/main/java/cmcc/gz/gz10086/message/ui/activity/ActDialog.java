/*
 * Shows an activity image in a dialog, loading it asynchronously from the remote file host joined
 * with the given url. The close button dismisses the dialog. Tapping the image opens the activity
 * detail page in WebShareActivity when an actid was supplied, and otherwise just dismisses.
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
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

public class ActDialog extends Dialog implements View.OnClickListener {
    private Context context;// 上下文
    private String url;
    String actid;

    private ImageView iv;

    /**
     * The theme is a style resource. actid builds the detail page address and is also passed on as
     * the "acid" extra.
     */
    public ActDialog(Context context, int theme, String url, String actid) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.actid = actid;

    }

    /**
     * This constructor leaves actid null, so tapping the image only dismisses the dialog.
     */
    public ActDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act_dialog);
        iv = (ImageView) findViewById(R.id.imageView);
        findViewById(R.id.btn_close).setOnClickListener(this);
        iv.setOnClickListener(this);
        // url must be a path relative to UrlManager.appRemoteFileUrl, because the two are joined
        // by plain concatenation.
        ImageViewTool.getAsyncImageBg(UrlManager.appRemoteFileUrl + url, iv,
                context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.imageView:
                if (actid == null) {
                    dismiss();
                    break;
                }
                // For actid "12" the page is appRemoteWapUrl +
                // "/10086/wap/activityinfo.jsp?acid=12"; actid is inserted without encoding.
                String webUrl = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + actid;

                Intent intent = new Intent(context,
                        WebShareActivity.class);
                // With CLEAR_TOP, if a WebShareActivity is already in the task, the activities
                // above it are closed instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", webUrl);
                intent.putExtra("acid", actid);
                intent.putExtra("name",
                        "优惠活动详情");
                context.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

}
