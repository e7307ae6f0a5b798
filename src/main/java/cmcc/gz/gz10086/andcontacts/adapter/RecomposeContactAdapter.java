/*
 * Drives a RecyclerView for merging duplicate contacts, with one row per key of a HashMap whose
 * values are either a single CapacityContact or a list of them. The mode fixed in the constructor
 * decides how a row is built: modes 11 and 14 inflate one contact row, modes 12 and 13 stack a row
 * for each contact in the list, and both paths fill rows through bindContact. Check states live in
 * a SparseBooleanArray keyed by row position; they are read on bind and changed through
 * setChecked, which also refreshes that row.
 */
package cmcc.gz.gz10086.andcontacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 去重合并界面列表布局的列表适配器
 */
public class RecomposeContactAdapter extends RecyclerView.Adapter {

    /**
     * Set only in the constructor, so every recycled holder is bound under the same mode and the
     * per-mode visibility changes stay consistent.
     */
    private int mode;
    private HashMap contactMap;
    /**
     * Taken from the parent in createRecomposeHolder and used to inflate rows and build phone
     * TextViews, so it is null until a holder has been created.
     */
    private Context context;
    //当前列表各档的选择状态
    private SparseBooleanArray checkedStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecomposeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecomposeHolder(parent, viewType);
    }

    public RecomposeContactAdapter(int mode) {
        this.mode = mode;
        contactMap = new HashMap();
        checkedStates = new SparseBooleanArray();
    }

    //为列表适配器填充联系人数据
    public void setContactMap(HashMap contactMap) {
        // No notify method is called here, so the caller must refresh the list after swapping
        // data; checkedStates still refers to the old positions.
        this.contactMap = contactMap;
    }

    //取得联系人数据
    public HashMap getContactMap() {
        return contactMap;
    }

    //获得当前列表所有档的选择状态
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    //设置联系人的选择状态，并通知adapter更新视图
    public void setChecked(int position, boolean isChecked) {
        // append stores the value for this key, replacing any existing one, and notifyItemChanged
        // rebinds only that row so its checkbox shows the new state.
        checkedStates.append(position, isChecked);
        notifyItemChanged(position);
    }

    /**
     * 构建ViewHolder
     */
    public RecomposeViewHolder createRecomposeHolder(ViewGroup parent, int viewType) {
        //为父控件设置Context
        context = parent.getContext();
        //获得父控件的LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(context);
        //加载列表项布局
        View itemView = inflater.inflate(R.layout.layout_item_and_contacts_recompose,
                parent,
                false);
        //实例化列表布局的视图控件
        RecomposeViewHolder contactHolder = new RecomposeViewHolder(itemView);
        return contactHolder;
    }

    /**
     * 为ViewHolder设置数据
     *
     * @param holder   ViewHolder实例
     * @param position ViewHolder在列表中的位置
     */
    public void bindViewHolder(RecomposeViewHolder holder, int position) {
        //若布局中已填充过布局，则需要清空之前的布局
        if (holder.itemLayout.getChildCount() > 0) {
            holder.itemLayout.removeAllViews();
        }
        //根据当前模式，使用相应的数据填充方式填充数据
        if (mode == 11 || mode == 14) {
            //获取当前位置上的联系人
            CapacityContact contact = (CapacityContact) contactMap.get(contactMap.keySet().toArray()[position]);
            holder.mergeButton.setVisibility(View.GONE);  //不显示合并按钮
            //为列表项填充布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_and_contacts,
                    holder.itemLayout,
                    false);
            itemView.findViewById(R.id.and_contacts_item_bottom_line_include).setVisibility(View.GONE);  //不显示列表布局底部分割线
            //根据当前模式处理checkBox显示
            if (mode == 11) {
                // get returns false for positions never set, so rows start unchecked.
                holder.selectBox.setChecked(checkedStates.get(position));
                holder.selectBox.setTag(position);  //设置checkBox显示的联系人位置
                itemView.findViewById(R.id.and_contacts_item_preview_TextView).setVisibility(View.GONE);  //不显示预览框
            } else {
                holder.selectBox.setVisibility(View.GONE);  //不显示checkBox
                // This mode hides the checkbox, so the row position is carried on the preview view
                // instead.
                itemView.findViewById(R.id.and_contacts_item_preview_TextView).setTag(position);  //为预览框设置位置标签，以区分相应的预览框
            }
            bindContact(contact, itemView);  //为列表项布局填充联系人数据
            holder.itemLayout.addView(itemView); //添加列表项布局
        } else if (mode == 12 || mode == 13) {
            //获取联系人数据集
            ArrayList<CapacityContact> contactData = (ArrayList<CapacityContact>) contactMap.get(contactMap.keySet().toArray()[position]);
            //使当前位置的checkBox与在checkStates中的记录保持一致
            holder.selectBox.setChecked(checkedStates.get(position));
            //将数据集中每个CapacityContact实例依次与列表项布局绑定
            for (CapacityContact contact : contactData) {
                //为列表项填充布局
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_and_contacts,
                        holder.itemLayout,
                        false);
                itemView.findViewById(R.id.and_contacts_item_preview_TextView).setVisibility(View.GONE); //不显示预览框
                bindContact(contact, itemView); //将每个联系人与列表项布局进行绑定
                holder.itemLayout.addView(itemView);
                //也为合并按钮设置位置标签，与checkBox保持一致
                holder.selectBox.setTag(position);
                holder.mergeButton.setTag(position);
            }
        }
    }

    //将联系人数据绑定到列表项试图
    private void bindContact(CapacityContact contact, View itemView) {
        //设置联系人头像
        if (contact.isHasPhoto() == 1) {
            //获取并解析联系人头像
            byte[] bytes = contact.getData();
            // Photo bytes are decoded only when isHasPhoto() returns 1; otherwise the freshly
            // inflated row keeps its layout's default image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ((ImageView) itemView.findViewById(R.id.imageView)).setImageBitmap(bitmap);
        }
        //获取列表项布局中展示联系人名称的TextView
        TextView nameView = (TextView) itemView.findViewById(R.id.and_contacts_item_name_textView);
        //获取列表项布局中展示电话号码的linearLayout
        LinearLayout mobileGroup = (LinearLayout) itemView.findViewById(R.id.and_contacts_item_phone_group_linearLayout);
        //获取联系人名称
        String name = contact.getName();
        //显示联系人名称
        if (name != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        } else {
            nameView.setVisibility(View.GONE);
        }
        //获取联系人电话号码的集合
        HashSet<String> mobileSet = contact.getMobile();
        //显示联系人电话号码
        if (mobileSet.size() > 0) {
            // The phone group belongs to a newly inflated row, so numbers are added without
            // clearing it; each number gets its own colored TextView, in the HashSet's iteration
            // order.
            mobileGroup.setVisibility(View.VISIBLE);
            for (String mobile : mobileSet) {
                TextView phoneNumView = new TextView(context);
                phoneNumView.setTextColor(context.getResources().getColor(R.color.color_FF344051));
                phoneNumView.setText(mobile);  //显示电话号码
                mobileGroup.addView(phoneNumView);  //将电话号码的TextView添加到汇总电话号码显示区域的linearLayout中
            }
        } else {
            mobileGroup.setVisibility(View.GONE);
        }
    }


    /**
     * 获取列表数据集项目的个数
     *
     * @return 数据集项目的个数
     */
    @Override
    public int getItemCount() {
        // One row per map key; in modes 12 and 13 a single row can show several contacts.
        return contactMap.size();
    }

}
