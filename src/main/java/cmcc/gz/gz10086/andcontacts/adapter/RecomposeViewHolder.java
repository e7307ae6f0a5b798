/*
 * ViewHolder for a merge-list row with a checkbox, a container that RecomposeContactAdapter
 * refills with contact rows on every bind, and a merge button; the adapter hides or tags these by
 * its mode and the row position.
 */
package cmcc.gz.gz10086.andcontacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lx100.personal.activity.R;

class RecomposeViewHolder extends RecyclerView.ViewHolder {

    //去重标记框
    CheckBox selectBox;
    //展示联系人信息的布局区域
    LinearLayout itemLayout;
    //合并按钮
    Button mergeButton;

    RecomposeViewHolder(View view) {
        super(view);
        //实例化布局控件
        selectBox = (CheckBox) view.findViewById(R.id.item_and_contacts_recompose_select_checkBox);
        itemLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        mergeButton = (Button) view.findViewById(R.id.contacts_select_marge_button);
    }

}
