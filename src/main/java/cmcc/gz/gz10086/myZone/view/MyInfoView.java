/*
 * Builds the "my info" panel, inserts it into a given root view, and fills its balance, flow,
 * points and booked-plan rows from account data. The constructor inflates and wires the views
 * before fetching, since the fetch result is written straight into those views. fetchMyLastInfo
 * asks MyInfoDataManager for the account info and passes this object as the callback. onCallback
 * then clears the progress dialog, resets the StartNewApp dialog flags and writes the values. Row
 * clicks log an analytics event and open the matching screen, most of them only after a login
 * check.
 */
package cmcc.gz.gz10086.myZone.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.myZone.BalanceActivity;
import cmcc.gz.gz10086.myZone.BookBusinessActivity;
import cmcc.gz.gz10086.myZone.MyPointActivity;
import cmcc.gz.gz10086.myZone.TrafficQueryActivity;
import cmcc.gz.gz10086.myZone.biz.FetchMyInfoDataCallback;
import cmcc.gz.gz10086.myZone.biz.MyInfoDataManager;
import cmcc.gz.gz10086.myZone.util.SpanTextBuilder;
import cmcc.gz.gz10086.myZone.util.ShareUtil;

import com.lx100.personal.activity.R;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据查询 body
 * 我的信息
 */
public class MyInfoView implements View.OnClickListener, FetchMyInfoDataCallback<Map> {
    /**
     * Uses StartNewApp fields (isShowDialog, isCancel, progressDialog) and launchApp, so a
     * plain Context will not work.
     */
    private StartNewApp mContext;
    //当前的view
    private View mContainerView;
    //包含当前view的view
    private ViewGroup mRootView;
    //刷新我的信息按钮
    private View mMyInfoRefresh;
    //我的话费
    private View mMyBalance;
    //我的话费值
    private TextView mMyBalanceValue;

    /**
     * Recharge link; its click is handled without a login check.
     */
    private TextView mTvBalanceRechange;
    //我的流量
    private View mMyFlow;
    //我的流量值
    private TextView mMyFlowValue;

    /**
     * Subscribe link that opens BusinessHandleActivity, also without a login check.
     */
    private TextView mTvFlowTake;
    //我的积分
    private View mMyPoints;
    //我的积分值
    private TextView mMyPointsValue;
    //积分兑换
    private TextView mTvPointExchange;
    //已订业务
    private View mMyBooked;
    //已订业务值
    private TextView mMyBookValue;

    /**
     * Last availableAmount text from a successful callback, handed to TrafficQueryActivity as the
     * "remainflow" extra; it stays null until the first success.
     */
    private String remainFlow;


    /**
     * initView must run before fetchMyLastInfo, because onCallback writes into the TextViews that
     * initView looks up.
     */
    public MyInfoView(StartNewApp context, ViewGroup rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        initView();
        fetchMyLastInfo();

    }

    private void initView() {
        // Inflating with a null parent means the layout's own root layout_ attributes are not
        // applied; addView below then gives it the root's default layout params.
        mContainerView = LayoutInflater.from(mContext).inflate(R.layout.myinfo_view, null);
        // Index 2 places the panel as the third child; the root must already hold at least two
        // children, or addView throws IndexOutOfBoundsException.
        mRootView.addView(mContainerView, 2);
        mMyInfoRefresh = mContainerView.findViewById(R.id.rl_myinfo_refresh);
        mMyInfoRefresh.setOnClickListener(this);

        mMyBalance = mContainerView.findViewById(R.id.rl_my_balance);
        mMyBalance.setOnClickListener(this);
        mMyBalanceValue = (TextView) mContainerView.findViewById(R.id.tv_blanace_remain_value);

        // 充值
        mTvBalanceRechange = (TextView) mContainerView.findViewById(R.id.tv_balance_rechange);
        mTvBalanceRechange.setOnClickListener(this);

        mMyFlow = mContainerView.findViewById(R.id.rl_my_flow);
        mMyFlow.setOnClickListener(this);
        mMyFlowValue = (TextView) mContainerView.findViewById(R.id.tv_flow_value);

        // 订阅
        mTvFlowTake = (TextView) mContainerView.findViewById(R.id.tv_book_flow_query);
        mTvFlowTake.setOnClickListener(this);

        mMyPoints = mContainerView.findViewById(R.id.rl_my_points);
        mMyPoints.setOnClickListener(this);

        mMyPointsValue = (TextView) mContainerView.findViewById(R.id.tv_integral_value);
        // 积分兑换
        mTvPointExchange = (TextView) mContainerView.findViewById(R.id.tv_exchange);
        mTvPointExchange.setOnClickListener(this);

        mMyBooked = mContainerView.findViewById(R.id.rl_my_booked);
        mMyBookValue = (TextView) mContainerView.findViewById(R.id.tv_booked);
        mMyBooked.setOnClickListener(this);
    }

