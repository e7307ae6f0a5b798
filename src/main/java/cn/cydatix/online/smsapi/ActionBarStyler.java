/*
 * Styles an AppCompat activity's status bar and support action bar from meta-data entries declared
 * on that activity, falling back to built-in colors when an entry is absent. setupActionBar must
 * run before setActionBarTitle and setActionBarSubtitle. When a centered title, a title color or a
 * subtitle color is configured, setupActionBar installs a custom two-line title view whose
 * TextViews are tagged "title" and "subtitle", and the setters find them by those tags. Otherwise
 * the setters use the action bar's own title and subtitle. Every color and gravity lookup re-reads
 * the activity's meta-data through the package manager.
 */
package cn.cydatix.online.smsapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class ActionBarStyler {

    /**
     * On Lollipop and later the status bar is colored through the window directly. On KitKat the
     * status bar is made translucent, a colored View of status-bar height is laid over the top of
     * the decor view, and viewGroup is padded down by the status bar plus action bar height so its
     * content is not drawn beneath them. Below KitKat nothing changes.
     */
    protected static void applyStatusBarColor(AppCompatActivity act, ViewGroup viewGroup) {
        int color = getStatusBarColor(act);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            act.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) act.getWindow().getDecorView();
            View statusBarColorView = new View(act);
            int statusBarHeight = 0;
            // The platform's status_bar_height dimension is looked up by name. If it is not found
            // the height stays 0, so the overlay view collapses and only the action bar height is
            // padded.
            int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            lp.gravity = Gravity.TOP;
            statusBarColorView.setLayoutParams(lp);
            statusBarColorView.setBackgroundColor(color);
            contentView.addView(statusBarColorView);

            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // Resolves the appcompat actionBarSize attribute from the theme; if the theme lacks
            // it, the padding covers the status bar alone.
            if (act.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, act
                        .getResources().getDisplayMetrics());
            }
            viewGroup.setPadding(0, statusBarHeight + actionBarHeight, 0, 0);
        }
    }

    /**
     * Applies the background color, an optional back indicator and, when hasCustomActionBarStyle
     * is true, a custom title panel. Does nothing if the activity has no support action bar.
     */
    protected static void setupActionBar(AppCompatActivity act, boolean hasBackButton,
            String btnImageFile) {
        ActionBar actionBar = act.getSupportActionBar();

        if (null != actionBar) {
            int color = getActionBarBgColor(act);
            int gravity = getTitleGravity(act);
            int titleColor = getTitleColor(act);
            int subtitleColor = getSubtitleColor(act);

            actionBar.setDisplayShowHomeEnabled(false);

            actionBar.setDisplayHomeAsUpEnabled(hasBackButton);
            if (hasBackButton) {
                // The back indicator image is read from the assets file btnImageFile and scaled so
                // its width equals DensityUtil.dp2px(act, 32). For example, a result of 64 px
                // against a 128 px wide bitmap gives a ratio of 0.5.
                byte[] imageRaw = AssetsUtil.getBytesFromAssetsFile(act, btnImageFile);
                Bitmap bitmap = BitmapUtils.decodeBytes(imageRaw, null);
                float ratio = DensityUtil.dp2px(act, 32) / (float) bitmap.getWidth();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(act.getResources(),
                        BitmapUtils.scaleBitmap(bitmap, ratio));
                actionBar.setHomeAsUpIndicator(bitmapDrawable);
            }

            Drawable drawable = new ColorDrawable(color);
            actionBar.setBackgroundDrawable(drawable);

            boolean needAdvanceStyle = hasCustomActionBarStyle(act);
            if (needAdvanceStyle) {
                // -- Custom ActionBar --
                // init view
                LinearLayout titlePanel = new LinearLayout(act);
                // Builds a vertical panel holding a title and a subtitle TextView. Both start GONE
                // and become visible only once setActionBarTitle or setActionBarSubtitle gives
                // them text, so an unset subtitle takes no space.
                titlePanel.setOrientation(LinearLayout.VERTICAL);
                titlePanel.setLayoutParams(new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titlePanel.setGravity(gravity);

                TextView titleView = new TextView(act);
                // This tag is the key setActionBarTitle uses to find the view; changing it here
                // breaks that lookup.
                titleView.setTag("title");
                titleView.setTextSize(18);
                titleView.setTextColor(titleColor);
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setVisibility(View.GONE);
                titlePanel.addView(titleView);

                TextView subtitleView = new TextView(act);
                subtitleView.setTag("subtitle");
                subtitleView.setTextSize(14);
                subtitleView.setTextColor(subtitleColor);
                subtitleView.setSingleLine(true);
                subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                subtitleView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                subtitleView.setVisibility(View.GONE);
                titlePanel.addView(subtitleView);

                // The built-in title is hidden so it does not show next to the custom panel.
                // DISPLAY_SHOW_CUSTOM is or-ed into the existing options so the other display
                // flags are kept.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
                actionBar.setCustomView(titlePanel, layoutParams);
            }
        }
    }

    /**
     * Null or empty titles are ignored, so this cannot clear a title. In custom style the text
     * goes into the tagged TextView; if setupActionBar has not installed the custom view yet,
     * nothing happens.
     */
    protected static void setActionBarTitle(AppCompatActivity act, String title) {
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = act.getSupportActionBar();
            if (null == actionBar) {
                return;
            }
            boolean needAdvanceStyle = hasCustomActionBarStyle(act);
            if (needAdvanceStyle) {
                View customView = actionBar.getCustomView();
                if (null != customView) {
                    TextView titleView = (TextView) customView.findViewWithTag("title");
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            } else {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Same flow as setActionBarTitle, targeting the view tagged subtitle or the action bar's own
     * subtitle.
     */
    protected static void setActionBarSubtitle(AppCompatActivity act, String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            ActionBar actionBar = act.getSupportActionBar();
            if (null == actionBar) {
                return;
            }
            boolean needAdvanceStyle = hasCustomActionBarStyle(act);
            if (needAdvanceStyle) {
                View customView = actionBar.getCustomView();
                if (null != customView) {
                    TextView subtitleView = (TextView) customView.findViewWithTag("subtitle");
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(subtitle);
                }
            } else {
                actionBar.setSubtitle(subtitle);
            }
        }
    }

    /**
     * Reports whether any advanced option is set: a centered title, or a title or subtitle color
     * other than white. Color.parseColor of white yields 0xFFFFFFFF, which is -1 as an int. That
     * is the same value getMetaInt returns for a missing entry, so a missing color and an explicit
     * white both count as not configured.
     */
    private static boolean hasCustomActionBarStyle(Context context) {
        String gravity = getMetaString(context,
                "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_TITLE_GRAVITY");
        boolean hasCentered = "center".equals(gravity) ? true : false;
        int titleColor = getMetaInt(context, "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_TITLE_COLOR");
        boolean hasTitleColor = Color.parseColor("#FFFFFF") == titleColor ? false : true;
        int subtitleColor = getMetaInt(context,
                "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_SUBTITLE_COLOR");
        boolean hasSubtitleColor = Color.parseColor("#FFFFFF") == subtitleColor ? false : true;
        boolean needAdvanceStyle = true;
        if (!hasCentered && !hasTitleColor && !hasSubtitleColor) {
            needAdvanceStyle = false;
        }
        return needAdvanceStyle;
    }

    /**
     * A value of -1 means missing and falls back to the default color. Because opaque white is
     * also -1, a configured white status bar is replaced by the default too.
     */
    private static int getStatusBarColor(Context context) {
        int ret = getMetaInt(context, "cn.cydatix.online.smsapi.STATUSBAR_COLOR");
        return ret == -1 ? Color.parseColor("#2A7EAD") : ret;
    }

    private static int getActionBarBgColor(Context context) {
        int ret = getMetaInt(context, "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_BG_COLOR");
        ret = (ret == -1) ? Color.parseColor("#339DD9") : ret;
        return ret;
    }

    /**
     * Any gravity value other than center, including a missing entry, maps to vertically centered
     * left alignment.
     */
    private static int getTitleGravity(Context context) {
        String gravity = getMetaString(context,
                "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_TITLE_GRAVITY");
        gravity = ("center".equals(gravity)) ? "center" : "left";
        int ret = ("center".equals(gravity)) ? Gravity.CENTER : Gravity.CENTER_VERTICAL
                | Gravity.LEFT;
        return ret;
    }

    /**
     * A missing entry (-1) maps to white, which is itself -1 as an int, so the result is the same
     * value either way.
     */
    private static int getTitleColor(Context context) {
        int ret = getMetaInt(context, "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_TITLE_COLOR");
        return ret == -1 ? Color.parseColor("#FFFFFF") : ret;
    }

    private static int getSubtitleColor(Context context) {
        int ret = getMetaInt(context, "cn.cydatix.online.smsapi.ACTIONBAR_STYLE_SUBTITLE_COLOR");
        return ret == -1 ? Color.parseColor("#FFFFFF") : ret;
    }

    // -- Metadata helper methods --
    private static String getMetaString(Context context, String key) {
        // Reads a string from this activity's own meta-data. The context must be an Activity so
        // its component name can be resolved. A failed cast, a failed package lookup or an absent
        // key all yield null.
        String ret = null;
        try {
            Activity activity = (Activity) context;
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            if (null != info && null != info.metaData && info.metaData.containsKey(key)) {
                ret = info.metaData.getString(key);
            }
        } catch (Exception ex) {
            ret = null;
        }
        return ret;
    }

    private static int getMetaInt(Context context, String key) {
        // Integer counterpart of getMetaString; returns -1 when the key is absent or the lookup
        // fails, so a stored -1 cannot be told apart from no value.
        int ret = -1;
        try {
            Activity activity = (Activity) context;
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            if (null != info && null != info.metaData && info.metaData.containsKey(key)) {
                ret = info.metaData.getInt(key);
            }
        } catch (Exception ex) {
            ret = -1;
        }
        return ret;
    }
}
