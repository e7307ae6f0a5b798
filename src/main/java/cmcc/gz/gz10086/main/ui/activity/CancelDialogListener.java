package cmcc.gz.gz10086.main.ui.activity;

import android.content.DialogInterface;

/** "Cancel" of a yes/no dialog: only closes it. */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button given this listener only dismisses the dialog.
        dialog.dismiss();
    }
}
