/*
 * Edits a user's reminder settings for the one-tap check. These are a desktop-shortcut flag kept
 * in per-user preferences and a server-side reminder: month or weekly mode, day, weekday, time of
 * day and on/off status. onCreate creates the preferences store and calls initViews, which binds
 * the views and ends with loadSetting; that reads the shortcut flag and requests
 * /app/getSmsAlerts.app. onExcute fills the fields from the reply, redraws through refreshViews
 * and sets loaded. Clicks flip the checkTimeOn, remindTimeOn and deskOn flags and restyle the
 * rows, while popups write the chosen month, day and weekday into TextViews. Saving works only
 * once loaded is set: it stores the shortcut flag, then either validates and posts to
 * /app/insertSmsAlerts.app or posts to /app/deleteSmsAlerts.app, and closes the screen.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.mobilebutler.c.AnimationUtil;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;
import cmcc.gz.gz10086.mobilebutler.c.ShortcutUtil;
import cmcc.gz.gz10086.mobilebutler.d.RepeatPopupWindow;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces itself, so the toggles, the popup buttons and the week and
 * month popup items all reach onClick, and day picks reach onItemClick.
 */
public class MobileButlerSetActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Name logged in initViews and passed to removeShortcut; the add path at the desk toggle
	 * passes the same text as a literal.
	 */
	private String checkTypeName = "一键体检";// 体检项目
	private String pushNoticeId = null;	// 消息id
	
	private RadioGroup remindTimeGroup;
	private RadioButton morningRadio;
	private RadioButton afternoonRadio;
	private RadioButton nightRadio;
	private LinearLayout checkTimeLayout;
	private LinearLayout checkTimeDetailLayout;
	private LinearLayout remindTimeLayout;
	private RelativeLayout deskLayout;
	private ImageView checkTimeToggle;
	private ImageView remindTimeToggle;
	private ImageView deskToggle;
	
	/**
	 * checkTimeOn enables the whole reminder block, and remindTimeOn the time-of-day choice, which
	 * can only be switched while checkTimeOn is true; deskOn mirrors the desktop shortcut.
	 */
	private boolean checkTimeOn;
	private boolean remindTimeOn;
	private boolean deskOn;
	
	/**
	 * Named prefPrefix plus the user id in onCreate, so each account keeps its own shortcut flag
	 * under the key "desk".
	 */
	private PrefsHelper settingStore;
	private String prefPrefix = "set";		// 设置存储名称的前缀
	
	/*提醒月*/
	private ImageView monthButton;
	private TextView monthText;
	private RepeatPopupWindow monthPopup;
	
	/*提醒日期*/
	private ImageView dayButton;
	private TextView dayText;
	private RepeatPopupWindow dayPopup;
	/**
	 * Month number parsed from monthText, used to build the day list; it stays 0 until a month
	 * text has been parsed.
	 */
	private int remindDayIndex;
	/**
	 * List behind dayPopup; onItemClick indexes into it, so it must be the list last handed to the
	 * popup.
	 */
	private List<String> dayOptions;
	
	/*提醒周*/
	private ImageView weekButton;
	private TextView weekText;
	private RepeatPopupWindow weekPopup;
	
	/*提醒周周几*/
	private ImageView weeklyToggle;
	private RelativeLayout weeklyLayout;
	/**
	 * True selects weekly mode; saveSetting sends it as monthOrWeek "2" ("1" when false), and
	 * choosing any month clears it.
	 */
	private boolean weeklyOn;
	
	/**
	 * Last texts read from or written to the views; remindTimeValue decides which radio button
	 * refreshViews checks.
	 */
	private String monthValue;
	private String dayValue;
	private String weekValue;
	private String remindTimeValue;
	
	@Override
	public void refreshActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mobilebutler_set, false);

		// The store name depends on the logged-in user, so UserUtil must already hold user info
		// when this screen is created.
		String uid = UserUtil.getUserInfo().getUserId();
		settingStore = new PrefsHelper(this, prefPrefix + uid);
		
		initViews();
	}

	/**
	 * findViewById 初始化控件
	 */
	private void initViews(){
		do_Calnenix_log(checkTypeName);
		hideBaseTitle();
		
		checkTimeToggle = (ImageView) findViewById(R.id.set_bt_setchecktime);
		remindTimeToggle = (ImageView) findViewById(R.id.set_bt_setremindtime);
		deskToggle = (ImageView) findViewById(R.id.set_bt_issetdesk);
		
		checkTimeLayout = (LinearLayout) findViewById(R.id.set_ll_setchecktime);
		checkTimeDetailLayout = (LinearLayout) findViewById(R.id.set_ll_details_setchecktime);
		remindTimeLayout = (LinearLayout) findViewById(R.id.set_ll_setremindtime);
		remindTimeGroup = (RadioGroup) findViewById(R.id.set_radiobt_setremindtime);
		morningRadio = (RadioButton) findViewById(R.id.set_radiobt_select_morning);
		afternoonRadio = (RadioButton) findViewById(R.id.set_radiobt_select_afternoon);
		nightRadio = (RadioButton) findViewById(R.id.set_radiobt_select_night);
		deskLayout = (RelativeLayout) findViewById(R.id.set_rl_settodesk);
		
		weeklyToggle = (ImageView) findViewById(R.id.set_image_weekly);
		weeklyLayout = (RelativeLayout) findViewById(R.id.set_rl_weekly);
		
		checkTimeToggle.setOnClickListener(this);
		remindTimeToggle.setOnClickListener(this);
		deskToggle.setOnClickListener(this);
		
		weekButton = (ImageView) findViewById(R.id.set_image_setweek);
        weekText = (TextView) findViewById(R.id.set_tv_setweek);
        weekButton.setOnClickListener(this);
        // setOnTextClickListener(this) sends the popup's text items to onClick, which handles the
        // set_pw_tv_week ids.
        weekPopup = new RepeatPopupWindow(this, 1, null);
        weekPopup.setOnTextClickListener(this);
        
		monthButton = (ImageView) findViewById(R.id.set_image_month);
		monthText = (TextView) findViewById(R.id.set_tv_monthly);
		monthButton.setOnClickListener(this);
        // Its items come back to onClick as the set_pw_tv_month ids.
        monthPopup = new RepeatPopupWindow(this, 2, null);
        monthPopup.setOnTextClickListener(this);
        
        dayButton = (ImageView) findViewById(R.id.set_image_day);
        dayText = (TextView) findViewById(R.id.set_tv_day);
        dayButton.setOnClickListener(this);
        // The server reply has not arrived yet, so this parses whatever month text the layout
        // starts with.
        if (!AndroidUtils.isEmpty(monthText.getText().toString())) {
        	remindDayIndex = DateUtil2.parseFirstNumber(monthText.getText().toString());
        }
        // First fill only; the day list is rebuilt from the current month on every click of the
        // day button.
        dayOptions = DateUtil2.getDaysInMonth(DateUtil2.getCurrentYear(), remindDayIndex);
        dayPopup = new RepeatPopupWindow(this, 3, dayOptions);
        // Day rows use item clicks, not text clicks, so picks arrive in onItemClick.
        dayPopup.setOnItemClickListener(this);
        
        //监听点击：周周几
        weeklyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching weekly mode on resets the month to the "选择" placeholder and limits the
				// day text as for "2". That matches the month-2 day list the day button builds
				// while the month shows the placeholder.
				if (weeklyOn) {
					weeklyOn = false;
					weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
				} else {
					weeklyOn = true;
					weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio_select);
					monthText.setText("选择");
					DateUtil2.limitDayCount(dayText, "2");
				}
			}
		});

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        //保存设置
        findViewById(R.id.onlinea).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// loaded turns true only after a successful getSmsAlerts reply, so nothing is
				// written before the screen has shown the stored settings.
				if (loaded) {
					saveDesk();
					// With the check switched off, the server reminder is deleted rather than
					// saved.
					if (checkTimeOn) {
		   				//提醒设置校验
		   				saveWithReminder();
		   			} else {
		   				deleteSetting();
		   			}
				} else {
					showInfo("设置失败");
				}
			}
		});
        
        // Started last, after every view is bound, because the reply handler writes into these
        // views.
        loadSetting();
        
        pushNoticeId = this.getIntent().getStringExtra("cmccPushNoticeId");

	}
	
	/**
	 * 根据数据刷新页面
	 */
	private void refreshViews(){
		// Redraws toggles, visibility, backgrounds and margins from the three flags after loading.
		// onClick repeats the same combinations step by step, so a change to one must be mirrored
		// in the other.
		if (checkTimeOn) {
			checkTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
			checkTimeDetailLayout.setVisibility(View.VISIBLE);
			checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
			AnimationUtil.setMargins(checkTimeLayout, 20, 10);
			// Checks the radio whose label equals remindTimeValue; if none matches, including when
			// it is null, the radios are left unchanged.
			if (morningRadio.getText().equals(remindTimeValue)) {
				morningRadio.setChecked(true);
				afternoonRadio.setChecked(false);
				nightRadio.setChecked(false);
			} else if (afternoonRadio.getText().equals(remindTimeValue)) {
				morningRadio.setChecked(false);
				afternoonRadio.setChecked(true);
				nightRadio.setChecked(false);
			} else if (nightRadio.getText().equals(remindTimeValue)) {
				morningRadio.setChecked(false);
				afternoonRadio.setChecked(false);
				nightRadio.setChecked(true);
			}
			if (remindTimeOn) {
				remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
				deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
			} else {
				remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
				deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_down);
			}  
		} else {
			checkTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
			checkTimeDetailLayout.setVisibility(View.GONE);
			AnimationUtil.setMargins(checkTimeLayout, 20, 0);
			if (!remindTimeOn) {
				remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_noc);
				checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
				deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_down);
			} else {
				checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
				remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_down);
				deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
			}
		}
		
		if (remindTimeOn) {
			remindTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
			remindTimeGroup.setVisibility(View.VISIBLE);
			if (checkTimeOn) {
				AnimationUtil.setMargins(remindTimeLayout, 0, 10);
			} else {
				AnimationUtil.setMargins(remindTimeLayout, -1, 10);
			}
		} else {
			remindTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
			remindTimeGroup.setVisibility(View.GONE);
			AnimationUtil.setMargins(remindTimeLayout, -1, 0);
		}
		
		// The desk toggle image is set only here, so the flag read in loadSetting shows only once
		// the server reply has arrived.
		if (deskOn) {
			deskToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
		} else {
			deskToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
		}
	}
	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_bt_setchecktime:
			// Switching the check off also forces remindTimeOn off and hides its radio group.
			if (checkTimeOn) {
				checkTimeOn = false;
				remindTimeOn = false;
				
				checkTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
				checkTimeDetailLayout.setVisibility(View.GONE);
				
				remindTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
				remindTimeGroup.setVisibility(View.GONE);
				
				checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
				remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_noc);
				deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_down);
				
				AnimationUtil.setMargins(checkTimeLayout, 20, -1);
				AnimationUtil.setMargins(remindTimeLayout, -1, 0);
				
			} else {
				checkTimeOn = true;
				checkTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
				checkTimeDetailLayout.setVisibility(View.VISIBLE);
				
				AnimationUtil.setMargins(checkTimeLayout, 20, 10);
				checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
				
				if (remindTimeOn) {
					remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
				} else {
					remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
				}
			}
			break;
		case R.id.set_bt_setremindtime:
			// The time-of-day toggle does nothing while the check is off.
			if (checkTimeOn) {
				if (remindTimeOn) {
					remindTimeOn = false;
					remindTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
					remindTimeGroup.setVisibility(View.GONE);
					AnimationUtil.setMargins(remindTimeLayout, 0, 0);
					checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
					remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_up);
					deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_down);
				} else {
					remindTimeOn = true;
					remindTimeToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
					remindTimeGroup.setVisibility(View.VISIBLE);
					deskLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
					AnimationUtil.setMargins(remindTimeLayout, -1, 10);
					checkTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
					remindTimeLayout.setBackgroundResource(R.drawable.mobilebutler_layout_bg_all);
				}
			}
			break;
		
		case R.id.set_bt_issetdesk:
			if (deskOn) {
				deskOn = false;
				deskToggle.setImageResource(R.drawable.mobilebutler_set_select_close);
				// The shortcut is removed or added at once; only the stored flag waits for the
				// save button through saveDesk.
				ShortcutUtil.removeShortcut(this, checkTypeName);
			} else {
				deskOn = true;
				deskToggle.setImageResource(R.drawable.mobilebutler_set_select_open);
				ShortcutUtil.addShortcut(this, "一键体检");
			}
			break;

		case R.id.set_image_setweek:
			AnimationUtil.showPopup(weekPopup, weekText);
			weekPopup.showItemsExcept(weekText.getText());
			break;
		case R.id.set_image_month:
			AnimationUtil.showPopup(monthPopup, monthText);
			monthPopup.showItemsExcept(monthText.getText());
			break;
		case R.id.set_image_day:
			// The day list follows the month. With the placeholder month it uses month 2 of the
			// current year; otherwise it re-parses monthText, keeping the previous remindDayIndex
			// when the text is empty.
			if ("选择".equals(monthText.getText())) {
				dayOptions = DateUtil2.getDaysInMonth(DateUtil2.getCurrentYear(), 2);
			} else {
				if (!AndroidUtils.isEmpty(monthText.getText().toString())) {
		        	remindDayIndex = DateUtil2.parseFirstNumber(monthText.getText().toString());
		        }
				dayOptions = DateUtil2.getDaysInMonth(DateUtil2.getCurrentYear(), remindDayIndex);
			}
			// dayOptions is also kept for onItemClick to index into.
			dayPopup.setDays(dayOptions);
			AnimationUtil.showPopup(dayPopup, dayButton);
			break;
			
		// Each weekday item copies its text into weekText and closes the popup.
		case R.id.set_pw_tv_week1:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week1));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week2:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week2));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week3:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week3));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week4:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week4));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week5:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week5));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week6:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week6));
			weekPopup.dismiss();
			break;
		case R.id.set_pw_tv_week7:
			weekText.setText(weekPopup.getTextById(R.id.set_pw_tv_week7));
			weekPopup.dismiss();
			break;
		// Every month item leaves weekly mode. Only the month2, 4, 6, 9 and 11 items also pass the
		// new month to limitDayCount on dayText; the others leave the day text as it is.
		case R.id.set_pw_tv_month1:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month1));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month2:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month2));
			DateUtil2.limitDayCount(dayText, monthText);
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month3:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month3));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month4:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month4));
			DateUtil2.limitDayCount(dayText, monthText);
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month5:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month5));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month6:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month6));
			DateUtil2.limitDayCount(dayText, monthText);
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month7:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month7));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month8:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month8));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month9:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month9));
			DateUtil2.limitDayCount(dayText, monthText);
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month10:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month10));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month11:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month11));
			DateUtil2.limitDayCount(dayText, monthText);
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		case R.id.set_pw_tv_month12:
			monthText.setText(monthPopup.getTextById(R.id.set_pw_tv_month12));
			monthPopup.dismiss();
			weeklyOn = false;
    		weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击天数popup之一，设置天数
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes dayOptions, the list last given to dayPopup through its constructor or
		// setDays.
		String text = dayOptions.get(position);
		dayText.setText(text);
		dayPopup.dismiss();
	}
	
	/**
	 * 保存提醒
	 */
	private void saveSetting() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", UserUtil.getUserInfo().getUserId());

		if (weeklyOn) {
			map.put("monthOrWeek", "2");
		} else {
			map.put("monthOrWeek", "1");
		}

		monthValue = monthText.getText().toString();
		// The placeholder month is sent as "0"; onExcute turns a "0" back into the placeholder on
		// load.
		if ("选择".equals(monthValue)) {
			map.put("remindMonth", "0");
		} else {
			map.put("remindMonth", "" + DateUtil2.parseFirstNumber(monthValue));
		}

		dayValue = dayText.getText().toString();
		// The day is always sent as its parsed number; a "0" from the server comes back as the
		// placeholder.
		map.put("remindDay", "" + DateUtil2.parseFirstNumber(dayValue));

		weekValue = weekText.getText().toString();
		map.put("week", weekValue);
		// Reads the checked radio's label even while the group is hidden; below, the value sent is
		// replaced by an empty string when the group is GONE.
		remindTimeValue = ((RadioButton) findViewById(remindTimeGroup
				.getCheckedRadioButtonId())).getText().toString();
		map.put("remindTime", remindTimeValue);

		if (View.GONE == remindTimeGroup.getVisibility()) {
			map.put("remindTime", "");
		} else {
			map.put("remindTime", remindTimeValue);
		}

		// Status follows the detail layout's visibility, which the toggles keep in step with
		// checkTimeOn.
		if (View.GONE == checkTimeDetailLayout.getVisibility()) {
			map.put("status", "0");
		} else {
			map.put("status", "1");
		}

		// The reply is handled by the insert branch of onExcute.
		startAsyncThread("/app/insertSmsAlerts.app", map);
	}
	
	@Override
	public void onExcute(Map<String, Object> restultMap, RequestBean requestBean) {
		// Dispatches on the request path, so one handler serves the load, insert and delete calls.
		// The insert and delete branches treat a null restultMap or a missing "success" flag as
		// no success.
		super.onExcute(restultMap, requestBean);

		if ("/app/getSmsAlerts.app".equals(requestBean.getReqUrl())) {
			if (restultMap != null) {
				Boolean success = (Boolean) restultMap.get("success");
				String status = (String) restultMap.get("status");

				if (success) {
					Map<String, Object> ResponseData = (Map<String, Object>) restultMap.get("responseData");
					Boolean responseDataSuccess = (Boolean) ResponseData.get("success");

					if (responseDataSuccess) {
						Map<String, Object> csaListMap = (Map<String, Object>) ResponseData.get("csa");
						if (csaListMap != null) {
							try {
								// "1" means month mode; any other value switches to weekly mode
								// and clears the month text.
								if (csaListMap.get("monthOrWeek").equals("1")) {
									weeklyOn = false;
									weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio);
								} else {
									weeklyOn = true;
									weeklyToggle.setImageResource(R.drawable.mobilebutler_set_radio_select);
									monthText.setText("选择");
								}
								// A month or day of "0" is shown as the "选择" placeholder,
								// reversing what saveSetting sends.
								monthValue = csaListMap.get("remindMonth").toString();
								if ("0".equals(monthValue)) {
									monthValue = "选择";
								}

								monthText.setText(monthValue);

								dayValue = csaListMap.get("remindDay").toString();
								if ("0".equals(dayValue)) {
									dayValue = "选择";
								}

								dayText.setText(dayValue);

								// A week of "0" falls back to "周一".
								if (!(csaListMap.get("week").toString()).equals("0")) {
									weekValue = csaListMap.get("week").toString();
								} else {
									weekValue = "周一";
								}

								weekText.setText(weekValue);
								// Status "0" turns both switches off. Otherwise the check is on,
								// and a null remindTime leaves the time-of-day choice off.
								if (csaListMap.get("status").toString().equals("0")) {
									checkTimeOn = false;
									remindTimeOn = false;
								} else {
									checkTimeOn = true;
									if (csaListMap.get("remindTime") == null) {
										remindTimeOn = false;
									} else {
										remindTimeValue = csaListMap.get("remindTime").toString();
										remindTimeOn = true;
									}
								}
							} catch (Exception e) {
								ToastUtil.showShortToast(MobileButlerSetActivity.this, "数据解析异常");
								finish();
							}
						}
						// Also runs when csa is absent, so a user with no stored reminder sees the
						// defaults and can still save.
						refreshViews();// 根据数据刷新页面
						loaded = true;
					} else {// 请求错误
						ToastUtil.showShortToast(MobileButlerSetActivity.this, ResponseData.get("msg") + "");
						finish();
					}
				} else {// 请求错误
					ToastUtil.showShortToast(MobileButlerSetActivity.this, restultMap.get("msg") + "");
					// A status of "1111" additionally opens the login screen before this one
					// closes.
					if (status.equals("1111")) {
						SsoAuthManager.startLoginActivity(MobileButlerSetActivity.this);
					}
					finish();
				}
			}
		} else if ("/app/deleteSmsAlerts.app".equals(requestBean.getReqUrl())) {
			// Only a reply whose success flag is TRUE shows a message; any other reply is silent.
			Boolean success = restultMap != null ? (Boolean) restultMap.get("success") : null;
			if (Boolean.TRUE.equals(success)) {
				showInfo("设置成功");
			}
		} else if ("/app/insertSmsAlerts.app".equals(requestBean.getReqUrl())) {

			// Same handling as the delete reply: a message only when success is TRUE.
			Boolean success = restultMap != null ? (Boolean) restultMap.get("success") : null;
			if (Boolean.TRUE.equals(success)) {
				showInfo("设置成功");
			}
		}
	}

	/**
	 * 保存桌面快捷方式的设置(最终保存)
	 */
	private void saveDesk(){
		// Uses the same "desk" key that loadSetting reads.
		settingStore.setBoolean("desk", deskOn);
	}
	
	/**
	 * 加载保存的设置
	 */
	private boolean loaded;			// 标识是否加载过设置，以在加载设置未成功时提示用户没加载成功而保存设置时给出异常提示
	private void loadSetting(){
		// The shortcut flag comes from local preferences, not from the server reply.
		deskOn = settingStore.getBoolean("desk");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", UserUtil.getUserInfo().getUserId());
		startAsyncThread("/app/getSmsAlerts.app", map);
	}
	
	/**
	 * 页面销毁时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Checks that the chosen weekday, month, day and weekly mode fit together before saving; each
	 * branch either shows a prompt or saves and closes the screen.
	 */
	private void saveWithReminder() {

		// Nothing chosen: weekday and month both show the placeholder and weekly mode is off.
		if ("选择".equals(weekText.getText()) && "选择".equals(monthText.getText()) && !weeklyOn) {
			// 未设置提醒时间
			showInfo("您还未设置提醒时间，请设置！");
		} else {
			// No weekday, but a month or weekly mode is set, so a day is required.
			if ("选择".equals(weekText.getText())) {
				// 未设置提醒周
				if ("选择".equals(dayText.getText())) {

					showInfo("您设置了提醒月，还未设置提醒日，请设置！");
				} else {

					// Each saving branch stores the shortcut flag, posts the reminder and closes.
					saveDesk();
					saveSetting();
					finish();
				}
			} else {
				// 设置了提醒周
				if ("选择".equals(monthText.getText()) && !weeklyOn) {
					// Weekday only, with no month and weekly mode off: it saves while the day is
					// still the placeholder, otherwise it asks for a month.
					if ("选择".equals(dayText.getText())) {

						saveDesk();
						saveSetting();
						finish();
					} else {
						if ("选择".equals(monthText.getText()) && !weeklyOn) {

							showInfo("您设置了提醒日，还未设置提醒月，请设置！");
						} else {
							saveDesk();
							saveSetting();
							finish();
						}
					}
				} else {
					// Weekday plus a month or weekly mode: a day is required.
					if ("选择".equals(dayText.getText())) {

						showInfo("您设置了提醒月，还未设置提醒日，请设置！");
					} else {

						saveDesk();
						saveSetting();
						finish();
					}
				}
			}
		}
	
	}
	
	/**
	 * Posts the phone number with status "0" to the delete endpoint and closes without waiting for
	 * the reply.
	 */
	private void deleteSetting(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", UserUtil.getUserInfo().getUserId());
		map.put("status", "0");
		startAsyncThread("/app/deleteSmsAlerts.app", map);
		
		finish();
	}
}
