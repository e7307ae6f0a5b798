/*
 * Draws a bar chart: a framed grid with lines labelled 1.0 down to 0.0, then one bar per
 * RangeValue scaled by value over a shared total, with a month label under each bar. onSizeChanged
 * stores the size and flags layout. The next draw then runs calculateLayout to split the width
 * into equal segments, pick the bar width and measure text height. setYueData and setTotalVaule
 * only store values, so call them before setDataList, which triggers the redraw.
 */
package cmcc.gz.gz10086.consume.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cmcc.gz.gz10086.consume.model.RangeValue;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CommonRangeChart extends View {
    /**
     * Month numbers drawn as "N月" under each bar; the list must hold at least as many entries as
     * dataList.
     */
    private List<Integer> months = new ArrayList<Integer>();
    private float barX;
    private float barTop;
    private float baseline;
    private LinearGradient linearGradient = null;
    private PathEffect pathEffect;
    private Paint paint = null;
    private Paint rectStrokePaint = null;
    /**
     * -1 as an ARGB int is opaque white, used when no color attribute is given.
     */
    private int textColor = -1;
    private int radius = 5;
    /**
     * 0 means no width was configured; calculateLayout then uses half a segment and keeps that
     * value from then on.
     */
    private float bandWidth = 0;
    private float interval = 0;
    private float marginleft = 40;
    private float segmentWidth = 0;
    private float defaultTextSize = 25;
    private boolean needLayout = true;
    /**
     * Bar top used for a null entry, set to the text height, so such an entry draws a nearly
     * full-height bar.
     */
    private float emptyY = 0;
    private int textHeight = 0;
    private float diffX = 0;
    private float totalVaule;
    private List<RangeValue> dataList = new ArrayList<RangeValue>();
    private Context context;
    private int measureWidth = 0;
    private int measureHeight = 0;

    public CommonRangeChart(Context context) {
        this(context, null);
    }

    /**
     * readAttributes must run before initPaints, because the label paint copies the text color and
     * size it reads.
     */
    public CommonRangeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRangeChart);
        readAttributes(ta);
        initPaints(context);
    }

    public CommonRangeChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRangeChart);
        readAttributes(ta);
        initPaints(context);
    }

    /**
     * Index 0 fills the text size, 1 the color, 2 the bar width and 3 the corner radius; the
     * TypedArray is recycled here and can't be read afterwards.
     */
    private void readAttributes(TypedArray ta) {
        defaultTextSize = ta.getDimension(0, 25);
        bandWidth = (int) ta.getDimension(2, 0);// 矩形宽度
        radius = (int) ta.getDimension(3, 5);// 矩形圆角矩形弧度
        textColor = ta.getColor(1, -1);
        ta.recycle();
    }

    private void initPaints(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(defaultTextSize);
        paint.setStyle(Paint.Style.FILL);// 设置文字填充
        rectStrokePaint = new Paint();
    }

    /**
     * Overriding draw means super.draw paints the background first and the chart lands on top;
     * nothing is drawn while dataList is null or empty.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Layout runs only on the first draw after onSizeChanged; setDataList does not reset this
        // flag.
        if (needLayout) {
            calculateLayout();
            needLayout = !needLayout;
        }
        barX = diffX;
        barTop = 24;
        // Leaves 24dp under the plot for month labels; a 400px height at density 2 gives a
        // baseline of 352.
        baseline = measureHeight - dpToPx(context, 24);

        // Five equal gaps from the top line at 25 to the baseline: (352 − 25) / 5 = 65.4, so the
        // lines fall at 25, 90.4, 155.8, 221.2 and 286.6.
        interval = (baseline-25) /5;

        float gridY = 0;
        for (int i = 0; i < 6; i++) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#AEAEAE"));
            textPaint.setTextSize(24);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#17AADB"));
            Path path = new Path();
            switch (i) {
                // Only the "1.0" label is drawn for this row; the rounded frame from case 5
                // supplies the top edge at y 25.
                case 0:
                    path.moveTo(marginleft, 25);
                    path.lineTo(measureWidth - 6, 25);
                    pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 5);
                    paint.setPathEffect(pathEffect);
                    canvas.drawText("1.0", 0, 34 + gridY, textPaint);
                    break;
                case 1:
                    path.moveTo(marginleft, 25 + gridY);
                    path.lineTo(measureWidth - 6, 25 + gridY);
                    pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 5);
                    paint.setPathEffect(pathEffect);
                    canvas.drawPath(path, paint);
                    canvas.drawText("0.8", 0, 28 + gridY, textPaint);
                    break;
                case 2:
                    path.moveTo(marginleft, 25 + gridY);
                    path.lineTo(measureWidth - 6, 25 + gridY);
                    pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 5);
                    paint.setPathEffect(pathEffect);
                    canvas.drawPath(path, paint);
                    canvas.drawText("0.6", 0, 28 + gridY, textPaint);
                    break;
                case 3:
                    path.moveTo(marginleft, 25 + gridY);
                    path.lineTo(measureWidth - 6, 25 + gridY);
                    pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 5);
                    paint.setPathEffect(pathEffect);
                    canvas.drawPath(path, paint);
                    canvas.drawText("0.4", 0, 28 + gridY, textPaint);
                    break;
                case 4:
                    path.moveTo(marginleft, 25 + gridY);
                    path.lineTo(measureWidth - 6, 25 + gridY);
                    pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 5);
                    paint.setPathEffect(pathEffect);
                    canvas.drawPath(path, paint);
                    canvas.drawText("0.2", 0, 25 + gridY, textPaint);
                    break;
                // The solid frame spans y 25 to one pixel below the baseline, and "0.0" sits at 25
                // + 5 × interval, which is the baseline.
                case 5:
                    Paint paintSolid = new Paint();
                    paintSolid.setStrokeWidth(3);
                    paintSolid.setColor(Color.parseColor("#5CD4BC"));
                    paintSolid.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(new RectF(marginleft+6, 25, measureWidth-5, baseline+1), radius, radius, paintSolid);
                    canvas.drawText("0.0", 0, 25 + gridY, textPaint);
                    break;
            }
            gridY += interval;
        }

        int factor =dpToPx(context, 25);
        //绘制主体数据
        for (int i = 0; i < dataList.size(); i++) {
            barX = diffX + i * segmentWidth;
            RangeValue rangeVal = dataList.get(i);
            // A null entry has no value to scale, so its top falls back to emptyY.
            if (rangeVal == null) {
                barTop = emptyY;
            } else {
                totalVaule = totalVaule == 0 ? 1 : totalVaule;
                // Scales against baseline − 22: a value of 30 out of a total of 60 with baseline
                // 352 puts the top at 352 − 0.5 × 330 = 187.
                barTop = baseline - rangeVal.getValue() / totalVaule * (baseline - 22);
            }
            rectStrokePaint.setAntiAlias(true); // 定义画笔的抗锯齿
            rectStrokePaint.setColor(Color.parseColor("#17AAD8"));
            // Both gradient stops use the same color, so each bar fills in a single color.
            linearGradient = new LinearGradient(barX + 2, barTop+2,barX + bandWidth - 2, baseline-2,
                    Color.parseColor("#17AAD8"), Color.parseColor("#17AAD8"), Shader.TileMode.MIRROR);
            rectStrokePaint.setShader(linearGradient);
            canvas.drawRect(new RectF(barX + factor,barTop + 2, barX + factor+bandWidth - 2, baseline), rectStrokePaint);
            //设置文字居中
            float diff = (bandWidth - paint.measureText(rangeVal == null ? "" : rangeVal.getLabel())) / 2;
            // Centering uses the width of the RangeValue label, not the month text, and adds 10dp
            // on top of the 25dp bar shift.
            diff = (bandWidth - paint.measureText(rangeVal == null ? "" : rangeVal.getLabel())) / 2;
            canvas.drawText(String.valueOf(months.get(i)) + "月", barX + diff+ dpToPx(getContext(), 10)+factor, baseline + textHeight + 2, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        measureWidth = w;
        measureHeight = h;
        needLayout = true;
        interval = (measureHeight-40)/5;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Both operands are ints, so the segment width is truncated: a width of 720 at density 2 with
     * four bars gives (720 − 60) / 4 = 165, an 82.5 band and a diffX of 41.25.
     */
    private void calculateLayout() {
        segmentWidth = (measureWidth - dpToPx(context, 30)) / (dataList.size());
        if (bandWidth <= 0) {
            bandWidth = segmentWidth / 2;
        }
        diffX = (segmentWidth - bandWidth) / 2;

        paint.setTextSize(defaultTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Descent minus ascent, rounded up; it places month labels below the baseline.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        emptyY = textHeight;
    }

    public void setYueData(List<Integer> months) {
        this.months = months;
    }

    private void refresh() {
        invalidate();
    }

    /**
     * Rounds to the nearest pixel, so 25dp at density 1.5 becomes 38.
     */
    public int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public void setTotalVaule(float totalVaule) {
        this.totalVaule = totalVaule;
    }

    /**
     * Stores the list by reference and invalidates; it is the only public setter that triggers a
     * redraw.
     */
    public void setDataList(List<RangeValue> dataList) {
        this.dataList = dataList;
        refresh();
    }

    @SuppressLint("HandlerLeak")
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonRangeChart.this.invalidate();
        }
    }

}
