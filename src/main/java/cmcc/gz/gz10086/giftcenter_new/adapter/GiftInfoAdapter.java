/*
 * Feeds a RecyclerView with gift cards. setGifts or setGiftsWithDate stores the list, regroups it
 * in place into a pending section followed by an issued section, records where the second section
 * header belongs, and refreshes. bindHolder then draws the header, and bindGift derives each
 * card's stamp, dates, icon and expanded state from the gift's isused flag and its effect and
 * expiry dates compared with currentDate. Expanded state lives in expandedMap, keyed by position,
 * and is cleared whenever a new list is set.
 */
package cmcc.gz.gz10086.giftcenter_new.adapter;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.util.DateUtil2;
import cmcc.gz.gz10086.util.MoneyUtil;
import cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GiftInfoAdapter extends RecyclerView.Adapter {

    private List<GiftInfo> gifts;  //礼券列表数据
    /**
     * Keyed by adapter position; an absent or false entry means collapsed. getExpandedMap hands it
     * out so it can be changed from outside.
     */
    private Map<Integer, Boolean> expandedMap; //展开优惠map
    /**
     * Every day count and date check compares against this value; calling setGifts alone keeps
     * whatever date was set last.
     */
    private String currentDate = "";  //当前日期
    private boolean hasSeparator = false;  //是否带分割
    /**
     * Position of the first card in the issued section; read only while hasSeparator is true.
     */
    private int separatorIndex = 0;  //分割的位置

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GiftInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftInfoAdapter() {
        super();
        initExpandedMap();
    }

    private void initExpandedMap() {
        expandedMap = new ArrayMap<>();
    }

    public void setGifts(List<GiftInfo> gifts) {
        // The caller's list object itself is stored and reordered, so it must be non-null.
        this.gifts = gifts;
        // Positions are about to change, so expanded flags tied to old positions are dropped.
        expandedMap.clear();
        reorderGifts();
        notifyDataSetChanged();
    }

    public void setGiftsWithDate(List<GiftInfo> gifts, String currentDate){
        this.currentDate = currentDate;
        setGifts(gifts);
    }

    public Map<Integer, Boolean> getExpandedMap() {
        return expandedMap;
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    public GiftInfoViewHolder createHolder(ViewGroup parent, int viewType) {
        //创建一个View，加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.gift_center_main_recyclerview_item, parent, false);
        return new GiftInfoViewHolder(view);
    }

    public void bindHolder(GiftInfoViewHolder holder, int position){
        // 设置分割文字
        if (hasSeparator) {
            if (position == 0) {  //收集数据第一条添加头标题
                holder.classifyTitle.setText("待领取");
                holder.classifyLayout.setVisibility(View.VISIBLE);
            } else if (separatorIndex == position) {
                holder.classifyTitle.setText("已发放");
                holder.classifyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.classifyLayout.setVisibility(View.GONE);
            }
        } else {
            holder.classifyLayout.setVisibility(View.GONE);
        }

        // 设置数据
        bindGift(holder, position);
    }

    private void bindGift(GiftInfoViewHolder holder, int position){
        GiftInfo gift = gifts.get(position);

        holder.dateStartText.setText(DateUtil2.formatDate("yyyy-MM-dd", "yyyy.MM.dd", gift.getG_effect_dt()));
        holder.dateConnectText.setText("-");
        holder.dateEndText.setText(DateUtil2.formatDate("yyyy-MM-dd", "yyyy.MM.dd", gift.getG_expired_dt()));

        // Reset first, since only the isused "1" branch sets it again and a reused holder may
        // still show it.
        holder.overdueTag.setVisibility(View.INVISIBLE);
        // Day count from currentDate to the gift's expiry. The code treats a positive value as
        // expired, and zero or negative as still valid.
        long dueDays = DateUtil2.daysBetween(DateUtil2.parseDate("yyyy-MM-dd", currentDate),
                DateUtil2.parseDate("yyyy-MM-dd", gift.getG_expired_dt()));

        Date sTime = DateUtil2.parseDate("yyyy-MM-dd", gift.getG_effect_dt());
        // Not yet effective takes priority: the card is disabled, and the date row shows only the
        // effect date in place of the range.
        if (DateUtil2.parseDate("yyyy-MM-dd", currentDate).before(sTime)) {
            holder.statusTag.setEnabled(false);
            holder.statusTag.setImageResource(R.drawable.icon_stamp_effect);
            holder.dateStartText.setText("生效日期");
            holder.dateConnectText.setText(" : ");
            holder.dateEndText.setText(DateUtil2.formatDate("yyyy-MM-dd", "yyyy.MM.dd", gift.getG_effect_dt()));
        } else if (dueDays > 0) {
            // Expired cards are disabled; a gift already marked "2" still shows the used stamp.
            holder.statusTag.setEnabled(false);
            if ("2".equals(gift.getIsused())) {
                holder.statusTag.setImageResource(R.drawable.icon_stamp_used);
            } else {
                holder.statusTag.setImageResource(R.drawable.icon_stamp_expired);
            }
        } else {
            holder.statusTag.setEnabled(true);
            if ("0".equals(gift.getIsused())) {
                holder.statusTag.setImageResource(R.drawable.btn_get);
            } else if ("1".equals(gift.getIsused())) {
                holder.statusTag.setImageResource(R.drawable.btn_use);
                // Shows the near-expiry tag when dueDays is between -7 and -1; for example -7
                // shows it and -8 does not.
                if (dueDays < 0 && Math.abs(dueDays) <= 7) {
                    holder.overdueTag.setVisibility(View.VISIBLE);
                } else {
                    holder.overdueTag.setVisibility(View.INVISIBLE);
                }
            } else if ("2".equals(gift.getIsused())) {
                holder.statusTag.setImageResource(R.drawable.icon_stamp_used);
                holder.statusTag.setEnabled(false);
            }
        }

        // The plain disabled icon is used when there is no icon URL or the card is expired, used
        // or not yet effective; otherwise the remote image is loaded.
        if (gift.getG_icon_url() == null || dueDays > 0 ||
                 "2".equals(gift.getIsused()) ||
                DateUtil2.parseDate("yyyy-MM-dd", currentDate).before(sTime)){
            holder.iconBg.setImageResource(R.drawable.icon_ticket1_disabled);
        } else {
            ImageLoader.load(gift.getG_icon_url(), holder.iconBg, holder.context);
        }
        holder.titleText.setText(gift.getG_title());
        holder.contentText.setText(gift.getG_content());
        holder.worthText.setText(MoneyUtil.format(gift.getG_worth()));
        holder.worthUnitText.setText(getUnitText(gift));

        // 设置Holder的tag
        holder.statusTag.setTag(gift);
        // Stored as view tags, readable with getTag: the gift on the status button and the
        // position on the expand switch.
        holder.switchText.setTag(position);

        // Controls are set in both branches so a reused holder never keeps another row's expanded
        // look.
        if (expandedMap.size() > 0 && expandedMap.get(position)!= null
                && expandedMap.get(position)) {
            holder.gapBelowText.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.switchImage.setImageResource(R.drawable.icon_detail_2);
        } else {
            holder.gapBelowText.setVisibility(View.INVISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.switchImage.setImageResource(R.drawable.icon_detail_1);
        }
    }

    //数据重构 待领取礼券置前，已发放、过期或已使用礼券置后，两部分之间带分割
    private void reorderGifts() {
        // Sorts each gift into a bucket by isused and dates. The list is then rewritten in this
        // order: pending gifts already in effect, pending gifts not yet in effect, isused "1"
        // gifts expiring within six days, other valid isused "1" gifts, and finally expired or
        // used ones. Gifts whose isused is not "0", "1" or "2" fall into no bucket and are
        // removed.
        List<GiftInfo> temp1 = new ArrayList<>();     //待领取、已生效
        List<GiftInfo> temp2 = new ArrayList<>();     //待领取、未到生效日期
        List<GiftInfo> temp3 = new ArrayList<>();     //已过期或已使用
        List<GiftInfo> temp4 = new ArrayList<>();     //7天内过期且未使用
        List<GiftInfo> temp5 = new ArrayList<>();     //未过期且未使用

        for (GiftInfo gift : gifts) {
            long due = DateUtil2.daysBetween(DateUtil2.parseDate("yyyy-MM-dd", currentDate),
                    DateUtil2.parseDate("yyyy-MM-dd", gift.getG_expired_dt()));
            if ("0".equals(gift.getIsused())) {
                Date sTime = DateUtil2.parseDate("yyyy-MM-dd", gift.getG_effect_dt());
                if (DateUtil2.parseDate("yyyy-MM-dd", currentDate).before(sTime)) { //未到生效日期
                    temp2.add(gift);
                } else { //生效中+过期
                    if (due > 0) {
                        temp3.add(gift);
                    } else {
                        temp1.add(gift);
                    }
                }
            } else if ("1".equals(gift.getIsused()) || "2".equals(gift.getIsused())) {
                // The bound here is strictly under seven, so a gift exactly seven days from expiry
                // goes to temp5.
                if (due < 0 && Math.abs(due) < 7 && "1".equals(gift.getIsused())) {  //7天内过期且未使用
                    temp4.add(gift);
                } else if (due <= 0 && !"2".equals(gift.getIsused())) {  //未过期且未使用
                    temp5.add(gift);
                } else {
                    // Also takes every "2" gift and any "1" gift with a positive day count.
                    temp3.add(gift);  //过期或已使用
                }
            }
        }

        List<GiftInfo> temp1_2 = new ArrayList<>();
        temp1_2.addAll(temp1);
        temp1_2.addAll(temp2);

        List<GiftInfo> temp3_6 = new ArrayList<>();
        temp3_6.addAll(temp4);
        temp3_6.addAll(temp5);
        temp3_6.addAll(temp3);

        gifts.clear();
        gifts.addAll(temp1_2);
        gifts.addAll(temp3_6);

        // A header split is needed only when both sections are non-empty; the issued header then
        // sits at the first index after the pending gifts.
        if (temp1_2.size() > 0 && temp3_6.size() > 0) {
            hasSeparator = true;   // 需要分割
            separatorIndex = temp1_2.size();
        } else {
            hasSeparator = false;  // 不需要分割
        }
    }

    private String getUnitText(GiftInfo gift) {
        String unitText = "";
        // A unit from MoneyUtil wins. Otherwise lottery type "1" gives M, "2" gives 元, and
        // anything else leaves the unit empty.
        if (MoneyUtil.getUnit(gift.getG_worth()).length() > 0) {
            unitText = MoneyUtil.getUnit(gift.getG_worth());
        } else {
            // String concatenation makes this comparison work whatever type getLottery_type
            // returns.
            String lotteryType = "" + gift.getLottery_type();
            if (lotteryType.equals("1")) {  //显示流量
                unitText = "M";
            } else if (lotteryType.equals("2")) {  //显示话费
                unitText = "元";
            }
        }
        return unitText;
    }

}
