/*
 * Builds an enterprise detail screen entirely in code, fills it from a company-info request, and
 * lists the enterprise's ports as tappable rows. onCreate builds the view tree with initViews,
 * shows any name passed in the intent, then loadEnterpriseInfo starts a CompanyInfoFetcher request
 * that reports back through onResult. onResult parses the JSON, replaces the "无" placeholders,
 * loads a remote logo and calls addPortItems, which fills portContainer and moves the bottom
 * divider below it. Views are chained by fixed integer ids in RelativeLayout rules, so the ids and
 * the rules that name them must change together.
 */
package cn.cydatix.online.smsapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 企业信息列表页面，显示点击消息头文应显示的企业信息
 */
public class EnterpriseActivity extends AppCompatActivity implements OnResultListener {

    /**
     * Intent extra keys read in onCreate: a missing id defaults to 0, and a missing or empty name
     * leaves the header text and action bar title unchanged.
     */
    public static final String INTENT_ENTERPRISE_ID = "cn.cydatix.online.smsapi.enterprise_id";
    public static final String INTENT_ENTERPRISE_NAME = "cn.cydatix.online.smsapi.enterprise_name";

    /**
     * 滚动容器
     */
    private ScrollView scrollView;
    /**
     * 企业名称
     */
    private TextView nameText;
    /**
     * 企业简称
     */
    private TextView shortNameText;
    /**
     * 企业营业执照号码
     */
    private TextView licenseText;
    /**
     * 企业官网，可点击打开
     */
    private TextView websiteText;
    /**
     * 企业编号
     */
    private long enterpriseId;
    /**
     * 用于请求企业信息
     */
    private CompanyInfoFetcher infoLoader;
    /**
     * 企业端口列表容器
     */
    private RelativeLayout portContainer;
    /**
     * 分割线
     */
    private ImageView divider;
    /**
     * 企业简图
     */
    private CircleImageView avatarView;

