package cmcc.gz.app.common.base.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * 在java代码中设置图形 
 *
 */
public class UseShapeUtil {
 
	/**
	 * 生成shape图 
	 * 
	 * @param strokeWidth 边框宽度
	 * @param roundRadius 圆角弧度
	 * @param strokeColor 边框颜色
	 * @param fillColor   填充色
	 * @return
	 */
	public static GradientDrawable getShape(int strokeWidth,int roundRadius,String strokeColor,String fillColor) {  
 
        // This drawable is created and immediately discarded.
        new GradientDrawable();
        GradientDrawable gd = new GradientDrawable();//创建drawable 

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // missing '#'.
        gd.setColor(Color.parseColor(fillColor)); 
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, Color.parseColor(strokeColor)); 
        return gd;  
    }  
	
	/**
	 * 设置原图型背景
	 * @param v
	 * @param strokeWidth
	 * @param roundRadius
	 * @param strokeColor
	 * @param fillColor
	 */
	@SuppressLint("NewApi")
	public static void setViewShape(View v,int strokeWidth,int roundRadius,String strokeColor,String fillColor){
		
		// Leaves the background unchanged when either colour is empty, since parsing it would
		// throw.
		if(v != null && !AndroidUtils.isEmpty(fillColor) && !AndroidUtils.isEmpty(strokeColor))
		{
			// setBackground exists only from API 16; older devices need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT>=16)
			{
				v.setBackground(getShape(strokeWidth, roundRadius, strokeColor, fillColor));
		    } else
		    {
		    	v.setBackgroundDrawable(getShape(strokeWidth, roundRadius, strokeColor, fillColor));
		    }
		}
		
	}

	
}
