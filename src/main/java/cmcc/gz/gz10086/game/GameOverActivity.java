/*
 * Shows the outcome of a game prize draw. onCreate binds the views, registers this activity with
 * the float window manager and calls requestLottery, which sends a GameHelper-built request to
 * "/app/dwjLottery.app" through startAsyncThread. The reply lands in onExcute: on success it
 * stores the result through GameHelper, writes the draw time and calls updateResult. updateResult
 * reads the prize list back from GameHelper, switches between the won and not-won layouts, and
 * totals the prizes by kind into four red-prefixed lines. The notify button posts
 * "/app/warnNextLottery.app" and toasts the outcome; refreshActivity repeats the draw request.
 */
package cmcc.gz.gz10086.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.game.helper.GameHelper;
import cmcc.gz.gz10086.game.model.PrizeInfo;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回报结果界面
 * 
 */
public class GameOverActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lotteryLayout;// 抽中了奖的layout
	private LinearLayout noLotteryLayout;// 没中奖的layout
	private Button notifyButton;// 提醒下次抽奖按钮
	private Button shareButton;// 分享按钮
	private TextView callTimeText;// 通话时长显示控件
	private TextView flowText;// 流量显示控件
	private TextView pointsText;// 积分显示控件
	private TextView feeText;// 话费控件
	private TextView titleText;// 结果标题
	private TextView subtitleText;// 结果副标题
	private TextView timeText;// 抽奖时间

	/**
	 * Raw list of PrizeInfo items; updateResult replaces it with GameHelper's current list on each
	 * call.
	 */
	private List lotteryList = new ArrayList();// 抽中的奖品列表

	/**
	 * 设置抽中奖品结果
	 */
	private void updateResult() {
		lotteryList = GameHelper.getPrizeList();
		JsonUtil.toJson(lotteryList);
		// Showing the won layout first also hides all four prize lines, so only kinds found in the
		// loop below are shown again; an empty or null list then switches to the not-won layout.
		setLayoutVisible(true);
		if(lotteryList == null || lotteryList.size()==0){//没有中奖
			setLayoutVisible(false);
		}
		String title = getString(R.string.result_one);
		String subtitle = getString(R.string.result_two);
		// The first two characters of each title line are shown in red.
		highlightPrefix(titleText, 2, title);
		highlightPrefix(subtitleText, 2, subtitle);
		
		//表中的一种基础奖品信息
		String prize;
		int flow_all=0;
		// Fees are summed as a float so that fractional amounts add up, e.g. 0.5 × 3 = 1.5; the
		// other three kinds are ints.
		float fee_all=0;
		int time_all=0;
		int points_all=0;		
		String feeString = "";
		String flowString = "";
		String callTimeString = "";
		String pointsString = "";
		// Each item falls into the first matching branch only. The part of the name before the
		// marker is parsed as the amount and multiplied by the item count, e.g. amount 5 with
		// count 3 adds 15 to the total. The kind's text is rebuilt as the running total plus the
		// rest of that item's name, so it ends up showing the grand total with the last matching
		// item's unit. A leading part that is not a number throws NumberFormatException.
		for (Object list : lotteryList) {
			PrizeInfo item = (PrizeInfo) list;
			prize = item.getName();
			if (prize.contains("")) {
				int cost=prize.indexOf("");
				float number=Float.valueOf(prize.substring(0, cost));
				fee_all=fee_all+number*item.getCount();
				feeString = fee_all+ prize.substring(cost)+"";
				continue;
			} else if (prize.contains("")) {
				int cost=prize.indexOf("");
				int number=Integer.valueOf(prize.substring(0, cost));
				flow_all=flow_all+number*item.getCount();
				flowString = flow_all+ prize.substring(cost)+"";
				continue;
			} else if (prize.contains("")) {
				int cost=prize.indexOf("");
				int number=Integer.valueOf(prize.substring(0, cost));
				time_all=time_all+number*item.getCount();
				callTimeString = time_all + prize.substring(cost)+"国内通话时长";
				continue;
			} else if (prize.contains("") && !prize.contains("")) {
				int cost=prize.indexOf("");
				int number=Integer.valueOf(prize.substring(0, cost));
				points_all=points_all+number*item.getCount();
				pointsString = points_all + prize.substring(cost)+"";
				continue;
			}
		}
		
		// A kind's line is shown only if some prize of that kind was found; its red prefix covers
		// the total and runs just past the marker position.
		if(!TextUtils.isEmpty(feeString)){
			feeText.setVisibility(View.VISIBLE);
			int cost=feeString.indexOf("")+1;
			highlightPrefix(feeText,cost,feeString);
		}
		if(!TextUtils.isEmpty(flowString)){
			flowText.setVisibility(View.VISIBLE);
			int cost=flowString.indexOf("")+1;
			highlightPrefix(flowText,cost,flowString);
		}
		if(!TextUtils.isEmpty(callTimeString)){
			callTimeText.setVisibility(View.VISIBLE);
			int cost=callTimeString.indexOf("")+2;
			highlightPrefix(callTimeText,cost,callTimeString);
		}
		if(!TextUtils.isEmpty(pointsString)){
			pointsText.setVisibility(View.VISIBLE);
			int cost=pointsString.indexOf("")+1;
			highlightPrefix(pointsText,cost,pointsString);
		}
		
	}

	/**
	 * 启动一个activity
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, GameOverActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 给textView文字直接标红
	 * 
	 * @param textView
	 * @param intTo
	 * @param text
	 */
	private static void highlightPrefix(TextView textView, int intTo, String text) {
		// Colours characters 0 up to intTo, end exclusive; an intTo larger than the text length
		// makes setSpan throw.
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.RED), 0, intTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	/**
	 * 根据boolean设置控件显示与否
	 * 
	 * @param isVisible
	 */
	private void setLayoutVisible(boolean isVisible) {
		// Exactly one of the two result layouts is visible after this call.
		if (isVisible) {
			noLotteryLayout.setVisibility(View.GONE);
			lotteryLayout.setVisibility(View.VISIBLE);
		} else {
			noLotteryLayout.setVisibility(View.VISIBLE);
			lotteryLayout.setVisibility(View.GONE);
		}

		// The prize lines are hidden here whatever isVisible is, so updateResult has to reveal
		// them afterwards.
		callTimeText.setVisibility(View.GONE);
		flowText.setVisibility(View.GONE);
		pointsText.setVisibility(View.GONE);
		feeText.setVisibility(View.GONE);
	}

	/**
	 * 异步请求抽奖结果
	 */
	private void requestLottery() {
		// The dialog shown here is dismissed in onExcute when the reply arrives.
		progressDialog.showProgessDialog("", "", false);
		Map<String, Object> map = new HashMap<String, Object>();
		String requet = GameHelper.buildLotteryRequest();

		// The whole request goes under the single key "str".
		map.put("str", requet);
		startAsyncThread( "/app/dwjLottery.app", map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_re:
			GameOverActivity.this.finish();
			break;

		case R.id.notify_us:
			do_Calnenix_log("", "");
			progressDialog.showProgessDialog("", "", false);
			startAsyncThread( "/app/warnNextLottery.app", null);
			break;

		case R.id.share_btn:
			do_Calnenix_log("", "");
			shareInfo("我抢的粽子里有宝哦!","" +
					context.getResources().getString(R.string.client_company_name)
					+"客户端玩抢粽子游戏，里面有话费、流量、通话时长，还有积分."
					+ "你呢，抢了吗？6月12日-20日，每天8：30-9：30；12：00-13：00；16：30-17：30；20：00-21：00都能抢。"
					+ "走，一起到"+BaseApplication.getInstance().getResources().getString(R.string.client_company_name)+"客户端上玩去！"
			, "", "1");

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_over);
		setHeadView(R.drawable.new_header_lefticon, "", "", 0, "",false, null, null,null);
		lotteryLayout = (LinearLayout) findViewById(R.id.lotteryed_layout);
		noLotteryLayout = (LinearLayout) findViewById(R.id.nolottery_layout);
		shareButton = (Button) findViewById(R.id.share_btn);
		notifyButton = (Button) findViewById(R.id.notify_us);
		callTimeText = (TextView) findViewById(R.id.call_time);
		flowText = (TextView) findViewById(R.id.game_lottery_flow);
		pointsText = (TextView) findViewById(R.id.points_text);
		feeText = (TextView) findViewById(R.id.fee_text);
		titleText = (TextView) findViewById(R.id.toast_text1);
		subtitleText = (TextView) findViewById(R.id.toast_text2);
		timeText = (TextView) findViewById(R.id.lottery_time_text);
		findViewById(R.id.title_left_re).setOnClickListener(this);
		notifyButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		FloatWindowManager.currentActivity = GameOverActivity.this;
		requestLottery();
		super.do_Calnenix_log( "", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onExcute(Map ret, RequestBean requestBean) {
		super.onExcute(ret, requestBean);
		// Dismissed for every reply, before the URL is checked.
		progressDialog.dismissProgessBarDialog();
		if ("/app/dwjLottery.app".equals(requestBean.getReqUrl())) {
			// The reply must hold a Boolean under "success"; a missing value fails when unboxed.
			boolean success = (Boolean) ret.get("success");
			if (success) {// 游戏成功抽奖
				Map<String, Object> map = (Map<String, Object>) ret.get("responseData");
				String result = map.get("result").toString();
				GameHelper.saveLotteryResult(result);
			
				String lotteryTime = map.get("").toString()+"";
			    // Spaces are removed before the value is split into date and time.
			    lotteryTime = lotteryTime.replace(" ", "");
				String date = lotteryTime.split("")[0];
				String time = lotteryTime.split("")[1];
				// Keeps the second and third "/" fields of the date and the first two ":" fields
				// of the time, e.g. a time of "08:31:05" keeps hour 08 and minute 31 and drops the
				// seconds.
				date = date.split("/")[1] + ""	+ date.split("/")[2] + "";
				time = time.split(":")[0] + ":"	+ time.split(":")[1] + "";
				timeText.setText(date + " " + time);
				// The prize lines are redrawn only on a successful draw; a failed reply leaves the
				// layouts as they were.
				updateResult();
				
			}
		}

		if ("/app/warnNextLottery.app".equals(requestBean.getReqUrl())) {
			boolean success = (Boolean) ret.get("success");
			ret.toString();
			progressDialog.dismissProgessBarDialog();
			// The confirmation toast needs both outer and inner success to be true; a missing
			// inner value gives no toast, while an outer failure shows the other toast.
			if (success) {
				Map<String, Object> each = (Map<String, Object>) ret.get("responseData");
				if (each.get("success") != null) {
					boolean b = (Boolean) each.get("success");
					if (b) {
						ToastUtil.showLongToast(GameOverActivity.this, "");
					}

				}
			} else {
				ToastUtil.showLongToast(GameOverActivity.this, "");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on each resume because screens such as GameIntroduceActivity clear it in
		// onDestroy.
		FloatWindowManager.currentActivity = GameOverActivity.this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return FloatWindowManager.handleTouchEvent(arg0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only a gain in focus recreates the float window and reaches the base handler.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void refreshActivity() {
		// Refreshing sends a new draw request rather than redrawing the stored result.
		requestLottery();
	}
}
