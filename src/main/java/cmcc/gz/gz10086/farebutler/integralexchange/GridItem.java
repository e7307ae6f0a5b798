/*
 * A checkable RelativeLayout that inflates flow_package_item into itself and shows its checked
 * state by switching the background of its one text view between jfen_flow_checked and
 * jfen_flow_unchecked.
 */
package cmcc.gz.gz10086.farebutler.integralexchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx100.personal.activity.R;

class GridItem extends RelativeLayout implements Checkable {

    private boolean isChecked = false;
    private TextView btn_package;

    public GridItem(Context context) {
        super(context);
        // Inflating with this as root attaches the layout as a child, so the findViewById call
        // below can find btn_package.
        LayoutInflater.from(context).inflate(R.layout.flow_package_item, this);
        btn_package = (TextView) findViewById(R.id.btn_package);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (checked == true) {
            btn_package.setBackgroundResource(R.drawable.jfen_flow_checked);
        } else {
            btn_package.setBackgroundResource(R.drawable.jfen_flow_unchecked);
        }
    }

    @Override
    public void toggle() {
        // Flips the flag and then repaints, keeping the background in step with isChecked just as
        // setChecked does.
        isChecked = !isChecked;
        if (isChecked == true) {
            btn_package.setBackgroundResource(R.drawable.jfen_flow_checked);
        } else {
            btn_package.setBackgroundResource(R.drawable.jfen_flow_unchecked);
        }
    }

    public void setButtonText(String text){
        if(btn_package != null){
            btn_package.setText(text);
        }
    }
}
