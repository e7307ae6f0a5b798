/*
 * Adapter that turns a list of string-keyed maps into list rows for several screens, where a flag
 * fixed in the constructor picks the row layout, the text shown and the click behaviour. On first
 * use getView inflates one of four layouts, caches its widgets in a ViewHolder stored as the
 * view's tag, then binds the row's title, content or icon and attaches a click listener. Every
 * click handler checks LoginUtil.IsLogin before handing the row's goto_href and title, with the
 * flag, to OperateLink.toLinkByUrl. The backing list can be swapped later through
 * notifyDataSetChanged(List).
 */
package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageViewTool;
import cmcc.gz.gz10086.main.util.OperateLink;
import cmcc.gz.gz10086.myZone.view.MyListView;

import com.lx100.personal.activity.R;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.Map;

/**
 * @category 运营区、搜索列表、智能推荐等通用adapter
 * 
 */
public class OperatingAdapter extends BaseAdapter {
    private Context mContext;
    // 适配器类型：业务归属查询
    public static final int BUSSINESS_SEARCH_FLAG = 1003;
    public static final int SHOW_MAIN_RECOMMEND = 1004;
    public static final int SHOW_SEARCH_RECOMMEND = 1005;
    // 适配器类型：业务办理
    public static final int SHOW_BUSSINESS_HANDLE = 1006;
    public static final int SHOW_DETAILS_PAGE = 1007;
    // 适配器类型：热销套餐
    public static final int SHOW_SHOP_PAGE = 1008;
    // 适配器类型：热销活动
    public static final int SHOW_ACT_PAGE = 1009;
    // 适配器类型：4G网络
    public static final int SHOW_NET_PAGE = 1010;

    public static final int CHECK_4G_FRAGMENT = 1011;
    // 适配器类型：缴费历史
    public static final int PAYMENT_HISTORY = 1000;
    // 适配器类型：流量管理
    public static final int PHONE_TRAFFIC_MANAGER = 1001;
    // 适配器类型：账单管理
    public static final int PHONE_BILL_MANAGER = 1002;
    // 标记
    private int mFlag;
     /**
      * List view that hosts this adapter's rows; the main-recommend mode hides it entirely when a
      * row lacks a title or icon, or when the close icon is tapped. Only the four-argument
      * constructor sets it.
      */
     private MyListView myListView;
    /**
     * Row data, read by the keys title, goto_href, icon_url and content; the constructors and
     * notifyDataSetChanged(List) keep the caller's list reference rather than a copy.
     */
    private List<Map<String, Object>> mTotalList;
    public OperatingAdapter() {
    }
    public OperatingAdapter(Context context, int flag,
                            List<Map<String, Object>> totalLists,MyListView listView) {
        this.mContext = context;
        this.mTotalList = totalLists;
        mFlag = flag; 
        this.myListView=listView;

    }
    public OperatingAdapter(Context context, int flag,
            List<Map<String, Object>> totalLists) {
        this.mContext = context;
        this.mTotalList = totalLists;
        mFlag = flag;

    }

