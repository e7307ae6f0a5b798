/*
 * Convenience-service page that lays out server-supplied service entries as a three-column grid;
 * tapping an entry opens its web page. The entry list is kept in a static cache shared by every
 * instance in the process. After the first successful load, a new page builds the grid from memory
 * instead of requesting again. A successful request replaces the cache and rebuilds the grid, and
 * refreshActivity forces a new request.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBmfwActivity extends BaseActivity{
	
	public LinearLayout functionContainer; //便民服务容器
	/**
	 * Static, so it outlives the activity and is shared by all instances; each successful reply
	 * clears and refills it.
	 */
	static List<Map<String,Object>> functionList = new ArrayList<Map<String,Object>>(); //便民服务数据
	/**
	 * Counts onCreate calls in the process; only its zero value is used, to force the first
	 * request.
	 */
	static int createCount = 0; //初始化次数
	private static final int functionListCode = 1; //便民服务列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		/* 界面布局*/
		setContentView(R.layout.main_ui_bmfw, false);
				
		/*头部视图*/
		this.setHeadView(R.drawable.common_return_button, "", "便民服务", 0, "", true, null, null, null);
		super.do_Calnenix_log("便民服务", null);
		
		functionContainer = (LinearLayout) findViewById(R.id.lv_function); // 便民服务容器
		// The first creation in the process, or any creation while the cache is empty, requests
		// the list; later ones rebuild from the static cache until a refresh is triggered.
		if (createCount == 0 || functionList.isEmpty()) {
			requestFunctionList();
		} else {
			buildFunctionGrid(); //构建便民服务视图
		}
		createCount++;


	}

	@Override
	protected void onResume(){
		super.onResume();
		FloatWindowManager.activity = this;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
		{
			ViewUtil.createFloatWindow(true, false);
				
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return FloatWindowManager.handleTouchEvent(event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FloatWindowManager.activity = null;
	}
	
	public void logCalnenixEvent(String page, String tag) {
		super.do_Calnenix_log(page, tag);
	}
	
	/**
	 * 请求便民服务
	 */
	public void requestFunctionList(){
		doRequest(functionListCode, "/app/getConvenienceServiceList.app",new HashMap<String, String>());
	}
	
	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject result) {
		functionList.clear();
		// The reply replaces the cached list wholesale. With an empty reply, the grid is not
		// rebuilt.
		functionList.addAll(result.getListMap());
		if (functionList.size() > 0) {
			buildFunctionGrid(); // 构建便民服务视图
		}
	}

	@Override
	protected void onExecuteFail(int requestCode, ResultObject result) {
	}
	
	/*构建便民服务列表*/
	public void buildFunctionGrid() {
		functionContainer.removeAllViews();
		// The row count rounds up. For example, 7 entries give 7/3 = 2 full rows with a remainder
		// of 1, so 3 rows, the last with one visible cell.
		int rowCount = functionList.size() / 3; //行数
		int rowOfLastCol = functionList.size() % 3;//最后一行的列数
		if (rowOfLastCol > 0) {
			rowCount += 1;
		}
		//生成每一行
		for (int i = 0; i < rowCount; i++) {
			LinearLayout rowLayout = new LinearLayout(SetBmfwActivity.this);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
			rowLayout.setLayoutParams(llParams);
			//生成行内的列
			for (int j = 0; j < 3; j++) {
				View view = View.inflate(SetBmfwActivity.this,
						R.layout.main_bmfw_item, null);
				// Width 0 with weight 1 gives each of the three cells an equal third of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				view.setLayoutParams(params);
				// 最后一行用空格填充
				if ((i == (rowCount - 1)) && rowOfLastCol > 0 && j >= rowOfLastCol) {
					// Cells past the remainder in the last row are hidden rather than omitted, so
					// they keep their space and the real cells line up with the rows above. With 7
					// entries, cells 1 and 2 of row 3 are hidden.
					view.setVisibility(View.INVISIBLE);
				}else{
					// The entry index is row times three plus column, so row 2, column 0 reads
					// entry 6.
					final String name = functionList.get(i* 3 + j).get("actionname").toString();
					// The remark is passed on as the page url; concatenation turns a missing
					// remark into the text null.
					final String remark = functionList.get(i * 3 + j).get("actionremark")	+ "";
					ImageView ivIcon = (ImageView) view.findViewById(R.id.functionLogo);
					// The image path is relative and is prefixed with the app's remote file base
					// address.
					ImageLoader.displayImage(UrlManager.appRemoteFileUrl + functionList.get(i * 3 + j).get("imageurl"), ivIcon, SetBmfwActivity.this);
					TextView textView = (TextView) view.findViewById(R.id.functionName);
					textView.setText(name);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SetBmfwActivity.this.context,ParticipateActWebActivity.class); // 目标页面
							intent.putExtra("name", name);
							intent.putExtra("url", remark);
							startActivity(intent); //启动页面
							// Each tap is logged under the page name, with the service name as the
							// tag.
							logCalnenixEvent("便民服务", name);
						}
					});
				}
				rowLayout.addView(view);
			}
			functionContainer.addView(rowLayout); //将行添加到容器中
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新便民服务");
        requestFunctionList();
	}
	
}
