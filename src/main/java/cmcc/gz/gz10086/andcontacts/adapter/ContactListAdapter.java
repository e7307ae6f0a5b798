/*
 * Turns a Map of contacts into RecyclerView rows, with one row per map key, found by the
 * position's index in the key set's iteration order. The mode fixed at construction decides how
 * each value is read. In modes 11 and 14 a value is a single CapacityContact; in any other mode it
 * is a List of SimpleRawContact whose first entry supplies the name. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which pass through to createContactHolder and
 * bindViewHolder. setContactMap must be called before the list is shown, since the item count and
 * binding both read the map directly.
 */
package cmcc.gz.gz10086.andcontacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class ContactListAdapter extends RecyclerView.Adapter {
    /**
     * Keys only set the row order; each value is a CapacityContact or a List of SimpleRawContact,
     * depending on mode.
     */
    private Map contactMap;
    /**
     * Compared only against 11 and 14 in bindViewHolder; every other value takes the
     * raw-contact-list branch.
     */
    private int mode;
    /**
     * Captured from the parent when a holder is created and reused when binding to build phone
     * rows, so binding needs at least one holder to have been created first.
     */
    private Context context;

    public ContactListAdapter(int mode) {
        this.mode = mode;
    }

    //获取联系人
    public Map getContactMap() {
        return contactMap;
    }

    //为列表适配器填充联系人数据
    public void setContactMap(Map contactMap) {
        this.contactMap = contactMap;
    }

    /**
     * 创建ViewHolder实例
     *
     * @param parent   ViewHolder的父容器
     * @param viewType ViewHolder的类型
     * @return ViewHolder的实例
     */
    public ContactItemHolder createContactHolder(ViewGroup parent, int viewType) {
        //获取ViewHolder的父容器
        context = parent.getContext();
        //获取父容器的布局填充器
        LayoutInflater inflater = LayoutInflater.from(context);
        //将item的子布局填充到容器中
        View itemView = inflater.inflate(R.layout.layout_item_and_contacts,
                parent,
                false);
        //实例化子布局的控件
        ContactItemHolder contactHolder = new ContactItemHolder(itemView);
        return contactHolder;
    }

    /**
     * 为ViewHolder填充数据
     *
     * @param holder ViewHolder实例
     * @param position ViewHolder在列表中的位置索引
     */
    public void bindViewHolder(ContactItemHolder holder, int position) {
        //当获取的ViewHolder中有旧的DataView存在，
        // 则需要移除该View
        if (holder.phoneGroup.getChildCount() > 0) {
            // Holders are recycled, so phone rows added for an earlier contact must be cleared
            // before this contact's numbers are appended.
            holder.phoneGroup.removeAllViews();
        }
        //恢复默认头像，避免显示复用前联系人的头像
        holder.avatar.setImageResource(R.drawable.contacts_default_pic_icon);
        //根据当前模式使用相应的数据setter处理联系人数据
        if (mode == 11 || mode == 14) {
            //获取当前位置上的联系人
            CapacityContact contact = (CapacityContact) contactMap.get(contactMap.keySet().toArray()[position]);
            // Only a flag value of 1 means photo bytes are present; otherwise the default avatar
            // set above stays in place.
            if (contact.isHasPhoto() == 1) {
                //获取并解析联系人头像
                byte[] bytes = contact.getData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                holder.avatar.setImageBitmap(bitmap);
            }
            holder.nameView.setText(contact.getName());
            // Each mobile number becomes its own grey TextView in phoneGroup, in the order
            // getMobile returns them.
            for (String phone : contact.getMobile()) {
                TextView mobile = new TextView(context);
                mobile.setTextColor(context.getResources().getColor(R.color.color_FF777777));
                mobile.setText(phone);
                holder.phoneGroup.addView(mobile);
            }
        } else {
            //获取联系人数据
            List<SimpleRawContact> contactList = (List<SimpleRawContact>) contactMap.get(contactMap.keySet().toArray()[position]);
            // The list must hold at least one raw contact, since only the first entry's name is
            // shown, even when the list holds several raw contacts.
            holder.nameView.setText(contactList.get(0).getName());
            for (SimpleRawContact contact: contactList) {
                // Numbers from every raw contact are shown, but each decoded photo replaces the
                // previous one, so the last raw contact with a photo decides the avatar.
                if (contact.isHasPhoto() == 1) {
                    //获取并解析联系人头像
                    byte[] bytes = contact.getData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    holder.avatar.setImageBitmap(bitmap);
                }
                for (String phone : contact.getMobile()) {
                    TextView mobile = new TextView(context);
                    mobile.setTextColor(context.getResources().getColor(R.color.color_FF777777));
                    mobile.setText(phone);
                    holder.phoneGroup.addView(mobile);
                }
            }

        }
        //设置预览框位置标签，用于程序做出预览框点击事件后对相应的联系人布局进行响应处理
        holder.previewView.setTag(position);
    }

    /**
     * 获取列表的数据集项目数
     *
     * @return 数据集项目的个数
     */
    @Override
    public int getItemCount() {
        // Counting map entries matches the key-set index lookup used in bindViewHolder.
        return contactMap.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createContactHolder is the only source of holders for this
        // adapter.
        bindViewHolder((ContactItemHolder) holder, position);
    }
}
