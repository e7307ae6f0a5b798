/*
 * Shows and hides one loading dialog held inside this object. The first show builds an inner
 * themed dialog, centers it and starts its frame animation; later shows reuse it. Dismiss hides
 * that same inner dialog.
 */
package cmcc.app.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

public class ProgressBarUtil extends Dialog {
    private Context mContext = null;
    private Dialog mDialog = null;

    public ProgressBarUtil(Context context) {
        super(context);
        this.mContext = context;
    }

    public ProgressBarUtil(Context context, int theme) {
        super(context, theme);
    }

    public void showProgessDialog(String title, String message, boolean cancelable) {
        if (this.mDialog == null) {
            // Built only once and kept in mDialog, so the animation starts once; later calls just
            // set cancelability and show it again.
            this.mDialog = new ProgressBarUtil(this.mContext, R.style.ProgressDialog);
            this.mDialog.setContentView(R.layout.comctlprogressdialog);
            this.mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            ((AnimationDrawable) ((ImageView) this.mDialog.findViewById(R.id.loadingImageView)).getBackground()).start();
        }
        if (!"".equals(message)) {
        }
        if (!"".equals(title)) {
        }
        this.mDialog.setCancelable(cancelable);
        try {
            this.mDialog.show();
            WindowManager.LayoutParams lp = this.mDialog.getWindow().getAttributes();
            // A dim of zero leaves the screen behind the dialog undarkened; the edited attributes
            // are written back with setAttributes.
            lp.dimAmount = 0.0f;
            this.mDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgessBarDialog() {
        // Before any show call mDialog is null, so this does nothing.
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }
}
