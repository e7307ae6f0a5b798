/*
 * Shows two caller-supplied strings in a dialog styled with R.style.dialog, plus a close view that
 * dismisses it. The strings are stored by the constructor and only written into the views in
 * onCreate, after the layout is inflated, so they cannot be changed through this class once the
 * dialog exists.
 */
package cmcc.gz.gz10086.mobilebutler.d;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lx100.personal.activity.R;

/**
 * 显示积分提示内容的Dialog
 */

public class PointsDialog extends Dialog {
    private TextView topText, bottomText, closeButton;

    private String topContent, bottomContent;

    /**
     * Only stores the texts here, because the views are created later, when onCreate runs on the
     * first show.
     */
    public PointsDialog(@NonNull Context context, String topContent, String bottomContent) {
        super(context, R.style.dialog);
        this.topContent = topContent;
        this.bottomContent = bottomContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_points);
        bindViews();
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * The close control is a TextView that acts as a button.
     */
    private void bindViews() {
        bottomText = (TextView) findViewById(R.id.content_bottom);
        topText = (TextView) findViewById(R.id.content_top);
        closeButton = (TextView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topText.setText(topContent);
        bottomText.setText(bottomContent);
    }

}
