package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The guide's agreement line: opens the agreement to accept or refuse. */
public class AgreementClickListener implements View.OnClickListener {
    private final Activity activity;

    public AgreementClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }
}
