/*
 * Helpers for the logged-in user held by the BaseApplication singleton. getReqUserParam builds a
 * request value from that user and RSA-encrypts it through CryptoUtil. saveUserInfo unwraps a
 * nested login response and stores the resulting bean through SharedPreferencesUtils.
 */
package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class UserUtil implements Serializable{
    public static AppUserBean getUserInfo(){
        return BaseApplication.getInstance().getUserBean();
    }

    public static String getReqUserParam() throws IOException, Exception {
        // With no logged-in user, the empty string is returned unencrypted.
        String reqUserid = "";
        AppUserBean userInfo = UserUtil.getUserInfo();
        if(userInfo!=null){
            // The plain text has the form signatureCode#yyyyMMddHHmmss#userId, with the timestamp
            // taken at call time.
            reqUserid = userInfo.getSignatureCode() + "#" + (AndroidUtils.getCurDate("yyyyMMddHHmmss")) + "#" + userInfo.getUserId();
            reqUserid = CryptoUtil.rsaEncrypt(reqUserid);
        }
        return reqUserid;
    }

    public static boolean saveUserInfo(Map map, Class<? extends AppUserBean> userBeanCls){
        try {
            // The outer map and its responseData must both carry success true, and the inner
            // responseData holds the login fields. A missing flag returns false, and a missing map
            // or a wrong type is caught and also returns false.
            if(map.get("success")!=null && ((Boolean)map.get("success"))){
                Map responeData=(Map)map.get("responseData");
                if(responeData.get("success")!=null && ((Boolean)responeData.get("success"))){
                    Map loginData=(Map)responeData.get("responseData");
                    if(loginData!=null){
                        // Converts the map to JSON and back so the data lands in the requested
                        // AppUserBean subclass.
                        AppUserBean userBean = (AppUserBean) JsonUtil.json2object(JsonUtil.toJson(loginData) , userBeanCls);
                        SharedPreferencesUtils.setAppUserBean(userBean);
                        return true;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return false;
    }
}
