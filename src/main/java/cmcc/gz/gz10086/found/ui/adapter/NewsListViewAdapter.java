/*
 * Shows news items, each a map read by the keys title, desc, imgUrl, id and newsUrl, as list rows,
 * and opens the tapped item's newsUrl in ParticipateActWebActivity. getView binds a recycled or
 * newly inflated row and stores the item map as the row's tag. onItemClick reads that tag back, so
 * it depends on getView having bound the clicked row. The add and set methods change the backing
 * list without calling notifyDataSetChanged, so the caller must call it for rows to refresh.
 */
package cmcc.gz.gz10086.found.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class NewsListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Activity activity;
	private TextView name;
	private TextView tv_discription;
	private ImageView iv_pic;
	private List<Map<String,Object>> list;
	/**
	 * Key whose value identifies an item when checkExsit compares maps.
	 */
	private static final String uid = "id";
	
	public NewsListViewAdapter(Activity act,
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
			view = activity.getLayoutInflater().inflate(R.layout.fragment_found_news_item, null);
		}
		 
		// The tag is reset on every bind because a recycled row may still carry an earlier item's
		// map.
		view.setTag(list.get(position));
		
		name = (TextView)view.findViewById(R.id.tv_name);
		name.setText((String)list.get(position).get("title"));

		
		tv_discription = (TextView)view.findViewById(R.id.tv_miaoshu);
		tv_discription.setText((String)list.get(position).get("desc"));
		
		iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
		ImageViewTool.getAsyncImageBg((String)list.get(position).get("imgUrl"),iv_pic,activity);
		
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
			// With no list yet, the given list object itself is adopted rather than copied, so
			// later adds also change the caller's list.
			this.list.addAll(lst);
		}
	}
	public void addListByHead(List<Map<String,Object>> lst){
		if(list==null){
			list = lst;
		}else{
			// Each accepted item goes to index 0, so the batch ends up reversed: adding [b(id 9),
			// c(id 10)] to [a(id 5)] gives [c, b, a]. Items already inserted are checked too, so
			// repeats within the batch are dropped.
			for(Map<String,Object> o:lst){
				if(checkExsit(o)){
					this.list.add(0,o);
				}
			}
		}
	}
	
	/**
	 * Returns false as soon as a stored item has an equal id value and true only when none does,
	 * so true means obj is new.
	 */
	public boolean checkExsit(Map<String,Object> obj){
		for(Map<String,Object> o:list){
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
		
		Map<String,Object> temp = (Map<String, Object>) view.getTag();
		
		String url = (String)temp.get("newsUrl");
		// A relative link gets the remote file base URL in front; anything starting with http,
		// https included, is used unchanged.
		if(!url.startsWith("http")){
			url = UrlManager.appRemoteFileUrl+url;
		}
		Intent intent = new Intent(activity, ParticipateActWebActivity.class);
		intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", url);
		// Appending an empty string turns a missing title into the text null instead of passing
		// null.
		intent.putExtra("name", temp.get("title")+"");
		activity.startActivity(intent);

	}

}
