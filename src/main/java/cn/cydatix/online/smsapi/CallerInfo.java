/*
 * Holds the lookup result for one phone number and turns its numeric codes into display text, an
 * asset icon, a color and a description for a caller card. Callers fill it through the setters
 * after construction. The mark type drives four getters through parallel switch statements, so a
 * new type has to be added to each of them. isInContacts ignores the stored codes and only uses
 * the number to query the device contacts provider.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.ContactsContract;

/**
 * 号码信息
 */
class CallerInfo {
    private String phoneNumber;
    private int markCount;
    private int rank;
    private int operator;
    private int markType;
    private String remark;
    private String area;

    private static String TAG = "CheckResult";

    /**
     * Every numeric code starts at -1, which the mark-type getters treat as unmarked and
     * getOperatorName treats as unknown; area starts as a single space, the same blank that
     * getOperatorName returns for an unknown operator.
     */
    public CallerInfo(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.markCount = -1;
        this.rank = -1;
        this.markType = -1;
        this.operator = -1;
        this.remark = "";
        this.area = " ";
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Operator codes 1 to 3 map to carrier names; -1 and any other value give a single space
     * rather than null, so the result can be concatenated without a null check.
     */
    public String getOperatorName() {
        switch (operator){
            case 1:
                return "移动";
            case 2:
                return "联通";
            case 3:
                return "电信";
            default:
                return " ";
        }
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * 获取标记类型名称
     */
    public String getMarkTypeName() {
        // Codes -1 and 1 to 8 each append one label; any other code, such as 0 or 9, matches no
        // case and yields an empty string, not null.
        StringBuilder markTypeName = new StringBuilder();
        switch (markType) {
            case -1:
                markTypeName.append("未被标记");
                break;
            case 1:
                markTypeName.append("疑似诈骗");
                break;
            case 2:
                markTypeName.append("骚扰电话");
                break;
            case 3:
                markTypeName.append("广告推销");
                break;
            case 4:
                markTypeName.append("招聘猎头");
                break;
            case 5:
                markTypeName.append("保险理财");
                break;
            case 6:
                markTypeName.append("房产中介");
                break;
            case 7:
                markTypeName.append("快递送餐");
                break;
            case 8:
                markTypeName.append("约车司机");
                break;
        }
        return markTypeName.toString();
    }

    /**
     * 获取标记类型图标
     */
    public Bitmap getMarkIcon(Context context) {
        // Each known code reads a PNG from the assets folder through AssetsUtil and decodes it
        // with BitmapUtils; a code outside -1 to 8 leaves the result null, so callers must handle
        // a missing icon.
        Bitmap markIcon = null;
        switch (markType) {
            case -1:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_bxlc.png"), null);
                break;
            case 1:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_ysqz.png"), null);
                break;
            case 2:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_srdh.png"), null);
                break;
            case 3:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_ggtx.png"), null);
                break;
            case 4:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_zplt.png"), null);
                break;
            case 5:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_bxlc.png"), null);
                break;
            case 6:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_fczj.png"), null);
                break;
            case 7:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_kd.png"), null);
                break;
            case 8:
                markIcon = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(context, "icon_taxi.png"), null);
                break;
        }
        return markIcon;
    }


    /**
     * 获取标记类型值对应颜色
     */
    public int getMarkColor(Context context) {
        // The initial value covers -1 and unknown codes alike; type 1 has its own color, types 2
        // to 6 share one, and types 7 and 8 share another. The context argument is not read.
        int markColor = Color.parseColor("#4A4A4A");
        switch (markType) {
            case -1:
                markColor = Color.parseColor("#4A4A4A");
                break;
            case 1:
                markColor = Color.parseColor("#EF5C3C");
                break;
            case 2:
                markColor = Color.parseColor("#EE9C0F");
                break;
            case 3:
                markColor = Color.parseColor("#EE9C0F");
                break;
            case 4:
                markColor = Color.parseColor("#EE9C0F");
                break;
            case 5:
                markColor = Color.parseColor("#EE9C0F");
                break;
            case 6:
                markColor = Color.parseColor("#EE9C0F");
                break;
            case 7:
                markColor = Color.parseColor("#82B60F");
                break;
            case 8:
                markColor = Color.parseColor("#82B60F");
                break;
        }
        return markColor;
    }

    /**
     * 获取标记描述
     */
    public String getMarkDescription() {
        // Only -1 gets the unmarked text; every other code, including ones getMarkTypeName does
        // not know, reports markCount, e.g. markType 2 with markCount 15 gives "已有15位用户标记".
        String markDescription = null;
        switch (markType) {
            case -1:
                markDescription = "该号码未被标记过，可以接听";
                break;
            default:
                markDescription = String.format("已有%d位用户标记", markCount);
                break;
        }
        return markDescription;
    }


    /**
     * 查询来电号码是否在通信录中
     */
    public boolean isInContacts(Context context) {
        // The selection is an SQL equality on the NUMBER column, so the stored number must match
        // exactly as given; a differently formatted entry, with spaces or a country prefix, is not
        // found. Any exception, including one from a missing contacts permission, is swallowed and
        // yields false, and the finally block closes the cursor whenever one was returned.
        boolean retVal = false;
        Cursor cursor = null;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        try {
            String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
            String sortOrder = null;
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{phoneNumber}, sortOrder);
            // retVal becomes true on the first iteration, so an empty cursor leaves it false.
            for (int i = 0; i < cursor.getCount(); i++) {
                retVal = true;
                cursor.moveToPosition(i);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

}
