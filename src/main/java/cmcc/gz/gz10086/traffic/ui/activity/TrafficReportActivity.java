/*
 * Shows a monthly data report: the remaining and used allowance in a round progress bar, and the
 * three non-system apps with the most traffic since boot, each as a share of all device traffic.
 * onCreate first builds the sorted per-app list and the device total. It then takes the allowance
 * from intent extras when flowTotal is nonzero, and otherwise from a server request whose reply
 * arrives in onExecuteSuccess. Both paths end in refreshViews, which reads the shared fields
 * remainFlow, totalFlow, appTrafficList and totalTraffic, so the list and the total must be loaded
 * before it runs.
 */
package cmcc.gz.gz10086.traffic.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.traffic.model.AppTraffic;
import cmcc.gz.gz10086.traffic.bean.FlowItem;
import cmcc.gz.gz10086.traffic.manager.FlowManager;
import cmcc.gz.gz10086.traffic.view.RoundProgressBar;

import com.lx100.personal.activity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量报告
 */
public class TrafficReportActivity extends BaseActivity {
	/**
	 * Extras give this text an "M" suffix and the server reply gives it as received; refreshViews
	 * strips "M" before parsing.
	 */
	private String remainFlow;//剩余流量
	private Map<String, Object> dataMap = new HashMap<String, Object>();;
	
	private List<FlowItem> flowItems;
	private List<FlowItem> otherFlowItems;
	
	private FlowManager flowManager;
	
	private ImageView firstIcon, secondIcon, thirdIcon;	//第一 第二  第三图标 
	private TextView firstPercent, secondPercent, thirdPercent;	//第一  第二 第三百分比
	
