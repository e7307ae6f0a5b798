package cmcc.gz.gz10086.myZone.bean;

/** One row of the traffic query: a package's flow (type 1, used/total) or flow beyond packages (price, amount). */
public class FlowDetail {
    public static final int TYPE_LIMITED = 1;

    public int type;
    public String name;
    public String total;
    public String used;
    public String percent;
    public String price;
    public String amount;

    public FlowDetail() {
    }

    /**
     * Note the parameter order: total comes before name.
     */
    public FlowDetail(int type, String total, String name, String used, String percent) {
        this.type = type;
        this.total = total;
        this.name = name;
        this.used = used;
        this.percent = percent;
    }

    /**
     * Any type other than 1 is treated as flow beyond packages.
     */
    public boolean isLimited() {
        return type == TYPE_LIMITED;
    }
}
