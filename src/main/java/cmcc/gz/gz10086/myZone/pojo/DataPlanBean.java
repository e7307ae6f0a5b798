/*
 * Holds one data plan's fields as five strings, including remaining, used and amount detail
 * values, with plain getters and setters. Nothing is parsed or checked, so each field is null
 * until set and any numeric handling is left to the caller.
 */
package cmcc.gz.gz10086.myZone.pojo;

public class DataPlanBean {
    private String isJZSY;
    private String remain;
    private String amountDetail;
    private String used;
    private String gPRSName;

    public String getIsJZSY() {
        return isJZSY;
    }

    public void setIsJZSY(String isJZSY) {
        this.isJZSY = isJZSY;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getAmountDetail() {
        return amountDetail;
    }

    public void setAmountDetail(String amountDetail) {
        this.amountDetail = amountDetail;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getgPRSName() {
        return gPRSName;
    }

    public void setgPRSName(String gPRSName) {
        this.gPRSName = gPRSName;
    }
}
