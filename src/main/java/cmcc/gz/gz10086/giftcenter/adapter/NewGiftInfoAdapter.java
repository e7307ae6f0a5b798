/*
 * Builds gift rows whose price format and right-bar drawable come from style, and whose used or
 * expired marking comes from mode; both are fixed at construction. The list starts empty. It grows
 * through addGifts or updateData, or is replaced through replaceGifts or clearData; the GiftInfo
 * variants convert with Gift.of first. A tap stores the gift alone in GiftManager. A gift with a
 * score above zero in mode 0 then opens a dialog offering GiveGiftActivity or MyGiftActivity, and
 * any other gift opens MyGiftActivity directly.
 */
package cmcc.gz.gz10086.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.deputyphone.ui.view.CustomDialog;
import cmcc.gz.gz10086.giftcenter.GiveGiftActivity;
import cmcc.gz.gz10086.giftcenter.MyGiftActivity;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.model.GiftInfo;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NewGiftInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context    context;
    /**
     * Usage code: 2 marks rows as used and 3 as expired, both with the *_gray bar. 0 is the only
     * mode in which scored gifts get the give-or-get dialog.
     */
    private int        mode;
    /**
     * Price code: 1 shows the url value followed by " M" on the red bar. 2, 7 and 8 show it after
     * "￥ " on the orange bar. Any other value leaves the price text as inflated, on the red bar.
     */
    private int        style;
    private List<Gift> gifts = new ArrayList<Gift>();


    public NewGiftInfoAdapter(Context context, int mode, int style) {
        this.context = context;
        this.mode = mode;
        this.style = style;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewGiftInfoHolder holder = new NewGiftInfoHolder();
        // A fresh row is inflated on every call, so the status icon and the bar drawable always
        // start from the layout rather than from another gift's row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_gift_info, null);
        holder.price = (TextView) itemView.findViewById(R.id.tv_price);
        holder.rightBar = itemView.findViewById(R.id.v_right);
        holder.date = (TextView) itemView.findViewById(R.id.tv_date);
        holder.name = (TextView) itemView.findViewById(R.id.tv_name);
        holder.statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        itemView.setTag(holder);
        final Gift gift = gifts.get(position);
        if (gift != null) {
            holder.name.setText(gift.getBrand());
            holder.date.setText("有效期：" + gift.getDate());

            // Hidden by default; only modes 2 and 3 reveal it.
            holder.statusIcon.setVisibility(View.GONE);


            //验证背景信息
            switch (style) {
                // Style only sets the price text and the bar color; the mode switch below may then
                // replace the bar.
                case 1:
                    holder.price.setText(gift.getUrl() + " M");
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_red_bg);
                    break;
                case 2:
                    holder.price.setText("￥ " + gift.getUrl());
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_orange_bg);
                    break;
                case 7:
                    holder.price.setText("￥ " + gift.getUrl());
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_orange_bg);
                    break;
                case 8:
                    holder.price.setText("￥ " + gift.getUrl());
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_orange_bg);
                    break;
                default:
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_red_bg);
                    break;
            }

            //验证使用信息
            switch (mode) {
                // Runs after the style switch, so the gray bar of a used or expired gift replaces
                // the style's color. For example, style 2 with mode 3 shows "￥ " pricing on the
                // gray bar with the expired icon.
                case 2:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_gift_info_item_used);
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_gray_bg);
                    break;
                case 3:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_gift_info_item_expired);
                    holder.rightBar.setBackgroundResource(R.drawable.item_new_gift_info_right_gray_bg);
                    break;
                default:
                    break;

            }
        }
        return itemView;
    }

    /**
     * Appends to the current list, or adopts the given list as it is when none is held; the
     * argument must not be null when a list exists, since ArrayList.addAll rejects null.
     */
    public void addGifts(List<Gift> gifts) {
        if (this.gifts == null) {
            this.gifts = gifts;
        } else {
            this.gifts.addAll(gifts);
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the held list and copies the new entries into it, so the adapter keeps the same list
     * object.
     */
    public void replaceGifts(List<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    /**
     * Converts with Gift.of and appends through addGifts, keeping the rows already shown.
     */
    public void updateData(List<GiftInfo> infos) {
        addGifts(Gift.of(infos));
    }

    /**
     * Replaces the whole list with the converted infos; the list ends up empty only when the infos
     * convert to nothing.
     */
    public void clearData(List<GiftInfo> infos) {
        replaceGifts(Gift.of(infos));
    }

    class NewGiftInfoHolder {
        TextView price;
        TextView date;
        TextView name;
        View rightBar;
        ImageView statusIcon;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item makes the tap do nothing.
        final Gift gift = (Gift) parent.getAdapter().getItem(position);
        if (null != gift) {
            List<Gift> temp = new ArrayList<>();
            temp.add(gift);
            // The one-gift list is stored before either branch, so it is set whether the dialog or
            // the detail screen follows.
            GiftManager.setAllGifts(temp);
            // Example: a score of 5 in mode 0 opens the dialog; a score of 0, or any score in mode
            // 2, goes straight to MyGiftActivity.
            if (gift.getScore() > 0 && mode == 0) {
                View customView = LayoutInflater.from(context).inflate(R.layout.ui_my_gift_dialog_view, null);
                Button giveButton = (Button) customView.findViewById(R.id.btn_give);
                Button getButton = (Button) customView.findViewById(R.id.btn_get);
                final CustomDialog customDialog = new CustomDialog.Builder(context).setContentView(customView).show();

                giveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The give screen receives the brand as "title", the gift id as
                        // "lottery_id" and the title value as "g_code"; the dialog is dismissed
                        // after the start call.
                        Intent intent = new Intent(context, GiveGiftActivity.class);
                        intent.putExtra("title", gift.getBrand());
                        intent.putExtra("lottery_id", gift.getGiftId());
                        intent.putExtra("g_code", gift.getTitle());
                        context.startActivity(intent);
                        customDialog.dismiss();
                    }
                });
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog, then opens the detail screen with the same
                        // arguments as the direct path below.
                        customDialog.dismiss();
                        Log.i("chen", "onItemClick:  getState: " + gift.getStatus() + "  typeName: " + gift.getTypeName() + "  giftId: " + gift.getGiftId() + "  code: " + gift.getTitle());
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
                });
            } else {
                // Reached for gifts with a score of zero or less, or in any mode other than 0.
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
}
