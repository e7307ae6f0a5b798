/*
 * Gift-center screen. It builds the type drop-down popup and the gift RecyclerView, then creates
 * the presenter, which registers itself, and starts the first load. User actions (choosing a type,
 * expanding a row, confirming a get/use dialog) become presenter calls. Network results arriving
 * through onExcute or asyncExcute go to presenter.handleResponse, and the presenter answers
 * through the show* methods. The views must exist before the presenter is made, because its
 * callbacks write into dropDownText, typeAdapter and adapter.
 */
package cmcc.gz.gz10086.giftcenter_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.giftcenter_new.adapter.GiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter_new.adapter.GiftInfoViewHolder;
import cmcc.gz.gz10086.giftcenter_new.adapter.GiftTypeAdapter;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftType;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.util.ToastHelper;
import cmcc.gz.gz10086.util.ViewRootHelper;
import cmcc.gz.gz10086.widgets.ConfirmDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class GiftCenterMainActivity extends BaseActivity implements GiftCenterContract.GiftCenterView {
    public static final String TAG = "GiftCenterMainActivity";

    /**
     * Null until the GiftCenterPresenterImpl constructor calls setPresenter.
     */
    private GiftCenterContract.GiftCenterPresenter presenter;

    private TextView dropDownText;
    private PopupWindow popupWindow;
    private GiftTypeAdapter typeAdapter;
    private RecyclerView recyclerView;
    private GiftInfoAdapter adapter;
    private ProgressBarUtil progressBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, GiftCenterMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.do_Calnenix_log("礼品中心");
        setContentView(R.layout.gift_center_main_activity);
        initViews();
        // the presenter registers itself through setPresenter
        new GiftCenterPresenterImpl(this);
        // This must follow the presenter's construction, since presenter is only assigned during
        // that constructor.
        presenter.initialize();
        loadData();
    }

    private void initViews() {
        setHeadView(R.drawable.common_return_button, "", "礼品中心", 0, "", true, null, null, null);

        progressBar = new ProgressBarUtil(this);

        dropDownText = (TextView) findViewById(R.id.gift_center_main_drop_down_textView);
        initPopupWindow();

        recyclerView = findViewById(R.id.gift_center_main_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GiftInfoAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /**列表到顶时允许下拉刷新，否则禁用**/
                if(!recyclerView.canScrollVertically(-1)){
                    ((PullToRefreshScrollView) findViewById(R.id.base_pull_refresh_scrollview)).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    ((PullToRefreshScrollView) findViewById(R.id.base_pull_refresh_scrollview)).setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    private void loadData() {
        presenter.refresh();
        // Asks for type value "1" first; refreshActivity falls back to the same "1" when the
        // selected index is 0 and no types are loaded.
        presenter.loadGifts("1");
    }

    private void initPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.gift_center_main_popup_window, ViewRootHelper.getRootView(this), false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView listView = popupWindowView.findViewById(R.id.gift_center_main_popup_window_listview);
        typeAdapter = new GiftTypeAdapter();
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns a null text into the string "null" instead of
                // throwing.
                String text = "" + ((GiftType) parent.getItemAtPosition(position)).getText();
                dropDownText.setText(text);
                // Choosing the row that is already selected only updates the text and closes the
                // popup, without reloading.
                if (typeAdapter.getSelectedIndex() != position) {
                    typeAdapter.setSelectedIndex(position);
                    String value = typeAdapter.getTypes().get(position).getValue();
                    presenter.loadGifts(value);
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gift_center_main_drop_down_textView:
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(dropDownText);
                }
                break;
            case R.id.gift_center_main_recyclerview_item_content_switch_textView: {
                // For the expand switch, the tag holds the row's adapter position as an Integer.
                int position = (Integer) v.getTag();
                GiftInfoViewHolder holder = (GiftInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                // A position with no entry in the map counts as collapsed.
                boolean expanded = adapter.getExpandedMap().get(v.getTag()) == null ? false : adapter.getExpandedMap().get(v.getTag());
                if (expanded) {
                    holder.gapBelowText.setVisibility(View.INVISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.switchImage.setImageResource(R.drawable.icon_detail_1);
                } else {
                    holder.gapBelowText.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.switchImage.setImageResource(R.drawable.icon_detail_2);
                }
                // Stores the toggled state under the same Integer key that was read above.
                adapter.getExpandedMap().put((Integer) v.getTag(), !expanded);
            }
            break;
            case R.id.gift_center_main_recyclerview_item_status_tag_imageView: {
                // On the status tag, the tag holds the GiftInfo itself.
                GiftInfo gift = (GiftInfo) v.getTag();
                showGiftDialog(gift);
            }
            break;
        }
    }

    private void showGiftDialog(GiftInfo gift) {
        String message = "";
        // An isused of "0" shows the get tips and "1" the use tips; any other value leaves the
        // message empty, yet the dialog still shows and confirming still calls exchangeGift.
        if ("0".equals(gift.getIsused())) {
            message = getResources().getString(R.string.get_gift_dialog_tips);
        } else if ("1".equals(gift.getIsused())) {
            message = getResources().getString(R.string.use_gift_dialog_tips);
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // The dialog is dismissed before the exchange request starts.
                dialog.dismiss();
                presenter.exchangeGift(gift);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void refreshActivity() {
        // Uses the selected type's value; before types are loaded, falls back to the 1-based index.
        List<GiftType> types = typeAdapter.getTypes();
        int index = typeAdapter.getSelectedIndex();
        // Example: with types not loaded and index 2, the value sent is "3".
        String value = types != null && index >= 0 && index < types.size() ? types.get(index).getValue() : "" + (index + 1);
        presenter.loadGifts(value);
    }

    @Override
    public void onExcute(Map<String, Object> body, RequestBean request) {
        // The base handling runs first, then the presenter parses the result.
        super.onExcute(body, request);
        presenter.handleResponse(body, request);
    }

    @Override
    public void asyncExcute(Map<String, Object> body, RequestBean request) {
        // Delegates so that both callback paths reach handleResponse the same way.
        onExcute(body, request);
    }

    @Override
    public void setPresenter(GiftCenterContract.GiftCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            progressBar.showProgessDialog(null, null, true);
        } else {
            progressBar.dismissProgessBarDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showInfo(message);
    }


    @Override
    public void showSuccess() {
        ToastHelper.show(this, ToastHelper.createSuccessView(this, " 成功！"));
    }

    @Override
    public void showAlert(String title, String message) {
        AlertUtil.show(this, title, message);
    }

    @Override
    public void showGiftTypes(List<GiftType> giftTypes) {
        // giftTypes must not be empty, because its first entry supplies the label; the adapter's
        // selected index is not reset here.
        dropDownText.setText(giftTypes.get(0).getText());
        typeAdapter.setTypes(giftTypes);
    }

    @Override
    public void showGifts(List<GiftInfo> gifts, String dateText) {
        // A null dateText picks the plain setter; otherwise the date text is passed along with the
        // gifts.
        if (dateText == null) {
            adapter.setGifts(gifts);
        } else {
            adapter.setGiftsWithDate(gifts, dateText);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        // With gifts, the list gets 8dp margins and a colour background; with none, zero margins
        // and the bg_img drawable fill the area.
        if (gifts.size() > 0) {
            layoutParams.setMargins(AndroidUtils.dp2px(8), AndroidUtils.dp2px(8), AndroidUtils.dp2px(8), AndroidUtils.dp2px(8));
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setBackgroundResource(R.color.bg);
        } else {
            layoutParams.setMargins(AndroidUtils.dp2px(0), AndroidUtils.dp2px(0), AndroidUtils.dp2px(0), AndroidUtils.dp2px(0));
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setBackgroundResource(R.drawable.bg_img);
        }
    }

    @Override
    public void onRefreshComplete() {
        completepullToRefresh();
    }
}
