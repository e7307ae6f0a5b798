/*
 * Runs the four "one-click check" requests in parallel and reveals their results section by
 * section, then opens AllCheckResultActivity with every result packed into one Bundle. onCreate
 * reads the per-user check history from preferences, builds the four collapsible lists and fires
 * the requests. onExcute parses each response into resultBundle, a score and a list of labels,
 * then sets that section's loaded flag. A ProgressThread, started by the privilege response, polls
 * the flags in a fixed order (privilege, assets, assessment, 4G) and posts one message per section
 * to uiHandler. uiHandler expands the lists and advances the percentage, and at 100% it launches
 * the result screen after a delay. The volatile exitRequested flag, set by every exit path, stops
 * the thread and cancels that launch.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.mobilebutler.a.CheckItemAdapter;
import cmcc.gz.gz10086.mobilebutler.b.PtEntity;
import cmcc.gz.gz10086.mobilebutler.c.AnimationUtil;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Lives on the UI thread except for ProgressThread, which only reads the loaded flags and writes
 * progress and stage. The activity is itself the click listener for the four section headers.
 */
public class AllCheckingActivity extends BaseActivity implements OnClickListener{

	private ScrollView                    scrollView;
	private ListView                      privilegeList;
	private ListView                      assetsList;
	private ListView                      assessmentList;
	private ListView                      inspect4gList;
	private CheckItemAdapter              privilegeAdapter;
	private CheckItemAdapter              assetsAdapter;
	private CheckItemAdapter              assessmentAdapter;
	private CheckItemAdapter              inspect4gAdapter;
	private ImageView                     rotateImage;
	private Button                        cancelButton;
	private RelativeLayout                privilegeToggle;
	private RelativeLayout                assetsToggle;
	private RelativeLayout                assessmentToggle;
	private RelativeLayout                inspect4gToggle;
	private TextView                      progressText;
	private ImageView                     privilegeDoneImage;
	private ImageView                     assetsDoneImage;
	private ImageView                     assessmentDoneImage;
	private ImageView                     inspect4gDoneImage;

	/**
	 * Percentage shown in progressText; ProgressThread raises it in steps and sets exactly 100 at
	 * the last step, which is the value uiHandler waits for to finish.
	 */
	private int                           progress     = 0;
	/**
	 * Both counters only grow while the privilege list is parsed; their ratio feeds
	 * DateUtil2.percent for the privilege score.
	 */
	private int                           orderedCount = 0;
	private int                           itemCount    = 0;
	/**
	 * The privilege score starts at 0 and is computed, while the other three start at 100 and are
	 * reduced or replaced by their response handlers.
	 */
	private int                           privilegeScore = 0;
	private int                           assetsScore = 100;
	private int                           assessmentScore = 100;
	private int                           inspect4gScore = 100;
	/**
	 * Index of the section ProgressThread has just finished (0 to 3); uiHandler reads it when the
	 * message is handled to pick which list to reveal.
	 */
	private int                           stage;
	/**
	 * Holds DateUtil2.isDifferent(lastCheckDay, today) as returned; when it is false the stored
	 * check count is kept, otherwise the count restarts at 0.
	 */
	private boolean                       sameDay;
	private boolean                       privilegeExpanded   = true;
	private boolean                       assetsExpanded    = true;
	private boolean                       assessmentExpanded        = true;
	private boolean                       inspect4gExpanded        = true;
	/**
	 * Volatile because ProgressThread polls it from its own thread; once true the thread returns
	 * and the delayed result launch only finishes the activity.
	 */
	private volatile boolean              exitRequested = false;
	private boolean                       privilegeEmpty = false;
	/**
	 * Each flag is set by onExcute once its section has parsed; ProgressThread waits on them one
	 * by one, and the last step waits for all four.
	 */
	private boolean                       privilegeLoaded = false;
	private boolean                       assetsLoaded = false;
	private boolean                       assessmentLoaded = false;
	private boolean                       inspect4gLoaded = false;

