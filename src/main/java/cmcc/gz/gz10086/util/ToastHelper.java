/*
 * Shows custom views as short, centred toasts, and builds four variants of one message layout:
 * plain, success icon, failure icon, and a rotating sync icon. Callers build a view with one of
 * the create methods and pass it to show. show reuses a single static Toast across all calls.
 */
package cmcc.gz.gz10086.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx100.personal.activity.R;

/**
 * ToastHelper
 * <p>
 * 使用Toast显示各种样式
 */
public class ToastHelper {


    /**
     * Created on the first show call and kept after that; later calls reuse it, along with the
     * context passed on that first call.
     */
    private static Toast toast;


    public static void show(Context context, View view) {
        if (toast == null) {
            toast = new Toast(context);
        }
        // Duration, gravity and view are set again on every call because the same Toast instance
        // is shared.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();

    }

    /**
     * 简单确认信息toast
     */
    public static View createOkView(Activity activity, String message) {
        // Inflated without attaching, so the root view only provides layout parameters.
        View view = activity.getLayoutInflater().inflate(R.layout.toast_view_ok, ViewRootHelper.getRootView(activity), false);
        // The plain variant hides the icon entirely; GONE also removes the space it would take in
        // the layout.
        view.findViewById(R.id.toast_view_ok_icon_imageView).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.toast_view_ok_message_textView);
        textView.setText(message);
        return view;
    }


    /**
     * 成功信息显示
     */
    public static View createSuccessView(Activity activity, String message) {
        // Uses the same layout as createOkView, but keeps the icon visible and sets it to a
        // success image.
        View view = activity.getLayoutInflater().inflate(R.layout.toast_view_ok, ViewRootHelper.getRootView(activity), false);
        TextView textView = (TextView) view.findViewById(R.id.toast_view_ok_message_textView);
        textView.setText(message);
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_view_ok_icon_imageView);
        imageView.setImageResource(R.drawable.icon_get);
        return view;
    }

    /**
     * 失败信息显示
     */
    public static View createFailedView(Activity activity, String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.toast_view_ok, ViewRootHelper.getRootView(activity), false);
        TextView textView = (TextView) view.findViewById(R.id.toast_view_ok_message_textView);
        textView.setText(message);
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_view_ok_icon_imageView);
        imageView.setImageResource(R.drawable.icon_failed);
        return view;
    }

    /**
     * 同步信息显示
     */
    public static View createSyncView(Activity activity, String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.toast_view_ok, ViewRootHelper.getRootView(activity), false);
        TextView textView = (TextView) view.findViewById(R.id.toast_view_ok_message_textView);
        textView.setText(message);
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_view_ok_icon_imageView);
        imageView.setImageResource(R.drawable.icon_sync);
        // The linear interpolator keeps the rotation speed constant through each cycle.
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        imageView.startAnimation(rotate);
        return view;
    }


}
