/*
 * Dialog on R.style.dialog with a cancel button that dismisses it and a times view whose click
 * action the caller supplies. The views exist only after onCreate, so the listener can be set only
 * once the dialog has been created.
 */
package cmcc.gz.gz10086.mobilebutler.d;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lx100.personal.activity.R;

/**
 * 提示次数不足的自定义Dialog
 */
public class TimesDialog extends Dialog {
    private Context context;

    private TextView timesText; // 次数按钮TextView
    private Button cancelButton; // "取消"Button

    public TimesDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_times);

        timesText = (TextView) findViewById(R.id.dialog_btn_times);
        cancelButton = (Button) findViewById(R.id.cancel);

        // 初始化点击"取消"的listener
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 设置次数按钮的点击listener */
    public void setTimesClickListener(View.OnClickListener listener) {
        // timesText is assigned in onCreate, which the first show() triggers. Calling this before
        // the dialog is created meets a null field.
        timesText.setOnClickListener(listener);
    }
}
