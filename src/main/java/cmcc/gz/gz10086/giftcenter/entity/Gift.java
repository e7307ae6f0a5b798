/*
 * Plain data holder for one gift record, filled by one of three constructors that each set a
 * different subset of fields, or field by field through the setters. Fields a constructor does not
 * take keep their defaults: null for text and 0 for numbers. The static of() turns a list of model
 * records into this form for the list screens. GiftManager reads status, typeName, date and url to
 * group and sort these records. Note that url and date are parsed there, not just shown.
 */
package cmcc.gz.gz10086.giftcenter.entity;

public class Gift {
    private String giftId;
    private String title;
    private String subtitle;
    private String code;
    private String typeName;
    /**
     * GiftManager's number sort parses this with Integer.valueOf, so it must hold decimal integer
     * text whenever that sort runs; of() fills it with the gift's prize value.
     */
    private String url;
    private int quantity;
    /**
     * Matched against GiftManager's STATUS_* values (0 unused, 1 used, 2 expired); a record built
     * without a status stays 0 and therefore counts as unused.
     */
    private int status;
    private String endDate;

    private String brand;
    private String imageUrl;
    /**
     * GiftManager's date sort parses this as yyyy-MM-dd; text that fails to parse sorts as 0,
     * ahead of any real date.
     */
    private String date;
    private String detail;
    private String price;
    private String remark;

    /**
     * Only the first two constructors and setScore set this; records built by the list
     * constructor, and so all records from of(), keep 0.
     */
    private int score;

    /**
     * All fields start null or 0, so status reads as unused until it is set.
     */
    public Gift() {
    };

    /**
     * Sets score and code but not quantity or status, which both stay 0. The assignments run in a
     * different order from the parameters, so callers must match arguments by parameter position.
     */
    public Gift(String giftId, String title, String typeName,
                String brand, String subtitle, String url, String imageUrl,
                String detail, String date, String price, String endDate,
                String remark, int score, String code) {
        this.giftId = giftId;
        this.title = title;
        this.typeName = typeName;
        this.brand = brand;
        this.price = price;
        this.subtitle = subtitle;
        this.endDate = endDate;
        this.url = url;
        this.imageUrl = imageUrl;
        this.detail = detail;
        this.date = date;
        this.remark = remark;
        this.score = score;
        this.code = code;
    }

    /**
     * Same as the constructor above but without code, which stays null.
     */
    public Gift(String giftId, String title, String typeName, String brand,
                String subtitle, String url, String imageUrl, String detail,
                String date, String price, String endDate, String remark,
                int score) {
        super();
        this.giftId = giftId;
        this.title = title;
        this.typeName = typeName;
        this.brand = brand;
        this.price = price;
        this.subtitle = subtitle;
        this.endDate = endDate;
        this.url = url;
        this.imageUrl = imageUrl;
        this.detail = detail;
        this.date = date;
        this.remark = remark;
        this.score = score;
    }

    /**
     * List-screen form: takes quantity, status and code but not score. Note that code comes third
     * here, unlike in the score constructors.
     */
    public Gift(String giftId, String title, String code, String typeName,
                String brand, String subtitle, String url, String imageUrl,
                String detail, String date, String price, String endDate,
                int quantity, int status, String remark) {
        this.giftId = giftId;
        this.title = title;
        this.code = code;
        this.typeName = typeName;
        this.brand = brand;
        this.price = price;
        this.subtitle = subtitle;
        this.endDate = endDate;
        this.url = url;
        this.imageUrl = imageUrl;
        this.detail = detail;
        this.date = date;
        this.quantity = quantity;
        this.status = status;
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * My-gifts records carry the receive date in the slot the list constructor names imageUrl.
     */
    public String getLotteryDate() {
        return imageUrl;
    }

    public int getScore() {
        return score;
    }

    /**
     * The list screens' gift records in this form: the title also names the item, the worth is
     * shown as its amount and the expiry date as its date.
     */
    public static java.util.List<Gift> of(java.util.List<cmcc.gz.gz10086.giftcenter.model.GiftInfo> infos) {
        // A fresh list on every call; a null input yields an empty list rather than null.
        java.util.List<Gift> gifts = new java.util.ArrayList<Gift>();
        if (infos != null) {
            for (cmcc.gz.gz10086.giftcenter.model.GiftInfo info : infos) {
                // Arguments fill, in order: giftId, title, code, typeName, brand=title,
                // subtitle=description, url=prize, imageUrl, detail, date=invalid date,
                // price=prize, endDate=invalid date, quantity=give count, status=get state,
                // remark=intro.
                gifts.add(new Gift(info.getGiftId(), info.getGiftTitle(), info.getGiftCode(), info.getTypeName(),
                        info.getGiftTitle(), info.getGiftDiscript(), info.getGiftPrize(), info.getGiftImgUrl(),
                        info.getGiftDetail(), info.getGiftInvalidDate(), info.getGiftPrize(), info.getGiftInvalidDate(),
                        info.getGiftsGiveNum(), info.getGiftGetState(), info.getGiftIntro()));
            }
        }
        return gifts;
    }
}
