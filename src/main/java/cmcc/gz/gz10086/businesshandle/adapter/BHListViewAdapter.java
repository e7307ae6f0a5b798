/*
 * Loads service categories from the server as soon as the adapter is built and shows each one as a
 * list row with an icon, a name and an expandable grid of levels; tapping a grid cell opens the
 * level detail screen with that level's code. The constructor picks the endpoint from servicetype,
 * and the reply comes back through asyncExcute. asyncExcute posts its work through handler, hides
 * the progress bar, keeps only categories whose "level" list is non-empty, and refreshes the list.
 * getView reads each row's level list and gives it its own BHGridViewAdapter.
 */
package cmcc.gz.gz10086.businesshandle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelCallForwardingActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelPasswordresetActivity;
import cmcc.gz.gz10086.businesshandle.confirm.LevelDataBean;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BHListViewAdapter extends BaseAdapter implements HttpCallback{
	/**
	 * Rows that asyncExcute accepted, each a map with an icon URL, a name and a level list under
	 * the keys below; it is never cleared, so a second reply appends to it.
	 */
	private List dataList = new ArrayList();
	
	private String bh_list_ico = "listiconurl";
	private String bh_list_name = "servicename";
	private String bh_list_gridview = "level";
	private String levelcode = null;
	private String levelname = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter, and
	 * asyncExcute posts its view updates through it.
	 */
	private Handler handler = new Handler();
    /**
     * The servicetype value whose grids are switched to four columns when a row is inflated.
     */
    private int serviceFlag =4;
	/**
	 * Caches one row's child views and is stored as the row view's tag, so a recycled row skips
	 * findViewById.
	 */
	static class BHListViewObject{
		private ImageView bh_list_ico;
		private TextView bh_list_name;
		private GridView bh_list_gridview;
		private ImageButton bh_button;
		private ImageView bh_flag;
	}

	/**
	 * Reassigned on every getView call; the click listeners find their views through the captured
	 * row view instead of this field.
	 */
	BHListViewObject holder;

	private Activity activity;

	private LayoutInflater layoutInflater;

	private int resource;

	private int servicetype;

	/**
	 * Hidden when a profession-info reply arrives, whether or not it reports success.
	 */
	public ProgressBar pb_mProgress;

	public BHListViewAdapter(Activity activity, int servicetype,ProgressBar pb_mProgress){
		this.activity=activity;
		this.layoutInflater=activity.getLayoutInflater();
		this.pb_mProgress=pb_mProgress;
		this.servicetype = servicetype;
		this.resource = R.layout.list_item_businesshandle;
		bh_list_ico = "listiconurl";
		bh_list_name = "servicename";
		Map paramMap = new HashMap();
		// Type 6 sends the static BusinessHandleActivity.serviceName to the "New" endpoint; any
		// other type, for example 3, sends servicetype="3" to the older endpoint.
		if(servicetype==6){
			paramMap.put("servicename" ,BusinessHandleActivity.serviceName+"");
			AsyncHttpClient.startAsyncThread("/app/getProfessionInfoNew.app", paramMap, this);
		}else{
			paramMap.put("servicetype" ,servicetype+"");
			AsyncHttpClient.startAsyncThread("/app/getProfessionInfo.app", paramMap, this);
		}
	}

	@Override
	
	public int getCount() {
		// Returns 0 for a null or empty list, so the list shows nothing until a reply has been
		// handled.
		if(dataList!=null&&dataList.size()>0){
			return dataList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// position must be below getCount(), otherwise the list throws.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map map_temp = (Map) dataList.get(position);
		// Every row reaching here has a non-empty level list, because asyncExcute filters out
		// empty ones.
		final List<Map<String, Object>> arrayListForEveryGridView = (List<Map<String, Object>>) map_temp.get(bh_list_gridview);
		holder = new BHListViewObject();
		// The column count is set only when a row is inflated; a recycled row keeps the count it
		// was given then.
		if (null == convertView){
			//代表此时需要new对布局出来--此时我们需要将相应的对象进行取值；
			convertView = layoutInflater.inflate(resource,null);
			holder.bh_list_ico = ((ImageView)convertView.findViewById(R.id.bh_li_imageview));
			holder.bh_list_name = (TextView)convertView.findViewById(R.id.bh_li_textview);
			holder.bh_list_gridview = (NoScrollGridView)convertView.findViewById(R.id.bh_li_gridview);
			if(servicetype == serviceFlag)
			holder.bh_list_gridview.setNumColumns(4);
			holder.bh_button = (ImageButton)convertView.findViewById(R.id.bh_button);
			convertView.setTag(holder);
		}else{
			holder = (BHListViewObject) convertView.getTag();
		}
		// The icon and name are rebound on every call, since a recycled row may still show another
		// category.
		ImageViewTool.getAsyncImageBg((String) map_temp.get(bh_list_ico), holder.bh_list_ico, activity);
		holder.bh_list_name.setText(""+map_temp.get(bh_list_name));
		// Captured so the click toggles this row's own button and grid, not whichever row the
		// shared holder last pointed to.
		final View temp = convertView;
		holder.bh_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("service",map_temp.get(bh_list_name).toString());
				ImageButton temp_button = (ImageButton)temp.findViewById(R.id.bh_button);
				NoScrollGridView temp_view = (NoScrollGridView)temp.findViewById(R.id.bh_li_gridview);
				// A hidden grid is shown with the down icon; a visible one is hidden with the up
				// icon.
				if(temp_view.getVisibility() == View.GONE){
					temp_button.setImageResource(R.drawable.down_green_on);
					temp_view.setVisibility(View.VISIBLE);
				} else {
					temp_button.setImageResource(R.drawable.up_green_on);
					temp_view.setVisibility(View.GONE);
				}
				temp_button.invalidate();
				temp_view.invalidate();
			}
		});

		// A new grid adapter is built on every bind, so a recycled row shows only the current
		// category's levels.
		BHGridViewAdapter gridViewAdapter = new BHGridViewAdapter(activity, servicetype, arrayListForEveryGridView);

		holder.bh_list_gridview.setAdapter(gridViewAdapter);
		holder.bh_list_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("null")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The code is also kept in the levelcode field, which getLevelActivity reads when
				// it picks a screen.
				levelcode = ""+arrayListForEveryGridView.get(position).get("levelcode");
				Intent intent = new Intent(activity, BusinessHandelLevelData.class);
				 intent.putExtra("levelcode", levelcode);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Picks the target screen, then attaches the result twice: as its toString text under
	 * "datatest" and as a serializable LevelDataBean in the "data" bundle.
	 */
	private void intent(String levelinterface,Map<String, Object> dataResult) {
		Intent intent =getLevelActivity(levelinterface);
		 intent.putExtra("datatest", dataResult.toString());
		 LevelDataBean tmpmap = new LevelDataBean();    
		 	tmpmap.setLevelMap(dataResult); 
		 	Bundle bundle=new Bundle();    
		 	bundle.putSerializable("data", tmpmap); 
		 	intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The interface name is checked first; next the levelcode field from the last grid tap maps
	 * four specific codes to the family-network screens; anything else opens the generic level
	 * screen.
	 */
	private Intent getLevelActivity(String levelinterface) {
		Intent intent;
		if("resetUserPassword".equals(levelinterface)){
			intent = (new Intent(activity, BusinessHandelLevelPasswordresetActivity.class));
		 }else if ("setCallForwardingNumber".equals(levelinterface)) {
		intent = (new Intent(activity, BusinessHandelLevelCallForwardingActivity.class));
	}else if("201606301214".equals(levelcode)){
		intent = (new Intent(activity, FamilyNetworkOpenActivity.class));
	}else if("201606301216".equals(levelcode)){
		intent = (new Intent(activity, FamilyNetworkAddActivity.class));
	}else if("201606301218".equals(levelcode)){
		intent = (new Intent(activity, FamilyNetworkDeleteActivity.class));
	}else if("201606301220".equals(levelcode)){
		intent = (new Intent(activity, FamilyNetworkLookActivity.class));
	}else {
		 intent = (new Intent(activity, BusinessHandelLevelActivity.class));
	}
		return intent;
	}

	/**
	 * Cached replies are ignored; only live replies fill the list.
	 */
	@Override
	public void asyncExcuteCache(Map<String, Object> result, RequestBean req) {

	}

	@Override
	public void asyncExcute(final Map<String, Object> result, final RequestBean req) {
		Log.d("dxx", "我刚被刷新过");
		handler.post(new Runnable() {
            @Override
            public void run() {
				if(req.getReqUrl().equals("/app/getProfessionInfo.app")|| req.getReqUrl().equals("/app/getProfessionInfoNew.app")){
					pb_mProgress.setVisibility(View.GONE);
					boolean success = ((Boolean)result.get("success"));
					if(success){
						List<Map<String,Object>> data = (List<Map<String, Object>>) result.get("responseData");
						if(data != null && data.size() > 0){
							for(Map m : data){
								List<Map<String,Object>> arrayListForEveryGridView = (List<Map<String,Object>>) m.get(bh_list_gridview);
								// Categories without levels get no row; for example, a reply with
								// three categories, one of them empty, adds two rows.
								if(arrayListForEveryGridView != null && arrayListForEveryGridView.size() > 0){
									dataList.add(m);
								}
							}
						}
						else return;
					} else {
						return;
					}

					notifyDataSetChanged();
				}
            }
        });



	}

}
