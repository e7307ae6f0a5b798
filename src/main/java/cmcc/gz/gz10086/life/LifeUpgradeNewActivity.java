/*
 * Builds a "life" screen with two promo cards at the top and three sections of action items,
 * sorted by their actiontype codes 11, 12 and 13. onCreate inflates the layout, looks up every
 * view in initViews, then loadData sends two async requests. Replies come back through onExcute,
 * which tells them apart by request URL. The promo reply fills the left and right cards. The
 * action-list reply is split into three lists, and each section shows either three fixed cards,
 * when it holds exactly three items, or a LifeGridView built from its items. Every section item
 * checks login before its action runs.
 */
package cmcc.gz.gz10086.life;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.life.function.LifeGridItem;
import cmcc.gz.gz10086.life.function.LifeGridView;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each of the three sections (bmsh, gwyl, cfgl) has the same set of fields: a data list, three
 * fixed card views gathered into index-ordered lists, block and divider views whose visibility
 * handleActionList sets, and a grid view used when the fixed cards don't fit the item count.
 */
public class LifeUpgradeNewActivity extends BaseActivity {

    /**
     * Index i of each card list is the i-th fixed card of its section; bindThreeCards pairs data
     * item i with titles, images and layouts at the same i, so every list must hold its views in
     * one, two, three order.
     */
    private List<TextView> bmshTitles = new ArrayList<TextView>();
    private List<ImageView> bmshImages = new ArrayList<ImageView>();
    private List<RelativeLayout> bmshItemLayouts = new ArrayList<RelativeLayout>();
    private List<TextView> gwylTitles = new ArrayList<TextView>();
    private List<ImageView> gwylImages = new ArrayList<ImageView>();
    private List<RelativeLayout> gwylItemLayouts = new ArrayList<RelativeLayout>();
    private List<TextView> cfglTitles = new ArrayList<TextView>();
    private List<ImageView> cfglImages = new ArrayList<ImageView>();
    private List<RelativeLayout> cfglItemLayouts = new ArrayList<RelativeLayout>();
    /**
     * Filled by handleActionList from the action-list reply, one list per actiontype; nothing in
     * this class clears them, so each reply appends to what is already stored.
     */
    private List<Map<String, Object>> bmshData = new ArrayList<>();
    private List<Map<String, Object>> gwylData = new ArrayList<>();
    private List<Map<String, Object>> cfglData = new ArrayList<>();
    /**
     * Holds the promo cards; it is hidden with firstDivider when the promo reply has no items and
     * shown with it otherwise.
     */
    private LinearLayout allContainer;
    /**
     * Set visible when its section has at least one item and gone when it has none or the list is
     * empty, so it works as the section's outer block.
     */
    private LinearLayout bmshNoDataLayout;
    /**
     * Set gone only when this section is the only one with items.
     */
    private LinearLayout bmshNoOtherDataLayout;
    private LinearLayout bmshListLayout;
    /**
     * Set gone when neither gwyl nor cfgl has items, so it stays only when another section
     * follows.
     */
    private View bmshLine;
    private LinearLayout gwylNoDataLayout;
    private LinearLayout gwylNoOtherDataLayout;
    private LinearLayout gwylListLayout;
    /**
     * Set gone unless cfgl has items; both branches that hide it test for an empty cfgl list.
     */
    private View gwylLine;
    private LinearLayout cfglNoDataLayout;
    private LinearLayout cfglNoOtherDataLayout;
    private LinearLayout cfglListLayout;
    private View firstDivider;
    /**
     * Made visible only when cfgl is the only section with items; otherwise the layout's own
     * setting stays.
     */
    private View lastDivider;
    //三项布局控件
    private LinearLayout bmshGroup;
    private RelativeLayout bmshItemOne;
    private RelativeLayout bmshItemTwo;
    private RelativeLayout bmshItemThree;
    private TextView bmshTitleOne;
    private TextView bmshTitleTwo;
    private TextView bmshTitleThree;
    private ImageView bmshImageOne;
    private ImageView bmshImageTwo;
    private ImageView bmshImageThree;

