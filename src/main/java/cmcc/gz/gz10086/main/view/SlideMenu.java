package cmcc.gz.gz10086.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu: the first child is the menu, the second the content, which slides right by the
 * menu's width to show it. A swipe right opens it, a swipe left or a tap on the content closes it;
 * swipes that start on a registered pager stay with the pager.
 */
public class SlideMenu extends FrameLayout {
	/**
	 * The instance most recently attached to a window; detaching clears it only if it still points
	 * at this one.
	 */
	public static SlideMenu shown;
	private final List<ViewPager> pagers = new ArrayList<ViewPager>();
	private boolean open;
	private float downX, downY;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerViewPager(ViewPager pager) {
		if (pager != null && !pagers.contains(pager)) {
			pagers.add(pager);
		}
	}

	public boolean isMenuOpen() {
		return open;
	}

	public void openMenu() {
		open = true;
		View menu = getChildAt(0);
		// Before layout the menu's width is 0, so four fifths of this view's width is used
		// instead, e.g. 360 px on a 450 px screen.
		getContent().setTranslationX(menu.getWidth() > 0 ? menu.getWidth() : getWidth() * 4 / 5);
	}

	public void closeMenu() {
		open = false;
		getContent().setTranslationX(0);
	}

	public void toggleMenu() {
		if (open) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	private View getContent() {
		// The last child is the content, however many children come before it.
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		shown = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (shown == this) {
			shown = null;
		}
	}

	private boolean onPager(float x, float y) {
		Rect r = new Rect();
		for (ViewPager p : pagers) {
			if (p.isShown() && p.getGlobalVisibleRect(r) && r.contains((int) x, (int) y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			// While open, a down to the right of the shifted content's edge is taken, so the
			// content cannot be used until the menu closes.
			return open && ev.getX() > getContent().getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			// Takes a drag over 40 px and three times its vertical travel, only rightward unless
			// open, and never one that began on a pager.
			return Math.abs(dx) > 3 * Math.abs(ev.getRawY() - downY) && Math.abs(dx) > 40
					&& (open || dx > 0) && !onPager(downX, downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getRawX() - downX;
			if (!open && dx > 40) {
				openMenu();
			} else if (open) {
				closeMenu();
			}
		}
		return true;
	}
}
