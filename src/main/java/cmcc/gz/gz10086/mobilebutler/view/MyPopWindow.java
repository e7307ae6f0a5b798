/*
 * Shows a popup that offers week, month or day choices, with the mode fixed by the type passed to
 * the constructor. In week mode it inflates seven fixed option views and keeps them in weekList.
 * In month mode it inflates twelve option views and keeps them in monthList. In any other mode it
 * builds a ListView backed by SetDayListAdapter. The public methods switch on the same type, so
 * each one acts only on the views its mode created. Callers attach either click listeners (week or
 * month) or an item click listener (day list) and read the clicked text back through
 * getTextContent.
 */
package cmcc.gz.gz10086.mobilebutler.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmcc.gz.gz10086.mobilebutler.adapter.SetDayListAdapter;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PopWindow选择窗口
 *
 */
public class MyPopWindow extends PopupWindow {
	private LayoutInflater mLayoutInflater; 
	/**
	 * Set once in the constructor. It decides which layout was inflated and which switch branch in
	 * the other methods does anything.
	 */
	private int type;
    private ListView mListView;  
    private SetDayListAdapter mAdapter;  
    /**
     * Assigned only in week mode and null in the others.
     */
    private TextView mTextWeek1,mTextWeek2,mTextWeek3,mTextWeek4,mTextWeek5,mTextWeek6,mTextWeek7;
    public static final int TYPEWEEK = 1 ; //设置周
    public static final int TYPEMONTH = 2 ; //设置月
    public static final int TYPEDAY = 3 ; //设置天
    @SuppressWarnings("unused")
    private List<String> days;
    /**
     * Holds the seven week views in the same order as their fields. It exists only in week mode,
     * so the methods read it only under a TYPEWEEK check.
     */
    private List<TextView> weekList;
    /**
     * Holds the twelve month views in field order. It exists only in month mode.
     */
    private List<TextView> monthList;
    private TextView mTextMonth1,mTextMonth2,mTextMonth3,mTextMonth4,mTextMonth5,mTextMonth6,mTextMonth7,mTextMonth8,mTextMonth9,mTextMonth10,mTextMonth11,mTextMonth12;
    
    /**
     * Works only in the day-list mode, because mAdapter is created only by the constructor's last
     * branch. In week or month mode this call throws NullPointerException.
     */
    public void notifyDataSetChanged(List<String> days){
        this.days = days;
        mAdapter.notifyDataSetChanged(days);
    }
    
    /**
     * 设置它的显示方式
     * @param str
     */
    public void setIsShow(CharSequence str){
    	// Makes every option visible except those whose text equals str. Matching options keep
    	// whatever visibility they already had, so one that was hidden stays hidden. Day mode and
    	// unknown types do nothing.
    	switch (type) {
		case TYPEWEEK:
	    	for(int i = 0; i<weekList.size(); i++){
	    		if(weekList.get(i).getText().equals(str)){
	    			continue;
	    		}else{
	    			weekList.get(i).setVisibility(View.VISIBLE);
	    		}
	    	}
	    	break;
		case TYPEMONTH:
			for(int i = 0; i<monthList.size(); i++){
	    		if(monthList.get(i).getText().equals(str)){
	    			continue;
	    		}else{
	    			monthList.get(i).setVisibility(View.VISIBLE);
	    		}
	    	}
			break;
		default:
			break;
		}
    }
    
    /**
     * 返回点击item的名称
     */
    public CharSequence getTextContent(int id){
    	// Scans the current mode's views for one whose id equals id and returns its text. It
    	// returns null when nothing matches or in day mode, so callers must check the result.
    	switch (type) {
		case TYPEWEEK:
	    	for(int i = 0; i<weekList.size(); i++){
	    		if(weekList.get(i).getId() == id){
	        		return weekList.get(i).getText();
	        	}else{
	        		continue;
	        	}
	    	}
	    	break;
		case TYPEMONTH:
			for(int i = 0; i<monthList.size(); i++){
	    		if(monthList.get(i).getId() == id){
	        		return monthList.get(i).getText();
	    		}else{
	    			continue;
	    		}	
			}
			break;
		default:
			break;
		}
    	return null;	
    }
    
