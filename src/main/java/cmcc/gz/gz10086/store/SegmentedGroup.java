/*
 * Restyles the RadioButton children of a RadioGroup after inflation so they look like one
 * segmented bar. The first, middle and last buttons get left, middle and right shape backgrounds,
 * and a lone button gets a default one. Each background is a state list that fills the shape with
 * selectedColor when checked and only outlines it in that color when unchecked. Text color follows
 * the pressed and checked states. Every child must be a Button and every drawable used must be a
 * GradientDrawable, or the casts throw.
 */
package cmcc.gz.gz10086.store;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.lx100.personal.activity.R;

/**
 * 重写RadioGroup实现商城的样式
 */
public class SegmentedGroup extends RadioGroup {
    
    private Resources resources = getResources();
    
    private int checkedTextColor = Color.WHITE;  //选中时文字的颜色
    
    private int selectedColor = resources.getColor(R.color.radio_button_selected_color);  //选中背景及描边的颜色
    
    /**
     * One density-independent pixel converted to pixels, for example 2 on a screen with density
     * 2.0. It is used both as the outline width and as the negative overlap margin.
     */
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());    //描边的线宽
    
    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SegmentedGroup(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = super.getChildCount();
        // With no children, nothing is styled.
        if (childCount > 1) { // 多个RadioButton
            // 修改第一个RadioButton的边距
            View button = getChildAt(0);
            LayoutParams params = (LayoutParams) button.getLayoutParams();
            LayoutParams params2 = new LayoutParams(params.width, params.height, params.weight);
            // A right margin of minus the stroke width pulls the next button left over this
            // button's border, so two neighbouring outlines show as one line instead of a doubled
            // one. The last button keeps its own right border.
            params2.setMargins(0, 0, -strokeWidth, 0);
            button.setLayoutParams(params2);
            styleButton(getChildAt(0), R.drawable.radio_checked_left, R.drawable.radio_unchecked_left);
            // This runs only with three or more children; with two, the first gets the left style
            // and the second the right style.
            for (int i = 1; i < childCount - 1; i++) { // 中间的RadioButton
                styleButton(getChildAt(i), R.drawable.radio_checked_middle, R.drawable.radio_unchecked_middle);
                // 修改中间RadioButton的边距
                button = getChildAt(i);
                params = (LayoutParams) button.getLayoutParams();
                params2 = new LayoutParams(params.width, params.height, params.weight);
                params2.setMargins(0, 0, -strokeWidth, 0);
                button.setLayoutParams(params2);
            }
            // 设置最后一个RadioButton的背景
            styleButton(getChildAt(childCount - 1), R.drawable.radio_checked_right, R.drawable.radio_unchecked_right);
        } else if (childCount == 1) { // 一个RadioButton
            styleButton(getChildAt(0), R.drawable.radio_checked_default, R.drawable.radio_unchecked_default);
        }
    }
    
    /**
     * 设置RadioButton的背景
     * @param button 目标按钮
     * @param checkResId 选中时的背景
     * @param unCheckResid 未选中时的背景
     */
    private void styleButton(View button, int checkResId, int unCheckResid) {
        // Entries are matched in order, so a pressed button takes the 0xFF888888 color whatever
        // its checked state. Otherwise, unchecked text uses selectedColor and checked text uses
        // white against the filled background.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked}}, new int[]{0xFF888888, selectedColor, checkedTextColor});
        ((Button) button).setTextColor(colorStateList);
        // mutate() gives this button its own drawable state, so the color and stroke set below do
        // not change other users of the same resource.
        Drawable pressed = resources.getDrawable(checkResId).mutate();
        Drawable unpressed = resources.getDrawable(unCheckResid).mutate();
        ((GradientDrawable) pressed).setColor(selectedColor);
        ((GradientDrawable) unpressed).setStroke(strokeWidth, selectedColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unpressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);
        button.setBackgroundDrawable(stateListDrawable);
    }
}
