/*
 * Plain mutable bean for one product, holding eight String properties whose setters store whatever
 * they are given, null included, without checks.
 */
package cmcc.gz.gz10086.consume.model;

/**
 * Its properties mirror RecommendInfo's one for one under product-prefixed names, and
 * OfferDetailCache keeps lists of these objects.
 */
public class ProductInfo {
    
    private String productId;
    
    private String productName;

    private String productDesc;
    
    private String productKind;
    
    private String productCategory;

    /**
     * productCode, productId and productType are separate values; nothing here derives one from
     * another.
     */
    private String productCode;

    private String productType;

    private String userId;

    /**
     * Each getter returns the field as stored, so a property that was never set comes back null.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductKind() {
        return productKind;
    }

    public void setProductKind(String productKind) {
        this.productKind = productKind;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
