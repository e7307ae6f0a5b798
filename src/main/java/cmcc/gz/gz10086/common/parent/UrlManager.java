/*
 * Holds the request paths and addresses the client uses to reach its server, as public static
 * String fields with no methods. Most values are relative paths of the form /app/name.app. Some
 * point at JSP pages or image files under /10086/wap, and one is a full http address. Five values
 * are computed when the class is initialized: four are read from app.properties and one is joined
 * onto one of those. Several fields share the same path string, and many field names differ from
 * the path they hold, so trace a server call by the path value rather than by the field name.
 */
package cmcc.gz.gz10086.common.parent;

import cmcc.gz.app.common.base.util.PropertyUtil;

public class UrlManager {
    /**
     * The path keeps the field's spelling with three f's, so renaming the field must leave the
     * string unchanged if the same path is wanted.
     */
    public static final String checkUserOrderedOfffer = "/app/checkUserOrderedOfffer.app";
    public static final String actRechargeUrl = "";
    public static final String getAuthentication = "/app/getAuthentication.app";
    /**
     * Holds the crm_ prefixed path. loginByImsiNew further down holds the unprefixed
     * /app/loginByImsi.app, so the two constants select different paths.
     */
    public static final String loginByImsi = "/app/crm_loginByImsi.app";
    public static final String getFileUrl = "/app/getFileUrl.app";// 文件URL地址获取
    public static final String getMyMobileInfoUrl = "/app/getMyMobileInfo.app";
    /**
     * The field name and path differ: this maps to getAllActivities, and getDiscountListNew maps
     * to getAllActivitiesNew.
     */
    public static final String getDiscountList = "/app/getAllActivities.app";// 折扣列表（旧）
    public static final String getGiftInfoByType = "/app/getGiftInfoByType.app";
    public static final String queryMonthBillDetailTotal = "/app/queryMonthBillDetailTotal.app";
    public static final String getServiceInfo = "/app/getServiceInfo.app";
    public static final String getNewsInfo = "/app/getNewsInfo.app";
    public static final String queryUserScoreLog = "/app/queryUserScoreLog.app"; // 积分详单查询
    public static final String getSmsAlerts = "/app/getSmsAlerts.app"; // 智能查询服务开通状态
    public static final String insertSmsAlerts = "/app/insertSmsAlerts.app"; // 开通业务设置提醒
    public static final String deleteSmsAlerts = "/app/deleteSmsAlerts.app"; // 智能查询注销
    public static final String getDynamicCode = "/app/getDynamicCode.app";
    public static final String queryTotalScore = "/app/queryTotalScore.app"; // 查询总积分
    public static final String queryUserOfferNew = "/app/queryUserOfferNew.app"; // 剩余流量显示
    public static final String queryUserSurplusNet = "/app/queryUserSurplusNet.app"; // 流量使用情况
    public static final String getPool = "/app/getPool.app"; // 经营分析-估值信息获取
    public static final String getIntMakets = "/app/getIntMakets.app"; // 经营分析-散点数据获取
    public static final String getTiming = "/app/getTiming.app"; // 经营分析-经营时机分析接口
    public static final String payRechargeCard = "/app/payRechargeCard.app"; // 充值卡支付接口
    public static final String getFeeManagerInfo = "/app/getFeeManagerInfo.app"; // 查询可转账号接口
    public static final String checkIsSpecialUser = "/app/checkIsSpecialUser.app"; // 特邀用户是否存在接口
    public static final String changeInternationalRoaming = "/app/changeInternationalRoaming.app"; // 漫游服务接口
    public static final String insertSpecialData = "/app/insertSpecialData.app"; // 特权达标流量优惠加包设置接口

