/*
 * Static view helpers: a rotation loaded from a resource, an entry animation for list rows, margin
 * and popup setup, and sizing a ListView to fit all rows of a CheckItemAdapter.
 */
package cmcc.gz.gz10086.mobilebutler.c;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmcc.gz.gz10086.mobilebutler.a.CheckItemAdapter;
import cmcc.gz.gz10086.mobilebutler.d.RepeatPopupWindow;

import com.lx100.personal.activity.R;

/**
 * 动画及界面布局相关的工具方法：包括图片旋转动画、listview的加载动画等
 *
 */
public class AnimationUtil {

	public static void startRotateAnimation(View view,Context context)
	{
		Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.mobilebutler_rotate);
		// A linear interpolator gives a constant turning speed instead of easing at the start and
		// end.
		mAnimation.setInterpolator(new LinearInterpolator());
		if (mAnimation != null) {
			view.startAnimation(mAnimation);
		}
	}

	/**
	 * 获取ListView在加载时的动画
	 */
	public static LayoutAnimationController createListAnimation() {
		// true makes the alpha and translate animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(300);
		set.addAnimation(aa);

		// Each row starts one own-height above its final place (−1.0 relative to self) and slides
		// down while fading in over 300 ms.
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(300);
		set.addAnimation(translate);

		// A delay of 0.5 staggers the rows by half of the 300 ms duration, so with ORDER_NORMAL
		// each row starts 150 ms after the one above it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	
	public static void setMargins(View view, int top, int bottom) {
		// The cast requires the view's layout params to be LinearLayout ones; any other kind
		// throws ClassCastException.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		p.topMargin = top;
		p.bottomMargin = bottom;
		view.setLayoutParams(p);
	}
	
	public static void showPopup(RepeatPopupWindow popup,View view)
	{
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background is fully transparent, so only the popup's own content shows.
		// showAsDropDown places the popup under the anchor view.
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popup.showAsDropDown(view);
	}
	
	/**
	 * Sets an explicit height equal to the sum of all row heights plus the dividers between rows,
	 * so every row is shown at once. For example, three rows of 40 px with 2 px dividers give 3×40
	 * + 2×2 = 124.
	 */
	public static void setListViewHeight(ListView listView,CheckItemAdapter adapter) {
		if (adapter == null) {
			return; // 没有Adapter时不调整高度
		}
		
		// 记录高度
		int totalHeight = 0; 
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// 计算ListView中每个项要占的高度
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (adapter.getCount() - 1) * listView.getDividerHeight();
		listView.setLayoutParams(params);
	}
}
