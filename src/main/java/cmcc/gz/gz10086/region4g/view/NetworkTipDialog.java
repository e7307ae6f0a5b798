package cmcc.gz.gz10086.region4g.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lx100.personal.activity.R;

/**
 * Warns that the video plays over the mobile network, not Wi-Fi; the listener hears the answer.
 */
public class NetworkTipDialog extends Dialog {

	/**
	 * Both callbacks get the dialog. Neither button closes it, so the listener has to dismiss it.
	 */
	public interface NetworkTipListener {
		void onConfirm(NetworkTipDialog dialog);

		void onCancel(NetworkTipDialog dialog);
	}

	/**
	 * Without a listener, both buttons do nothing and the dialog stays open.
	 */
	private NetworkTipListener listener;

	public NetworkTipDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setListener(NetworkTipListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_network_tip);
		findViewById(R.id.network_tip_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm(NetworkTipDialog.this);
				}
			}
		});
		findViewById(R.id.network_tip_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel(NetworkTipDialog.this);
				}
			}
		});
	}
}
