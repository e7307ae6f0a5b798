/*
 * Shows videos, each a map with videotitle, videodes, videopic, videopath and videoid values, as
 * list rows. Each row has a play button that opens the video's page in ParticipateActWebActivity.
 * getView rebinds the row's text, picture and button listener on every call, so recycled rows
 * always reflect their current position. The list-editing methods match the other found-page
 * adapters, using videoid to detect duplicates, and leave notifyDataSetChanged to the caller.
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

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class VideoListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Activity activity;
	private TextView name;
	private TextView tv_discription;
	private ImageView iv_pic;
	private Button btn_found_play;
	private List<Map<String,Object>> list;
	/**
	 * Two videos count as the same in checkExsit when their videoid values are equal.
	 */
	private static final String uid = "videoid";
	
	public VideoListViewAdapter(Activity act,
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
			view = activity.getLayoutInflater().inflate(R.layout.fragment_found_video_item, null);
		}
		 
		view.setTag(list.get(position));
		
		name = (TextView)view.findViewById(R.id.tv_video_name);
		name.setText((String)list.get(position).get("videotitle"));

		
		tv_discription = (TextView)view.findViewById(R.id.tv_video_des);
		tv_discription.setText((String)list.get(position).get("videodes"));
		
		iv_pic = (ImageView)view.findViewById(R.id.iv_video_pic);
		// The picture path is always treated as relative and appended to the remote file base URL.
		ImageViewTool.getAsyncImageBg(UrlManager.appRemoteFileUrl+(String)list.get(position).get("videopic"),iv_pic,activity);
		
		// Captured so the click listener reads the item for this bind when pressed.
		final int video_pos = position;
		btn_found_play = (Button)view.findViewById(R.id.btn_found_play);
		// The listener is replaced on each bind, so a reused row never plays the video it showed
		// before.
		btn_found_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String url = (String)list.get(video_pos).get("videopath");
					// A relative video path is completed with the remote wap base URL, not the
					// file base used for the picture.
					if(!url.startsWith("http")){
					url = UrlManager.appRemoteWapUrl+url;
				}
				// No launch flags are set here, so each tap starts the web activity with default
				// behaviour.
				Intent intent = new Intent(activity, ParticipateActWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("name", (String)list.get(video_pos).get("videotitle"));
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
			for(Map<String,Object> o:lst){
				if(checkExsit(o)){
					// Accepted items are inserted at index 0 one at a time, so a batch lands in
					// reverse order above the current rows.
					this.list.add(0,o);
				}
			}
		}
	}
	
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
		
		
	}

}
