/*
 * Shows the user's star level and score, together with the benefit texts tied to that level.
 * onCreate starts the /app/getVipScore.app request, looks up the views and loads four string
 * arrays indexed by level. onExcute parses the response, stores userLevel and calls showStarLevel,
 * or calls showError on any failure. The link that opens the level web page reads userLevel, and
 * refreshActivity resends the request behind a progress dialog. The page registers with
 * FloatWindowManager and manages the floating window across focus and pause.
 */
package cmcc.gz.gz10086.myZone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebViewActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.view.ColumnView;

import com.lx100.personal.activity.R;

import java.util.Map;

public class MyStar extends BaseActivity {
    /**
     * Loaded from resources in onCreate and indexed directly by star level in showStarLevel.
     */
    private String[] overdraftNames = null;
    private String[] bxNames = null;
    private String[] joinNames = null;
    private String[] starNames = null;
    
    /**
     * Receives the level through setStarNum.
     */
    private ColumnView columnView = null;//柱形图
    private TextView levelText = null;
    private TextView scoreText = null;
    private TextView overdraftText = null;
    private TextView showOverdraftText = null;
    private TextView noDataText = null;
    private TextView priorityText = null;
    private TextView integralText = null;
    private Button backButton = null;
    private RatingBar ratingBar = null;
    private ProgressBar progressBar = null;
    private RelativeLayout showLayout = null;
    private LinearLayout internationalLayout = null;
    private LinearLayout bodyLayout = null;
    /**
     * Prefixes for the three benefit texts. They are static and are never reassigned in this
     * class, so each text is just its array entry.
     */
    private static String valuePrefix = "";
    private static String scorePrefix = "";
    private static String integralPrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystar);
        do_Calnenix_log("");
        startAsyncThread("/app/getVipScore.app", null);
        setHeadView(R.drawable.common_return_button, "", "", 0, "", true, null,null,null);
        columnView = (ColumnView) findViewById(R.id.columnview);
        levelText = (TextView) findViewById(R.id.mystarlevel);
        scoreText = (TextView) findViewById(R.id.myscore);
        overdraftText = (TextView) findViewById(R.id.myoverdraft);
        showOverdraftText = (TextView) findViewById(R.id.show_overdraft);
        integralText = (TextView) findViewById(R.id.show_integral);
        noDataText = (TextView) findViewById(R.id.nodata);
        priorityText = (TextView) findViewById(R.id.show_priority_in);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
        showLayout = (RelativeLayout) findViewById(R.id.show_rl);
        internationalLayout = (LinearLayout) findViewById(R.id.show_international);
        bodyLayout = (LinearLayout) findViewById(R.id.bodylayout);
        backButton = (Button) findViewById(R.id.btn_back);
        progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
        // Level names and the overdraft, join and bx texts each come from a string array, with
        // entry 0 belonging to level 0.
        overdraftNames = BaseApplication.getInstance().getResources().getStringArray(R.array.mystar_overdraft);
        bxNames = BaseApplication.getInstance().getResources().getStringArray(R.array.mystar_bx);
        joinNames = BaseApplication.getInstance().getResources().getStringArray(R.array.mystar_join);
        starNames = BaseApplication.getInstance().getResources().getStringArray(R.array.mystar_name);
        
        findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Appends the userLevel last stored by onExcute. That value is "0" when the
				  // server reported no data.
				  String url = UrlManager.appRemoteWapUrl + "/10086/wap/star-tab.jsp?userLevel=" + userLevel;
					Intent intent = new Intent(MyStar.this, WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("name", "");
					startActivity(intent);
				
			}
		});
    }

    @Override
    public void onExcute(Map<String, Object> optionsData, RequestBean requestBean) {

        super.onExcute(optionsData, requestBean);
        // Dismisses the dialog shown by refreshActivity. This runs for every response, before the
        // URL check.
        progressDialog.dismissProgessBarDialog();
        if ("/app/getVipScore.app".equals(requestBean.getReqUrl())) {
            Log.d("","mystarresult"+optionsData.toString());
            // The outer success flag covers the request itself. responseData carries its own
            // success flag for the business result.
            boolean isSuccess = (Boolean) optionsData.get("success");
            String statuscode = (String) optionsData.get("status");

            if (isSuccess) {
                Map<String, Object> map = (Map<String, Object>) optionsData.get("responseData");
                if (map != null && map.size() > 0) {
                    boolean isSuscess = (Boolean) map.get("success");
                    if (isSuscess) {

                        userLevel = (String) map.get("user_level");
                        String user_score = (String) map.get("user_score");
                        Log.d("","user_level"+userLevel+"   user_score"+user_score);
                        // Both values must be present. They go through Integer.valueOf, so a
                        // non-numeric string throws NumberFormatException.
                        if (userLevel != null && user_score != null) {
                            bodyLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            showStarLevel(Integer.valueOf(userLevel), Integer.valueOf(user_score));

                        } else {
                            showError(statuscode);
                        }
                    } else {
                        // A business failure is treated as no data: the body is hidden, the notice
                        // is shown and the level is reset to "0". showStarLevel then fills the
                        // hidden views with level-0 texts, and the web link uses level 0.
                        bodyLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        userLevel = "0";
                        showStarLevel(0, 0);
                    }
                } else {
                    showError(statuscode);
                }

            } else {
                showError(statuscode);
            }

        }

    }
    
    private String userLevel;

    /**
     * Fills the chart, rating bar, level name, score and benefit texts for one level, using grade
     * as the index into every array.
     */
    private void showStarLevel(int grade, int score) {
        // Negative grades are clamped to 0. A grade above 5 is capped only for the rating bar's
        // star count; for example, grade 7 shows five stars.
        if (grade < 0) {
            grade = 0;
        }
        columnView.setStarNum(grade);
        ratingBar.setNumStars(grade > 5 ? 5 : grade);
        levelText.setText(starNames[grade]);
        scoreText.setText(score + "");
        overdraftText.setText(overdraftNames[grade]);

        // Level 0 hides the benefit block and the rating bar. Levels 1 and 2 hide only
        // internationalLayout, and levels 3 and up leave it visible. For example, grade 2 fills
        // the texts from index 2 and hides the international row.
        if (grade == 0) {
            showLayout.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        } else if (grade >= 3) {

            String overDraftStr = valuePrefix + overdraftNames[grade];
            String joinStr = scorePrefix + joinNames[grade];
            String bxstr = integralPrefix + bxNames[grade];

            showOverdraftText.setText(overDraftStr);
            priorityText.setText(joinStr);
            integralText.setText(bxstr);
        } else {
            internationalLayout.setVisibility(View.GONE);

            String overDraftStr = valuePrefix + overdraftNames[grade];
            String joinStr = scorePrefix + joinNames[grade];
            String bxstr = integralPrefix + bxNames[grade];

            showOverdraftText.setText(overDraftStr);
            priorityText.setText(joinStr);
            integralText.setText(bxstr);
        }
    }

    /**
     * Shared failure path: hides the body and the progress bar, shows the no-data notice, and
     * shows a long toast with the message mapped from the status code.
     */
    private void showError(String statusCode) {
        noDataText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        Toast.makeText(context, ErrorMessageUtil.getErrorMessage(statusCode), Toast.LENGTH_LONG).show();
    }
    
	@Override
	public void refreshActivity() {
		 // Shows the progress dialog that onExcute dismisses when the response arrives.
		 progressDialog.showProgessDialog(null, null, true);
		 startAsyncThread("/app/getVipScore.app", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}
	
    public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}
}
