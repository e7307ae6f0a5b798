/*
 * Shows the broadband service page: a carousel and a grid of service entries, each filled from its
 * own asynchronous request. onCreate and refreshActivity send the same two requests, and onExcute
 * tells the replies apart by request URL before filling the FlipperGroup or the grid. A grid tap
 * hands the tapped entry's map to ActivityHelper. Header and button taps are handled in onClick,
 * which logs them.
 */
package cmcc.gz.gz10086.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;

import com.Flipper.FlipperGroup;
import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//宽带办理
public class BroadbandActivity extends BaseActivity {

    private FlipperGroup flipperGroup=null;
    private NoScrollGridView gridView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);

        flipperGroup=(FlipperGroup)findViewById(R.id.fg);
        gridView=(NoScrollGridView)findViewById(R.id.gridview);

        setHeadView(R.drawable.common_return_button, "", "宽带办理", 0, "", true, null, null,null);//普通标题栏



        // One dialog covers both requests and is dismissed by whichever reply arrives first.
        progressDialog.showProgessDialog(null, null, true);

        Map<String, Object> params = new HashMap<>();
        // The carousel request is keyed by the region id and a fixed theme id; the service list
        // request by a fixed action type.
        params.put("acareacode", RegionUtil.getRegionId());
        params.put("themeid", 17);


        startAsyncThread("/app/getCommonImgInfo.app", params);//轮播图


        Map<String, Object> params2 = new HashMap<>();
        params2.put("actionType", 7);//获取宽带单

        startAsyncThread("/app/getFunctionalAreaServiceList.app", params2);

    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean rb) {
        super.onExcute(result, rb);


        Log.d("dxx", "onExcute:"+result.toString());


        progressDialog.dismissProgessBarDialog();


        // A failed reply to either request shows the message mapped from its status. A successful
        // reply with no items shows a short toast.
        if ((boolean) result.get("success")) {//查询成功



            if (rb.getReqUrl().equals("/app/getCommonImgInfo.app")) {

                Log.d("dxx", "轮播图:");

                List<Map<String, Object>> items = (List<Map<String, Object>>) result.get("responseData");


                if (items != null && items.size() > 0) {

                    flipperGroup.setData(items, "宽带办理");

                }else
                {
                    Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }else if (rb.getReqUrl().equals("/app/getFunctionalAreaServiceList.app")) {
                Log.d("dxx", "功能区 gridview");

                // Final so the click listener indexes the same list the adapter shows, keeping
                // position and entry aligned.
                final List<Map<String, Object>> items = (List<Map<String, Object>>) result.get("responseData");


                if (items != null && items.size() > 0) {


                    gridView.setAdapter(new BaseListAdapter2<Map<String, Object>>(getApplicationContext(), items, R.layout.item_broadband) {
                        @Override
                        public void bindView(ViewHolder holder, Map item) {


                            // Concatenation turns a missing field into the text "null" instead of
                            // a null value.
                            String title = item.get("actionname")+"";

                            String imageUrl = item.get("imageurl") + "";

                            holder.setText3(R.id.tv, title);
                            holder.loadImage(R.id.iv, imageUrl);


                        }
                    });


                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            ActivityHelper.handleAction(context, items.get(position));
                        }
                    });
                }else
                {
                    Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }


        }
        else {//查询失败
            showInfo(ErrorMessageUtil.getErrorMessage(result.get("status") + ""));//加载提示信息
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        String title = null;

        // The return button finishes the page without logging. Other taps fall through to the log,
        // with a null title for ids not listed here.
        switch (v.getId()) {
            case R.id.leftImage:
                finish();
                return;
            case R.id.combo:

                // Only sets the log title; no page is opened.
                title="套餐";
                break;
            case R.id.class44G:
                title="4G小课堂";


                intent=new Intent(this,ParticipateActWebActivity.class);



                String url = UrlManager.appRemoteWapUrl + "/10086/wap/4Gketang/index.html";

                // The extras are set only for an http URL, but the intent is started either way.
                if (!AndroidUtils.isEmpty(url) && url.startsWith("http")) {
                    intent.putExtra("name", "4G小课堂");
                    intent.putExtra("url", url);
                }

                break;



        }

        // Logged as the page name plus page name and title, e.g. "宽带办理_套餐".
        String mainContent="宽带办理";
        do_Calnenix_log(mainContent,mainContent+"_"+title);
        if (intent != null) startActivity(intent);
    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("刷新");

        // Repeats the onCreate requests so both widgets reload with fresh data.
        progressDialog.showProgessDialog(null, null, true);

        Map<String, Object> params = new HashMap<>();
        params.put("acareacode", RegionUtil.getRegionId());
        params.put("themeid", 17);


        startAsyncThread("/app/getCommonImgInfo.app", params);//轮播图


        Map<String, Object> params2 = new HashMap<>();
        params2.put("actionType", 7);//获取宽带单

        startAsyncThread("/app/getFunctionalAreaServiceList.app", params2);
//刷新页面调此方法

    }
}
