/*
 * Shows a cancelable notice dialog with a message, a confirm button and a close image button,
 * sized to the screen width less a fixed margin. The layout is inflated and the views are looked
 * up in onCreate, so the text setters only take effect once the dialog has been created; earlier
 * calls find null fields and change nothing. Confirming dismisses the dialog and then calls the
 * registered OnSureListener, while closing only dismisses.
 */
package cmcc.gz.gz10086.farebutler.view.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cmcc.gz.gz10086.farebutler.util.DensityUtil;
import cmcc.gz.gz10086.farebutler.util.ScreenUtil;

import com.lx100.personal.activity.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;

    /**
     * Set once the window width has been applied, so later onCreate runs skip resizing.
     */
    private boolean widthApplied = false;

    private Button sureButton;

    private TextView messageView;

    private ImageButton cancelButton;

    private OnSureListener listener;

    public NoticeDialog(Context context) {
        super(context);
        init();
    }

    public NoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public NoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the first inflated view, so a repeated onCreate reuses it instead of inflating
        // again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_notice_dialog_layout,
                                                                 null);
        }
        setContentView(rootView);
        if (!widthApplied) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus 80 dp converted to pixels; for example, a 1080 px
            // screen where 80 dp comes to 240 px gives a width of 840 px.
            lp.width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(),
                                                                                    80f);
            dialogWindow.setAttributes(lp);
            widthApplied = true;
        }
        sureButton = (Button) rootView.findViewById(R.id.app_notice_dialog_layout_sure);
        messageView = (TextView) rootView.findViewById(R.id.app_notice_dialog_layout_message);
        cancelButton = (ImageButton) rootView.findViewById(R.id.app_notice_dialog_layout_cancel);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_notice_dialog_layout_cancel:
                dismiss();
                break;
            // The dialog closes before the listener runs, so the callback sees it already
            // dismissed; with no listener set, the confirm button only closes it.
            case R.id.app_notice_dialog_layout_sure:
                dismiss();
                if (null != listener) {
                    listener.onSure();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is caught and ignored, so calling dismiss never
        // throws to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        // As with dismiss, an exception from the framework show is swallowed and show returns
        // normally.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    private void init() {
        // Both the back key and a touch outside the window cancel the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The first argument sets the message text and the second sets the confirm button label, both
     * as resource ids.
     */
    public void setMessageAndButton(int resId, int msgResId, int bsResId) {
        if (null != sureButton) {
            sureButton.setText(msgResId);
        }
        if (null != messageView) {
            messageView.setText(resId);
        }
    }

    /**
     * Same mapping as the int version but with plain strings; the confirm button field is logged
     * first.
     */
    public void setMessageAndButton(String resId, String msgResId, String bsResId) {
        Log.e("NoticeDialog","mbtinsure:"+sureButton);
        if (null != sureButton) {
            sureButton.setText(msgResId);
        }
        if (null != messageView) {
            messageView.setText(resId);
        }
    }


    /**
     * Mixed form: the message is a string and the button label is a resource id.
     */
    public void setMessageAndButton(String resId, int msgResId, int bsResId) {
        if (null != sureButton) {
            sureButton.setText(msgResId);
        }
        if (null != messageView) {
            messageView.setText(resId);
        }
    }

    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure();
    }
}
