package cmcc.gz.gz10086.common;

/** One key of the shuffled number keyboard: the key code and the label shown. */
public class RandomDigit {
    private final int code;
    private final String label;

    /**
     * A key keeps its code and label once made; neither can change.
     */
    public RandomDigit(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
