/*
 * Draws a line chart of labelled values on an Android view, marks one point in pink with an
 * optional callout bubble, and lets a tap move that mark. setAttr splits a label-to-value map into
 * parallel label and value lists, in insertion order, and requests a redraw. onDraw calls
 * calculate to derive spacing and y positions from the current size, then draws segments, circles
 * and labels, and records the hit boxes in list_cd. Once setClickYll has been called, onTouchEvent
 * matches a press against those boxes, re-marks the touched label and calls the listener on
 * release.
 */
package data.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataCurve extends DxxParentView {
	
	/**
	 * Upper limit for point y positions. It is dip2px(25) by default and dip2px(40) after the int
	 * overload or setCurveAttr with the bubble on.
	 */
	private int maxY ;//纵坐标
	private int minY;//纵坐标
	private Paint paint;//普通画笔
	private Paint paint_cirle ;//圆画笔
	private Paint paint_cirleline ;//圆的边的画笔
	private Paint paint_line ;//线的画笔
	private List<Float> flowdata;
	private LinkedHashMap<String, Float> flowdata_map;
	private List<String> flowdata_v;//横坐标标题
	private List<Integer> flowdata_y;
	/**
	 * calculate sets this to the value count, then lowers it to the last index when there are at
	 * least two values. onDraw loops from 0 to pointCount inclusive.
	 */
	private int pointCount ;//总点 
	private int radius ;
	private int radius2 ;
	private int side;
	/**
	 * temp is the horizontal step between points, or the y of a lone point. temp1 is the label
	 * baseline, and the end of onDraw reuses it for the bottom rule.
	 */
	private int temp;
	private int temp1;
	private String appointCircle;
	private int click_x1;
	private int click_x2;
	private float max ;//输出最大值
	private float min ;//输出最小值
	public OnClickDataView click;
	/*****点击圆的时候点击数据的不同；默认无*****/
	private boolean click_flag_circle = false;
	/*****this view 是否设置点击*****/
	private boolean click_flag = false;
	/*****判断 水珠是否显示*****/
	private boolean point;
	/**
	 * Index of the last drawn point whose label matched appointCircle. It keeps its previous value
	 * when no label matches and is -1 before any match.
	 */
	private int click_point = -1;
	class Click_data{
		int x1;int x2;int y1;int y2;
		public Click_data(int x1, int x2, int y1, int y2) {
			this.x1 = x1;
			this.x2 = x2;
			this.y1 = y1;
			this.y2 = y2;
		}
	}
	/**
	 * Hit boxes keyed by label, rebuilt on every draw. Labels are unique because they come from
	 * map keys.
	 */
	private Map<String, Click_data> list_cd;
	
	public DataCurve(Context context) {
		super(context);
		init(context);	
	}
	
	public DataCurve(Context context, int num,int type) {
		super(context);
		init(context);
	}
	
	public DataCurve(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	@Override
	protected void init(Context context) {
		super.init(context);
		flowdata_map = new LinkedHashMap<String, Float>();
		paint = getPaint(Color.GRAY,0.1);
		paint.setTextSize(dip2px(13));
		paint.setAntiAlias(true);
		paint_line = getPaint(Color.parseColor("#06C9AB"), Paint.Style.FILL,3,true);
		paint_cirle = getPaint(Color.WHITE, true);
		paint_cirleline = getPaint(Color.GRAY, Paint.Style.STROKE,true);
		maxY = dip2px(25);//纵坐标
		// The map was created just above, so the sample months are always loaded.
		// setCurveAttr(map) then clears appointCircle and point, so the sample shows no mark and
		// no bubble.
		if(flowdata_map.size() == 0){
			flowdata_map.put("10月", 1659.34f);
			flowdata_map.put("11月", 468.86f);
			flowdata_map.put("12月", 2838.65f);
			flowdata_map.put("01月", 3153.91f);
			flowdata_map.put("02月", 2168.12f);
			flowdata_map.put("03月", 3513.67f);
			appointCircle = "9月";
			point = true;
		}
		list_cd = new HashMap<String,DataCurve.Click_data>();
		setCurveAttr(flowdata_map);
		Log.d("dxx", "转换前 flowdata_map11::"+flowdata_map.toString());
		Log.d("dxx", "转换前 flowdata_y::"+flowdata_y.toString());
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// calculate refills flowdata_y on every draw from the current size.
		calculate();
		paint.setTextAlign(Align.CENTER);
		radius2 = radius*3/2;
		list_cd.clear();
		if(flowdata.size() > 1){
			for (int i = 0; i <= pointCount; i++) {
				// Points start side (4 radii) from the left edge. Each hit box is a square 4 radii
				// wide around its point, for example 32 px for a radius of 8 px.
				int temp_sx = side + temp*i;
				list_cd.put(flowdata_v.get(i), 
						new Click_data(temp_sx - radius*2, temp_sx + radius*2, 
								flowdata_y.get(i)-radius*2, flowdata_y.get(i) + radius*2));
				if(i < pointCount){
					canvas.drawLine(temp_sx, flowdata_y.get(i), side + temp*(i+ 1), flowdata_y.get(i + 1), paint_line);
				}
				if(flowdata_v.get(i).equals(appointCircle)){
					click_point = i;
					Paint paint_temp = getPaint(Color.parseColor("#E30176"), true);
					paint_temp.setTextAlign(Align.CENTER);
					paint_temp.setTextSize(dip2px(13));
					canvas.drawCircle(temp_sx, flowdata_y.get(i), radius, paint_temp);
					canvas.drawText(""+String.valueOf(flowdata.get(i)), temp_sx, flowdata_y.get(i) -radius2, paint_temp);
					
					if(point){
						// The callout sits dip2px(46) above the point. It is a triangle from 3
						// radii above the point down to the box bottom, a rounded box sized to the
						// first text line, and two text lines drawn with paint_cirle.
						int redline = flowdata_y.get(i) - dip2px(46);
						int rl = dip2px(1);
						paint_cirle.setTextAlign(Align.CENTER);
						paint_cirle.setTextSize(dip2px(12));
						int textwidth = getStringWidth("点我，告诉", paint_cirle);
						int textwidth2 = textwidth/2;
						int textHeight = getStringHeight("点", paint_cirle);
						click_x1 = temp_sx - textwidth2 - rl*3;
						click_x2 = temp_sx + textwidth2 + rl*3;
						int bottomline = redline+textHeight+rl;
						RectF r2 = new RectF(click_x1,redline-textHeight+rl*2,click_x2,bottomline);//左、上、右、下
						Path path = new Path();
						path.moveTo(temp_sx, flowdata_y.get(i)-radius*3);
						path.lineTo(temp_sx-radius/2, bottomline);
						path.lineTo(temp_sx + radius/2, bottomline);
						path.close();
						canvas.drawPath(path, paint_temp);
						canvas.drawRoundRect(r2, 10,10, paint_temp);
						canvas.drawText("点我，告诉", temp_sx, redline-rl, paint_cirle);
						canvas.drawText("你更多哟！", temp_sx, redline+textHeight -rl*4, paint_cirle);
					}
				}else{
					drawMyCircle(canvas, temp_sx, flowdata_y.get(i), flowdata.get(i));
				}
				canvas.drawText(flowdata_v.get(i), temp_sx, temp1, paint);
			}
		}else{
			int x = layout_width/2;
			paint_cirle.setColor(Color.BLUE);
			canvas.drawCircle(x, temp, radius, paint_cirle);
			canvas.drawText(""+String.valueOf(flowdata.get(0)), x, temp-radius2, paint);
			canvas.drawCircle(x, temp, radius, paint_cirleline);
			canvas.drawText(flowdata_v.get(0), x, temp1, paint);
		}
		//底部横线
		temp1 = layout_height - dip2px(22);
		// calculate resets temp1 to the label baseline only when there are at least two values.
		canvas.drawLine(0, temp1,layout_width, temp1, paint);
	}
	/**
	 * 圆圈
	 */
	private void drawMyCircle(Canvas canvas,int x,int y,Float value){
		canvas.drawCircle(x, y, radius, paint_cirle);
		canvas.drawText(""+value, x, y - radius2, paint);
		canvas.drawCircle(x, y, radius, paint_cirleline);
	}
	/*****
	 * 
	 * 计算横坐标与纵坐标
	 * 
	 *****/
	private void calculate() {
		// While point is set the bubble's 35dp are added to a copy of maxY, so each draw starts
		// from the top margin that setCurveAttr set.
		int maxY = this.maxY;
		if(point)
			maxY += dip2px(35);//设置水珠至上边的距离
		minY = layout_height - dip2px(35);
		pointCount = flowdata.size();
		flowdata_y.clear();
		if(pointCount > 1){
			max = flowdata.get(0);
			min = max;
			radius = dip2px(8);
			side = radius*4;//左右边距
			// The spacing leaves 4 radii at each side. With 5 values the step is (width - 8 radii)
			// / 4, so the last point lands 4 radii from the right edge.
			temp = (layout_width - radius*8)/(pointCount - 1);
			temp1 = layout_height - dip2px(6);
			pointCount = pointCount-1;
			for (int i = 1; i <= pointCount; i++) {
				if( max < flowdata.get(i)){
					max = flowdata.get(i);//获取最大数据
				}
				if(min > flowdata.get(i)){
					min = flowdata.get(i);
				}
			}
			float d = max - min;
			if(d > 0){
				for (int i = 0; i <= pointCount; i++) {
					// Maps each value to y linearly: min lands on minY and max on maxY. For
					// example, minY 500, maxY 100, a range of 0 to 200 and a value of 50 give 500
					// - 50*400/200 = 400.
					flowdata_y.add((int)(minY - (flowdata.get(i) - min) * (minY - maxY)  / d));
				}
			}else{
				// Equal values give d of 0, so every point is drawn at one height, dip2px(22)
				// above minY, instead of dividing by zero.
				int temp_y = minY - dip2px(22);
				for (int i = 0; i <= pointCount; i++) {
					flowdata_y.add(temp_y);
				}
			}
		}else{
			if(point)
				maxY += dip2px(35);//设置水珠至上边的距离
			// A lone value is centred vertically: between minY and the raised maxY when the bubble
			// is on, otherwise at half of minY.
			temp = point ? (minY + maxY)/2 : minY/2;
		}
	}
	/**
	 * 设置曲线界面
	 * map：需要显示的数据
	 * appointCircle   指定显示小圆点的坐标
	 * point 是否显示小水珠
	 */
	public void setCurveAttr(LinkedHashMap<String, Float> map,String appointCircle,boolean point){
		Log.d("dxx", "dxx contronller map::"+map.toString()+"   appointCircle::"+appointCircle+"  point::"+point);
		// maxY changes only when point is true; when point is false it keeps its earlier value.
		if(point)
			maxY = dip2px(40);//设置水珠至上边的距离
		 this.point = point;
		this.appointCircle = appointCircle;
		setAttr(map);
	}
	/**
	 * 设置曲线界面
	 * map：需要显示的数据
	 * appointCircle   指定显示小圆点的坐标
	 */
	public void setCurveAttr(LinkedHashMap<String, Float> map,String appointCircle,int bitmap){
		// Always raises the top margin to dip2px(40) and leaves the bubble flag as it was.
		maxY = dip2px(40);//设置水珠至上边的距离
		this.appointCircle = appointCircle;
		setAttr(map);
	}
	/**
	 * 数据显示
	 * 数据 ；日期，值
	 */
	public void setCurveAttr(LinkedHashMap<String, Float> map){
		this.appointCircle = null;
		point = false;
		setAttr(map);
	}
	/**
	 * 设置点击事件处理机制
	 * 只有当设置此点击事件之后才可以点击
	 */
	public void setClickYll(OnClickDataView click){
		click_flag = true;
		Log.d("dxx", "click_point::"+click_point);
		this.click = click;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
		// coming to this view, so ACTION_UP can reach the listener.
		boolean crter = true;
		//如果this view 设置了点击事件，再处理
		if(click_flag){
			float x;
			float y;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
	            x = event.getX();
	            y = event.getY();
	            click_flag_circle = false;
	            for (Map.Entry<String, Click_data> entry : list_cd.entrySet()) {
	            	Click_data cd = entry.getValue(); 
					if(x > cd.x1 && x < cd.x2 && y > cd.y1 && y < cd.y2){
						click_flag_circle = true;
						// setAttr copies the passed map into a new one before replacing the field.
						// Its invalidate then redraws the chart with the mark on the touched
						// label.
						setCurveAttr(flowdata_map, entry.getKey(), point);
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// click_flag_circle is set only when this touch's ACTION_DOWN hit a point.
				if(null != click && click_flag_circle){
					click.click();
				}
				break;
			default:
				break;
			}
		}
		return crter;
	}
	/**
	 * 循环添加数据 
	 * 依据map进行操作
	 *****/
	private void setAttr(LinkedHashMap<String, Float> map){
		// A null or empty map hides the view and keeps the previous lists.
		if(null == map || map.size() == 0){
			this.setVisibility(View.GONE);
			return;
		}
		flowdata_map = new LinkedHashMap<String, Float>();
		flowdata_map.putAll(map);
		flowdata_y = new ArrayList<Integer>();
		flowdata_v = new ArrayList<String>();
		flowdata = new ArrayList<Float>();
		Set<?> set = flowdata_map.entrySet();
        for (Object obj : set) {
            @SuppressWarnings("unchecked")
			Map.Entry<String, Float> entry = (java.util.Map.Entry<String, Float>) obj;
            // Values and labels are appended in map order, so index i of flowdata and index i of
            // flowdata_v describe the same point.
            flowdata.add(Float.parseFloat(""+entry.getValue()));
            flowdata_v.add(entry.getKey().toString());
        }
		Log.d("dxx", "转换后 flowdata_map11::"+flowdata_map.toString());
		Log.d("dxx", "转换后 map::"+map.toString());
		Log.d("dxx", "转换后 flowdata_y::"+flowdata_y.toString());
		invalidate();
	}
	public Integer getClickPoint(){
		return click_point;
	}
}
