package cmcc.gz.gz10086.andcontacts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;

//联系人预览
public class AndContactsInfoActivity extends BaseActivity {

    private ContactDetailPresenter presenter;
    private LinearLayout phoneGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_contacts_info, false);
        setHeadView(R.drawable.common_return_button, "", "联系人预览", 0, "", true, null, null, null);
        // Looked up before the presenter starts, because addPhoneNumber and showEmptyPhone add
        // rows to this group.
        phoneGroup = (LinearLayout) findViewById(R.id.and_contacts_info_phone_group_linearLayout);
        // Created after setContentView, so the view setters it calls can find their views.
        presenter = new ContactDetailPresenter(this);
        presenter.init();
        presenter.bindData();
    }

    public void setAvatar(Bitmap bm) {
        ((ImageView) findViewById(R.id.and_contacts_info_avatar_imageView)).setImageBitmap(bm);
    }

    public void setContactName(String name) {
        ((TextView) findViewById(R.id.and_contacts_info_name_textView)).setText(name);
    }

    public void setDeviationNames(String names) {
        ((TextView) findViewById(R.id.and_contacts_info_deviation_textView)).setText(names);
    }

    public void addPhoneNumber(final String phone, String belongTo) {
        // Inflated against the group but not attached, so the row gets the group's layout params;
        // addView attaches it later.
        View item = getLayoutInflater().inflate(R.layout.layout_and_contacts_marge_detial_nama_or_phone_option, phoneGroup, false);
        // The shared row layout has a checkbox that this preview hides.
        item.findViewById(R.id.name_or_phone_option_checkBox).setVisibility(View.GONE);
        TextView number = (TextView) item.findViewById(R.id.name_or_phone_textView22);
        // Only the displayed text is formatted; call and SMS use the raw number.
        number.setText(presenter.formatPhone(phone));
        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.call(phone);
            }
        });
        TextView sms = (TextView) item.findViewById(R.id.belong_to_textView25);
        // belongTo must not be null. Empty text falls back to the SMS label.
        sms.setText(belongTo.length() > 0 ? belongTo : "短信");
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendSms(phone);
            }
        });
        phoneGroup.addView(item);
    }

    /**
     * Placeholder row for a contact with no numbers.
     */
    public void showEmptyPhone() {
        TextView empty = new TextView(this);
        empty.setText("无号码");
        phoneGroup.addView(empty);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. Every clicked id is then passed to share,
        // not only share buttons.
        super.onClick(v);
        presenter.share(v.getId());
    }

    @Override
    public void refreshActivity() {
    }
}
