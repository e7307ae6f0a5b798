package cmcc.gz.gz10086.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView without the font's extra top and bottom padding, for large figures. */
public class NoPaddingTextView extends TextView {
    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
