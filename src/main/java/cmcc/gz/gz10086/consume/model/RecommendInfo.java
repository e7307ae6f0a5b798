/*
 * Plain mutable bean for one recommended offer, with eight String properties that RecommendAdapter
 * reads to fill rows and build tap parameters.
 */
package cmcc.gz.gz10086.consume.model;

public class RecommendInfo{


	private String offerId;
	
	private String offerName;
	
	private String offerDesc;
	
	private String offerKind;
	
    /**
     * Shown in the adapter's id view, while offerId is the value a tap sends.
     */
    private String offerCode;
    
    /**
     * Drives both the kind text in mode 1 and the icon choice, by whether it contains "语音".
     */
    private String offerCategory;
    
    /**
     * Sent together with offerId and userId, only when the adapter is not in mode 1.
     */
    private String offerType;

	private String userId;
    
    public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferName() {
		return offerName;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferDesc() {
		return offerDesc;
	}

	public void setOfferDesc(String offerDesc) {
		this.offerDesc = offerDesc;
	}

	public String getOfferKind() {
		return offerKind;
	}

	public void setOfferKind(String offerKind) {
		this.offerKind = offerKind;
	}

	public String getOfferCategory() {
		return offerCategory;
	}

	public void setOfferCategory(String offerCategory) {
		this.offerCategory = offerCategory;
	}
	

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}
	

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


}
