package cmcc.gz.gz10086.welcome.ui.activity;

import android.os.Bundle;
import android.view.View;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;

/** The client's service agreement; the user's accept or refuse is kept under agreementKey (accepted until refused). */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    public static final String agreementKey = "agreementaccepted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout);
        setHeadView(R.drawable.btn_return, "", "手机客户端业务使用协议", 0, "", false, null, null, null);
        findViewById(R.id.agreement_accept).setOnClickListener(this);
        findViewById(R.id.agreement_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean accepted = v.getId() == R.id.agreement_accept;
        SharedPreferencesUtils.setValue(agreementKey, accepted);
        if (!accepted) {
            ToastUtil.showShortToast(this, "您已拒绝协议，部分推送服务将不再提供");
        }
        finish();
    }

    @Override
    public void refreshActivity() {
    }
}
