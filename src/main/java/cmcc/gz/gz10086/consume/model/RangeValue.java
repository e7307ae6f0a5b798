/*
 * Pairs a float value with a label; CommonRangeChart sizes a bar by value over its total and
 * centers text by label width.
 */
package cmcc.gz.gz10086.consume.model;

public class RangeValue {
    private float value;
    private String label;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
