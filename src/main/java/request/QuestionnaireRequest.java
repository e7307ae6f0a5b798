/*
 * Static helpers that send two app requests through RequestHelper.request. Each result goes to the
 * callback the caller passes in.
 */
package request;

import android.support.annotation.NonNull;

import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireRequest {

    /**
     * 查询问卷调查
     */
    public static void queryQuestionnaire(@NonNull AsyncExecuteCallback callback) {
        // This query sends no parameter map.
        RequestHelper.request("/app/queryQuestionnaire.app", null, callback);
    }

    /**
     * 获取HE通讯录的token
     *
     * @param phoneNumber 手机号码
     */
    public static void getPhonebookToken(@NonNull String phoneNumber, @NonNull AsyncExecuteCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // "phonenum" is the request parameter name, so the phone number is sent under that key.
        params.put("phonenum", phoneNumber);
        RequestHelper.request("/app/getHePhonebookToken.app", params, callback);
    }
}
