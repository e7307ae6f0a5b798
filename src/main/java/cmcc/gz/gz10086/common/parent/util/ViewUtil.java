/*
 * Static helpers for Android screens: they hide, show and fill views by id, set backgrounds, hide
 * or toggle the soft keyboard, decode a reduced-memory bitmap, and manage one floating overlay
 * button. The overlay's state lives in static fields shared by every caller. createFloatWindow
 * builds the overlay only while wmParams is null. removeFloatview nulls those fields so the next
 * create rebuilds it. saveFloatviewPosition stores lastX/lastY in preferences, and later creates
 * read them back. A long press enables dragging, and a release without a drag opens a dialog
 * activity when a user id is present.
 */
package cmcc.gz.gz10086.common.parent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;

import com.lx100.personal.activity.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Everything here is static except the constructor; the overlay tap handler reads mactivity from
 * BasePager.
 */
public class ViewUtil extends BasePager{
	/** 悬浮窗显示的次数 */
	public static int floatWindowCount = 0;
	public static TextView refresh_ibtn,customservice_ibtn;
	private static float startX,startY;
	/** 用于保存最后的屏幕x,y坐标 */
	private static int lastX = 0;
	/**
	 * With lastX, an offset from the right and bottom screen edges, because the overlay gravity is
	 * RIGHT|BOTTOM; larger y moves the button up.
	 */
	private static int lastY = 0;
	public static RelativeLayout floatView;	
	public static RelativeLayout floatLayout;	
	public static WindowManager mWindowManager;
	/**
	 * Non-null wmParams means the overlay has already been built; removeFloatview resets it to
	 * null.
	 */
	public static WindowManager.LayoutParams wmParams;
	public static int mHidth,mWidth;
	/** 存储的地址以及x,y坐标 */
	public static SharedPreferences location;
	/** 标题和菜单tab的高度信息 */
	public static int titleHeight = 0, floatHeight = 0, stateBarHeight = 0, hostTabHeight = 0;
	/** 长按的延时事件 */
	public static long dragResponse = 500;
	public static Handler dragHandler = new Handler();
	/** 震动器 */
	public static Vibrator mVibrator;
	/**是否可以移动*/
	public static boolean isDrag = false;

	public static LayoutInflater inflater;
	private static long starttime;
	private static long endtime;
	private static long presstime;
	private static boolean longpressflag=false;


	//获取屏幕的宽高
	private static int width;
	/**
	 * Same screen size as mWidth/mHidth; the drag handler uses it to turn raw touch coordinates
	 * into edge offsets.
	 */
	private static int height;
	/**内部可点击的按钮区域*/
	public static LinearLayout mFloatLayout;
	/**可点击按钮*/
	public static Button mFloatView;
	
	
	public ViewUtil(Activity activity) {
		super(activity);
	}
	
