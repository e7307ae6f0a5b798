/*
 * Holds one month's consumption breakdown as eight plain strings, a month id and seven values
 * named as fees, each with a getter and setter and no logic of its own.
 */
package cmcc.gz.gz10086.consume.model;

/**
 * 消费分析信息（每月）
 * 
 */
public class ConsumeInfo {
    /**
     * Values are kept exactly as set, with no parsing or checks, so null or non-numeric text
     * passes through and any arithmetic is up to callers.
     */
    private String mMonthId;
    private String mMonthVoiceFee;
    private String mMonthRgpsFee;
    private String mOfferRgpsFee;
    private String mOfferOutFee;
    private String mOfferCallFee;
    private String mOfferSetFee;
    private String mOtherFee;
    
    public String getMonthId() {
        return mMonthId;
    }
    public void setMonthId(String monthId) {
        mMonthId = monthId;
    }
    public String getMonthVoiceFee() {
        return mMonthVoiceFee;
    }
    public void setMonthVoiceFee(String monthVoiceFee) {
        mMonthVoiceFee = monthVoiceFee;
    }
    public String getMonthRgpsFee() {
        return mMonthRgpsFee;
    }
    public void setMonthRgpsFee(String monthRgpsFee) {
        mMonthRgpsFee = monthRgpsFee;
    }
    public String getOfferRgpsFee() {
        return mOfferRgpsFee;
    }
    public void setOfferRgpsFee(String offerRgpsFee) {
        mOfferRgpsFee = offerRgpsFee;
    }
    public String getOfferCallFee() {
        return mOfferCallFee;
    }
    public void setOfferCallFee(String offerCallFee) {
        mOfferCallFee = offerCallFee;
    }
    public String getOtherFee() {
        return mOtherFee;
    }
    /**
     * This setter is named setmOtherFee rather than setOtherFee, so callers must use that exact
     * name even though the getter is getOtherFee.
     */
    public void setmOtherFee(String otherFee) {
        mOtherFee = otherFee;
    }
    public String getOfferOutFee() {
        return mOfferOutFee;
    }
    public void setOfferOutFee(String offerOutFee) {
        mOfferOutFee = offerOutFee;
    }
    public String getOfferSetFee() {
        return mOfferSetFee;
    }
    public void setOfferSetFee(String offerSetFee) {
        mOfferSetFee = offerSetFee;
    }
}
