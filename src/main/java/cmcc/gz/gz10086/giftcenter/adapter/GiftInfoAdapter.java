/*
 * Builds the rows of a gift list, styling each by the adapter's type code and the gift's type
 * name, and opens the gift's detail screen when a row is tapped. The type code is fixed at
 * construction. The list can be swapped through setGifts, or through updateUI, which first turns
 * GiftInfo records into Gift objects with Gift.of. getView fills the shared text fields, then a
 * switch on the type code picks backgrounds, text colors and button and tip visibility, and
 * finally loads the gift's icon. onItemClick stores the tapped gift alone in GiftManager and then
 * starts MyGiftActivity with its status, type name, id, title and code.
 */
package cmcc.gz.gz10086.giftcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.giftcenter.MyGiftActivity;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.model.GiftInfo;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GiftInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    private Context context;
    /**
     * Styling code read by getView: 0, 1 and 3 choose colors by the gift's type name, and 2 draws
     * every row in the invalid style. Any other value skips the styling switch and leaves the
     * layout's defaults, with only the text filled in.
     */
    private int type = 0;
    /**
     * Rows are read straight from this list; the constructor and setGifts replace the reference
     * rather than copying the entries.
     */
    private List<Gift> gifts = new ArrayList<Gift>();


    /**
     * type selects the styling branch in getView and has no setter, so it stays as given here;
     * gifts may be null.
     */
    public GiftInfoAdapter(Context context, int type, List<Gift> gifts) {
        this.context = context;
        this.type = type;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return (gifts != null && gifts.size() >= position) ? gifts.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing convertView, so styling applied for
        // one gift, such as the hidden button of type 2, never carries over into another row.
        GiftInfoHolder giftInfoHolder = new GiftInfoHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_info, null);
        giftInfoHolder.typeText = (TextView) convertView.findViewById(R.id.text_gift_type);
        giftInfoHolder.descText = (TextView) convertView.findViewById(R.id.gift_discript);
        giftInfoHolder.prizeText = (TextView) convertView.findViewById(R.id.gift_prize);
        giftInfoHolder.titleText = (TextView) convertView.findViewById(R.id.gift_title);
        giftInfoHolder.dateText = (TextView) convertView.findViewById(R.id.gift_valid_date);
        giftInfoHolder.getButton = (TextView) convertView.findViewById(R.id.gift_wait_get_but);
        giftInfoHolder.typeIcon = (ImageView) convertView.findViewById(R.id.gift_type_icon);
        giftInfoHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.gift_top_layout);
        giftInfoHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.gift_bootom_layout);
        giftInfoHolder.invalidIcon = (TextView) convertView.findViewById(R.id.gift_invalid_icon);
        convertView.setTag(giftInfoHolder);
        // The list is indexed directly, relying on the framework to ask only for positions from 0
        // to getCount() - 1.
        Gift gift = gifts.get(position);
        if (gift != null) {
            // The label appends "礼品" to the type name, and the prize line puts the value from
            // getUrl between "礼物价值：" and "元".
            giftInfoHolder.typeText.setText(gift.getTypeName() + "礼品");
            giftInfoHolder.descText.setText(gift.getSubtitle());
            giftInfoHolder.prizeText.setText("礼物价值：" + gift.getUrl() + "元");
            giftInfoHolder.titleText.setText(gift.getBrand());
            giftInfoHolder.dateText.setText("有效期至：" + gift.getDate());
            // Types 0 and 3 run identical branches. A type name of "流量" picks the *_yellow
            // drawables and #EAB71D text, "话费" picks the *_red set and #F77F62, and any other
            // name, null included, picks the *_green set and #08C8A8.
            switch (type) {
                case 0:
                    if ("流量".equals(gift.getTypeName()) ) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_yellow);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_yellow_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_yellow);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#EAB71D"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#EAB71D"));
                    } else if ("话费".equals(gift.getTypeName())) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_red);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_red_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_red);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#F77F62"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#F77F62"));
                    } else {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_green_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_green);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#08C8A8"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#08C8A8"));
                    }
                    // Only the tip drawable is set here; its visibility stays as the layout
                    // defines it.
                    giftInfoHolder.invalidIcon.setBackgroundResource(R.drawable.gift_invalid_tip_icon);
                    break;
                // Type 1 uses the same name-based colors but gives the get button the received
                // drawable and hides the invalid tip.
                case 1:
                    if ("流量".equals(gift.getTypeName()) ) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_yellow);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_yellow_bg);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#EAB71D"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#EAB71D"));
                    } else if ("话费".equals(gift.getTypeName())) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_red);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_red_bg);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#F77F62"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#F77F62"));
                    } else {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_green_bg);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#08C8A8"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#08C8A8"));
                    }
                    giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_receivced_icon);
                    giftInfoHolder.invalidIcon.setBackgroundResource(R.drawable.gift_invalid_tip_icon);
                    giftInfoHolder.invalidIcon.setVisibility(View.GONE);
                    // This overwrites the validity line set earlier, so a type 1 row shows "领取时间："
                    // followed by the gift's image-url value instead of its expiry.
                    giftInfoHolder.dateText.setText("领取时间：" + gift.getImageUrl());
                    break;
                // Type 2 ignores the type name. Every row gets the invalid backgrounds and #B5B5B5
                // text, the get button is hidden, and the tip is shown with the has-invalid icon.
                case 2:
                    giftInfoHolder.typeText.setTextColor(Color.parseColor("#B5B5B5"));
                    giftInfoHolder.dateText.setTextColor(Color.parseColor("#B5B5B5"));
                    giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_invalid_top_bg);
                    giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_invalid_bootom_icon);
                    giftInfoHolder.getButton.setVisibility(View.GONE);
                    giftInfoHolder.invalidIcon.setBackgroundResource(R.drawable.gift_has_invalid_icon);
                    giftInfoHolder.invalidIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if ("流量".equals(gift.getTypeName())) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_yellow);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_yellow_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_yellow);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#EAB71D"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#EAB71D"));
                    } else if ("话费".equals(gift.getTypeName())) {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_red);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_red_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_red);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#F77F62"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#F77F62"));
                    } else {
                        giftInfoHolder.topLayout.setBackgroundResource(R.drawable.gift_info_bg_green);
                        giftInfoHolder.bottomLayout.setBackgroundResource(R.drawable.gift_bootom_green_bg);
                        giftInfoHolder.getButton.setBackgroundResource(R.drawable.gift_watting_get_green);
                        giftInfoHolder.typeText.setTextColor(Color.parseColor("#08C8A8"));
                        giftInfoHolder.dateText.setTextColor(Color.parseColor("#08C8A8"));
                    }
                    giftInfoHolder.invalidIcon.setBackgroundResource(R.drawable.gift_invalid_tip_icon);
                    break;
            }

            // The icon address comes from the gift's remark value, joined onto the remote file
            // base URL.
            String giftIconUrl = gift.getRemark();
            // The default icon is set first, so the row has an image before and unless ImageLoader
            // replaces it; an empty or null remark keeps the default.
            giftInfoHolder.typeIcon.setImageResource(R.drawable.gift_default_icon);
            if (!TextUtils.isEmpty(giftIconUrl)) {
                ImageLoader.load(UrlManager.appRemoteFileUrl + giftIconUrl, giftInfoHolder.typeIcon, context);
            } else {
                giftInfoHolder.typeIcon.setImageResource(R.drawable.gift_default_icon);
            }
        }
        return convertView;
    }


    /**
     * Child views of one row, stored in the row's tag; because every call inflates a new row, this
     * class never reads the tag back.
     */
    class GiftInfoHolder{
        TextView typeText;
        TextView descText;
        TextView prizeText;
        TextView titleText;
        TextView dateText;
        TextView invalidIcon;
        TextView getButton;
        ImageView typeIcon;
        RelativeLayout topLayout;
        RelativeLayout bottomLayout;
    }

    /**
     * Converts the GiftInfo records with Gift.of, then replaces the list exactly as setGifts does.
     */
    public void updateUI(List<GiftInfo> infos) {
        setGifts(Gift.of(infos));
    }

    /**
     * Replaces the list reference and requests a redraw; passing null shows an empty list, since
     * getCount treats null as zero.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }


    /**
     * The gift is read through the clicked view's adapter. A one-element list holding it is stored
     * with GiftManager.setAllGifts before the start call, so it is already in place when
     * MyGiftActivity is started.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Gift gift = (Gift) adapterView.getAdapter().getItem(position);
        // A null item, which getItem returns when the list is null, makes the tap do nothing.
        if (null != gift) {
            List<Gift> temp = new ArrayList<>();
            temp.add(gift);
            GiftManager.setAllGifts(temp);

            // Logs the values passed on below, together with the row position.
            Log.i("chen", "onItemClick:  getState: " + gift.getStatus() + "  typeName: " + gift.getTypeName() + "   position: " + position + "  giftId: " + gift.getGiftId() + "  code: " + gift.getTitle());
            MyGiftActivity.start(
                    context,
                    "我的礼品",
                    gift.getStatus(),
                    gift.getTypeName(),
                    gift.getGiftId(),
                    gift.getTitle(),
                    gift.getCode()
            );
        }
    }


}
