package com.Flipper;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Map;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

/**
 * Banner that turns through the images of a getCommonImgInfo answer ("imageurl", relative to the
 * file server, and "url" to open); a click opens the current image's page under the page title.
 */
public class FlipperGroup extends FrameLayout {

    final ViewFlipper flipper;
    final TextView message;
    List<? extends Map> items;
    String title;

    public FlipperGroup(Context context) {
        this(context, null);
    }

    public FlipperGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        // Each image shows for four seconds.
        flipper.setFlipInterval(4000);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(GONE);
        // Added after the flipper, the message lies over it. It is shown when there are no images.
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the page of the image showing at that moment.
                open(flipper.getDisplayedChild());
            }
        });
    }

    /**
     * items must not be null. The earlier images are removed and flipping stops before the new
     * ones are added.
     */
    public void setData(List<? extends Map> items, String title) {
        this.items = items;
        this.title = title;
        flipper.stopFlipping();
        flipper.removeAllViews();
        message.setVisibility(items.isEmpty() ? VISIBLE : GONE);
        for (Map item : items) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = "" + item.get("imageurl");
            // An address that starts with "http" is used as it is. Anything else is joined to the
            // file server's address, so "a/b.png" becomes appRemoteFileUrl + "a/b.png".
            ImageLoader.display(url.startsWith("http") ? url : UrlManager.appRemoteFileUrl + url, image, getContext());
            flipper.addView(image);
        }
        // A single image stays still; flipping starts only with two or more.
        if (items.size() > 1) flipper.startFlipping();
    }

    public void showImages(List<? extends Map> items, String title) {
        setData(items, title);
    }

    /**
     * Removes the images, but the item list from setData is left in place.
     */
    public void showMessage(String text) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        message.setText(text);
        message.setVisibility(VISIBLE);
    }

    void open(int index) {
        // With no items or an index out of range, nothing opens.
        if (items == null || index < 0 || index >= items.size()) return;
        Object url = items.get(index).get("url");
        // An item with no url, or an empty one, opens nothing.
        if (url == null || "".equals(url)) return;
        Intent intent = new Intent(getContext(), ParticipateActWebActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", "" + url);
        // NEW_TASK lets a context that is not an activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
