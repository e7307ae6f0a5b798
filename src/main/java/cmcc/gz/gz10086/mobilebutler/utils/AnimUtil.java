/*
 * Static helpers that start a constant-speed rotation loaded from a resource, build a
 * fade-and-slide-in layout animation for a container's children, set a view's vertical margins,
 * show a popup below an anchor view, and size a ListView to the total height of its rows so it can
 * sit inside a scrolling parent. The methods keep no shared state and can be called in any order.
 */
package cmcc.gz.gz10086.mobilebutler.utils;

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
import cmcc.gz.gz10086.mobilebutler.view.MyPopWindow;

import com.lx100.personal.activity.R;

/** 
 * @ClassName: AnimUtil 
 * @Description: 动画工具类
 *
 */
public class AnimUtil {
	public static void initrotate(View v, Context context) {
		Animation rotateAnim = AnimationUtils
				.loadAnimation(context, R.anim.mobilebutler_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator makes the rotation turn at a constant rate rather than easing in
		// and out.
		rotateAnim.setInterpolator(lin);
		if (rotateAnim != null) {
			v.startAnimation(rotateAnim);
		}
	}
	
	/**
	 * 
	 * function:控制器动画
	 * @return
	 */
	public static LayoutAnimationController getAnimationController() {
		int duration=300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);  
        animation.setDuration(duration);  
        set.addAnimation(animation);  
  
        // Y runs from -1.0 of the child's own height to 0, so each child slides down into place
        // while it fades in over the same 300 ms.
        animation = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f  
                );  
        animation.setDuration(duration); 
        set.addAnimation(animation);  
  
        // A delay of 0.5 starts each child half a duration (150 ms) after the one before, in child
        // index order.
        LayoutAnimationController controller = new LayoutAnimationController(  
                set, 0.5f);  
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        
        return controller;  
	}
	
	/**
	 * 
	 * function:控制view边距
	 * @param v
	 * @param up
	 * @param down
	 */
	public static void setMargin(View v,int up, int down) {
		// The cast needs the view's parent to be a LinearLayout, or it throws ClassCastException.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) v.getLayoutParams();
		lp.topMargin = up;
		lp.bottomMargin = down;
		v.setLayoutParams(lp);
	}
	
	/**
	 * 
	 * function:设置手机屏幕PopupWindow大小
	 * @param myPopWindow
	 * @param v
	 */
	public static void setPW(MyPopWindow myPopWindow,View v) {
		myPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		myPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Colour 0 is fully transparent, so only the popup's own content shows.
		myPopWindow.setBackgroundDrawable(new ColorDrawable(0));
		myPopWindow.showAsDropDown(v);
	}
	/**
	 * function:让listview嵌套于scollview
	 * @param listView
	 * @param mAdapter
	 */
	public static void fixListViewHeight(ListView listView,CheckItemAdapter mAdapter) {
		  if(mAdapter == null) {
		   return;
		  }
		  int totalHeight = 0;
		  for (int i = 0; i < mAdapter.getCount(); i++) {

		   // Each row is inflated fresh and measured with unspecified specs, so its natural height
		   // is used.
		   View listViewItem = mAdapter.getView(i, null, listView);
		            listViewItem.measure(0, 0); 
		            totalHeight += listViewItem.getMeasuredHeight(); 
		  }
		  ViewGroup.LayoutParams params = listView.getLayoutParams();
		  // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 =
		  // 154.
		  params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		  listView.setLayoutParams(params);
		 }
}
