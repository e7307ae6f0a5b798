package cn.cydatix.online.smsapi;

import java.util.Map;

/** Picks a verification card's validity time and code out of the parsed fields. */
class SpecialInfoGetter {

    /** {validity, code}; empty strings for what the message did not carry. */
    static String[] getSpecialInfo(String styleId, Map<String, String> fields) {
        // styleId is not read. A field the message lacks becomes "".
        String date = fields.get("txt_有效期");
        String code = fields.get("txt_验证码");
        return new String[]{date == null ? "" : date, code == null ? "" : code};
    }
}
