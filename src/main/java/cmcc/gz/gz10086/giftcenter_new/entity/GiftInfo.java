/*
 * A plain data holder for one gift or lottery-prize record. Each private field is exposed through
 * a matching getter and setter. There is no validation and no logic linking one field to another,
 * so unset strings read null and unset ints read 0.
 */
package cmcc.gz.gz10086.giftcenter_new.entity;

import android.support.annotation.Keep;

@Keep
public class GiftInfo {
    private String g_code;
    private String g_content;
    /**
     * The effective and expiry dates are stored as raw strings with no parsing or format check, so
     * comparing or ordering by date needs parsing elsewhere first.
     */
    private String g_effect_dt;
    private String g_expired_dt;
    /**
     * This is an int, unlike the neighbouring String fields, so a record that never sets it
     * reports 0 rather than null.
     */
    private int gifts_give_num;
    private String g_description;
    private String g_title;
    private String g_icon_url;
    private String g_worth;
    private String lottery_type_name;
    private String lottery_date;
    /**
     * The used flag is kept as a String rather than a boolean, and nothing here restricts which
     * values it may hold.
     */
    private String isused;
    private String lottery_id;
    private String g_offer_id;
    //类型
    private String lottery_class;
    //备注
    private String remark;
    /**
     * The numeric lottery_type and the text lottery_type_name are set independently, and nothing
     * in this class keeps them in agreement.
     */
    private int lottery_type;



    public String getLottery_class() {
        return lottery_class;
    }

    public void setLottery_class(String lottery_class) {
        this.lottery_class = lottery_class;
    }


    public String getG_icon_url() {
        return g_icon_url;
    }

    public void setG_icon_url(String g_icon_url) {
        this.g_icon_url = g_icon_url;
    }

    public String getG_content() {
        return g_content;
    }

    public void setG_content(String g_content) {
        this.g_content = g_content;
    }

    public String getIsused() {
        return isused;
    }

    public void setIsused(String isused) {
        this.isused = isused;
    }

    public String getLottery_id() {
        return lottery_id;
    }

    public void setLottery_id(String lottery_id) {
        this.lottery_id = lottery_id;
    }



    public String getG_code() {
        return g_code;
    }

    public void setG_code(String g_code) {
        this.g_code = g_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getGifts_give_num() {
        return gifts_give_num;
    }

    public void setGifts_give_num(int gifts_give_num) {
        this.gifts_give_num = gifts_give_num;
    }

    public String getG_expired_dt() {
        return g_expired_dt;
    }

    public void setG_expired_dt(String g_expired_dt) {
        this.g_expired_dt = g_expired_dt;
    }

    public String getG_worth() {
        return g_worth;
    }

    public void setG_worth(String g_worth) {
        this.g_worth = g_worth;
    }

    public String getLottery_date() {
        return lottery_date;
    }

    public void setLottery_date(String lottery_date) {
        this.lottery_date = lottery_date;
    }

    public String getG_title() {
        return g_title;
    }

    public void setG_title(String g_title) {
        this.g_title = g_title;
    }

    public String getG_description() {
        return g_description;
    }

    public void setG_description(String g_description) {
        this.g_description = g_description;
    }

    public String getG_offer_id() {
        return g_offer_id;
    }

    public void setG_offer_id(String g_offer_id) {
        this.g_offer_id = g_offer_id;
    }

    public String getLottery_type_name() {
        return lottery_type_name;
    }

    public void setLottery_type_name(String lottery_type_name) {
        this.lottery_type_name = lottery_type_name;
    }

    public String getG_effect_dt() {
        return g_effect_dt;
    }

    public void setG_effect_dt(String g_effect_dt) {
        this.g_effect_dt = g_effect_dt;
    }

    public int getLottery_type() {
        return lottery_type;
    }

    public void setLottery_type(int lottery_type) {
        this.lottery_type = lottery_type;
    }
}
