/*
 * Shows a dialog for a web image that offers to save it, to cancel, or, when the caller flags the
 * image as a QR code, to decode it. The constructor stores the context, image URL and QR flag.
 * onCreate inflates the layout and hides the decode controls when the flag is false, and onClick
 * routes each button. Saving and decoding both go through QrCodeHelper with the stored URL and
 * report back through a callback. Decoded text starting with http opens a web activity chosen by
 * host, any other text opens a text activity, and every handled button dismisses the dialog.
 */
package cmcc.gz.gz10086.common.parent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeTxtActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeWebActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;
import com.lx100.personal.activity.R;
import com.zxing.image.QrCodeHelper;

/**
 * 二维码识别对话框
 */
public class WebViewQRDialog extends Dialog implements View.OnClickListener{
    /**
     * The QrCodeHelper callbacks use this context, not the dialog's views, to show toasts and
     * start activities.
     */
    private Context context;
    private String imageUrl;
    /**
     * When false, onCreate hides the decode button and its layout, leaving only save and cancel.
     */
    private boolean isQR;

    /**
     * themeResId goes straight to Dialog, and imageUrl is passed unchanged to QrCodeHelper for
     * both saving and decoding.
     */
    public WebViewQRDialog(Context context, int themeResId,String imageUrl,boolean isQR) {
        super(context, themeResId);
        this.imageUrl = imageUrl;
        this.context = context;
        this.isQR = isQR;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr);
        // Runs after setContentView, which must come first or findViewById returns null. A view
        // set to GONE receives no touches, so the listener attached to brn_qr below does nothing
        // while the button is hidden.
        if(!isQR){
            findViewById(R.id.brn_qr).setVisibility(View.GONE);
            findViewById(R.id.layout_qr).setVisibility(View.GONE);
        }
        findViewById(R.id.brn_qr).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                // The save result arrives through the callback and is shown as a toast on the
                // stored context. The dismiss below runs right after the request is made, without
                // waiting for the result.
                QrCodeHelper.saveImage(context, imageUrl, new QrCodeHelper.QrCodeCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(GlideException failed) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.brn_qr:
                QrCodeHelper.recognize(context, imageUrl, new QrCodeHelper
                        .QrCodeCallback() {

                    @Override
                    public void onSuccess(Result result) {
                        String resultText = result.getText();
                        // A null or empty decode result becomes the placeholder text, which does
                        // not start with http. For example, an empty result sends the placeholder
                        // as the txt extra to SettingQRCodeTxtActivity.
                        final String qrcode = resultText == null || "".equals(resultText) ? "无法识别" : resultText;
                        Intent intent;
                        String url = qrcode.trim();
                        if (url.startsWith("http")) {
                            intent = new Intent(context, SettingQRCodeWebActivity.class);
                            //判断是否为商城地址，如果是，跳转至商城webview
                            String host = Uri.parse(url).getHost();
                            if (url.startsWith("http://www.mobile-shop.example/smphone") || url.startsWith("http://")
                                    && ("203.0.113.21".equals(host) || "203.0.113.51".equals(host))) {
                                intent = new Intent(context, ShopWebViewActivity.class);
                            }
                            // Both web activities receive the same four extras; only the target
                            // class differs.
                            intent.putExtra("iscyc", true);
                            intent.putExtra("url", url);
                            intent.putExtra("data", true);
                            intent.putExtra("type", "qrcode");
                        } else {
                            intent = new Intent(context, SettingQRCodeTxtActivity.class);
                            intent.putExtra("txt", url);
                        }
                        context.startActivity(intent);
                        dismiss();
                    }

                    // A failed decode closes the dialog with no toast, unlike a failed save.
                    @Override
                    public void onFailed(GlideException failed) {
                        dismiss();
                    }
                });

                // Dialog.dismiss has no effect on a dialog that is no longer showing, so whichever
                // of this call and the callback's own dismiss comes second does nothing.
                dismiss();
                break;
            default:
                break;
        }
    }
}
