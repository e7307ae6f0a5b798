/*
 * Builds a popup whose content depends on the type given to the constructor. It holds either seven
 * week TextViews, twelve month TextViews, or a ListView of day strings backed by SetDayAdapter.
 * Only the views for that type are created, so every public method switches on type and touches
 * only that branch's fields. setDays and setOnItemClickListener need the day branch, because
 * dayAdapter and dayList exist only there. Callers attach one click listener after construction,
 * then use getTextById and showItemsExcept to turn a clicked view id back into its label and to
 * change label visibility.
 */
package cmcc.gz.gz10086.mobilebutler.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmcc.gz.gz10086.mobilebutler.a.SetDayAdapter;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatPopupWindow extends PopupWindow {
    // 布局初始化
    private LayoutInflater inflater;

    /**
     * Assigned only for TYPE_WEEK; they stay null for the other types.
     */
    private TextView weekText1, weekText2, weekText3, weekText4, weekText5, weekText6, weekText7;
    private List<TextView> weekTexts; // 重复周的TextView的集合
    /**
     * Assigned only for TYPE_MONTH; they stay null for the other types.
     */
    private TextView monthText1, monthText2, monthText3, monthText4, monthText5, monthText6, monthText7,
            monthText8, monthText9, monthText10, monthText11, monthText12;
    private List<TextView> monthTexts; // 重复月的TextView的集合
    /**
     * Only the day branch gives this list to the adapter. setDays swaps the reference and passes
     * the new list to dayAdapter.setItems.
     */
    private List<String> days; // 重复日列表
    private SetDayAdapter dayAdapter;
    private ListView dayList;

    /**
     * Fixed at construction, and it decides which views exist. Any value other than TYPE_WEEK or
     * TYPE_MONTH builds the day list, but the switches below act only for 1, 2 or 3.
     */
    private int type;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 3;

    /**
     * Valid only for a day popup, because dayAdapter is created only in the constructor's final
     * else branch.
     */
    public void setDays(List<String> setDays) {
        this.days = setDays;
        dayAdapter.setItems(days);
    }

    /**
     * 设置popupwindow的Item的显示或隐藏
     * @param content 排除不显示的Item的文本
     */
    public void showItemsExcept(CharSequence content) {
        // Sets every label whose text differs from content to VISIBLE. The matching label keeps
        // its current visibility, and nothing is hidden here. Example: with week labels and
        // content equal to the third label's text, labels 1, 2 and 4 to 7 become VISIBLE. For
        // TYPE_DAY or any unknown type, nothing changes.
        switch (type) {
            case TYPE_WEEK:
                for (int i = 0; i < weekTexts.size(); i++) {
                    if (!weekTexts.get(i).getText().equals(content))
                        weekTexts.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_MONTH:
                for (int i = 0; i < monthTexts.size(); i++) {
                    if (!monthTexts.get(i).getText().equals(content))
                        monthTexts.get(i).setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_DAY:
                break;
        }
    }

    /**
     * 根据TextView的ID获取重复显示TextView的文本内容
     * @param resId TextView的ID
     */
    public CharSequence getTextById(int resId) {
        // Scans the current type's labels in list order and returns the text of the first one
        // whose view id equals resId. It returns null for TYPE_DAY, for unknown types, or when no
        // label has that id, so callers must handle null.
        switch (type) {
            case TYPE_WEEK:
                for (int i = 0; i < weekTexts.size(); i++) {
                    if (weekTexts.get(i).getId() == resId)
                        return weekTexts.get(i).getText();
                }
                break;
            case TYPE_MONTH:
                for (int i = 0; i < monthTexts.size(); i++) {
                    if (monthTexts.get(i).getId() == resId)
                        return monthTexts.get(i).getText();
                }
                break;
            case TYPE_DAY:
                break;
        }
        return null;
    }

    /**
     * 设置日重复的ListView的itemClickListener
     * @param listener 点击监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { dayList.setOnItemClickListener(listener); }

    /**
     * 设置周重复和月重复TextView的clickListener
     * @param listener 点击监听
     */
    public void setOnTextClickListener(View.OnClickListener listener) {
        // The same listener is shared by all labels of the type, and it tells them apart by view
        // id, which getTextById can turn back into text. A day popup wires nothing here and relies
        // on setOnItemClickListener instead.
        switch (type) {
            case TYPE_WEEK:
                weekText1.setOnClickListener(listener);
                weekText2.setOnClickListener(listener);
                weekText3.setOnClickListener(listener);
                weekText4.setOnClickListener(listener);
                weekText5.setOnClickListener(listener);
                weekText6.setOnClickListener(listener);
                weekText7.setOnClickListener(listener);
                break;
            case TYPE_MONTH:
                monthText1.setOnClickListener(listener);
                monthText2.setOnClickListener(listener);
                monthText3.setOnClickListener(listener);
                monthText4.setOnClickListener(listener);
                monthText5.setOnClickListener(listener);
                monthText6.setOnClickListener(listener);
                monthText7.setOnClickListener(listener);
                monthText8.setOnClickListener(listener);
                monthText9.setOnClickListener(listener);
                monthText10.setOnClickListener(listener);
                monthText11.setOnClickListener(listener);
                monthText12.setOnClickListener(listener);
                break;
            case TYPE_DAY:
                break;
        }
    }

    /**
     * days is read only when the day branch runs; for week and month popups it is just stored.
     */
    public RepeatPopupWindow(Context context, int type, List<String> days) {
        super(context);
        this.type = type;
        this.days = days;

        inflater = LayoutInflater.from(context);
        setFocusable(true);

        View view;
        if (this.type == TYPE_WEEK) {
            weekTexts = new ArrayList<>();

            // Inflated with a null parent because the view is handed to the popup through
            // setContentView, not attached to an existing view hierarchy.
            view = inflater.inflate(R.layout.set_popwindow_setweek, null);

            weekText1 = (TextView) view.findViewById(R.id.set_pw_tv_week1);
            weekText2 = (TextView) view.findViewById(R.id.set_pw_tv_week2);
            weekText3 = (TextView) view.findViewById(R.id.set_pw_tv_week3);
            weekText4 = (TextView) view.findViewById(R.id.set_pw_tv_week4);
            weekText5 = (TextView) view.findViewById(R.id.set_pw_tv_week5);
            weekText6 = (TextView) view.findViewById(R.id.set_pw_tv_week6);
            weekText7 = (TextView) view.findViewById(R.id.set_pw_tv_week7);

            // List order matches the ids week1 to week7, so index i holds set_pw_tv_week(i+1). The
            // loops in showItemsExcept and getTextById go through this list, not through the
            // single fields.
            weekTexts.add(weekText1);
            weekTexts.add(weekText2);
            weekTexts.add(weekText3);
            weekTexts.add(weekText4);
            weekTexts.add(weekText5);
            weekTexts.add(weekText6);
            weekTexts.add(weekText7);
        } else if (this.type == TYPE_MONTH) {
            monthTexts = new ArrayList<>();

            view = inflater.inflate(R.layout.set_popwindow_month, null);
            monthText1 = (TextView) view.findViewById(R.id.set_pw_tv_month1);
            monthText2 = (TextView) view.findViewById(R.id.set_pw_tv_month2);
            monthText3 = (TextView) view.findViewById(R.id.set_pw_tv_month3);
            monthText4 = (TextView) view.findViewById(R.id.set_pw_tv_month4);
            monthText5 = (TextView) view.findViewById(R.id.set_pw_tv_month5);
            monthText6 = (TextView) view.findViewById(R.id.set_pw_tv_month6);
            monthText7 = (TextView) view.findViewById(R.id.set_pw_tv_month7);
            monthText8 = (TextView) view.findViewById(R.id.set_pw_tv_month8);
            monthText9 = (TextView) view.findViewById(R.id.set_pw_tv_month9);
            monthText10 = (TextView) view.findViewById(R.id.set_pw_tv_month10);
            monthText11 = (TextView) view.findViewById(R.id.set_pw_tv_month11);
            monthText12 = (TextView) view.findViewById(R.id.set_pw_tv_month12);

            // Index i holds set_pw_tv_month(i+1), the same ordering rule as the week list.
            monthTexts.add(monthText1);
            monthTexts.add(monthText2);
            monthTexts.add(monthText3);
            monthTexts.add(monthText4);
            monthTexts.add(monthText5);
            monthTexts.add(monthText6);
            monthTexts.add(monthText7);
            monthTexts.add(monthText8);
            monthTexts.add(monthText9);
            monthTexts.add(monthText10);
            monthTexts.add(monthText11);
            monthTexts.add(monthText12);
        } else {
            // The adapter is created once here; setDays later feeds new items to this instance
            // instead of building another adapter.
            dayAdapter = new SetDayAdapter(context, this.days);

            view = inflater.inflate(R.layout.set_popwindow_day, null);

            dayList = (ListView) view.findViewById(R.id.set_lv_setday);
            dayList.setAdapter(dayAdapter);
        }

        // view is whichever layout the type branch inflated, so exactly one of the three layouts
        // becomes the content.
        setOutsideTouchable(true);
        setContentView(view);
    }
}
