/*
 * Entry screen of the life channel. onCreate routes six buttons to this activity's onClick, sets
 * the header, logs the visit and asks the server for carousel images for the current region with
 * theme 8. Every server answer returns through onExcute, which branches on the request URL: the
 * image list feeds the FlipperGroup, and the SSO URL answer opens the video page. That makes the
 * video button a two-step path, while the other buttons build an Intent directly. The floating
 * view is saved and removed on pause and recreated on resume, and refreshActivity repeats the
 * image request.
 */
package cmcc.gz.gz10086.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.HshWapActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.Flipper.FlipperGroup;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活频道入口
 *
 */
public class LifeActivity extends BaseActivity {
    private String title = "生活";
    private FlipperGroup flipperGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_main);
        // Every button registers this activity as its listener, so all taps arrive in onClick
        // below, which tells them apart by view id.
        findViewById(R.id.btn_local).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_shop).setOnClickListener(this);
        findViewById(R.id.btn_mov).setOnClickListener(this);
        findViewById(R.id.btn_ly).setOnClickListener(this);
        findViewById(R.id.btn_hjb).setOnClickListener(this);

        setHeadView(0, "", title, 0, "", true, null, null, null);
        do_Calnenix_log(title);

        flipperGroup = (FlipperGroup) findViewById(R.id.fg);
        //获取轮播图片
        Map<String, Object> actionMap = new HashMap<String, Object>();
        actionMap.put("acareacode", RegionUtil.getRegionId());
        actionMap.put("themeid", 8);//生活频道广告传递参数为8
        // The answer arrives later in onExcute and is matched by this exact URL string, so the two
        // strings must stay identical.
        startAsyncThread("/app/getCommonImgInfo.app", actionMap);
    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean requestBean) {
        super.onExcute(result, requestBean);
        // The dialog is dismissed for every response, which closes the one the video button shows
        // whether that request succeeded or failed.
        progressDialog
                .dismissProgessBarDialog();
        Boolean boo = (Boolean) result.get("success");
        if (requestBean.getReqUrl().equals("/app/getCommonImgInfo.app")) {
            if (boo) {
                if (result.get("responseData") != null) {
                    List<Map<String, String>> data = (List<Map<String, String>>) result
                            .get("responseData");
                    // A missing or empty list leaves the flipper showing whatever it already had.
                    if (data != null && data.size() > 0) {
                        flipperGroup.setData(data,title);
                    }
                }
            }
        } else if (requestBean.getReqUrl()
                .equals("/app/getMiguSsoUrl.app")) {
            if (boo) {
                if (result.get("responseData") != null) {
                    Map<String, Object> oData = (Map<String, Object>) result.get("responseData");

                    // There are two success flags: the outer one says the request went through,
                    // and this inner one says the server returned a URL. When the inner flag is
                    // false or absent, the server's msg is toasted instead.
                    if (oData.get("success") != null && (Boolean) oData.get("success")) {
                        // Login is checked at response time as well as at click time.
                        if (SsoAuthManager.checkLoginOrRedirect(this)) {

                            String flag = SharedPreferencesUtils.getStringValue("isLocalProvince");
                            // Local-province rule: the stored flag must be non-empty and not "0".
                            // For example, "1" opens the page, while "0" or a missing value shows
                            // the non-local-user dialog.
                            if (!AndroidUtils.isEmpty(flag) && !"0".equals(flag)) {
                                Intent intent = new Intent(this, ParticipateActWebActivity.class);
                                intent.putExtra("name", "影音娱乐");
                                intent.putExtra("refresh", false);
                                // Appending "" turns the url object into text; if the map has no
                                // url entry, the extra becomes the string "null".
                                intent.putExtra("url", oData.get("url")
                                        + "");
                                startActivity(intent);
                            } else {
                                dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                            }


                        }
                    } else {
                        //失败 提示下消息
                        Toast.makeText(LifeActivity.this, oData.get("msg") + "", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                //提示请求失败
                Toast.makeText(LifeActivity.this, ErrorMessageUtil.getErrorMessage(result.get("status") + ""), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // The title stays empty on paths that open nothing here, such as video or a refused local
        // check, and only non-empty titles are logged.
        String calneNixTitle = "";
        switch (v.getId()) {
            case R.id.btn_local:
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    String flag = SharedPreferencesUtils.getStringValue("isLocalProvince");
                    if (!AndroidUtils.isEmpty(flag) && !"0".equals(flag)) {
                        calneNixTitle = "本地优惠";
                        intent = new Intent(this, HshWapActivity.class);
                    } else {
                        dialogShow(getString(R.string.txt_no_gz_mobile_user_dialog));
                    }
                }
                break;
            case R.id.btn_video:
                // Nothing opens directly here. The progress dialog is shown and the request is
                // sent, and onExcute opens the page when the URL comes back.
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    progressDialog.showProgessDialog("",
                            "", isCancel);
                    startAsyncThread("/app/getMiguSsoUrl.app", null);
                }
                break;
            case R.id.btn_mov:
                calneNixTitle = "趣味咪咕";
                // This branch and the btn_hjb, btn_shop and btn_ly branches open their pages
                // without any login or local-province check.
                intent = new Intent(this, MiguWebActivity.class);
                break;
            case R.id.btn_hjb:
                intent = new Intent(this, ParticipateActWebActivity.class);
                intent.putExtra("name", "和聚宝");
                intent.putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/andTreasure/index.html");
                calneNixTitle = "和聚宝";
                break;
            case R.id.btn_shop:
                intent = new Intent(this, ShopWebViewActivity.class);
                intent.putExtra("type", "noexit");
                calneNixTitle = "手机商城";
                break;
            case R.id.btn_ly:
                intent = new Intent(this, ParticipateActWebActivity.class);
                intent.putExtra("name", "舒适旅游");
                intent.putExtra("url", "http://tour.example:8081/lv_web/lv_app.html");
                calneNixTitle = "舒适旅游";
                break;
            default:
                break;
        }

        if (AndroidUtils.isNotEmpty(calneNixTitle)) {
            do_Calnenix_log(title, calneNixTitle);
        }
        // The intent stays null when login redirected the user or the local check failed, so no
        // activity is started in those cases.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //保存悬浮窗的当前位置信息
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //悬浮窗位置恢复
        ViewUtil.createFloatWindow(true, true);
    }

    @Override
    public void refreshActivity() {
        // Same request as in onCreate; its answer replaces the flipper data through onExcute.
        Map<String, Object> actionMap = new HashMap<String, Object>();
        actionMap.put("acareacode", RegionUtil.getRegionId());
        actionMap.put("themeid", 8);//生活频道广告传递参数为8
        startAsyncThread("/app/getCommonImgInfo.app", actionMap);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the base class exit() instead of the default back handling.
        exit();
    }
}