    /**
     * mListView exists only in the day-list mode; in week or month mode it is null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListView.setOnItemClickListener(listener);
    }
    /**
     * 点击监听事件
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
    	// The one listener goes to every option of the current mode, so it has to tell them apart
    	// by view id, for example through getTextContent. In day mode nothing is attached.
    	switch (type) {
		case TYPEWEEK:
			mTextWeek1.setOnClickListener(onClickListener);
			mTextWeek2.setOnClickListener(onClickListener);
			mTextWeek3.setOnClickListener(onClickListener);
			mTextWeek4.setOnClickListener(onClickListener);
			mTextWeek5.setOnClickListener(onClickListener);
			mTextWeek6.setOnClickListener(onClickListener);
			mTextWeek7.setOnClickListener(onClickListener);
			break;
		case TYPEMONTH:
			mTextMonth1.setOnClickListener(onClickListener);
			mTextMonth2.setOnClickListener(onClickListener);
			mTextMonth3.setOnClickListener(onClickListener);
			mTextMonth4.setOnClickListener(onClickListener);
			mTextMonth5.setOnClickListener(onClickListener);
			mTextMonth6.setOnClickListener(onClickListener);
			mTextMonth7.setOnClickListener(onClickListener);
			mTextMonth8.setOnClickListener(onClickListener);
			mTextMonth9.setOnClickListener(onClickListener);
			mTextMonth10.setOnClickListener(onClickListener);
			mTextMonth11.setOnClickListener(onClickListener);
			mTextMonth12.setOnClickListener(onClickListener);
			break;

		default:
			break;
		}
        
    }
	
	/**
	 * TYPEWEEK and TYPEMONTH build fixed option views. Any other value, TYPEDAY included, falls to
	 * the else branch and builds the list from day.
	 */
	public MyPopWindow(Context context, int type, List<String> day) {
		super(context);
		this.type = type;
		this.days = day;
		mLayoutInflater = LayoutInflater.from(context);
		// Together with setOutsideTouchable below, this lets the popup take focus and be dismissed
		// by a touch outside it.
		setFocusable(true);  
		View mypopwindow=null;
		if(type == TYPEWEEK){
			weekList = new ArrayList<TextView>();
			mypopwindow = mLayoutInflater.inflate(R.layout.set_popwindow_setweek, null);
			//获取每一个view
			mTextWeek1 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week1);
			mTextWeek2 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week2);
			mTextWeek3 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week3);
			mTextWeek4 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week4);
			mTextWeek5 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week5);
			mTextWeek6 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week6);
			mTextWeek7 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_week7);
			//把它存储在集合里
			weekList.add(mTextWeek1);
			weekList.add(mTextWeek2);
			weekList.add(mTextWeek3);
			weekList.add(mTextWeek4);
			weekList.add(mTextWeek5);
			weekList.add(mTextWeek6);
			weekList.add(mTextWeek7);
		}else if(type == TYPEMONTH){
			monthList = new ArrayList<TextView>();
			mypopwindow = mLayoutInflater.inflate(R.layout.set_popwindow_month, null);
			//获取每一个view
			mTextMonth1 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month1);
			mTextMonth2 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month2);
			mTextMonth3 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month3);
			mTextMonth4 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month4);
			mTextMonth5 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month5);
			mTextMonth6 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month6);
			mTextMonth7 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month7);
			mTextMonth8 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month8);
			mTextMonth9 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month9);
			mTextMonth10 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month10);
			mTextMonth11 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month11);
			mTextMonth12 = (TextView) mypopwindow.findViewById(R.id.set_pw_tv_month12);
			//存储在集合里
			monthList.add(mTextMonth1);
			monthList.add(mTextMonth2);
			monthList.add(mTextMonth3);
			monthList.add(mTextMonth4);
			monthList.add(mTextMonth5);
			monthList.add(mTextMonth6);
			monthList.add(mTextMonth7);
			monthList.add(mTextMonth8);
			monthList.add(mTextMonth9);
			monthList.add(mTextMonth10);
			monthList.add(mTextMonth11);
			monthList.add(mTextMonth12);
		}else{
			// The adapter gets the same list that is stored in days.
			mAdapter = new SetDayListAdapter(context,days);
			mypopwindow = mLayoutInflater.inflate(R.layout.set_popwindow_day, null);
			mListView = (ListView) mypopwindow.findViewById(R.id.set_lv_setday);
			mListView.setAdapter(mAdapter);
		}
		this.setOutsideTouchable(true);  
		// Runs after every branch, and each branch inflates a layout, so the content view is never
		// null here.
		this.setContentView(mypopwindow);
	}

}
