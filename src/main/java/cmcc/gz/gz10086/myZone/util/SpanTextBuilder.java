/*
 * Builds a SpannableStringBuilder through chained appends. While a color is set, each appended
 * piece gets a ForegroundColorSpan, and appendImage turns placeholder text into an image span.
 * position tracks where the next piece starts, so spans line up only when all text is appended
 * through this class.
 */
package cmcc.gz.gz10086.myZone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

public class SpanTextBuilder {

    private SpannableStringBuilder builder;

    private int color;

    private boolean colorEnabled = false;

    private Context context;

    private static final String PLACEHOLDER = "[bitmap]";

    private int position = 0;

    public SpanTextBuilder(Context context) {
        this.builder = new SpannableStringBuilder();
        this.context = context;
    }

    public SpanTextBuilder(Context context, CharSequence text) {
        this.builder = new SpannableStringBuilder(text);
        // The initial text is counted in position but never colored.
        position = text.length();
        this.context = context;
    }

    public SpanTextBuilder appendText(CharSequence text) {
        builder.append(text);
        // With color set and position at 3, appending "ab" colors [3, 5) and moves position to 5.
        applySpan(position,position + text.length());
        position += text.length();
        return this;
    }

    public SpanTextBuilder appendTextRange(CharSequence text,int start,int end) {
        builder.append(text, start, end);
        // Covers end - start characters, e.g. start 1 and end 4 append three characters.
        applySpan(position,position + end - start);
        position += end - start;
        return this;
    }

    public SpanTextBuilder appendChar(char c) {
        builder.append(c);
        applySpan(position,position+1);
        position++;
        return this;
    }

    private void applySpan(int start,int end) {
        if (colorEnabled) {
            // With INCLUSIVE_EXCLUSIVE, text later inserted at the span's start takes the color,
            // but text inserted at its end does not.
            this.builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public SpanTextBuilder appendImage(int res) {
        builder.append(PLACEHOLDER);
        // The placeholder is appended first so that the ImageSpan has characters to cover, and
        // those characters are not colored.
        return appendBitmap(BitmapFactory.decodeResource(context.getResources(),res));
    }

    public SpanTextBuilder appendBitmap(Bitmap bitmap) {
        // Expects PLACEHOLDER's characters to be at position already, as appendImage arranges.
        builder.setSpan(new ImageSpan(context,bitmap),position,position+PLACEHOLDER.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        position += PLACEHOLDER.length();
        return this;
    }

    public SpanTextBuilder setColor(int color) {
        this.color = color;
        // Affects only later appends, and earlier spans stay as they are.
        colorEnabled = true;
        return this;
    }

    public SpanTextBuilder setColorRes(int res) {
        return setColor(context.getResources().getColor(res));
    }

     public SpanTextBuilder disableColor() {
        colorEnabled = false;
        return this;
    }

    public Spannable getSpannable() {
        return builder;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
