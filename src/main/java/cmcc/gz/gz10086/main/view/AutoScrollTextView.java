/*
 * Cycles through a list of strings in a TextSwitcher, sliding each new line up over the old one at
 * a fixed interval. A Handler drives the cycle: startScrolling posts a scroll message that shows
 * the next string and reschedules itself, and stopScrolling posts a stop message that drops the
 * pending scroll. The switcher's text views come from makeView, and a click on one reports the
 * index of the string currently shown.
 */
package cmcc.gz.gz10086.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    /**
     * 滚动消息
     */
    private static final int SCROLL_MESSAGE = 0x3E9;
    /**
     * 停止消息
     */
    private static final int STOP_MESSAGE = 0x3EA;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 滚动间隔时间
     */
    private int scrollInterval = 3000;
    /**
     * 进入和移除动画时间
     */
    private int animationDuration = 300;
    /**
     * 文字大小
     */
    private float textSize = 28;
    /**
     * 文字内边距
     */
    private int textPadding = 20;
    /**
     * 文字颜色
     */
    private int textColor = Color.BLACK;
    /**
     * 当前滚动到的位置
     */
    private int currentIndex = -1;
    /**
     * 文字资源
     */
    private ArrayList<String> textList;
    /**
     * 处理器
     */
    private Handler handler;
    /**
     * 文字条目点击监听
     */
    private OnTextClickListener itemClickListener;

    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index within the AutoScrollTextView styleable, with fallbacks
        // equal to the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView);
        textSize = typedArray.getDimension(4, 28);
        textPadding = (int) typedArray.getDimension(1, 20);
        scrollInterval = typedArray.getInteger(2, 3000);
        animationDuration = typedArray.getInteger(0, 300);
        textColor = typedArray.getColor(3, Color.BLACK);
        textSize = 14;
        Log.i("autoscroll", "AutoScrollTextView:   textSize: " + textSize);
        typedArray.recycle();
        // Runs after the attributes are read so the animations pick up the configured duration.
        initView();
    }

    public int dpToPx(Context context, float dp) {
        // Converts density-independent pixels with the display density, e.g. 10 dp at density 2.0
        // gives 20.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * 初始化View
     */
    private void initView() {
        textList = new ArrayList<>();
        // Created with no explicit Looper, so it posts to the looper of the thread that builds the
        // view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SCROLL_MESSAGE:
                        if (textList.size() > 0) {
                            // The index only grows and is wrapped by the list size: with three
                            // strings, successive ticks show entries 0, 1, 2, then 0 again.
                            currentIndex++;
                            String text = textList.get(currentIndex % textList.size());
                            setText(text);
                        }
                        //发送自己，形成无限死循环
                        handler.sendEmptyMessageDelayed(SCROLL_MESSAGE, scrollInterval);
                        break;
                    case STOP_MESSAGE:
                        // Removing the queued scroll message ends the self-rescheduling loop until
                        // startScrolling is called again.
                        handler.removeMessages(SCROLL_MESSAGE);
                        break;
                }
            }
        };
        //设置显示工厂
        setFactory(this);
        // New text slides in from 100 pixels below and old text leaves 100 pixels upward, both
        // accelerating over animationDuration.
        Animation inAnimation = new TranslateAnimation(0, 0, 100, 0);
        inAnimation.setDuration(animationDuration);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        Animation outAnimation = new TranslateAnimation(0, 0, 0, -100);
        outAnimation.setDuration(animationDuration);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**********************************************外部调用方法***********************************************************/

    /**
     * 设置滚动的文字
     *
     * @param textList
     */
    public void setTextList(List<String> textList) {
        // Copies into the view's own list, so later changes to the caller's list are not seen;
        // resetting the index makes the next tick show the first string.
        this.textList.clear();
        this.textList.addAll(textList);
        currentIndex = -1;
    }

    /**
     * 开始向上滚动
     */
    public void startScrolling() {
        handler.sendEmptyMessage(SCROLL_MESSAGE);
    }

    /**
     * 停止向上滚动
     */
    public void stopScrolling() {
        handler.sendEmptyMessage(STOP_MESSAGE);
    }

    @Override
    public View makeView() {
        // Called by the switcher for each child view it needs; every child gets the same styling
        // and click handler.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding( textPadding, textPadding, 10,textPadding);
        textView.setTextColor(textColor);
        // setTextSize with a float takes scaled pixel units.
        textView.setTextSize(textSize);
        textView.setClickable(true);
        Log.i("textview", "makeView:  width: " + getWidth());
         textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击监听事件
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports nothing before the first scroll or for an empty list; otherwise the
                // wrapped index is the position of the text last set.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onTextClick(currentIndex % textList.size());
                }
            }
        });
        return textView;
    }

    /**
     * Holds one listener; a later call replaces it, and null turns click reports off.
     */
    public void setOnItemClickListener(OnTextClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 文字条目点击监听
     */
    public interface OnTextClickListener {
        void onTextClick(int position);
    }

}