	ArrayList<AppTraffic> appTrafficList;
	private long uidTxKb;
	private long uidRxKb;
	private long maxTrafficKb;
	private RoundProgressBar progressBar;
	private TextView usedText;
	private TextView remainText;
	private Float usedMb;
	/**
	 * Device-wide received plus sent traffic since boot, in KB; it is the divisor for each top-3
	 * share.
	 */
	private Float totalTraffic;	//	手机总流量
	private AppTraffic currentApp;	//	当前App tx + rx
	private DecimalFormat decimalFormat;	
	private String totalFlow;	//	总流量
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficreport_llbg);
		setHeadView(R.drawable.common_return_button, "", "流量报告", 0, "", true, null, null, null);
		super.do_Calnenix_log("流量报告", null);
		flowManager = new FlowManager(TrafficReportActivity.this);
		flowItems = new ArrayList<FlowItem>();
		// For example 768.0 prints as "768" and 12.34 prints as "12.3".
		decimalFormat = new DecimalFormat("##.#");//格式化设置 取1位小数
		// Must run before refreshViews, which indexes into appTrafficList.
		loadInstalledApps();	//加载排行信息 
		totalTraffic = getTotalTraffic();
		// A nonzero flowTotal extra means the caller already supplied the allowance, so no request
		// is sent. For example, flowTotal 1024.0 becomes "1024M" through trimZeros.
		if (getIntent().getDoubleExtra("flowTotal", 0) != 0) {
			remainFlow=TrafficReportActivity.trimZeros("" + getIntent().getDoubleExtra("flowRemain", 0)) + "M";
			totalFlow = TrafficReportActivity.trimZeros("" + getIntent().getDoubleExtra("flowTotal", 0)) + "M";
			refreshViews();
		} else {
			queryRemainFlow();
		}
	}
	/**
	 * 刷新页面
	 */
	private void refreshViews() {
		usedText =(TextView) findViewById(R.id.benyueshiy); 
		remainText =(TextView) findViewById(R.id.benyueshengy);
		// Null until one of the two sources has set it; in that case only the top-3 section is
		// filled.
		if(remainFlow != null){
			remainFlow = remainFlow.replace("M", "");
			totalFlow = totalFlow.replace("M", "");
			float flowtotal = 0;
			float flowremain = 0;
			// Unparseable text counts as 0, including the empty string the server branch stores
			// for a missing key.
			try {
				flowtotal = Float.valueOf(totalFlow);
			} catch (Exception e) {
				flowtotal = 0;
			}
			try {
				flowremain = Float.valueOf(remainFlow);
			} catch (Exception e) {
				flowremain = 0;
			}
			remainText.setText(decimalFormat.format(flowremain)+"M");//本月剩余  
			usedMb = flowtotal-flowremain;
			usedText.setText(decimalFormat.format(usedMb)+"M"); //本月使用 
			progressBar=(RoundProgressBar) findViewById(R.id.RoundProgressBar_yua);
			Float percent = 0f; 
			try {
				percent = Float.valueOf(totalFlow);
			} catch (Exception e) {
				percent=0f;
			}
			// Share still remaining: total 1024 with 256 remaining gives 25, and ceil turns 25.2
			// into 26. A negative result, from remaining above total being impossible but
			// remaining below zero, is clamped to 0.
			percent = flowremain/percent*100;
			if(percent.floatValue() < 0) {
				percent = 0f;
			}
			progressBar.setProgress((int)Math.ceil(percent));//剩余百分比 
			progressBar.setTextcontent("剩余");
		}
		
		//TOP3 ICON & TEXT 
		firstIcon = (ImageView) findViewById(R.id.image_diyi);
		// Only as many entries as there are non-system apps are filled; the rest keep their layout defaults.
		if (appTrafficList.size() > 0) {
		firstIcon.setImageDrawable(appTrafficList.get(0).getIcon());	//	TOP 1 ICON
		
		firstPercent = (TextView) findViewById(R.id.text_diyi);
		// Share of device traffic: an app with 500 KB out of a 2000 KB total shows 25%. Values
		// above 100 are capped as the text "100%".
		if((int)((appTrafficList.get(0).getTraffic()/totalTraffic)*100)>100)
			firstPercent.setText("100%");	//	TOP 1 %
		else 
			firstPercent.setText(decimalFormat.format((appTrafficList.get(0).getTraffic()/totalTraffic.floatValue())*100)+"%"); //	TOP 1 %
		}
		
		secondIcon = (ImageView) findViewById(R.id.image_dier);
		if (appTrafficList.size() > 1) {
		secondIcon.setImageDrawable(appTrafficList.get(1).getIcon());	// TOP 2 ICON
		secondPercent = (TextView) findViewById(R.id.text_dier);
		if((int)((appTrafficList.get(1).getTraffic()/totalTraffic)*100)>100)
			secondPercent.setText("100%");	//	TOP 2 %
		else
			secondPercent.setText(decimalFormat.format((appTrafficList.get(1).getTraffic()/totalTraffic.floatValue())*100)+"%");	//	TOP 2 %
		}
		
		thirdIcon = (ImageView) findViewById(R.id.image_dishan);
		if (appTrafficList.size() > 2) {
		thirdIcon.setImageDrawable(appTrafficList.get(2).getIcon());	// TOP 3 ICON
		thirdPercent = (TextView) findViewById(R.id.text_dashan);
		if((int)((appTrafficList.get(2).getTraffic()/totalTraffic)*100)>100)
			thirdPercent.setText("100%");	//	TOP 3 %
		else 
			thirdPercent.setText(decimalFormat.format((appTrafficList.get(2).getTraffic()/totalTraffic.floatValue())*100)+"%");	//	TOP 3 %
		}
	}
	/**
	 * 查询剩余流量
	 */
	public void queryRemainFlow() {
		// The reply comes back through onExecuteSuccess with request id 1, which also dismisses
		// this dialog.
		progressDialog.showProgessDialog("", "",false);
		String reqUrl = "/app/queryUserSurplusNet.app";
		Map<String, Object> paraMap = new HashMap<String, Object>();
		doRequest(1,reqUrl, paraMap);
	}
	/**
	 * 解析响应报文
	 */
	protected void onExecuteSuccess(int reqId, ResultObject result) {
		super.onExecuteSuccess(reqId, result);
		progressDialog.dismissProgessBarDialog();
		if (reqId == 1) {
			dataMap = result.getDataMap();
			// A missing key yields an empty string, which refreshViews parses as 0.
			remainFlow = dataMap.get("availableAmount") != null? dataMap.get("availableAmount")+"" : "";
			totalFlow = dataMap.get("totleAmount") != null ? dataMap.get("totleAmount")+"" : "";
			refreshViews();
		}
	}
	
	protected void onExecuteFail(int reqId, ResultObject result) {
		super.onExecuteFail(reqId, result);
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * 已安装非系统应用流量排行
	 */
	private  void loadInstalledApps() {
        PackageManager manager = this.getPackageManager();
        final List<PackageInfo> apps = manager.getInstalledPackages(0);
        
        appTrafficList = new ArrayList<AppTraffic>();
        
        new DecimalFormat("######0.00");
        for (PackageInfo info : apps) {
        	currentApp = new AppTraffic();
        	// Keeps only apps that are neither system apps nor updated system apps.
        	if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
        		int uid = info.applicationInfo.uid;
        		// These counters are cumulative since boot. Each direction is divided by 1024
        		// separately, so each drops its own sub-KB remainder.
        		long rxKb = TrafficStats.getUidRxBytes(uid) / 1024;//接收	单位：KB 
              	long totalKb = TrafficStats.getUidTxBytes(uid) / 1024 + rxKb;//发送+接收	单位：KB
				
				new HashMap<String, Object>();
				info.applicationInfo.loadIcon(getPackageManager());
				currentApp.setIcon(info.applicationInfo.loadIcon(getPackageManager()));
              	currentApp.setName(info.applicationInfo.loadLabel(getPackageManager()).toString());
              	currentApp.setTraffic(totalKb);//当前uid(App)流量大小 
              	appTrafficList.add(currentApp);
        	}
        }
        // Highest traffic comes first, so indexes 0 to 2 are the top three.
        FlowSizeComparator c = new FlowSizeComparator();
        Collections.sort(appTrafficList, c);
	}
    private Float getTotalTraffic() { 
    long summaryTrafficRx = TrafficStats.getTotalRxBytes();	//返回从启动到现在的所有流量
    long summaryTrafficTx = TrafficStats.getTotalTxBytes();
	// The byte sum is divided as a long before parsing, so the KB total is a whole number; for
	// example, 3,000,000 bytes gives 2929.
	Float totalTraffic = Float.parseFloat(""
			+ (summaryTrafficRx + summaryTrafficTx) / 1024);//流量总额 
	return totalTraffic;
	}
	/**
	 *  按照流量降序，给List排序
	 */
	public class FlowSizeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			AppTraffic s1 = (AppTraffic) o1;
			AppTraffic s2 = (AppTraffic) o2;
			// Sorts in descending order: when s2 has more traffic the result is positive, which
			// places s2 first.
			return (int) (s2.getTraffic() - s1.getTraffic());
		}
	}
	
    /**
     * Removes trailing fractional zeros and then a bare dot, so "12.50" becomes "12.5" and "12.0"
     * becomes "12". A string with no dot, or with its dot at index 0, is returned unchanged.
     */
    public static String trimZeros(String number) {
        if(number.indexOf(".") > 0){            
            number = number.replaceAll("0+?$", "");//去掉后面无用的零  
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点 
        }           
        return number;   
    }
    
    protected void onResume() {
    	// Registers this screen as the floating window's current host. onDestroy clears the
    	// reference, and onPause removes the window.
    	super.onResume();
    	//悬浮窗
		FloatWindowManager.currentActivity=this;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The floating window is rebuilt each time focus returns, after onPause saved its
			// position and removed it. The super call runs only when focus is gained.
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the floating window manager.
		return FloatWindowManager.handleTouchEvent(event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity=null;
	}
	@Override
	public void refreshActivity() {
		super.do_Calnenix_log("流量报告", null);
		// Rebuilds the app ranking and always refetches the allowance from the server, even when
		// it first came from extras.
		loadInstalledApps();
		queryRemainFlow();
	}
}