	/**
	 * 
	 * 设置view的visiable属性.
	 * @param activity
	 * @param ids
	 */
	public static void hide(Activity activity, int... ids) {
		// Ids that are not found are skipped; GONE also removes the view from layout.
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Searches only inside v's subtree rather than the whole activity.
	 */
	public static void hide(View v, int... ids) {
		for (int id : ids) {
			View view = v.findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	public static void show(Activity activity, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Does nothing if the id is not found in the activity.
	 */
	public static void setText(Activity activity, int id, String text) {
		TextView textView = (TextView) activity.findViewById(id);
		if (textView != null) {
			setText(textView, text);
		}
	}
	
	/**
	 * A null textView throws NullPointerException here.
	 */
	public static void setText(TextView textView, String text) {
		textView.setText(text);
	}

	public static void clearText(Activity activity, int... ids) {
		for (int id : ids) {
			setText(activity, id, "");
		}
	}

	public static String getText(TextView textView) {
		return textView.getText().toString();
	}

	/**
	 * Unlike setText, there is no null check, so a missing id throws.
	 */
	public static String getText(Activity activity, int id) {
		TextView textView = (TextView) activity.findViewById(id);
		return getText(textView);
	}

	public static void setImage(Activity activity, int id, int imageId) {
		View image = activity.findViewById(id);		
		setImage(activity,image,imageId);
	}
	
	public static void setImage(Activity activity, View image, int imageId) {
		if (image != null) {
			image.setBackgroundResource(imageId);			
		}
	}
	
	/**
	 * The id must exist, otherwise append throws NullPointerException.
	 */
	public static void append(Activity activity, int id, String text) {
		TextView textView = (TextView) activity.findViewById(id);
		textView.append(text);
	}
	
    public static void hideKeyboard(Activity activity){
    	InputMethodManager imm = (InputMethodManager) activity
			.getSystemService(Activity.INPUT_METHOD_SERVICE);
    	// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
    	imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
    			.getWindowToken(),
    			InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
	/**
	 * 隐藏键盘
	 */
	public static void hideInputMethod(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 如果输入法处于关闭状态，则打开；反之，则关闭
	 * 
	 * @param activity
	 */
	
	public static void isHideOrShowKeyboard(Activity activity){
		 InputMethodManager imm = (InputMethodManager) activity
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
		 imm.toggleSoftInput(0, 2);
	}
	
	/**
	 * Highlights resId unless it is 0 or less, then resets every id in ids to defResId. Because
	 * the reset runs last, a resId also listed in ids ends with the default background. Any
	 * missing id throws.
	 */
	public static void changeBg(Activity activity,int resId, int selectId,int defResId, int... ids){
		if(resId>0){
			activity.findViewById(resId).setBackgroundResource(selectId);
		}
		if(ids!=null&&ids.length>0){
			for (int id : ids) {
				activity.findViewById(id).setBackgroundResource(defResId);
			}
		}
	}
	
	public static BitmapDrawable getLowQualityImage(int resId) {
		 BitmapFactory.Options opt = new BitmapFactory.Options();
		// Each dimension is halved: a 400x300 image decodes to 200x150. At RGB_565's 2 bytes per
		// pixel that is 60,000 bytes.
		opt.inSampleSize=2;
		
		 opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		  opt.inPurgeable = true;   
		  opt.inInputShareable = true;
		  InputStream is = BaseApplication.getInstance().getResources().openRawResource(resId);
		  Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
		 try {
			// The stream is closed after decoding; a close failure is only logged.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(BaseApplication.getInstance().getResources(),bm);
	}
    	
	/**
	 * 
	 * 悬浮窗初始化.
	 * @param showTitle
	 * @param showMenuTab
	 */
	public static void createFloatWindow(boolean showTitle, boolean showMenuTab) {
		// Counts every call, even when the overlay already exists, so from the second call on the
		// saved position branch is taken.
		floatWindowCount++;
		if(location==null){
			location = BaseApplication.getInstance().getSharedPreferences("Location", Context.MODE_PRIVATE);
		}
		if(mVibrator==null){
			mVibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (wmParams == null) {
			mWindowManager = (WindowManager) BaseApplication.getInstance().getSystemService(BaseApplication.getInstance().WINDOW_SERVICE);
			mWidth = mWindowManager.getDefaultDisplay().getWidth();
			mHidth = mWindowManager.getDefaultDisplay().getHeight();
			// A 43dp square overlay with transparent pixels.
			wmParams = new WindowManager.LayoutParams(AndroidUtils.dp2px(43), AndroidUtils.dp2px(43), WindowManager.LayoutParams.TYPE_TOAST, 8, PixelFormat.TRANSPARENT);
			floatLayout = (RelativeLayout)LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.float_view, null);
			width = mWindowManager.getDefaultDisplay().getWidth();
			height = mWindowManager.getDefaultDisplay().getHeight();
			wmParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			if(floatWindowCount>1){
				// Before addView the layout has not been laid out, so its size is 0 and the
				// defaults are half the screen size.
				lastX = location.getInt("lastX", (mWidth-floatLayout.getWidth())/2);
				lastY = location.getInt("lastY", (mHidth-floatLayout.getHeight())/2);

				if (showTitle || showMenuTab) {
					// Worked example: mHidth 1920, titleHeight 150, floatHeight 120 and
					// stateBarHeight 60 give a maximum y of 1590. With a menu tab, the minimum y
					// is hostTabHeight.
					if (showTitle && lastY > mHidth - titleHeight - floatHeight - stateBarHeight) {
						lastY = mHidth - titleHeight - floatHeight - stateBarHeight;
					}
					if (showMenuTab && lastY < hostTabHeight) {
						lastY = hostTabHeight;
					}
				} 	
				wmParams.x = lastX;
				wmParams.y = lastY;				
			}else{				
				// First creation: x uses the current lastX, and y is raised above the tab bar only
				// when it is shown; otherwise it stays at the bottom edge.
				wmParams.x = lastX;     
				if(showMenuTab){
					wmParams.y = hostTabHeight; 
				}		
			}
			mWindowManager.addView(floatLayout, wmParams);
		
			//获取悬浮窗中的控件
			floatView =(RelativeLayout) floatLayout.findViewById(R.id.floatView);
		    refresh_ibtn=(TextView) floatLayout.findViewById(R.id.refresh_ibtn);
		    customservice_ibtn=(TextView) floatLayout.findViewById(R.id.customservice_ibtn);
			// The label reflects login state at creation only; nothing here refreshes it.
			if(UserUtil.getUserInfo()!=null &&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			  refresh_ibtn.setText("已登录");
			  }else {
			  refresh_ibtn.setText("未登录");
		   }
			
			floatView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns false so the view still receives the events it needs to detect a
					// long click.
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						/**
						 * 由于这里每次的x与手指滑动的x不是完全一样 所以floatLayout每次都要随着手指滑动而移动
						 * */
						if(isDrag){
							Log.d("dxx", "我可以动了我可以动了！");
							// Centres the button on the finger. Width 1080, rawX 800 and view
							// width 120 give x = 1080 - 800 - 60 = 220.
							wmParams.x = (int) (width - event.getRawX() - floatView.getMeasuredWidth()/2);
							wmParams.y = (int) (height - event.getRawY() - floatView.getMeasuredHeight()/2);
							//刷新
							mWindowManager.updateViewLayout(floatLayout, wmParams);
						}
						break;
					// Releasing after a long press only ends the drag, so a long press never also
					// counts as a tap.
					case MotionEvent.ACTION_UP:
						if(isDrag){
							isDrag = false;
						} else {
							if(UserUtil.getUserInfo()!=null &&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
								Log.d("dxx", "我已经登录了，准备打开对话框");
								// The target is named by class string, so a rename of that
								// activity is not caught at compile time.
								Intent bigdata = new Intent().setClassName(mactivity, "cmcc.gz.gz10086.BigDataDialogAct");
								mactivity.startActivity(bigdata);
							} else {
								Log.d("dxx", "我应该跳到登录页面的");
							}

						}
						break;
					}
					return false;
				}
				
			});
			
			// Sets isDrag and vibrates for 100 ms; returning false lets the touch sequence
			// continue.
			floatView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (v ==floatView) {
						//改变为可以移动
						
		                  isDrag=true;
					//震动
						mVibrator.vibrate(100);
					}
					return false;
				}
			});
			
			refresh_ibtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			
			customservice_ibtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
					
		}
	}
	
