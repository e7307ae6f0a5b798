package cn.cydatix.online.smsapi;

/** One usage bar of a package card: total, used and left amounts in one unit. */
class SmsProgress {
    private final String title;
    private final float total;
    private final float used;
    private final float left;
    private final String unitName;

    SmsProgress(String title, float total, float used, float left, String unitName) {
        this.title = title;
        this.total = total;
        this.used = used;
        this.left = left;
        this.unitName = unitName;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal() {
        return total;
    }

    public float getUsed() {
        return used;
    }

    public float getLeft() {
        return left;
    }

    public String getUnitName() {
        return unitName;
    }
}
