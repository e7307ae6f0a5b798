package cmcc.gz.gz10086.myZone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.myZone.adapter.AvatarAdapter;
import cmcc.gz.gz10086.myZone.bean.QueryBean;
import cmcc.gz.gz10086.myZone.store.AvatarManager;

import com.lx100.personal.activity.R;

import java.util.List;

/** Avatar picker: a tap stores the avatar's index under AvatarManager.AVATAR_INDEX_KEY and closes. */
public class MyAvaterSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	AvatarAdapter adapter;
	List<QueryBean> avatars;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyAvaterSelectActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_avater_select);
		setHeadView(R.drawable.common_return_button, "", "选择头像", 0, "", false, null, null, null);
		avatars = AvatarManager.getAvatars();
		adapter = new AvatarAdapter(this, avatars);
		// Highlights the index stored earlier, the same kind of value a tap stores.
		adapter.selectItem(SharedPreferencesUtils.getIntValue(AvatarManager.AVATAR_INDEX_KEY));
		GridView grid = (GridView) findViewById(R.id.gv_avater);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The stored value is the avatar's own page index, not the grid position; the two may
		// differ.
		int index = avatars.get(position).getPageIndex();
		adapter.selectItem(index);
		SharedPreferencesUtils.setValue(AvatarManager.AVATAR_INDEX_KEY, index);
		// The index is saved before finishing, so a caller handling RESULT_OK reads the new
		// choice.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void refreshActivity() {
		adapter.notifyDataSetChanged();
	}
}
