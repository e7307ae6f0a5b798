package cmcc.gz.gz10086.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务指南: the guide entries the server lists ("name", "url"); a tap opens the entry's page.
 * Other pages that list web entries the same way extend it with their own title and path.
 */
public class SetFwznActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Row i of the list view is entries.get(i), so the two are filled and cleared together.
	 */
	final List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
	ArrayAdapter<String> adapter;

	/**
	 * Subclasses override this and listPath. listPath is read on every refresh.
	 */
	protected String pageTitle() {
		return "服务指南";
	}

	protected String listPath() {
		return "/app/getServiceGuideList.app";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_entry_list);
		setHeadView(R.drawable.common_return_button, "", pageTitle(), 0, "", false, null, null, null);
		// Called with the title alone here, and with the entry's name on a tap.
		do_Calnenix_log(pageTitle(), null);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.lv_set_entries);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		refreshActivity();
	}

	@Override
	public void refreshActivity() {
		doRequest(1, listPath(), new HashMap<String, Object>());
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject result) {
		// The list is replaced, not appended to, so a refresh shows only the latest answer.
		entries.clear();
		adapter.clear();
		for (Map<String, Object> entry : result.getListMap()) {
			entries.add(entry);
			// A missing name shows as "null".
			adapter.add(String.valueOf(entry.get("name")));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = String.valueOf(entries.get(position).get("name"));
		do_Calnenix_log(pageTitle(), name);
		Intent intent = new Intent(this, ParticipateActWebActivity.class);
		intent.putExtra("name", name);
		// A missing url is passed as the text "null".
		intent.putExtra("url", String.valueOf(entries.get(position).get("url")));
		startActivity(intent);
	}
}
