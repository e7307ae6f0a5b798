package cn.cydatix.online.smsapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DefaultSmsCardDataManager implements SmsCardDataManager {

    /**
     * Always returns a card. Only the port, text and matched flag are set when parsing fails.
     */
    @Override
    public SmsCardData getCardData(Context context, String smsPort, String smsText, long smsTimeValue, String userPhone, boolean bLocalFireReader) {
        SmsResponseParser.SmsParseResult smsParseResult = SmsResponseParser.buildResult(context, smsPort, smsText, userPhone, smsTimeValue);
        SmsCardData smsCard = new SmsCardData();
        smsCard.setPort(smsPort);
        smsCard.setSmsText(smsText);
        smsCard.setMatched(smsParseResult.isSuccess());
        if (smsParseResult.isSuccess()) {
            smsCard.setModelId(smsParseResult.getRspId());
            // A LinkedHashMap keeps the parser's pair order for display. It is typed as HashMap so
            // that clone() is available below.
            HashMap<String, String> keyValue = new LinkedHashMap<String, String>();
            List<StringKeyValuePair> pairs = smsParseResult.getPairs();
            for (StringKeyValuePair pair : pairs) {
                String key = pair.getKey();
                // These two keys are never shown on the card.
                if ("txt_ignore".equals(key) || "txt_joint".equals(key)) {
                    continue;
                } else {
                    // Local rendering keeps the raw keys. Other callers get the keys converted by
                    // KeyUtil.getReadableKey.
                    if (bLocalFireReader) {
                        keyValue.put(key, pair.getValue());
                    } else {
                        keyValue.put(KeyUtil.getReadableKey(key), pair.getValue());
                    }
                }
            }
            smsCard.setKeyValueMap(keyValue);
            // A clone is passed so SpecialInfoGetter cannot change the map already stored on the
            // card.
            String[] specialResult = SpecialInfoGetter.getSpecialInfo(smsParseResult.getStyleId(), (Map<String, String>) keyValue.clone());
            String changeKey = specialResult[0];
            String changeValue = specialResult[1];
            // Style ids 41 and 10018 never get a highlight key, even when SpecialInfoGetter
            // returns one.
            if (!"41".equals(smsParseResult.getStyleId()) && !"10018".equals(smsParseResult.getStyleId())) {
                if (!TextUtils.isEmpty(changeKey) && !TextUtils.isEmpty(changeValue)) {
                    // The "txt_" prefix restores the raw-key form, which matches the raw keys used
                    // in the local map.
                    if (bLocalFireReader) {
                        smsCard.setHighLightKey("txt_" + changeKey);
                    } else {
                        smsCard.setHighLightKey(changeKey);
                    }
                }
            }
            smsCard.setProgressList(smsParseResult.getProgressList());
            smsCard.setSceneType(smsParseResult.getTitle());
            smsCard.setStyleId(NumberParser.toInt(smsParseResult.getStyleId()));
            smsCard.setIcon(smsParseResult.getLogo());
            smsCard.setPrimaryColor(smsParseResult.getBackground());
            smsCard.setProgress(smsParseResult.isHasProgress());
            smsCard.setSpam(smsParseResult.isDismissable());
            smsCard.setMenuList(smsParseResult.getMenus());
        }
        return smsCard;
    }

}