    /**
     * This path is identical to queryMonthBillHistoryFare on the next line, so both constants
     * select the same call.
     */
    public static final String queryMonthBillHistory = "/app/queryMonthBillHistory.app"; // 实时话费(语音)
    public static final String queryMonthBillHistoryFare = "/app/queryMonthBillHistory.app"; // 实时话费查询历史账单(语音)
    /**
     * Shares its path with queryMonthBillAcctHistoryFare on the next line, so both constants
     * select the same call.
     */
    public static final String queryMonthBillAcctHistory = "/app/queryMonthBillAcctHistory.app"; // 实时话费(话费)
    public static final String queryMonthBillAcctHistoryFare = "/app/queryMonthBillAcctHistory.app";// 实时话费查询历史账单(话费)
    public static final String queryNewMonthBillDetailTotal = "/app/queryNewMonthBillDetailTotal.app";
    public static final String queryGZMonthBillDetail = "/app/queryGZMonthBillDetail.app";
    public static final String getPeaceFlowResource = "/app/getPeaceFlowResource.app"; // 查询畅游生活专区(省内流量畅享专区)中所有的业务信息
    public static final String orderNextEffectVasOffer = "/app/orderNextEffectVasOffer.app"; // 省内流量畅享特权
    public static final String getFlowBalance = "/app/getFlowBalance.app"; // 查询流量余额
    public static final String makeUse = "/app/makeUse.app"; // 流量接口
    public static final String loginByStaticAndLive = "/app/loginByStaticAndLive.app";
    public static final String loginByStatic = "/app/loginByStatic.app";
    public static final String exchangeScoreToOthers = "/app/exchangeScoreToOthers.app"; // 兑换积分
    public static final String orderScPresent = "/app/orderScPresent.app"; // 赠送积分
    public static final String querySocialInsUserBasicInfo = "/app/querySocialInsUserBasicInfo.app"; // 查询社保用户基本信息接口
    public static final String querySocialInsUserInsuredInfo = "/app/querySocialInsUserInsuredInfo.app"; // 查询社保用户参保信息接口
    public static final String querySocialInsUserMedicalInsInfo = "/app/querySocialInsUserMedicalInsInfo.app";
    public static final String querySocialInsUserProvideAgeInfo = "/app/querySocialInsUserProvideAgeInfo.app";
    public static final String querySocialInsInsuredAreaInfo = "/app/querySocialInsInsuredAreaInfo.app";
    public static final String querySocialInsInsReportMsg = "/app/querySocialInsInsReportMsg.app";
    public static final String querySocialInsInsqueryPwdInfo = "/app/querySocialInsInsqueryPwdInfo.app";
    public static final String getSocialInsAuthCode = "/app/getSocialInsAuthCode.app";
    public static final String socialInsUserBound = "/app/socialInsUserBound.app";
    public static final String socialInsUserLogin = "/app/socialInsUserLogin.app";
    public static final String socialInsUserRegister = "/app/socialInsUserRegister.app";
    public static final String socialInsUserUnbundle = "/app/socialInsUserUnbundle.app";
    // 特权跟踪
    public static final String privilegeTracking = "/app/privilegeTracking.app"; // 特权跟踪
    public static final String getActivityInfoNew = "/app/getActivityInfoNew.app"; // 首页工作室优惠信息
    public static final String getDiscountListNew = "/app/getAllActivitiesNew.app"; // 折扣列表（新）
    public static final String getAllGiftInfo = "/app/getAllGiftInfo.app"; // 礼物信息（新）
    public static final String getGiftInfoByTypeAndZKJ = "/app/getGiftInfoByTypeAndZKJ.app"; // 礼物信息（新）ZKJ
    public static final String getGiftByType = "/app/getGiftByType.app";
    public static final String giftFetch = "/app/giftFetch.app"; // 领取
    public static final String gifUsed = "/app/gifUsed.app"; // 使用
    public static final String giftGive = "/app/giftGive.app";
    public static final String getGiftType = "/app/getGiftType.app"; // 礼物类型判断接口
    public static final String writeUserInstallLog = "/app/writeUserInstallLog.app"; // 安装APP接口
    public static final String writeUserOptLog = "/app/writeUserOptLog.app";
    public static final String getMyMobileInfoNew = "/app/getMyMobileInfoNew.app"; // 我的移动
    public static final String validateDynamicCode = "/app/validateDynamicCode.app"; // 状态验证接口
    public static final String checkFirstUser = "/app/checkFirstUser.app";
    public static final String getWykInfos = "/app/getWykInfos.app"; // 维优康数据接口
    public static final String getShareGold = "/app/getShareGold.app"; // 获取分享次数
    public static final String shareHitEggActLog = "/app/shareHitEggActLog.app"; // 分享
    public static final String getHitEggActContent = "/app/getHitEggActContent.app"; // 获取红黄榜
    public static final String lotteryHitEggActLog = "/app/lotteryHitEggActLog.app"; // 砸蛋
    public static final String getAppList = "/app/getAppList.app"; // 获取APP列表
    public static final String sendDynamicCode = "/app/sendDynamicCode.app"; // 动态口令
    public static final String queryUserBillDetail = "/app/queryUserBillDetail.app"; // 用户账单
    public static final String getMsgonoff = "/app/getMsgonoff.app";// 消息接收设置查询
    public static final String getPoweronoff = "/app/getPoweronoff.app";// 资费信息提醒设置查询
    public static final String getVironoff = "/app/getVironoff.app";
    public static final String getClientWelcomeImage = "/app/getClientWelcomeImage.app";
    /**
     * The path is queryMessageByOid, which is not derived from the field name.
     */
    public static final String getPushMsgInfoXG = "/app/queryMessageByOid.app";// 信鸽推送消息
    public static final String getHomeLayout = "/app/getHomeLayout.app";
    public static final String getMiguUrl = "/app/getMiguUrl.app";
    public static final String getMiguSsoUrl = "/app/getMiguSsoUrl.app";
    public static final String getNewAPPDownUrl = "/app/getNewAPPDownUrl.app";
    public static final String unifiedCancel = "/app/unifiedCancel.app";// 统一注销
    public static final String getUserMonthPoint = "/app/getUserMonthPoint.app";// 积分详情查询
    public static final String crm_orderVasOffer = "/app/crm_orderVasOffer.app";// 业务开通接口
    public static final String crm_queryUserBrand = "/app/crm_queryUserBrand.app";// 用户品牌接口
    public static final String crm_orderSchemeOffer = "/app/crm_orderSchemeOffer.app";// 提交方案接口
    public static final String getBigDataInfo = "/app/getBigDataInfo.app"; // 大数据

