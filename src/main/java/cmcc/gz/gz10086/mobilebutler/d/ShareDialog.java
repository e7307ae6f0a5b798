/*
 * Dialog that lists share targets and, when one is tapped, forwards the dialog's stored title,
 * summary, text and image to a share call. onCreate wires the buttons, and mode decides how the
 * SMS entry behaves. Mode 3 hides btn_sms and its image and shows alternative views, while mode 4
 * makes btn_sms clickable. onClick maps each button to a platform code, share builds a new
 * ShareHelper for every call, and toShareMedia turns the code into a SHARE_MEDIA value.
 */
package cmcc.gz.gz10086.mobilebutler.d;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareHelper;

import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 自定义ShareDialog
 */

public class ShareDialog extends Dialog implements View.OnClickListener {
    private int mode;
    private TextView smsText;
    private Context context;
    private String title, text, summary;
    private UMImage image;
    /**
     * Public and replaced on every share call, so it points to the helper of the most recent
     * share.
     */
    public ShareHelper shareHelper;

    public ShareDialog(Context context, int mode, int themeRes, String title, String summary, String text, UMImage umImage) {
        super(context, themeRes);
        this.mode = mode;
        this.context = context;

        this.title = title;
        this.summary = summary;
        this.text = text;
        this.image = umImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshare_dialog);

        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_circle).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
        // Only modes 3 and 4 touch the SMS views. For any other mode the layout defaults stay and
        // btn_sms gets no listener.
        if (mode == 3) {
            findViewById(R.id.mydialog_image_sms).setVisibility(View.GONE);
            findViewById(R.id.mydialog_image_sms_no).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_sms).setVisibility(View.GONE);
            findViewById(R.id.tv_sms).setVisibility(View.VISIBLE);
            smsText = (TextView) findViewById(R.id.mydialog_tv_sms);
            smsText.setText("");
        } else if (mode == 4) {
            findViewById(R.id.btn_sms).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each share branch dismisses right after starting the share. The text field is passed as
        // the share URL; see share.
        if (v.getId() == R.id.btn_wx) {
            share(1, title, summary, text, image);
            dismiss();
        } else if (v.getId() == R.id.btn_circle) {
            share(2, title, summary, text, image);
            dismiss();
        } else if (v.getId() == R.id.btn_sms) {
            // The SMS path goes through the hosting activity's shareUtil rather than ShareHelper.
            // Here context must be a BaseActivity, or the cast throws ClassCastException.
            if (mode == 4) {
                ((BaseActivity) context).shareUtil.share(4, title, title + text + "    ", text);
                dismiss();
            }
        } else if (v.getId() == R.id.btn_qq) {
            share(4, title, summary, text, image);
            dismiss();
        } else if (v.getId() == R.id.dialog_tv_cancel)
            dismiss();

    }

    /**
     * Builds a fresh helper, then sets the URL, image and title/description before sharing. The
     * platform code is translated by toShareMedia, so for example 2 becomes WEIXIN_CIRCLE.
     */
    public void share(int platform, String shareTitle, String shareDesc, String shareUrl, UMImage shareImg) {
        shareHelper = new ShareHelper(context);
        shareHelper.setShareUrl(shareUrl);
        shareHelper.setShareImage(shareImg);
        shareHelper.setShareContent(shareTitle, shareDesc);
        shareHelper.shareContent(toShareMedia(platform));
    }

    /**
     * Returns null for any code outside 1 to 4.
     */
    private SHARE_MEDIA toShareMedia(int platform) {
        SHARE_MEDIA shareMedia = null;
        switch (platform) {
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.SMS;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.QQ;
                break;
        }
        return shareMedia;
    }
}
