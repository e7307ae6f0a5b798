/*
 * Drives the gift-center screen. It sends four kinds of requests through RequestHelper with the
 * view as the callback target. handleResponse then parses each reply with Gson, routes it by
 * request URL, and pushes type lists, gift lists, messages or success dialogs back to the view.
 * The last gift list received is kept in giftInfos so later use and fetch replies can update the
 * matching entry in place and redisplay it. loadingCount and responseCount, shared by sendRequest
 * and handleResponse, keep one loading indicator up while requests are outstanding. initialize
 * must run before any reply arrives, because it creates the Gson instance.
 */
package cmcc.gz.gz10086.giftcenter_new;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftType;
import cmcc.gz.gz10086.util.DateUtil2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftCenterPresenterImpl implements GiftCenterContract.GiftCenterPresenter {

    private GiftCenterContract.GiftCenterView view;
    private Gson json;

    private List<GiftType> giftTypes;
    private List<GiftInfo> giftInfos;

    /**
     * Number of requests sent in the current batch; together with responseCount it decides when
     * the loading indicator is hidden.
     */
    private int loadingCount = 0;
    private int responseCount = 0;

    /**
     * Binds to the view in both directions: the presenter keeps the view and hands itself to
     * view.setPresenter.
     */
    GiftCenterPresenterImpl(GiftCenterContract.GiftCenterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initialize() {
        initData();
    }

    private void initData() {
        // The Gson instance is used only in handleResponse, to turn the reply map into a
        // JsonObject and to map JSON arrays into entity lists.
        json = new GsonBuilder().create();

        giftTypes = new ArrayList<>();
        giftInfos = new ArrayList<>();
    }

    /**
     * 发送请求
     * */
    private void sendRequest(String requestUrl,Map<String, Object> params){
        // Only the first request of a batch turns the indicator on; later ones just raise the
        // count. Example: two requests sent back to back give loadingCount 2 and a single
        // showLoading(true).
        if (loadingCount == 0) {
            view.showLoading(true);
        }
        loadingCount++;
        // The view doubles as the callback target; handleResponse tells replies apart by the URL
        // carried in the RequestBean.
        RequestHelper.request(requestUrl, params, view);   //发送请求
    }

    /**
     * 刷新
     * */
    @Override
    public void refresh() {
        sendRequest("/app/getGiftType.app", null);  //获取全部分类
    }

    /**
     * 加载礼券
     * */
    @Override
    public void loadGifts(String type) {
        Map<String, Object> params = new HashMap<>();
        // The type string is read back from the RequestBean's parameter map in handleResponse to
        // decide whether the list gets sorted.
        params.put("gClass",type);
        sendRequest("/app/getGiftByType.app", params);   //根据分类获取优惠列表
    }

    /**
     * 使用礼券
     * */
    private void useGift(String lotteryId, String gCode) {
        // exchangeGift calls this for gifts whose isused is "0", and a successful reply sets that
        // gift's isused to "1".
        Map<String, Object> params = new HashMap<>();
        params.put("lottery_id", lotteryId);
        params.put("g_code", gCode);
        sendRequest("/app/makeUse.app", params);
    }

    /**
     * 领取礼券
     * */
    private void fetchGift(String lotteryId, String gCode) {
        // exchangeGift reaches this for isused "1" gifts of lottery class "5" or "6", and a
        // successful reply sets that gift's isused to "2".
        Map<String, Object> params = new HashMap<>();
        params.put("lottery_id", lotteryId);
        params.put("g_code", gCode);
        sendRequest("/app/giftFetch.app", params);
    }

    @Override
    public void handleResponse(Map<String, Object> stringObjectMap, RequestBean requestBean) {
        // Each reply, success or failure, counts toward the batch. When the count catches up with
        // loadingCount the indicator is hidden and both counters restart at zero. Example: with
        // loadingCount 2, the first reply makes responseCount 1 and the indicator stays; the
        // second hides it.
        responseCount++;
        if (responseCount == loadingCount) {
            view.showLoading(false);
            loadingCount = 0;
            responseCount = 0;
        }
        // Called for every reply, not just the last reply of a batch.
        view.onRefreshComplete();
        // The reply map is serialized and parsed again so its fields can be read as Gson JSON
        // elements.
        String jsonStr = json.toJson(stringObjectMap);
        JsonObject jsonO_Recall = null;
        jsonO_Recall = json.fromJson(jsonStr, JsonObject.class);

        // The outer success flag guards everything; every URL except the type list also carries
        // its own success flag and msg inside responseData.
        if (jsonO_Recall.get("success").getAsBoolean()) {
            JsonObject responseDate = new JsonObject();
            JsonArray data = new JsonArray();

            // The type list arrives as a JSON array under responseData; every other URL, unknown
            // ones included, reads responseData as an object.
            switch (requestBean.getReqUrl()) {
                case "/app/getGiftType.app":
                    data = jsonO_Recall.getAsJsonArray("responseData");
                    break;
                case "/app/getGiftByType.app":
                    responseDate = jsonO_Recall.getAsJsonObject("responseData");
                    break;
                case "/app/makeUse.app":
                    responseDate = jsonO_Recall.getAsJsonObject("responseData");
                    break;
                case "/app/giftFetch.app":
                    responseDate = jsonO_Recall.getAsJsonObject("responseData");
                    break;
                default:
                    responseDate = jsonO_Recall.getAsJsonObject("responseData");
                    break;
            }

            switch (requestBean.getReqUrl()) {

                case "/app/getGiftType.app":
                    // An empty array leaves giftTypes as it was and shows nothing.
                    if (data.size() > 0) {
                        giftTypes = json.fromJson(jsonO_Recall.getAsJsonArray("responseData"),
                                new TypeToken<List<GiftType>>(){}.getType());
                        if (giftTypes.size() > 0) {
                            view.showGiftTypes(giftTypes);  //显示全部分类
                        }
                    }
                    break;
                case "/app/getGiftByType.app":
                    if (responseDate.get("success").getAsBoolean()) {
                        String curDate = responseDate.get("curDate").getAsString();
                        // The whole list is replaced, so later use and fetch replies search this
                        // new list.
                        giftInfos = json.fromJson(responseDate.getAsJsonArray("giftList"),
                                new TypeToken<List<GiftInfo>>() {
                                }.getType());

                        // Only the gClass value "8" gets the list reordered by expiry date before
                        // display.
                        if ("8".equals(requestBean.getReqParamMap().get("gClass"))) {
                            giftInfos = sortByExpiredDate(giftInfos);
                        }
                        view.showGifts(giftInfos, curDate);  //根据当前分类显示优惠列表
                    } else {
                        view.showMessage(responseDate.get("msg").getAsString());  //获取优惠列表失败
                    }
                    break;
                case "/app/makeUse.app":
                    if (responseDate.get("success").getAsBoolean()) {
                        // Only the first element of data is used. Its lottery_id picks the gift in
                        // giftInfos, and the first match gets the returned lottery_date and isused
                        // "1". If nothing matches, the list is shown unchanged.
                        JsonArray d = responseDate.get("data").getAsJsonArray();
                        for (int i = 0; i < giftInfos.size(); i++){
                            if (giftInfos.get(i).getLottery_id().equals(d.get(0).getAsJsonObject().get("lottery_id").getAsString())) {
                                giftInfos.get(i).setLottery_date(d.get(0).getAsJsonObject().get("lottery_date").getAsString());
                                giftInfos.get(i).setIsused("1");
                                break;
                            }
                        }

                        // A null date is passed because this reply carries no curDate.
                        view.showGifts(giftInfos, null);  //显示使用后最新的信息
                        view.showSuccess();  //显示使用成功弹框
                    } else {
                        view.showMessage(responseDate.get("msg").getAsString());
                    }
                    break;
                case "/app/giftFetch.app":
                    if (responseDate.get("success").getAsBoolean()) {
                        JsonArray d = responseDate.getAsJsonArray("data");
                        for (int i = 0; i < giftInfos.size(); i++){
                            // Same lookup as the makeUse case, but the matched gift is marked
                            // isused "2".
                            if (giftInfos.get(i).getLottery_id().equals(d.get(0).getAsJsonObject().get("lottery_id").getAsString())) {
                                giftInfos.get(i).setLottery_date(d.get(0).getAsJsonObject().get("lottery_date").getAsString());
                                giftInfos.get(i).setIsused("2");
                                break;
                            }
                        }

                        view.showGifts(giftInfos, null);  //显示领取后最新的信息
                        view.showSuccess();  //显示领取成功弹框
                    } else {
                        view.showMessage(responseDate.get("msg").getAsString());
                    }
                    break;
            }
        } else {
            view.showMessage(jsonO_Recall.get("msg").getAsString());
        }
    }

    @Override
    public void exchangeGift(GiftInfo gift) {
        // The action depends on isused. "0" sends makeUse. "1" either opens a page in a dialog or
        // sends giftFetch, depending on lottery class. Any other value does nothing.
        if ("0".equals(gift.getIsused())) {  //领取礼券操作
            useGift(gift.getLottery_id(), gift.getG_code());
        } else if ("1".equals(gift.getIsused())) {  //使用礼券操作
            if ("3".equals(gift.getLottery_class())
                || "4".equals(gift.getLottery_class())
                || "7".equals(gift.getLottery_class())) {
                // Classes "3", "4" and "7" open the zkj.jsp page on the remote wap host, with
                // type, lottery_id and g_code as query parameters.
                String giftUrl = UrlManager.appRemoteWapUrl + "/10086/wap/lpzx/zkj.jsp?type=" + gift.getLottery_type()
                        + "&lottery_id=" + gift.getLottery_id() + "&g_code=" + gift.getG_code();
                view.showAlert(giftUrl,"使用卡券");   //查询卡券接口dialog
            } else if ("5".equals(gift.getLottery_class())
                    || "6".equals(gift.getLottery_class())){
                fetchGift(gift.getLottery_id(), gift.getG_code());
            } else {
                // For the remaining classes, a g_offer_id containing "http" is opened as given;
                // otherwise the same zkj.jsp address as above is built.
                if (gift.getG_offer_id().contains("http")) {
                    view.showAlert(gift.getG_offer_id(),"使用卡券");   //查询卡券接口dialog
                }else {
                    String giftUrl = UrlManager.appRemoteWapUrl + "/10086/wap/lpzx/zkj.jsp?type=" + gift.getLottery_type()
                            + "&lottery_id=" + gift.getLottery_id() + "&g_code=" + gift.getG_code();
                    view.showAlert(giftUrl,"使用卡券");   //查询卡券接口dialog
                }
            }
        }
    }

    /**
     * Binary insertion sort done in place, returning the same list. Indexes 0 to i-1 stay ordered
     * with later expiry dates first; gifts with equal dates keep their arrival order because ties
     * search to the right. Example: with expiry days 5 and 3 placed, inserting day 4 at i=2 probes
     * index 0 (4 is not after 5, so minRange=1), then index 1 (4 is after 3, so maxRange=0). The
     * search ends with minRange 1, index 1 shifts to 2, and the new gift lands at 1.
     */
    private List<GiftInfo> sortByExpiredDate(List<GiftInfo> giftInfos) {
        for (int i = 0; i < giftInfos.size(); i++) {
            GiftInfo giftInfo = giftInfos.get(i);

            //根据过期时间在这个有序数组中查找所属位置的下标
            int minRange = 0;
            // The search covers only the already sorted prefix; at i=0 that prefix is empty and
            // the loop is skipped.
            int maxRange = i - 1;
            int curPosition = i - 1;       //元素默认的下标
            while (minRange <= maxRange) {
                curPosition = (minRange + maxRange) / 2;
                String eDate1 = giftInfo.getG_expired_dt();
                String eDate2 = giftInfos.get(curPosition).getG_expired_dt();
                Date date1 = DateUtil2.parseDate("yyyy-MM-dd", eDate1);
                Date date2 = DateUtil2.parseDate("yyyy-MM-dd", eDate2);
                if (date1.after(date2)) {
                    maxRange = curPosition - 1;   //左侧
                } else {
                    minRange = curPosition + 1;   //右侧
                }
            }
            //从arr【i-1】到arr【minRange】向后挪一位
            for (int j = i - 1; j >= minRange; j--) {
                // Shifting from the top down moves each value before it can be overwritten; slot i
                // is free because giftInfo already holds its value.
                giftInfos.set(j + 1, giftInfos.get(j));
            }

            // 将数组的minRange边的值修改为目标元素X
            if (minRange != i) {
                // When minRange equals i, the gift is already in place and nothing was shifted.
                giftInfos.set(minRange, giftInfo);
            }
        }

        return giftInfos;
    }

}
