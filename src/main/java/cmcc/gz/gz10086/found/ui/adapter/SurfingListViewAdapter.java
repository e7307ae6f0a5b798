/*
 * Shows ranked books, each a map with bookName, bookAuthor, bookCategory, coverLogo90_120, bookUrl
 * and rankNum values, as list rows. Each row has a read button that opens the book's bookUrl in
 * ParticipateActWebActivity. Row clicks through onItemClick do nothing; only the button starts the
 * activity. The add methods follow the same pattern as the other found-page adapters, with rankNum
 * as the identity key, and they leave notifyDataSetChanged to the caller.
 */
package cmcc.gz.gz10086.found.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class SurfingListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Activity activity;
	private TextView name;
	private TextView tv_rank_author;
	private TextView tv_rank_category;
	private ImageView iv_pic;
	private Button btn_found_read;
	private List<Map<String,Object>> list;
	/**
	 * Two books count as the same in checkExsit when their rankNum values are equal.
	 */
	private static final String uid = "rankNum";
	
	public SurfingListViewAdapter(Activity act,
			List<Map<String, Object>> listview) {
		activity = act;
		list = listview;
	}
	
	@Override
	public int getCount() {
		return (list!=null && list.size()>0)?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			view = activity.getLayoutInflater().inflate(R.layout.fragment_found_rank_item, null);
		}
		 
		view.setTag(list.get(position));
		
		name = (TextView)view.findViewById(R.id.tv_rank_name);
		name.setText((String)list.get(position).get("bookName"));

		tv_rank_author = (TextView)view.findViewById(R.id.tv_rank_author);
		tv_rank_category = (TextView)view.findViewById(R.id.tv_rank_category);
		// String concatenation shows a missing author or category as the text null after the
		// label.
		tv_rank_author.setText("作者:"+list.get(position).get("bookAuthor"));
		tv_rank_category.setText("分类:"+list.get(position).get("bookCategory"));
		
		iv_pic = (ImageView)view.findViewById(R.id.iv_rank_pic);
		// The cover path is always appended to this fixed host, with no check for an already
		// absolute URL.
		ImageViewTool.getAsyncImageBg("http://wap.cmread.com"+(String)list.get(position).get("coverLogo90_120"),iv_pic,activity);
		
		// The listener below reads the item when the button is pressed, so it needs the position
		// of this bind, not the later value of the shared fields.
		final int sur_pos = position;
		btn_found_read = (Button)view.findViewById(R.id.btn_found_read);
		// A new listener is set on every bind, so a recycled row's button opens the book it now
		// shows and not the one it showed before.
		btn_found_read.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String url = (String)list.get(sur_pos).get("bookUrl");
				// A relative bookUrl is completed with StartNewApp.domain; a value starting with
				// http is kept as is.
				if(!url.startsWith("http")){
					url = StartNewApp.domain+url;
				}
				Intent intent = new Intent(activity, ParticipateActWebActivity.class);
				// SINGLE_TOP reuses the web activity if it is already at the top of the task
				// rather than stacking another copy.
				intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("url", url);
				intent.putExtra("name", (String)list.get(sur_pos).get("bookName"));
				activity.startActivity(intent);
			}
		});
		return view;
	}
	
	public List<Map<String, Object>> getList() {
		return list;
	}
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
	public void addListByEnd(List<Map<String,Object>> lst){
		if(list==null){
			list = lst;
		}else{
			this.list.addAll(lst);
		}
	}
	public void addListByHead(List<Map<String,Object>> lst){
		if(list==null){
			list = lst;
		}else{
			// Items are inserted one by one at index 0, so an accepted batch appears in reverse
			// order above the existing rows.
			for(Map<String,Object> o:lst){
				if(checkExsit(o)){
					this.list.add(0,o);
				}
			}
		}
	}
	
	public boolean checkExsit(Map<String,Object> obj){
		for(Map<String,Object> o:list){
			// Comparison is by rankNum only; any other differences between the maps are ignored.
			if(o.get(uid).equals(obj.get(uid))){
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

}
