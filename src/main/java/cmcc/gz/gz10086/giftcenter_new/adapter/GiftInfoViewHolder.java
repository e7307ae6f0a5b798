/*
 * Holds the views of one gift card row, looked up once per inflated layout so GiftInfoAdapter can
 * rebind recycled rows without repeated findViewById calls. The adapter, in the same package,
 * writes the package-private fields. gapBelowText, switchImage and contentLayout are public and
 * also reachable from other packages. The context is kept from the row view for ImageLoader.
 */
package cmcc.gz.gz10086.giftcenter_new.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.widgets.NoPaddingTextView;

import com.lx100.personal.activity.R;

public class GiftInfoViewHolder extends RecyclerView.ViewHolder{
    
    Context context;
    /**
     * Section header container and its text, shown only on the first row of each section.
     */
    ConstraintLayout classifyLayout;
    TextView classifyTitle;
    public TextView gapBelowText;
    ImageView iconBg;
    ImageView overdueTag;
    TextView titleText;
    TextView dateStartText;
    TextView dateConnectText;
    TextView dateEndText;
    /**
     * Status stamp or action button; the adapter enables or disables it and stores the bound gift
     * as its tag.
     */
    ImageView statusTag;
    /**
     * Expand switch; the adapter stores the row position as its tag.
     */
    TextView switchText;
    public ImageView switchImage;
    /**
     * Detail area shown, together with gapBelowText, only while the row is expanded.
     */
    public ConstraintLayout contentLayout;
    TextView contentText;
    /**
     * Value and unit are NoPaddingTextView instances, so the casts below require the layout to
     * declare that type for these two ids.
     */
    NoPaddingTextView worthText;
    NoPaddingTextView worthUnitText;

    /**
     * Package-private, so rows are built from this package, through GiftInfoAdapter.createHolder.
     */
    GiftInfoViewHolder(View view) {
        super(view);
        //获取控件
        context = view.getContext();
        classifyLayout = (ConstraintLayout) view.findViewById(R.id.gift_center_main_recyclerview_item_classify_title_constraintLayout);
        classifyTitle = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_classify_title_textView);
        gapBelowText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_gap_below_fill_bg_textView);
        iconBg = (ImageView) view.findViewById(R.id.gift_center_main_recyclerview_item_icon_bg_imageView);
        overdueTag = (ImageView) view.findViewById(R.id.gift_center_main_recyclerview_item_overdue_tag_imageView);
        titleText = (TextView)view.findViewById(R.id.gift_center_main_recyclerview_item_title_textView);
        dateStartText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_date_start_textView);
        dateConnectText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_date_connect_textView);
        dateEndText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_data_end_textView);
        statusTag = (ImageView) view.findViewById(R.id.gift_center_main_recyclerview_item_status_tag_imageView);
        switchText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_content_switch_textView);
        switchImage = (ImageView) view.findViewById(R.id.gift_center_main_recyclerview_item_content_switch_imageview);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.gift_center_main_recyclerview_item_content_constraintLayout);
        contentText = (TextView) view.findViewById(R.id.gift_center_main_recyclerview_item_content_textView);
        worthText = (NoPaddingTextView) view.findViewById(R.id.gift_center_main_recyclerview_item_worth_nopaddingtextView);
        worthUnitText = (NoPaddingTextView) view.findViewById(R.id.gift_center_main_recyclerview_item_worth_unit_nopaddingtextView);
    }
}
