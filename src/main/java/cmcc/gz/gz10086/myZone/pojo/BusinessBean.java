package cmcc.gz.gz10086.myZone.pojo;

/**
 * 已订业务
 */
public class BusinessBean {

    /**
     * 套餐ID
     */
    public String offerId;
    /**
     * 套餐名称
     */
    public String offerName;
    /**
     * 套餐价格
     */
    public String price;
    /**
     * 订购时间
     */
    public String orderDate;
    /**
     * 生效时间
     */
    public String effectiveDate;
    /**
     * 失效时间
     */
    public String expireDate;
    /**
     * 套餐分类
     */
    public String offerType;

}
