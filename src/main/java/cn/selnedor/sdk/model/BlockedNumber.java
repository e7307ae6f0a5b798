package cn.selnedor.sdk.model;

/** A number of the notice service's number library, kept in the notice database. */
public class BlockedNumber {
    private String number;

    /**
     * The no-argument constructor leaves the number null.
     */
    public BlockedNumber() {
    }

    public BlockedNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