    public static final String getUserPoint = "/app/getUserPoint.app"; // 用户积分信息查询
    public static final String exchangeScoreJiDi = "/app/exchangeScoreJiDi.app"; // 积分兑话费
    public static final String exchangeScoreToFee = "/app/exchangeScoreToFee.app"; // 兑换话费
    public static final String getClientShare = "/app/getClientShare.app"; // 分享活动
    public static final String getClientShareActImg = "/app/getClientShareActImg.app"; // 分享活动中图片
    public static final String getClientShareActContent = "/app/getClientShareActContent.app"; // 分享活动中文字
    /**
     * Unlike the /app entries, this and the other /10086/wap entries name JSP pages or image files
     * rather than .app calls.
     */
    public static final String shareContent = "/10086/wap/act_share_content.jsp";
    public static final String shareClientShareActLog = "/app/shareClientShareActLog.app"; // 分享活动请求
    public static final String discountshareIntro = "/10086/wap/hit_egg/act_content.jsp"; // 活动说明
    public static final String luckydrawIntro = "/10086/wap/hit_egg/act_lottery.jsp"; // 抽奖活动说明
    /**
     * This and the next constant are plain .jpg file paths, not pages.
     */
    public static final String luckydrawlowpic = "/10086/wap/hit_egg/images/11.jpg"; // 抽奖左边图
    public static final String luckydrawhighpic = "/10086/wap/hit_egg/images/12.jpg"; // 抽奖右边图
    public static final String rulesIntro = "/10086/wap/hit_egg/act_rule.jsp"; // 抽奖活动规则图
    // 检查4G
    public static final String check4G = "/app/check4G.app";
    // 获取4G业务
    public static final String get4GProfessionInfo = "/app/get4GProfessionInfo.app";