	private String                        lastCheckDay = "";
	private String                        today = "";
	/**
	 * Each list is handed to its CheckItemAdapter in initViews, so items added here show up after
	 * notifyDataSetChanged in uiHandler.
	 */
	private List<String>                  privilegeItems     = new ArrayList<String>();
	private List<String>                  assetsItems   = new ArrayList<String>();
	private List<String>                  assessmentItems   = new ArrayList<String>();
	private List<String>                  inspect4gItems   = new ArrayList<String>();
	/**
	 * Collects every parsed field and score; it becomes the extras of the AllCheckResultActivity
	 * intent.
	 */
	private Bundle                        resultBundle    = new Bundle();
	private Random                        random         = new Random();
	private PrefsHelper                   prefs;

	/**
	 * Fixed row labels added to a section once its response has parsed; each label array has one
	 * entry per row in its list.
	 */
	private String[]                      billLabels       = {"话费", "流量", "积分"};
	private String[]                      assessmentLabels     = {"近三月消费情况", "当前使用套餐情况"};
	private String[]                      inspect4gLabels     = {"手机型号检测", "是否4G卡", "是否开通4G+高速上网功能"};
	/**
	 * The user id is appended to this prefix to name the preferences file, so each user keeps a
	 * separate check count and last check day.
	 */
	private String                        checkTimesKeyPrefix = "checktimes";
	private int                           checkTimes = 0;
	/**
	 * Holds only the most recent PtEntity; each one is also stored in resultBundle under "data0",
	 * "data1" and so on.
	 */
	private PtEntity                      lastItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_allchecking, false);
		hideBaseTitle();

		// The preferences file must exist before loadCheckState reads it, and the state must be
		// loaded before requests start, because the finish step writes checkTimes + 1 back.
		String userId = UserUtil.getUserInfo().getUserId();
		prefs = new PrefsHelper(this, checkTimesKeyPrefix + userId);

		loadCheckState();
		initViews();
		requestAllChecks();
	}

	/**
	 * Reads the last check day and the total count stored by the previous run; a run that reaches
	 * 100% writes back today and the count plus one, e.g. a stored count of 2 becomes 3.
	 */
	private void loadCheckState() {
		lastCheckDay = prefs.getString("outAllCheckDay");
		today = DateUtil2.currentDay();
		sameDay = DateUtil2.isDifferent(lastCheckDay, today);
		if(!sameDay) {
			checkTimes = prefs.getInt("allCheckTime");
		} else {
			checkTimes = 0;
		}
	}

	/**
	 * All four requests start at once and their responses may arrive in any order; onExcute tells
	 * them apart by request URL.
	 */
	private void requestAllChecks() {
		startAsyncThread("/app/privilegeTracking.app", null);
		startAsyncThread("/app/assetsInventory.app", null);
		startAsyncThread("/app/packageEvaluation.app", null);
		startAsyncThread("/app/check4G.app", null);
	}

	/**
	 * Views must be bound and adapters attached before any response arrives, since onExcute fills
	 * the lists that these adapters wrap.
	 */
	private void initViews() {
		do_Calnenix_log("一键体检");
		rotateImage = (ImageView) findViewById(R.id.allcheck_image_rotate);
		cancelButton = (Button) findViewById(R.id.allcheck_bt_cancel);
		progressText = (TextView) findViewById(R.id.allcheck_tv_progress);
		progressText.setText("0%");
		scrollView = (ScrollView) findViewById(R.id.allcheck_sv);
		privilegeToggle = (RelativeLayout) findViewById(R.id.allcheck_rl_isshowpt);
		assetsToggle = (RelativeLayout) findViewById(R.id.allcheck_rl_isshowai);
		assessmentToggle = (RelativeLayout) findViewById(R.id.allcheck_rl_isshowat);
		inspect4gToggle = (RelativeLayout) findViewById(R.id.allcheck_rl_isshowit);
		privilegeList = (ListView) findViewById(R.id.allcheck_lv_privilegetrack);
		assetsList = (ListView) findViewById(R.id.allcheck_lv_assetsinventory);
		assessmentList = (ListView) findViewById(R.id.allcheck_lv_assessment);
		inspect4gList = (ListView) findViewById(R.id.allcheck_lv_4ginspect);
		privilegeDoneImage = (ImageView) findViewById(R.id.allcheck_image_privilegetrack_complete);
		assetsDoneImage = (ImageView) findViewById(R.id.allcheck_image_assetsinventory_complete);
		assessmentDoneImage = (ImageView) findViewById(R.id.allcheck_image_assessment_complete);
		inspect4gDoneImage = (ImageView) findViewById(R.id.allcheck_image_4ginspect_complete);

		privilegeToggle.setOnClickListener(this);
		assetsToggle.setOnClickListener(this);
		assessmentToggle.setOnClickListener(this);
		inspect4gToggle.setOnClickListener(this);

		// Each exit path sets exitRequested before leaving so that ProgressThread stops and the
		// pending result launch does not start AllCheckResultActivity.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				exitRequested = true;
				finish();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitRequested = true;
				finish();
			}
		});
		findViewById(R.id.allcheck_btn_toset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitRequested = true;
				startActivity(new Intent(AllCheckingActivity.this, MobileButlerSetActivity.class));
				finish();
			}
		});

		// Each list gets a layout animation and an adapter over its still-empty item list; the
		// rows appear later when uiHandler notifies the adapter.
		privilegeList.setLayoutAnimation(AnimationUtil.createListAnimation());
		privilegeAdapter = new CheckItemAdapter(this, privilegeItems);
		privilegeList.setAdapter(privilegeAdapter);
		assetsList.setLayoutAnimation(AnimationUtil.createListAnimation());
		assetsAdapter = new CheckItemAdapter(this, assetsItems);
		assetsList.setAdapter(assetsAdapter);
		assessmentList.setLayoutAnimation(AnimationUtil.createListAnimation());
		assessmentAdapter = new CheckItemAdapter(this, assessmentItems);
		assessmentList.setAdapter(assessmentAdapter);
		inspect4gList.setLayoutAnimation(AnimationUtil.createListAnimation());
		inspect4gAdapter = new CheckItemAdapter(this, inspect4gItems);
		inspect4gList.setAdapter(inspect4gAdapter);

		// The rotating image keeps spinning until uiHandler clears it at 100%.
		AnimationUtil.startRotateAnimation(rotateImage, this);
	}

	/**
	 * Routes each response by its request URL to one section parser. A failed outer or inner
	 * "success" flag shows the server message and closes the activity, and status "1111" first
	 * opens the login screen. The assets, assessment and 4G branches also close the activity when
	 * their loaded flag stays false, for example when the "result" map is missing. The privilege
	 * branch never closes on an empty list; it computes its score and starts ProgressThread even
	 * when result is null.
	 */
	@Override
	public void onExcute(Map<String, Object> result, RequestBean reqBean) {
		super.onExcute(result, reqBean);
		if("/app/privilegeTracking.app".equals(reqBean.getReqUrl())) {
			if(result != null) {
				Boolean success = (Boolean) result.get("success");
				String status = (String) result.get("status");
				if(success) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					int style = 2;
					int dataSize = 0;
					Boolean suscc = (Boolean) responseData.get("success");
					if(suscc) {
						List<Map<String, Object>> allData = (List<Map<String, Object>>) responseData.get("allData");
						// An empty or missing allData list gives style 2 with no "dataSize" key; a
						// parse error midway also falls back to style 2, although items added
						// before the error stay in the list.
						if(allData != null && allData.size() != 0) {
							try {
								for(Map<String, Object> data : allData) {
									String title = data.get("acName") + "";
									privilegeItems.add(title);
									// The server's ordered flag is inverted for the entity; ordered items are counted
									int isOrdered = (Integer) data.get("isOrdered");
									// Example: server value 1 is stored as 0 and counts as
									// ordered, server value 0 is stored as 1, and any other value
									// is stored unchanged and not counted.
									if(isOrdered == 0) {
										isOrdered = 1;
									} else if(isOrdered == 1) {
										orderedCount ++;
										isOrdered = 0;
									}
									String url = data.get("acUrl") + "";
									lastItem = new PtEntity(title, isOrdered, url);
									// Keys are numbered from 0, so three entries give "data0" to
									// "data2" and "dataSize" 3.
									resultBundle.putSerializable("data" + dataSize, lastItem);
									itemCount ++;
									dataSize ++;
								}
								resultBundle.putInt("dataSize", dataSize);
								style = 1;
							} catch (Exception e) {
								style = 2;
							}
						} else {
							style = 2;
						}
						resultBundle.putInt("style", style);
					} else {
						exitRequested = true;
						ToastUtil.showShortToast(AllCheckingActivity.this, responseData.get("msg") + "");
						finish();
					}
				} else {
					exitRequested = true;
					ToastUtil.showShortToast(AllCheckingActivity.this, result.get("msg") + "");
					if(status.equals("1111"))
						SsoAuthManager.startLoginActivity(AllCheckingActivity.this);
					finish();
				}
			}
			// Runs even when result was null or the list was empty, in which case both counts are
			// 0.
			privilegeScore = DateUtil2.percent(itemCount, (float) orderedCount);
			resultBundle.putInt("ptScore", privilegeScore);
			// An empty privilege list still marks the section done in uiHandler, but skips
			// refreshing the list.
			if(privilegeItems == null || privilegeItems.size() == 0) {
				privilegeEmpty = true;
			} else {
				privilegeEmpty = false;
			}
			// The privilege response is the only place ProgressThread is started, so the whole
			// progress display depends on this branch being reached.
			new ProgressThread().start();
			privilegeLoaded = true;
		} else if("/app/assetsInventory.app".equals(reqBean.getReqUrl())) {
			if(result != null) {
				Boolean success = (Boolean) result.get("success");
				String status = (String) result.get("status");
				if(success) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					// A null responseData or a missing "result" map leaves assetsLoaded false,
					// which closes the activity below.
					if(responseData != null) {
						Boolean suscc = (Boolean) responseData.get("success");
						if(suscc) {
							Map<String, Object> fixedBussinessInfosIntegBean = (Map<String, Object>) responseData.get("result");
							if(fixedBussinessInfosIntegBean != null) {
								try {
									String commonFee = fixedBussinessInfosIntegBean.get("commonFee") + "";
									resultBundle.putString("normalbill", commonFee);
									String specialFee = fixedBussinessInfosIntegBean.get("specificFee") + "";
									resultBundle.putString("specialbill", specialFee);
									String normalflow = fixedBussinessInfosIntegBean.get("commonGPRS") + "";
									String specialflow = fixedBussinessInfosIntegBean.get("specialGPRS") + "";
									String integral = fixedBussinessInfosIntegBean.get("totalBalance") + "";
									// packageFee must parse as an int; anything else jumps to the
									// catch block, which stores empty strings and packagebill -2.
									int packagebill = Integer.parseInt(fixedBussinessInfosIntegBean.get("packageFee") + "");
									// The last character of each fee string is dropped before
									// parsing, so the text must be at least one character long and
									// numeric without its final character, or the catch block
									// takes over.
									String refinedCommonFee = commonFee.substring(0, commonFee.length() - 1);
									String refinedSpecialFee = specialFee.substring(0, specialFee.length() - 1);
									Double totalFee = Double.parseDouble(refinedCommonFee) + Double.parseDouble(refinedSpecialFee);
									int totalFlow = DateUtil2.parseFirstNumber(normalflow) + DateUtil2.parseFirstNumber(specialflow);
									// The deduction starts from the current assetsScore (100 on
									// the first response) and uses the summed fees, the summed
									// first numbers of both traffic strings, the points and the
									// package fee.
									assetsScore = DateUtil2.deductScore(assetsScore, totalFee, totalFlow, integral, packagebill);
									resultBundle.putString("normalflow", normalflow);
									resultBundle.putString("specialflow", specialflow);
									resultBundle.putString("integral", integral);
									resultBundle.putInt("packagebill", packagebill);
									resultBundle.putInt("aiScore", assetsScore);
								} catch (Exception e) {
									// Defaults let the result screen read every key; aiScore keeps
									// whatever assetsScore holds at the time of the error.
									resultBundle.putString("normalbill", "");
									resultBundle.putString("specialbill", "");
									resultBundle.putString("normalflow", "");
									resultBundle.putString("specialflow", "");
									resultBundle.putString("integral", "");
									resultBundle.putInt("packagebill", -2);
									resultBundle.putInt("aiScore", assetsScore);
								}
								// Labels are added whether or not the fields parsed, so the
								// section always shows its three rows once a "result" map is
								// present.
								for(int i = 0; i < billLabels.length; i ++) {
									assetsItems.add(billLabels[i]);
								}
								// Only set when a "result" map is present; without it, the
								// activity closes.
								assetsLoaded = true;
							}
						} else {
							exitRequested = true;
							ToastUtil.showShortToast(AllCheckingActivity.this, "" + responseData.get("msg"));
							finish();
						}
					}
				} else {
					exitRequested = true;
					ToastUtil.showShortToast(AllCheckingActivity.this, result.get("msg") + "");
					if(status.equals("1111"))
						SsoAuthManager.startLoginActivity(AllCheckingActivity.this);
					finish();
				}
			}
			// Also catches the path where responseData is null, which has no other exit.
			if(!assetsLoaded) {
				exitRequested = true;
				finish();
			}
		} else if("/app/packageEvaluation.app".equals(reqBean.getReqUrl())) {
			if(result != null) {
				Boolean success = (Boolean) result.get("success");
				String status = (String) result.get("status");
				if(success) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					Boolean suscc = (Boolean) responseData.get("success");
					if(suscc) {
						Map<String, Object> accurPackageUtilBean = (Map<String, Object>) responseData.get("result");
						if(accurPackageUtilBean != null) {
							try {
								String offerName = DateUtil2.stripStrategyTag(accurPackageUtilBean.get("offerName") + "");
								String totalBill = accurPackageUtilBean.get("phoneFare") + "";
								// A phone fare of "-1" is stored as an empty string.
								totalBill = totalBill.equals("-1") ? "" : totalBill;
								String totalVoice = accurPackageUtilBean.get("soundsTotal") + "";
								String totalFlow = accurPackageUtilBean.get("totalGPRS") + "";
								String outBill = accurPackageUtilBean.get("consumeFee") + "";
								String outVoice = accurPackageUtilBean.get("historyHoldTime") + "";
								String outFlow = accurPackageUtilBean.get("historyGPRS") + "";
								String recommendHoldTime = accurPackageUtilBean.get("recommendHoldTime") + "";
								String recommendFee = accurPackageUtilBean.get("recommendFee") + "";
								String recommendGPRS = accurPackageUtilBean.get("recommendGPRS") + "";
								resultBundle.putString("nowPackageTitle", offerName);
								resultBundle.putString("nowTotalBill", totalBill);
								resultBundle.putString("nowTotalVoice", totalVoice);
								resultBundle.putString("nowTotalFlow", totalFlow);
								resultBundle.putString("outBill", outBill);
								resultBundle.putString("outVoice", outVoice);
								resultBundle.putString("outFlow", outFlow);
								resultBundle.putString("recommendHoldTime", recommendHoldTime);
								resultBundle.putString("recommendFee", recommendFee);
								resultBundle.putString("recommendGPRS", recommendGPRS);
								// The first offer in returnOfferList is the only one used; an
								// empty list counts as qualified with score 100.
								List<Map<String, Object>> returnOfferList = (List<Map<String, Object>>) responseData.get("returnOfferList");
								if(returnOfferList.size() > 0) {
									Map<String, Object> offerBean = returnOfferList.get(0);
									String recommendPackageName = offerBean.get("RecommendName") + "";
									String recommendPackageId = offerBean.get("OFFER_ID") + "";
									recommendPackageName = DateUtil2.stripStrategyTag(recommendPackageName);
									// A recommendation counts only when hold time, fee and traffic
									// are all non-empty and not "0": then the package is marked
									// not qualified with score 60 and the offer name and id are
									// stored; otherwise qualified with 100.
									if(AndroidUtils.isNotEmpty(recommendHoldTime) && !"0".equals(recommendHoldTime)
											&& AndroidUtils.isNotEmpty(recommendFee) && !"0".equals(recommendFee)
											&& AndroidUtils.isNotEmpty(recommendGPRS) && !"0".equals(recommendGPRS)) {
										resultBundle.putString("recommendPageName", recommendPackageName);
										resultBundle.putString("offerId", recommendPackageId);
										resultBundle.putBoolean("isqualified", false);
										assessmentScore = 60;
									} else {
										resultBundle.putBoolean("isqualified", true);
										assessmentScore = 100;
									}
								} else {
									resultBundle.putBoolean("isqualified", true);
									assessmentScore = 100;
								}
								resultBundle.putInt("atScore", assessmentScore);
							} catch (Exception e) {
								// Any parse error, including a missing returnOfferList, is treated
								// like a recommendation: not qualified with score 60, but with no
								// offer name or id stored.
								resultBundle.putBoolean("isqualified", false);
								assessmentScore = 60;
								resultBundle.putInt("atScore", assessmentScore);
							}
							// Reached after both the success and error paths, so the two rows
							// appear and the section is marked loaded in either case.
							for(int i = 0; i < assessmentLabels.length; i ++) {
								assessmentItems.add(assessmentLabels[i]);
							}
							assessmentLoaded = true;
						}
					} else {
						exitRequested = true;
						ToastUtil.showShortToast(AllCheckingActivity.this, responseData.get("msg") + "");
						finish();
					}
				} else {
					exitRequested = true;
					ToastUtil.showShortToast(AllCheckingActivity.this, result.get("msg") + "");
					if(status.equals("1111"))
						SsoAuthManager.startLoginActivity(AllCheckingActivity.this);
					finish();
				}
			}
			if(!assessmentLoaded) {
				exitRequested = true;
				finish();
			}
		} else if("/app/check4G.app".equals(reqBean.getReqUrl())) {
			if(result != null) {
				Boolean success = (Boolean) result.get("success");
				String status = (String) result.get("status");
				if(success) {
					Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
					Boolean suscc = (Boolean) responseData.get("success");
					if(suscc) {
						Map<String, Object> responseBody = (Map<String, Object>) responseData.get("result");
						if(responseBody != null) {
							try {
								// A missing or non-Boolean flag throws and is then treated as both
								// flags being false.
								boolean VoLTE = (Boolean) responseBody.get("VoLTE");
								boolean Is4G = (Boolean) responseBody.get("Is4G");
								// The adjustment starts from inspect4gScore, 100 on the first
								// response, and depends only on the two flags.
								inspect4gScore = DateUtil2.adjustScore(inspect4gScore, Is4G, VoLTE);
								resultBundle.putBoolean("Is4G", Is4G);
								resultBundle.putBoolean("VoLTE", VoLTE);
								resultBundle.putInt("4gScore", inspect4gScore);
							} catch (Exception e) {
								inspect4gScore = DateUtil2.adjustScore(inspect4gScore, false, false);
								resultBundle.putBoolean("Is4G", false);
								resultBundle.putBoolean("VoLTE", false);
								resultBundle.putInt("4gScore", inspect4gScore);
							}
							// Three rows are added whether the flags parsed or not; only a missing
							// "result" map or a failed request leaves the section unloaded and
							// closes the activity.
							for(int i = 0; i < inspect4gLabels.length; i ++) {
								inspect4gItems.add(inspect4gLabels[i]);
							}
							inspect4gLoaded = true;
						}
					} else {
						exitRequested = true;
						ToastUtil.showShortToast(AllCheckingActivity.this, responseData.get("msg") + "");
						finish();
					}
				} else {
					exitRequested = true;
					ToastUtil.showShortToast(AllCheckingActivity.this, result.get("msg") + "");
					if(status.equals("1111"))
						SsoAuthManager.startLoginActivity(AllCheckingActivity.this);
					finish();
				}
			}
			if(!inspect4gLoaded) {
				exitRequested = true;
				finish();
			}
		}
	}

	/**
	 * Each header toggles its list between visible and gone; the expanded flags start true because
	 * the lists start visible.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.allcheck_rl_isshowpt:
			if(privilegeExpanded) {
				privilegeExpanded = false;
				privilegeList.setVisibility(View.GONE);
			} else {
				privilegeExpanded = true;
				privilegeList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.allcheck_rl_isshowai:
			if(assetsExpanded) {
				assetsExpanded = false;
				assetsList.setVisibility(View.GONE);
			} else {
				assetsExpanded = true;
				assetsList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.allcheck_rl_isshowat:
			if(assessmentExpanded) {
				assessmentExpanded = false;
				assessmentList.setVisibility(View.GONE);
			} else {
				assessmentExpanded = true;
				assessmentList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.allcheck_rl_isshowit:
			if(inspect4gExpanded) {
				inspect4gExpanded = false;
				inspect4gList.setVisibility(View.GONE);
			} else {
				inspect4gExpanded = true;
				inspect4gList.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/** Advances the shown progress one section at a time, waiting for each check's response. */
	private class ProgressThread extends Thread {

		/**
		 * Current section index, 0 to 3; each pass waits at least 500 ms, then polls every 500 ms
		 * until that section is loaded or an exit is requested.
		 */
		int step = 0;
		public void run() {
			super.run();
			while(step < 4) {
				SystemClock.sleep(500);
				if(step == 0) {
					while(!privilegeLoaded && !exitRequested) SystemClock.sleep(500);
				} else if(step == 1) {
					while(!assetsLoaded && !exitRequested) SystemClock.sleep(500);
				} else if(step == 2) {
					while(!assessmentLoaded && !exitRequested) SystemClock.sleep(500);
				} else if(step == 3) {
					while(!inspect4gLoaded && !exitRequested) SystemClock.sleep(500);
				}
				// The last step also waits until all four sections are loaded, so 100% can only be
				// reached once every response has parsed.
				if(step == 3) {
					while((!privilegeLoaded || !assetsLoaded || !assessmentLoaded || !inspect4gLoaded) && !exitRequested) SystemClock.sleep(500);
					progress = 100;
				} else {
					// Each of the first three steps adds 2 plus a random value in [0,
					// DateUtil2.percentShare(5)), so progress stays well short of 100 until the
					// last step.
					progress += random.nextInt(DateUtil2.percentShare(5)) + 2;
				}
				// Checked after the waits so an exit during polling stops the thread without
				// posting further UI updates.
				if(exitRequested) return;
				// stage is written before the message is sent; uiHandler reads it on the UI thread
				// to decide which section to reveal.
				stage = step;
				uiHandler.sendEmptyMessage(0);
				step++;
			}
		}
	}

	/**
	 * Created as a field initializer, so it runs on the thread that builds the activity. Each
	 * message reveals the section named by stage and updates the percentage text.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For stages 0 to 2, refreshing the adapter and resizing the list height lets the
			// ScrollView show every row, and fullScroll keeps the newest section in view.
			if(msg.what == 0) {
				if(stage == 0) {
					if(!privilegeEmpty) {
						privilegeAdapter.notifyDataSetChanged();
						AnimationUtil.setListViewHeight(privilegeList, privilegeAdapter);
						privilegeDoneImage.setVisibility(View.VISIBLE);
					} else {
						privilegeDoneImage.setVisibility(View.VISIBLE);
					}
					scrollView.fullScroll(View.FOCUS_DOWN);
				} else if(stage == 1) {
					assetsAdapter.notifyDataSetChanged();
					AnimationUtil.setListViewHeight(assetsList, assetsAdapter);
					assetsDoneImage.setVisibility(View.VISIBLE);
					scrollView.fullScroll(View.FOCUS_DOWN);
				} else if(stage == 2) {
					assessmentAdapter.notifyDataSetChanged();
					AnimationUtil.setListViewHeight(assessmentList, assessmentAdapter);
					assessmentDoneImage.setVisibility(View.VISIBLE);
					scrollView.fullScroll(View.FOCUS_DOWN);
				} else {
					inspect4gAdapter.notifyDataSetChanged();
					AnimationUtil.setListViewHeight(inspect4gList, inspect4gAdapter);
					inspect4gDoneImage.setVisibility(View.VISIBLE);
					// The last section scrolls again after each layout pass, posted to the
					// ScrollView, so the bottom stays visible once the resized list has been
					// measured.
					scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@Override
								public void onGlobalLayout() {
									scrollView.post(new Runnable() {

										@Override
										public void run() {
											scrollView.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
							});
					inspect4gList.setSelection(inspect4gList.getBottom());
				}
				progressText.setText(progress + "%");
				// Only the last step sets progress to exactly 100, so this block runs once per
				// check.
				if(progress == 100) {
					rotateImage.clearAnimation();
					rotateImage.setVisibility(View.GONE);
					cancelButton.setText("体检完成");
					cancelButton.setClickable(false);
					// After a 2-second pause the result screen opens with resultBundle, and only
					// then is the check counted and today saved; if the user left meanwhile,
					// nothing is saved.
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!exitRequested) {
								Intent intent = new Intent(AllCheckingActivity.this, AllCheckResultActivity.class);
								intent.putExtras(resultBundle);
								startActivity(intent);
								prefs.setInt("allCheckTime", checkTimes + 1);
								prefs.setString("outAllCheckDay", today);
								finish();
							} else {
								finish();
							}
						}
					}, 2000);
				}
			}
		}
	};

	@Override
	public void refreshActivity() {
	}

	/**
	 * Marks the exit so ProgressThread stops and any pending result launch only finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitRequested = true;
	}
	
}
