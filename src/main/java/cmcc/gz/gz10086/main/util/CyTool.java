/*
 * Builds a month's sign-in calendar as nested LinearLayouts of buttons, along with the date
 * helpers it relies on. getCyView finds the weekday of the month's first day and the month's
 * length, then lays the day numbers into a Sunday-first grid. Each day is coloured by whether
 * isSign finds a matching record in the supplied list. The shared yyyy-MM-dd formatter serves both
 * getToday and the parsing in getWeekdayOfDateTime.
 */
package cmcc.gz.gz10086.main.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lx100.personal.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CyTool {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public CyTool(Context context) {
		super();
		this.context = context;
	}

	private Context context;
	
	public String getToday(){
		return sdf.format(new Date());
	}
	public int getYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	public int getMonth(){
		// Calendar months are zero-based, so one is added to give 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	public int getDay(){
		return Calendar.getInstance().get(Calendar.DATE);
	}
	/* 
     * 取得指定月份的天数 
     * */  
    public int getMonthDays(int year, int month){  
      Calendar cal = Calendar.getInstance();  
      // 先置为1号，避免当前日期超出目标月份天数时滚到下个月
      cal.set(Calendar.DAY_OF_MONTH, 1);
      cal.set(Calendar.YEAR, year);  
      cal.set(Calendar.MONTH, month-1);  
      int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
      return dateOfMonth;  
    } 
    /*
     * 根据指定时间判断是星期几
     * */
    public int getWeekdayOfDateTime(String dateTime){
    	Calendar c = Calendar.getInstance();  
    	try {
			c.setTime(sdf.parse(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}  
    	// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the result is 0 for Sunday
    	// through 6 for Saturday. If parsing fails, the calendar keeps the current time and
    	// today's weekday is returned.
    	int weekday = c.get(Calendar.DAY_OF_WEEK)-1;
    	return weekday;
    }
    /*
     * 设置参数
     * */
    public void setParams(View v){
    	// Gives each cell an equal share of the row width (zero base width, weight 1), plus
    	// 2-pixel margins and 10-pixel vertical padding.
    	LayoutParams params = new LayoutParams(0,
    			LayoutParams.WRAP_CONTENT,1);
    	params.setMargins(2, 2, 2, 2);  	
    	v.setPadding(0, 10, 0, 10);
    	v.setLayoutParams(params); 
    }
    /*
     * 生成指定月份的签到日历视图
     * */
    @SuppressWarnings({ "deprecation" })
	public View getCyView(int year,int month,List<Map<String, Object>> list){
    	int cols = 7;
    	int rows = 5;
    	int yue = getWeekdayOfDateTime(year+"-"+month+"-"+"1");
    	int monthDays = getMonthDays(year, month);
    	// Five rows hold 35 cells. When the first day falls on Friday or Saturday, the offset plus
    	// a long month can exceed that: an offset of 6 plus 31 days needs 37 cells, so a sixth row
    	// is added.
    	if(yue==5||yue==6){
    		rows = 6;
    	}
    	int[] arr = new int[cols*rows];
    	// Numbers every cell from the offset onward, even past the month's length; the range check
    	// below blanks out those extra values. For an offset of 3, cells 0 to 2 get -1 and cell 3
    	// gets day 1.
    	for(int i=0;i<arr.length-yue;i++){
    		arr[yue+i] = i+1;
    	}
    	for(int i=0;i<yue;i++){
    		arr[i] = -1;
    	}
    	LinearLayout layout = new LinearLayout(context);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setLayoutParams(params);
    	for(int i=0;i<rows;i++){
    		LinearLayout row = new LinearLayout(context);
    		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        			0,1);
    		row.setOrientation(LinearLayout.HORIZONTAL);
    		row.setGravity(Gravity.CENTER);
    		row.setLayoutParams(rowParams);
    		for(int j=0;j<cols;j++){
    			Button day = new Button(context);
    	    	LayoutParams dayParams = new LayoutParams(0,
    	    	    			LayoutParams.WRAP_CONTENT,1);
    	    	day.setLayoutParams(dayParams);
    	    	if(arr[i*cols+j]<=0||arr[i*cols+j]>monthDays){
    	    		day.setBackgroundResource(R.drawable.sign_calendar_bg);
    	    	}else{
    	    		day.setText(arr[i*cols+j]+"");
    	    		day.setTag(arr[i*cols+j]+"");    	    		
    	    		day.setTextColor(context.getResources().getColor(R.color.cy_day_color));
    	    		if (isSign(list, arr[i*cols+j])) {
    	    			day.setBackgroundResource(R.drawable.sign_calendar_bg_on);
					}else {
						day.setBackgroundResource(R.drawable.sign_calendar_bg);
					}
    	    		//如果是今天就标识一下
    	    		if(year==getYear()&&month==getMonth()&&arr[i*cols+j]==getDay()){
    	    			
    	    			// On today's cell, a signed day keeps the normal signed look, while an
    	    			// unsigned today gets white text on the red background.
    	    			if (isSign(list, arr[i*cols+j])) {
    	    				day.setTextColor(context.getResources().getColor(R.color.cy_day_color));	
							day.setBackgroundResource(R.drawable.sign_calendar_bg_on);
						}else {
							day.setTextColor(context.getResources().getColor(R.color.white));
							day.setBackgroundResource(R.drawable.sign_calendar_red_bg);
						}
    	    		}
    	    	}
    	    	setParams(day);
    	    	row.addView(day);
    		}
    		layout.addView(row);
    	}
    	
    	return layout;
    }
    /**
     * 是否签到过
     * @param list
     * @param dayinMonth
     * @return
     */
    public boolean isSign(List<Map<String, Object>> list,int dayinMonth){
    	boolean result = false;
    	if(list == null|| list.size()==0)
    		return result;
    	for (Map<String, Object> map : list) {
    		String adddate = map.get("adddate")+"";
    		// Only the two characters after yyyy-MM- are compared, so records from other months
    		// with the same day also match. Entries that are not exactly 10 characters long are
    		// skipped.
    		if(adddate.length()!=10){
    			continue;
    		}
    		int dayinDate = Integer.parseInt(adddate.substring(8, 10));
    		if(dayinDate==dayinMonth)
    			return true;
		}
    	return result;
    }
}
