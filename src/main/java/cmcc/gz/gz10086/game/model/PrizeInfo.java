package cmcc.gz.gz10086.game.model;

/** One prize of a lottery result: its place in the result string, how many, what and of which kind. */
public class PrizeInfo {

    /**
     * Fixed at construction; the other fields are filled in later.
     */
    private final int index;
    private int number;
    private String prizeContent;
    private int prizeType;

    public PrizeInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPrizeContent(String prizeContent) {
        this.prizeContent = prizeContent;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public int getPrizeType() {
        return prizeType;
    }

    /**
     * The name is the prize content and the count is the number.
     */
    public String getName() {
        return prizeContent;
    }

    public int getCount() {
        return number;
    }
}