    /**
     * Replaces the list reference before notifying, so the following getCount and getView calls
     * read the new rows; passing null makes getCount report zero.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> totalLists) {
        this.mTotalList = totalLists;
        notifyDataSetChanged();
    }

    private int mShowTextFlag;

    public void setShowTextFlag(int flag) {
        mShowTextFlag = flag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows and getItem is not
        // reached with a null list.
        return mTotalList != null ? mTotalList.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return mTotalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mFlag is set only in the constructors, so a recycled convertView always carries the
        // layout and holder of the same branch, and only the first inflation has to choose.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The bill-manager flag shares the button layout here, but its binding below falls to
            // the last branch, which reads content and listens on the whole row.
            if (mFlag == PHONE_TRAFFIC_MANAGER || mFlag == PHONE_BILL_MANAGER) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.operate_ui_listview_item_layout, null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.btn_pkg_recommend = (Button) convertView
                        .findViewById(R.id.btn_pkg_recommend);
            }else if(mFlag == SHOW_MAIN_RECOMMEND){
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.operate_main_listview_item_layout, null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.imgv = (ImageView) convertView
                        .findViewById(R.id.operate_imgv);
                holder.imgv_close=(ImageView)convertView.findViewById(R.id.close);
                holder.ll_main_operat=(LinearLayout)convertView.findViewById(R.id.ll_main_operat);

            }  else if (mFlag == SHOW_SEARCH_RECOMMEND) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.operate_search_listview, null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.imgv = (ImageView) convertView
                        .findViewById(R.id.imgv);
            }             
            else {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ui_operate_layout, null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                // The underline style and the fixed link text are applied only at inflation;
                // recycled rows keep them, so binding does not repeat them.
                holder.under_line = (TextView) convertView
                        .findViewById(R.id.under_line);
                holder.under_line.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.under_line.getPaint().setAntiAlias(true);
                holder.under_line.setText("了解详情");
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Concatenating with an empty string turns a missing key into the text "null" rather than
        // a Java null, so these finals are never null when the listeners below capture them.
        Map<String, Object> map = getItem(position);
        final String title = map.get("title")+"";
	    final String goto_href = map.get("goto_href")+"";
        final String icon_url =map.get("icon_url")+"";
         
        if (mFlag == PHONE_TRAFFIC_MANAGER) {
            holder.content.setText(HStringUtils.isEmpty(title) ? "" : title);
            // 处理按钮跳转
            holder.btn_pkg_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when IsLogin returns true; otherwise this handler
                    // does nothing.
                    if(LoginUtil.IsLogin(mContext)){
                    OperateLink.toLinkByUrl(mContext, goto_href, title, mFlag);
                    }
                }
            });

        }else if (mFlag == SHOW_MAIN_RECOMMEND) {
            holder.content.setText(HStringUtils.isEmpty(title) ? "" : title);
            // The image loads only when both title and icon are non-empty; otherwise the whole
            // hosting list is hidden, not just this row.
            if(!HStringUtils.isEmpty(title)&&!HStringUtils.isEmpty(icon_url)){
                ImageViewTool.getAsyncImageBg(icon_url,holder.imgv,mContext);

            }else{
                myListView.setVisibility(View.GONE);
            }

            // The close icon hides the entire hosting list rather than removing this row from the
            // data.
            holder.imgv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myListView.setVisibility(View.GONE);

                }
            });
            holder.ll_main_operat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginUtil.IsLogin(mContext)){
                        OperateLink.toLinkByUrl(mContext, goto_href, title, mFlag);
                    }

                }
            });

        }
         else if (mFlag == SHOW_SEARCH_RECOMMEND) {
            holder.content.setText(HStringUtils.isEmpty(title) ? "" : title);
            // Only rows with an icon URL start an asynchronous image load into this row's image
            // view.
            if(!HStringUtils.isEmpty(icon_url)){
                ImageViewTool.getAsyncImageBg(icon_url,holder.imgv,mContext);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("cj","历史记录点击事件！！！！");

                    if (LoginUtil.IsLogin(mContext)) {
                        OperateLink.toLinkByUrl(mContext, goto_href, title, mFlag);
                    }
                }
            });
        }
        else {
            // Every other flag, including bill manager and the default, shows the content value
            // instead of the title but still navigates with title and goto_href. For example, a
            // map with content "X" and no goto_href shows X and passes the text "null" as the
            // link.
            String content =  map.get("content") + "";
            holder.content.setText(HStringUtils.isEmpty(content) ? "" : content);
            convertView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if(LoginUtil.IsLogin(mContext)){
                        OperateLink.toLinkByUrl(mContext, goto_href, title, mFlag);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Widget cache for one row; each layout fills only the fields it has, the rest stay null, and
     * binding touches only the fields its own branch set.
     */
    class ViewHolder {
        LinearLayout ll_main_operat;
        ImageView imgv;
        ImageView imgv_close;
        TextView content;
        TextView under_line;
        Button btn_pkg_recommend;
    }
}
