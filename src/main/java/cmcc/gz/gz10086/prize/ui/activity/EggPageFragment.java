package cmcc.gz.gz10086.prize.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;

import java.util.Map;

/** A page of the egg screen: one text, and a button that sends the page's request (or it is sent at once). */
public abstract class EggPageFragment extends BaseFragment implements View.OnClickListener {

    TextView text;
    Button button;

    protected abstract String url();

    /** Label of the page's button; null: the request goes out when the page opens. */
    protected abstract String buttonText();

    /**
     * The default text is the answer's msg. A missing msg shows as "null".
     */
    protected String show(Map<String, Object> data) {
        return String.valueOf(data.get("msg"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(getActivity());
        layout.addView(text);
        // With no label there is no button, and the request goes out whenever the view is built. A
        // rebuilt view sends it again.
        if (buttonText() != null) {
            button = new Button(getActivity());
            button.setText(buttonText());
            button.setOnClickListener(this);
            layout.addView(button);
        } else {
            startAsyncThread(url(), null);
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The button stays off until onExcute turns it back on, so repeated taps send only one
        // request.
        v.setEnabled(false);
        startAsyncThread(url(), null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onExcute(Map<String, Object> result, RequestBean requestBean) {
        if (button != null) {
            button.setEnabled(true);
        }
        Object data = result == null ? null : result.get("responseData");
        // A null result, a success other than TRUE, or a responseData that is not a map all give
        // the network message.
        if (!Boolean.TRUE.equals(result == null ? null : result.get("success")) || !(data instanceof Map)) {
            text.setText("网络不给力，请稍后再试");
        } else {
            text.setText(show((Map<String, Object>) data));
        }
    }
}
