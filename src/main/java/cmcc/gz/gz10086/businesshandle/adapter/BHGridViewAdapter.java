/*
 * Grid adapter that turns each row's "levelname" into one or two lines of text. The string is
 * split into a leading part and the rest. For most service types the two parts go into two
 * TextViews. For service type 4 both parts go into the first view on separate lines, and service
 * type 5 inflates a different cell layout.
 */
package cmcc.gz.gz10086.businesshandle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 为GridView提供数据源的适配器
 * 
 */
public class BHGridViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private LayoutInflater layoutInflater;
	private String bh_grid_name = "levelname";
	private Activity activity;
	private String[] levelnames;
	private int resource;
	/**
	 * A servicetype equal to this value makes getView inflate gridview_item_businesshandle_base.
	 */
	private int serviceFlag = 5;
	private int servicetype;

	public BHGridViewAdapter(Activity activity ,int servicetype ,  List<Map<String, Object>> dataList) {
		this.activity = activity;
		this.dataList = dataList;
		this.servicetype = servicetype;
		this.layoutInflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return (this.dataList != null && this.dataList.size() > 0) ? this.dataList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BHGridViewObject holder = new BHGridViewObject();
		Map map_temp = dataList.get(position);

		if (convertView == null) {
			//判断是否展示gridview item的 背景框
			if(servicetype == serviceFlag){
				resource = R.layout.gridview_item_businesshandle_base;
			}else{
				resource = R.layout.gridview_item_businesshandle;
			}
			convertView = this.layoutInflater.inflate(this.resource, null);
			holder.bh_gv_name_black = (TextView) convertView
					.findViewById(R.id.bh_gv_button1);
			holder.bh_gv_name_green = (TextView) convertView
					.findViewById(R.id.bh_gv_button);

			convertView.setTag(holder);
		} else {
			holder = (BHGridViewObject) convertView.getTag();
		}
		/*
		 * 1.使用了JAVA正则表达式进行替换，替换字符串，按照前4位数字或者前3个汉字+多个数字 
		 *   默认将字符串分成2行显示，解决各种情况下显示位数不统一的问题。 
		 * 2.处理前台空格表示，空格为一个或多个空格
		 */
		levelnames = map_temp.get(bh_grid_name).toString().replaceAll("^((\\d{4,})|(.{3}\\D*)){1}", "$1 ").trim().split(" +");
		
		// The regex adds a space after a leading run of four or more digits, or otherwise after
		// the first three characters plus any non-digits that follow, and the result is then split
		// on spaces. "1234abc" gives ["1234","abc"], while "ab" matches neither pattern and stays
		// ["ab"].
		holder.bh_gv_name_black.setText(levelnames[0]);
		// With only one part, the second view is hidden.
		if(levelnames.length == 1){
			//在一些异常情况下现实同一个字符串
			holder.bh_gv_name_black.setText(levelnames[0]);
			holder.bh_gv_name_green.setVisibility(View.GONE);
		}else{
			// Service type 4 hides the second view and stacks both parts in the first view,
			// separated by a newline.
			if(servicetype != 4){
				//offical
				holder.bh_gv_name_black.setText(levelnames[0]);
				holder.bh_gv_name_green.setText(levelnames[1]);	
			}else{
				//special
				holder.bh_gv_name_green.setVisibility(View.GONE);
				
				holder.bh_gv_name_black.setText(levelnames[0] +"\n"+levelnames[1]);
			}
		}
		String iconUrl = (String) map_temp.get("leveliconurl");

		return convertView;

	}

	static class BHGridViewObject {
		private TextView bh_gv_name_black;
		private TextView bh_gv_name_green;
	}

}
