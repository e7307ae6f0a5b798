/*
 * ViewHolder for one contact row that looks up its avatar, name, phone-number container and
 * preview views once, so binding code reuses these references instead of searching the row each
 * time.
 */
package cmcc.gz.gz10086.andcontacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx100.personal.activity.R;

/**
 * 列表
 */
public class ContactItemHolder extends RecyclerView.ViewHolder {

    //展示联系人头像的View
    ImageView avatar;
    //展示联系人名称的View
    TextView nameView;
    //展示联系人电话号码的View组
    LinearLayout phoneGroup;
    //展示联系人详细信息预览框的View
    TextView previewView;

    /**
     * The view must come from a layout holding all four ids; any id it lacks leaves that field
     * null.
     */
    public ContactItemHolder(View view) {
        super(view);
        avatar = (ImageView) view.findViewById(R.id.imageView);
        nameView = (TextView) view.findViewById(R.id.and_contacts_item_name_textView);
        phoneGroup = (LinearLayout) view.findViewById(R.id.and_contacts_item_phone_group_linearLayout);
        previewView = (TextView) view.findViewById(R.id.and_contacts_item_preview_TextView);
    }
}