    public static final String get4GImgInfo = "/app/get4GImgInfo.app";// 获取4G图片信息
    // 办理4G业务
    public static final String handle4GProfession = "/app/handle4GProfession.app";
    // 获取4G流量分享信息
    public static final String get4GFlowShareInfo = "/app/get4GFlowShareInfo.app";
    // 4G流量分享业务
    public static final String deal4GFlowShare = "/app/deal4GFlowShare.app";
    public static final String lottery = "/app/lottery.app";// 抽奖
    /**
     * Not final, unlike most fields here, so any code can reassign it at runtime, and every later
     * reader of this static sees the new value.
     */
    public static String getNpsInfo = "/app/getNpsInfo.app";// 获取投票信息

    public static final String getOperatingByType = "/app/getOperatingByType.app";
    public static final String orderProfession = "/app/orderProfession.app";
    public static final String orderProfessionBySms = "/app/orderProfessionBySms.app";
    public static final String orderProfessionExpand = "/app/orderProfessionExpand.app";
    public static final String getProfessionInfo = "/app/getProfessionInfo.app";
    public static final String getProfessionInfoNew = "/app/getProfessionInfoNew.app";
    public static final String getCurrentUserCouponNum = "/app/getCurrentUserCouponNum.app"; // 查询卡券数量
    public static final String getBigDataData = "/app/getBigDataData.app";
    // 秒杀
    public static final String miaoshaUrl = "/10086/wap/seckill.jsp?id="; // 网页url
    public static final String miaoshaShareUrl = "/10086/wap/act_netage.jsp";
    public static final String queryUserNetAge = "/app/queryUserNetAge.app";
    public static final String shareUserNetAge = "/app/shareUserNetAge.app";
    public static final String showAgeUrl = "/10086/wap/act_netage_content.jsp";
    public static final String shareVipScoreActLog = "/app/shareVipScoreActLog.app";
    public static final String showStarUrl = "/10086/wap/act_vipscore_content.jsp";
    // 荣耀等级
    public static final String getProfessionLevelList = "/app/getProfessionLevelList.app";
    public static final String getServiceLevelList = "/app/getServiceLevelList.app";// 荣耀等级
    public static final String getTrafficPackages = "/app/getTrafficPackages.app";

    public static final String getSsoReg = "/app/getSsoReg.app";

    public static final String getItemList = "/app/getItemList.app";
    public static final String getPushMsgInfo = "/app/getPushMsgInfo.app";

    public static final String orderFriendsNet = "/app/orderFriendsNet.app";
    public static final String queryFriendsNetInfo = "/app/queryFriendsNetInfo.app";
    /**
     * Holds the same path as queryFriendsNetInfo above, despite the New suffix in its name.
     */
    public static final String queryFriendsNetInfoNew = "/app/queryFriendsNetInfo.app";

    public static final String addUserScore = "/app/addUserScore.app";

    public static final String queryUserMainOffer = "/app/queryUserMainOffer.app";

    public static final String getCallreminder = "/app/getCallreminder.app";
    public static final String getSubinfo = "/app/getSubinfo.app";// 获取用户亲情圈托管副卡信息
    public static final String getVipScore = "/app/getVipScore.app";// 获取用户积分接口
    public static final String orderInterRoam = "/app/orderInterRoam.app";// 国际漫游接口
    public static final String getNewMailAmount = "/app/getNewMailAmount.app";
    public final static String queryPhFeeAndStarLevel = "/app/queryPhFeeAndStarLevel.app";
    /**
     * The field is spelled Reprot, but the path is getReportMsg.
     */
    public final static String getReprotMsg = "/app/getReportMsg.app";
    public static final String getVirApply = "/app/getVirApply.app";// 获取个人注册版单点链接
    public static final String getProfessionLevelDetailList = "/app/getProfessionLevelDetailList.app";
    public static final String getAllowedIPList = "/app/getAllowedIPList.app";
    public static final String getGoldByOperateType = "/app/getGoldByOperateType.app";

