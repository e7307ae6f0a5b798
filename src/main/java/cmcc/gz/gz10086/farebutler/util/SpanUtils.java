package cmcc.gz.gz10086.farebutler.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

/**
 * Each method wraps the string in a new SpannableString with one span; start and end follow
 * setSpan, end exclusive, and must lie within the string.
 */
public class SpanUtils {

    /**
     * 绝对字体大小（从第5个字符到末尾）
     * @param context
     * @param value
     * @param start
     * @param end
     * @param size px
     * @return
     */
    public SpannableString setAbsoluteSize(Context context,String value,int start,int end,int size){
        SpannableString spanText = new SpannableString(value);
        // Start and end are ignored: the size always covers index 4 to the end, so strings shorter
        // than 4 characters throw.
        spanText.setSpan(new AbsoluteSizeSpan(size), 4, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    /**
     * 绝对字体大小（从第5个字符到末尾）
     * @param context
     * @param value
     * @param start
     * @param end
     * @param size dip
     * @return
     */
    public SpannableString setAbsoluteSizeDip(Context context,String value,int start,int end,int size){
        SpannableString spanText = new SpannableString(value);
        // The true flag reads size as dip rather than pixels; start and end are ignored as in the
        // px version.
        spanText.setSpan(new AbsoluteSizeSpan(size, true), 4, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    /**
     *	文字设置
     * @param context	
     * @param value
     * @param start 
     * @param end
     * @param resourceId   样式资源id
     * @return
     */
    public static SpannableString setTextAppearance(Context context,String value,int start,int end,int resourceId){
        SpannableString spanText = new SpannableString(value);
        // Only this method is static, so it can be called without an instance.
        spanText.setSpan(new TextAppearanceSpan(context, resourceId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    /**
     * 相对字体大小
     * @param context
     * @param value
     * @param start
     * @param end
     * @param proportion
     * @return
     */
    public SpannableString setRelativeSize(Context context,String value,int start,int end,float proportion){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 设置文字类型
     * @param context
     * @param value
     * @param start
     * @param end
     * @param Typeface	字体族名
     * @return
     */
    public SpannableString setTypeface(Context context,String value,int start,int end,String Typeface){
        SpannableString spanText = new SpannableString(value);
        // The argument is a font family name such as "monospace", not a Typeface object.
        spanText.setSpan(new TypefaceSpan(Typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 样式设置
     * @param context
     * @param value
     * @param start
     * @param end
     * 	public static final int NORMAL = 0;   正常
     *	public static final int BOLD = 1;     加粗
     *	public static final int ITALIC = 2;   倾斜
     *	public static final int BOLD_ITALIC = 3; 加粗+倾斜
     */
    public SpannableString setStyle(Context context,String value,int start,int end,int Typeface){
        SpannableString spanText = new SpannableString(value);
        // Takes a Typeface style constant: 0 normal, 1 bold, 2 italic, 3 bold italic.
        spanText.setSpan(new StyleSpan(Typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 下划线
     * @param context
     * @param value
     * @param start
     * @param end
     * @return
     */
    public SpannableString setUnderline(Context context,String value,int start,int end){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 删除线
     * @param context
     * @param value
     * @param start
     * @param end
     * @return
     */
    public SpannableString setStrikethrough(Context context,String value,int start,int end){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 上标
     * @param context
     * @param value
     * @param start
     * @param end
     * @return
     */
    public SpannableString setSuperscript(Context context,String value,int start,int end){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 横向拉伸
     * @param context
     * @param value
     * @param start
     * @param end
     * @param size
     * @return
     */
    public SpannableString setScaleX(Context context,String value,int start,int end,float size){
        SpannableString spanText = new SpannableString(value);
        // Values above 1 widen the glyphs and values below 1 narrow them.
        spanText.setSpan(new ScaleXSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 下标
     * @param context
     * @param value
     * @param start
     * @param end
     * @return
     */
    public SpannableString setSubscript(Context context,String value,int start,int end){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 背景颜色
     * @param context
     * @param value
     * @param start
     * @param end
     * @param color	Color.YELLOW
     * @return
     */
    public SpannableString setBackgroundColor(Context context,String value,int start,int end,int color){
        SpannableString spanText = new SpannableString(value);
        spanText.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    /**
     * background 背景颜色
     * @param context
     * @param value
     * @param start
     * @param end
     * @param color	#ff99CC00
     * @return
     */
    public SpannableString setBackgroundColorByName(Context context,String value,int start,int end,String color){
        SpannableString spanText = new SpannableString(value);
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
        // other text.
        spanText.setSpan(new BackgroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * foreground 前景颜色
     * @param context
     * @param value
     * @param start
     * @param end
     * @param color		 Color.YELLOW  色值
     * @return
     */
    public SpannableString setForegroundColor(Context context,String value,int start,int end,int color){
        SpannableString spanText = new SpannableString(value);  
        spanText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    /**
     * foreground 前景颜色
     * @param context
     * @param value
     * @param start
     * @param end
     * @param color		#ff99CC00
     * @return
     */
    public SpannableString setForegroundColorByName(Context context,String value,int start,int end,String color){
        SpannableString spanText = new SpannableString(value);  
        // The same colour string rules as the background variant apply.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

}
