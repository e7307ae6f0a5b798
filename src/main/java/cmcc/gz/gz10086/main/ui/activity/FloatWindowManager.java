package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.view.MotionEvent;

import cmcc.gz.gz10086.main.view.SlideMenu;

/**
 * Keeps the screen in front (screens set it on resume and clear it on leaving) and closes the
 * side menu of the tab host when a touch reaches a screen's own onTouchEvent.
 * Screens name the foreground screen by several field names; all are read as one.
 */
public class FloatWindowManager {
	public static Activity currentActivity;
	public static Activity activity;
	public static Activity context;
	public static Activity current;
	public static Activity instance;

	public static Activity foreground() {
		// The order sets priority: the first set screen that is not finishing is returned.
		Activity[] all = {currentActivity, activity, context, current, instance};
		for (Activity a : all) {
			if (a != null && !a.isFinishing()) {
				return a;
			}
		}
		// Null when every field is empty or its screen is finishing.
		return null;
	}

	/** Closes the open side menu; returns whether one was open. */
	public static boolean hideMenu() {
		SlideMenu menu = SlideMenu.shown;
		if (menu != null && menu.isMenuOpen()) {
			menu.closeMenu();
			return true;
		}
		return false;
	}

	/** Called when the soft keyboard covers the screen: the menu must not stay over it. */
	public static void refresh() {
		hideMenu();
	}

	/** A touch that no view took: a press closes the menu and is consumed then. */
	public static boolean handleTouchEvent(MotionEvent event) {
		// Only a press counts, and it is consumed only when a menu was actually closed. Moves and
		// ups always pass through.
		return event != null && event.getAction() == MotionEvent.ACTION_DOWN && hideMenu();
	}

	/**
	 * This and the methods below all behave exactly like handleTouchEvent.
	 */
	public static boolean handleTouch(MotionEvent event) {
		return handleTouchEvent(event);
	}

	public static boolean dispatchTouchEvent(MotionEvent event) {
		return handleTouchEvent(event);
	}

	public static boolean dispatchTouch(MotionEvent event) {
		return handleTouchEvent(event);
	}

	public static boolean dispatch(MotionEvent event) {
		return handleTouchEvent(event);
	}

	public static boolean onTouch(MotionEvent event) {
		return handleTouchEvent(event);
	}

	public static boolean onFloatTouch(MotionEvent event) {
		return handleTouchEvent(event);
	}
}
