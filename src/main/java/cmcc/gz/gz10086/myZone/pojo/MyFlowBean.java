/*
 * Carries one flow item's public fields; the five-argument constructor sets type, total, name,
 * used and percent, leaving the rest null or 0.
 */
package cmcc.gz.gz10086.myZone.pojo;

/**
 * @ClassName: MyFlowBean
 * @Description: 我的彩云流量
 *
 */
public class MyFlowBean {
    public static final int TYPE_LIMI = 1;

    public int type;
    public String amount;
    public String name;
    public String total;
    public int remain;
    public String used;
    public String price;
    public String percent;

    public MyFlowBean() {

    }

    public MyFlowBean(int type, String total, String name, String used, String percent) {
        this.type = type;
        this.total = total;
        this.name = name;
        this.used = used;
        this.percent = percent;
    }

    /**
     * 是否是特定流量类型
     *
     * @return 是否
     */
    public boolean isLimitedDataType() {
        // True only for type 1, so a bean from the no-argument constructor, with type 0, reports
        // false.
        return type == TYPE_LIMI;
    }

}
