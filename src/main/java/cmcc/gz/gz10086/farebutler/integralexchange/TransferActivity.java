package cmcc.gz.gz10086.farebutler.integralexchange;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

/** 积分转赠: gives some of the user's points to another number of the same carrier. */
public class TransferActivity extends BaseActivity {

    TextView pointsText;
    EditText phoneEdit;
    EditText pointsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_transfer, false);
        setHeadView(R.drawable.common_return_button, "", "积分转赠", 0, null, false, null, null, null);
        pointsText = (TextView) findViewById(R.id.tv_transfer_points);
        phoneEdit = (EditText) findViewById(R.id.et_transfer_phone);
        pointsEdit = (EditText) findViewById(R.id.et_transfer_score);
        findViewById(R.id.btn_transfer).setOnClickListener(this);
        // Loads the balance on opening; a successful transfer loads it again.
        refreshActivity();
    }

    @Override
    public void refreshActivity() {
        startAsyncThread("/app/getUserPoint.app", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super handles the head's buttons; only the transfer button goes on.
        if (v.getId() != R.id.btn_transfer) return;
        String phone = phoneEdit.getText().toString().trim();
        String score = pointsEdit.getText().toString().trim();
        // Exactly 11 digits, the first being 1.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showShortToast(this, "请输入正确的手机号码");
            return;
        }
        // A whole number from 1 up, with no leading zero and at most 9 digits, so "0" and "007"
        // fail and 999999999 is the largest.
        if (!score.matches("[1-9]\\d{0,8}")) {
            ToastUtil.showShortToast(this, "请输入转赠积分");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("receiverNumber", phone);
        params.put("score", score);
        progressDialog.showProgessDialog("", "", true);
        startAsyncThread("/app/transferScore.app", params);
    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean bean) {
        super.onExcute(result, bean);
        Object data = result.get("responseData");
        // Both the request's success flag and a map under responseData are needed before either
        // reply is read.
        if (!Boolean.TRUE.equals(result.get("success")) || !(data instanceof Map)) {
            ToastUtil.showShortToast(this, "网络不给力，请稍后再试");
            return;
        }
        Map<?, ?> response = (Map<?, ?>) data;
        // The two replies are told apart by request path; anything but the balance query is read
        // as a transfer result.
        if ("/app/getUserPoint.app".equals(bean.getReqUrl())) {
            pointsText.setText("" + response.get("totalBalance"));
        } else if (Boolean.TRUE.equals(response.get("success"))) {
            ToastUtil.showShortToast(this, "" + response.get("msg"));
            // After a transfer, the amount is cleared and the balance reloaded so the shown figure
            // matches.
            pointsEdit.setText("");
            refreshActivity();
        } else {
            ToastUtil.showShortToast(this, "" + response.get("msg"));
        }
    }
}
