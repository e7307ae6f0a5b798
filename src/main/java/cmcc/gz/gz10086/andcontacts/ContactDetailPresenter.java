/*
 * Loads and shows one contact preview in AndContactsInfoActivity. launch serializes a map to JSON
 * and passes it in the intent together with a type code. init reads them back, decoding types 11
 * and 14 as a map of CapacityContact and any other type as a map of SimpleRawContact lists.
 * bindData then fills the avatar, name, phone list and alternate names from the first map entry,
 * collecting phoneNumbers and contactName. call, sendSms and share later read those two fields, so
 * bindData must run before them.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareHelper;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.google.gson.GsonBuilder;
import com.qq.mid.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ContactDetailPresenter {

    private AndContactsInfoActivity activity;

    /**
     * Holds only what init decoded; bindData reads just the first key's value.
     */
    private HashMap<String, Object> dataMap;
    /**
     * Chooses the JSON shape and binding path: 11 and 14 mean a single CapacityContact per key,
     * and anything else a list of SimpleRawContact.
     */
    private int recomposeType;
    /**
     * Filled by bindData with each number shown, in display order and without duplicates. share
     * lists these numbers.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    private String contactName;

    private ShareHelper shareHelper;

    public ContactDetailPresenter(AndContactsInfoActivity activity) {
        this.activity = activity;
    }

    public static void launch(Context activity,int recomposeType,HashMap data){
        Intent intent = new Intent(activity, AndContactsInfoActivity.class);
        intent.putExtra("recomposeType",recomposeType);
        // The map travels as a JSON string, so its values must be types Gson can rebuild in init.
        intent.putExtra("dataString",new GsonBuilder().create().toJson(data));
        activity.startActivity(intent);
    }

    public void init(){

        activity.do_Calnenix_log("联系人预览");

        Intent intent = activity.getIntent();

        recomposeType = intent.getIntExtra("recomposeType",0);

        String dataString = intent.getStringExtra("dataString");
        // The TypeToken must match how the sender filled the map, or the casts in bindData will
        // fail.
        if(recomposeType == 11 || recomposeType == 14){
            dataMap = (HashMap) new GsonBuilder().create().fromJson(dataString,new com.google.gson.reflect.TypeToken<HashMap<String,CapacityContact>>(){

            }.getType());
        }else{
            dataMap = (HashMap) new GsonBuilder().create().fromJson(dataString,new com.google.gson.reflect.TypeToken<HashMap<String,List<SimpleRawContact>>>(){

            }.getType());
        }

        shareHelper = new ShareHelper(activity);
    }

    public void bindData(){
        if(recomposeType == 11 || recomposeType == 14) {
            // Takes the first key in the map's iteration order; the map must not be empty.
            CapacityContact capacityContact = (CapacityContact) dataMap.get(dataMap.keySet().toArray()[0]);

            // A value of 1 means photo bytes are present, and they are decoded straight into the
            // avatar.
            if (capacityContact.isHasPhoto() == 1) {
                byte[] photo = capacityContact.getData();
                Bitmap bm = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                activity.setAvatar(bm);
            }
            //设置名字
            contactName = capacityContact.getName();
            // An empty name is shown as "无名称" and is also used in the shared text.
            if (TextUtils.isEmpty(contactName)) {
                contactName = "无名称";
            }
            activity.setContactName(contactName);
            //设置号码
            HashSet<String> phones = capacityContact.getMobile();
            // No numbers shows the empty-phone view instead of rows.
            if (phones.size() > 0) {
                for (String phone : phones) {
                    activity.addPhoneNumber(phone, "");
                    phoneNumbers.add(phone);
                }
            } else {
                activity.showEmptyPhone();
            }
            //设置片名
            activity.setDeviationNames("");
        }
        else{
            ArrayList<SimpleRawContact> simpleRawContacts = (ArrayList<SimpleRawContact>) dataMap.get(dataMap.keySet().toArray()[0]);

            // The avatar and the main name come from the first raw contact in the list.
            if (simpleRawContacts.get(0).isHasPhoto() == 1) {
                byte[] photo = simpleRawContacts.get(0).getData();
                Bitmap bm = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                activity.setAvatar(bm);
            }

            activity.setContactName(simpleRawContacts.get(0).getName());
            contactName = simpleRawContacts.get(0).getName();
            StringBuilder pianming = new StringBuilder();
            for (int i = 0; i < simpleRawContacts.size(); i++) {
                SimpleRawContact simpleRawContact = simpleRawContacts.get(i);
                for(String phone: simpleRawContact.getMobile()){
                    // The same number held by several raw contacts in the group appears only once.
                    if(!phoneNumbers.contains(phone.toString())) {
                        activity.addPhoneNumber(phone.toString(),"");
                        phoneNumbers.add(phone.toString());
                    }
                }
                // Every raw contact after the first adds its name, followed by a space, to the
                // alternate-name line; the first one is already shown as the main name.
                if (i != 0) {
                    pianming.append(simpleRawContact.getName()).append(" ");
                }
            }
            activity.setDeviationNames(pianming.toString());
        }
    }

    public void call(String phone){
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }

    public void sendSms(String phone){
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Phones of length 3 or less are returned unchanged. Otherwise the first 3 digits are followed
     * by groups of 4, with a shorter last group. For example, "13812345678" gives (11-3)/4 = 2
     * groups, "138-1234-5678", and a 12-digit number gives 3 groups ending in a 1-digit group.
     */
    public String formatPhone(String phone) {
        if(phone.length()>3){
            int groups = (phone.length()-3)/4;
            // Rounds the group count up when the remainder is not a multiple of 4.
            if((phone.length()-3)%4 != 0){
                groups++;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0,3));
            String remainPhone = phone.substring(3);
            for(int i=0;i<groups;i++){
                builder.append("-").append(
                        remainPhone.substring(i*4, (i+1)*4 > remainPhone.length() ? remainPhone.length(): (i+1)*4));
            }
            phone = builder.toString();
        }
        return phone;
    }

    /**
     * sid is the clicked view id. The text lists the name and then each collected number on its
     * own line, so bindData must have run first. Ids other than the two handled ones do nothing.
     */
    public void share(int sid){
        StringBuilder sb = new StringBuilder();

        sb.append("姓名：").append(contactName).append("\n");

        sb.append("号码：");
        for(String ph: phoneNumbers){
            sb.append(ph).append("\n");
        }

        sb.append("来自 ").append(activity.getString(R.string.app_name)).append("\n");
        sb.append("下载 ").append("http://app-download.example/client/");

        String shareText = sb.toString();
        switch (sid){
            case com.lx100.personal.activity.R.id.wx_share_textView25: {
                shareHelper.setShareContent("分享",shareText);
                shareHelper.setShareUrl("");
                shareHelper.shareContent(SHARE_MEDIA.WEIXIN);
                break;
            }
            case com.lx100.personal.activity.R.id.sms_share_textView27:
            {
                // An empty "smsto:" target lets the user pick a recipient, with the text prefilled
                // as the sms_body extra.
                Uri smsUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsUri);
                sendIntent.putExtra("sms_body", shareText);
                activity.startActivity(sendIntent);
                break;
            }
        }
    }
}
