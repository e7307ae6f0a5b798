package com.define;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import cmcc.gz.gz10086.common.Gz10086Application;

/**
 * The itemised bill as a table: the column titles are the string array under "arrayid" and the rows
 * the maps (column index to value) under "listMap" of Gz10086Application.itemMap; the extras give
 * the period and the totals.
 */
public class DetailTable extends Activity {

    public TextView summary;
    public TableLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        summary = new TextView(this);
        summary.setPadding(16, 16, 16, 16);
        root.addView(summary);
        table = new TableLayout(this);
        // The table scrolls horizontally inside a vertical scroll view, so wide and long bills
        // both fit.
        HorizontalScrollView across = new HorizontalScrollView(this);
        across.addView(table);
        ScrollView down = new ScrollView(this);
        down.addView(across);
        // Height 0 with weight 1 gives the table all the height left under the summary.
        root.addView(down, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // arrayid must be an Integer string-array resource. Otherwise there are no columns, and
        // every row comes out empty.
        Object arrayId = Gz10086Application.itemMap.get("arrayid");
        List<?> rows = (List<?>) Gz10086Application.itemMap.get("listMap");
        String[] titles = arrayId instanceof Integer ? getResources().getStringArray((Integer) arrayId) : new String[0];
        addRow(titles);
        // Number of maps in listMap, 0 when it is absent. The summary also shows this count.
        int count = rows == null ? 0 : rows.size();
        for (int i = 0; i < count; i++) {
            Map<?, ?> row = (Map<?, ?>) rows.get(i);
            // Each row has exactly as many cells as there are titles. Keys past that are ignored,
            // and missing ones show empty.
            String[] cells = new String[titles.length];
            for (int c = 0; c < cells.length; c++) {
                // Keys are looked up as Integer column indexes, so a map keyed by strings like "0"
                // gives empty cells.
                Object v = row.get(c);
                cells[c] = v == null ? "" : String.valueOf(v);
            }
            addRow(cells);
        }
        StringBuilder s = new StringBuilder();
        // A missing period extra prints as "null". totalCharge always uses two decimals and a dot,
        // so 12.5 shows as 12.50.
        s.append(getIntent().getStringExtra("mStartTimeStr")).append(" - ")
                .append(getIntent().getStringExtra("mEndTimeStr")).append("\n共").append(count).append("条，合计")
                .append(String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("totalCharge", 0))).append("元");
        int callTotal = getIntent().getIntExtra("callTotal", 0);
        int internetTotal = getIntent().getIntExtra("internetTotal", 0);
        int flowTotal = getIntent().getIntExtra("internetDataFlowTotal", 0);
        // Each of the three totals is shown only when above 0.
        if (callTotal > 0) s.append("，通话").append(callTotal).append("秒");
        if (internetTotal > 0) s.append("，上网").append(internetTotal).append("秒");
        if (flowTotal > 0) s.append("，流量").append(flowTotal).append("KB");
        summary.setText(s.toString());
    }

    private void addRow(String[] cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            TextView t = new TextView(this);
            // Padding values are raw pixels, not dp.
            t.setPadding(12, 8, 12, 8);
            t.setText(cell);
            row.addView(t);
        }
        table.addView(row);
    }
}
