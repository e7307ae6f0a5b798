/*
 * Holds one pie-chart slice: its label text and colour, value, slice colour and percentage, plus
 * start, sweep and end angles in degrees. Setting the percentage also derives the sweep angle,
 * which has no setter of its own; start and end are set separately and are never computed from
 * each other or from the sweep.
 */
package cmcc.gz.gz10086.consume.model;

/**
 * 饼图信息
 * 
 *
 */
public class PieChartInfo {

    //饼形百分比label标题
    private String mTitle;
    
    //标题颜色
    private int mTitleColor;
    
    //饼形值
    private String mChartValue;
    
    //饼形图颜色
    private int mChartColor;
    
    //百分比
    private String mPercent;
    
    //开始角度
    private float mStartAngle = 0;
    
    //扫描角度
    private float mSweepAngle = 0;
    
    //结束角度
    private float mEndAngle = 0;
    
    public String getTitle() {
        return mTitle;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public int gettTitleColor() {
        return mTitleColor;
    }
    
    public void settTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
    
    public String getChartValue() {
        return mChartValue;
    }
    
    public void setChartValue(String chartValue) {
        mChartValue = chartValue;
    }
    
    public int getChartColor() {
        return mChartColor;
    }
    
    public void setChartColor(int chartColor) {
        mChartColor = chartColor;
    }

    public String getPercent() {
        return mPercent;
    }

    /**
     * The sweep is percent × 360 / 100, so "25" gives 90 degrees and "100" gives 360. mPercent is
     * stored before parsing, so text that Float.valueOf rejects throws after the new percent is
     * kept and leaves the old sweep in place.
     */
    public void setPercent(String percent) {
        mPercent = percent;
        //根据百分比计算扫描角度
        float sweep = Float.valueOf(mPercent) * 360 / 100;
        mSweepAngle = sweep;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }
    
    public float getEndAngle() {
        return mEndAngle;
    }
    
    public void setEndAngle(float endAngle) {
        mEndAngle = endAngle;
    }
    
    public float getSweepAngle() {
        return mSweepAngle;
    }

}
