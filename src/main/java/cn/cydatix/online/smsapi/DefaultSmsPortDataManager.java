package cn.cydatix.online.smsapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultSmsPortDataManager implements SmsPortDataManager {

    @Override
    public SmsPortData getPortInfo(Context context, String phoneNumber) {
        SmsPortData smsPortData = new SmsPortData();
        smsPortData.setPort(phoneNumber);
        String json = SmsServerFetcher.fetchResponse(context, phoneNumber, "all");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String returnCode = jsonObject.getString("Returncode");
            if (returnCode.equals("200")) {
                smsPortData.setHasData(true);
                String name = jsonObject.isNull("ManuAlias") ? null :jsonObject.getString("ManuAlias");
                smsPortData.setName(name);
                String nLogo = jsonObject.isNull("Logo") ? null : jsonObject.getString("Logo");
                smsPortData.setLogoUrl(nLogo);
                String sLogo = jsonObject.isNull("smallogo") ? null : jsonObject.getString("smallogo");
                smsPortData.setSmallLogoUrl(sLogo);
                String background = jsonObject.isNull("BackGround") ? null : jsonObject.getString("BackGround");
                smsPortData.setPrimaryColor(background);
                JSONArray menuArray = jsonObject.optJSONArray("Menu");
                if (menuArray != null && menuArray.length() > 0) {
                    List<Menu> menuList = new ArrayList<Menu>();
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject menuObject = menuArray.getJSONObject(i);
                        Menu menu = new Menu(
                                menuObject.getString("Menuname"),
                                menuObject.getString("Opentype"),
                                menuObject.getString("Openurl")
                        );
                        JSONArray subMenuArray = menuObject.optJSONArray("Submenu");
                        if (subMenuArray != null && subMenuArray.length() > 0) {
                            List<Menu> subMenuList = new ArrayList<Menu>();
                            for (int ii = 0; ii < subMenuArray.length(); ii++) {
                                JSONObject subMenuObject = subMenuArray.getJSONObject(ii);
                                subMenuList.add(new Menu(
                                        subMenuObject.getString("Menuname"),
                                        subMenuObject.getString("Opentype"),
                                        subMenuObject.getString("Openurl")
                                ));
                            }
                            menu.setSubMenuList(subMenuList);
                        }
                        menuList.add(menu);
                    }
                    smsPortData.setMenuList(menuList);
                }
            }
        } catch (Exception ignored) {
        }
        return smsPortData;
    }

}
