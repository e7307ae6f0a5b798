/*
 * Lets the user choose recommended information types (news, reading, video) from a list and saves
 * that choice. The static selectedTypes map, keyed by list position 0 to 2 with the value
 * "isSelected", is filled in onCreate from the codes in StartApp.extraList (10, 11, 12).
 * saveSelection reads it when the back button or the system back key is used. It rebuilds
 * extraList, stores the same codes as a comma-separated string in shared preferences and closes
 * the screen.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;
import cmcc.gz.gz10086.main.ui.activity.index.StartApp;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设置推荐类型的Activity
 *
 */
public class SetRecInfoActivity extends BaseActivity {

	private TextView titleView;// 标题
	private Button backButton;// 返回按钮

	private ListView infoList = null;// 信息类型显示区
	TypeListAdapter infoAdapter;

	/**
	 * A type's position in this array is its key in selectedTypes: index 0 maps to code 10, 1 to
	 * 11 and 2 to 12.
	 */
	private static String[] typeNames = { "新闻", "阅读", "视频" };
	/**
	 * Being static, its entries outlive any one instance of this screen. Only the value
	 * "isSelected" counts as chosen; any other value is treated as not selected.
	 */
	public static Map selectedTypes = new HashMap();// 保存被选择类型的状态

	// 将信息类型名称填充到List中
	private static List getTypeNames() {
		List result = new ArrayList();

		for (int i = 0; i < typeNames.length; i++) {
			result.add(typeNames[i]);
		}

		return result;
	}
	//返回时保存用户的选择
	final void saveSelection(){
        Intent intent = new Intent();
        //用户重新选择前，应当将之前的选择清除
        StartApp.extraList.clear();
        //获得用户选择的类型
        String recTypeStr = "";//保存类型
		if(selectedTypes.size()>0){
			// Each selected position becomes both an entry in extraList and a code in the string.
			// HashMap iteration order is not fixed, so the stored codes may appear in any order.
			Iterator ite = selectedTypes.entrySet().iterator();
			while(ite.hasNext())
			{
				Map.Entry entry = (Map.Entry)ite.next();
				if("isSelected".equals(entry.getValue().toString())){
					if(((Integer) entry.getKey()).intValue()==0){
						StartApp.extraList.add(10);
						recTypeStr += "10,";
					}else if(1==((Integer) entry.getKey()).intValue()){
						StartApp.extraList.add(11);
						recTypeStr += "11,";
					}else if(2==((Integer) entry.getKey()).intValue()){
						StartApp.extraList.add(12);
						recTypeStr += "12,";
					}
				}
			}	
		}
		// Trims the trailing comma, so "10,12," becomes "10,12". With nothing selected, the empty
		// string is stored.
		if(recTypeStr.length()>0){
			recTypeStr = recTypeStr.substring(0, recTypeStr.length()-1);
		}
		//保存
		SharedPreferencesUtils.setValue("recTypeStr", recTypeStr);
		finish();
	}
	//用户点击返回键
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	saveSelection();
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_rec_info);
		//Webtrends日志
		do_Calnenix_log("信息配置",null); 
		//初始化已选中类型
		for(int i=0; i<StartApp.extraList.size(); i++){
			// Translates stored codes back into positions in selectedTypes, and ignores codes
			// other than 10 to 12. This loop only adds entries and never removes one.
			if(((Integer) StartApp.extraList.get(i)).intValue()==10)
				selectedTypes.put(0, "isSelected");
			else if(((Integer) StartApp.extraList.get(i)).intValue()==11)
				selectedTypes.put(1, "isSelected");
			else if(((Integer) StartApp.extraList.get(i)).intValue()==12)
				selectedTypes.put(2, "isSelected");
		}
		titleView = (TextView) findViewById(R.id.centerTitle);// 标题
		titleView.setText("信息设置");

		backButton = (Button) findViewById(R.id.btn_back);// 返回按钮
		backButton.setOnClickListener(new BackClickListener());// 设置返回按钮监听器

		infoList = (ListView) findViewById(R.id.infolist);
		infoAdapter = new TypeListAdapter(this, getTypeNames());
		infoList.setAdapter(infoAdapter);
		infoList.setOnItemClickListener(new ItemClickListener());

	}

	public boolean onTouchEvent(MotionEvent ev) {
		return TouchDispatcher.dispatchTouchEvent(ev);
	}

	protected void onResume() {
		super.onResume();
		TouchDispatcher.currentActivity = this;
	}

	/**
	 * 监听器的内部实现类
	 */
	private class BackClickListener implements OnClickListener {
		public void onClick(View v) {
			saveSelection();
		}
	}

	//点击后更新选中项
	private class ItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// Passes the tapped row index to the adapter and redraws the list. This listener does
			// not touch selectedTypes itself.
			infoAdapter.setLastIndex(index);
			infoAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void refreshActivity() {
		// Redraws the list from the adapter's current state.
		infoAdapter.notifyDataSetChanged();
	}
}