    public void removeSelfView() {
        if (mContainerView != null && mRootView != null) {
            mRootView.removeView(mContainerView);

        }
    }

    /**
     * Builds the analytics event map: page tag, the given event name, and the user id only when a
     * non-empty one is present; any exception from the collector is swallowed so the click still
     * proceeds.
     */
    private void setLog(String value) {
        // 统计次数
        Map<String, String> wtData = new HashMap<String, String>();
        wtData.put("wt.es", "首页");
        wtData.put("wt.event", value);
        if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            wtData.put("wt.mobile", UserUtil.getUserInfo().getUserId());
        }
        try {
            CalnenixDataCollector.getInstance().onButtonClick("/sy", "sy", "click", wtData);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh, balance, flow, points and booked rows do nothing unless LoginUtil.IsLogin
        // passes; recharge, subscribe and exchange links run without that check. Each branch logs
        // before acting.
        switch (v.getId()) {
            case R.id.rl_myinfo_refresh:
                if (LoginUtil.IsLogin(mContext)) {
                    setLog("刷新我的信息按钮");
                    fetchMyLastInfo();
                }
                break;
            case R.id.rl_my_balance:
                if (LoginUtil.IsLogin(mContext)) {
                    setLog("我的话费按钮");
                    Intent balanceIntent = new Intent(mContext, BalanceActivity.class);
                    mContext.startActivity(balanceIntent);
                }
                break;
            case R.id.tv_balance_rechange:
                setLog("充值按钮");
                // Recharge and exchange both call launchApp(0), so they open the same target.
                mContext.launchApp(0);
                break;
            case R.id.rl_my_flow:
                if (LoginUtil.IsLogin(mContext)) {
                    setLog("我的流量按钮");
                    Intent flowIntent = new Intent(mContext, TrafficQueryActivity.class);
                    // Passes the value from the last successful fetch; before any success this
                    // extra is null, and after a success without availableAmount it is the text
                    // "null".
                    flowIntent.putExtra("remainflow", remainFlow);
                    mContext.startActivity(flowIntent);
                }
                break;
            case R.id.tv_book_flow_query:
                setLog("订阅按钮");
                Intent intent = new Intent(mContext, BusinessHandleActivity.class);
                intent.putExtra("pageindex", 0);
                mContext.startActivity(intent);
                break;
            case R.id.rl_my_points:
                if (LoginUtil.IsLogin(mContext)) {
                    setLog("我的积分按钮");
                    Intent intentForPointActivity = new Intent(mContext, MyPointActivity.class);
                    mContext.startActivity(intentForPointActivity);
                }
                break;
            case R.id.tv_exchange:
                setLog("兑换按钮");
                mContext.launchApp(0);
                break;
            case R.id.rl_my_booked:
                if (LoginUtil.IsLogin(mContext)) {
                    setLog("已订业务按钮");
                    Intent intentForBusiness = new Intent(mContext, BookBusinessActivity.class);
                    mContext.startActivity(intentForBusiness);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 获取我的信息内容
     */
    private void fetchMyLastInfo() {
        MyInfoDataManager infoDataManager = MyInfoDataManager.getInstance();
        // Without a user record carrying a non-empty id, nothing is fetched and no dialog appears.
        if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            // When the app is in the background the dialog is suppressed for this fetch;
            // onCallback sets isShowDialog back to true afterward.
            if (AppTool.isApplicationBroughtToBackground(mContext)) {
                mContext.isShowDialog = false;
            }
            if (mContext.isShowDialog) {
                mContext.progressDialog.showProgessDialog("", "", mContext.isCancel);
            }
            // The endpoint path and user id go to MyInfoDataManager, and the result comes back
            // through onCallback on this object.
            infoDataManager.fetchMyInfoData(this, "/app/queryUserAccountInfo.app", UserUtil.getUserInfo().getUserId());
        }
    }

    private void test() {
        SpanTextBuilder builder = new SpanTextBuilder(mContext);
        builder.appendText("余额").setColorRes(R.color.color_79)
                .appendText("23")
                .setColorRes(R.color.gray)
                .appendText("元");
        mMyBalanceValue.setText(builder.getSpannable());

        long dataLong = 19865632;
        SpanTextBuilder builder2 = new SpanTextBuilder(mContext);
        builder2.appendText("剩余").setColorRes(R.color.color_79)
                .appendText(ShareUtil.formatSize(dataLong))
                .setColorRes(R.color.gray)
                .appendText("流量");
        mMyFlowValue.setText(builder2.getSpannable());

        SpanTextBuilder builder3 = new SpanTextBuilder(mContext);
        builder3.appendText("现有").setColorRes(R.color.color_79)
                .appendText("345")
                .setColorRes(R.color.gray)
                .appendText("分");
        mMyPointsValue.setText(builder3.getSpannable());

        mMyBookValue.setText("全球通商旅套餐升级版");
    }

    @Override
    public void onCallback(Map paramter) {
        // 我的信息
        mContext.isShowDialog = true;
        mContext.isCancel = true;
        mContext.progressDialog.dismissProgessBarDialog();
        // The map must hold a Boolean under "success"; the result is unboxed for the if.
        Boolean success = (Boolean) paramter.get("success");
        if (success) {
            ToastUtil.showShortToast(mContext, "开始刷新我的信息成功");
            Map dataMap = (Map) paramter.get("responseData");
            // 余额
            Object commonFee = dataMap.get("commonFee");
            // Only the balance has a fallback: a missing commonFee shows "0元", while a present one
            // such as 23.5 shows "余额23.5".
            String balanceS = null == commonFee ? "0元" : String.valueOf(dataMap.get("commonFee"));
            SpanTextBuilder builder = new SpanTextBuilder(mContext);
            builder.appendText("余额").setColorRes(R.color.color_79)
                    .appendText(balanceS);
            mMyBalanceValue.setText(builder.getSpannable());


            // String.valueOf on a missing key yields the text "null", which is then shown and kept
            // in remainFlow.
            remainFlow = String.valueOf(dataMap.get("availableAmount"));
            SpanTextBuilder builder2 = new SpanTextBuilder(mContext);
            builder2.appendText("剩余").setColorRes(R.color.color_79)
                    .appendText(remainFlow)
                    .setColorRes(R.color.gray)
                    .appendText("流量");
            mMyFlowValue.setText(builder2.getSpannable());

            SpanTextBuilder builder3 = new SpanTextBuilder(mContext);
            builder3.appendText("现有").setColorRes(R.color.color_79)
                    .appendText(String.valueOf(dataMap.get("totalBalance")))
                    .setColorRes(R.color.gray)
                    .appendText("分");
            mMyPointsValue.setText(builder3.getSpannable());
            // Concatenation turns the offer name into text, so an absent offerName displays as
            // "null".
            mMyBookValue.setText(dataMap.get("offerName") + "");
        } else {
            String msg = String.valueOf(paramter.get("msg"));
            // The status value becomes text through + "", e.g. 500 becomes "500", and StatusUtil
            // maps that text to the long toast message.
            Toast.makeText(mContext, StatusUtil.getStatusInfo(paramter.get("status") + ""), Toast.LENGTH_LONG).show();
        }
    }

}