    public static final String getIndeFeeManager = "/app/getIndeFeeManager.app";
    /**
     * Differs from loginByImsi, which holds the crm_ prefixed path rather than this one.
     */
    public static final String loginByImsiNew = "/app/loginByImsi.app";

    public static final String resetUserPassword = "/app/resetUserPassword.app";//重置账号密码接口
    public static final String updateUserPassword = "/app/updateUserPassword.app";//设置账号密码接口


    public static final String getHotSearchInfo = "/app/getHotSearchInfo.app";//热词搜索

    public static final String getUserAccount = "/app/getUserAccount.app";//获取用户信息接口
    public static final String getSearchServiceInfo = "/app/getSearchServiceInfo.app";
    public static final String getHotActivities = "/app/getHotActivities.app";//热点工作室

    public static final String getWelcomeImgList = "/app/getWelcomeImgList.app";//欢迎页图片
    public static final String getCancle = "/app/getCancle.app";//取消欠费停机
    public static final String getHotProfessionList = "/app/getHotProfessionList.app";//热门推荐

    public static final String getIndexVersion = "/app/getIndexVersion.app";//获取版本号

    public static final String getFirstPageActivityInfo = "/app/getFirstPageActivityInfo.app";
    //特权管家
    public final static String getAllHeadInfo = "/app/getAllHeadInfo.app";
    public final static String getUserVipScore = "/app/getUserVipScore.app";

    // 个人中心-业务管理-便民服务
    public final static String bianminServiceUrl = "/app/getConvenienceServiceList.app";

    // 个人中心-业务管理-信息服务
    public final static String getNewsList = "/app/getNewsList.app";
    //常用服务
    public final static String getFunctionalAreaServiceList = "/app/getFunctionalAreaServiceList.app";
    /**
     * Maps to getOrderServiceList.
     */
    public final static String ydcx = "/app/getOrderServiceList.app";

    public final static String queryArealist = "/app/queryAreaList.app";
    public final static String saveToken = "/app/saveToken.app";
    public final static String createToken = "/app/createToken.app";
    public final static String createThirdPartyUser = "/app/createThirdPartyUser.app";
    public final static String getDeleteUserId = "/app/getDeleteUserId.app";

    public final static String queryShoplist = "/app/queryShopList.app"; // 商城列表查询
    public final static String getFeeBalance = "/app/getFeeBalance.app"; // 余额查询
    public final static String merchantDtlByCode = "/app/merchantDtlByCode.app";

    public final static String queryConsumeAnalyze = "/app/queryConsumeAnalyze.app"; // 查询关联情况

    public final static String getNewestActivities = "/app/getNewestActivities.app";
    /**
     * Ends with an open appid= query parameter, so the app identifier must be appended before use.
     */
    public final static String appWapUrl = "/10086/wap/appBaseInfo_wap.jsp?appid=";
    public final static String appShare = "/app/appShare.app";

    /**
     * Ends with an open acid= query parameter, so the activity identifier must be appended before
     * use.
     */
    public final static String actWapUrl = "/10086/wap/activityinfo.jsp?acid=";// 活动页面
    public final static String getActionList = "/app/getActionList.app";
    public final static String getActionRegionListByType = "/app/getActionRegionListByType.app";

    // 个人中心-业务管理-信息服务-视频列表
    public final static String getMobileVideoList = "/app/getMobileVideoList.app";
    // 个人中心-业务管理-信息服务-阅读排行
    public final static String getMobileReadingRanking = "/app/getMobileReadingRanking.app";

