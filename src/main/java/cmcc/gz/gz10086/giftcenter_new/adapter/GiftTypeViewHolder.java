/*
 * Caches one category row's text and check image, plus its context, which GiftTypeAdapter uses to
 * resolve colors; it lives in the row view's tag.
 */
package cmcc.gz.gz10086.giftcenter_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx100.personal.activity.R;

class GiftTypeViewHolder{
    Context context;
    TextView textView;
    ImageView imageView;

    GiftTypeViewHolder(View view) {
        context = view.getContext();
        textView = (TextView) view.findViewById(R.id.gift_center_popup_vindow_listview_item_textView);
        imageView = (ImageView) view.findViewById(R.id.gift_center_popup_vindow_listview_item_imageView);
    }
}