    /**
     * initViews runs first because the status bar and action bar are styled against scrollView,
     * and the intent name is written into nameText, so both views must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        ActionBarStyler.applyStatusBarColor(this, scrollView);
        ActionBarStyler.setupActionBar(this, true, "ic_back_96.png");

        if (getIntent() != null) {
            // With no id extra, the request is made for enterprise 0.
            enterpriseId = getIntent().getLongExtra(INTENT_ENTERPRISE_ID, 0);
            String enterprise = getIntent().getStringExtra(INTENT_ENTERPRISE_NAME);
            if (!TextUtils.isEmpty(enterprise)) {
                nameText.setText(enterprise);
                ActionBarStyler.setActionBarTitle(this, enterprise);
            }
        }
        // The load starts only after enterpriseId is set, since the request reads that field.
        loadEnterpriseInfo();
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        // The root is a ScrollView holding one RelativeLayout, and each row below is placed by
        // BELOW or ALIGN_LEFT rules that name the integer id set on its anchor, so changing an id
        // means updating every rule that refers to it.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The header is 122dp tall, with the 84dp blue title bar at its top and the 76dp avatar at
        // its bottom, so the avatar starts at 122 - 76 = 46dp and overlaps the bar's lower 84 - 46
        // = 38dp.
        RelativeLayout heads = new RelativeLayout(this);
        heads.setId(1);
        heads.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 122)));

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setId(2);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 84));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.setLayoutParams(titleParams);
        titleBar.setBackgroundColor(Color.parseColor("#0185D0"));

        // Reads the theme's colorBackground, falling back to white, and passes it with a 4dp value
        // to CircleImageView; recycle releases the TypedArray and must come after getColor.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();

        avatarView = new CircleImageView(this, DensityUtil.dp2px(this, 4), color);
        avatarView.setId(3);
        // The bundled image is the avatar until onResult loads a logo from the company's icon URL.
        Bitmap bitmap = BitmapUtils.decodeBytes(AssetsUtil.getBytesFromAssetsFile(this,
                "ic_headshow_180.png"), null);
        avatarView.setImageDrawable(BitmapUtils.toDrawable(this, bitmap));
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 76),
                DensityUtil.dp2px(this, 76));
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        avatarParams.leftMargin = DensityUtil.dp2px(this, 10);
        avatarView.setLayoutParams(avatarParams);

        nameText = new TextView(this);
        nameText.setId(4);
        RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 92dp left margin is the avatar's 10dp margin plus its 76dp width plus 6dp, so the
        // name starts just right of the avatar.
        nameTextParams.leftMargin = DensityUtil.dp2px(this, 92);
        nameTextParams.bottomMargin = DensityUtil.dp2px(this, 5);

        nameText.setLayoutParams(nameTextParams);
        nameText.setTextSize(16);
        nameText.setTextColor(Color.parseColor("#FFFFFF"));

        // add views
        heads.addView(titleBar);
        heads.addView(avatarView);
        // nameText is a child of titleBar, so its ALIGN_PARENT_BOTTOM places it at the bottom of
        // the 84dp bar, not at the bottom of the header.
        titleBar.addView(nameText);

        // 以下是基础信息部分

        int gap = DensityUtil.dp2px(this, 15);
        // gap (15dp) is the side inset, wrap (18dp) is the space above each section title, margin
        // (10dp) is the space above each divider, and margin1 (5dp) is the space between a title
        // and its value.
        int wrap = DensityUtil.dp2px(this, 18);
        int margin = DensityUtil.dp2px(this, 10);
        int margin1 = DensityUtil.dp2px(this, 5);

        // 简称部分小标题
        TextView shortNameTextTitle = new TextView(this);
        shortNameTextTitle.setSingleLine(true);
        RelativeLayout.LayoutParams shortNameTextTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This title sits below the header (id 1), and its 15dp left margin sets the column that
        // every later row follows through ALIGN_LEFT chaining.
        shortNameTextTitleParams.addRule(RelativeLayout.BELOW, 1);
        shortNameTextTitleParams.topMargin = DensityUtil.dp2px(this, 20);
        shortNameTextTitleParams.leftMargin = gap;
        shortNameTextTitle.setLayoutParams(shortNameTextTitleParams);
        shortNameTextTitle.setId(5);
        shortNameTextTitle.setText("企业简称");
        shortNameTextTitle.setTextSize(14);
        shortNameTextTitle.setTextColor(Color.parseColor("#000000"));

        shortNameText = new TextView(this);
        RelativeLayout.LayoutParams shortNameTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shortNameTextParams.topMargin = margin1;
        shortNameTextParams.addRule(RelativeLayout.BELOW, 5);
        shortNameTextParams.addRule(RelativeLayout.ALIGN_LEFT, 5);
        shortNameText.setLayoutParams(shortNameTextParams);
        shortNameText.setId(6);
        // "无" is the placeholder that stays when onResult gets no data or gets an empty or "null"
        // field.
        shortNameText.setText("无");
        shortNameText.setTextSize(14);
        shortNameText.setTextColor(Color.parseColor("#5C5C5C"));

        // 分割线
        ImageView divider_1 = new ImageView(this);
        // Dividers are MATCH_PARENT wide but aligned left to the row above, so each runs from the
        // 15dp column to 15dp short of the right edge.
        RelativeLayout.LayoutParams shortNameTextBelowDiverParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 1));
        shortNameTextBelowDiverParams.topMargin = margin;
        shortNameTextBelowDiverParams.rightMargin = gap;
        shortNameTextBelowDiverParams.addRule(RelativeLayout.BELOW, 6);
        shortNameTextBelowDiverParams.addRule(RelativeLayout.ALIGN_LEFT, 6);
        divider_1.setLayoutParams(shortNameTextBelowDiverParams);
        divider_1.setId(7);
        divider_1.setImageDrawable(new ColorDrawable(Color.parseColor("#D8D8D8")));

        // 营业执照
        TextView licenseTextTitle = new TextView(this);
        licenseTextTitle.setSingleLine(true);
        RelativeLayout.LayoutParams licenseTextTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        licenseTextTitleParams.addRule(RelativeLayout.BELOW, 7);
        licenseTextTitleParams.addRule(RelativeLayout.ALIGN_LEFT, 7);
        licenseTextTitleParams.topMargin = wrap;
        licenseTextTitle.setLayoutParams(licenseTextTitleParams);
        licenseTextTitle.setId(8);
        licenseTextTitle.setText("营业执照");
        licenseTextTitle.setTextSize(14);
        licenseTextTitle.setTextColor(Color.parseColor("#000000"));

        licenseText = new TextView(this);
        RelativeLayout.LayoutParams licenseTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        licenseTextParams.addRule(RelativeLayout.BELOW, 8);
        licenseTextParams.addRule(RelativeLayout.ALIGN_LEFT, 8);
        licenseTextParams.topMargin = margin1;
        licenseText.setLayoutParams(licenseTextParams);
        licenseText.setId(9);
        licenseText.setText("无");
        licenseText.setTextSize(14);
        licenseText.setTextColor(Color.parseColor("#5C5C5C"));

        // 分割线
        ImageView divider_2 = new ImageView(this);
        RelativeLayout.LayoutParams licenseTextBelowDiverParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 1));
        licenseTextBelowDiverParams.topMargin = margin;
        licenseTextBelowDiverParams.rightMargin = gap;
        licenseTextBelowDiverParams.addRule(RelativeLayout.BELOW, 9);
        licenseTextBelowDiverParams.addRule(RelativeLayout.ALIGN_LEFT, 9);
        divider_2.setLayoutParams(licenseTextBelowDiverParams);
        divider_2.setId(10);
        divider_2.setImageDrawable(new ColorDrawable(Color.parseColor("#D8D8D8")));

        // 企业官网
        TextView websiteTextTitle = new TextView(this);
        websiteTextTitle.setSingleLine(true);
        RelativeLayout.LayoutParams websiteTextTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        websiteTextTitleParams.addRule(RelativeLayout.BELOW, 10);
        websiteTextTitleParams.addRule(RelativeLayout.ALIGN_LEFT, 10);
        websiteTextTitleParams.topMargin = wrap;
        websiteTextTitle.setLayoutParams(websiteTextTitleParams);
        websiteTextTitle.setId(11);
        websiteTextTitle.setText("企业官网");
        websiteTextTitle.setTextSize(14);
        websiteTextTitle.setTextColor(Color.parseColor("#000000"));

        websiteText = new TextView(this);
        websiteText.setId(12);
        // Linkify.ALL with LinkMovementMethod makes any web address, email, phone number or map
        // address in this text tappable once onResult sets it.
        websiteText.setAutoLinkMask(Linkify.ALL);
        websiteText.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout.LayoutParams websiteTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        websiteTextParams.addRule(RelativeLayout.BELOW, 11);
        websiteTextParams.addRule(RelativeLayout.ALIGN_LEFT, 11);
        websiteTextParams.topMargin = margin1;
        websiteText.setLayoutParams(websiteTextParams);
        websiteText.setText("无");
        websiteText.setTextSize(14);

        // 分割线
        ImageView divider_3 = new ImageView(this);
        divider_3.setId(13);
        RelativeLayout.LayoutParams great3DiverVParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 1));
        great3DiverVParams.topMargin = margin;
        great3DiverVParams.rightMargin = gap;
        great3DiverVParams.addRule(RelativeLayout.BELOW, 12);
        great3DiverVParams.addRule(RelativeLayout.ALIGN_LEFT, 12);
        divider_3.setLayoutParams(great3DiverVParams);

        divider_3.setImageDrawable(new ColorDrawable(Color.parseColor("#D8D8D8")));

        // 这里为dest列表
        // 端口头部
        TextView destTextTitle = new TextView(this);
        destTextTitle.setSingleLine(true);
        RelativeLayout.LayoutParams destTextTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        destTextTitleParams.addRule(RelativeLayout.BELOW, 13);
        destTextTitleParams.addRule(RelativeLayout.ALIGN_LEFT, 13);
        destTextTitleParams.topMargin = wrap;
        destTextTitle.setLayoutParams(destTextTitleParams);
        destTextTitle.setId(14);
        destTextTitle.setText("企业端口");
        destTextTitle.setTextSize(14);
        destTextTitle.setTextColor(Color.parseColor("#000000"));

        // Holds the port rows that addPortItems adds later; its WRAP_CONTENT height stays empty
        // until then.
        portContainer = new RelativeLayout(this);
        portContainer.setId(15);
        RelativeLayout.LayoutParams destsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        destsParams.topMargin = margin1;
        destsParams.rightMargin = gap;
        destsParams.addRule(RelativeLayout.BELOW, 14);
        destsParams.addRule(RelativeLayout.ALIGN_LEFT, 14);
        portContainer.setLayoutParams(destsParams);

        // 分割线
        divider = new ImageView(this);
        RelativeLayout.LayoutParams divider4Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 1));
        divider4Params.rightMargin = gap;
        divider4Params.topMargin = margin;
        divider4Params.bottomMargin = margin;
        // The divider starts below the port title rather than the port container; addPortItems
        // moves it under the container once the port list arrives.
        divider4Params.addRule(RelativeLayout.BELOW, 14);
        divider4Params.addRule(RelativeLayout.ALIGN_LEFT, 14);
        divider.setLayoutParams(divider4Params);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor("#D8D8D8")));

        // add views
        container.addView(heads);
        container.addView(shortNameTextTitle);
        container.addView(shortNameText);
        container.addView(divider_1);
        container.addView(licenseTextTitle);
        container.addView(licenseText);
        container.addView(divider_2);
        container.addView(websiteTextTitle);
        container.addView(websiteText);
        container.addView(divider_3);
        container.addView(destTextTitle);
        container.addView(portContainer);
        container.addView(divider);

        // end
        scrollView.addView(container);
        setContentView(scrollView);

    }

    /**
     * 添加端口显示项
     *
     * @param container 容器
     * @param destList  端口列表
     */
    private void addPortItems(final RelativeLayout container, ArrayList<CompanyInfoFetcher.DestInfo> destList) {
        // A null list adds nothing and leaves the divider under the port title, while an empty
        // list adds no rows but still moves the divider below the empty container.
        if (destList != null) {
            // Ids run from 1 to size so each row can name the previous row as id - 1; they only
            // need to be distinct inside the container, whose rules resolve among its own
            // children. For example, with three ports, row 2 sits below row 1 and row 3 below row
            // 2.
            for (int id = 1; id <= destList.size(); id++) {
                final CompanyInfoFetcher.DestInfo destInfo = destList.get(id - 1);

                final TextView destNameText = new TextView(this);
                destNameText.setSingleLine(true);
                RelativeLayout.LayoutParams destNameTextParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The last row gets a 10dp bottom margin to leave space before the divider; with a
                // single port, that row gets both this margin and the 5dp top margin.
                if (id == destList.size()) {
                    destNameTextParams.bottomMargin = DensityUtil.dp2px(this, 10);
                }

                if (id == 1) {
                    destNameTextParams.topMargin = DensityUtil.dp2px(this, 5);
                    destNameTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    destNameTextParams.topMargin = DensityUtil.dp2px(this, 8);
                    destNameTextParams.addRule(RelativeLayout.BELOW, id - 1);
                    destNameTextParams.addRule(RelativeLayout.ALIGN_LEFT, id - 1);
                }

                destNameText.setLayoutParams(destNameTextParams);

                destNameText.setId(id);
                if (TextUtils.isEmpty(destInfo.getDestName()) || "null".equals(destInfo.getDestName())) {
                    destNameText.setText(destInfo.getDestName());
                } else {
                    destNameText.setText(destInfo.getDestName());
                }
                destNameText.setTextSize(14);
                destNameText.setTextColor(Color.parseColor("#5C5C5C"));

                final TextView destNumberText = new TextView(this);
                destNumberText.setSingleLine(true);
                RelativeLayout.LayoutParams destNumberTextParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The number aligns its bottom with the name of the same id and sits at the
                // container's right edge, so name and number share one line.
                destNumberTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
                destNumberTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                destNumberText.setLayoutParams(destNumberTextParams);
                destNumberText.setText(destInfo.getDestNumber());
                destNumberText.setTextSize(14);

                destNumberText.setGravity(Gravity.RIGHT);
                destNumberText.setTextColor(Color.parseColor("#339DD9"));

                // Tapping the number opens PortInfoActivity with the row's displayed number and
                // name as CharSequence extras; because of FLAG_ACTIVITY_CLEAR_TOP, if
                // PortInfoActivity is already in the task, the activities above it are closed.
                destNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击端口项目，跳转到端口详情
                        Intent intent = new Intent(EnterpriseActivity.this, PortInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_PORT",
                                destNumberText.getText());
                        intent.putExtra("cn.cydatix.online.smsapi.PortInfoActivity.EXTRA_SERVER_NAME",
                                destNameText.getText());
                        startActivity(intent);

                    }
                });