    // 最新图片列表
    public final static String IMAGE_LIST = "/app/getImageList.app";

    /**
     * The only entry that carries a scheme and host; every other literal here is a path with no
     * host.
     */
    public final static String toAfterSaleQuery = "http://www.mobile-shop.example/b2b/shop/toAfterSaleQuery.action";

    // 通用验证码
    public final static String commonValidateCode = "/app/commonValidateCode.app";

    // 剩余流量
    public final static String getMyMobileFlowInfo = "/app/getMyMobileFlowInfo.app";
    public final static String queryGPRSDetail = "/app/queryGPRSDetail.app";
    public final static String queryFreeResourceInfo = "/app/queryFreeResourceInfo.app";
    public final static String queryNewFreeResourceInfo = "/app/queryNewFreeResourceInfo.app";
    public final static String queryUserSIMPuk = "/app/queryUserSIMPuk.app";
    public final static String queryCustomRecommend = "/app/queryCustomRecommend.app";
    public final static String getClientAgreement = "/app/getClientAgreement.app";
    public final static String marketingFreeBack = "/app/marketingFreeBack.app";
    public final static String rubSmsmAccusation = "/app/rubSmsmAccusation.app";
    public final static String popupsInfoClick = "/app/popupsInfoClick.app";
    public final static String recordPopupsInfoClick = "/app/recordPopupsInfoClick.app";
    public final static String orderAwordShell = "/app/orderAwordShell.app";

    /**
     * Read once, when the class is first initialized, through PropertyUtil with "" passed as the
     * last argument. Because the field is final, later changes to app.properties are not picked up
     * here. appRemoteWapUrl and appRemoteUrl on the next lines are read the same way.
     */
    public static final String appRemoteFileUrl = PropertyUtil.getPropertyValue("app.properties", "appRemoteFileUrl", "");
    public static final String appRemoteWapUrl = PropertyUtil.getPropertyValue("app.properties", "appRemoteWapUrl", "");
    public static final String appRemoteUrl = PropertyUtil.getPropertyValue("app.properties", "appRemoteUrl", "");
    // 最新版本下载
    public final static String getHSHUpdateAppInfo= PropertyUtil.getPropertyValue("app.properties", "http_url_file_hsh_update", "");
    /**
     * Built from appRemoteWapUrl during class initialization. Static initializers run in textual
     * order, so this line must stay below appRemoteWapUrl; referring to that field by simple name
     * before its declaration would not compile. The value ends with ?, so query parameters are
     * appended directly to it.
     */
    public static final String enhanceResearch = appRemoteWapUrl + "/10086/wap/examen/index.jsp?";

    public final static String getHomePageImages = "/app/getHomePageImages.app"; // 获取首页图片
    public final static String getMobileNewsList = "/app/getMobileNewsList.app"; // 信息服务接口
    public final static String getRecMobileNewsList = "/app/getRecMobileNewsList.app"; // 推荐-信息服务接口
    public final static String getRecMobileReadingRanking = "/app/getRecMobileReadingRanking.app"; // 推荐-热点排行
    public final static String getRecMobileVideoList = "/app/getRecMobileVideoList.app"; // 推荐-视频专区
    /**
     * Holds the same path as getMobileVideoList above, so either constant selects the same call.
     */
    public final static String mobileVideo = "/app/getMobileVideoList.app"; // 视频专区
    public final static String getFoundImgInfo = "/app/getFoundImgInfo.app"; //发现
    public final static String getConsumeAnalyzeImg = "/app/getConsumeAnalyzeImg.app";
    /**
     * The field says getAppCount, but the path is appCount.
     */
    public final static String getAppCount = "/app/appCount.app";
    //流量分配
    public final static String getSerialFreeSource= "/app/getSerialFreeSource.app";
    //领取流量
    public final static String checkGprsAndOrderVolte= "/app/checkGprsAndOrderVolte.app";
    public final static String openGprsAndOrderVolte= "/app/openGprsAndOrderVolte.app";

