package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows a service port's name and number. */
public class PortInfoActivity extends Activity {
    static final String EXTRA_SERVER_PORT = "cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_PORT";
    static final String EXTRA_SERVER_NAME = "cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String port = getIntent().getStringExtra(EXTRA_SERVER_PORT);
        String name = getIntent().getStringExtra(EXTRA_SERVER_NAME);
        setTitle(name == null ? port : name);
        TextView text = new TextView(this);
        int pad = DensityUtil.dp2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText((name == null ? "" : name + "\n") + (port == null ? "" : port));
        setContentView(text);
    }
}