	/**
	 * 更新坐标信息
	 * @param view
	 * @param event
	 * @param showTitle
	 * @param showMenuTab
	 */
	private static void updateViewPosition(View view, MotionEvent event, boolean showTitle, boolean showMenuTab) {
		// Same edge-offset conversion as the drag handler, but without centring. Here lastX/lastY
		// are updated and y is clamped in both title modes.
		lastX = (int) (mWidth - event.getRawX());
		lastY = (int) (mHidth - event.getRawY());
		if (showMenuTab && lastY < hostTabHeight){
			lastY = hostTabHeight;
		}
		if (showTitle){
			if (lastY > mHidth - titleHeight - floatHeight - stateBarHeight) {
				lastY = mHidth - titleHeight - floatHeight - stateBarHeight;
			}
		}else{
			// Without a title the upper limit drops titleHeight. With mHidth 1920, floatHeight 120
			// and stateBarHeight 60, the limit is 1740.
			if (lastY > mHidth - floatHeight - stateBarHeight) {
				lastY = mHidth - floatHeight - stateBarHeight;
			}
		}
		/** 改变view的坐标 */
		wmParams.x = lastX;
		wmParams.y = lastY;
		mWindowManager.updateViewLayout(floatLayout, wmParams);
	}
	
	/**
	 * floatWindowCount is not reset, so a rebuilt overlay restores the saved position.
	 */
	public static void removeFloatview() {
		if (mWindowManager != null && floatLayout != null) {
			mWindowManager.removeView(floatLayout);
		}
		floatLayout = null;
		wmParams = null;
		mWindowManager = null;
	}
		
	/**
	 * Stores lastX/lastY, which change only in createFloatWindow and updateViewPosition. The drag
	 * handler moves wmParams directly and leaves them untouched.
	 */
	public static void saveFloatviewPosition() {	
	
		if(location==null){
			location = BaseApplication.getInstance().getSharedPreferences("Location", Context.MODE_PRIVATE);
		}
		/** 存储坐标 */
		SharedPreferences.Editor editor = location.edit();
		editor.putInt("lastX", lastX);
		editor.putInt("lastY", lastY);
		// commit writes synchronously, so the values are on disk when the method returns.
		editor.commit();

	}
	
	/**
	 * 判断是否是长按
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param presstime
	 * @param time
	 * @param flagtime
	 */
	private boolean isLongPressed(float x1, float y1, float x2, float y2, long presstime, long time, long flagtime) {
		// True when the finger moved at most 10 px on each axis for at least flagtime. From
		// (100,100) to (105,108), pressed at 1000 and checked at 1600 with flagtime 500: diffs 5
		// and 8, duration 600, so the result is true.
		float differX = Math.abs(x2 - x1);
		float differY = Math.abs(y2 - y1);
		long pressDuration = time - presstime;
		if (differX <= 10.0 && differY <= 10.0 && pressDuration >= flagtime) {
			return true;
		} else {
			return false;
		}
	}
}
