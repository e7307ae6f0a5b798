/*
 * Shows one of two agreement texts, picked by the "title" extra, and closes when the confirm
 * button is tapped. The same extra also goes to the header.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

public class LoginAgreementActivity extends BaseActivity implements View.OnClickListener{
    AlertDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_agreement_layout,false);
        getIntent().getStringExtra("protocol");
        String titlement = getIntent().getStringExtra("title");
        TextView titleTv = (TextView)findViewById(R.id.title_tv);
        TextView pcTv = (TextView)findViewById(R.id.persion_procol_tv);
        TextView clTv = (TextView)findViewById(R.id.hjh_client_protocol_tv);
        // The test runs backwards: it is true when the title is part of the policy name. So an
        // empty title also picks the policy text, and a null title throws.
        if("个人信息保护政策".contains(titlement)){
            titleTv.setText("示例通信个人信息保护政策");
            pcTv.setVisibility(View.VISIBLE);
            clTv.setVisibility(View.GONE);
        }
        else{
            titleTv.setText("示例通信和聚汇客户端服务协议");
            pcTv.setVisibility(View.GONE);
            clTv.setVisibility(View.VISIBLE);
        }

        // The header shows the raw extra, not the fixed text set on titleTv above.
        setHeadView(R.drawable.btn_return, "", titlement, 0, "", false,null,null,null);
        findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // This is the only handled button. Finishing returns to whichever screen opened this
            // one.
            case R.id.btn_yes:
                finish();
                break;
        }
    }

    @Override
    public void refreshActivity() {

    }
}