                // 添加到容器
                container.addView(destNameText);
                container.addView(destNumberText);
            }

            // 分割线移到端口列表下方
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            lParams.addRule(RelativeLayout.BELOW, container.getId());
            lParams.topMargin = 0;
        }
    }

    /**
     * 读取企业信息
     */
    private void loadEnterpriseInfo() {
        // The fetcher is created once and reused if this method runs again.
        if (infoLoader == null) {
            infoLoader = new CompanyInfoFetcher();
        }
        // new Handler() binds to the calling thread's looper, which is the main thread when this
        // is called from onCreate; this activity is passed as the OnResultListener, so results
        // arrive in onResult.
        infoLoader.requestInfo(this, enterpriseId, new Handler(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button (android.R.id.home) closes this screen, and any other item
        // goes to the default handling.
        int id = item.getItemId();

        boolean flag;

        switch (id) {
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        // Cancels through the same fetcher that loadEnterpriseInfo created; the null check covers
        // the case where no load was started.
        super.onDestroy();
        if (infoLoader != null) {
            infoLoader.cancel();
        }
    }

    /**
     * 加载完成回调，更新界面
     *
     * @param resultJsonStr 结果信息字符串
     */
    @Override
    public void onResult(String resultJsonStr) {
        // If parsing yields null, nothing on screen changes, and the intent name and the "无"
        // placeholders stay.
        CompanyInfoFetcher.CompanyInfo companyInfo = CompanyInfoFetcher.parseCompanyInfo(resultJsonStr);
        if (companyInfo != null) {
            final String iconUrl = companyInfo.getExt1();
            if (!TextUtils.isEmpty(iconUrl)) {
                // Only a non-empty ext1 value triggers a logo load; a main-looper Handler is
                // passed with the callback because the callback writes to avatarView.
                ImageLoader.getInstance().loadWithCallback(this, new ImageLoader.DrawableCallback() {
                    @Override
                    public void onImageReady(Drawable logo, String userTag) {
                        avatarView.setImageDrawable(logo);
                    }
                }, iconUrl, new Handler(Looper.getMainLooper()));
            }
            // The company name is written without the empty or "null" check used for the fields
            // below, so it replaces whatever name came from the intent.
            nameText.setText(companyInfo.getCompanyName());
            // Both an empty value and the literal text "null" count as missing and show "无".
            if (TextUtils.isEmpty(companyInfo.getCompanyAbb()) || "null".equals(companyInfo.getCompanyAbb())) {
                shortNameText.setText("无");
            } else {
                shortNameText.setText(companyInfo.getCompanyAbb());
            }
            if (TextUtils.isEmpty(companyInfo.getLicenseNumber()) || "null".equals(companyInfo.getLicenseNumber())) {
                licenseText.setText("无");
            } else {
                licenseText.setText(companyInfo.getLicenseNumber());
            }
            if (TextUtils.isEmpty(companyInfo.getPhoneWeb()) || "null".equals(companyInfo.getPhoneWeb())) {
                websiteText.setText("无");
            } else {
                websiteText.setText(companyInfo.getPhoneWeb());
                // setFlags replaces the paint's whole flag set with the underline flag alone, and
                // the link color applies to the spans that Linkify creates from this text.
                websiteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                websiteText.setLinkTextColor(Color.parseColor("#339DD9"));
            }

            // Port rows are added only after the text fields are filled.
            addPortItems(portContainer, companyInfo.getDests());
        }

    }

}
