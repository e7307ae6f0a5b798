package cmcc.gz.gz10086.common.packageorheyo.activity;

import android.view.View;
import android.widget.TextView;

import com.lx100.personal.activity.R;

/** A tapped offer row is added to the chosen items (one per kind). */
class PackageItemClickListener implements View.OnClickListener {
	private final PackageCmccActivity activity;
	private final View itemView;
	private final String type;

	PackageItemClickListener(PackageCmccActivity activity, View itemView, String type) {
		this.activity = activity;
		this.itemView = itemView;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// The texts are read from itemView, not v, so the listener can sit on any view of the row.
		String title = ((TextView) itemView.findViewById(R.id.tv_left)).getText().toString();
		String desc = ((TextView) itemView.findViewById(R.id.tv_right)).getText().toString();
		PackageCmccActivity.addCheckedItem(activity, itemView, title, desc, type);
	}
}
