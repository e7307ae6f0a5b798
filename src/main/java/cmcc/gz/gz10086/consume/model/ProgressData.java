/*
 * Holds one progress item: a title, a count and a total with a unit, a percentage string, a start
 * point, and a sweep angle derived from the percentage.
 */
package cmcc.gz.gz10086.consume.model;

public class ProgressData {

    private String title;
    private int count;
    private String unit;
    private int total;
    private String percentText;
    /**
     * Start coordinates stay 0 until set.
     */
    private float startX = 0;
    private float startY = 0;
    private float sweepAngle = 0; // 扇形扇角大小

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPercentText() {
        return percentText;
    }

    /**
     * Also recomputes sweepAngle as percent × 360 / 100, so "25" gives 90 degrees. The text must
     * parse as a float; if it doesn't, Float.valueOf throws after percentText is already stored,
     * and sweepAngle keeps its old value.
     */
    public void setPercentText(String percentText) {
        this.percentText = percentText;
        // 设置扇形夹角大小
        this.sweepAngle = Float.valueOf(this.percentText) * 360 / 100;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    /**
     * There is no setter, so this stays 0 until a setPercentText call succeeds.
     */
    public float getSweepAngle() {
        return sweepAngle;
    }

}
