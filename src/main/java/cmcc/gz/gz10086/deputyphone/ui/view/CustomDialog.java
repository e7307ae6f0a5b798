package cmcc.gz.gz10086.deputyphone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A prompt with a title, a message or a view of its own, and up to two buttons. */
public class CustomDialog extends Dialog {

	/**
	 * Builder is the only place that lays out the dialog's content; this constructor adds nothing
	 * to Dialog.
	 */
	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title, message, positiveText, negativeText;
		private View contentView;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// The no-title feature has to be requested before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			if (title != null) {
				root.addView(text(title));
			}
			// A content view wins over the message; when both are set, the message is not shown.
			if (contentView != null) {
				// A view can have only one parent, so it is detached first; this lets create() run
				// again with the same view.
				if (contentView.getParent() != null) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				root.addView(contentView);
			} else if (message != null) {
				root.addView(text(message));
			}
			// The button row is added even with no buttons; it is then empty.
			LinearLayout buttons = new LinearLayout(context);
			if (positiveText != null) {
				buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			if (negativeText != null) {
				buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		private TextView text(String s) {
			TextView view = new TextView(context);
			view.setText(s);
			// Padding is in pixels, not dp.
			view.setPadding(24, 16, 24, 16);
			return view;
		}

		private Button button(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = new Button(context);
			button.setText(text);
			// Width 0 with weight 1 makes the buttons share the row equally.
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the tap does not dismiss the dialog; the listener must do
					// that. Without one, the tap only dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}
	}
}