    private LinearLayout gwylGroup;
    private RelativeLayout gwylItemOne;
    private RelativeLayout gwylItemTwo;
    private RelativeLayout gwylItemThree;
    private TextView gwylTitleOne;
    private TextView gwylTitleTwo;
    private TextView gwylTitleThree;
    private ImageView gwylImageOne;
    private ImageView gwylImageTwo;
    private ImageView gwylImageThree;

    private LinearLayout cfglGroup;
    private RelativeLayout cfglItemOne;
    private RelativeLayout cfglItemTwo;
    private RelativeLayout cfglItemThree;
    private TextView cfglTitleOne;
    private TextView cfglTitleTwo;
    private TextView cfglTitleThree;
    private ImageView cfglImageOne;
    private ImageView cfglImageTwo;
    private ImageView cfglImageThree;
    //左右两侧运营位
    private LinearLayout leftYywLayout;
    private TextView leftTitleView;
    private TextView leftContentView;
    private ImageView leftImageView;
    private LinearLayout rightYywLayout;
    private TextView rightTitleView;
    private TextView rightContentView;
    private ImageView rightImageView;

    /**
     * Each grid is created only when its section's item count is not three, and its item list is
     * rebuilt by buildGridItems right before the grid is constructed.
     */
    private LifeGridView bmshGridView;
    private List<LifeGridItem> bmshItems;
    private LifeGridView gwylGridView;
    private List<LifeGridItem> gwylItems;
    private LifeGridView cfglGridView;
    private List<LifeGridItem> cfglItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, since findViewById needs the inflated layout,
        // and initViews must finish before loadData, because the replies write to the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_upgrade_new,false);
        initViews();
        loadData();
    }
    private void  loadData(){
        // The dialog is dismissed only in the action-list branch of onExcute; the promo reply does
        // not close it.
        progressDialog.showProgessDialog("", "", true);

        Map<String, Object> paramsYyw = new HashMap<>();
        // Promo request for the current region; its reply is handled by the getCommonImgInfo
        // branch of onExcute.
        paramsYyw.put("acareacode", RegionUtil.getRegionId());
        paramsYyw.put("themeid", "29");
        startAsyncThread("/app/getCommonImgInfo.app", paramsYyw);

        Map<String, Object> params = new HashMap<>();
        // The three requested types are the same codes handleActionList sorts items on, so an item
        // of any other type would be dropped.
        params.put("actTypes", "11,12,13");
        startAsyncThread("/app/getActionRegionListByType.app", params);
    }
    private String networkBase = "networkbase";

    @Override
    public void refreshActivity() {

    }
    /**
     * Binds every view to its field and fills the card lists used by bindThreeCards; it sets no
     * visibility, which is left to the reply handlers.
     */
    private void initViews() {
        //Webtrends统计
        do_Calnenix_log("生活");
       // Sets the header to the screen title and logs the page view before any lookups.
       setHeadView(0, "", "生活",0 , "", true, null, null, null);

        bmshGroup = (LinearLayout) findViewById(R.id.life_ll_new_three_bmsh);
        bmshItemOne = (RelativeLayout) findViewById(R.id.life_rl_first_bmsh_one);
        bmshItemTwo = (RelativeLayout) findViewById(R.id.life_rl_first_bmsh_two);
        bmshItemThree = (RelativeLayout) findViewById(R.id.life_rl_first_bmsh_three);
        bmshTitleOne = (TextView) findViewById(R.id.life_new_tv_frist_title_bmsh_one);
        bmshTitleTwo = (TextView) findViewById(R.id.life_new_tv_frist_title_bmsh_two);
        bmshTitleThree = (TextView) findViewById(R.id.life_new_tv_frist_title_bmsh_three);
        bmshImageOne = (ImageView) findViewById(R.id.life_new_image_frist_bmsh_one);
        bmshImageTwo = (ImageView) findViewById(R.id.life_new_image_frist_bmsh_two);
        bmshImageThree = (ImageView) findViewById(R.id.life_new_image_frist_bmsh_three);
        // Order of the adds sets the index each card gets in bindThreeCards.
        bmshItemLayouts.add(bmshItemOne);
        bmshItemLayouts.add(bmshItemTwo);
        bmshItemLayouts.add(bmshItemThree);
        bmshTitles.add(bmshTitleOne);
        bmshTitles.add(bmshTitleTwo);
        bmshTitles.add(bmshTitleThree);
        bmshImages.add(bmshImageOne);
        bmshImages.add(bmshImageTwo);
        bmshImages.add(bmshImageThree);

        gwylGroup = (LinearLayout) findViewById(R.id.life_ll_new_three_gwyl);
        // The second section looks up its views by the "second" ids and the third by the "third"
        // ids; a wrong id here would put data into another section's card.
        gwylItemOne = (RelativeLayout) findViewById(R.id.life_rl_second_bmsh_one);
        gwylItemTwo = (RelativeLayout) findViewById(R.id.life_rl_second_bmsh_two);
        gwylItemThree = (RelativeLayout) findViewById(R.id.life_rl_second_bmsh_three);
        gwylTitleOne = (TextView) findViewById(R.id.life_new_tv_second_title_bmsh_one);
        gwylTitleTwo = (TextView) findViewById(R.id.life_new_tv_second_title_bmsh_two);
        gwylTitleThree = (TextView) findViewById(R.id.life_new_tv_second_title_bmsh_three);
        gwylImageOne = (ImageView) findViewById(R.id.life_new_image_second_bmsh_one);
        gwylImageTwo = (ImageView) findViewById(R.id.life_new_image_second_bmsh_two);
        gwylImageThree = (ImageView) findViewById(R.id.life_new_image_second_bmsh_three);
        gwylItemLayouts.add(gwylItemOne);
        gwylItemLayouts.add(gwylItemTwo);
        gwylItemLayouts.add(gwylItemThree);
        gwylTitles.add(gwylTitleOne);
        gwylTitles.add(gwylTitleTwo);
        gwylTitles.add(gwylTitleThree);
        gwylImages.add(gwylImageOne);
        gwylImages.add(gwylImageTwo);
        gwylImages.add(gwylImageThree);

        cfglGroup = (LinearLayout) findViewById(R.id.life_ll_new_three_cfgl);
        cfglItemOne = (RelativeLayout) findViewById(R.id.life_rl_third_bmsh_one);
        cfglItemTwo = (RelativeLayout) findViewById(R.id.life_rl_third_bmsh_two);
        cfglItemThree = (RelativeLayout) findViewById(R.id.life_rl_third_bmsh_three);
        cfglTitleOne = (TextView) findViewById(R.id.life_new_tv_third_title_bmsh_one);
        cfglTitleTwo = (TextView) findViewById(R.id.life_new_tv_third_title_bmsh_two);
        cfglTitleThree =(TextView) findViewById(R.id.life_new_tv_third_title_bmsh_three);
        cfglImageOne = (ImageView) findViewById(R.id.life_new_image_third_bmsh_one);
        cfglImageTwo = (ImageView) findViewById(R.id.life_new_image_third_bmsh_two);
        cfglImageThree = (ImageView) findViewById(R.id.life_new_image_third_bmsh_three);
        cfglItemLayouts.add(cfglItemOne);
        cfglItemLayouts.add(cfglItemTwo);
        cfglItemLayouts.add(cfglItemThree);
        cfglTitles.add(cfglTitleOne);
        cfglTitles.add(cfglTitleTwo);
        cfglTitles.add(cfglTitleThree);
        cfglImages.add(cfglImageOne);
        cfglImages.add(cfglImageTwo);
        cfglImages.add(cfglImageThree);
        // Promo container and its divider, toggled together in onExcute.
        allContainer = (LinearLayout)findViewById(R.id.life_new_ll_all);
        firstDivider = findViewById(R.id.life_new_line_fjx);
        lastDivider = findViewById(R.id.life_new_line_last);

        bmshNoDataLayout = (LinearLayout) findViewById(R.id.life_bmsh_nodata);
        bmshNoOtherDataLayout = (LinearLayout) findViewById(R.id.life_bmsh_nootherdata);
        bmshListLayout=(LinearLayout)findViewById(R.id.life_bmsh);
        bmshLine=findViewById(R.id.bmsh_line);

        gwylNoDataLayout = (LinearLayout) findViewById(R.id.life_gwyl_nodata);
        gwylNoOtherDataLayout = (LinearLayout) findViewById(R.id.life_gwyl_nootherdata);
        gwylListLayout=(LinearLayout)findViewById(R.id.life_gwyl);
        gwylLine=findViewById(R.id.gwyl_line);
        cfglNoDataLayout = (LinearLayout) findViewById(R.id.life_cfgl_nodata);
        cfglNoOtherDataLayout = (LinearLayout) findViewById(R.id.life_cfgl_nootherdata);
        cfglListLayout=(LinearLayout)findViewById(R.id.life_cfgl);
        leftYywLayout = (LinearLayout)findViewById(R.id.life_left_yyw);
        leftTitleView = (TextView)findViewById(R.id.life_tv_left_title);
        leftContentView = (TextView)findViewById(R.id.life_tv_left_content);
        leftImageView = (ImageView)findViewById(R.id.life_image_left);
        rightYywLayout = (LinearLayout)findViewById(R.id.life_right_yyw);
        rightTitleView = (TextView)findViewById(R.id.life_tv_right_title);
        rightContentView = (TextView)findViewById(R.id.life_tv_right_content);
        rightImageView = (ImageView)findViewById(R.id.life_image_right);
    }

    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        super.onExcute(data, requestBean);
        if ("/app/getCommonImgInfo.app".equals(requestBean.getReqUrl())) {
            // The value of success is unboxed to boolean, so a reply without it throws
            // NullPointerException here.
            if ((boolean) data.get("success")) {
                List<Map<String, Object>> resultList = (List<Map<String, Object>>) data.get("responseData");
                // A null or empty list hides the whole promo area instead of showing empty cards.
                if (resultList == null || resultList.size() == 0) {
                    allContainer.setVisibility(View.GONE);
                    firstDivider.setVisibility(View.GONE);
                } else {
                    allContainer.setVisibility(View.VISIBLE);
                    firstDivider.setVisibility(View.VISIBLE);
                    // Only the first two entries are used: with 3 results, items 0 and 1 fill the
                    // left and right cards and item 2 is ignored; with 1 result the right card is
                    // passed null and keeps its layout content.
                    if (resultList.size() >= 2) {
                        bindYywCards(resultList.get(0), resultList.get(1));
                    } else if (resultList.size() == 1) {
                        bindYywCards(resultList.get(0), null);
                    }
                }
            } else {
                showInfo(data.get("msg") + "");

            }
        } else if ("/app/getActionRegionListByType.app".equals(requestBean.getReqUrl())) {
            // Dismissed before the list is handled, so the dialog closes even if handling later
            // shows an error.
            progressDialog.dismissProgessBarDialog();
            handleActionList(data);
            Log.i("cx",data.toString());
        }
    }
    /**
     * Sorts the reply into the three section lists, then sets up each section in order bmsh, gwyl,
     * cfgl. The visibility of each section's dividers depends on which of the other lists are
     * empty, so all three lists are filled before any section is laid out.
     */
    private void handleActionList(Map<String, Object> data) {
        if ((boolean) data.get("success")) {
            List<Map<String, Object>> responseData = (List<Map<String, Object>>) data.get("responseData");

            if (responseData != null && responseData.size() != 0) {
                for (int i = 0; i < responseData.size(); i++) {
                    // actiontype is compared with String.equals, so a value that is not the exact
                    // string "11", "12" or "13", such as an Integer, matches no section and the
                    // item is dropped.
                    if ("11".equals(responseData.get(i).get("actiontype"))) {
                        bmshData.add(responseData.get(i));
                    } else if ("12".equals(responseData.get(i).get("actiontype"))) {
                        gwylData.add(responseData.get(i));
                    } else if ("13".equals(responseData.get(i).get("actiontype"))) {
                        cfglData.add(responseData.get(i));
                    }
                }
                // Example: 2 bmsh items and none of the others make the block visible, hide the
                // no-other block and the bmsh line, then take the grid path because 2 is not 3.
                if (bmshData.size() != 0) {
                    bmshNoDataLayout.setVisibility(View.VISIBLE);
                    if (gwylData.size() == 0 && cfglData.size() == 0) {
                        bmshNoOtherDataLayout.setVisibility(View.GONE);
                        bmshLine.setVisibility(View.GONE);
                    }
                    // Fixed cards are used only for exactly three items; 1, 2, 4 or more items go
                    // to a grid, so bindThreeCards never sees fewer than three.
                    if (bmshData.size() != 3) {
                        bmshGroup.setVisibility(View.GONE);
                        bmshListLayout.setVisibility(View.VISIBLE);
                        bmshItems = new ArrayList<LifeGridItem>();
                        buildGridItems(bmshData, bmshItems);
                        bmshGridView = new LifeGridView(this,bmshItems);
                        // The grid fills the list layout; addView is called on every reply that
                        // reaches here, so the layout gains one grid per reply.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        bmshListLayout.addView(bmshGridView, params);
                    }else{
                        bmshGroup.setVisibility(View.VISIBLE);
                        bmshListLayout.setVisibility(View.GONE);
                        bindThreeCards(bmshData,bmshTitles,bmshImages,bmshItemLayouts);
                    }
                }else {
                    bmshNoDataLayout.setVisibility(View.GONE);
                }
                if (gwylData.size() != 0) {
                    gwylNoDataLayout.setVisibility(View.VISIBLE);
                    // Two cases hide gwylLine: gwyl alone, which also hides its no-other block,
                    // and bmsh present with cfgl empty; if cfgl has items the line keeps its
                    // layout setting.
                    if (bmshData.size() == 0 && cfglData.size() == 0) {
                        gwylNoOtherDataLayout.setVisibility(View.GONE);
                        gwylLine.setVisibility(View.GONE);
                    } else if (bmshData.size() != 0 && cfglData.size() == 0) {
                        gwylLine.setVisibility(View.GONE);
                    }
                    if (gwylData.size() != 3) {
                        gwylGroup.setVisibility(View.GONE);
                        gwylListLayout.setVisibility(View.VISIBLE);
                        gwylItems = new ArrayList<LifeGridItem>();
                        buildGridItems(gwylData, gwylItems);
                        gwylGridView = new LifeGridView(this,gwylItems);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        gwylListLayout.addView(gwylGridView, params);
                    }else{
                        gwylGroup.setVisibility(View.VISIBLE);
                        gwylListLayout.setVisibility(View.GONE);
                        bindThreeCards(gwylData,gwylTitles,gwylImages,gwylItemLayouts);
                    }
                }else{
                    gwylNoDataLayout.setVisibility(View.GONE);
                }
                if (cfglData.size() != 0) {
                    cfglNoDataLayout.setVisibility(View.VISIBLE);
                    // When cfgl is the only section with items, its no-other block is hidden and
                    // the last divider is shown.
                    if (bmshData.size() == 0 && gwylData.size() == 0) {
                        cfglNoOtherDataLayout.setVisibility(View.GONE);
                        lastDivider.setVisibility(View.VISIBLE);
                    }
                    if (cfglData.size() != 3) {
                        cfglGroup.setVisibility(View.GONE);
                        cfglListLayout.setVisibility(View.VISIBLE);
                        cfglItems = new ArrayList<LifeGridItem>();
                        buildGridItems(cfglData, cfglItems);
                        cfglGridView = new LifeGridView(this,cfglItems);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        cfglListLayout.addView(cfglGridView, params);
                    }else{
                        cfglGroup.setVisibility(View.VISIBLE);
                        cfglListLayout.setVisibility(View.GONE);
                        bindThreeCards(cfglData,cfglTitles,cfglImages,cfglItemLayouts);
                    }
                } else {
                    cfglNoDataLayout.setVisibility(View.GONE);
                }
            } else {
                // An empty or null list hides all three section blocks; the promo area is not
                // touched here.
                bmshNoDataLayout.setVisibility(View.GONE);
                gwylNoDataLayout.setVisibility(View.GONE);
                cfglNoDataLayout.setVisibility(View.GONE);
            }
        } else {
            // Failure shows the server's msg; the concatenation turns a missing msg into the text
            // "null".
            showInfo(data.get("msg") + "");
        }
    }

    /**
     * A null side is skipped, and that card keeps whatever text, image and listener it had before.
     */
    private void bindYywCards(Map<String, Object> leftItem, Map<String, Object> rightItem) {
        if (leftItem != null) {
            final String name = (String) leftItem.get("acname");
            String desc = (String) leftItem.get("acdesc");
            String imgurl = (String) leftItem.get("imageurl");
            final String linkUrl = (String) leftItem.get("imagelinkurl");
            leftTitleView.setText(name);
            leftContentView.setText(desc);
            ImageLoader.load(imgurl,leftImageView,this);
            // name and linkUrl are final locals, so each listener keeps the values read for its
            // own card at bind time.
            leftYywLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.handleLink(LifeUpgradeNewActivity.this, linkUrl, name);
                }
            });

        }
        if(rightItem!=null) {
            final String name = (String) rightItem.get("acname");
            String desc = (String) rightItem.get("acdesc");
            String imgurl = (String) rightItem.get("imageurl");
            final String linkUrl = (String) rightItem.get("imagelinkurl");
            rightTitleView.setText(name);
            rightContentView.setText(desc);
            ImageLoader.load(imgurl,rightImageView,this);
            rightYywLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.handleLink(LifeUpgradeNewActivity.this, linkUrl, name);
                }
            });
        }
    }

        /**
         * Appends one LifeGridItem per data map to the target list, passing the target's current
         * size as the item's position, so a fresh list gets positions 0, 1, 2 and so on. If a cast
         * fails, for example a non-String actionname, the loop stops, the items already added
         * stay, and a parse-error message is shown.
         */
        private void buildGridItems(List<Map<String, Object>> list, List<LifeGridItem> lifeGridItems) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    final String title = (String) list.get(i).get("actionname");
                    String imgurl = (String) list.get(i).get("imageurl");
                    String acgoalid = (String) list.get(i).get("actiongoal");
                    String actionremark = (String) list.get(i).get("actionremark");
                    // The whole map is captured for the click handler, so the action gets every
                    // field of the item, not just the ones read above.
                    final Map<String, Object> item = list.get(i);

                    LifeGridItem lifeGridItem = new LifeGridItem(title, imgurl,lifeGridItems.size(), new LifeGridItem.ItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // The action runs only when the login check passes; otherwise the
                            // login screen is opened and the tap is not replayed.
                            if (SsoAuthManager.checkLoginOrRedirect(LifeUpgradeNewActivity.this)) {
                                ActivityHelper.handleAction(context, item);
                            } else {
                                SsoAuthManager.startLoginActivity(LifeUpgradeNewActivity.this);
                            }

                        }
                    });
                    lifeGridItems.add(lifeGridItem);
                }
            } catch (Exception ex) {
                showInfo("数据解析异常");
            }
        }

        /**
         * Fills the three fixed cards from the first three items of list, index for index. It
         * needs at least three items and three views in each view list; handleActionList calls it
         * only when the list size is exactly 3. A failed cast stops the loop, leaves earlier cards
         * filled and shows a parse-error message.
         */
        private void bindThreeCards(List<Map<String, Object>> list, List<TextView> titles, List<ImageView> imgs, List<RelativeLayout> layouts) {
            try {
                for (int i = 0; i < 3; i++) {
                    final String title = (String) list.get(i).get("actionname");
                    String imgurl = (String) list.get(i).get("imageurl");
                    String acgoalid = (String) list.get(i).get("actiongoal");
                    String actionremark = (String) list.get(i).get("actionremark");
                    final Map<String, Object> item = list.get(i);
                    titles.get(i).setText(title);
                    // The image for card i loads into imgs.get(i), matching the title set just
                    // before.
                    ImageLoader.load(imgurl,imgs.get(i),this);
                    // Each card's listener keeps its own item map, and tapping it follows the same
                    // login-then-action path as the grid items.
                    layouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SsoAuthManager.checkLoginOrRedirect(LifeUpgradeNewActivity.this)) {
                                ActivityHelper.handleAction(context, item);
                            } else {
                                SsoAuthManager.startLoginActivity(LifeUpgradeNewActivity.this);
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                showInfo("数据解析异常");
            }
        }


    @Override
    public void onBackPressed() {
        exit();
    }
}
