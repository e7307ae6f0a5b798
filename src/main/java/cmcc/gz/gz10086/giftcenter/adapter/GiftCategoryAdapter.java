/*
 * Supplies the rows of a gift category list, one per GiftRequest in the list given at
 * construction. getView reuses a recycled row when one is offered, reading its GiftCategoryHolder
 * back from the view tag, and otherwise inflates a new row and stores the holder there. Each row
 * shows the request's end-time value as its label and loads an image from the remote file base URL
 * joined with the request's channel value.
 */
package cmcc.gz.gz10086.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.giftcenter.entity.GiftRequest;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 礼物中心分层分类的adpter
 */


public class GiftCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<GiftRequest> gifts = new ArrayList<GiftRequest>();

    public GiftCategoryAdapter(Context context, List<GiftRequest> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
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
        GiftCategoryHolder giftCategoryHolder = null;
        // A recycled row already carries its holder in the tag, set when it was first inflated
        // below, so the view lookups are skipped.
        if (convertView != null) {
            giftCategoryHolder = (GiftCategoryHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_center_main_new, parent, false);
            giftCategoryHolder = new GiftCategoryHolder();
            giftCategoryHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            giftCategoryHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(giftCategoryHolder);
        }
        GiftRequest gift = gifts.get(position);
        // A null entry leaves the row showing whatever a recycled view held before.
        if (gift != null) {
            giftCategoryHolder.name.setText(gift.getEndTime());
            ImageLoader.load(UrlManager.appRemoteFileUrl + gift.getChannel(), giftCategoryHolder.icon, context);
        }
        return convertView;
    }


    /**
     * Holds the two child views found once per inflated row, so rebinding does not search the
     * layout again.
     */
    class GiftCategoryHolder {
        ImageView icon;
        TextView name;

    }
}