    public final static String orderShareActivity = "/app/orderShareActivity.app"; // 创建共享流量
    public final static String getIntegralImgInfo = "/app/getIntegralImgInfo.app"; // 发现积分机制图标
    public final static String getCommonImgInfo = "/app/getCommonImgInfo.app"; // 通用图标
    public final static String get10086Client = "/app/get10086Client.app"; // 获取在线客户端
    public final static String getIntegralLevel = "/app/getIntegralLevel.app"; // 等级积分标准和规则
    public final static String getIntegralIconInfo = "/app/getIntegralIconInfo.app"; // 等级积分图标
    public final static String getGPRSDetail = "/app/getGPRSDetail.app"; // 各月流量详单
    public final static String assetsInventory = "/app/assetsInventory.app"; //资产盘点
    public final static String getPopusData = "/app/getPopusData.app"; // 获取弹出页面
    public final static String orderFriendsNetNew_h = "/app/orderFriendsNetNew.app"; //亲情网订购接口
    /**
     * Holds the OI_OrderFriendsNet path, while orderFriendsNetNew_h holds
     * /app/orderFriendsNetNew.app. This field's name matches the other constant's path, not its
     * own.
     */
    public final static String orderFriendsNetNew = "/app/OI_OrderFriendsNet.app"; //亲情网订购接口
    public final static String qryFriendsNetNew = "/app/qryFriendsNetNew.app"; //查询亲情网信息接口
    public final static String getHePhonebookToken = "/app/getHePhonebookToken.app";
    public final static String reportSSp = "/app/reportSSp.app";//客户办业务提交
    public final static String showSSp = "/app/showSSp.app";//查询用户业务信息
    public final static String queryQuestionnaire = "/app/queryQuestionnaire.app";//查询问卷
    public final static String bookingGetUserToken = "/app/bookingGetUserToken.app"; //预约，循环调用此接口，复用现在的token


    /**  特权管家 新增 */
    public final static String queryAwordShel = "/app/queryAwordShel.app"; //查询增值业务订购关系
    public final static String getUserInfo = "/app/getUserInfo.app";//获取用户主产品信息
    public final static String getAllGlobalRoamInfo = "/app/getAllGlobalRoamInfo.app";//获取全球通数目
    public final static String queryAwordShelByCode = "/app/queryAwordShelByCode.app";//国际漫游状态查询

    public final static String warnNextLottery = "/app/warnNextLottery.app";//预约下期
    public final static String packageEvaluation = "/app/packageEvaluation.app";//流量包使用情况
    /**
     * Maps to queryGPRSByMonthInfo, not a path named after the field.
     */
    public final static String queryTrafficDetails = "/app/queryGPRSByMonthInfo.app";//查询流量详细信息
    /**
     * Holds the same path as queryUserSurplusNet near the top of the class.
     */
    public final static String queryTrafficReport = "/app/queryUserSurplusNet.app";//查询流量剩余



    public static final String tryhLottery = "/app/tryhLottery.app";

    public final static String newGetUserOffer = "/app/NewGetUserOffer.app";


    /**
     * Maps to dwjLottery, not a path named after the field.
     */
    public final static String queryGamePrize = "/app/dwjLottery.app";//短信大放送开奖信息

    public final static String getLatestActivityImg = "/app/getLatestActivityImg.app";//抽奖活动图片
    public final static String getServiceList = "/app/getServiceList.app";//智能家庭 首页服务列表


    /**
     * GET_COMBO and GET_HEYUE are non-final like getNpsInfo, so they can be reassigned at runtime.
     * GET_HEYUE holds the queryAgree path.
     */
    public static String GET_COMBO = "/app/getCombo.app";
    public static String GET_HEYUE = "/app/queryAgree.app";


}
